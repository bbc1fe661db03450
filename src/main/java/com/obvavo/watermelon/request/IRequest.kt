package com.obvavo.watermelon.request

import com.obvavo.watermelon.listener.HttpRequestCallBack

/**
 * A request that can be sent, its result handed to the callback.
 */
interface IRequest {
    fun request(callBack: HttpRequestCallBack)
}
