/*
 * Shows the signed-in user's linked accounts (QQ, WeChat, Facebook, phone, email) and lets the
 * user bind, unbind or replace them, sign out, or close the account. init calls getUserAccount,
 * which fetches the user through LoginUtils and passes the result to freshUser. freshUser fills
 * each row and stores the three social bind flags. The click handlers in initEvent read those
 * flags to choose between a confirmed unbind and a new bind. Each successful bind, unbind or
 * replace runs getUserAccount again, so the screen follows the server's state.
 */
package melon.south.com.loginlibrary.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.auth2.library.Auth2LoginUtils
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.obvavo.watermelon.util.IntentRequest
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.privacy.AppPrivacySettingsUtil
import melon.south.com.baselibrary.util.CacheUtils
import melon.south.com.baselibrary.util.DataCacheUtils
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.util.LoginUtils

class AccountManageActivity : BaseActivity() {


    /**
     * Social bind flags are written only by setQQBind, setWXBind and setFBBind, and read by the
     * click handlers. They stay false until the first fetch returns, so an early tap always takes
     * the bind path.
     */
    private var isWXBind = false
    private var isQQBind = false
    private var isFBBind = false
    override fun getLayoutId(): Int {
        return R.layout.activity_account_manage

    }

    override fun init() {
        getUserAccount()
    }

    override fun getTitleBarText(): String {
        return "app00746"
    }

    override fun initEvent() {



        // A bound account goes through a confirm dialog and is unbound only when the dialog
        // reports true. An unbound account starts a bind only if QQ is installed; otherwise the
        // tap does nothing.
        findViewById<LanguageTextView>(R.id.b_bind_qq).setOnNotDoubleClickListener{
            if (isQQBind) {
                CustomDialog.showUnBindConfirmDialog(this@AccountManageActivity){
                    if (it) unBind(LoginType.QQ)
                }
            } else {
                if(!OtherAppUtil.isQQInstalled(this@AccountManageActivity)){
                    return@setOnNotDoubleClickListener
                }
                bind(LoginType.QQ)
            }
        }
        // Same flow as QQ, using the WeChat flag and the WeChat install check.
        findViewById<LanguageTextView>(R.id.b_bind_wechat).setOnNotDoubleClickListener{
            if (isWXBind) {
                CustomDialog.showUnBindConfirmDialog(this@AccountManageActivity) {
                    if (it) unBind(LoginType.WECHAT)
                }
            } else {
                if(!OtherAppUtil.isWXInstalled(this@AccountManageActivity)){
                    return@setOnNotDoubleClickListener
                }
                bind(LoginType.WECHAT)
            }
        }

        // Same flow as QQ, using the Facebook flag and the Facebook install check.
        findViewById<LanguageTextView>(R.id.b_bind_facebook).setOnNotDoubleClickListener{
            if (isFBBind) {
                CustomDialog.showUnBindConfirmDialog(this@AccountManageActivity) {
                    if (it) unBind(LoginType.FACEBOOK)
                }
            } else {
                if(!OtherAppUtil.isFacebookInstalled(this@AccountManageActivity)){
                    return@setOnNotDoubleClickListener
                }
                bind(LoginType.FACEBOOK)
            }
        }
        findViewById<LanguageTextView>(R.id.b_bind_phone).setOnNotDoubleClickListener{
            // A null userModule counts as not bound, so it opens bind mode. The mode is sent as
            // the enum's ordinal, so reordering LoginActionType changes the number passed.
            val type =if (LoginDataEnum.userModule?.isPhoneBind() == true) LoginActionType.TYPE_REPLACE_PHONE.ordinal else LoginActionType.TYPE_BIND_PHONE.ordinal
            toReplaceOrBindAccount(type,LoginDataEnum.getPhone(),LoginDataEnum.getAreaCode())
        }
        findViewById<LanguageTextView>(R.id.b_bind_email).setOnNotDoubleClickListener{
            val type = if (LoginDataEnum.userModule?.isEmailBind() == true) LoginActionType.TYPE_REPLACE_EMAIL.ordinal else LoginActionType.TYPE_BIND_EMAIL.ordinal
            // Email has no area code, so the default empty area code is sent.
            toReplaceOrBindAccount(type, LoginDataEnum.email)
        }
        // The ?. lets the layout leave out this button without a crash; the lookups above have no
        // such guard. This button leads to account closure through the privacy dialog, while
        // tvLogout only signs out.
        findViewById<LanguageTextView>(R.id.lbtn_logout)?.setOnNotDoubleClickListener{
            showAppLogoutDlg()
        }
        findViewById<LanguageTextView>(R.id.tvLogout)?.setOnNotDoubleClickListener{
            showSignOutDialog()
        }
        // Rows for apps that are not installed are hidden. This is checked once, when events are
        // set up, not each time the screen is shown again.
        findViewById<ConstraintLayout>(R.id.ll_social_wechat).visible(OtherAppUtil.isWXInstalled(this))
        findViewById<ConstraintLayout>(R.id.ll_social_qq).visible(OtherAppUtil.isQQInstalled(this))
        findViewById<ConstraintLayout>(R.id.ll_social_facebook).visible(OtherAppUtil.isFacebookInstalled(this))
    }
    fun getUserAccount() {
        // The loading shown here is dismissed in the callback. unBind relies on this to close the
        // spinner it opened.
        showLoading()
        LoginUtils.getUserInfo {
            freshUser(it)
            dismissLoading()
        }
    }

    /**
     * A null user, or one whose id is 0, leaves the screen unchanged. Otherwise the phone and
     * email buttons are always hidden, and their rows show only when the value is non-blank.
     * setPhone and setEmail then change only text, style and icons.
     */
    private fun freshUser(it: UserModule?) {
        it?.let {
            if (it.id != 0) {
                setQQBind(bind = it.isQQBind(), name = it.qq_nickname?:"",  it.qq_profileUrl)
                setWXBind(bind = it.isWXBind(), name = it.wx_nickname?:"",  it.wx_profileUrl)
                setFBBind(bind = it.isFBBind(), name = it.fb_nickname?:"", it.fb_profileUrl)
                findViewById<LanguageTextView>(R.id.b_bind_phone).gone()
                findViewById<LanguageTextView>(R.id.b_bind_email).gone()
                findViewById<ConstraintLayout>(R.id.ll_phone).visible(!it.phone.isNullOrBlank())
                findViewById<ConstraintLayout>(R.id.ll_email).visible(!it.email.isNullOrBlank())

                setPhone(it)
                setEmail(it)
            }
        }
    }

    /**
     * Shows loading, then on success clears the matching row at once and refetches; that refetch
     * closes the loading. On error it only shows the message and closes the loading.
     */
    private fun unBind(bindType: LoginType) {
        showLoading()
        UserApiManager.accountUnbindSocial(bindType, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                when(bindType) {
                    LoginType.WECHAT-> {
                        setWXBind(false, "")
                    }
                    LoginType.QQ -> {
                        setQQBind(false, "")
                    }
                    LoginType.FACEBOOK-> {
                        setFBBind(false, "")
                    }
                    else -> {}
                }
                getUserAccount()
            }
            override fun onError(message: String) {
                ToastUtils.showToast(message)
                dismissLoading()
            }

        })
    }

    /**
     * No loading is shown before the request. On success getUserAccount shows and closes its own
     * loading. The activity is passed in, and onActivityResult below forwards results using
     * UserApiManager.loginType.
     */
    private fun bind(bindType: LoginType) {
        UserApiManager.accountBindSocial(this,bindType, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                getUserAccount()
            }
            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToast(message)
            }

        })
    }

    /**
     * Opens AccountReplaceActivity with the mode, account and area code as extras. Only a
     * RESULT_OK return refreshes the user; any other result leaves the screen as it is.
     */
    private fun toReplaceOrBindAccount(type:Int,account: String,areaCode:String="") {
        IntentRequest.newBuilder(context = this).apply {
            putExtra("mode", type)
            putExtra("account",account)
            putExtra("areaCode",areaCode)
            setClass(AccountReplaceActivity::class.java)
            startForResult(){
                resultCode, data ->
                if(resultCode == Activity.RESULT_OK) {
                    getUserAccount()
                }
            }

        }
    }
    private fun setPhone(it:UserModule) {
        val isBind = it.isPhoneBind()
        // For example, a country_code of 86 and a phone of 5550100 display as "+86 5550100".
        findViewById<LanguageTextView>(R.id.tv_phone).text = "+${it.country_code} ${it.phone}"

        val view = findViewById<LanguageTextView>(R.id.b_bind_phone)
        // Passing isMain as true makes a bound phone show key app01316 instead of the social key
        // app00749.
        refreshBind(view, isBind,true)
        findViewById<ImageView>(R.id.iv_phone).setImageResource(if (isBind) R.drawable.ic_phone_bind else R.drawable.ic_phone_no_bind)
    }

    private fun setEmail(it: UserModule) {
        val isBind = it.isEmailBind()
        findViewById<LanguageTextView>(R.id.tv_email).text = it.email
        refreshBind(findViewById<LanguageTextView>(R.id.b_bind_email),isBind,true)
        findViewById<ImageView>(R.id.iv_email).setImageResource(if (isBind) R.drawable.ic_email_bind else R.drawable.ic_email_no_bind)
    }

    /**
     * Stores the flag first, then updates the nickname (visible only when bound), the button and
     * the icon. unBind calls this with an empty name, so the old nickname is cleared before the
     * refetch finishes.
     */
    private fun setQQBind(bind: Boolean, name:String,profileUrl:String="") {
        isQQBind = bind
        findViewById<LanguageTextView>(R.id.tv_qq).text = name
        findViewById<LanguageTextView>(R.id.tv_qq).visible(isQQBind)
        refreshBind(findViewById<LanguageTextView>(R.id.b_bind_qq), isQQBind)
        findViewById<ImageView>(R.id.iv_qq).setImageResource(
            if (bind) R.drawable.ic_qq_bind else R.drawable.ic_qq_no_bind
        )
    }

    /**
     * Same as setQQBind, for the WeChat row.
     */
    private fun setWXBind(bind: Boolean, name:String,profileUrl:String="") {
        isWXBind = bind
        findViewById<LanguageTextView>(R.id.tv_wechat).text = name
        findViewById<LanguageTextView>(R.id.tv_wechat).visible(isWXBind)
        refreshBind(findViewById<LanguageTextView>(R.id.b_bind_wechat),isWXBind)
        findViewById<ImageView>(R.id.iv_wechat).setImageResource(if (bind) R.drawable.ic_wechat_bind else R.drawable.ic_wechat_no_bind)
    }
    /**
     * Same as setQQBind, for the Facebook row.
     */
    private fun setFBBind(bind: Boolean, name:String,profileUrl:String="") {
        isFBBind = bind
        findViewById<LanguageTextView>(R.id.tv_facebook).text = name
        findViewById<LanguageTextView>(R.id.tv_facebook).visible(isFBBind)
        refreshBind(findViewById(R.id.b_bind_facebook),isFBBind)
        findViewById<ImageView>(R.id.iv_facebook).setImageResource(if (bind) R.drawable.ic_facebook_bind else R.drawable.ic_facebook_no_bind)
    }

    /**
     * When bound, the button gets a gray background, gray text and a literal key: app01316 for
     * phone and email, app00749 for social rows. When unbound, it shows "+ " followed by the
     * translated app01081 in the warning color. For example, refreshBind(view, true, true) gives
     * app01316 on the gray background.
     */
    private fun refreshBind(view: TextView,bind: Boolean,isMain:Boolean=false) {
        view.text = if(bind) {
            if(isMain) "app01316" else "app00749"
        }else {
            "+ " + LanguageUtil.findLanguageString( "app01081",this)
        }
        view.setBackgroundResource(if(bind) R.drawable.shape_btn_logout_gray_radius else R.drawable.shape_btn_logout_radius)
        view.setTextColor(resources.getColor(if(bind) R.color.gray_999999 else R.color.warning))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook handler runs first, then super. The generic auth API is called only when
        // UserApiManager has recorded a login type; a null loginType skips it.
        Auth2LoginUtils.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        UserApiManager.loginType?.let {
            JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data,it)
        }
    }


    /**
     * Asks for confirmation before signing out.
     */
    private fun showSignOutDialog() {
        //退出登录弹窗
        CustomDialog.showBlueButtonDialog(mActivity, "app00032", "app00313",
            "app00030", "app01108") { isConfirm: Boolean ->
            if (isConfirm) {
                showLoading()
                // handleSignOut runs in both callbacks, so a failed request still signs the user
                // out locally.
                UserApiManager.logout(
                    object : JCTResponseListener<String> {
                        override fun onSuccess(s: String) {
                            handleSignOut()
                        }
                        override fun onError(msg: String) {
                            handleSignOut()
                        }
                    })
            }
        }
    }
    /**
     * 处理退出登录，无论请求是否成功都需要停止模板同步并清除本地登录数据
     */
    fun handleSignOut() {
        dismissLoading()
        // The ?. skips stopping sync when the factory returns no service.
        IxlebexServiceFactory.getTemplateSyncService()?.stopSync()
        DataCacheUtils.clearAllCache(mActivity)
        LoginDataEnum.unLogin()
        finish()
    }

    /**
     * Unlike sign-out, local data is cleared only on success; on error the user stays logged in
     * and sees the message. It also clears CacheUtils with an empty callback, which sign-out does
     * not do.
     */
    private fun logout()
    {
        showLoading()
        UserApiManager.logoff(object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                dismissLoading()
                CacheUtils.clearCache {  }
                DataCacheUtils.clearAllCache(mActivity)
                LoginDataEnum.unLogin()
                finish()
            }

            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToast(message)
            }
        })
    }

    private fun showAppLogoutDlg()
    {
        // logout runs only through this listener's reInitUi callback, so the request's timing
        // depends on when the privacy utility calls it.
        AppPrivacySettingsUtil.showAppLogoutDlg(this, object : AppPrivacySettingsUtil.AppPrivacySettingsLisener{
            override fun reInitUi() {
                logout()
            }

        })
    }
}
