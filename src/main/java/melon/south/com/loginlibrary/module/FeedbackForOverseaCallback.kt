/*
 * Reports through an optional Boolean callback whether an overseas feedback submission succeeded.
 * The reply body is ignored, and errors give false without any toast.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class FeedbackForOverseaCallback(val listener: ((Boolean) -> Unit)?) : JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        listener?.invoke(true)
    }


    override fun onError(response: Response<String>) {
        listener?.invoke(false)
    }
}
