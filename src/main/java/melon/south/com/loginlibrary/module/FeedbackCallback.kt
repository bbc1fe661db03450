/*
 * Reports through an optional Boolean callback whether a feedback submission got a successful
 * reply. The body is ignored, and errors give false without showing anything to the user.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class FeedbackCallback(val listener: ((Boolean) -> Unit)?) : JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        listener?.invoke(true)
    }


    override fun onError(response: Response<String>) {
        listener?.invoke(false)
    }
}
