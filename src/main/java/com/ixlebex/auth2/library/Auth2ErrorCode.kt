package com.ixlebex.auth2.library

/**
 * Codes in the sign-in server's answers.
 */
object Auth2ErrorCode {
    const val AUTH2_SUCCESS = 200
}
