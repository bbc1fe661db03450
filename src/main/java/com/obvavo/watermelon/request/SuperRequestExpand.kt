/*
 * Executes the given SuperRequest objects in list order inside a coroutine on the main dispatcher,
 * sending each result as text or each exception to the callback, then calls onComplete once.
 */
package com.obvavo.watermelon.request

import com.obvavo.watermelon.listener.HttpRequestCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SuperRequestExpand {
    /**
     * 描述：按先后顺序将每个请求执行完毕，并在所有请求执行完毕后回调
     * @param requests 请求集合
     * @param callBack 请求回调接口
     */
    fun request(requests: ArrayList<SuperRequest>, callBack: HttpRequestCallBack) {
        GlobalScope.launch(Dispatchers.Main) {
            for (request in requests) {
                // A failed request reports onFailed and becomes null, so the loop moves on to the
                // next request, and onComplete still runs even if every request failed.
                val result = try {
                    request.getResult().toString()
                } catch (e: Exception) {
                    callBack.onFailed(e)
                    null
                }
                if (result != null) {
                    callBack.onSuccessfully(result)
                }
            }
            callBack.onComplete()
        }
    }
}
