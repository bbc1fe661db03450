/*
 * Shows the signed-in user's account screen, where the QQ, WeChat and Weibo links can be bound or
 * unbound and the user can log out. onCreate either hands control to an optional proxy listener or
 * builds the layout, shows the loading dialog and fetches the user info. That response fills
 * userModel and sets the three bound flags through setQQBind, setWXBind and setWeiBoBind. Each
 * button reads its flag to choose between unbinding and binding. A successful bind fetches the
 * info again to redraw the screen; a successful unbind resets one platform locally.
 */
package com.ixlebex.auth2.library.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.JCLOGIN_TYPE
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.http.JCTResponseListener
import com.ixlebex.auth2.library.http.Resp
import com.ixlebex.auth2.library.listener.IProxyActivityListener
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.model.UserModel
import com.ixlebex.auth2.library.utils.AlertClickListener
import com.ixlebex.auth2.library.utils.Auth2ApiValidUtil
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2.library.utils.Auth2Util
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.auth2.library.utils.MxStatusBarUtil
import com.ixlebex.auth2.library.view.Auth2LoadingDialog
import com.ixlebex.auth2library.R
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import org.json.JSONObject

class Auth2AccountManageActivity : AppCompatActivity() {

    companion object {

        /**
         * Opens this screen from the given activity with a plain explicit intent that carries no
         * extras.
         */
        fun startActivity(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, Auth2AccountManageActivity::class.java))
        }

    }


    /**
     * These three flags decide whether a button press unbinds or binds. Only the matching set*Bind
     * method writes them, so the flag and the button's look stay in step.
     */
    private var isQQBind = false
    private var isWXBind = false
    private var isWBBind = false
    /**
     * Filled by each successful getUserAccount call. unBind reads it to find the unionId, so an
     * unbind before the first response finds nothing and stops at the empty-openId guard.
     */
    var userModel: UserModel? = null

    /**
     * 加载中弹出窗口
     */
    var progressdialog: Auth2LoadingDialog? = null

    /**
     * The proxy is read once here, so setProxy must be called before onCreate to take effect. When
     * a proxy is set, this method skips the status bar, layout, dialog and listeners entirely, and
     * the views used elsewhere are never inflated here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIProxyActivityListener?.apply { onCreateProxy(savedInstanceState) } ?: run {
            MxStatusBarUtil.setStatusBarMode(this, true, R.color.auth2_FFF5F5F5)
            progressdialog = Auth2LoadingDialog(this, "加载中...")
            setContentView(R.layout.auth2_activity_account_manage)
            init()
            initEvent()
        }
    }

    /**
     * The title is set to the key string "app00746" as it stands. The name line starts with a
     * placeholder and is rewritten when getUserAccount answers; the loading dialog stays up until
     * that request succeeds or fails.
     */
    fun init() {
        findViewById<LanguageTextView>(R.id.auth2_title_tv).text = "app00746"
        val userName = ""
        findViewById<LanguageTextView>(R.id.tv_name).text = (
                (if (userName.isEmpty()) {
                    "app00732"
                } else {
                    "$userName${LanguageUtil.findLanguageString("app00732", this)}"
                }))
        progressdialog?.show()
        getUserAccount()
    }

    private fun initEvent() {
        // When the platform is already bound, a tap unbinds it. Otherwise
        // Auth2ApiValidUtil.apiInvalid must return true before binding starts, and a false result
        // ends the tap with nothing done. The WeChat and Weibo buttons below follow the same
        // pattern.
        findViewById<LanguageTextView>(R.id.tvQQBind).setOnNotDoubleClickListener {
            if (isQQBind) {
                unBind(JCLOGIN_TYPE.QQ)
            } else {
                if (!Auth2ApiValidUtil.apiInvalid(this, Auth2ApiValidUtil.AppType.QQ)) {
                    return@setOnNotDoubleClickListener
                }
                auth2ThirdPlatform(JCLOGIN_TYPE.QQ)
            }

        }
        findViewById<LanguageTextView>(R.id.tvWXBind).setOnNotDoubleClickListener {
            if (isWXBind) {
                unBind(JCLOGIN_TYPE.WEIXIN)
            } else {
                if (!Auth2ApiValidUtil.apiInvalid(this, Auth2ApiValidUtil.AppType.WX)) {
                    return@setOnNotDoubleClickListener
                }
                auth2ThirdPlatform(JCLOGIN_TYPE.WEIXIN)
            }
        }
        findViewById<LanguageTextView>(R.id.tvWeiboBind).setOnNotDoubleClickListener {
            if (isWBBind) {
                unBind(JCLOGIN_TYPE.SINA)
            } else {
                if (!Auth2ApiValidUtil.apiInvalid(this, Auth2ApiValidUtil.AppType.SINA)) {
                    return@setOnNotDoubleClickListener
                }
                auth2ThirdPlatform(JCLOGIN_TYPE.SINA)
            }
        }
        // The safe-call here and on the back button means a layout without these views just skips
        // the listener.
        findViewById<LanguageTextView>(R.id.lbtn_logout)?.setOnNotDoubleClickListener {
            logout()
        }

        findViewById<ImageView>(R.id.auth2_back_iv)?.setOnClickListener { onBackPressed() }

    }

    /**
     * 获取用户信息
     */
    private fun getUserAccount() {
        // Both callbacks dismiss the dialog that init or a bind refresh relies on, so it never
        // stays open after an answer arrives.
        Auth2HttpUtil(this).getUserinfo(object : JCTResponseListener<Resp> {
            override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onError(message: String) {
                progressdialog?.dismiss()
            }

            override fun onSuccess(body: Resp) {
                progressdialog?.dismiss()
                userModel = UserModel.jsonToObject(body.data)
                // The provider name is upper-cased before it is compared with the enum's text, so
                // a provider "qq" matches when QQ's text is "QQ". A platform counts as bound when
                // its unionId is non-empty. Providers that match none of the three are skipped,
                // and a platform with no entry keeps its earlier state.
                if (userModel?.socialInfos?.isNotEmpty()!!) {
                    userModel?.socialInfos?.apply {
                        for (infos in this) {
                            if (infos.provider?.uppercase() == JCLOGIN_TYPE.WEIXIN.toString()) {
                                setWXBind(infos.unionId?.isNotEmpty()!!, infos.nickname ?: "")
                            } else if (infos.provider?.uppercase() == JCLOGIN_TYPE.QQ.toString()) {
                                setQQBind(infos.unionId?.isNotEmpty()!!, infos.nickname ?: "")
                            } else if (infos.provider?.uppercase() == JCLOGIN_TYPE.SINA.toString()) {
                                setWeiBoBind(infos.unionId?.isNotEmpty()!!, infos.nickname ?: "")
                            }
                        }
                    }
                }
                // The name is the resolved "app00732" text followed by the phone if that is
                // non-empty, else by the nickname. If both are empty, the prefix is shown alone.
                var name: String
                name = LanguageUtil.findLanguageString("app00732", this@Auth2AccountManageActivity)
                if (userModel?.phone?.isNotEmpty()!!) {
                    name += userModel?.phone
                } else if (userModel?.nickname?.isNotEmpty()!!) {
                    name += userModel?.nickname
                }
                findViewById<LanguageTextView>(R.id.tv_name).text = name
            }
        })
    }

    /**
     * 解绑第三方账号
     */
    private fun unBind(authType: JCLOGIN_TYPE) {
        // Each branch scans every social entry and keeps the unionId of the last one whose
        // upper-cased provider equals the type's text. If there is no match, openId stays "".
        var openId: String? = ""
        if (authType == JCLOGIN_TYPE.WEIXIN) {
            userModel?.socialInfos?.apply {
                for (infos in this) {
                    if (authType.toString() == infos.provider?.uppercase()) {
                        openId = infos.unionId
                    }
                }
            }
        } else if (authType == JCLOGIN_TYPE.QQ) {

            userModel?.socialInfos?.apply {
                for (infos in this) {
                    if (authType.toString() == infos.provider?.uppercase()) {
                        openId = infos.unionId
                    }
                }
            }
        } else if (authType == JCLOGIN_TYPE.SINA) {
            userModel?.socialInfos?.apply {
                for (infos in this) {
                    if (authType.toString() == infos.provider?.uppercase()) {
                        openId = infos.unionId
                    }
                }
            }
        }
        // This guard stops before the loading dialog is shown, so an early return leaves no dialog
        // to dismiss.
        if (openId?.isEmpty()!!) {
            Auth2LoginToastUtil.showToast(this, "${authType}参数openId 为空")
            return
        }
        progressdialog?.show()
        JCAuth2LoginAPI.unBindAccount(this, authType, object : JCAuth2APIListener {
            override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onAuth2Start() {

            }

            override fun onAuth2End() {

            }

            override fun onCancel() {

            }

            override fun onAuth2Fail(errorMessage: String) {
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2AccountManageActivity, errorMessage)
            }

            // Only the one platform is reset locally; there is no new fetch, so userModel still
            // holds the old social entries until the next getUserAccount.
            override fun onAuth2Success(result: String) {
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2AccountManageActivity, "解绑成功")
                if (authType == JCLOGIN_TYPE.WEIXIN) {
                    setWXBind(false, "")
                } else if (authType == JCLOGIN_TYPE.QQ) {
                    setQQBind(false, "")
                } else if (authType == JCLOGIN_TYPE.SINA) {
                    setWeiBoBind(false, "")
                }
            }

        })
    }

    /**
     * 绑定账号--第三方
     */
    private fun auth2ThirdPlatform(jcLoginType: JCLOGIN_TYPE) {
        // No loading dialog is shown for binding. On success the full user info is fetched again,
        // which redraws all three platforms from the server's data. Failure and cancel leave the
        // screen as it was.
        JCAuth2LoginAPI.bindAccount(this, jcLoginType, object : JCAuth2APIListener {
            override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onAuth2Start() {

            }

            override fun onAuth2End() {

            }

            override fun onCancel() {

            }

            override fun onAuth2Fail(errorMessage: String) {

            }

            override fun onAuth2Success(result: String) {
                getUserAccount()
            }

        })
    }

    /**
     * The info view is enabled only while bound. When bound, it shows the resolved "app00734" text
     * followed by the nickname, and the button switches to the logout shape with key "app00749".
     * When unbound, the info shows name as given (callers pass "" after an unbind) and the button
     * goes back to the theme shape with key "app00686".
     */
    private fun setQQBind(isBind: Boolean, name: String) {
        isQQBind = isBind
        val context: Context = this
        findViewById<LanguageTextView>(R.id.tvQQInfo).isEnabled = isBind
        if (isQQBind) {
            findViewById<LanguageTextView>(R.id.tvQQInfo).text = "${LanguageUtil.findLanguageString("app00734", this)}$name"
            findViewById<LanguageTextView>(R.id.tvQQBind).setBackgroundResource(R.drawable.auth2_shape_btn_logout)
            findViewById<LanguageTextView>(R.id.tvQQBind).text = "app00749"
            findViewById<LanguageTextView>(R.id.tvQQBind).setTextColor(ContextCompat.getColor(context, R.color.auth2_ff262626))
        } else {
            findViewById<LanguageTextView>(R.id.tvQQInfo).text = name
            findViewById<LanguageTextView>(R.id.tvQQBind).text = "app00686"
            findViewById<LanguageTextView>(R.id.tvQQBind).setBackgroundResource(R.drawable.auth2_shape_them)
            findViewById<LanguageTextView>(R.id.tvQQBind).setTextColor(ContextCompat.getColor(context, R.color.auth2_ff999999))
        }
    }

    /**
     * This method mirrors setQQBind, except that the bound info text uses a fixed Chinese label
     * with the name after a space instead of a resolved key.
     */
    private fun setWeiBoBind(isBind: Boolean, name: String) {
        isWBBind = isBind
        findViewById<LanguageTextView>(R.id.tvWeiboInfo).isEnabled = isBind
        if (isWBBind) {
            findViewById<LanguageTextView>(R.id.tvWeiboInfo).text = "新浪微博 $name"
            findViewById<LanguageTextView>(R.id.tvWeiboBind).setBackgroundResource(R.drawable.auth2_shape_btn_logout)
            findViewById<LanguageTextView>(R.id.tvWeiboBind).text = "app00749"
            findViewById<LanguageTextView>(R.id.tvWeiboBind).setTextColor(ContextCompat.getColor(this, R.color.auth2_ff262626))
        } else {
            findViewById<LanguageTextView>(R.id.tvWeiboInfo).text = name
            findViewById<LanguageTextView>(R.id.tvWeiboBind).text = "app00686"
            findViewById<LanguageTextView>(R.id.tvWeiboBind).setBackgroundResource(R.drawable.auth2_shape_them)
            findViewById<LanguageTextView>(R.id.tvWeiboBind).setTextColor(ContextCompat.getColor(this, R.color.auth2_ff999999))
        }
    }

    /**
     * This method mirrors setQQBind, using the resolved "app00733" text as the prefix of the bound
     * info line.
     */
    private fun setWXBind(isBind: Boolean, name: String) {
        isWXBind = isBind
        findViewById<LanguageTextView>(R.id.tvWXInfo).isEnabled = isBind
        val context: Context = this
        if (isWXBind) {
            findViewById<LanguageTextView>(R.id.tvWXInfo).text = "${LanguageUtil.findLanguageString("app00733", context)}$name"
            findViewById<LanguageTextView>(R.id.tvWXBind).setBackgroundResource(R.drawable.auth2_shape_btn_logout)
            findViewById<LanguageTextView>(R.id.tvWXBind).text = "app00749"
            findViewById<LanguageTextView>(R.id.tvWXBind).setTextColor(ContextCompat.getColor(context, R.color.auth2_ff262626))
        } else {
            findViewById<LanguageTextView>(R.id.tvWXInfo).text = name
            findViewById<LanguageTextView>(R.id.tvWXBind).text = "app00686"
            findViewById<LanguageTextView>(R.id.tvWXBind).setBackgroundResource(R.drawable.auth2_shape_them)
            findViewById<LanguageTextView>(R.id.tvWXBind).setTextColor(ContextCompat.getColor(this, R.color.auth2_ff999999))
        }
    }

    /**
     * The activity result is passed on to the QQ and Sina handlers in JCAuth2LoginAPI so their
     * bind flows can finish. No WEIXIN call is made here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data, JCLOGIN_TYPE.QQ)
        JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data, JCLOGIN_TYPE.SINA)
    }


    /**
     * The four strings are the resolved keys passed to showAlertDialog in order. Only onOk sends
     * the logout request; cancel does nothing.
     */
    private fun logout() {
        Auth2Util.showAlertDialog(this, LanguageUtil.findLanguageString("app00313", this), LanguageUtil.findLanguageString("app00397", this), LanguageUtil.findLanguageString("app00048", this), LanguageUtil.findLanguageString("app00030", this), object : AlertClickListener {
            override fun onOk() {
                logoutRequest()
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * 退出账号
     */
    private fun logoutRequest() {
        // There is no loading dialog on this path. A request error shows the listener's message as
        // a toast and leaves the screen open.
        Auth2HttpUtil(this).logOut(object : JCTResponseListener<String> {
            override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onError(message: String) {

                Auth2LoginToastUtil.showToast(this@Auth2AccountManageActivity, message)
            }

            override fun onSuccess(body: String) {
                // Only an answer whose data is "true" counts as success. The stored tokens are
                // overwritten before the screen closes. Any other answer leaves the screen open and
                // shows a failure toast.
                if ("true" == JSONObject(body).optString("data")) {
                    Auth2Util.saveTokens(this@Auth2AccountManageActivity, "")
                    Auth2LoginToastUtil.showToast(this@Auth2AccountManageActivity, "退出账号成功")
                    finish()
                } else {
                    Auth2LoginToastUtil.showToast(this@Auth2AccountManageActivity, "退出账号失败")
                }

            }
        })
    }

    /**
     * This field stays null unless setProxy is called. When it is set, each lifecycle method below
     * forwards to it after the super call.
     */
    private var mIProxyActivityListener: IProxyActivityListener? = null
    fun setProxy(proxy: IProxyActivityListener) {
        mIProxyActivityListener = proxy
    }

    override fun onResume() {
        super.onResume()
        mIProxyActivityListener?.apply { onResumeProxy() }
    }

    override fun onStart() {
        super.onStart()
        mIProxyActivityListener?.apply { onStartProxy() }
    }

    override fun onStop() {
        super.onStop()
        mIProxyActivityListener?.apply { onStopProxy() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mIProxyActivityListener?.apply { onDestroyProxy() }
    }
}
