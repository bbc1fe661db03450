/*
 * Binds a phone number to a social-platform account and then logs in through that platform. init
 * reads the "plat" extra and a JSON bind parameter from the intent, and initEvent wires the views.
 * Requesting a code disables the button, starts a 60-second countdown and sends the request; a
 * failed send cancels the countdown. The login button validates the inputs, then phoneBind fills
 * bindParam, calls socialBind, then socialLogin, then LoginUtils.getUserInfo, and finishes with
 * RESULT_OK. countryCode is shared state, set by switchCountry and read by sendCode and phoneBind.
 */
package melon.south.com.loginlibrary.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.IntentRequest
import com.ixlebex.utiliylibray.util.json2Any
import com.pelvalor.languagelibrary.utils.LanguageUtil

import kotlinx.android.synthetic.main.activity_phone_bind.*

import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.util.CustomDialog
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.util.LoginUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

/**
 * 第三方绑定手机号页面
 */

class ThirdPhoneBindActivity : BaseNoTitleBarActivity() {

    /**
     * Dialing code sent with both the code request and the bind; only a country-picker result
     * replaces it, and "86" is used when the picker returns no code.
     */
    private var countryCode: String = "86"

    /**
     * Parsed from the intent in init. phoneBind overwrites account, code, nationCode and country
     * before each bind, and its loginType and openId are passed to the follow-up social login.
     */
    private lateinit var bindParam: SocialBindRequestParam
    /**
     * Created on the first code request and reused after that; cancelTimer stops it and restores
     * the button.
     */
    private var mTimer: CountDownTimer? = null
    private lateinit var plat: String

    /**
     * Reads let_phone directly rather than the Editable argument, so the clear icon shows exactly
     * while the phone field holds text.
     */
    private val watcher = object : SampleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {

            if (TextUtils.isEmpty(let_phone.text)) {
                ivClear.visibility = View.GONE
            } else {
                ivClear.visibility = View.VISIBLE
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_bind
    }

    override fun init() {
        ltv_country.text = ltv_country.text.toString()
        // The "plat" extra is required; the !! throws if it is missing.
        plat = intent.getStringExtra("plat")!!
        // When json2Any yields null, an empty parameter object is used so the later field
        // assignments still have a target.
        bindParam = json2Any(intent.getStringExtra("bindParamJson"), SocialBindRequestParam::class.java)
            ?: SocialBindRequestParam()
        ivClear.visibility = View.GONE
        // The displayed name comes from the bind parameter; setPlatform then sets the name and
        // icon views' enabled state from the platform value.
        setPlatform(plat, bindParam.displayName)

    }

    /**
     * Stops the countdown so it does not keep updating the code button after the activity ends.
     */
    override fun onDestroy() {
        cancelTimer()
        super.onDestroy()
    }

    override fun initEvent() {

        let_phone.addTextChangedListener(watcher)

        hsv_header.setLeftClickListener { finish() }

        //切换地区
        tvSwitch.setOnClickListener {
            (switchCountry())
        }
        ltv_country.setOnClickListener {
            (switchCountry())
        }
        //清除输入的手机号
        ivClear.setOnClickListener {
            if (!TextUtils.isEmpty(let_phone.text)) let_phone.text!!.clear()
        }
        //验证码
        ltv_getcode.setOnClickListener {
            // Checks run in this order: empty gives app00306, fewer than 4 characters gives
            // app01144 (for example "123"), and otherwise the countdown starts before the request
            // is sent.
            if (let_phone.text!!.isNotEmpty()) {
                if (let_phone.length() < 4) {
                    ToastUtils.showToastLimit("app01144")
                } else {
                    //请求发送验证码
                    ltv_getcode.isEnabled = false
                    startCountdownTime()
                    sendCode(let_phone.text.toString())
                }
            } else {
                ToastUtils.showToastLimit("app00306")
            }
        }
        //登陆
        lbtn_login.setOnClickListener {
            // Checks the phone the same way as the code button, then requires a non-empty code;
            // the code's length is not checked.
            if (let_phone.text!!.isEmpty()) {
                ToastUtils.showToastLimit("app00306")
            } else if (let_phone.length() < 4) {
                ToastUtils.showToastLimit("app01144")
            } else if (let_code.text!!.isEmpty()) {
                ToastUtils.showToastLimit("app00307")
            } else {
                //绑定 + 登录
                phoneBind()
            }
        }
    }

    private fun setPlatform(platType: String, name: String) {
        tv_name.text = name
        // Only "weixin" and "qq" are handled; any other value leaves both views in their layout
        // state.
        when (platType) {
            "weixin" -> {
                tv_name.isEnabled = false
                ivThird.isEnabled = false
            }
            "qq" -> {
                tv_name.isEnabled = true
                ivThird.isEnabled = true
            }
        }
    }

    //弹框提示是否需要发送
    private fun showPhoneDialog(phone: String) {
        CustomDialog.Builder(this)
            .setMessage(LanguageUtil.checkLanguage(resources.getString(R.string.app10010)))
            .setCancel(true)
            .setNegativeButton("app01181", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    cancelTimer()
                    di!!.dismiss()
                }
            })
            .setPositiveButton("app01180", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {

                    di!!.dismiss()
                    //重新发送验证码
                    sendCode(phone, "1")
                }

            })
            .create()
            .show()

    }

    private fun phoneBind() {
        showLoading()
        bindParam.account = let_phone.text.toString()
        bindParam.code = let_code.text.toString()
        bindParam.nationCode = countryCode
        bindParam.country = ltv_country.text.toString()
        // Runs in two steps: the bind, then a login using the same bindParam. A failure at either
        // step dismisses the loading indicator and shows the server message.
        UserApiManager.socialBind(bindParam, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                UserApiManager.socialLogin(
                    bindParam.loginType,
                    bindParam.openId,
                    object : JCTResponseListener<LoginModule> {
                        override fun onSuccess(loginModule: LoginModule) {
                            LoginUtils.getUserInfo(loginModule,this@ThirdPhoneBindActivity, {
                                // The user-info callback can arrive after the activity has closed,
                                // so the result is set and the activity finished only while it is
                                // still alive.
                                if (!isDestroyed){
                                    dismissLoading()
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })
                        }

                        override fun onError(message: String) {
                            dismissLoading()
                            ToastUtils.showToastLimit(message)
                        }
                    }
                )
            }

            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToastLimit(message)
            }
        })
    }

    /**
     * oldUser is converted with toInt for printLogin, so it must hold digits. The default "1"
     * gives 1.
     */
    private fun sendCode(phone: String, oldUser: String = "1") {
        val param = SendCodeRequestParam().apply {
            countryCode = this@ThirdPhoneBindActivity.countryCode
            this.phone = phone
            printLogin = oldUser.toInt()
        }
        UserApiManager.sendCode(param, object : JCTResponseListener<SendCodeResponseData> {
            // On success the countdown keeps running, so the button stays disabled until it ends.
            override fun onSuccess(body: SendCodeResponseData) {
                ToastUtils.showToastLimit("app01209")
            }

            override fun onError(message: String) {
                ToastUtils.showToastLimit(message)
                cancelTimer()
            }

        })
    }

    private fun startCountdownTime() {
        if (mTimer == null) {
            // Runs 60,000 ms with a tick every 1,000 ms.
            mTimer = object : CountDownTimer(60000, 1000) {
                /**
                 * 间隔时间回调
                 * @param millisUntilFinished 距离此次倒计时结束的剩余时间（long类型）
                 */
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59,999 ms remaining shows "59 S".
                    val second = millisUntilFinished / 1000
                    ltv_getcode.text = "$second S"
                }

                /**
                 * 计时结束
                 */
                override fun onFinish() {
                    ltv_getcode.text = "app00308"
                    ltv_getcode.isEnabled = true
                }
            }
        }
        // Calling start on the existing timer restarts the countdown from 60 seconds.
        mTimer!!.start()
    }

    private fun cancelTimer() {
        mTimer?.cancel()
        // Resets the label and re-enables the button even when no timer was ever created.
        ltv_getcode?.text = "app00308"
        ltv_getcode?.isEnabled = true
    }

    /**
     * 切换国别
     */
    private fun switchCountry() {

        // Only a RESULT_OK result changes anything. For example, a result with code "44" sets
        // countryCode to "44" and shows "+44". If no code comes back, countryCode falls back to
        // "86".
        IntentRequest.newBuilder(mActivity)
            .setClass(CountryListActivity::class.java)
            .startForResult { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    countryCode = data?.getStringExtra("code") ?: "86"
                    ltv_country.text = data?.getStringExtra("name")
                    tvCode.text = "+" + countryCode
                }
            }
    }

}
