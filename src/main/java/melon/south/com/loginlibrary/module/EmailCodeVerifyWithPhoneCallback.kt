/*
 * Maps the email-code check that goes with a phone to an optional Boolean callback. Success gives
 * true whatever the body holds, and an error is shown as a toast and gives false.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.baselibrary.util.ToastUtils

class EmailCodeVerifyWithPhoneCallback(val listener: ((Boolean) -> Unit)?) : JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        listener?.invoke(true)
    }


    override fun onError(error: Response<String>) {
        ToastUtils.showToast(error.errorMessage())
        listener?.invoke(false)
    }
}
