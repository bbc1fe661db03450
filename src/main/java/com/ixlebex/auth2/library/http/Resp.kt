/*
 * Holds one response's status code, payload text, message and error text.
 */
package com.ixlebex.auth2.library.http

data class Resp(
    var code: Int,
    var data: String = "",
    var message: String,
    var error: String
)
