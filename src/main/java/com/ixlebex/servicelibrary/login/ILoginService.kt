package com.ixlebex.servicelibrary.login

/**
 * Login service offered by the login library (registered by LoginLibraryServiceRegister).
 * Each listener receives the user as JSON, or "" on failure.
 */
interface ILoginService {

    fun getUserInfo(listener: ((String) -> Unit)? = null)

    fun updateUserInfoSingle(listener: ((userJson: String) -> Unit)? = null)

    fun freshUserInfo(listener: ((userJson: String) -> Unit)? = null)
}
