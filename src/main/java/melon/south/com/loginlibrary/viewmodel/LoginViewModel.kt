/*
 * Runs phone, email and social sign-in, registration, password reset and code checks for the login
 * screens, calling UserApiManager and reporting results through LiveData. The shared phoneParam
 * caches the phone, country code, user type and email that the send-code calls receive. Register,
 * loginWithSMS, resetPassword and isUserEmailSet later read the account from that cache, so a code
 * must be sent first. Password and SMS logins both go on to fetch the user profile, and only then
 * does loginSuccess become true. Two 60-second countdowns, one for SMS and one for email, publish
 * the seconds left and block a repeat send to the same target.
 */
package melon.south.com.loginlibrary.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.ixlebex.appframework_library.expand.SingleLiveData
import com.ixlebex.appframework_library.expand.postSingle
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.utiliylibray.util.PreferencesUtils
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.CodeLoginRequestParam
import melon.south.com.loginlibrary.module.bean.PasswordLoginRequestParam
import melon.south.com.loginlibrary.module.bean.RegisterRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.util.LoginUtils

class LoginViewModel : ViewModel() {
    var hasAcceptPrivacy: Boolean = false

    /**
     * Holds -99 before any send or while a send is in flight. During the countdown it holds the
     * seconds left, about 60 down to 1. It holds -1 after the countdown ends or a send fails. Only
     * a positive value blocks a resend.
     */
    val timer: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        this.value = -99
    }

    /**
     * Uses the same value scheme as timer, but for email codes.
     */
    val emailTimer: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        this.value = -99
    }

    /**
     * Created on the first successful send and reused after that. It is cancelled on a completed
     * login and in onCleared.
     */
    private var mTimer: CountDownTimer? = null

    private var mEmailTimer: CountDownTimer? = null

    val loginSuccess = MutableLiveData<Boolean>()

    val resetPwdSuccess = MutableLiveData<Boolean>()

    /**
     * A success posts the server result with success set to true. A failure posts a new
     * SendCodeResponseData, so observers must check that flag.
     */
    val sendSuccess = SingleLiveData<SendCodeResponseData>()

    val sendEmailSuccess = SingleLiveData<SendCodeResponseData>()

    val feedSuccess = SingleLiveData<Boolean>()

    val codeVerifyResult = SingleLiveData<Boolean>()

    val newAccountCheckResult = SingleLiveData<Boolean>()

    //缓存当前用户的电话号码
    val phoneParam = SendCodeRequestParam()

    // 用缓存的手机号重新发送验证码
    fun sendCode() {

        //        代表还有倒计时 不能重复发送
        if (timer.value != null && timer.value!! > 0) {
            return
        }

        // Returns until a call to sendCode(phone, countryCode, userType) has filled the cache.
        if (phoneParam.countryCode.isNullOrEmpty() || phoneParam.phone.isNullOrEmpty()) {
            return
        }

        sendCode(
            phoneParam.phone,
            phoneParam.countryCode,
            phoneParam.printLogin
        )
    }

    /**
     * Holds the phone of the last send. The countdown guard applies only when the same number is
     * asked for again, so a different number is sent at once even while a countdown runs.
     */
    var lastPhone = ""

    fun sendCode(phone: String, countryCode: String, userType: Int) {

        //        代表还有倒计时 不能重复发送
        if (phone == lastPhone) {

            if (timer.value != null && this.timer.value!! > 0) {
                return
            }

        }

        lastPhone = phone

        // The cache is updated before the request, so later logins, registration and resends use
        // these values even if this send fails.
        phoneParam.countryCode = countryCode
        phoneParam.phone = phone
        phoneParam.printLogin = userType

        // -99 marks the request as in flight. The guard only stops calls while the value is
        // positive.
        timer.value = -99

        UserApiManager.sendCode(
            phoneParam, object : JCTResponseListener<SendCodeResponseData> {
                override fun onSuccess(result: SendCodeResponseData) {
                    ToastUtils.showToast("app01209")
                    //                    发送验证码成功 开始倒计时
                    startCountdownTime()
                    result.success = true
                    sendSuccess.postSingle(result)
                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                    // -1 ends the pending state and lets the user send again.
                    timer.value = -1
                    sendSuccess.postSingle(SendCodeResponseData())
                }

            }
        )
    }

    //    注册新用户
    fun register(smsCode: String, password: String, isPhone: Boolean = true) {

        val param = RegisterRequestParam()

        // For email sign-up the area code is empty and the cached email becomes the account. For
        // example, isPhone = false gives account = phoneParam.email and areaCode = "".
        param.areaCode = if (isPhone) phoneParam.countryCode else ""
        param.account = if (isPhone) phoneParam.phone else phoneParam.email
        param.password = password

        param.code = smsCode
        param.address = getUserAddress()

        UserApiManager.register(param,
            object : JCTResponseListener<String> {
                override fun onSuccess(result: String) {
                    // Registration posts nothing on success. It logs in with the new credentials,
                    // so loginSuccess comes from that login chain.
                    loginWithPWD(param.account, password, param.areaCode, isPhone = isPhone)

                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                    loginSuccess.postValue(false)
                }

            }
        )
    }

    /**
     *    验证码登陆
     */
    fun loginWithSMS(smsCode: String) {

        // When offline it shows a toast and returns without posting loginSuccess.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }

        // Recorded before the request, so it is set even when the login fails.
        PreferencesUtils.put("last_login_type", "phone")

        val param = CodeLoginRequestParam()
        param.account = phoneParam.phone
        param.code = smsCode
        param.address = getUserAddress()
        param.nationCode = phoneParam.countryCode

        UserApiManager.codeLogin(
            param,
            object : JCTResponseListener<LoginModule> {
                override fun onSuccess(result: LoginModule) {
                    getUserInfo(result)

                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                    loginSuccess.postValue(false)
                }

            }
        )

    }

    /**
     * The account may be a phone number or an email. isPhone only picks the stored last login
     * type, and nationCode stays empty for email logins.
     */
    fun loginWithPWD(phone: String, password: String, nationCode: String = "", isPhone: Boolean = true) {

        PreferencesUtils.put(
            "last_login_type",
            if (isPhone) "phone" else "email"
        )
        val param = PasswordLoginRequestParam()
        param.account = phone
        param.password = password
        param.nationCode = nationCode
        param.address = getUserAddress()

        UserApiManager.passwordLogin(param,
            object : JCTResponseListener<LoginModule> {
                override fun onSuccess(result: LoginModule) {
                    // A successful login is not yet reported. The profile request decides the
                    // final loginSuccess value.
                    getUserInfo(result)
                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                    loginSuccess.postValue(false)
                }
            })

    }

    fun resetPassword(smsCode: String, password: String, isPhone: Boolean = true, autoRoute: Boolean = true) {

        // The account comes from the cache filled by an earlier send call, not from a parameter.
        val phone = if (isPhone) phoneParam.phone else phoneParam.email

        UserApiManager.resetPassword(
            phone,
            password,
            smsCode,
            object : JCTResponseListener<String> {
                override fun onSuccess(result: String) {
                    // autoRoute = true logs straight in with the new password. Otherwise
                    // resetPwdSuccess tells the screen to go on by itself.
                    if (autoRoute) {
                        //                    修改密码成功之后 直接登陆
                        loginWithPWD(phone, password, if (isPhone) phoneParam.countryCode else "", isPhone = isPhone)
                    } else {
                        this@LoginViewModel.resetPwdSuccess.postValue(true)
                    }
                }

                override fun onError(message: String) {
                    // Errors only show a toast; resetPwdSuccess is not posted.
                    ToastUtils.showToast(message)
                }
            }
        )
    }

    /**
     * Posts resetPwdSuccess on success. Unlike resetPassword, it never logs in afterwards.
     */
    fun resetPasswordByEmail(email: String, emailCode: String, areaCode: String, phone: String, password: String) {
        UserApiManager.resetPasswordByEmail(email, emailCode, areaCode, phone, password, object :JCTResponseListener<String> {
            override fun onSuccess(result: String) {
                this@LoginViewModel.resetPwdSuccess.postValue(true)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }

        })
    }

    /**
     * Sends the email code and the SMS code together with the new password, and reports only
     * through resetPwdSuccess.
     */
    fun resetPasswordOversea(email: String, emailCode: String, areaCode: String, phone: String, smsCode: String, password: String) {
        UserApiManager.resetEmailAndPassword(areaCode, email, emailCode, phone, smsCode, password,object :JCTResponseListener<String> {
            override fun onSuccess(result: String) {
                this@LoginViewModel.resetPwdSuccess.postValue(true)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }

        })
    }

    /**
     * The listener gets the "email" field of the JSON reply. It gets "" when parsing throws or the
     * request fails.
     */
    fun isUserEmailSet(listener: ((email: String) -> Unit)) {
        UserApiManager.isUserEmailSet(phoneParam.countryCode, phoneParam.phone,
            object : JCTResponseListener<String> {
                override fun onSuccess(result: String) {
                    try {
                        val jsonObject = JSON.parseObject(result)
                        val email = jsonObject.getString("email")
                        listener.invoke(email)
                    } catch (e: java.lang.Exception) {
                        listener.invoke("")
                        e.printStackTrace()
                    }
                }

                override fun onError(message: String) {
                    listener.invoke("")
                }
            })
    }

    //缓存当前用户的邮箱
    var lastEmail = ""

    fun sendEmailCode(email: String, phone: String = "", areaCode: String = "") {
        // The guard compares against the cached phoneParam.email, so a running countdown only
        // blocks a repeat send to the same address.
        if (email == phoneParam.email) {
            if (emailTimer.value != null && emailTimer.value!! > 0) {
                return
            }
        }
        lastEmail = email
        emailTimer.value = -99

        // An empty email leaves the earlier cached email in place.
        if (email.isNotEmpty()) {
            phoneParam.email = email
        }

        UserApiManager.sendEmailCode(email, phone, areaCode, object : JCTResponseListener<SendCodeResponseData> {
            override fun onSuccess(result: SendCodeResponseData) {
                ToastUtils.showToast("app01209")
                //                    发送验证码成功 开始倒计时
                startEmailCountdownTime()
                result.success = true
                sendEmailSuccess.postSingle(result)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                emailTimer.value = -1
                sendEmailSuccess.postSingle(SendCodeResponseData())
            }

        })
    }

    //    和原生的不同 这里第一个参数phone其实是传入的email
    fun loginWithEmail(email: String, password: String) {
        // Passes the email as the account, with an empty nationCode, and stores "email" as the
        // last login type.
        loginWithPWD(email, password, isPhone = false)
    }

    // 社交媒体登录

    fun loginWithSocial(activity: Activity, loginType: LoginType) {

        // A social login stores loginType.id and posts true directly, without fetching the user
        // profile first.
        UserApiManager.loginWithSocial(activity, loginType, object : JCTResponseListener<LoginModule> {
            override fun onSuccess(result: LoginModule) {
                PreferencesUtils.put("last_login_type", loginType.id)
                loginSuccess.postValue(true)
            }

            override fun onError(message: String) {
                loginSuccess.postValue(false)
            }

        })
    }

    /**
     * Builds the address from the cached location in LoginUtils. Null fields become empty strings.
     */
    private fun getUserAddress(): UserInfoAddress {

        return UserInfoAddress().apply {
            this.city = LoginUtils.mLocationModule.city ?: ""
            this.province = LoginUtils.mLocationModule.province ?: ""
            this.city = LoginUtils.mLocationModule.city ?: ""
            this.district = LoginUtils.mLocationModule.district ?: ""
        }
    }

    private fun getUserInfo(loginModule: LoginModule) {
        UserApiManager.getUserInfo(object : JCTResponseListener<UserModule> {
            override fun onSuccess(result: UserModule) {
                // Copies the token from the login response onto the profile before handing the
                // profile to LoginUtils.loginSuccess.
                result.token = loginModule.token
                LoginUtils.loginSuccess(result)
                // Stops the SMS countdown after login. The email countdown keeps running.
                mTimer?.cancel()
                loginSuccess.postValue(true)
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                loginSuccess.postValue(false)
            }
        })

    }


    private fun startCountdownTime() {

        if (mTimer == null) {
            // Runs for 60000 ms in total with one tick every 1000 ms.
            mTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
//                    倒计时结束 棯复之前的状态
                    timer.value = -1
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds are truncated, so 42,700 ms left gives 42.
                    timer.value = (millisUntilFinished / 1000).toInt()
                }
            }
        }

        // Calling start() on an existing timer begins a new 60-second run from the full length.
        mTimer?.start()
    }

    private fun startEmailCountdownTime() {
        if (mEmailTimer == null) {
            // Built and reused the same way as mTimer, but it writes to emailTimer.
            mEmailTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    emailTimer.value = -1
                }

                override fun onTick(millisUntilFinished: Long) {
                    emailTimer.value = (millisUntilFinished / 1000).toInt()
                }
            }
        }

        mEmailTimer?.start()
    }

    /**
     * Cancels both countdowns so that no tick writes to LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        mTimer?.cancel()
        mEmailTimer?.cancel()
        super.onCleared()
    }

    fun codeVerify(account: String, code: String, areaCode: String) {
        // The result is posted as a one-shot event. codeVerify and emailCodeVerifyWithPhone share
        // codeVerifyResult, so an observer cannot tell which check produced it.
        UserApiManager.codeVerify(account, code, areaCode) {
            codeVerifyResult.postSingle(it)
        }
    }

    fun emailCodeVerifyWithPhone(account: String, code: String, areaCode: String) {
        UserApiManager.emailCodeVerifyWithPhone(account, code, areaCode) {
            codeVerifyResult.postSingle(it)
        }
    }

    fun newAccountVerify(account: String, areaCode: String = "") {
        // Posts the server's answer on whether the account is new as a one-shot event.
        UserApiManager.checkNewAccount(account, areaCode) {
            newAccountCheckResult.postSingle(it)
        }
    }

    fun feedback(isPhone: Boolean, account: String, areaCode: String) {
        // Sends a fixed Chinese reason text saying that the code was not received.
        // feedbackForOversea posts to the same feedSuccess.
        UserApiManager.feedback(isPhone, account, areaCode, "收不到验证码") {
            feedSuccess.postSingle(it)
        }
    }

    fun feedbackForOversea(email: String, phone: String, areaCode: String) {
        UserApiManager.feedbackForOversea(email, phone, areaCode, "收不到验证码") {
            feedSuccess.postSingle(it)
        }
    }

}
