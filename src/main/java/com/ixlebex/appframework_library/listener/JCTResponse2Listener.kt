/*
 * Defines callbacks that deliver either a typed result body or an error code with a message.
 */
package com.ixlebex.appframework_library.listener

interface JCTResponse2Listener<T> {
    fun onSuccess(body: T)
    fun onError(code: Int, message: String)
}
