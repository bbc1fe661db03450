/*
 * Base fragment for the "my" template list that applies personal template sync events from
 * EventBus to the subclass's adapter. init registers the fragment and onDestroy unregisters it, so
 * events arrive only between those two calls. Create events go to templateCreateSync, while update
 * and delete events find the row by id in getAdapter()'s data and replace or remove it.
 * showLoading and dismissLoading forward to the host activity only when that activity is a
 * BaseRootActivity.
 */
package melon.south.com.templatelibrary.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform

import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.util.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的中的模板列表
 */
abstract class BaseTemplateForMyFragment : BaseFragment() {

    /**
     * A subclass that overrides init without calling super never registers and so receives no
     * events.
     */
    override fun init(view: View) {
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * The subclass decides where a newly synced template is placed. It is called on the main
     * thread.
     */
    abstract fun templateCreateSync(templateModule : TemplateModule)

    /**
     * With this default null, update and delete events return early and change nothing.
     */
    open  fun getAdapter():BaseQuickAdapter<TemplateModule,BaseViewHolder>?{
        return null
    }

    /**
     * Does nothing when the fragment has no activity or the host is not a BaseRootActivity. Any
     * exception is printed, not rethrown.
     */
    fun showLoading() {
        try {
            val nmActivity = activity
            if (nmActivity is BaseRootActivity) {
                nmActivity.showLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissLoading() {
        try {
            val nmActivity = activity
            if (nmActivity is BaseRootActivity) {
                nmActivity.dismissLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //local listener
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        // Runs on the main thread, so the adapter can be changed directly. Only the three personal
        // sync types are handled. Empty data, unparsable JSON or a missing ixlebexTemplate end the
        // handler silently.
        event.apply {
            if(eventType == "CreatePersonalTemplateSync" || eventType == "DeletePersonalTemplateSync" ||
                    eventType == "UpdatePersonalTemplateSync" ){
                val eventData: String? =  this.eventData
                if(eventData.isNullOrEmpty()){
                    return
                }
                val templateSyncData: TemplateSyncData = TemplateSyncData.fromJson(eventData)
                        ?: return
                // The module is converted before branching, so every event type, delete included,
                // needs ixlebexTemplate to go on.
                val templateModule = TemplateModuleTransform.templateModuleLocalToTemplateModule(
                        templateSyncData.ixlebexTemplate ?: return
                )
                when(eventType){
                    "CreatePersonalTemplateSync"->{  //新增
                        templateCreateSync(templateModule)
                    }
                    "UpdatePersonalTemplateSync"->{ //更新
                        getAdapter()?:return
                        getAdapter()?.data?:return
                        // Update matches rows on templateSyncData.templateId, while delete below
                        // matches on the converted module's id.
                        val oldIndex = getAdapter()?.data?.indexOfFirst { it.id == templateSyncData.templateId }
                        // indexOfFirst gives -1 when no row matches, so a template that is not in
                        // this list leaves the adapter untouched.
                        if(oldIndex == null || oldIndex < 0){
                            return
                        }
                        // Replaces the row in place at the same position.
                        getAdapter()?.setData(oldIndex,templateModule)
                    }
                    "DeletePersonalTemplateSync"->{ //删除
                        getAdapter()?: return
                        getAdapter()?.data?:return
                        val oldIndex = getAdapter()?.data?.indexOfFirst { it.id == templateModule.id }
                        if(oldIndex == null || oldIndex < 0){
                            return
                        }
                        getAdapter()?.remove(oldIndex)
                    }
                }
            }
        }
    }

}
