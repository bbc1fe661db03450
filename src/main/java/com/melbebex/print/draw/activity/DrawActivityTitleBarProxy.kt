/*
 * Builds and drives the drawing screen's title bar: a centre view with the print size and the page
 * counter, and a right view with zoom, multi-select, print-area, and either a settings button or a
 * template-switch menu. initView inflates both views once, caches their child views in lateinit
 * fields and hands them to the activity. The public update methods then rewrite those cached
 * views. Navigation goes through LeMessageManager with activity configs carrying "isFromPalette"
 * and a request code. Data for the next screen travels as EventBus sticky events.
 */
package com.melbebex.print.draw.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melbebex.print.draw.DrawIntentParams
import com.melbebex.print.draw.R
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.module.event.SwitchExcelEvent
import com.melbebex.print.draw.module.review.ReviewRequest
import com.melbebex.print.draw.pop.PopupFactory
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.luck.picture.lib.tools.ScreenUtils
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateCreateActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.cloudprint.scan.IxlebexConstant
import com.ixlebex.utiliylibray.util.any2Json
import com.pelvalor.languagelibrary.LanguageTextView
import org.greenrobot.eventbus.EventBus

/**
 * Call initView before any other public method, because every lateinit view field is assigned only
 * while the title-bar layouts are inflated.
 */
class DrawActivityTitleBarProxy(private val drawActivity: DrawActivity) {

    /**
     * Stays null until the first setTitleBarCenterView call, so it guards against inflating and
     * binding the layout twice.
     */
    private var centerView: View? = null
    private var rightView: View? = null
    private lateinit var drawViewScaleText: TextView
    private lateinit var templateSizeText: TextView
    private lateinit var excelPageText: TextView
    private lateinit var switchExcelPageIcon: ImageView
    /**
     * Built lazily on the first showMenu call and reused after that, so its click listeners are
     * attached only once.
     */
    private var menuPop: PopupFactory.Holder? = null
    private lateinit var multiSelectIv: ImageView
    private lateinit var switchTemplateIv: ImageView
    private lateinit var settingsIv: ImageView
    private lateinit var printAreaIv: ImageView

    /**
     * Assigning this field directly does not change multiSelectIv's selected state or refresh the
     * toolbar; only the icon's click listener does both.
     */
    var selectMoreMode = false

    fun initView() {
        setTitleBarCenterView()
        setTitleBarRightView()
    }

    private fun setTitleBarCenterView() {
        // On a repeat call the inflation is skipped, and only the page counter and the size text
        // below are refreshed.
        if (centerView == null) {
            centerView = View.inflate(drawActivity, R.layout.title_bar_center_view, null)
            centerView?.apply {
                setOnClickListener {
                    gotoSwitchExcelPage()
                }
                templateSizeText = findViewById(R.id.templateSizeText)
                excelPageText = findViewById(R.id.excelPageText)
                switchExcelPageIcon = findViewById(R.id.switchExcelPageIcon)
                drawActivity.bindCommonCenterView(centerView)
            }
        }

        // The "?." chain ends at list, so let still runs when list is null, and isNullOrEmpty
        // covers that case. The total page count is the size of the first column of the first
        // external data entry. For example, currentPage 3 with a 20-entry column shows "3/20" with
        // the switch icon; with no data it shows "1/1" and hides the icon.
        drawActivity.templateModel?.externalData?.list.let { list ->
            if (!list.isNullOrEmpty() && list[0].data.columns.isNotEmpty() && (list[0].data.columns[0] as ArrayList<*>).isNotEmpty()) {
                excelPageText.text =
                    "${drawActivity.templateModel?.currentPage}/${(((list[0].data.columns[0]) as ArrayList<*>).size)}"
                excelPageText.visibility = View.VISIBLE
                switchExcelPageIcon.visibility = View.VISIBLE
            } else {
                excelPageText.text = "1/1"
                excelPageText.visibility = View.VISIBLE
                switchExcelPageIcon.visibility = View.GONE
            }
        }
        templateSizeText.text = drawActivity.templateModel?.getPrintSize()
    }

    private fun setTitleBarRightView() {
        // Listeners and visibility are set only during this first inflation; later calls just
        // reset the zoom text.
        if (rightView == null) {
            rightView = View.inflate(drawActivity, R.layout.title_bar_right_view, null)
            rightView?.apply {
                multiSelectIv = findViewById(R.id.multiSelectIv)
                val drawViewScaleLayout = findViewById<View>(R.id.drawViewScaleLayout)
                drawViewScaleText = findViewById(R.id.drawViewScaleText)
                findViewById<ImageView>(R.id.switchDrawIv)?.visibility = View.GONE
                settingsIv = findViewById(R.id.settingsIv)
                switchTemplateIv = findViewById(R.id.switchTemplateIv)
                // Each tap flips the mode, mirrors it in the icon's selected state, and then
                // applies the change to the canvas and toolbar.
                multiSelectIv.setOnClickListener {
                    selectMoreMode = !selectMoreMode
                    multiSelectIv.isSelected = selectMoreMode
                    handleSelectMoreModeChanged()
                }
                drawViewScaleLayout?.setOnClickListener {
                    drawActivity.reInitDrawView()
                }
                printAreaIv = findViewById(R.id.printAreaIv)
                printAreaIv.setOnNotDoubleClickListener {
                    drawActivity.switchPrintArea()
                }

                // Only one of the two buttons is ever shown: goods templates get the
                // template-switch menu, and all others get settings.
                if (!drawActivity.isGoodsTemplate()) {
                    settingsIv.visibility = View.VISIBLE
                    switchTemplateIv.visibility = View.GONE
                } else {
                    switchTemplateIv.visibility = View.VISIBLE
                    settingsIv.visibility = View.GONE
                }
                settingsIv.setOnClickListener {
                    // Without custom config, getUpdateTemplateModel is called before templateModel
                    // is read, so the settings page gets the current model. With custom config,
                    // only the SETTING event name is posted and nothing is opened here.
                    if (!IxlebexDrawConfig.isCustomConfig) {
                        drawActivity.getUpdateTemplateModel()
                        drawActivity.templateModel?.let { templateModel ->
                            goToSettingPage(drawActivity, templateModel)
                        }
                    } else {
                        drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.SETTING.toString())
                    }
                }
                switchTemplateIv.setOnClickListener {
                    showMenu()
                }
                drawActivity.bindCommonRightView(rightView)
            }
        }
        // Each initView call resets the displayed zoom to "1.0x", whatever the canvas scale was
        // before.
        drawViewScaleText.text = "${String.format("%.1f", 1.0f)}x"
    }

    private fun handleSelectMoreModeChanged() {
        // Only leaving multi-select mode clears the selection marks on every item view the canvas
        // holds as selected. Entering the mode leaves items untouched. In both cases the menu bar
        // and toolbar are refreshed afterwards.
        if (!selectMoreMode) {
            val drawCanvas = drawActivity.findViewById<DrawCanvas>(R.id.drawCanvas)
            drawCanvas.selectItemViews.forEach { view ->
                view.updateSelectStatusListener?.updateSelectStatus(false)
            }
        }
        drawActivity.updateMenuBarAndToolbar()
    }

    private fun showMenu() {
        if (menuPop == null) {
            menuPop = PopupFactory.newBuild(drawActivity)
                .setLayout(R.layout.pop_win_switch_template)
                .create()
            menuPop?.apply {
                // Each of the three menu entries posts an "UploadBuriedData" TemplateEvent with
                // its own click code. Each then dispatches a message with id 1 and a config
                // flagged "isFromPalette", using its own request code, and dismisses the popup.
                val menuIndustry = getView(R.id.menuIndustry) as LanguageTextView?
                menuIndustry?.setOnClickListener {
                    drawActivity.getUpdateTemplateModel()
                    EventBus.getDefault().post(TemplateEvent().apply {
                        eventType = "UploadBuriedData"
                        eventData = any2Json(BuriedData().apply {
                            code = "click_artboard_choose_template"
                            isClick = true
                        })
                    })
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            1,
                            TemplateIndustryActivityConfig(drawActivity).apply {
                                intent.putExtra("isFromPalette", true)
                                requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_INDUSTRY
                            }
                        )
                    )
                    menuPop?.dismiss()
                }
            }
            menuPop?.apply {
                val menuScan = getView(R.id.menuScan) as LanguageTextView?
                menuScan?.setOnClickListener {
                    EventBus.getDefault().post(TemplateEvent().apply {
                        eventType = "UploadBuriedData"
                        eventData = any2Json(BuriedData().apply {
                            code = "click_artboard_scan_template"
                            isClick = true
                        })
                    })
                    // The analytics event is posted before this network check, so a scan tap is
                    // recorded even when offline. Offline, a toast is shown and the popup closes
                    // without opening the scan screen.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showToast("app01139")
                        menuPop?.dismiss()
                        return@setOnClickListener
                    }
                    drawActivity.getUpdateTemplateModel()
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            1,
                            SearchScanActivityConfig(drawActivity).apply {
                                intent.putExtra("scan_create", true)
                                intent.putExtra(IxlebexConstant.TAG_CONTENT, "app00355")
                                intent.putExtra(IxlebexConstant.TAG_TITLE, "app00262")
                                intent.putExtra("isFromPalette", true)
                                requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_SCAN
                            }
                        )
                    )
                    menuPop?.dismiss()
                }
            }
            menuPop?.apply {
                val menuCreate = getView(R.id.menuCreate) as LanguageTextView?
                menuCreate?.setOnClickListener {
                    drawActivity.getUpdateTemplateModel()
                    EventBus.getDefault().post(TemplateEvent().apply {
                        eventType = "UploadBuriedData"
                        eventData = any2Json(BuriedData().apply {
                            code = "click_artboard_blank_template"
                            isClick = true
                        })
                    })
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            1,
                            TemplateCreateActivityConfig(drawActivity).apply {
                                intent.putExtra("isFromPalette", true)
                                drawActivity?.let {
                                    // The default name starts as the template name, or "" when
                                    // there is none.
                                    intent.putExtra(
                                        "ixlebexDefaultGoodsName",
                                        drawActivity.templateModel?.name ?: "").apply {
                                        // When this returns true, the default is overwritten. It
                                        // uses the value of the first TextItemModule whose
                                        // fieldName matches the goods-name field. If there is no
                                        // such item, or its value is empty, it falls back to
                                        // scanGoodsCode. For example, a goods-name item holding
                                        // "Tea" gives "Tea".
                                        if (drawActivity.isGetTemplateNameFromGoodsInfo()) {
                                            val goodsName = drawActivity.templateModel?.elements?.let { list ->
                                                list.filterIsInstance<TextItemModule>()
                                                    .find { textItem ->
                                                        textItem.fieldName == Text.GOODS_NAME.fledName
                                                    }?.let { textFindItem ->
                                                        textFindItem.value
                                                    }
                                            } ?: ""
                                            intent.putExtra(
                                                "ixlebexDefaultGoodsName",
                                                goodsName.ifEmpty {
                                                    drawActivity.scanGoodsCode
                                                }
                                            )
                                        }
                                    }
                                }
                                requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_CREATE
                            }
                        )
                    )
                    menuPop?.dismiss()
                }
            }
        }
        // The popup opens below the right-hand view, raised by 5dp converted to pixels. It is not
        // shown if that view was never inflated.
        val targetView = rightView
        if (targetView != null) {
            menuPop?.showAsDropDown(
                targetView,
                0,
                ScreenUtils.dip2px(drawActivity, -5f)
            )
        }
    }

    fun updatePageDisplay() {
        // Unlike setTitleBarCenterView, this reads the page state from ImportHandlerManager rather
        // than from the template's external data. Without an import, both values fall back to 1.
        val totalPages = if (ImportHandlerManager.hasImportExcel()) {
            ImportHandlerManager.pageSize
        } else {
            1
        }
        val currentPage = if (ImportHandlerManager.hasImportExcel()) {
            ImportHandlerManager.currentPage
        } else {
            1
        }
        // For example, pageSize 5 and currentPage 2 show "2/5" with the switch icon. An import
        // with a single page still shows "1/1" and hides the icon.
        if (totalPages > 1) {
            excelPageText.text = "$currentPage/$totalPages"
            excelPageText.visibility = View.VISIBLE
            switchExcelPageIcon.visibility = View.VISIBLE
        } else {
            excelPageText.text = "1/1"
            excelPageText.visibility = View.VISIBLE
            switchExcelPageIcon.visibility = View.GONE
        }
    }

    fun updateDrawCanvasScaleDisplay(drawCanvasScale: Float) {
        // One decimal place is kept, so a scale of 1.5f shows "1.5x".
        drawViewScaleText.text = "${String.format("%.1f", drawCanvasScale)}x"
    }

    fun replaceTemplateUpdateTitleBar() {
        templateSizeText.text = drawActivity.templateModel?.getPrintSize()
    }

    fun multiSelectIvClick() {
        // performClick runs the same listener as a user tap, so the mode flag, the icon state and
        // the toolbar all stay in step.
        multiSelectIv.performClick()
    }

    fun freshPrintAreaStatus(ifShow: Boolean){
        printAreaIv.isSelected = ifShow
    }

    private fun goToSettingPage(activity: Activity, templateModuleLocal: TemplateModuleLocal) {
        // The template is passed as a sticky event under "ixlebexTemplate", so a subscriber that
        // registers after the page starts still receives it.
        val event = LargeTemplateSendEvent("ixlebexTemplate", any2Json(templateModuleLocal))
        EventBus.getDefault().postSticky(event)
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1, TemplateCreateActivityConfig(activity).apply {
                    intent.putExtra("isFromPalette", true)
                    // "isTemplateSetting" distinguishes this launch from the blank-template menu
                    // entry, which opens the same activity config.
                    intent.putExtra("isTemplateSetting", true)
                    requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_SETTING
                }
            )
        )
    }

    private fun gotoSwitchExcelPage() {
        // Both checks return silently, so tapping the centre view does nothing without a template
        // or an imported sheet.
        val templateModel = drawActivity.templateModel ?: return
        if (!ImportHandlerManager.hasImportExcel()) return

        (drawActivity as BaseRootActivity).showAutoCloseLoading()
        // The model is updated before the request, so the data is fetched for the template as
        // currently edited.
        drawActivity.getUpdateTemplateModel()

        val pageNum = ImportHandlerManager.currentPage
        val pageSize = ImportHandlerManager.pageSize
        // The start index and the count come from the current page and the page size, and are
        // passed unchanged to requestData.
        val (startPageIndex, requestNumber) = ReviewRequest.getRequestRange(
            pageNum,
            pageSize
        )

        ReviewRequest.requestData(
            templateModel,
            startPageIndex,
            requestNumber,
            4,
            drawActivity
        ) { moduleList ->
            drawActivity.dismissLoading()
            // The loading indicator is dismissed first, then the next screen is prepared.
            val intent = Intent(drawActivity, SwitchExcelPageActivity::class.java)
            // The external data list is cleared only on the copy, so the activity's own template
            // keeps its rows. The copy and the fetched modules are posted as a sticky event before
            // the activity starts, so the new screen can pick them up when it registers.
            templateModel.copy()!!.apply {
                externalData.list.clear()
            }.let { templateModuleDetail ->
                val event = SwitchExcelEvent(templateModuleDetail, moduleList)
                EventBus.getDefault().postSticky(event)
            }
            // The page extras are added only if an import is still reported when the callback
            // runs; otherwise the intent carries none.
            if (ImportHandlerManager.hasImportExcel()) {
                intent.putExtra("excelCurrentPage", ImportHandlerManager.currentPage)
                intent.putExtra("excelPageSize", ImportHandlerManager.pageSize)
            }
            drawActivity.startActivityForResult(intent, 103)
        }
    }

}
