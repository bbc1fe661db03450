/*
 * Base fragment for industry template lists that handles template sync callbacks by writing the
 * template's id and local_type (plus oldId on create sync) to the debug log and changes nothing
 * else. Subclasses supply the list adapter through getAdapter. Local delete does nothing, and the
 * two example-sync callbacks accept null and skip logging when they get it.
 */
package melon.south.com.templatelibrary.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvavo.watermelon.util.LogUtils

import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.base.ITemplateSyncListener
import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * 工业上下文
 */
abstract class BaseTemplateByIndustryFragment : BaseFragment(),ITemplateSyncListener {

    /**
     * Subclasses return the adapter that holds the TemplateModule rows, or null when they have
     * none.
     */
    abstract fun getAdapter(): BaseQuickAdapter<TemplateModule, BaseViewHolder>?

    override fun onLocalCreate(templateModule: TemplateModule){
        LogUtils.d("onLocalCreate() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
    }

    override fun onCreateSync(oldId: String, templateModule: TemplateModule) {
        LogUtils.d("onCreateSync() id= ${templateModule.id} ,oldId = ${oldId} ,localtype = ${templateModule.local_type}")
    }

    override fun onLocalUpdate(templateModule: TemplateModule){
        LogUtils.d("onLocalUpdate() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
    }

    override fun onUpdateSync(templateModule: TemplateModule) {
        LogUtils.d("onUpdateSync() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
    }

    /**
     * Empty on purpose here; a subclass must override it to react to deletions.
     */
    override fun onLocalDelete(id: String){}

     /**
      * apply runs only for a non-null module, so a null example produces no log line.
      */
     override fun onCreateExampleSync(templateModule: TemplateModule?){
         templateModule?.apply{
             LogUtils.d("onCreateExampleSync() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
         }
    }
    override fun onUpdateExampleSync(templateModule: TemplateModule?) {
        templateModule?.apply{
            LogUtils.d("onUpdateExampleSync() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
        }
    }

    override fun onDetailsSync(templateModule: TemplateModule){
        LogUtils.d("onDetailsSync() id= ${templateModule.id} ,localtype = ${templateModule.local_type}")
    }
}
