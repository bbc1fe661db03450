/*
 * Picks a login route as soon as the screen opens. With simplified Chinese text and a ready SIM on
 * Android M or later it tries carrier one-key login; otherwise it opens the SMS or email login
 * page. A one-key access token is either passed to BindViewModel for binding, when the isThirdBind
 * extra is set, or exchanged with the server for a login followed by a user-info fetch. The
 * bindParamJson extra is parsed into the view model and also forwarded unchanged to any fallback
 * page. Closing paths call Auth2LoginUtils.quitLogin before the activity finishes.
 */
package melon.south.com.loginlibrary.activity

import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PhoneUtils
import com.mobile.auth.gatewayauth.model.TokenRet
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.auth2.library.Auth2LoginUtils
import com.ixlebex.utiliylibray.util.json2Any
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.listener.JCAuthListener
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.viewmodel.BindViewModel

class LoginWithOnekeyActivity : BaseNoTitleBarActivity() {
    private lateinit var bindViewModel: BindViewModel
    /**
     * Chooses binding over login when a token arrives, and AccountBindActivity over
     * LoginNewActivity as the fallback page.
     */
    private var isThirdBind: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun init() {
        val socialBindRequestParamJson = intent.getStringExtra("bindParamJson")

        bindViewModel = ViewModelProvider(this)[BindViewModel::class.java]
        // True means the bind completed and closes the screen; false only hides the auth SDK
        // loading view and leaves this screen open.
        bindViewModel.loginSuccess.observe(this) {
            if (it) {
                dismissLoading()
                finishWithQuit()
            } else {
                Auth2LoginUtils.hideLoading()
            }
        }


        // A null parse result falls back to an empty SocialBindRequestParam, so setBindInfo always
        // receives a value.
        val nextParam = socialBindRequestParamJson.json2Any<SocialBindRequestParam>()
        bindViewModel.setBindInfo(
            nextParam ?: SocialBindRequestParam()
        )
        // Must be read before checkLanguage, because the one-key flow and toLoginPage both branch
        // on it.
        isThirdBind = intent.getBooleanExtra("isThirdBind", false)
        checkLanguage()

    }

    private fun checkLanguage() {
        if (TextHookUtil.getInstance().isSimpleChinese) {
            LogUtils.e("检测sim卡状态：" + "isSimCardReady: " + PhoneUtils.isSimCardReady())
            // One-key login needs API 23 or later plus a ready SIM; any other case falls through
            // to SMS login.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PhoneUtils.isSimCardReady()) {
                    toOneKeyLogin()
                    return
                }
            }
            toSmsLogin()
        } else {
            toEmailLogin()
        }
    }

    private fun toOneKeyLogin() {
        showLoading()
        UserApiManager.loginWithOneKey2SDK(this, isThirdBind, object : JCAuthListener {
            override fun onAuth2End() {
                super.onAuth2End()
            }

            override fun onAuth2Start() {
                super.onAuth2Start()
            }

            override fun onCancel() {
                super.onCancel()
            }

            override fun onAuth2Success(jsonObject: Map<String, String>) {
                super.onAuth2Success(jsonObject)
                val accessTokenCode = jsonObject["access_token_code"]
                // With no token code the user goes to a manual page, chosen here by isChina rather
                // than the isSimpleChinese check used in checkLanguage.
                if (accessTokenCode.isNullOrBlank()) {
                    dismissLoading()
                    toLoginPage(if (TextHookUtil.getInstance().isChina) "sms" else "email")
                } else {
                    if (isThirdBind) {
                        bindViewModel.bindWithOneKey(accessTokenCode)
                    } else {
                        UserApiManager.loginWithOneKey2Server(
                            accessTokenCode,
                            object : JCTResponseListener<LoginModule> {
                                override fun onSuccess(responseBean: LoginModule) {
                                    // A server login alone does not close the screen: user info is
                                    // fetched first, and the toast reports that fetch's outcome
                                    // before finishing.
                                    UserApiManager.getUserInfo(responseBean) { isSuccess ->
                                        ToastUtils.showToast(if (isSuccess) "一键登录成功" else "一键登录失败")
                                        finishWithQuit()
                                    }
                                }

                                // On a server error the activity stays open; only the SDK loading
                                // view is hidden and the message is shown.
                                override fun onError(errorMessage: String) {
                                    Auth2LoginUtils.hideLoading()
                                    ToastUtils.showToast(errorMessage)
                                }
                            })
                    }
                }

            }

            override fun onAuth2Fail(errorCode: Int, errorMessage: String) {
                super.onAuth2Fail(errorCode, errorMessage)
                try {
                    dismissLoading()
                    // The error message is parsed as the SDK's TokenRet JSON. Code 700000 finishes
                    // without opening another page, while any other code, or a null parse, opens
                    // the manual login page.
                    val tokenRet: TokenRet? = TokenRet.fromJson(errorMessage)
                    if ("700000" == tokenRet?.code) {
                        finishWithQuit()
                    } else {
                        toLoginPage(if (TextHookUtil.getInstance().isChina) "sms" else "email")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Dismisses loading each time the screen pauses, so it is not still showing on return.
     */
    override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    private fun toSmsLogin() {
        toLoginPage("sms")
    }

    private fun toEmailLogin() {
        toLoginPage("email")
    }

    private fun toLoginPage(loginType: String) {
        val loginIntent = Intent()
        loginIntent.putExtra("loginType", loginType)
        // Re-read from this activity's own intent, so the next page receives the same bind data
        // that init parsed.
        val bindParamJson = intent.getStringExtra("bindParamJson")
        loginIntent.putExtra("bindParamJson", bindParamJson)
        loginIntent.setClass(
            this@LoginWithOnekeyActivity,
            if (!isThirdBind) LoginNewActivity::class.java else AccountBindActivity::class.java
        )
        startActivity(loginIntent)
        finishWithQuit()
    }

    override fun onBackPressed() {
        // Quits the auth SDK login before the default back handling closes the activity.
        Auth2LoginUtils.quitLogin()
        super.onBackPressed()
    }

    private fun finishWithQuit() {
        Auth2LoginUtils.quitLogin()
        // Below API 23 the activity closes through finishAfterTransition; otherwise it uses plain
        // finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.finishAfterTransition()
        } else {
            super.finish()
        }
    }

    override fun needContent(): Boolean {
        return false
    }
}
