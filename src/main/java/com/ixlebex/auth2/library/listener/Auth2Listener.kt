package com.ixlebex.auth2.library.listener

/**
 * Events of one platform authorization: start, the result map or a failure, cancel, end.
 */
interface Auth2Listener {
    fun onAuth2Start()
    fun onAuth2Success(result: MutableMap<String, String>)
    fun onAuth2Fail(errorCode: Int, errorMsg: String)
    fun onCancel()
    fun onAuth2End()
}
