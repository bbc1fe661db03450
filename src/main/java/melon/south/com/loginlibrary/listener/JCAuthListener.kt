/*
 * Gives every Auth2Listener callback an empty default body, so implementers override only the auth
 * events they need.
 */
package melon.south.com.loginlibrary.listener

import com.ixlebex.auth2.library.listener.Auth2Listener

interface JCAuthListener: Auth2Listener {
    override fun onAuth2Start() {}
    override fun onAuth2End() {}
    override fun onAuth2Fail(errorCode: Int, errorMessage: String) {}
    override fun onAuth2Success(map: Map<String, String>) {}
    override fun onCancel() {}
}
