/*
 * Registers BuriedServiceImpl with IxlebexServiceFactory as the IBuriedService implementation.
 */
package melon.south.com.baselibrary.innerservice

import com.ixlebex.appframework_library.messagebus.StaticInterface
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.servicelibrary.buried.IBuriedService

/**
 * Description:本module内部，注册Service
 */
class BaseLibraryServiceRegister :StaticInterface
{

    companion object {
        /**
         * Runs once, when the class is initialized, so the registration happens only after
         * something loads this class.
         */
        init {
            IxlebexServiceFactory.registerService(IBuriedService::class.java,BuriedServiceImpl::class.java)
        }
    }
}
