/*
 * Base application whose onCreate initializes SuperUtils and CommParamsInterceptorUtil, stores
 * itself in the static application field, registers the lifecycle hook, then calls the subclass
 * init() last.
 */
package com.obvavo.watermelon.base

import com.ixlebex.appframework_library.BaseApplication
import com.obvavo.watermelon.request.CommParamsInterceptorUtil
import com.obvavo.watermelon.util.SuperUtils

/**
 * Description: 在Application的onCreate()中进行初始化等操作
 */
abstract class SuperApplication : BaseApplication(){


    override fun onCreate() {
        super.onCreate()

        SuperUtils.init(this)
        CommParamsInterceptorUtil.init(this)
        application = this
        registerActivityLifecycleForDms()
        init()

    }

    /**
     * 子类的初始化操作
     */
    abstract fun init()

    companion object{
        // Unset until onCreate runs; reading it earlier throws.
        lateinit var application: SuperApplication
    }
    var count: Int = 0


}
