/*
 * Holds the signed-in user as one shared UserModule and derives every identity and display value
 * from it. login installs a module, either passed in or restored from the "loginData" preference,
 * saves a passed one, sets the Authorization request header and by default notifies listeners.
 * unLogin clears the stored keys, the module and the header, then notifies. LifecycleOwner
 * listeners remove themselves when destroyed.
 */
package com.ixlebex.baselibrary.user

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.obvavo.watermelon.request.HttpRequestHelper
import com.obvavo.watermelon.util.LogUtils

object LoginDataEnum {
    var userModule: UserModule? = null
        /**
         * JvmName renames the generated getter so it does not clash on the JVM with the explicit
         * getUserModule below; the other renamed getters do the same.
         */
        @JvmName("userModuleValue") get

    /**
     * 登录状态，userModule是否为null
     */
    val isLogin: Boolean
        @JvmName("isLoginValue") get() = userModule != null

    val displayName: String
        get() = if (userModule?.phone.isNullOrBlank()) {
            email
        } else {
            "+${userModule?.country_code}${" "}${phone}"
        }

    val token: String @JvmName("tokenValue") get() = userModule?.token ?: ""

    val phone: String @JvmName("phoneValue") get() = userModule?.phone ?: ""

    /**
     * With no user set this is the string "null", because toString is called on a null Int.
     */
    val areaCode: String @JvmName("areaCodeValue") get() = userModule?.country_code.toString()

    val email: String get() = userModule?.email ?: ""

    val id: Int @JvmName("idValue") get() = userModule?.id ?: 0

    val displayUID: CharSequence
        /**
         * An MD5 hex digest is 32 characters, so this keeps the first 10; when logged out it
         * hashes "0".
         */
        @JvmName("displayUIDValue") get() = EncryptUtils.encryptMD5ToString(id.toString()).let {
            if (it.length > 10) {
                it.subSequence(0, 10)
            } else {
                it
            }
        }

    val uniqueId: String
        /**
         * A logged-in user with a positive id is identified by that id; otherwise, id 0 included,
         * the device id is used.
         */
        @JvmName("uniqueIdValue") get() = if (isLogin && id > 0) {
            id.toString()
        } else {
            DeviceUtils.getUniqueDeviceId()
        }

    // Callers read these values both as properties and through getters.
    fun getUserModule(): UserModule? = userModule
    fun isLogin(): Boolean = isLogin
    fun getToken(): String = token
    fun getPhone(): String = phone
    fun getAreaCode(): String = areaCode
    fun getId(): Int = id
    fun getDisplayUID(): CharSequence = displayUID
    fun getUniqueId(): String = uniqueId

    //=====================login status===================

    /**
     * userModule为null时，使用本地保存的数据赋值到userModule中
     */
    fun login(
        userModule: UserModule?,
        postLogin: Boolean = true
    ) {
        // The parameter shadows the property here: a null argument restores the saved JSON, and if
        // parsing yields null the elvis return exits before the module, header or listeners
        // change.
        this.userModule = userModule ?: (PreferencesUtils.getString("loginData").let {
            try {
                JSON.parseObject(if (it.isNullOrEmpty()) "" else it, UserModule::class.java)
            } catch (e: JSONException) {
                JSON.parseObject("", UserModule::class.java)
            }
        } ?: return)

        // Only a module passed in is written back; a restored one is left as stored.
        if (userModule != null) {
            PreferencesUtils.put("loginData", userModule)
        }

        HttpRequestHelper.addHead("Authorization", HttpTokenUtils.getToken())

        // Pass postLogin false to set the user without calling listeners.
        if (postLogin){
            postChange()
        }
    }

    /**
     * 退出登录
     */
    fun unLogin() {
        PreferencesUtils.remove("jccloud_token_data")
        // The saved data is removed as well as the in-memory module, so a later login(null) cannot
        // restore this user.
        PreferencesUtils.remove("loginData")
        userModule = null
        HttpRequestHelper.removeHead("Authorization")
        postChange()
    }

    private val loginStatusChangeListeners = mutableListOf<LoginStatusChangeListener>()

    private fun postChange() {
        loginStatusChangeListeners.forEach {
            it.loginStatusChange(isLogin)
        }
    }

    interface LoginStatusChangeListener {
        fun loginStatusChange(isLogin: Boolean)
    }

    fun registerChange(loginStatusChangeListener: LoginStatusChangeListener?) {
        // Null and already registered listeners are ignored, so each listener is called at most
        // once per change.
        if (loginStatusChangeListener != null && !loginStatusChangeListeners.contains(loginStatusChangeListener)) {
            if (loginStatusChangeListener is LifecycleOwner) {
                (loginStatusChangeListener).lifecycle.addObserver(object : LifecycleObserver {

                    // On ON_DESTROY the observer detaches itself and drops the listener, so no
                    // unregisterChange call is needed.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        LogUtils.d("registerChange")
                        (loginStatusChangeListener as LifecycleOwner).lifecycle.removeObserver(this)
                        if (loginStatusChangeListeners.contains(loginStatusChangeListener)) {
                            loginStatusChangeListeners.remove(loginStatusChangeListener)
                        }
                    }
                })
            }
            loginStatusChangeListeners.add(loginStatusChangeListener)
        }
    }

    fun unregisterChange(loginStatusChangeListener: LoginStatusChangeListener) {
        if (loginStatusChangeListeners.contains(loginStatusChangeListener)) {
            loginStatusChangeListeners.remove(loginStatusChangeListener)
        }
    }

    /**
     * The block runs only when a user is set; otherwise the login dialog is shown and the block is
     * not kept for later.
     */
    inline fun loginCheck(context: AppCompatActivity, listener: () -> Unit) {
        LogUtils.d("registerChange()")
        if (isLogin) {
            listener()
        } else {
            CustomDialog.showLoginDialog(context)
        }
    }
}
