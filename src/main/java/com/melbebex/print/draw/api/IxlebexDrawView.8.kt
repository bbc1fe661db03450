package com.melbebex.print.draw.api

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// This file shows one part of the IxlebexDrawView class. This part handles applying a
// replacement template, handling a template returned from a scanned code, reacting to
// template events, and wiring listeners onto item views.
// Used here, declared in other parts:
//   fun handleClear(z: Boolean) (z has a default value)
//   fun applyData(isReplaceTemplate: Boolean)
//   fun finishAfterSave()
//   fun applyReplaceTemplate(replaceTemplateModuleLocal: TemplateModuleLocal)
//   fun updateMenuBarAndToolbar(selectBarId: Int)
//   fun updateTemplateModule()
//   fun reInitDrawView()
//   fun showLoading()
//   fun showLoading(listener: Runnable)
//   fun dismissLoading()
class IxlebexDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 模板信息
     */
    private lateinit var drawTemplate: TemplateModuleLocal

    /**
     * 原始模板信息
     */
    private var originDrawTemplate: TemplateModuleLocal? = null

    /**
     * 商品信息
     */
    private var goodsInfo = LinkedHashMap<String, String>()

    /**
     * 应用到模板上的商品信息
     */
    private var applyGoodsInfo = LinkedHashMap<String, String>()

    internal lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy
    internal var isActivityIn = false

    internal var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    var mDrawCanvas: DrawCanvas? = null
    internal var mOperateView: DrawOperateView? = null
    private val RESULT_QRCODE_STRING: String
    internal var mContext: AppCompatActivity? = null

    private fun applyChangeTemplate(replaceTemplateModuleLocal: TemplateModuleLocal) {
        // Snapshot of the current template, taken before drawTemplate is reassigned, so its values
        // can be copied onto the replacement.
        val temp = drawTemplate.copy()!!
        val elements = ArrayList<BaseItemModuleEx>()
        elements.addAll(temp.elements)
        if (temp.profile.extrain.goodsCode.length > 0) {
            applyGoodsInfo.clear()
            temp.elements.forEach {
                if (it is TextItemModule) {
                    if (it.fieldName.isNotEmpty() && goodsInfo[it.fieldName] != null) {
                        applyGoodsInfo.remove(it.fieldName)
                    }
                } else if (it is BarcodeItemModule) {
                    if (it.fieldName.isNotEmpty() && goodsInfo[it.fieldName] != null) {
                        applyGoodsInfo.remove(it.fieldName)
                    }
                }
            }
        }

        drawTemplate = replaceTemplateModuleLocal
        if (drawTemplate.profile.extrain.templateType == 1) {
            // This must run before the id is overwritten below, because it records the incoming
            // template's own id as the source of a type-1 template.
            drawTemplate.profile.extrain.sourceId = drawTemplate.id
        }
        // The incoming template brings the rest of its profile, but the current id, type, class,
        // Excel data and page position, element list and goods code are carried over from the
        // snapshot taken above.
        drawTemplate.id = temp.id
        drawTemplate.profile.extrain.templateType = temp.profile.extrain.templateType
        drawTemplate.profile.extrain.templateClass = temp.profile.extrain.templateClass
        drawTemplate.updateExcelInfo(temp.externalData, temp.task, temp.currentPage, temp.totalPage)
        drawTemplate.updateAllElements(elements)
        drawTemplate.profile.extrain.goodsCode = temp.profile.extrain.goodsCode
        drawTemplate.profile.extrain.templateType = temp.profile.extrain.templateType

        drawActivityTitleBarProxy?.replaceTemplateUpdateTitleBar()
        // Rebuild order: the canvas is reinitialised and cleared before the replaced template's
        // data is applied, then the page display is refreshed.
        reInitDrawView()
        handleClear()
        applyData(true)
        drawActivityTitleBarProxy?.updatePageDisplay()
        // Emptied after the rebuild so recorded actions from before the replacement are dropped.
        DrawItemActionManager.clearAllActions()
    }

    private fun handleGetTemplateFromOneCode(data: Intent) {
        val code = data.getStringExtra(RESULT_QRCODE_STRING)
        if (code.isNullOrEmpty()) {
            ToastUtils.showToast("app01197")
        }

        // The loading shown here is dismissed by the "ScanOneCodeGetTemplateSuccess" or
        // "ScanOneCodeGetTemplateFail" event handled in onTemplateEvent.
        showLoading()

        val event = TemplateEvent()
        event.eventType = "ScanCodeGetTemplate"
        event.eventData = code
        EventBus.getDefault().post(event)
    }

    /**
     * Runs on the main thread because every branch touches views or loading dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        when (event.eventType) {
            "SavePersonalTemplateFail" -> {
                val context = mContext
                // Inside DrawActivity the failure is shown as text on its loading dialog;
                // elsewhere the loading is just dismissed.
                if (isActivityIn) {
                    if (context is DrawActivity) {
                        context.showFailLoadingWithText(LanguageUtil.findLanguageString("app01410", context))
                    }
                } else {
                    dismissLoading()
                }
                // eventData, when present, is the message to show the user.
                val data = event.eventData
                if (!data.isNullOrEmpty()) {
                    ToastUtils.showToast(data)
                }
            }
            "SavePersonalTemplateSync" -> {
                // A save counts as done when the server accepted it, or when the device is offline
                // and only the local save could happen; otherwise no success feedback is shown.
                val isReplaceTemplate = when {
                    event.serverSuccess -> true
                    !NetworkUtils.isConnected() -> true
                    else -> false
                }
                if (isReplaceTemplate) {
                    val context = mContext
                    if (isActivityIn) {
                        if (context is DrawActivity) {
                            context.showSucceedLoadingWithText(LanguageUtil.findLanguageString("app00349", context))
                        }
                    } else {
                        dismissLoading()
                    }
                }

                val data = event.eventData
                // Each early return here also skips finishAfterSave.
                if (data.isNullOrEmpty()) return
                val syncData = TemplateSyncData.fromJson(data) ?: return
                val templateData = syncData.ixlebexTemplate?.copy() ?: return
                LogUtils.i("IxlebexDrawView", "save template sync, templateId = ${templateData.id}")
                // Adopt the synced template only when this view holds a new, unsaved template
                // (empty id) or the same template the sync reports, so a sync for another template
                // never overwrites the canvas.
                if (drawTemplate.id.isEmpty() || drawTemplate.id == syncData.templateId) {
                    drawTemplate = templateData
                    // Picture views are matched to synced modules by id so they pick up each
                    // module's localUrl.
                    for (pictureModule in templateData.elements.filterIsInstance<PictureItemModule>()) {
                        val view = findViewById<DrawCanvas?>(R.id.drawCanvas)
                                ?.allItemViews?.filterIsInstance<PictureItemView>()
                                ?.firstOrNull { it.id == pictureModule.id }
                        view?.localUrl = pictureModule.localUrl
                    }
                    updateTemplateModule()
                    // The synced template becomes the new baseline held in originDrawTemplate.
                    originDrawTemplate = drawTemplate.copy()!!
                }
                finishAfterSave()
            }
            "ScanOneCodeGetTemplateSuccess" -> {
                dismissLoading()
                val data = event.eventData
                if (data.isNullOrEmpty()) return
                val templateModuleLocal = TemplateModuleLocal.fromJson(data) ?: return
                LogUtils.i("IxlebexDrawView", "scan one code get template success, templateId = ${templateModuleLocal.id}")
                applyReplaceTemplate(templateModuleLocal)
            }
            "ScanOneCodeGetTemplateFail" -> {
                dismissLoading()
                val data = event.eventData
                if (!data.isNullOrEmpty()) {
                    LogUtils.e("IxlebexDrawView", "scan one code get template fail : $data")
                    ToastUtils.showToast(data)
                }
            }
            "ReplaceTemplate" -> {
                dismissLoading()
                val data = event.eventData
                if (data.isNullOrEmpty()) return
                val templateModuleLocal = TemplateModuleLocal.fromJson(data) ?: return
                applyChangeTemplate(templateModuleLocal)
                // Queued so the location update runs after the current main-thread work, once the
                // rebuilt item views have been through layout.
                mDrawCanvas?.post {
                    mDrawCanvas?.updateItemViewsLocationInfo()
                }
            }
        }

    }

    /**
     * Attaches the shared listeners and returns the same item, so callers can wrap creation in
     * this call.
     */
    private fun <T: BaseItemView> initItemView(itemView: T): T {
        itemView.lifecycleListener = LifecycleListener(itemView)
        itemView.customGestureListener = CustomGestureListener(itemView, this)
        itemView.updateSelectStatusListener = UpdateSelectStatusListener(itemView, this)
        itemView.lockStatusListener = LockStatusListener(itemView)

        if (itemView is ImportHandler) {
            itemView.importExcelListener = object : ImportHandler.OnImportExcelListener {
                override fun handleImportExcel(importWay: Int) {
                    // The import runs through a login action, so it only proceeds for a logged-in
                    // user.
                    LoginUtils.loginDoAction(ImportExcelLoginAction(this@IxlebexDrawView, itemView, importWay))
                }

                override fun updateWithExcelData() {
                    // The operate panel is refreshed only for a single selected item, not in
                    // multi-select mode.
                    if (itemView.isSelected && !drawActivityTitleBarProxy?.selectMoreMode!!) {
                        mOperateView?.updateExcelContentIfNecessary(itemView)
                    }

                    val parent = (itemView.parent as? ItemDecorView) ?: return
                    // Mirroring is redone in a posted task, after the content change has been laid
                    // out.
                    parent.post {
                        parent.rotaByMirror()
                        itemView.relayoutMirrorItem()
                    }
                }

                override fun updateExcelPage() {
                    if (isActivityIn) {
                        drawActivityTitleBarProxy?.updatePageDisplay()
                    } else {
                        // Outside DrawActivity the page display lives on the view proxy, which
                        // must be initialised in that mode.
                        mDrawActivityTitleBarViewProxy.updatePageDisplay()
                    }
                    updateMenuBarAndToolbar(MenuBarItem.EXCEL_IMPORT.ordinal)
                }
            }
        }

        if (itemView is TableItemView) {
            itemView.mergeSplitTableCellListener = object : TableItemView.OnMergeSplitTableCellListener {
                override fun mergeSplitTableCell() {
                    // Flow items show previews that depend on table cells, so they are redrawn
                    // after a merge or split.
                    mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach { it.updateReviewImage() }
                    if (isActivityIn) {
                        drawActivityTitleBarProxy?.updatePageDisplay()
                    } else {
                        mDrawActivityTitleBarViewProxy.updatePageDisplay()
                    }
                }
            }
        }

        return itemView
    }

}
