/*
 * Handles a TemplateModule response. On success it runs prepareRfidModule on the IO dispatcher,
 * then passes the same body to the optional lifecycle listener on the main thread. On error it
 * passes a fresh module instead.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.obvavo.watermelon.listener.OnFragmentLifeCycleListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.local.module.TemplateModule

open class RfidServiceDetailsListener(val listener: OnFragmentLifeCycleListener<TemplateModule?>?): JCTResponseListener<TemplateModule> {

    override fun onSuccess(body: TemplateModule) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                prepareRfidModule(body)
            }
            listener?.callBack(body)
        }
    }

    override fun onError(message: String) {
        val module = TemplateModule().also {
            // Callers can tell this failure result apart from a success by one_code being "-1".
            it.one_code = "-1"
        }
        listener?.callBack(module)
    }
}
