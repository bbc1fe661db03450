/*
 * Registers LoginServiceImpl as the ILoginService implementation in IxlebexServiceFactory from a
 * companion init block, so it runs once, when the class is first initialized.
 */
package melon.south.com.loginlibrary.service

import com.ixlebex.appframework_library.messagebus.StaticInterface
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.servicelibrary.login.ILoginService

class LoginLibraryServiceRegister : StaticInterface {
    companion object {
        init {
            IxlebexServiceFactory.registerService(ILoginService::class.java, LoginServiceImpl::class.java)
        }
    }
}
