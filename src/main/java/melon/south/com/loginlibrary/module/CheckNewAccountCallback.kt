/*
 * Reports the server's answer to a new-account check through an optional Boolean callback. On
 * error it shows the message as a toast and reports false, so a failed request looks the same as a
 * negative answer.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.baselibrary.util.ToastUtils

class CheckNewAccountCallback(val listener: ((Boolean) -> Unit)?) : JsonCallback<Boolean>() {

    override fun onSuccess(response: Response<Boolean>) {
        listener?.invoke(response.body())
    }


    override fun onError(error: Response<Boolean>) {
        ToastUtils.showToast(error.errorMessage())
        listener?.invoke(false)
    }
}
