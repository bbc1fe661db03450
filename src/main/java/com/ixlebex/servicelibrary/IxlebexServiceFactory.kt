/*
 * Maps service interfaces to implementation classes registered at runtime and hands out one lazily
 * created instance per interface. registerService must run before the matching property is read.
 * Each property and its nullable getter go through getService, which builds the instance by
 * reflection on first use and reuses it afterwards.
 */
package com.ixlebex.servicelibrary

import com.ixlebex.servicelibrary.buried.IBuriedService
import com.ixlebex.servicelibrary.login.ILoginService
import com.ixlebex.servicelibrary.print.IPrintService
import com.ixlebex.servicelibrary.templatecoordinator.ITemplateSyncService
import com.ixlebex.servicelibrary.templatecoordinator.IUploadImageService

object IxlebexServiceFactory {

    /**
     * Interface class mapped to the implementation class given to registerService.
     */
    private val mServiceProxyMap = mutableMapOf<Class<*>, Class<*>>()
    /**
     * Instances already built, keyed by interface class. Once an entry exists, a later
     * registerService call for that interface does not replace it.
     */
    private val mServiceMap = mutableMapOf<Class<*>, Any>()

    fun registerService(interfaceClass: Class<*>, serviceClass: Class<*>) {
        mServiceProxyMap[interfaceClass] = serviceClass
    }


    val templateSyncService: ITemplateSyncService
        /**
         * Renaming the getter keeps its JVM name apart from the explicit getTemplateSyncService
         * function below.
         */
        @JvmName("templateSyncService") get() = getService(ITemplateSyncService::class.java)

    fun getTemplateSyncService(): ITemplateSyncService? = templateSyncService

    val uploadImageService: IUploadImageService
        @JvmName("uploadImageService") get() = getService(IUploadImageService::class.java)

    fun getUploadImageService(): IUploadImageService? = uploadImageService

    val printService: IPrintService
        get() = getService(IPrintService::class.java)

    val loginService: ILoginService
        @JvmName("loginService") get() = getService(ILoginService::class.java)

    fun getLoginService(): ILoginService? = loginService

    val buriedService: IBuriedService
        @JvmName("buriedService") get() = getService(IBuriedService::class.java)

    fun getBuriedService(): IBuriedService? = buriedService

    private fun <T> getService(clazz: Class<T>): T {
        var result: Any? = null
        try {
            val serviceClass = mServiceProxyMap[clazz]
            if (serviceClass != null) {
                // instances are cached by interface class
                var inst = mServiceMap[clazz]
                if (inst == null) {
                    // This needs a no-arg constructor that reflection can reach. If it throws, the
                    // catch leaves result null.
                    inst = serviceClass.newInstance()
                }
                mServiceMap[clazz] = inst!!
                result = inst
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result as T

    }


}
