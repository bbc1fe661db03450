/*
 * Gives template screens a base class that implements every ITemplateSyncListener callback as
 * empty, so a subclass overrides only the local or sync events it needs.
 */
package melon.south.com.templatelibrary.activity

import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.base.ITemplateSyncListener
import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * 功能：模板库的Activity基类
 */
open abstract class BaseTemplateActivity : BaseActivity(), ITemplateSyncListener {

    override fun onLocalCreate(templateModule: TemplateModule) {
    }

    override fun onLocalDelete(id: String) {
    }

    override fun onLocalUpdate(templateModule: TemplateModule) {
    }

    /**
     * This callback gets an old id along with the module, and the default ignores both.
     */
    override fun onCreateSync(oldId: String, templateModule: TemplateModule) {
    }

    override fun onUpdateSync(templateModule: TemplateModule) {
    }

    override fun onDetailsSync(templateModule: TemplateModule) {
    }

    /**
     * Both example callbacks take a nullable module, so overrides must handle null.
     */
    override fun onCreateExampleSync(templateModule: TemplateModule?) {
    }

    override fun onUpdateExampleSync(templateModule: TemplateModule?) {
    }
}
