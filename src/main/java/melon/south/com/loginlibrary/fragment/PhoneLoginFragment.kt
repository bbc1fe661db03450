/*
 * Runs phone-number login with a requested code, inside a LoginActivity host. Tapping get-code
 * validates the phone, disables the button, starts a 60-second countdown and sends the request; a
 * failed send cancels the countdown and re-enables the button. Tapping login applies the same
 * checks plus a non-empty code, posts account, code, location and country code, then loads user
 * info and closes the host with RESULT_OK. The countryCode field is shared state: switchCountry
 * writes it, and sendCode and login read it at call time. The typed phone is mirrored into
 * LoginActivity.phoneNum by the watcher and restored from there when the fragment is shown again.
 */
package melon.south.com.loginlibrary.fragment

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.IntentRequest

import kotlinx.android.synthetic.main.fragment_login_phone.*

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.activity.CountryListActivity
import melon.south.com.loginlibrary.activity.LoginActivity
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.CodeLoginRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.util.LoginUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

/**
 * 手机号登录界面
 */
class PhoneLoginFragment() : BaseFragment() {
    private val TAG = PhoneLoginFragment::class.java.name
    /**
     * Calling code without the plus sign; it starts at this default and is replaced only by a
     * successful country pick.
     */
    private var countryCode = "86"

    /**
     * Stays null until the first code request, then the same timer is reused on every later
     * request.
     */
    private var mTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_phone
    }

    override fun init(view: View) {
        // Hidden until the watcher sees text in the phone field.
        ivClear.visibility = View.GONE

        //设置默认国际区号
        ltv_country.setText(ltv_country.text.toString())
        tvCountryCode.text = "+${countryCode}"
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only on becoming visible: refills the phone field from the host activity, so the number
        // typed in another login fragment carries over.
        if (!hidden) {
            //设置之前输入的手机号
            let_phone?.run {
                // Assumes the host activity is a LoginActivity; any other host makes this cast
                // throw.
                setText((activity as LoginActivity).phoneNum)
            }
        }
    }

    override fun initEvent(view: View) {
        let_phone.addTextChangedListener(watcher)

        tvSwitch.setOnClickListener {
            switchCountry()
        }

        //选择国家
        ltv_country.setOnClickListener {
            switchCountry()
        }

        //获取验证码
        ltv_getcode.setOnClickListener {
            if (TextUtils.isEmpty(let_phone.text)) {
                ToastUtils.showToast("app00306")
                return@setOnClickListener
            }
            // A phone shorter than four characters is rejected before any request, with the same
            // checks and order as the login button.
            if (let_phone.length() < 4) {
                ToastUtils.showToast("app01144")
                return@setOnClickListener
            }
            // Disabled before sending so repeated taps cannot fire another request; onFinish or
            // cancelTimer turns it back on.
            ltv_getcode.isEnabled = false
            startCountdownTime()
            sendCode(let_phone.text.toString())
        }

        //登录
        lbtn_login.setOnClickListener {
            ScreenUtils.hideSoftInputKeyBoard(requireActivity(), let_code)
            // Checks run in order (phone empty, phone too short, code empty), and only the first
            // failure is shown.
            if (let_phone.text!!.isEmpty()) {
                ToastUtils.showToast("app00306")
            } else if (let_phone.length() < 4) {
                ToastUtils.showToast("app01144")
            } else if (let_code.text!!.isEmpty()) {
                ToastUtils.showToast("app00307")
            } else {
                login()
            }
        }
        //云服务协议
        ltv_cloud.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                // Opens the agreement page through the message bus, only when a connection is
                // present, with a title key and the agreement URL.
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(getActivity()).apply {
                    this.intent.putExtra("title", "app00690")
                    this.intent.putExtra("url", JCApi.USER_AGREEMENT)
                }))
            } else {
                ToastUtils.showToast("app01139")
            }
        }

        //隐私政策
        ltv_privacy.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(getActivity()).apply {
                    this.intent.putExtra("title", "app00691")
                    this.intent.putExtra("url", JCApi.PRIVACY_POLICY)
                }))
            } else {
                ToastUtils.showToast("app01139")
            }
        }
        //清除输入框中的数据
        ivClear.setOnClickListener {
            // Nothing to clear on empty text; the watcher then hides the icon once the field is
            // empty.
            if (let_phone.text.isNullOrEmpty()) {
                return@setOnClickListener
            }
            let_phone.text!!.clear() //清空

        }
    }

    /**
     * 登录下一步
     */
    private fun login() {
        // The network check comes before showLoading, so no loading indicator is left open when
        // offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }

        // onError dismisses this indicator; on success the host activity is finished.
        mActivity.showLoading()
        val params = CodeLoginRequestParam().apply {
            account = let_phone.text.toString()
            code = let_code.text.toString()
            address = UserInfoAddress().apply {
                city = LoginUtils.mLocationModule.city ?: ""
                province = LoginUtils.mLocationModule.province ?: ""
                city = LoginUtils.mLocationModule.city ?: ""
                district = LoginUtils.mLocationModule.district ?: ""
            }

            nationCode = countryCode
        }
        UserApiManager.codeLogin(params, object : JCTResponseListener<LoginModule> {
            override fun onError(message: String) {
                ToastUtils.showToast(message)
                mActivity.dismissLoading()
            }

            override fun onSuccess(loginModule: LoginModule) {
                // The lambda given here marks the host result OK and finishes it.
                LoginUtils.getUserInfo(loginModule, mActivity) {
                    mActivity.setResult(Activity.RESULT_OK)
                    mActivity.finish()
                }
            }
        })
    }

    /**
     * 开始计时
     */
    private fun startCountdownTime() {
        //如果之前的定时器存在，则不需要再去创建新的
        if (mTimer == null) {
            //创建60秒减少到0秒的倒计时，间隔消息是1秒
            mTimer = object : CountDownTimer(60000, 1000) {
                // Whole seconds by integer division, for example 59,400 ms left shows "59 S".
                override fun onTick(millisUntilFinished: Long) {
                    // Returns early when the view is gone, since ticks can outlive the layout.
                    ltv_getcode ?: return

                    val sec = millisUntilFinished / 1000
                    ltv_getcode.text = "$sec S"
                }

                override fun onFinish() {
                    ltv_getcode ?: return

                    ltv_getcode.setText("app00308")
                    ltv_getcode.isEnabled = true
                }
            }
        }

        // Restarts the shared timer from the full 60 seconds.
        mTimer!!.start()
    }

    /**
     * 取消定时器
     */
    private fun cancelTimer() {
        // Safe before any request because the timer may still be null; the label and button are
        // reset either way.
        mTimer?.cancel()

        //取消以后需要重新设置状态
        ltv_getcode?.setText("app00308")
        ltv_getcode?.isEnabled = true
    }


    //发送验证码
    private fun sendCode(phone: String) {
        val params = SendCodeRequestParam().apply {
            // The qualified this is needed because the request object's own countryCode would
            // otherwise shadow the fragment's field.
            countryCode = this@PhoneLoginFragment.countryCode
            this.phone = phone
            printLogin = 1
        }

        UserApiManager.sendCode(params, object : JCTResponseListener<SendCodeResponseData> {
            override fun onSuccess(body: SendCodeResponseData) {
                ToastUtils.showToast("app01209")
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                //取消定时器
                cancelTimer()
            }

        })
    }

    private var watcher = object : SampleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            let_phone?.run {
                // Toggles the clear icon and copies the number to the host activity on every edit,
                // the other half of the restore in onHiddenChanged.
                ivClear.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                (activity as LoginActivity).phoneNum = let_phone.text.toString()
            }
        }
    }

    /**
     * Empties only the code field; the phone number and country stay.
     */
    fun clear() {
        let_code.setText("")
    }

    override fun onDestroy() {
        //关闭定时器
        cancelTimer()
        super.onDestroy()
    }

    //切换国家
    private fun switchCountry() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToastLimit("app01139")
            return
        }
        IntentRequest.newBuilder(mActivity)
                .setClass(CountryListActivity::class.java)
                .startForResult { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        // A result without a code extra falls back to the default, while the name
                        // may be set to null.
                        countryCode = data?.getStringExtra("code") ?: "86"
                        ltv_country.text = data?.getStringExtra("name")

                        // The prefix label is refreshed only on RESULT_OK; cancelling the picker
                        // keeps the previous country.
                        tvCountryCode.text = "+${countryCode}"
                    }
                }
    }

}
