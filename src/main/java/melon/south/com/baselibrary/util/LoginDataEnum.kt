/*
 * Holds the current user session in memory, restores it from preferences, and notifies registered
 * listeners whenever it changes. login stores or reloads the user, sets the Authorization header
 * and then notifies. unLogin clears stored data and the header before notifying. loginCheck runs
 * an action only for a logged-in user.
 */
package melon.south.com.baselibrary.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.obvavo.watermelon.request.HttpRequestHelper
import com.obvavo.watermelon.util.LogUtils
import melon.south.com.baselibrary.module.UserModule

object LoginDataEnum {
    /**
     * A null value means logged out, and isLogin reads only this field.
     */
    var userModule: UserModule? = null

    private val loginStatusChangeListeners = ArrayList<LoginStatusChangeListener>()

    val isLogin: Boolean
        get() = userModule != null

    /**
     * Returns an empty string when logged out, as getPhone does, while getId returns 0.
     */
    fun getToken(): String {
        return userModule?.token ?: ""
    }

    fun getPhone(): String {
        return userModule?.phone ?: ""
    }

    fun getId(): Int {
        return userModule?.id ?: 0
    }

    fun login(data: UserModule?) {
        // Without new data, restore the previously stored login
        val userData = data ?: run {
            val loginData = PreferencesUtils.getString("loginData")
            try {
                JSON.parseObject(if (loginData.isNullOrEmpty()) "" else loginData, UserModule::class.java)
            } catch (e: JSONException) {
                JSON.parseObject("", UserModule::class.java)
            } ?: return
        }
        if (data != null) {
            // Only fresh data is persisted, so a restore never rewrites what it just read.
            PreferencesUtils.put("loginData", data)
        }
        userModule = userData
        // The header value comes from HttpTokenUtils, not from userData.token.
        val token = HttpTokenUtils.getToken()
        HttpRequestHelper.addHead("Authorization", token)
        postChange()
    }

    fun unLogin() {
        // Removing both keys means a later login(null) finds no stored user to restore.
        PreferencesUtils.remove("jccloud_token_data")
        PreferencesUtils.remove("loginData")
        userModule = null
        HttpRequestHelper.removeHead("Authorization")
        postChange()
    }

    private fun postChange() {
        // Listeners run synchronously in registration order and all receive the same state.
        loginStatusChangeListeners.forEach {
            it.loginStatusChange(isLogin)
        }
    }

    fun registerChange(loginStatusChangeListener: LoginStatusChangeListener?) {
        if (loginStatusChangeListener == null) return
        // Duplicates are ignored, so each listener is notified once per change.
        if (loginStatusChangeListeners.contains(loginStatusChangeListener)) return
        if (loginStatusChangeListener is LifecycleOwner) {
            // Drop the listener once its lifecycle ends
            (loginStatusChangeListener as LifecycleOwner).lifecycle.addObserver(
                object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        loginStatusChangeListeners.remove(loginStatusChangeListener)
                    }
                }
            )
        }
        // Listeners that are not lifecycle owners stay until unregisterChange is called.
        loginStatusChangeListeners.add(loginStatusChangeListener)
    }

    fun unregisterChange(loginStatusChangeListener: LoginStatusChangeListener) {
        if (loginStatusChangeListeners.contains(loginStatusChangeListener)) {
            loginStatusChangeListeners.remove(loginStatusChangeListener)
        }
    }

    /**
     * When logged out, the login dialog is shown and the action is neither run nor queued.
     */
    fun loginCheck(context: AppCompatActivity, listener: () -> Unit) {
        LogUtils.d("registerChange()")
        if (isLogin) {
            listener()
        } else {
            CustomDialog.showLoginDialog(context)
        }
    }

    interface LoginStatusChangeListener {
        fun loginStatusChange(isLogin: Boolean)
    }
}
