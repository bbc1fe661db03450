package com.melbebex.print.draw.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.activity.DrawActivityBottomBarProxy
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.dialog.ScanResultDialog
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.util.PrintLibraryUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.google.zxing.BarcodeFormat
import com.luck.picture.lib.PictureSelector
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.logI
import org.greenrobot.eventbus.EventBus

class IxlebexDrawView @kotlin.jvm.JvmOverloads constructor(
        mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Set when the template-name lookup starts from goods info; result code 1003 resets it before
     * applying the returned template.
     */
    private var getTemplateNameFromGoodsInfo = false
    /**
     * Set only when the user chooses to save from the back-press dialog, so that finishAfterSave
     * closes the screen once saving completes.
     */
    private var hasBackPressed = false

    private var mContext: AppCompatActivity? = null

    private val RESULT_QRCODE_STRING: String

    private val RESULT_QRCODE_TYPE: String

    private lateinit var drawTemplate: TemplateModuleLocal

    /**
     * Baseline for change detection on back press; while null, back press finishes without asking.
     */
    private var originDrawTemplate: TemplateModuleLocal? = null

    private var isActivityIn = false

    private lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy

    //是否带导航栏的模板处理器代理，非导航栏不初始化
    private var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null

    private var drawActivityBottomViewHandler: DrawActivityBottomBarProxy? = null

    var mDrawCanvas: DrawCanvas? = null

    /**
     * Results are handled only when the result is RESULT_OK and data is non-null; any other result
     * code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    handleChoosePictureResult(data)
                }
                101 -> {
                    handleScanResult(data)
                }
                10000 -> {
                    handleDistinguish(data)
                }
                102 -> {
                    handleChooseLogoResult(data)
                }
                103 -> {
                    switchExcelPage(data)
                }
                1000 -> {
                    // Removing the sticky event consumes it, so it is not delivered again; events
                    // for any other target are dropped.
                    val stickyEvent = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                        ?.takeIf { it.target == "ixlebexTemplate" }
                        ?.templateJson
                    stickyEvent?.let { json -> TemplateModuleLocal.fromJson(json) }?.let { setCoLoudResult ->
                        handleSetTemplate(setCoLoudResult)
                    }
                }
                1001 -> {
                    val stickyEvent =
                        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                            .takeIf { it?.target == "ixlebexTemplate" }
                            ?.templateJson
                            .orEmpty()
                    // The template is applied only when parsing yields a non-null template.
                    TemplateModuleLocal.fromJson(stickyEvent)?.let {
                        applyReplaceTemplate(
                            it
                        )
                    }
                }
                1002 -> {
                    handleGetTemplateFromOneCode(data)
                }
                1003 -> {
                    getTemplateNameFromGoodsInfo = false
                    val stickyEvent =
                        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                            .takeIf { it?.target == "ixlebexTemplate" }
                            ?.templateJson
                            .orEmpty()
                    TemplateModuleLocal.fromJson(stickyEvent)?.let {
                        applyReplaceTemplate(
                            it
                        )
                    }
                }
            }

        }
    }

    fun onBackPressed() {
        dismissDialog()

        // With no baseline template there is nothing to compare against, so the screen closes
        // directly.
        if (originDrawTemplate != null) {
            // The current template must be refreshed before isEdit, or recent canvas edits would
            // not count as changes.
            updateTemplateModule()

            logI("onBackPressed", "home page ${originDrawTemplate!!.id} ${drawTemplate.id}")

            if (originDrawTemplate!!.isEdit(drawTemplate)) {
                CustomDialog.showBlueButtonDialog(mContext as FragmentActivity, "app00032", "app00110", "app00111", "app00017") { isCancel ->
                    if (isCancel) {
                        // Finishing is left to finishAfterSave, after the save has run.
                        hasBackPressed = true
                        // When online, saving runs only after the login check; offline, it saves
                        // locally at once.
                        if (NetworkUtils.isConnected()) {
                            LoginUtils.loginDoAction {
                                drawActivityBottomViewHandler?.doSave()
                            }
                        } else {
                            drawActivityBottomViewHandler?.doSave()
                        }
                    } else {
                        (context as? Activity)?.finish()
                        // Excel import data and undo/redo actions are cleared whenever the screen
                        // closes, so they do not carry over to the next edit.
                        clearExtraExcelData()
                        DrawItemActionManager.clearAllActions()
                    }
                }
            } else {
                (context as? Activity)?.finish()
                clearExtraExcelData()
                DrawItemActionManager.clearAllActions()
            }
        } else {
            (context as? Activity)?.finish()
            clearExtraExcelData()
            DrawItemActionManager.clearAllActions()
        }

    }

    fun finishAfterSave() {
        // Saves not started from back press leave the screen open.
        if (hasBackPressed) {
            (context as? Activity)?.finish()
            clearExtraExcelData()
            DrawItemActionManager.clearAllActions()
        }
    }


    /**
     * 处理本地图库的图片选择
     * @param data 添加回调数据
     */
    private fun handleChoosePictureResult(data: Intent) {
        val selectedMedias = PictureSelector.obtainMultipleResult(data)

        // Only the first selected item is used; an empty selection or an unreadable image adds
        // nothing.
        if (selectedMedias.isNotEmpty()) {
            val selectedMedia = selectedMedias[0]
            val bitmap = PrintLibraryUtils.getImageFromChoose(selectedMedia)
            if (bitmap != null) {
                // mContext must be set before any result arrives here, or the non-null assertion
                // throws.
                val itemModel = PictureItemView.create(mContext!!, bitmap)
                handleAddItem(itemModel)
            }
        }
    }

    /**
     * 处理图标选择
     * @param data 添加回调数据
     */
    private fun handleChooseLogoResult(data: Intent) {
        val extras = data.extras

        if (extras != null) {

            // A missing id reads as 0, and a missing url or path becomes an empty string.
            val id = extras.getInt("id")
            val url = extras.getString("url") ?: ""
            val localPath = extras.getString("localPath") ?: ""

            val itemModel = PictureItemView.create(mContext!!, id, url, localPath)
            handleAddItem(itemModel)
        }
    }

    /**
     * 处理扫描结果
     * @param data 添加回调数据
     */
    private fun handleScanResult(data: Intent) {
        val extras = data.extras
        if (extras == null) {
            ToastUtils.showToast("error")
            return
        } else {
            val result = extras.getString(RESULT_QRCODE_STRING)
            val resultType = extras.getSerializable(RESULT_QRCODE_TYPE)
            // A dialog is shown only for a non-empty value whose type is a BarcodeFormat; anything
            // else shows an error toast.
            if (!result.isNullOrEmpty() && resultType is BarcodeFormat) {
                val scanResultDialog = ScanResultDialog(result,
                        resultType, { itemView ->
                    handleAddItem(itemView)
                }, mContext!!)
                scanResultDialog.show()
            } else {
                ToastUtils.showToast("error")
            }
        }
    }

    /**
     * 处理识别结果
     * @param data 添加回调数据
     */
    private fun handleDistinguish(data: Intent) {
        val result = data.getStringExtra("RESULT_CONTENT")
        if (!result.isNullOrEmpty()) {
            val scanResultDialog = ScanResultDialog(result,
                    BarcodeFormat.CODE_128, { itemView ->
                handleAddItem(itemView)
            }, mContext!!)
            scanResultDialog.show()
        } else {
            ToastUtils.showToast("error")
        }
    }

    // 切换Excel导入页
    private fun switchExcelPage(data: Intent) {
        val extras = data.extras
        if (extras != null) {

            val page = extras.getInt("excelCurrentPage")
            // A missing page reads as 0 and is ignored, as are negative pages.
            if (page > 0) {
                ImportHandlerManager.switchRow(page)

                mDrawCanvas?.apply {
                    // Flow items show data from the current Excel row, so their previews are
                    // redrawn after switching rows.
                    this.allItemViews?.filterIsInstance<FlowItemView>()?.forEach { itemView ->
                        itemView.updateReviewImage()
                    }
                }

                // The navigation-bar proxy exists only when hosted in the activity; otherwise the
                // view proxy must already be initialized.
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()

                }
            }
        }
    }


}
