package com.ixlebex.appframework_library.listener

/**
 * Reports a request outcome: the parsed body, or an error message.
 */
interface JCTResponseListener<T> {
    fun onSuccess(body: T)
    fun onError(message: String)
}
