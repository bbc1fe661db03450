/*
 * Hosts the login screen, which switches between a phone-code fragment and a password fragment
 * inside one container and offers third-party sign-in buttons. On creation it either hands setup
 * to a proxy given through setProxy or, without one, inflates the layout, loads the language pack
 * passed by startActivity, builds the fragments and wires click handlers. Tab changes go through
 * switchLoginType, which uses showFragment to hide the current fragment and show the chosen one
 * while restyling the two tab labels. Third-party logins go through JCAuth2LoginAPI.login with
 * listeners that toggle progressdialog, and onActivityResult forwards returning results to the
 * login helpers.
 */
package com.ixlebex.auth2.library.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.ixlebex.auth2.library.Auth2LoginUtils
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.JCLOGIN_TYPE
import com.ixlebex.auth2.library.fragment.PasswordLoginFragment
import com.ixlebex.auth2.library.fragment.PhoneLoginFragment
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.listener.Auth2Listener
import com.ixlebex.auth2.library.listener.IProxyActivityListener
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2.library.utils.Auth2Util
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.auth2.library.utils.MxStatusBarUtil
import com.ixlebex.auth2.library.view.Auth2LoadingDialog
import com.ixlebex.auth2library.R
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

class Auth2LoginActivity : AppCompatActivity() {

    private var mAuth2HttpUtil: Auth2HttpUtil? = null

    /**
     * 当前选择的Fragment
     */
    private var fragment: Fragment? = null

    /**
     * 手机号码登录
     */
    private var phoneLoginFragment: PhoneLoginFragment? = null

    /**
     * 密码登录
     */
    private var passwordLoginFragment: PasswordLoginFragment? = null

    /**
     * Null until init runs, which is why every handler reaches it with ?.; it is shown before the
     * WeChat and QQ logins and dismissed by their callbacks and by onActivityResult.
     */
    var progressdialog: Auth2LoadingDialog? = null

    /**
     * Must be called before onCreate to affect setup, because onCreate checks the proxy once to
     * choose between delegating and building the screen itself; the later lifecycle callbacks
     * check it on every call.
     */
    fun setProxy(proxy: IProxyActivityListener) {
        mIProxyActivityListener = proxy
    }

    /**
     * When non-null, onCreate skips its own layout and listener setup, and onStart, onResume,
     * onStop and onDestroy forward to it after calling super.
     */
    private var mIProxyActivityListener: IProxyActivityListener? = null

    /**
     * Returns phoneNum, which starts as an empty string and changes only through setPhoneNum.
     */
    fun getPhoneNum() = phoneNum

    fun setPhoneNum(phoneNum: String) {
        this.phoneNum = phoneNum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On this branch no views, fragments or loading dialog are created here, so the proxy's
        // onCreateProxy alone prepares the screen.
        if (mIProxyActivityListener != null) {
            //请调用setProxy方法，将自己作为代理类插入到mIProxyActivityListener的调用栈中
            mIProxyActivityListener?.onCreateProxy(savedInstanceState)
        } else {
            MxStatusBarUtil.setStatusBarMode(this, true, R.color.auth2_ffffff)
            setContentView(R.layout.auth2_activity_login)
            // Runs before init and initEvent, so TextHookUtil is initialised with the language
            // pack before those steps set label text.
            checkDATA()
            //初始化
            init()
            //初始化事件
            initEvent()

        }

        // Called on both branches, so the Facebook callback is registered even when a proxy does
        // the setup.
        auth2FacebookCallback()
    }

    private fun checkDATA() {
        // getStringExtra returns null when the activity was started without this extra, and that
        // null goes unchanged to languageJSONToObject.
        val languageJSON = intent.getStringExtra("languageJson")
        val languageResult = Auth2Util.languageJSONToObject(languageJSON)
        TextHookUtil.getInstance().init(languageResult)
    }

    fun init() {
        // initFragment must come first because the next two calls dereference phoneLoginFragment
        // with !!.
        initFragment()
        showFragment(phoneLoginFragment!!)
        // showFragment has already made the phone fragment current, so the showFragment inside
        // this call returns early; this call only clears the password fragment and applies the
        // selected-tab styling.
        switchLoginType(code)
        // The dialog exists only from here on, so on the proxy path it is never created by this
        // class.
        progressdialog = Auth2LoadingDialog(this, "加载中...")
        findViewById<LanguageTextView>(R.id.auth2_title_tv)?.setText("登录")
    }

    /**
     * 事件初始化
     */
    private fun initEvent() {

        findViewById<LanguageTextView>(R.id.auth2_title_tv)?.setText("登录")
        // Tapping a tab re-runs switchLoginType, which disables the selected tab and re-enables
        // the other.
        findViewById<LanguageTextView>(R.id.tv_code).setOnNotDoubleClickListener {
            switchLoginType(code)
        }
        findViewById<LanguageTextView>(R.id.tv_pw)?.setOnNotDoubleClickListener {
            switchLoginType(password)
        }
        //hotKeyRl
        findViewById<RelativeLayout>(R.id.hotKeyRl)?.setOnNotDoubleClickListener {
            //一键登录
            oneKeyActivity()
        }

        // Each third-party row calls a public handler, so the same login flows can also be started
        // from outside this activity.
        findViewById<RelativeLayout>(R.id.wxRl)?.setOnNotDoubleClickListener {
            onHandleWx()
        }

        findViewById<RelativeLayout>(R.id.qqRL)?.setOnNotDoubleClickListener {
            onHandleQQ()
        }

        findViewById<RelativeLayout>(R.id.weiboRl)?.setOnNotDoubleClickListener {
            onHandleWeiBo()
        }

        findViewById<ImageView>(R.id.auth2_back_iv)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<LanguageTextView>(R.id.tv_register)?.setOnNotDoubleClickListener {   //注册
            registerActivity()
        }

    }

    private fun registerActivity() {
        val intent = Intent(this, Auth2RegisterActivity::class.java)
        startActivity(intent)
    }

    private fun oneKeyActivity() {
        // The one-key listener ignores every callback; the activity result of this login is still
        // routed back through onActivityResult with ONE_KEY_DEF_UI.
        JCAuth2LoginAPI.login(
            this,
            JCLOGIN_TYPE.ONE_KEY_DEF_UI,
            "",
            object : JCAuth2APIListener {
                override fun onAuth2Success(result: String) {
                }

                override fun onAuth2Start() {
                }

                override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {
                }

                override fun onAuth2Fail(errorMessage: String) {
                }

                override fun onCancel() {
                }

                override fun onAuth2End() {
                }
            },
            null
        )
    }

    /**
     * 初始化Fragment
     */
    private fun initFragment() {
        // The null checks keep fragments that onAttachFragment picked up after the activity was
        // recreated, so restored instances are reused instead of duplicated.
        if (phoneLoginFragment == null) phoneLoginFragment =
            PhoneLoginFragment()
        if (passwordLoginFragment == null) passwordLoginFragment =
            PasswordLoginFragment()
        mAuth2HttpUtil = Auth2HttpUtil(this)
    }

    /**
     * 显示Fragment
     *
     * @param baseFragment 需要显示的Fragment
     */
    private fun showFragment(baseFragment: Fragment) {
        // Returning early when the target is already current avoids a transaction that would show
        // and hide the same fragment.
        if (baseFragment == fragment) return
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        // Fragments are added to fl_login only once and afterwards toggled with show and hide, so
        // each keeps its view while hidden.
        if (!baseFragment.isAdded) { //如果没有添加
            ft.add(R.id.fl_login, baseFragment)
        }
        ft.show(baseFragment)
        fragment?.let {
            ft.hide(it)
        }
        // commit is asynchronous, but fragment is updated at once, so a second call before the
        // transaction runs already compares against the new target.
        ft.commit()
        fragment = baseFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, whatever its requestCode, is offered to the Facebook helper and then, with
        // the same arguments, to the QQ, SINA and one-key handlers in that order.
        Auth2LoginUtils.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Dismissing here closes the loading dialog when control comes back from another screen,
        // whichever login opened it.
        progressdialog?.dismiss()
        JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data, JCLOGIN_TYPE.QQ)
        JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data, JCLOGIN_TYPE.SINA)
        JCAuth2LoginAPI.onActivityResult(requestCode, resultCode, data, JCLOGIN_TYPE.ONE_KEY_DEF_UI)
    }

    companion object {
        /**
         * Request code used by startActivity; the private setter means only this class can change
         * it.
         */
        var REQ_AUTH2 = 10000
            private set

        /**
         * Launches for result, so the caller receives the outcome under REQ_AUTH2; checkDATA reads
         * languageJson back under the same key.
         */
        fun startActivity(
            activity: Activity,
            languageJson: String
        ) {
            val intent = Intent(activity, Auth2LoginActivity::class.java)
            //语言包json
            intent.putExtra("languageJson", languageJson)
            activity.startActivityForResult(intent, REQ_AUTH2)
        }
    }


    /**
     * After recreation the fragment manager reattaches restored fragments, and this stores them in
     * the fields that initFragment checks before creating new ones.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (phoneLoginFragment == null && fragment is PhoneLoginFragment) {
            phoneLoginFragment = fragment
        }
        if (passwordLoginFragment == null && fragment is PasswordLoginFragment) {
            passwordLoginFragment = fragment
        }
    }

    /**
     * Type codes for switchLoginType; any value other than code takes the password branch.
     */
    private val password = 1
    private val code = 2
    private var phoneNum = ""

    /**
     * 切换登录类型
     *
     * @param type code 验证码登陆，password密码登陆
     */
    private fun switchLoginType(type: Int) {
        // In each branch the fragment being left is cleared, the chosen tab is disabled and drawn
        // at 20sp bold dark text with the 537fb7 bottom-line drawable, and the other tab is
        // re-enabled at 18sp normal grey with the white bottom line.
        if (type == code) {
            passwordLoginFragment?.clear()
            showFragment(phoneLoginFragment!!)
            findViewById<LinearLayout>(R.id.llThird).visibility = View.VISIBLE
            findViewById<LanguageTextView>(R.id.tv_code).isEnabled = false
            findViewById<LanguageTextView>(R.id.tv_code).textSize = 20f
            findViewById<LanguageTextView>(R.id.tv_code).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<LanguageTextView>(R.id.tv_code)
                .setTextColor(ContextCompat.getColor(this, R.color.auth2_333333))
            findViewById<LanguageTextView>(R.id.tv_code)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.auth2_bottomline_537fb7)
            findViewById<LanguageTextView>(R.id.tv_pw).isEnabled = true
            findViewById<LanguageTextView>(R.id.tv_pw).textSize = 18f
            findViewById<LanguageTextView>(R.id.tv_pw).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<LanguageTextView>(R.id.tv_pw)
                .setTextColor(ContextCompat.getColor(this, R.color.auth2_8E8E93))
            findViewById<LanguageTextView>(R.id.tv_pw)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.auth2_bottomline_ffffff)

        } else {
            phoneLoginFragment?.clear()
            showFragment(passwordLoginFragment!!)
            // The third-party row is set visible in both branches, so neither login type hides it.
            findViewById<LinearLayout>(R.id.llThird).visibility = View.VISIBLE

            findViewById<LanguageTextView>(R.id.tv_pw).isEnabled = false
            findViewById<LanguageTextView>(R.id.tv_pw).textSize = 20f
            findViewById<LanguageTextView>(R.id.tv_pw).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<LanguageTextView>(R.id.tv_pw)
                .setTextColor(ContextCompat.getColor(this, R.color.auth2_333333))
            findViewById<LanguageTextView>(R.id.tv_pw)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.auth2_bottomline_537fb7)
            findViewById<LanguageTextView>(R.id.tv_code).isEnabled = true
            findViewById<LanguageTextView>(R.id.tv_code).textSize = 18f
            findViewById<LanguageTextView>(R.id.tv_code).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<LanguageTextView>(R.id.tv_code)
                .setTextColor(ContextCompat.getColor(this, R.color.auth2_8E8E93))
            findViewById<LanguageTextView>(R.id.tv_code)
                .setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    0,
                    R.drawable.auth2_bottomline_ffffff)
        }
    }

    /**
     * Each forwarding callback calls super first, so the proxy runs after the activity has entered
     * the new state.
     */
    override fun onResume() {
        super.onResume()
        if (mIProxyActivityListener != null) {
            mIProxyActivityListener?.onResumeProxy()
        }
    }

    override fun onStart() {
        super.onStart()
        if (mIProxyActivityListener != null) {
            mIProxyActivityListener?.onStartProxy()
        }
    }


    override fun onStop() {
        super.onStop()
        if (mIProxyActivityListener != null) {
            mIProxyActivityListener?.onStopProxy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mIProxyActivityListener != null) {
            mIProxyActivityListener?.onDestroyProxy()
        }
    }


    fun onHandleWx() {
        // Shown before login starts; every callback except onAuth2Start and onDynamicHeader
        // dismisses it, so it closes however the attempt ends.
        progressdialog?.show()
        JCAuth2LoginAPI.login(this, JCLOGIN_TYPE.WEIXIN, "", object : JCAuth2APIListener {
            override fun onAuth2Success(result: String) {
                progressdialog?.dismiss()
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Success()")
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, "微信登录成功")
            }

            override fun onAuth2Start() {
            }

            override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onAuth2Fail(errorMessage: String) {
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Fail()")
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, errorMessage)
            }

            override fun onCancel() {
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, "用户取消")
            }

            override fun onAuth2End() {
                progressdialog?.dismiss()
            }

        }, null)
    }

    /**
     * Same dialog handling as onHandleWx but with the QQ type, whose result is also forwarded in
     * onActivityResult.
     */
    fun onHandleQQ() {
        progressdialog?.show()
        JCAuth2LoginAPI.login(this, JCLOGIN_TYPE.QQ, "", object : JCAuth2APIListener {
            override fun onAuth2Success(result: String) {
                progressdialog?.dismiss()
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Success()")
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, "微信登录成功")
            }

            override fun onAuth2Start() {
            }

            override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onAuth2Fail(errorMessage: String) {
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Fail()")
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, errorMessage)
            }

            override fun onCancel() {
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(
                    this@Auth2LoginActivity,
                    "用户取消"
                )
            }

            override fun onAuth2End() {
                progressdialog?.dismiss()
            }

        }, null)
    }

    fun onHandleWeiBo() {
        // Unlike the WeChat and QQ handlers, this one does not show progressdialog first, though
        // its callbacks still call dismiss on it.
        JCAuth2LoginAPI.login(this, JCLOGIN_TYPE.SINA, "", object : JCAuth2APIListener {
            override fun onAuth2Success(result: String) {
                progressdialog?.dismiss()
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Success()")
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, "微信登录成功")
            }

            override fun onAuth2Start() {
            }

            override fun onDynamicHeader(request: Request<String, out Request<Any, Request<*, *>>>) {

            }

            override fun onAuth2Fail(errorMessage: String) {
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Fail()")
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(this@Auth2LoginActivity, errorMessage)
            }

            override fun onCancel() {
                progressdialog?.dismiss()
                Auth2LoginToastUtil.showToast(
                    this@Auth2LoginActivity,
                    "用户取消"
                )
            }

            override fun onAuth2End() {
                progressdialog?.dismiss()
            }

        }, null)
    }

    private fun auth2FacebookCallback() {
        // Every callback of this listener is empty, so any Facebook result it receives changes
        // nothing on this screen.
        Auth2LoginUtils.registerFbLoginCallback(object : Auth2Listener {
            override fun onAuth2Success(map: MutableMap<String, String>) {
            }

            override fun onAuth2Start() {
            }

            override fun onCancel() {
            }

            override fun onAuth2Fail(errorCode: Int, errorMessage: String) {
            }

            override fun onAuth2End() {
            }

        })
    }

}
