/*
 * Collects the credentials for linking a third-party login to an account and sends them as one
 * bind request. Each bindWith method writes its fields into the shared bindInfo object and calls
 * toBind. A successful bind is followed by a user-info fetch, and the token from the bind response
 * is attached to that user before LoginUtils.loginSuccess. Results go to loginSuccess; one error
 * code goes instead to confirmForceBind, so the screen can ask the user and then call toForceBind.
 */
package melon.south.com.loginlibrary.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlebex.appframework_library.expand.SingleLiveData
import com.ixlebex.appframework_library.expand.postSingle
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.LoginResponseData
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.util.LoginUtils

class BindViewModel : ViewModel() {

    /**
     * Renames the private setter on the JVM so it does not clash with the public setBindInfo
     * function, which has the same signature.
     */
    @set:JvmName("updateBindInfo")
    var bindInfo = SocialBindRequestParam()
        private set
    fun setBindInfo(bindInfo: SocialBindRequestParam) { this.bindInfo = bindInfo }

    val loginSuccess = MutableLiveData<Boolean>()
    val confirmForceBind: SingleLiveData<String> = SingleLiveData<String>()

    /**
     * Fields are written into the existing object, so values from earlier calls, such as a
     * password from bindWithEmail, stay in later requests.
     */
    fun bindWithPhone(phone: String, smsCode: String, countryCode: String) {
        bindInfo.verifyCode = smsCode
        bindInfo.nationCode = countryCode
        bindInfo.userName = phone
        toBind()
    }

    fun bindWithEmail(email: String, smsCode: String, password: String) {
        bindInfo.verifyCode = smsCode
        bindInfo.userName = email
        bindInfo.password = password
        toBind()
    }

    fun bindWithOneKey(simToken: String) {
        bindInfo.simToken = simToken
        toBind()
    }

    private fun toBind() {
        UserApiManager.socialBind(bindInfo, object : JsonCallback<LoginResponseData>() {

            override fun onSuccess(response: Response<LoginResponseData>) {
                UserApiManager.getUserInfo(object : JCTResponseListener<UserModule> {
                    override fun onSuccess(userModule: UserModule) {
                        userModule.apply {
                            token = response.body().access_token
                            //提交用户数据
                            LoginUtils.loginSuccess(this)
                            //提交登录状态
                            loginSuccess.value = true
                        }
                    }

                    override fun onError(message: String) {
                        loginSuccess.value = false
                        ToastUtils.showToast(message)
                    }

                })


            }

            // False is set even when a force bind will be offered, so observers of loginSuccess
            // see a failure before the confirm prompt.
            override fun onError(error: Response<LoginResponseData>) {
                loginSuccess.value = false
                val msg = error.errorMessage()
                if (2019 == error.errorCode()) {  //向用户再次确认是否强制绑定第三方账号
                    confirmForceBind.postSingle(msg)
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        })
    }

    /**
     * Resends the same accumulated bindInfo; nothing here clears forceBind, so any later bind from
     * this ViewModel is forced too.
     */
    fun toForceBind() {
        bindInfo.forceBind = true
        toBind()
    }

}
