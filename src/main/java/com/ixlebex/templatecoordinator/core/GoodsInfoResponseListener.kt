/*
 * Handles a goods-info response. If the response carries template_info, that template's images are
 * written on the IO dispatcher, then its local_type is set to -1. After that, the callback gets
 * the whole body on the main thread. Errors pass the message on with no body.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.listener.JCTResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.module.TemplateExampleModuleNew

//处理商品信息
open class GoodsInfoResponseListener(private val listener: (isSuccess: Boolean, body: TemplateExampleModuleNew?, errorMessage: String?) -> Unit) :
    JCTResponseListener<TemplateExampleModuleNew> {
    override fun onSuccess(body: TemplateExampleModuleNew) {
        GlobalScope.launch(Dispatchers.Main) {
            body.template_info?.let {
                withContext(Dispatchers.IO) {
                    //写入图片
                    TemplateSyncLocalUtils.writeModuleImg(it, false)
                }
                it.local_type = -1
            }
            listener(true, body, null)
        }
    }

    override fun onError(message: String) {
        listener(false, null, message)
    }
}
