/*
 * Registers PrintServiceImpl as the implementation of IPrintService with IxlebexServiceFactory, in
 * a companion init block that runs when the class is first initialized.
 */
package com.melbebex.print.draw.service

import com.ixlebex.appframework_library.messagebus.StaticInterface
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.servicelibrary.print.IPrintService

/**
 * 打印模块服务注册类
 */
class PrintLibraryServiceRegister : StaticInterface {

    companion object{
        init {
            IxlebexServiceFactory.registerService(
                IPrintService::class.java,
                PrintServiceImpl::class.java
            )
        }
    }

}
