/*
 * Resolves a scanned code to a template. The first local match is returned only when it can be
 * edited and there is no network. Every other case queries the cloud through
 * CloudTemplateResponseListener.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.templatecoordinator.module.TemplateRequest
import melon.south.com.baselibrary.local.module.TemplateModule

//本地的模板信息
suspend fun getCloudTemplateByScanCodeTask(oneCode: String, listener: (isSuccess: Boolean, body: TemplateModule?, errorMessage: String?) -> Unit, getDetail: Boolean) {
    val list = TemplateSyncLocalUtils.getCloudTemplateByScanCodeFromLocal(oneCode)
    //有模板，且云模板可以编辑，且没有网络
    if (list.isNotEmpty() && list.first().canEdit() && !NetworkUtils.isConnected()) {
        listener(true, list.first(), null)
    } else {
        TemplateRequest.getCloudTemplateByScanCode(oneCode, CloudTemplateResponseListener(getDetail, listener))
    }
}
