/*
 * Keeps a template list in step with local and sync events by mapping each callback onto the
 * adapter that subclasses return from getAdapter. Local creates are passed to addData with
 * position 0. Updates and the create sync find the row whose id matches and replace it through
 * replateDate. Local deletes and detail syncs remove the matched row. When getAdapter returns null
 * or no id matches, each handler does nothing.
 */
package melon.south.com.baselibrary.base

import com.obvavo.watermelon.base.SuperRecyclerAdapter

import melon.south.com.baselibrary.local.module.TemplateModule

abstract class BaseTemplateListActivity: BaseActivity(),ITemplateSyncListener {

    open fun getAdapter(): SuperRecyclerAdapter<TemplateModule>? =null

    /**
     * Both example callbacks are left empty, so example templates never change the list.
     */
    override fun onCreateExampleSync(templateModule: TemplateModule?) {

    }

    override fun onLocalCreate(templateModule: TemplateModule) {
        getAdapter()?.addData(templateModule,0)
    }

    override fun onCreateSync(oldId: String, templateModule: TemplateModule) {
        // The row is matched on the old id, so a template whose id changed during sync replaces
        // its earlier entry in place instead of being added again.
        val pair = getAdapter()?.data?.withIndex()?.find { it.value.id == oldId }
        val index = pair?.component1()
        index?:return
        getAdapter()?.replateDate(templateModule,index)
    }

    override fun onUpdateExampleSync(templateModule: TemplateModule?) {

    }

    override fun onLocalUpdate(templateModule: TemplateModule) {
        val pair = getAdapter()?.data?.withIndex()?.find { it.value.id == templateModule.id }
        val index = pair?.component1()
        index?:return
        getAdapter()?.replateDate(templateModule,index)
    }

    override fun onUpdateSync(templateModule: TemplateModule) {
        val pair = getAdapter()?.data?.withIndex()?.find { it.value.id == templateModule.id }
        val index = pair?.component1()
        index?:return
        getAdapter()?.replateDate(templateModule,index)
    }

    override fun onLocalDelete(id: String) {
        val pair = getAdapter()?.data?.withIndex()?.find { it.value.id == id }
        val index = pair?.component1()
        index?:return
        getAdapter()?.removeDate(index)
    }

    override fun onDetailsSync(templateModule: TemplateModule) {
        val pair = getAdapter()?.data?.withIndex()?.find { it.value.id == templateModule.id }
        val index = pair?.component1()
        index?:return
        getAdapter()?.removeDate(index)
    }
}
