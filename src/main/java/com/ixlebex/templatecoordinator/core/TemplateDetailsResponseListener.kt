/*
 * Handles the response for a template's details. On success it picks either the caller's local
 * template or the fetched body, stores and syncs the body as the flags ask, and may download
 * missing fonts. It then reports to the listener on the main thread. Saving, image writing and
 * messaging run on the IO dispatcher inside withContext, so the listener is called only after they
 * finish. The listener gets (true, module, null) for an editable template and (false, null, code)
 * otherwise. Errors pass the server message through, or "app01160" when the message is empty.
 */
package com.ixlebex.templatecoordinator.core

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory

open class TemplateDetailsResponseListener(
        val listener: (Boolean, TemplateModule?, String?) -> Unit,
        val localTemplate: TemplateModule?,
        val isShare: Boolean,
        val isPersonalTemplate: Boolean,
        val needPostEvent: Boolean,
        val needLoadFonts: Boolean,
) : JCTResponseListener<TemplateModule> {

    override fun onSuccess(body: TemplateModule) {
        GlobalScope.launch(Dispatchers.Main) {
            val templateModule = withContext(Dispatchers.IO) {
                // A body with a blank id is replaced by localTemplate when one is supplied, and
                // then nothing is saved, written or sent.
                val module = if (localTemplate != null && body.id.isNullOrBlank()){
                    localTemplate
                }else {
                    // Shared templates skip the database insert, and writeModuleImg receives false
                    // for them.
                    if (!isShare) {
                        DaoFactory.templateModuleDao().insertOrReplace(body)
                    }
                    TemplateSyncLocalUtils.writeModuleImg(body, !isShare)
                    if (!body.canEdit()) {
                        TemplateSyncLocalUtils.writeModuleImg(body, !isShare)
                    }
                    if (body.canEdit()) {
                        body.local_type = -1
                    }
                    //判断是否需要主动发送修改消息
                    if (isPersonalTemplate) {
                        if(needPostEvent){
                            TemplateSyncLocalUtils.sendUpdatePersonalTemplateMessage(body)
                        }
                    } else {
                        TemplateSyncLocalUtils.sendUpdateCloudTemplateMessage(body)
                    }
                    body
                }

                if(needLoadFonts && NetworkUtils.isConnected()){
                    val checkNotDownloadFontCodes = module.toTemplateModuleLocal().checkNotDownloadFontCodes()
                    if(checkNotDownloadFontCodes.isNotEmpty()){
                        FontUtils.downloadFonts(checkNotDownloadFontCodes)
                    }
                }
                module
            }
            if (templateModule.canEdit()) {
                LogUtils.eTag("toDraw", "load templateDetail success")
                listener(true, templateModule, null)
            } else {
                listener(false, null, "app01160")
            }
        }
    }

    override fun onError(message: String) {
        if (message.length > 0) listener(false, null, message)
        else listener(false, null, "app01160")
    }
}
