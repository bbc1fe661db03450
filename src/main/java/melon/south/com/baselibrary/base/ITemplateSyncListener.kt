package melon.south.com.baselibrary.base

import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * Told when a template changes locally and when a change has reached the server.
 */
interface ITemplateSyncListener {
    fun onLocalCreate(templateModule: TemplateModule)

    fun onLocalDelete(id: String)

    fun onLocalUpdate(templateModule: TemplateModule)

    fun onCreateSync(oldId: String, templateModule: TemplateModule)

    fun onUpdateSync(templateModule: TemplateModule)

    fun onDetailsSync(templateModule: TemplateModule)

    fun onCreateExampleSync(templateModule: TemplateModule?)

    fun onUpdateExampleSync(templateModule: TemplateModule?)
}
