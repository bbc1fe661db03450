package com.melbebex.print.draw.api

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.melbebex.print.draw.view.scale.HorizontalScaleScrollView
import com.melbebex.print.draw.view.scale.VerticalScaleScrollView
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule

class IxlebexDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**绘制主体View**/
    var mDrawCanvas: DrawCanvas? = null

    internal var mContext: AppCompatActivity? = null
    private lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy
    private var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    private lateinit var drawTemplate: TemplateModuleLocal

    private var isActivityIn = false

    private val goodsInfo = linkedMapOf<String, String>()
    private var applyTemplateGoodsCode: String? = null
    private var scanGoodsCode = ""

    /**
     * 初始化标尺以及内容的相关数据
     */
    private var drawContentWidth = 0
    private var drawContentHeight = 0

    /**
     * 处理设置模版
     * @param settingTemplate TemplateModuleLocal
     */
    private fun handleSetTemplate(settingTemplate: TemplateModuleLocal) {
        // Rulers are hidden while the canvas is rebuilt.
        findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
        findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
        DrawItemActionManager.clearAllActions()
        // Not recorded, and actions were cleared just before, so loading a template cannot be
        // undone.
        handleClear(recordClear = false)
        drawTemplate = settingTemplate
        ImportHandlerManager.setImportExcelInfo(drawTemplate)
        // When isActivityIn is false, mDrawActivityTitleBarViewProxy must already be initialised,
        // since it is lateinit.
        if (isActivityIn) {
            drawActivityTitleBarProxy?.replaceTemplateUpdateTitleBar()
        } else {
            mDrawActivityTitleBarViewProxy.replaceTemplateUpdateTitleBar()
        }
        reInitDrawView()

        /**
         * 设置mDrawCanvasView的具体位置和宽高数据信息
         */
        var drawWidth = drawContentWidth
        var drawHeight = drawContentHeight

        // Fits the template into the content area while keeping its aspect ratio. Example: area
        // 1000x500, template 50x30 gives 1.67 < 2, so drawWidth = 500*50/30 = 833 and drawHeight
        // stays 500.
        if (drawTemplate.width.toFloat() / drawTemplate.height >= drawContentWidth.toFloat() / drawContentHeight) {
            drawHeight = (drawContentWidth * drawTemplate.height / drawTemplate.width.toFloat()).toInt()
        } else {
            drawWidth = (drawContentHeight * drawTemplate.width / drawTemplate.height.toFloat()).toInt()
        }

        // Centres the canvas horizontally (83 px each side in the example above), plus a fixed
        // 28dp offset on both axes.
        val marginLeft = (drawContentWidth - drawWidth) / 2 + SizeUtils.dp2px(28f)
        val marginTop = SizeUtils.dp2px(28f)

        // Scale between template units and on-screen pixels, taken from the fitted width.
        MultipleTranslateUtils.initDisplayMultiple(drawTemplate.width, drawWidth)
        mDrawCanvas?.adjustDrawViewSize(marginLeft, marginTop, drawWidth, drawHeight)
        // Ruler offset uses the same centring gap, without the 28dp.
        setScaleView((drawContentWidth - drawWidth) / 2, 0)
        mDrawCanvas?.applyTemplate(drawTemplate)

        val list = arrayListOf<Any>()
        // Element types not matched here are not added to the canvas.
        drawTemplate.elements.forEach {
            when (it) {
                is BarcodeItemModule -> list.add(
                    BarcodeItemView.create(mContext!!, it as BarcodeItemModule, drawTemplate.task)
                )
                is QrCodeItemModule -> list.add(
                    QrCodeItemView.create(mContext!!, it as QrCodeItemModule, drawTemplate.task)
                )
                is TableItemModule -> list.add(
                    TableItemView.create(mContext!!, it as TableItemModule, drawTemplate.task)
                )
                is PictureItemModule -> list.add(PictureItemView.create(mContext!!, it))
                is FlowItemModule -> list.add(FlowItemView.create(mContext!!, it))
                is TimeItemModule -> list.add(TimeItemView.create(mContext!!, it))
                is TextItemModule -> list.add(
                    TextItemView.create(mContext!!, it as TextItemModule, drawTemplate.task)
                )
                is RectItemModule -> list.add(RectItemView.create(mContext!!, it))
                is LineItemModule -> list.add(LineItemView.create(mContext!!, it))
            }
        }
        handleAddItems(list, true)
        if (isActivityIn) {
            drawActivityTitleBarProxy?.updatePageDisplay()
        } else {
            mDrawActivityTitleBarViewProxy.updatePageDisplay()
        }
        initMirrorInTemplate()
        mDrawCanvas?.switchPrintArea(
            PrintAppDataManager().getPrintArea(drawTemplate, drawContentWidth)
        )

        updateMenuBarAndToolbar(toolbarState = 0)

        // Posted so positions are read after the canvas has laid out the new items.
        mDrawCanvas?.post {
            mDrawCanvas?.updateItemViewsLocationInfo()
        }
    }

    private val applyGoodsInfo = linkedMapOf<String, String>()

    /**
     * 点击应用替换
     */
    private fun applyReplaceTemplate(replaceTemplateModuleLocal: TemplateModuleLocal) {
        findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
        findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
        // Snapshot taken before drawTemplate is reassigned, so the old creation time, id, Excel
        // data, page counters and elements can still be read afterwards.
        val drawTemplateCopy = drawTemplate.copy()!!
        val elements = arrayListOf<BaseItemModuleEx>()
        // The current elements are kept and put onto the replacement template at the
        // updateAllElements call, so only the replacement's profile and settings take effect.
        elements.addAll(drawTemplateCopy.elements)
        /**
         * 有哪些字段在应用中有自己的设置，替换时删除这些字段
         */
        applyGoodsInfo.clear()
        drawTemplateCopy.elements.forEach {
            when (it) {
                is TextItemModule -> {
                    if (it.fieldName.isNotEmpty() && goodsInfo[it.fieldName] != null) {
                        applyGoodsInfo.remove(it.fieldName)
                    }
                }
                is BarcodeItemModule -> {
                    if (it.fieldName.isNotEmpty() && goodsInfo[it.fieldName] != null) {
                        applyGoodsInfo.remove(it.fieldName)
                    }
                }
            }
        }
        drawTemplate = replaceTemplateModuleLocal
        val createTime = replaceTemplateModuleLocal.profile.extrain.createTime
        // A blank creation time on the replacement falls back to the current template's.
        if (createTime.isNullOrBlank()) {
            drawTemplate.profile.extrain.createTime = drawTemplateCopy.profile.extrain.createTime
        }
        // A type 1 replacement records its own id as sourceId before that id is overwritten below.
        if (drawTemplate.profile.extrain.templateType == 1) {
            drawTemplate.profile.extrain.sourceId = drawTemplate.id
        }
        drawTemplate.updateExcelInfo(drawTemplateCopy.externalData, drawTemplateCopy.task, drawTemplateCopy.currentPage, drawTemplateCopy.totalPage)
        drawTemplate.updateAllElements(elements)
        // Read before goodsCode is overwritten with scanGoodsCode a few lines below.
        applyTemplateGoodsCode = drawTemplate.profile.extrain.goodsCode
        // If the current template is type 1, the result gets an empty id and type -2. Otherwise it
        // keeps the current id and becomes type 2.
        if (drawTemplateCopy.profile.extrain.templateType == 1) {
            drawTemplate.id = ""
            drawTemplate.profile.extrain.templateType = -2
        } else {
            drawTemplate.id = drawTemplateCopy.id
            drawTemplate.profile.extrain.templateType = 2
        }
        drawTemplate.profile.extrain.goodsCode = scanGoodsCode
        if (isActivityIn) {
            drawActivityTitleBarProxy?.replaceTemplateUpdateTitleBar()
        } else {
            mDrawActivityTitleBarViewProxy.replaceTemplateUpdateTitleBar()
        }
        reInitDrawView()

        handleClear()
        applyData(isReplaceTemplate = true)
        if (isActivityIn) {
            drawActivityTitleBarProxy?.updatePageDisplay()
        } else {
            mDrawActivityTitleBarViewProxy.updatePageDisplay()
        }

        clearExtraExcelData()
        // Runs after the recorded handleClear and applyData, so the replacement does not appear in
        // the action history.
        DrawItemActionManager.clearAllActions()
    }
}
