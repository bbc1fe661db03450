/*
 * Builds the draw screen's custom title-bar center and right views for an IxlebexDrawView host and
 * keeps their text and icons in sync with the template model and ImportHandlerManager page state.
 * initView inflates both views and assigns the lateinit fields, so it must run before initViewText
 * or any public update method. Button clicks either call back into the host (reInitDrawView,
 * postEvent, updateMenuBarAndToolbar) or dispatch LeMessage objects through LeMessageManager to
 * open template, industry or scan screens. The multi-select toggle state lives in selectMoreMode.
 */
package com.melbebex.print.draw.api.proxy

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.DrawIntentParams
import com.melbebex.print.draw.R
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.print.draw.api.IxlebexDrawView
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.pop.PopupFactory
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.luck.picture.lib.tools.ScreenUtils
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

/**
 * 绘图标题栏视图代理
 */
class DrawActivityTitleBarViewProxy(private val drawActivity: IxlebexDrawView) {

    /**
     * Assigned in init by a cast; if the host context is not an AppCompatActivity the error is
     * logged and then the cast throws ClassCastException, so construction fails.
     */
    private var mContext: AppCompatActivity
    /**
     * These lateinit views are set only by setTitleBarCenterView and setTitleBarRightView; reading
     * one before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var rightView:View
    private lateinit var templateSizeText:TextView
    private lateinit var excelPageText:TextView
    private lateinit var drawViewScaleText:TextView
    private lateinit var multiSelectIv:ImageView
    private lateinit var switchExcelPageIcon:ImageView
    private lateinit var settingsIv:ImageView
    private lateinit var switchTemplateIv:ImageView

    /**
     * Built lazily on the first showMenu call and reused afterwards, so its item listeners are
     * bound only once.
     */
    private var menuPop: PopupFactory.Holder? = null

    init {
        if (drawActivity.context !is AppCompatActivity) {
            Log.e("IxlebexDrawView", "context 类型不对，请使用AppCompatActivity")
        }
        mContext = drawActivity.context as AppCompatActivity
    }

    /**
     * 初始化标题栏视图
     */
    fun initView(){
        //中间视图
        setTitleBarCenterView()
        //右侧视图
        setTitleBarRightView()
    }

    /**
     * Must follow initView because it writes into the views looked up there; safe to call again
     * after the template changes.
     */
    fun initViewText(){
        reInitCenterViewText()
        reInitRightViewText()
    }
    private fun setTitleBarCenterView() {
        val titleBarCenterView = View.inflate(mContext, R.layout.title_bar_center_view, null)
        // Forwards the tap to the host's tvReview view only when more than one import page exists;
        // with pageSize 1 or less the tap does nothing.
        titleBarCenterView.setOnClickListener {
            if (ImportHandlerManager.pageSize > 1) {
                val tvReview: LanguageTextView = drawActivity.findViewById(R.id.tvReview)
                tvReview.performClick()
            }
        }
        templateSizeText = titleBarCenterView.findViewById(R.id.templateSizeText)
        excelPageText = titleBarCenterView.findViewById(R.id.excelPageText)
        switchExcelPageIcon = titleBarCenterView.findViewById(R.id.switchExcelPageIcon)
        // commonTitleBar is nullable; when it is null the view is inflated and its fields are set
        // but nothing is shown.
        drawActivity.commonTitleBar?.centerView = titleBarCenterView
    }

    private fun reInitCenterViewText() {
        // 画布尺寸
        val width = drawActivity.getTemplateModel()?.width?.toInt()
        val height = drawActivity.getTemplateModel()?.height?.toInt()
            templateSizeText.text = "${width}x${height}mm"
        // excel数据为空的时候，不展示切换Excel页数界面
        val excelData = drawActivity.getTemplateModel()?.externalData?.list.orEmpty()
        // The checks run left to right, so [0] is only indexed after the list is known to be
        // non-empty; any empty level yields an empty realColumns.
        val realColumns = if (excelData.isNotEmpty() && excelData[0].data.columns.isNotEmpty() && excelData[0].data.columns[0].isNotEmpty()) {
            excelData[0].data.columns[0]
        } else { emptyList<Any?>() }
        // Page text is hidden when there is no data entry, no columns or an empty first column;
        // otherwise it shows currentPage over the first column's size, e.g. page 2 with a 10-item
        // column gives "2/10".
        if (excelData.isEmpty() || excelData[0].data.columns.isEmpty() || realColumns.isEmpty()) {
            excelPageText.visibility = View.GONE
            switchExcelPageIcon.visibility = View.GONE
        } else {
            excelPageText.text =
                "${drawActivity.getTemplateModel()?.currentPage}/${excelData[0].data.columns[0].size}"
            excelPageText.visibility = View.VISIBLE
            switchExcelPageIcon.visibility = View.VISIBLE
        }
    }

    private fun setTitleBarRightView() {
        rightView = View.inflate(mContext, R.layout.title_bar_right_view, null)
        multiSelectIv = rightView.findViewById(R.id.multiSelectIv)
        val drawViewScaleLayout = rightView.findViewById<View>(R.id.drawViewScaleLayout)
        drawViewScaleText = rightView.findViewById(R.id.drawViewScaleText)
        // Starts at "1.0x"; later values come from updateDrawCanvasScaleDisplay.
        drawViewScaleText.text = "${"%.1f".format(1f)}x"
        // Safe call, so a layout without switchDrawIv is tolerated.
        rightView.findViewById<ImageView>(R.id.switchDrawIv)?.visibility = View.GONE
        settingsIv = rightView.findViewById(R.id.settingsIv)
        switchTemplateIv = rightView.findViewById(R.id.switchTemplateIv)

        drawActivity.commonTitleBar?.rightView = rightView

        // Flips the flag, mirrors it on the icon's selected state, then lets
        // handleSelectMoreModeChanged propagate it to the canvas and host.
        multiSelectIv.setOnClickListener {
            selectMoreMode = !selectMoreMode
            multiSelectIv.isSelected = selectMoreMode
            handleSelectMoreModeChanged()
        }
        drawViewScaleLayout?.setOnClickListener {
            drawActivity.reInitDrawView()
        }
    }

    private fun reInitRightViewText(){
        // Exactly one of the two icons is visible: settings for normal use, switch-template when
        // the draw screen was opened from scan print.
        if (!IxlebexDrawConfig.isFromScanPrint) {
                settingsIv.visibility = View.VISIBLE
                switchTemplateIv.visibility = View.GONE
            } else {
                switchTemplateIv.visibility = View.VISIBLE
                settingsIv.visibility = View.GONE
            }

        // setOnClickListener replaces any earlier listener, so repeated initViewText calls do not
        // stack handlers.
        settingsIv.setOnClickListener {
            if (!IxlebexDrawConfig.isCustomConfig) {
                //模版设置
                drawActivity.getUpdateTemplateModel() //保存当前模版数据
                val message = LeMessage(
                    1,
                    TemplateCreateActivityConfig(mContext).apply {
                        intent?.putExtra("isFromPalette", true)
                        intent?.putExtra("isTemplateSetting", true)
                        intent?.putExtra("ixlebexTemplate", drawActivity.getTemplateModel().any2Json())
                        requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_SETTING
                    }
                )
                LeMessageManager.getInstance().dispatchMessage(message)
            } else {
                // With a custom config no screen is opened here; the host receives the SETTING
                // type as a string event instead.
                drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.SETTING.toString())
            }
        }
        switchTemplateIv.setOnClickListener {
            showMenu()
        }
    }

    private fun showMenu() {
        // mContext is always an AppCompatActivity, so this effectively checks only whether the
        // popup already exists.
        if (menuPop == null && mContext is Activity) {
            menuPop = PopupFactory.newBuild(mContext as Activity)
                .setLayout(R.layout.pop_win_switch_template).create()
            // 行业模版
            val menuIndustry = menuPop?.getView(R.id.menuIndustry) as LanguageTextView?
            menuIndustry?.setOnClickListener {
                drawActivity.getUpdateTemplateModel() //保存当前模版数据
                //打开行业模版选择页面
                val message = LeMessage(
                    1,
                    TemplateIndustryActivityConfig(mContext).apply {
                        intent?.putExtra("isFromPalette", true)
                        requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_INDUSTRY
                    }
                )
                LeMessageManager.getInstance().dispatchMessage(message)
                menuPop?.dismiss()
            }
            // 扫码
            val menuScan = menuPop?.getView(R.id.menuScan) as LanguageTextView?
            menuScan?.setOnClickListener {
                // Scanning needs a network; offline it shows a toast, closes the popup and returns
                // without saving the template.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("app01139")
                    menuPop?.dismiss()
                    return@setOnClickListener
                }
                // As in the other menu items, the template is saved before another screen is
                // opened.
                drawActivity.getUpdateTemplateModel() //保存当前模版数据
                // 通过搜索扫码界面打开扫描页
                val message = LeMessage(
                    1, SearchScanActivityConfig(mContext).apply {
                        intent?.putExtra("scan_create", true)
                        intent?.putExtra(IxlebexConstant.TAG_CONTENT, "app00355")
                        intent?.putExtra(IxlebexConstant.TAG_TITLE, "app00262")
                        intent?.putExtra("isFromPalette", true)
                        requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_SCAN
                    }
                )
                LeMessageManager.getInstance().dispatchMessage(message)
                menuPop?.dismiss()
            }
            // 空白
            val menuCreate = menuPop?.getView(R.id.menuCreate) as LanguageTextView?
            menuCreate?.setOnClickListener {
                drawActivity.getUpdateTemplateModel() //保存当前模版数据
                //打开空白模版数据
                val message = LeMessage(
                    1, TemplateCreateActivityConfig(mContext).apply {
                        intent?.putExtra("isFromPalette", true)
                        requestCode = DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_CREATE
                    }
                )
                LeMessageManager.getInstance().dispatchMessage(message)
                menuPop?.dismiss()
            }
        }
        // Runs on every call, showing the popup below rightView shifted up by 5dp converted to
        // pixels.
        menuPop?.showAsDropDown(rightView, 0, ScreenUtils.dip2px(mContext, -5f))
    }
    /**
     * 该属性来自于标题栏多选按钮的绑定的点击事件
     */
    var selectMoreMode = false
    /**
     * Turning multi-select off tells each currently selected canvas item to clear its selected
     * state; in both directions the host then refreshes its menu bar and toolbar.
     */
    private fun handleSelectMoreModeChanged() {
        if (!selectMoreMode) {
            //取消多选的时候，要更新全部元素为非多选状态
            val drawCanvas = (drawActivity.findViewById<DrawCanvas>(R.id.drawCanvas))
            for (itemView in drawCanvas.getSelectItemViews()) {
                itemView.updateSelectStatusListener?.updateSelectStatus(false)
            }
        }
        drawActivity.updateMenuBarAndToolbar()
    }

    /**
     * 更新页码信息展示
     */
    fun updatePageDisplay() {
        // Without an imported Excel both values default to 1.
        val pageSize =
            if (ImportHandlerManager.hasImportExcel()) ImportHandlerManager.pageSize else 1
        val currentPage =
            if (ImportHandlerManager.hasImportExcel()) ImportHandlerManager.currentPage else 1

        // More than one page shows current over total with the switch icon, e.g. "3/5"; otherwise
        // "1/1" stays visible but the icon is hidden, unlike reInitCenterViewText, which hides the
        // text entirely.
        if (pageSize > 1) {
            excelPageText.text = "${currentPage}/${pageSize}"
            excelPageText.visibility = View.VISIBLE
            switchExcelPageIcon.visibility = View.VISIBLE
        } else {
            excelPageText.text = "1/1"
            excelPageText.visibility = View.VISIBLE
            switchExcelPageIcon.visibility = View.GONE
        }
    }

    /**
     * 更新画布缩放比例显示
     */
    fun updateDrawCanvasScaleDisplay(drawCanvasScale: Float) {
        // Formatted to one decimal in the default locale, so 1.5f shows as "1.5x" and some locales
        // use a comma separator.
        val formattedScale = "%.1f".format(drawCanvasScale)
        drawViewScaleText.text = "${formattedScale}x"
    }

    /**
     * 替换模板-更新标题栏
     */
    fun replaceTemplateUpdateTitleBar() {
        // 画布尺寸
        val width =  drawActivity.getTemplateModel().width.toInt()
        // Unlike reInitCenterViewText, this reads the model without a safe call and refreshes only
        // the size label, not the page text.
        val height =  drawActivity.getTemplateModel().height.toInt()
        templateSizeText.text = "${width}x${height}mm"
    }

    fun multiSelectIvClick(){
        // performClick runs the same listener as a real tap, so the toggle logic stays in one
        // place; initView must have run first.
        multiSelectIv.performClick()
    }
}
