/*
 * Registers this module's template sync and image upload implementations with
 * IxlebexServiceFactory when the companion object is initialized.
 */
package com.ixlebex.templatecoordinator.service

import com.ixlebex.appframework_library.messagebus.StaticInterface
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.servicelibrary.templatecoordinator.ITemplateSyncService
import com.ixlebex.servicelibrary.templatecoordinator.IUploadImageService

class TemplateCoordinatorServiceRegister:StaticInterface {
    companion object {
        /**
         * Runs once per class initialization, so each interface is registered a single time.
         */
        init {
            IxlebexServiceFactory.registerService(ITemplateSyncService::class.java,TemplateSyncServiceImpl::class.java)
            IxlebexServiceFactory.registerService(IUploadImageService::class.java,UploadImageServiceImpl::class.java)
        }
    }
}
