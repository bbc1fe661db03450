/*
 * Event that carries a TemplateModule to sync locally; templateId defaults to the module's id.
 */
package melon.south.com.baselibrary.eventbus

import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * 模板同步到本地
 */
class TemplateSyncEvent(val templateModule: TemplateModule,val templateId: String = templateModule.id,val isGetDetailSync : Boolean = false) {

    var isSave = false
}
