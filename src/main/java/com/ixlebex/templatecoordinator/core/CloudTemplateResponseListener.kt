/*
 * Converts a cloud template response into a local TemplateModule and hands it to the callback.
 * onSuccess turns the body into a TemplateModuleLocal, then into a TemplateModule. If getDetail is
 * set, a main-thread coroutine first writes the module's images on the IO dispatcher and only then
 * calls the callback. Otherwise the callback runs at once. onError forwards the message with no
 * module.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.TemplateModuleR
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.local.module.TemplateModule

//请求云模板
class CloudTemplateResponseListener(private val getDetail: Boolean, private val listener: (isSuccess: Boolean, body: TemplateModule?, errorMessage: String?) -> Unit) :
    JCTResponseListener<TemplateModuleR> {
    override fun onSuccess(body: TemplateModuleR) {
        if (body != null) {
            val local: TemplateModuleLocal = TemplateModuleR.convert(body)
            val templateModule = TemplateModuleTransform.templateModuleLocalToTemplateModule(local)
            if (getDetail) {
                GlobalScope.launch(Dispatchers.Main) {
                    //在IO线程处理模板详情
                    val module = withContext(Dispatchers.IO) {
                        // The images are written with false as the flag. The callback on Main
                        // waits for this write to finish.
                        TemplateSyncLocalUtils.writeModuleImg(templateModule, false)
                        templateModule
                    }
                    listener(true, module, null)
                }
            } else {
                listener(true, templateModule, null)
            }
        } else {
            // A null body is reported as a failure, with a fixed error code in place of a message.
            listener(false, null, "app00321")
        }
    }

    override fun onError(message: String) {
        listener(false, null, message)
    }
}
