/*
 * Hosts a label editor: a DrawCanvas framed by two rulers, with an operate view below it that
 * holds the menu bar and toolbar. setData parses a JSON payload into a TemplateModuleLocal,
 * rewrites its id and template type for scan printing, and then, once layout has run, applyData
 * sizes the canvas and setCanvasView turns each template element into an item view. Every item
 * view passes through handleAddItems and initItemView, which attach the listeners that route
 * selection, locking, Excel import and table merging back into this view. updateTemplateModule
 * writes the canvas back into drawTemplate, and onBackPressed compares that result with the
 * snapshot taken at load time. State is also shared with the ImportHandlerManager,
 * ExcelDataManager, DrawItemActionManager and GoodsAttrMenuHandler singletons, and isActivityIn
 * decides which title-bar proxy receives page, scale and selection updates.
 */
package com.melbebex.print.draw.api

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.DrawIntentParams
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DistinguishDialog
import com.melbebex.print.draw.activity.DrawActivityBottomBarProxy
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityBottomViewProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.canvas.gesture.JCGestureHelper
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.detail.common.FontTypeListManager
import com.melbebex.print.draw.view.operate.menubar.detail.common.TextStyleMenuHandler
import com.melbebex.print.draw.view.operate.toolbar.MirrorActionHandler
import com.melbebex.print.draw.view.scale.ContainerLayout
import com.melbebex.print.draw.view.scale.HorizontalScaleScrollView
import com.melbebex.print.draw.view.scale.VerticalScaleScrollView
import com.ixlebex.appframework_library.common.dialog.CommonDialogLoading
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.view.titlebar.CommonTitleBar
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.utiliylibray.util.logI
import java.io.File
import org.greenrobot.eventbus.EventBus
import android.util.Log
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.view.canvas.gesture.DrawCanvasListener
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.view.canvas.SwitchBackgroundLayout
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import android.content.Intent
import com.melbebex.print.draw.dialog.ScanResultDialog
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.util.PrintLibraryUtils
import com.google.zxing.BarcodeFormat
import com.luck.picture.lib.PictureSelector
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import java.net.URLDecoder
import com.ixlebex.appframework_library.common.module.template.external.ExternalData
import com.ixlebex.appframework_library.common.module.template.external.Sheet
import com.ixlebex.appframework_library.common.module.template.external.Task

class IxlebexDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Extra keys read by handleScanResult and handleGetTemplateFromOneCode; the first holds the
     * decoded text and the second holds a serialized BarcodeFormat.
     */
    private val RESULT_QRCODE_STRING = "RESULT_QRCODE_STRING"
    private val RESULT_QRCODE_TYPE = "RESULT_QRCODE_TYPE"

    /**
     * inflate(layout, this) attaches the layout to this view and returns the root it was given, so
     * mView is this view itself and the findViewById calls below search its own children.
     */
    private var mView: View? = null
    /**
     * Created in initLayout only when the canvas is found. The mirror toolbar actions, openMirror,
     * closeMirror and the mirror icon state all go through it, and each call is skipped while it
     * is null.
     */
    private var mirrorActionHandler: MirrorActionHandler? = null
    /**
     * 滚动偏移量记录
     */
    private var drawCanvasScrollX = 0
    /**
     * drawCanvasScrollX and drawCanvasScrollY are captured right after the first applyData in
     * setData; reInitDrawView scrolls the canvas back to them whenever a template is set or
     * replaced.
     */
    private var drawCanvasScrollY = 0
    //标题栏部分需要宿主布局传入
    internal var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy = DrawActivityTitleBarViewProxy(this)
    /**
     * Used whenever isActivityIn is true. It stays null until setBarProxy runs, and until then
     * every ?. call on it (page display, scale display, multi-select state) does nothing.
     */
    internal var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    /**
     * Its doSave is what onBackPressed calls when the user asks to save before leaving.
     */
    internal var drawActivityBottomViewHandler: DrawActivityBottomBarProxy? = null
    /**
     * Only initialised by reInitType in the branch where isActivityIn is false.
     */
    private var mDrawActivityBottomViewProxy: DrawActivityBottomViewProxy = DrawActivityBottomViewProxy(this)
    var commonTitleBar: CommonTitleBar? = null
    /**
     * Used only when isActivityIn is false. A non-null value means a dialog is already showing,
     * and showLoading returns early to avoid stacking a second one.
     */
    private var mDialogLoading: CommonDialogLoading? = null

    /**
     * Maps a goods field name to its value. setData fills it from the scan payload, keeping only
     * keys that Text.textMaps knows. setCanvasView then overwrites it with the values bound to
     * template elements and pads the missing keys with "".
     */
    private var goodsInfo: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Holds the goods fields that still need new item views. It starts as a copy of goodsInfo, and
     * applyReplaceTemplate removes the fields that the kept elements already show, so no field is
     * drawn twice.
     */
    private var applyGoodsInfo: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * The goods code read from the template profile; it is compared with scanGoodsCode to decide
     * the template type and the title source.
     */
    private var applyTemplateGoodsCode = ""
    /**
     * Taken from the ONE_CODE entry of goodsInfo, or "" when that entry is absent. It is written
     * into the template profile's goodsCode in both setData and applyReplaceTemplate.
     */
    var scanGoodsCode = ""
    /**
     * True selects the title bar proxy supplied by the host activity. False selects the
     * CommonTitleBar that this view inflates into mTitleContainer. It holds true when init runs,
     * because field initialisers execute before the init block.
     */
    internal var isActivityIn = true

    /**
     * drawContentWidth is the screen width minus 56dp. That is 28dp on each side, and the same
     * 28dp is added back as the canvas offset in applyData and handleSetTemplate.
     */
    private var drawContentWidth = SizeUtils.getScreenSize(context).x - SizeUtils.dp2px(56f)
    /**
     * A fallback height of 251dp. The post block in setData replaces it with the measured space
     * between the ruler container and the operate view whenever that space is positive.
     */
    private var drawContentHeight = SizeUtils.dp2px(251f)

    /**
     * The directory that readJson reads from. itemImportExcel expects listBean.json to be written
     * here by the Excel screen, and deletes it after reading.
     */
    internal var dataFile: File = File(SuperUtils.superContext.filesDir.absolutePath + "/excel/")
    internal lateinit var mContext: AppCompatActivity
    /**
     * Assigned by setData, handleSetTemplate, applyReplaceTemplate, applyChangeTemplate and the
     * save-sync event. Reading it before the first assignment throws, which is why the accuracy
     * getters check isInitialized.
     */
    private lateinit var drawTemplate: TemplateModuleLocal
    /**
     * The baseline for onBackPressed. It is taken 300ms after setData and again after each
     * matching save sync. While it is null, back finishes without asking.
     */
    private var originDrawTemplate: TemplateModuleLocal? = null
    /**
     * hostList and mirrorMap are only scratch collections for initMirrorInTemplate, which fills
     * them and clears them again in the same call.
     */
    private val hostList = ArrayList<BaseItemView>()
    //持有镜像和它的源item
    private val mirrorMap = mutableMapOf<String, BaseItemView>()
    //持有商品映射的itemView
    private val goodsItemView = hashMapOf<String, BaseItemView>()
    //删除商品的itemView
    private val delGoodsList = hashMapOf<String, BaseItemView>()
    /**
     * Whether goods text items show the attribute name as their contentTitle. It is driven by the
     * template's text items and by the goods attribute menu switch.
     */
    private var showGoodsAttrName = true
    var hasGoodsTemplate = false
    var isGoodsTemplate = false
    /**
     * Set in setData when the scanned code differs from the template's goods code, and reset when
     * a template is created from the palette menu.
     */
    private var getTemplateNameFromGoodsInfo = false
    /**
     * Set only when the user chooses to save in the back-press dialog. finishAfterSave then closes
     * the activity once the save-sync event arrives.
     */
    private var hasBackPressed = false
    /**
     * Found in initLayout. Menu bar, toolbar and font refreshes all go through it and are skipped
     * when it is null.
     */
    internal var mOperateView: DrawOperateView? = null

    private var mTitleContainer: LinearLayout? = null

    private var mHorizontalScaleScrollView: HorizontalScaleScrollView? = null
    private var mVerticalScaleScrollView: VerticalScaleScrollView? = null
    private var mScaleViewContainer: ContainerLayout? = null
    var mDrawCanvas: DrawCanvas? = null
    internal var hasImportHeader = false

    /**
     * Passed to every toolbar refresh so the mirror button shows as selected. updateMirrorIcon
     * recomputes it from the mirror handler.
     */
    private var needShowMirrorSelected = false
    private var jcGestureHelper: JCGestureHelper? = null
    private var addItemAnchorCount = 0

    // Runs after all fields are initialised; the view only works when hosted by an AppCompatActivity
    init {
        if (context !is AppCompatActivity) {
            logE("IxlebexDrawView", "context 类型不对，请使用AppCompatActivity")
        } else {
            mContext = context
            // The views are built before the XML attributes are read, so any attribute handling
            // can already use the inflated children.
            initViews()
            if (attrs != null) {
                retrieveAttributes(attrs)
            }
        }
    }

    /**
     * Returns the live template object, not a copy. Call getUpdateTemplateModel first if it must
     * reflect the current canvas; calling it before setData throws, because the field is lateinit.
     */
    fun getTemplateModel(): TemplateModuleLocal {
        return drawTemplate
    }

    /**
     * Returns nothing. It only pushes the canvas state into drawTemplate through
     * updateTemplateModule, and it also refreshes the menu bar and toolbar as a side effect.
     */
    fun getUpdateTemplateModel() {
        updateTemplateModule()
    }

    fun isGetTemplateNameFromGoodsInfo(): Boolean {
        return getTemplateNameFromGoodsInfo
    }

    /**
     * Must be called by an activity host when isActivityIn is true. Without it, page display,
     * multi-select, scale display and the save on back all do nothing.
     */
    fun setBarProxy(
        drawActivityTitleBarProxy: DrawActivityTitleBarProxy,
        drawActivityBottomViewProxy: DrawActivityBottomBarProxy
    ) {
        this.drawActivityBottomViewHandler = drawActivityBottomViewProxy
        this.drawActivityTitleBarProxy = drawActivityTitleBarProxy
    }

    /**
     * initLayout has to run first, because every later step uses the views it looks up.
     * setListener runs last so that the iv_hide button already exists.
     */
    private fun initViews() {
        initLayout()
        reInitType()
        initScaleView()
        initDrawCanvas()
        initOperateView()
        createTestDirs()

        setListener()
    }

    private fun initLayout() {
        // This registration lets onTemplateEvent receive template events. It stays active until
        // onDestroy unregisters it, so the host must call onDestroy.
        EventBusUtils.register(this)
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixlebex_draw_view, this)
        mTitleContainer = mView?.findViewById(R.id.titleContainer)
        mHorizontalScaleScrollView = mView?.findViewById(R.id.horizontalScaleView)
        mVerticalScaleScrollView = mView?.findViewById(R.id.verticalScaleView)
        mScaleViewContainer = mView?.findViewById(R.id.scaleViewContainer)
        mDrawCanvas = mView?.findViewById(R.id.drawCanvas)
        mOperateView = mView?.findViewById(R.id.operateView)
        //设置菜单栏容器弹窗的展示
        mDrawCanvas?.let {
            // The text style menu handler and the mirror handler both need the canvas, so neither
            // is created if the layout has no drawCanvas.
            mOperateView?.initMenuBarContainer(TextStyleMenuHandler(it, FontTypeListManager()))
            mirrorActionHandler = MirrorActionHandler(this, it)
        }
    }

    /**
     * In the non-activity branch, a common title bar is inflated without a parent and added to
     * mTitleContainer. Then both built-in proxies bind their views.
     */
    private fun reInitType() {
        if (isActivityIn) {
            mTitleContainer?.visibility = View.GONE
        } else {
            mTitleContainer?.visibility = View.VISIBLE
            val viewTitle = LayoutInflater.from(mContext)
                .inflate(com.ixlebex.appframework_library.R.layout.common_activity_title, null)
            commonTitleBar = viewTitle?.findViewById<CommonTitleBar>(R.id.baseTitleToolbar)
            mTitleContainer?.addView(viewTitle)//将标题栏添加到布局容器中
            mDrawActivityTitleBarViewProxy.initView()
            mDrawActivityBottomViewProxy.initView()
        }
    }

    /**
     * Each call posts a fresh protocol object whose operateCode is the given key, whose message is
     * "success" and whose result is empty.
     */
    fun postEvent(key: String) {
        var result = IxlebexDrawProtocal()
        result.operateCode = key
        result.message = "success"
        result.result = IxlebexDrawProtocal.IxleBexDrawResult()
        var post = EventBus.getDefault()
        // The result is posted as a JSON string, so subscribers must take a String, not
        // IxlebexDrawProtocal.
        post.post(any2Json(result))
    }

    /**
     * Reads three keys from the payload: ixlebexTemplate, ixlebexGoodsInfo and hasGoodsTemplate.
     * The canvas itself is only rebuilt inside post, after layout, so the template changes made
     * here are visible before any item view exists.
     */
    fun setData(ixlebexDrawDataJson: String) {
        try {
            val jsonObject = JSONObject.parseObject(ixlebexDrawDataJson)
            val ixlebexTemplate = jsonObject?.getString("ixlebexTemplate") ?: ""
            // When fromJson returns null, a blank 50 by 30 template is used, so the canvas still
            // gets a valid aspect ratio.
            drawTemplate = TemplateModuleLocal.fromJson(ixlebexTemplate) ?: TemplateModuleLocal().also {
                it.width = 50f
                it.height = 30f
            }
            // A library template (type 1) records its own id as sourceId before the branches below
            // may clear that id.
            if (drawTemplate.profile.extrain.templateType == 1) {//模版库模版
                drawTemplate.profile.extrain.sourceId = drawTemplate.id
            }
            if (IxlebexDrawConfig.isFromScanPrint) {// 扫码打印
                // 处理商品映射
                val ixlebexGoodsInfo = jsonObject.getString("ixlebexGoodsInfo")
                if (!ixlebexGoodsInfo.isNullOrEmpty()) {
                    // Only keys present in Text.textMaps are copied, and each value is
                    // stringified. A JSON number 12 becomes "12", and a key with a null value
                    // becomes "null".
                    val goodsInfoMap = json2Any(ixlebexGoodsInfo, LinkedHashMap::class.java)//每一个name和它的替换值的映射
                    goodsInfoMap?.let { map ->
                        Text.textMaps.forEach {
                            if (map.containsKey(it.key)) {
                                goodsInfo[it.key] = map[it.key].toString()
                            }
                        }
                    }
                }
                hasGoodsTemplate = jsonObject.getBoolean("hasGoodsTemplate")
                applyGoodsInfo.putAll(goodsInfo)
                scanGoodsCode = goodsInfo[Text.ONE_CODE.fledName] ?: ""
                applyTemplateGoodsCode = drawTemplate.profile.extrain.goodsCode
                // Worked case: scanned "A1" against template code "B2" gives a differing code, so
                // the template name comes from the goods info.
                if (applyTemplateGoodsCode != scanGoodsCode) {
                    getTemplateNameFromGoodsInfo = true
                }

                // Worked cases: codes "A1" and "A1" keep the id and give type 2. Codes "A1" and ""
                // give type -2 with the id cleared. Two empty codes also give type -2, because the
                // empty check alone is enough.
                if (scanGoodsCode != applyTemplateGoodsCode || scanGoodsCode.isEmpty()) {// 扫码条码和模版条码不相同或为空（模版类型 -2）
                    drawTemplate.id = ""
                    drawTemplate.profile.extrain.templateType = -2
                } else {// 扫码条码和模版条码相同（扫码类型模板 2）
                    drawTemplate.profile.extrain.templateType = 2
                }
                drawTemplate.profile.extrain.goodsCode = scanGoodsCode
            } else if (drawTemplate.profile.extrain.templateType == 1) {
                drawTemplate.id = ""
                drawTemplate.profile.extrain.templateType = -1
            }

            if(!isActivityIn){
                mDrawActivityTitleBarViewProxy.initViewText()
            }

            // The block runs after layout, so the top values are measured. For example, an operate
            // view top of 1400, a container top of 300 and 38dp of 100px give a height of 1000. A
            // result of 0 or less keeps the previous height.
            post {//刷新绘图板高度
                val foundHeight = findViewById<DrawOperateView>(R.id.operateView).top - findViewById<ContainerLayout>(R.id.scaleViewContainer).top - SizeUtils.dp2px(38f)
                if (foundHeight > 0) {
                    drawContentHeight = foundHeight
                }
                logI("IxlebexDrawView", "drawContentHeight = $drawContentHeight")

                // The canvas is cleared first so that calling setData again does not stack the new
                // items on top of the old ones.
                mDrawCanvas?.clearAllItemViews()

                applyData(false)

                // The scroll position is captured after applyData has sized the canvas, so
                // reInitDrawView later restores this post-load position.
                drawCanvasScrollX = mDrawCanvas?.scrollX ?: 0
                drawCanvasScrollY = mDrawCanvas?.scrollY ?: 0

                // The snapshot is copied from the output of updateTemplateModule, the same routine
                // onBackPressed runs before it compares. An untouched template therefore compares
                // as unedited.
                postDelayed({
                    updateTemplateModule()
                    originDrawTemplate = drawTemplate.copy()!!
                }, 300)

            }

        } catch (e: Exception) {
            // Any exception is only printed. If it is thrown before drawTemplate is assigned, the
            // field stays uninitialised and getTemplateModel will throw.
            e.printStackTrace()
        }
    }


    private fun createTestDirs() {
        if (!Constant.TEST_DIRS.exists()) {
            Constant.TEST_DIRS.mkdirs()
        }
    }

    /**
     * The button's selected state records whether the operate area is hidden. Each tap flips it
     * and runs the matching slide animation.
     */
    private fun setListener() {
        findViewById<ImageView>(R.id.iv_hide).setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                hideOperateItemRl()
            } else {
                showOperateItemRl()
            }
        }

    }


    private fun showOperateItemRl() {
        // Both views animate from their own current translationY back to 0 over 500ms.
        val bottomMenuBarAnim = ObjectAnimator.ofFloat(mOperateView!!, "translationY", mOperateView!!.translationY, 0f)?.apply { duration = 500 }
        bottomMenuBarAnim?.start()
        val viewById = findViewById<ImageView>(R.id.iv_hide)!!
        val hideButtonAnim = ObjectAnimator.ofFloat(viewById, "translationY", viewById.translationY, 0f)?.apply { duration = 500 }
        hideButtonAnim?.start()
    }




    private fun initScaleView() {
        // Both rulers get the same 20dp thickness: the height of the horizontal one and the width
        // of the vertical one. The casts require the rulers to sit in a RelativeLayout and throw
        // otherwise.
        val gridSize = SizeUtils.dp2px(mContext, 20f)

        var lp = mHorizontalScaleScrollView?.layoutParams as RelativeLayout.LayoutParams
        lp.height = gridSize
        mHorizontalScaleScrollView?.layoutParams = lp

        lp = mVerticalScaleScrollView?.layoutParams as RelativeLayout.LayoutParams
        lp.width = gridSize
        mVerticalScaleScrollView?.layoutParams = lp
    }

    private fun initDrawCanvas() {
        // One listener is shared by the canvas and by JCGestureHelper, so rulers, zoom and tap
        // handling react the same way whichever of the two reports the event.
        val listener = object : DrawCanvasListener {
            override fun onDrawCanvasMove(dx: Int, dy: Int) {
                // The rulers scroll by the opposite of the canvas offset so their ticks stay
                // aligned with the canvas content; a canvas move of (12, -5) scrolls the rulers by
                // (-12, 5).
                mHorizontalScaleScrollView?.scrollBy(-dx, 0)
                mVerticalScaleScrollView?.scrollBy(0, -dy)
            }

            override fun onDrawCanvasScale(centerX: Float, centerY: Float, scale: Float) {
                var mCurScale = scale
                Log.d("IxlebexDrawView", "onScale mLastScale= $mCurScale")
                // Cap the zoom level
                if (mCurScale > 6f) {
                    mCurScale = 6f
                }
                setInitScale(centerX, centerY, mCurScale)
            }

            // A tap on empty canvas either leaves multi-select mode or deselects everything and
            // refreshes the bars. Activity mode also does nothing while the title bar proxy is
            // unset.
            override fun onSingleTapConfirmed() {
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.let {
                        if (it.selectMoreMode) {
                            multipleModeChange()
                        } else {
                            mDrawCanvas?.selectItemViews?.forEach {
                                it.updateSelectStatusListener?.updateSelectStatus(false)
                            }
                            updateMenuBarAndToolbar()
                        }
                    }
                } else {
                    if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                        mDrawActivityTitleBarViewProxy.multiSelectIvClick()
                    } else {
                        mDrawCanvas?.selectItemViews?.forEach {
                            it.updateSelectStatusListener?.updateSelectStatus(false)
                        }
                        updateMenuBarAndToolbar()
                    }
                }
            }

            // The rulers are shown while an item is dragged. onItemMoveEnd hides them again unless
            // the location menu item keeps them visible.
            override fun onItemMoveStart() {
                findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.VISIBLE
                findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.VISIBLE
            }

            override fun onItemMoveEnd() {
                if (!findViewById<DrawOperateView>(R.id.operateView).isLocationMenuBarItemChecked()) {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
                }
            }
        }
        mDrawCanvas?.setDrawCanvasListener(listener)
        jcGestureHelper = JCGestureHelper.bind(mContext, mScaleViewContainer, mDrawCanvas, listener)
        jcGestureHelper?.setFullGroup(true)
    }

    private fun initOperateView() {
        mOperateView?.drawOperateViewListener = object : DrawOperateView.OnDrawOperateViewListener {
            override fun addItem(itemView: BaseItemView) {
                handleAddItem(itemView)
            }

            override fun importExcel() {
                // Excel import is wrapped in a login check; ImportExcelAction only runs once the
                // user is logged in.
                LoginUtils.loginDoAction(ImportExcelAction(this@IxlebexDrawView))
            }

            override fun onToolbarClick(toolbarItem: ToolbarItem) {
                onInitToolbarClick(toolbarItem)
            }

            override fun adjustItemLocation(moveType: LocationMenuHandler.MoveType): Boolean {
                // Returns false and shows a toast if any selected item is locked. Otherwise it
                // returns the canvas result, or false when there is no canvas.
                val hasLockViews = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
                return if (hasLockViews) {
                    ToastUtils.showToast("app01221")
                    false
                } else {
                    mDrawCanvas?.adjustSelectItemViewsLocation(moveType) ?: false
                }
            }

            override fun locationMenuBarItemStatusChanged(isChecked: Boolean) {
                if (isChecked) {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.VISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.VISIBLE
                } else {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
                }
            }

            override fun onOperateItemSelected(enumOrdinal: Int) {
                // For the font menu, the first selected text-capable item decides the VIP font
                // flag. For a table, the cell handler depends on whether the table is the only
                // selected item. Every other menu resets the flag to false.
                if (enumOrdinal == MenuBarItem.FONT.ordinal) {
                    var selectedTextHandler: TextHandler? = findViewById<DrawCanvas>(R.id.drawCanvas)
                            ?.selectItemViews?.firstOrNull() as? TextHandler
                    if (selectedTextHandler != null) {
                        if (selectedTextHandler is TableItemView) {
                            selectedTextHandler = if (findViewById<DrawCanvas>(R.id.drawCanvas).selectItemViews.size == 1) {
                                selectedTextHandler.getTableTextHandlerInSingleSelect()
                            } else {
                                selectedTextHandler.getTableTextHandlerInMultiSelect()
                            }
                        }
                        findViewById<DrawOperateView>(R.id.operateView)?.freshViewByFontPicked(FontUtils.isFontVip(selectedTextHandler.textStyle))
                    }
                } else {
                    findViewById<DrawOperateView>(R.id.operateView)?.freshViewByFontPicked(false)
                }
                updateBatchEditRightStatus()
            }

            override fun goodsAttrSelectChanged(showAttrName: Boolean, changedAttr: GoodsAttrMenuHandler.GoodsAttr?) {
                handleGoodsAttrChange(showAttrName, changedAttr)
            }
        }
        // Opening the text input dialog while the operate area is hidden clears the hidden flag
        // and slides the area back in, so the dialog's controls stay in view.
        mOperateView?.inputDialogHandler?.inputDialogShowStatusListener = object : InputDialogHandler.OnInputDialogShowStatusListener {
            override fun inputDialogShowStatus() {
                if (findViewById<ImageView>(R.id.iv_hide).isSelected) {
                    findViewById<ImageView>(R.id.iv_hide).isSelected = false
                    showOperateItemRl()
                }
            }
        }
    }

    private fun hideOperateItemRl() {
        // The slide distance is the sum of the three measured heights. Heights of 120, 96 and 1
        // give 217px, and the operate view and the hide button both move from 0 down to 217.
        val translation = findViewById<RelativeLayout>(R.id.operateItemRl).measuredHeight +
                findViewById<ConstraintLayout>(R.id.toolbarContainer).measuredHeight.toFloat() +
                findViewById<View>(R.id.dividerView).measuredHeight
        val bottomMenuBarAnim = ObjectAnimator.ofFloat(mOperateView!!, "translationY", 0f, translation.toFloat())
        bottomMenuBarAnim.duration = 500
        bottomMenuBarAnim.start()

        val hideButtonAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_hide)!!, "translationY", 0f, translation.toFloat())
        hideButtonAnim.duration = 500
        hideButtonAnim.start()
    }
    @Throws(IOException::class)
    internal fun readJson(fileName: String): String {
        var reader: BufferedReader? = null
        val jsonStringBuffer = StringBuffer()
        try {
            val file = File(dataFile, fileName)
            if (!file.exists()) {
                return ""
            }
            reader = BufferedReader(
                    InputStreamReader(
                            FileInputStream(file), "UTF-8"))

            var temp = reader.read()
            while (temp != -1) {
                jsonStringBuffer.append(temp.toChar())
                temp = reader.read()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader?.close()
        }
        return jsonStringBuffer.toString()
    }

    /**
     * Closing a mirror removes only the mirror view and refreshes the bars. Nothing is recorded
     * for undo here.
     */
    fun handleCloseMirror(itemView: BaseItemView) {
        mDrawCanvas?.removeItemView(mutableListOf(itemView))
        updateMenuBarAndToolbar()
    }

    /**
     * Opening a mirror adds the mirror view with the normal selection handling, but without
     * recording an undo action.
     */
    fun handleOpenMirror(itemView: BaseItemView) {
        handleAddItems(arrayListOf(itemView))
    }

    fun handleAddItem(itemView: BaseItemView) {
        // Counts items without mirrors, so a mirror does not shift the placement of the next new
        // item.
        val itemCount = mDrawCanvas?.allItemViewsExcludeMirror?.size ?: 0
        // Stagger new items in a cycle of 8 so they don't land on top of each other
        val remainderCount = itemCount % 8
        hasImportHeader = itemView is TextItemView && itemView.hasImportExcel()
        // The offset is 10dp plus 16dp per step. With 2 existing items it is 10 + 2*16 = 42dp;
        // with 8 it wraps back to 10dp. Left and top use the same offset, so items step
        // diagonally.
        val itemOffset = 10 + remainderCount * 16f
        itemView.actualLeftMargin = SizeUtils.dp2px(itemOffset)
        itemView.actualTopMargin = SizeUtils.dp2px(itemOffset)
        // Lines are held at least 40px from the top; this comparison is in pixels, because
        // actualTopMargin was set from dp2px.
        if (itemView is LineItemView && itemView.actualTopMargin < 40) {
            itemView.actualTopMargin = 40
        }
        val addedViews = handleAddItems(arrayListOf(itemView))
        // Only the decor views the canvas accepted are recorded, so undo removes exactly what was
        // added.
        DrawItemActionManager.recordAddAction(addedViews)
    }

    /**
     * justAdd adds the items without touching selection or bars, which template loading uses.
     * goodsInit selects the first item and opens the goods attribute menu. The returned list holds
     * the decor view of each item the canvas accepted.
     */
    private fun handleAddItems(
        itemViews: ArrayList<BaseItemView>,
        justAdd: Boolean = false,
        goodsInit: Boolean = false
    ): ArrayList<ItemDecorView> {
        val itemDecorViews: ArrayList<ItemDecorView> = ArrayList()
        itemViews.forEach {
            // Listeners are attached before the items reach the canvas, so selection callbacks
            // fired while adding are already wired.
            initItemView(it)
        }
        if (justAdd.not()) {
            if (isActivityIn) {
                if (drawActivityTitleBarProxy?.selectMoreMode == false) {
                    //取消所有选中的
                    mDrawCanvas?.selectItemViews?.forEach {
                        it?.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            } else {
                if (!mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    //取消所有选中的
                    mDrawCanvas?.selectItemViews?.forEach {
                        it?.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            }

        }
        //添加到画布内
        itemViews.forEach {
            // A null decor means the canvas did not add this item. It is skipped, so the returned
            // list can be shorter than the input.
            val itemDecor = mDrawCanvas?.addItemView(it)
            if (itemDecor == null) {
                return@forEach
            }
            itemDecorViews.add(itemDecor)
        }
        // goodsInit is checked first, so setCanvasView's call with justAdd and goodsInit both true
        // still selects the first goods item.
        if (goodsInit) {
            itemViews.firstOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
            updateMenuBarAndToolbar(MenuBarItem.GOODS_ATTR.ordinal)
        } else if (justAdd.not()) {
            if (isActivityIn) {
                if (drawActivityTitleBarProxy?.selectMoreMode == true) {
                    //全部选中
                    itemViews.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(true)
                    }
                } else {
                    //选择最后一个
                    itemViews.lastOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
                }
            } else {
                if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    //全部选中
                    itemViews.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(true)
                    }
                } else {
                    //选择最后一个
                    itemViews.lastOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
                }
            }
            updateMenuBarAndToolbar()
        }
        return itemDecorViews
    }

    /**
     * Importing another Excel file while one is already bound asks for confirmation. On confirm,
     * the old import items are deleted and their titles cleared before the new data is added.
     * Without an active import, stale cached data for another id is reset silently. Items are only
     * added when handleImportExcel returns true.
     */
    internal fun doImport(
        excelId: String,
        filePath: String,
        fileName: String,
        textExcel: List<ExcelDataBean>,
        importHeader: Boolean,
        headerList: ArrayList<String>?
    ) {
        if (ImportHandlerManager.hasImportExcel() && (ExcelDataManager.excelId != excelId)) {
            CustomDialog.Builder(context as Activity)
                .setTitle("app00032")
                .setMessage("app01204")
                .setNegativeButton("app00030") { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton("app01108") { dialog, _ ->
                    dialog.dismiss()
                    // The old import elements are deleted before ImportHandlerManager is reset, so
                    // no remaining item keeps pointing at the previous file.
                    findViewById<DrawCanvas>(R.id.drawCanvas).deleteImportExcelItemViews()
                    updateMenuBarAndToolbar()
                    // 移除导入任务
                    ImportHandlerManager.reset()
                    mDrawCanvas?.allItemViews?.filterIsInstance<TextItemView>()?.forEach {
                        it.contentTitle = ""
                        it.updateReviewImage()
                    }
                    // 更新标题页码显示
                    if (isActivityIn) {
                        drawActivityTitleBarProxy?.updatePageDisplay()
                    } else {
                        mDrawActivityTitleBarViewProxy.updatePageDisplay()
                    }
                    // 导入数据
                    if (ImportHandlerManager.handleImportExcel(excelId, filePath, fileName)) {
                        addItemViewWithExcelData(
                            excelId, textExcel,
                            importHeader, headerList
                        )
                        mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
                            it.updateReviewImage()
                        }
                        if (isActivityIn) {
                            drawActivityTitleBarProxy?.updatePageDisplay()
                        } else {
                            mDrawActivityTitleBarViewProxy.updatePageDisplay()
                        }
                    }
                }.create().show()
        } else {
            if (ExcelDataManager.hasExcelData() && ExcelDataManager.excelId != excelId) {
                // 数据不一致 移除导入任务
                ImportHandlerManager.reset()
            }
            // 导入数据
            if (ImportHandlerManager.handleImportExcel(excelId, filePath, fileName)) {
                addItemViewWithExcelData(
                    excelId, textExcel,
                    importHeader, headerList
                )
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
            }
        }
    }

    /**
     * Returns the largest row count among columns that have data. Column sizes [0, 3, 5] give 5,
     * and an empty list gives 0.
     */
    internal fun getExcelCount(textExcel: List<ExcelDataBean>) =
        textExcel.filter { it.excel_data.isNotEmpty() }.maxOfOrNull { it.excel_data.size } ?: 0

    /**
     * Creates one item per non-empty column. With headers they form a single column, each row an
     * eighth of the display height; without headers they form two columns, each row a quarter of
     * the height. A height of 400 gives rows of 50 and 100.
     */
    private fun addItemViewWithExcelData(
        excelId: String,
        textExcel: List<ExcelDataBean>,
        importHeader: Boolean,
        headerList: ArrayList<String>?
    ) {
        if (isActivityIn) {
            // A null drawActivityTitleBarProxy is not equal to false, so nothing is deselected.
            if (drawActivityTitleBarProxy?.selectMoreMode == false) {
                //取消所有选中的
                mDrawCanvas?.selectItemViews?.forEach {
                    it?.updateSelectStatusListener?.updateSelectStatus(false)
                }
            }
        } else {
            if (mDrawActivityTitleBarViewProxy.selectMoreMode == false) {
                //取消所有选中的
                mDrawCanvas?.selectItemViews?.forEach {
                    it?.updateSelectStatusListener?.updateSelectStatus(false)
                }
            }
        }
        val recordTextExcel = textExcel.filter { it.excel_data.isNotEmpty() }
        val itemViews = ArrayList<BaseItemView>()
        val excelCount: Int = recordTextExcel.size
        val rowHeight = (mDrawCanvas?.drawViewDisplayHeight ?: 0) / (if (importHeader) 8 else 4)
        repeat(excelCount) { index ->
            val excelDataBean: ExcelDataBean = recordTextExcel[index]
            // The item type comes from matching transcoding_way against two localized strings,
            // text and then barcode. Any other value, including an unmatched language, produces a
            // QR code item.
            val viewItem: BaseItemView = when (excelDataBean.transcoding_way) {
                LanguageUtil.findLanguageString("app00120", mContext) -> {
                    TextItemView.create(
                        mContext!!,
                        excelId, excelDataBean, if (importHeader && headerList?.isNotEmpty() == true && index < headerList.size)
                            headerList[index]
                        else
                            "", if (importHeader) mDrawCanvas?.drawViewDisplayWidth ?: 0 else 0
                    )
                }

                LanguageUtil.findLanguageString("app00121", mContext) -> {
                    BarcodeItemView.create(mContext!!, excelId, excelDataBean)
                }

                else -> {
                    QrCodeItemView.create(mContext!!, excelId, excelDataBean)
                }
            }

            //包含标题时单列排列，否则两列排列
            if (importHeader) {
                viewItem.actualLeftMargin = 0
                viewItem.actualTopMargin = index * rowHeight
            } else {
                // Without headers, even indexes go left and odd indexes start at half the width.
                // With a row height of 100, index 3 lands at (width/2, 100) and index 4 at (0,
                // 200).
                val leftMargin =
                    if (index % 2 == 0) 0 else (mDrawCanvas?.drawViewDisplayWidth ?: 0) / 2
                viewItem.actualLeftMargin = leftMargin
                viewItem.actualTopMargin = (index / 2) * rowHeight
            }
            itemViews.add(viewItem)
        }

        // Called with justAdd false, so the normal selection rules select either every new item or
        // the last one.
        handleAddItems(itemViews)
    }

    /**处理底部按钮被点击*/
    private fun onInitToolbarClick(toolbarItem: ToolbarItem) {
        // The else branch ignores toolbar items that have no handler here.
        when (toolbarItem) {
            ToolbarItem.MULTIPLE -> multipleModeChange()//多选
            ToolbarItem.MIRROR -> mirrorClick()//镜像
            ToolbarItem.CLEAR -> clear()//清除
            ToolbarItem.DELETE -> delete()//删除
            ToolbarItem.LOCK -> lock()//锁定
            ToolbarItem.COPY -> copy()//复制
            ToolbarItem.ROTATE -> rotate()//旋转
            ToolbarItem.SAMPLE -> sample()
            ToolbarItem.REVOKE -> revoke()
            ToolbarItem.RECOVER -> recover()
            else -> {
            }
        }
    }

    private fun clear() {
        // Clearing an empty canvas is a no-op, and clearing only proceeds when the host is a
        // FragmentActivity.
        val hasItem = mDrawCanvas?.allItemViews?.isNotEmpty() == true
        if (hasItem && mContext is FragmentActivity) {
            handleClear()
        }
    }

    /**
     * recordClear false is used when the undo history is wiped right afterwards anyway. The page
     * display is refreshed only when no Excel import remains, since an import keeps its own
     * paging.
     */
    fun handleClear(recordClear: Boolean = true) {
        // 画布内登场元素
        if (recordClear) {
            recordClearAction()
        }
        // 全部移除
        mDrawCanvas?.clearAllItemViews()
        // 刷新菜单栏及工具栏
        updateMenuBarAndToolbar()
        // 更新标题页码显示
        if (!ImportHandlerManager.hasImportExcel()) {
            if (isActivityIn) {
                drawActivityTitleBarProxy?.updatePageDisplay()
            } else {
                mDrawActivityTitleBarViewProxy.updatePageDisplay()
            }
        }
    }

    private fun recordClearAction() {
        // Must run before clearAllItemViews, because it reads the decor list that the clear
        // empties. Mirror decors are left out of the recorded delete.
        if (mDrawCanvas?.allItemDecorViews.isNullOrEmpty().not()) {
            mDrawCanvas?.allItemDecorViews?.filterTo(ArrayList()) {
                !it.isMirrorItem()
            }?.let {
                DrawItemActionManager.recordDeleteAction(it)
            }
        }
    }

    /**
     * Refreshes flow previews, the page display and the bars after changes made outside this
     * view's own handlers.
     */
    fun updateAllBarView() {
        mDrawCanvas?.getAllItemViews()?.filterIsInstance<FlowItemView>()?.forEach {
            it.updateReviewImage()
        }
        if(isActivityIn){
            drawActivityTitleBarProxy?.updatePageDisplay()
        }else{
            mDrawActivityTitleBarViewProxy.updatePageDisplay()
        }
        updateMenuBarAndToolbar()
    }

    private fun revoke() {
        // Undo and redo can add or remove mirrors, so the mirror icon is recomputed after each
        // one.
        DrawItemActionManager.doRevoke(this)
        updateMirrorIcon()
    }

    private fun recover() {
        DrawItemActionManager.doRecover(this)
        updateMirrorIcon()
    }

    private fun delete() {
        // Deleted decors are recorded without their mirrors. An empty deletion records nothing.
        mDrawCanvas?.deleteAllSelectItemViews()?.let {
            if (it.isNotEmpty()) {
                DrawItemActionManager.recordDeleteAction(it.filter { !it.isMirrorItem() } as ArrayList<ItemDecorView>)
            }
        }
        updateMenuBarAndToolbar()

        if(!ImportHandlerManager.hasImportExcel()){
            // True when no table has a merged cell bound to Excel data, including when there is no
            // table or no canvas. In that case paging restarts at page 1.
            val isTableItem = mDrawCanvas?.getAllItemViews()?.filterIsInstance<TableItemView>()?.none { it.isMergeRecordTableCellImportExcel() }?:true
            if(isTableItem){
                ImportHandlerManager.currentPage = 1
            }
            mDrawCanvas?.getAllItemViews()?.filterIsInstance<FlowItemView>()?.forEach {
                it.updateReviewImage()
            }
            if(isActivityIn){
                drawActivityTitleBarProxy?.updatePageDisplay()
            }else{
                mDrawActivityTitleBarViewProxy.updatePageDisplay()
            }
        }

    }

    private fun lock() {
        // Lock acts as a toggle over the whole selection. If any selected item is locked, all are
        // unlocked; otherwise all are locked. A selection of [locked, unlocked] ends with both
        // unlocked.
        val isLock = mDrawCanvas?.getSelectItemViews()?.any { it.isLock } ?: false
        mDrawCanvas?.getSelectItemViews()?.forEach {
            it.isLock = !isLock
            it.lockStatusListener?.lockStatusChanged(it.isLock)
            mOperateView?.updateToolbarLockIcon(!isLock)
        }
    }

    private fun copy() {
        val copies = arrayListOf<BaseItemView>()
        // Mirror items are not copied directly. A copied host with isOpenMirror gets its mirror
        // reopened in a posted runnable, which runs after handleAddItems below has put the copy on
        // the canvas, and the reopen is not recorded.
        mDrawCanvas?.getSelectItemViews()?.forEach {
            if (it.isMirrorItem()){
                return@forEach
            }else{
                it.copy()?.let {
                    copies.add(it)
                    if (it.isOpenMirror){
                        post { openMirror(it,false) }
                    }
                }
            }
        }
        handleAddItems(copies).let {
            DrawItemActionManager.recordAddAction(it)
        }
    }

    private fun rotate() {
        mDrawCanvas?.rotate()
    }

    /**
     * Behaves like a tap on empty canvas: leaves multi-select mode, or else deselects everything,
     * hides the menu bar and refreshes the toolbar from the now-empty selection.
     */
    private fun sample() {
        if (isActivityIn){
            drawActivityTitleBarProxy?.apply {
                if (this.selectMoreMode){
                    multipleModeChange()
                }else{
                    mDrawCanvas?.getSelectItemViews()?.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                    findViewById<DrawOperateView>(R.id.operateView)?.hideMenuBar()
                    val isSelected = mDrawCanvas?.getSelectItemViews()?.let { !it.isEmpty() }
                    val isLock = mDrawCanvas?.getSelectItemViews()?.any { it.isLock } ?: false
                    mOperateView?.updateToolbar(isSelected!!, isLock, isMultiSelect,isCanvasEmpty,getNeedShowMirrorSelected())
                }
            }
        }else{
            if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                // 多选
                mDrawActivityTitleBarViewProxy.multiSelectIvClick()
            } else {
                // 单选
                mDrawCanvas?.getSelectItemViews()?.forEach {
                    it.updateSelectStatusListener?.updateSelectStatus(false)
                }
                findViewById<DrawOperateView>(R.id.operateView)?.hideMenuBar()
                val isSelected = mDrawCanvas?.getSelectItemViews()?.let { !it.isEmpty() }
                val isLock = mDrawCanvas?.getSelectItemViews()?.any { it.isLock } ?: false
                mOperateView?.updateToolbar(isSelected!!, isLock, isMultiSelect,isCanvasEmpty,needShowMirrorSelected)
            }
        }
    }

    /**
     * Fits the template's aspect ratio into the content area and centres it horizontally. For an
     * area of 1000x500 (ratio 2) and a 50x30 template (ratio 1.67), height decides: h=500,
     * w=500*50/30=833, and dx=(1000-833)/2 plus 28dp.
     */
    private fun applyData(isReplaceTemplate:Boolean) {
        ImportHandlerManager.setImportExcelInfo(drawTemplate) // 导入excel

        // 导出内容原宽高
        var w = drawContentWidth
        var h = drawContentHeight
        // 导出模板原宽高比例如果>=画面可展示区域宽高比例
        if (drawTemplate.width / drawTemplate.height >= drawContentWidth.toFloat() / drawContentHeight) {
            w = drawContentWidth
            h = (w * drawTemplate.height / drawTemplate.width).toInt()
        } else { // <区域宽高比例
            h = drawContentHeight
            w = (h * drawTemplate.width / drawTemplate.height).toInt()
        }
        val dx = (drawContentWidth - w) / 2 + SizeUtils.dp2px(28f)
        val dy = SizeUtils.dp2px(28f)

        // Sets the conversion between template width units and displayed pixels, 833px for 50
        // units in the example above, and the item views are created afterwards using it.
        MultipleTranslateUtils.initDisplayMultiple(drawTemplate.width, w)
        mDrawCanvas?.adjustDrawViewSize(dx, dy, w, h)
        mDrawCanvas?.visibility = View.VISIBLE
        // The rulers get the same horizontal centring offset without the 28dp margin, and no
        // vertical offset.
        setScaleView((drawContentWidth - w) / 2, 0)
        setCanvasView(isReplaceTemplate)
    }

    /**
     * 设置标尺的margin值
     */
    private fun setScaleView(dx: Int, dy: Int) {
        // Pixels per template unit: a display width of 833 for a template 50 wide gives about
        // 16.66. Both rulers use it for tick spacing.
        val scaleMargin: Float = mDrawCanvas?.getDrawViewDisplayWidth()!! / drawTemplate.width.toFloat()
        LogUtils.d("IxlebexDrawView", "scaleMargin = $scaleMargin")
        mHorizontalScaleScrollView?.updateScaleMargin(
            scaleMargin,
            mDrawCanvas?.getDrawViewDisplayWidth()?.toFloat()!!,
            mDrawCanvas?.getDrawViewDisplayHeight()?.toFloat()!!,
            dx,
            dy
        )
        mVerticalScaleScrollView?.updateScaleMargin(
            scaleMargin,
            mDrawCanvas?.getDrawViewDisplayWidth()?.toFloat()!!,
            mDrawCanvas?.getDrawViewDisplayHeight()?.toFloat()!!,
            dx,
            dy
        )

        mDrawCanvas?.scrollBy(0,0)
        // The gesture helper re-reads the sizes after the canvas and rulers change, so later zoom
        // and pan limits use the new dimensions.
        jcGestureHelper?.reInitSize()
    }

	/**
	 * 设置模板
	 */
	private fun setCanvasView(isReplaceTemplate: Boolean) {
		// 设置背景
		mDrawCanvas?.applyTemplate(drawTemplate)
		mDrawCanvas?.setDrawBackground(drawTemplate.multipleBackIndex)
		// The switcher appears only when the template has more than one local background. Each
		// pick swaps the canvas background and writes the index and the matching backgroundImage
		// entry back to the template; an index outside the list stores "".
		if (drawTemplate.localBackground.size > 1) {
			// 多张背景
			val backs = drawTemplate.backgroundImage.split(",").filter { it.isNotBlank() }
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).visibility = View.VISIBLE
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).setTemplateInfo(
				backs as ArrayList<String>, mDrawCanvas!!.drawViewDisplayHeight, drawTemplate.multipleBackIndex
			) {
				mDrawCanvas?.switchDrawBackground(it)
				drawTemplate.show_background = backs.getOrElse(it) { "" }
				drawTemplate.multipleBackIndex = it
			}
		} else {
			findViewById<SwitchBackgroundLayout>(R.id.switchBackgroundLayout).visibility = View.GONE
		}
		// map collects field name to value for elements bound to goods fields, and attrMap marks
		// those attributes as checked in the goods menu.
		val map = HashMap<String, String>()
		val items = ArrayList<BaseItemView>()
		val attrMap = GoodsAttrMenuHandler.getAttrMap(false)
		drawTemplate.elements.forEach {
			when (it) {
				is BarcodeItemModule -> {
					val itemView = BarcodeItemView.create(mContext!!, it, drawTemplate.task)
					items.add(itemView)
					// A barcode with a field name counts as a goods element. It marks the template
					// as a goods template and is tracked in goodsItemView.
					if (it.fieldName.isNotEmpty()) {
						map[it.fieldName] = it.value
						attrMap[it.fieldName]?.checked = true
						isGoodsTemplate = true
						goodsItemView[it.fieldName] = itemView
					}
				}
				is QrCodeItemModule -> {
					items.add(QrCodeItemView.create(mContext!!, it, drawTemplate.task))
				}
				is TableItemModule -> {
					items.add(TableItemView.create(mContext!!, it, drawTemplate.task))
				}
				is PictureItemModule -> {
					items.add(PictureItemView.create(mContext!!, it))
				}
				is FlowItemModule -> {
					items.add(FlowItemView.create(mContext!!, it))
				}
				is TimeItemModule -> {
					items.add(TimeItemView.create(mContext!!, it))
				}
				is TextItemModule -> {
					val itemView = TextItemView.create(mContext!!, it, drawTemplate.task)
					items.add(itemView)
					if (it.fieldName.isNotEmpty()) {
						map[it.fieldName] = it.value
						// The last goods-bound text element decides whether attribute names are
						// shown: a non-blank title turns them on, and a blank title turns them off
						// for later goods items too.
						showGoodsAttrName = !it.contentTitle.isNullOrBlank()
						GoodsAttrMenuHandler.setAttrSwitch(showGoodsAttrName)
						attrMap[it.fieldName]?.checked = true
						isGoodsTemplate = true
						goodsItemView[it.fieldName] = itemView
					}
				}
				is RectItemModule -> {
					items.add(RectItemView.create(mContext!!, it))
				}
				is LineItemModule -> {
					items.add(LineItemView.create(mContext!!, it))
				}
			}
		}
		// Template elements are added with justAdd, so loading does not select anything or open a
		// menu.
		handleAddItems(items, justAdd = true)

		// 添加商品属性列表
		if ((IxlebexDrawConfig.isFromScanPrint && !isReplaceTemplate && hasGoodsTemplate.not()) || isReplaceTemplate) {
			if (applyGoodsInfo.isNotEmpty()) {
				isGoodsTemplate = true
				GoodsAttrMenuHandler.resetAttrMap()
				val goodsItems = ArrayList<BaseItemView>()
				applyGoodsInfo.forEach {
					// Keys unknown to Text.textMaps are skipped. ONE_CODE becomes a barcode, and
					// every other field becomes a text item titled according to showGoodsAttrName.
					val text = Text.textMaps[it.key] ?: return@forEach
					val itemView = if (text.fledName == Text.ONE_CODE.fledName) {
						BarcodeItemView.create(mContext!!, text, it.value)
					} else {
						TextItemView.create(
							mContext!!,
							text,
							it.value,
							if (showGoodsAttrName) Text.getRealName(text.fledName) else ""
						)
					}
					goodsItems.add(itemView)
					goodsItemView[text.fledName] = itemView
				}
				val size = goodsItems.size
				if (size > 0) {
					// The display height is shared out evenly with integer division. For 300px and
					// 3 items, gap=100 and the tops are 0, 100 and 200, all at the left edge.
					val gap = mDrawCanvas!!.drawViewDisplayHeight / size
					for (i in 0 until size) {
						goodsItems[i].apply {
							actualLeftMargin = 0
							actualTopMargin = i * gap
						}
					}
					handleAddItems(goodsItems, true, true)
				}
			}
		}

		// 同步商品模板中的goodsInfo
		if (isReplaceTemplate.not()) {
			map.forEach {
				goodsInfo[it.key] = it.value
			}
			Text.textMaps.keys.forEach {
				if (goodsInfo[it] == null) {
					goodsInfo[it] = map[it].orEmpty()
				}
			}
		}

		// Runs after all items are on the canvas, because it pairs each host with its mirror by
		// id.
		initMirrorInTemplate()
		// 打印区域初始化配置
		mDrawCanvas?.switchPrintArea(PrintAppDataManager().getPrintArea(drawTemplate, drawContentWidth))

		mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
			it.updateReviewImage()
		}
		// Switches the operate view into goods mode if any element or generated item was bound to
		// a goods field.
		mOperateView?.freshGoodsMode(isGoodsTemplate)
	}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results that carry data are handled; cancelled or empty results are
        // dropped.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    handleChoosePictureResult(data)
                }
                DrawIntentParams.RESULT_SCAN_TAG -> {
                    handleScanResult(data)
                }
                DistinguishDialog.REQUEST_DISTINGUISH -> {
                    handleDistinguish(data)
                }
                DrawIntentParams.RESULT_LOGO_TAG -> {
                    handleChooseLogoResult(data)
                }
                DrawIntentParams.RESULT_SWITCH_EXCEL_PAGE_TAG -> {
                    switchExcelPage(data)
                }
                DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_SETTING -> {
                    // The template comes through a sticky EventBus event, not through the intent.
                    // Removing it consumes it once, and only events targeted at "ixlebexTemplate"
                    // are used. This path keeps the new template's own elements.
                    val templateJson = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                        ?.takeIf { it.target == "ixlebexTemplate" }
                        ?.templateJson
                    templateJson?.let { json -> TemplateModuleLocal.fromJson(json) }?.let { template ->
                        handleSetTemplate(template)
                    }
                }
                DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_INDUSTRY -> {
                    // The industry and create paths use applyReplaceTemplate, which keeps the
                    // current canvas elements on the new template frame. A missing or mismatched
                    // event becomes "" before parsing.
                    val templateJson =
                        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                            .takeIf { it?.target == "ixlebexTemplate" }
                            ?.templateJson
                            .orEmpty()
                    TemplateModuleLocal.fromJson(templateJson)?.let {
                        applyReplaceTemplate(
                            it
                        )
                    }
                }
                DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_SCAN -> {
                    handleGetTemplateFromOneCode(data)
                }
                DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_CREATE -> {
                    getTemplateNameFromGoodsInfo = false
                    val templateJson =
                        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
                            .takeIf { it?.target == "ixlebexTemplate" }
                            ?.templateJson
                            .orEmpty()
                    TemplateModuleLocal.fromJson(templateJson)?.let {
                        applyReplaceTemplate(
                            it
                        )
                    }
                }
            }

        }
    }

    /**
     * Any open input dialog is closed first. With a load snapshot, the canvas is synced and
     * compared. An edited template prompts: the true branch saves, behind a login check when
     * online, and waits for finishAfterSave; the false branch finishes at once. Every finishing
     * path clears leftover Excel data and the undo history.
     */
    fun onBackPressed() {
        dismissDialog()

        if (originDrawTemplate != null) {
            updateTemplateModule()

            logI("onBackPressed", "home page ${originDrawTemplate!!.id} ${drawTemplate.id}")

            if (originDrawTemplate!!.isEdit(drawTemplate)) {
                CustomDialog.showBlueButtonDialog(mContext as FragmentActivity, "app00032", "app00110", "app00111", "app00017") { isCancel ->
                    if (isCancel) {
                        hasBackPressed = true
                        if (NetworkUtils.isConnected()) {
                            LoginUtils.loginDoAction {
                                drawActivityBottomViewHandler?.doSave()
                            }
                        } else {
                            drawActivityBottomViewHandler?.doSave()
                        }
                    } else {
                        (context as? Activity)?.finish()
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

    /**
     * Called after a save sync. It closes the screen only when that save was started from the
     * back-press dialog.
     */
    fun finishAfterSave() {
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
        // Only the first selected media is used. If it cannot be decoded into a bitmap, nothing is
        // added.
        val selectedMedias = PictureSelector.obtainMultipleResult(data)

        if (selectedMedias.isNotEmpty()) {
            val selectedMedia = selectedMedias[0]
            val bitmap = PrintLibraryUtils.getImageFromChoose(selectedMedia)
            if (bitmap != null) {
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
        // Missing extras add nothing. A missing id reads as 0 and missing strings become "", and
        // the picture item is still created from those values.
        val extras = data.extras

        if (extras != null) {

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
            // The result must be non-empty text with a BarcodeFormat type. The dialog then builds
            // an item that goes through handleAddItem, so it is placed and recorded like any other
            // new item.
            val result = extras.getString(RESULT_QRCODE_STRING)
            val resultType = extras.getSerializable(RESULT_QRCODE_TYPE)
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
            // Recognised text always opens the dialog as CODE_128, because this result carries no
            // format.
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

            // A page of 0, which is also what getInt returns for a missing key, is ignored. Only
            // positive pages switch the imported row.
            val page = extras.getInt("excelCurrentPage")
            if (page > 0) {
                ImportHandlerManager.switchRow(page)

                mDrawCanvas?.apply {
                    this.allItemViews?.filterIsInstance<FlowItemView>()?.forEach { itemView ->
                        itemView.updateReviewImage()
                    }
                }

                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()

                }
            }
        }
    }

    /**
     * 处理设置模版
     * @param settingTemplate TemplateModuleLocal
     */
    private fun handleSetTemplate(settingTemplate: TemplateModuleLocal) {
        findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
        findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
        DrawItemActionManager.clearAllActions()
        handleClear(recordClear = false)
        drawTemplate = settingTemplate
        ImportHandlerManager.setImportExcelInfo(drawTemplate)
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

        // Same fit as applyData, computed directly. A 40x60 template in a 1000x500 area is taller
        // than the area, so drawWidth=500*40/60=333 and marginLeft=(1000-333)/2 plus 28dp.
        if (drawTemplate.width.toFloat() / drawTemplate.height >= drawContentWidth.toFloat() / drawContentHeight) {
            drawHeight = (drawContentWidth * drawTemplate.height / drawTemplate.width.toFloat()).toInt()
        } else {
            drawWidth = (drawContentHeight * drawTemplate.width / drawTemplate.height.toFloat()).toInt()
        }

        val marginLeft = (drawContentWidth - drawWidth) / 2 + SizeUtils.dp2px(28f)
        val marginTop = SizeUtils.dp2px(28f)

        MultipleTranslateUtils.initDisplayMultiple(drawTemplate.width, drawWidth)
        mDrawCanvas?.adjustDrawViewSize(marginLeft, marginTop, drawWidth, drawHeight)
        setScaleView((drawContentWidth - drawWidth) / 2, 0)
        mDrawCanvas?.applyTemplate(drawTemplate)

        val list = arrayListOf<BaseItemView>()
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
        // Added with justAdd, so nothing is selected. The explicit updateMenuBarAndToolbar below
        // then reflects the empty selection.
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

        updateMenuBarAndToolbar()

        mDrawCanvas?.post {
            mDrawCanvas?.updateItemViewsLocationInfo()
        }
    }

    /**
     * 点击应用替换
     */
    private fun applyReplaceTemplate(replaceTemplateModuleLocal: TemplateModuleLocal) {
        findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
        findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
        val drawTemplateCopy = drawTemplate.copy()!!
        val elements = arrayListOf<BaseItemModuleEx>()
        elements.addAll(drawTemplateCopy.elements)
        /**
         * 有哪些字段在应用中有自己的设置，替换时删除这些字段
         */
        applyGoodsInfo.clear()
        applyGoodsInfo.putAll(goodsInfo)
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
        // The previous creation time is kept when the replacement has none.
        val createTime = replaceTemplateModuleLocal.profile.extrain.createTime
        if (createTime.isNullOrBlank()) {
            drawTemplate.profile.extrain.createTime = drawTemplateCopy.profile.extrain.createTime
        }
        if (drawTemplate.profile.extrain.templateType == 1) {
            drawTemplate.profile.extrain.sourceId = drawTemplate.id
        }
        // Excel binding and paging come from the previous template, so an active import survives
        // the replacement.
        drawTemplate.updateExcelInfo(drawTemplateCopy.externalData, drawTemplateCopy.task, drawTemplateCopy.currentPage, drawTemplateCopy.totalPage)
        drawTemplate.updateAllElements(elements)
        applyTemplateGoodsCode = drawTemplate.profile.extrain.goodsCode
        // Replacing a library template (type 1) starts a new record with type -2. Any other
        // template keeps its id and becomes type 2.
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

        // handleClear records a clear action, but clearAllActions at the end drops it along with
        // the rest of the history, so a replacement cannot be undone.
        handleClear()
        applyData(isReplaceTemplate = true)
        if (isActivityIn) {
            drawActivityTitleBarProxy?.updatePageDisplay()
        } else {
            mDrawActivityTitleBarViewProxy.updatePageDisplay()
        }

        clearExtraExcelData()
        DrawItemActionManager.clearAllActions()
    }

    /**
     * Applies the settings of a new template while keeping the previous id, type, class, goods
     * code, elements and Excel binding. Only the activity title bar proxy is updated on this path.
     */
    private fun applyChangeTemplate(replaceTemplateModuleLocal: TemplateModuleLocal) {
        val previousTemplate = drawTemplate.copy()!!
        val elements = ArrayList<BaseItemModuleEx>()
        elements.addAll(previousTemplate.elements)
        if (previousTemplate.profile.extrain.goodsCode.length > 0) {
            applyGoodsInfo.clear()
            previousTemplate.elements.forEach {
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
            drawTemplate.profile.extrain.sourceId = drawTemplate.id
        }
        // These assignments run after sourceId may have been taken from the new template's id, so
        // sourceId still points at the incoming template.
        drawTemplate.id = previousTemplate.id
        drawTemplate.profile.extrain.templateType = previousTemplate.profile.extrain.templateType
        drawTemplate.profile.extrain.templateClass = previousTemplate.profile.extrain.templateClass
        drawTemplate.updateExcelInfo(previousTemplate.externalData, previousTemplate.task, previousTemplate.currentPage, previousTemplate.totalPage)
        drawTemplate.updateAllElements(elements)
        drawTemplate.profile.extrain.goodsCode = previousTemplate.profile.extrain.goodsCode
        drawTemplate.profile.extrain.templateType = previousTemplate.profile.extrain.templateType

        drawActivityTitleBarProxy?.replaceTemplateUpdateTitleBar()
        reInitDrawView()
        handleClear()
        applyData(true)
        drawActivityTitleBarProxy?.updatePageDisplay()
        DrawItemActionManager.clearAllActions()
    }

    /**
     * An empty code only shows a toast. Otherwise a loading indicator appears and a
     * ScanCodeGetTemplate event is posted; the reply comes back to onTemplateEvent as
     * ScanOneCodeGetTemplateSuccess or ScanOneCodeGetTemplateFail, and both dismiss the loading.
     */
    private fun handleGetTemplateFromOneCode(data: Intent) {
        val code = data.getStringExtra(RESULT_QRCODE_STRING)
        if (code.isNullOrEmpty()) {
            ToastUtils.showToast("app01197")
            return
        }

        showLoading()

        val event = TemplateEvent()
        event.eventType = "ScanCodeGetTemplate"
        event.eventData = code
        EventBus.getDefault().post(event)
    }

    /**
     * Runs on the main thread, because every branch touches views. Event types that are not listed
     * here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        when (event.eventType) {
            "SavePersonalTemplateFail" -> {
                val context = mContext
                if (isActivityIn) {
                    if (context is DrawActivity) {
                        context.showFailLoadingWithText(LanguageUtil.findLanguageString("app01410", context))
                    }
                } else {
                    dismissLoading()
                }
                val data = event.eventData
                if (!data.isNullOrEmpty()) {
                    ToastUtils.showToast(data)
                }
            }
            "SavePersonalTemplateSync" -> {
                // The success text is shown when the server accepted the save or when the device
                // is offline; any other sync outcome leaves the loading state alone.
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
                if (data.isNullOrEmpty()) return
                val syncData = TemplateSyncData.fromJson(data) ?: return
                val templateData = syncData.ixlebexTemplate?.copy() ?: return
                LogUtils.i("IxlebexDrawView", "save template sync, templateId = ${templateData.id}")
                // The synced template is adopted only when the current one has no id yet or has
                // the synced id. Picture views receive their localUrl by matching element id, and
                // a fresh snapshot is taken so back sees no edits.
                if (drawTemplate.id.isEmpty() || drawTemplate.id == syncData.templateId) {
                    drawTemplate = templateData
                    for (pictureModule in templateData.elements.filterIsInstance<PictureItemModule>()) {
                        val view = findViewById<DrawCanvas?>(R.id.drawCanvas)
                                ?.allItemViews?.filterIsInstance<PictureItemView>()
                                ?.firstOrNull { it.id == pictureModule.id }
                        view?.localUrl = pictureModule.localUrl
                    }
                    updateTemplateModule()
                    originDrawTemplate = drawTemplate.copy()!!
                }
                // finishAfterSave runs even when the synced id does not match, so a save started
                // from back still closes the screen.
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
                // The element positions are refreshed in a posted runnable, after
                // applyChangeTemplate's items have been laid out.
                applyChangeTemplate(templateModuleLocal)
                mDrawCanvas?.post {
                    mDrawCanvas?.updateItemViewsLocationInfo()
                }
            }
        }

    }

    /**
     * Each call replaces the four common listeners on the item. Import-capable items and tables
     * get extra listeners that report back to this view. The same item is returned so callers can
     * chain.
     */
    private fun <T: BaseItemView> initItemView(itemView: T): T {
        itemView.lifecycleListener = ItemImportHandlerLifecycleListener(itemView)
        itemView.customGestureListener = ItemGestureListener(itemView, this)
        itemView.updateSelectStatusListener = ItemSelectStatusListener(itemView, this)
        itemView.lockStatusListener = ItemLockStatusListener(itemView)

        if (itemView is ImportHandler) {
            itemView.importExcelListener = object : ImportHandler.OnImportExcelListener {
                override fun handleImportExcel(importWay: Int) {
                    LoginUtils.loginDoAction(ItemImportExcelAction(this@IxlebexDrawView, itemView, importWay))
                }

                override fun updateWithExcelData() {
                    // The Excel content panel refreshes only for a selected item while the
                    // activity proxy reports single-select mode. With a null proxy the check is
                    // false and nothing refreshes.
                    if (itemView.isSelected && drawActivityTitleBarProxy?.selectMoreMode == false) {
                        mOperateView?.updateExcelContentIfNecessary(itemView)
                    }

                    // The mirror rotation and layout are reapplied in a posted runnable on the
                    // item's decor parent, so they use the size the new data produces. An item
                    // without a decor parent stops here.
                    val parent = (itemView.parent as? ItemDecorView) ?: return
                    parent.post {
                        parent.rotaByMirror()
                        itemView.relayoutMirrorItem()
                    }
                }

                override fun updateExcelPage() {
                    if (isActivityIn) {
                        drawActivityTitleBarProxy?.updatePageDisplay()
                    } else {
                        mDrawActivityTitleBarViewProxy.updatePageDisplay()
                    }
                    updateMenuBarAndToolbar(MenuBarItem.EXCEL_IMPORT.ordinal)
                }
            }
        }

        if (itemView is TableItemView) {
            itemView.mergeSplitTableCellListener = object : TableItemView.OnMergeSplitTableCellListener {
                override fun mergeSplitTableCell() {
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

    /**
     * 导入excel
     */
    fun itemImportExcel(itemView: BaseItemView, importWay: Int) {
        // The import type sent to the Excel screen is 0 for text and tables, 1 for barcodes and 2
        // for QR codes. Any other item returns without opening the screen.
        val excelBarType: Int
        when (itemView) {
            is TextItemView, is TableItemView -> excelBarType = 0
            is BarcodeItemView -> excelBarType = 1
            is QrCodeItemView -> excelBarType = 2
            else -> return
        }
        val activityResultCode = 222
        val config = ExcelManagerActivityConfig(mContext)
        config.intent.putExtra("typeImport", excelBarType)//导入类型 - 文本/条形码/二维码
        config.intent.putExtra("callTencent", importWay)
        config.setRequestCode(activityResultCode, object : LeIntentConfig.OnActivityResultBack {
            override fun onResponseForActivityResult(resultCode: Int, data: Intent?) {
                // Only result code 101 is handled. The id and file path extras are required, and
                // the column data is read from listBean.json, which is deleted right after
                // reading.
                if (resultCode == 101) {
                    /**
                     * 导入成功传递以下数据
                     * id： excel id
                     * filePath： excel列表路径
                     * fileName： excel名称
                     */
                    val excelId = data?.getStringExtra("id") ?: return
                    val excelFilePath = data.getStringExtra("filePath") ?: return
                    val fileName = data.getStringExtra("fileName")
                    val importHeader = data.getBooleanExtra("importHeader", false)
                    val headerList = data.getStringArrayListExtra("headerList")
                    // A null file name stays null and stops the import at the check below. An
                    // encoded name such as "a%20b.xlsx" decodes to "a b.xlsx".
                    val decode = if (fileName.isNullOrEmpty()) {
                        fileName
                    } else {
                        URLDecoder.decode(fileName, "UTF-8")
                    }
                    // hasImportHeader is updated before importing, and the next import request
                    // sends it back to the Excel screen.
                    this@IxlebexDrawView.hasImportHeader = importHeader
                    val excelDataJson = readJson("listBean.json")
                    if (File(dataFile, "listBean.json").exists()) {
                        File(dataFile, "listBean.json").delete()
                    }
                    if (excelDataJson.isEmpty()) return
                    val excelDataBean = json2Any(excelDataJson, ExcelDataBean::class.java)
                    if (excelId.isNotEmpty() && excelFilePath.isNotEmpty() && excelDataBean != null && excelDataBean.excel_data != null && decode != null) {
                        doItemImport(
                            excelId, excelFilePath, decode,
                            excelDataBean, itemView, importHeader, headerList
                        )
                    }
                }
            }
        })
        // Added after the callback is registered but before dispatch, so the screen opens with the
        // header choice of the previous import.
        config.intent.putExtra("importHeader", hasImportHeader)
        LeMessageManager.getInstance()
            .dispatchMessage(LeMessage(1, config))
    }

    /**
     * Three cases. A different Excel file while one is bound asks for confirmation, then deletes
     * the other import items, resets the import state if nothing is still bound, and imports. The
     * same file only switches code type and column. No active import resets any stale cache and
     * imports.
     */
    private fun doItemImport(
        excelId: String, excelFilePath: String, fileName: String, excelDataBean: ExcelDataBean,
        itemView: BaseItemView, importHeader: Boolean, headerList: ArrayList<String>?,
    ) {
        val importhandler = itemView as? ImportHandler ?: return
        if (ImportHandlerManager.hasImportExcel()) {
            if (ExcelDataManager.excelId != excelId) {//导入新的excel文件时弹窗确认
                (context as Activity).let {
                    CustomDialog.Builder(it)
                        .setTitle("app00032")
                        .setMessage("app01204")
                        .setNegativeButton("app00030") { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton("app01108") { dialog, _ ->
                            dialog.dismiss()
                            findViewById<DrawCanvas>(com.melbebex.print.draw.R.id.drawCanvas)
                                .deleteOtherImportExcelItemViews(itemView)
                            if (!ImportHandlerManager.hasImportExcel()) { // 已经删除所有导入元素，将目前的excel清掉
                                ImportHandlerManager.reset()
                                mDrawCanvas?.allItemViews?.filterIsInstance<TextItemView>()?.forEach {
                                    it.contentTitle = ""
                                    it.updateReviewImage()
                                }
                                if (isActivityIn) {
                                    drawActivityTitleBarProxy?.updatePageDisplay()
                                } else {
                                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                                }
                            }
                            if (ImportHandlerManager.handleImportExcel(excelId, excelFilePath, fileName)) {
                                importhandler.handleImportExcel(excelId, excelDataBean)
                                if (itemView is TextItemView) {
                                    itemView.contentTitle = if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else ""
                                }
                                // 更新预览图
                                mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
                                    it.updateReviewImage()
                                }
                                if (isActivityIn) {
                                    drawActivityTitleBarProxy?.updatePageDisplay()
                                } else {
                                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                                }
                            }
                            updateMenuBarAndToolbar(MenuBarItem.EXCEL_IMPORT.ordinal)
                        }
                        .create().show()
                }
            } else {
                // Re-importing from the same file does not reload the data. The item only moves to
                // the chosen column, with its code type aligned to the file's setting.
                val columnNumber = excelDataBean.column_number
                if (itemView is BarcodeItemView) {
                    itemView.switchBarCodeType(excelDataBean.barcode_type)
                } else if (itemView is QrCodeItemView) {
                    itemView.switchQrCodeType(excelDataBean.barcode_type)
                }
                if (itemView is TextItemView) {
                    itemView.contentTitle = if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else ""
                }
                importhandler.switchColumn(columnNumber)
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
                mOperateView?.showOrUpdateMenuBar(itemView, MenuBarItem.EXCEL_IMPORT.ordinal)
            }
        } else {
            if (ExcelDataManager.hasExcelData()) {
                if (ExcelDataManager.excelId != excelId) {
                    //导入其他excel文件时清除全局excel数据
                    ImportHandlerManager.reset()
                }
            }
            if (ImportHandlerManager.handleImportExcel(excelId, excelFilePath, fileName)) {
                importhandler.handleImportExcel(excelId, excelDataBean)
                if (itemView is TextItemView) {
                    itemView.contentTitle = if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else ""
                }
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
                mOperateView?.showOrUpdateMenuBar(itemView, MenuBarItem.EXCEL_IMPORT.ordinal)
            }
        }
        // Runs straight away, so in the confirmation case it refreshes the bars before the user
        // answers the dialog.
        updateMenuBarAndToolbar()
    }

    /**
     * 更新菜单栏，工具栏
     */
    fun updateMenuBarAndToolbar(selectBarId : Int = -1) {
        if (mDrawCanvas?.selectItemViews != null && mDrawCanvas?.selectItemViews?.isEmpty() == true) {
            mOperateView?.hideMenuBar()
        } else {
            if (isActivityIn) {
                if (drawActivityTitleBarProxy?.selectMoreMode == true){
                    mOperateView?.showOrUpdateMultiSelectMenuBar(mDrawCanvas?.selectItemViews?.size ?: 0)
                }else{
                    mOperateView?.showOrUpdateMenuBar( mDrawCanvas?.selectItemViews?.first()!!,selectBarId)
                }
            } else {
                if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    mOperateView?.showOrUpdateMultiSelectMenuBar(mDrawCanvas?.selectItemViews?.size!!)
                } else {
                    mOperateView?.showOrUpdateMenuBar(mDrawCanvas?.selectItemViews?.first()!!)
                }
            }
        }
        /**判断工具栏限制灰显条件**/
        //控件是否可上下移，上移/左移;下移/右移
        val isUpOrDownEnable = mDrawCanvas?.selectItemViews?.isNotEmpty()
        //控件是否加锁
        val isLock = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
        mOperateView?.updateToolbar(isUpOrDownEnable!!, isLock, isMultiSelect, isCanvasEmpty,needShowMirrorSelected)
    }

    /**
     * 清除弹窗
     */
    fun dismissDialog() {
        mOperateView?.inputDialogHandler?.dismissDialogIfNecessary()
    }

    /**
     * Cached Excel data is kept while any item is still bound to an import, so leaving the screen
     * does not drop data in use.
     */
    private fun clearExtraExcelData() {
        //未导入数据源时才清除已保存的excel数据
        if (!ImportHandlerManager.hasImportExcel()) {
            ExcelDataManager.reset()
        }
    }

    /**
     * Must be called by the host. It resets global import state and the goods attribute switch,
     * unregisters from EventBus, and removes the soft-input listener. It also needs the context to
     * be an Activity.
     */
    fun onDestroy() {
        dismissLoading()
        dismissDialog()
        mDrawCanvas?.let { KeyboardUtils.hideSoftInput(it) }
        ImportHandlerManager.reset()
        GoodsAttrMenuHandler.setAttrSwitch(true)
        // 注销订阅者订阅计划
        EventBusUtils.unregister(this)
        KeyboardUtils.unregisterSoftInputChangedListener((context as Activity).window)
    }

    /**
     * Item positions are refreshed first, so that toSaveBean reads current locations. The
     * used-font map, the Excel data, the background index and the VIP status are then rebuilt from
     * the canvas.
     */
    fun updateTemplateModule() {
        mDrawCanvas?.updateItemViewsLocationInfo()
        val itemList = ArrayList<BaseItemModuleEx>()
        mDrawCanvas?.allItemViews?.forEach {
            itemList.add(it.toSaveBean())
        }
        drawTemplate.updateAllElements(itemList)

        //保存用到的字体映射表
        val map = mutableMapOf<String, String>()
        // Records the font file of each text style in use, table cells included, plus the default
        // font, so the saved template lists every font it needs.
        mDrawCanvas?.allItemViews?.filterIsInstance<TextHandler>()?.forEach {
            if (it is TableItemView) {
                it.tableCellList.forEach { map[it.textStyle] = FontUtils.getFontFileName(it.textStyle) }
            } else {
                map[it.textStyle] = FontUtils.getFontFileName(it.textStyle)
            }
        }
        map[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        drawTemplate.updateUsedFonts(map)

        var externalData = ExternalData()
        var task = Task()
        var currentPage = 1
        var pageSize = 1
        //更新外部数据使用字段
        if (ImportHandlerManager.hasImportExcel() && ExcelDataManager.hasExcelData()) {
            try {
                externalData.id = ExcelDataManager.excelId
                task.externalDataID = ExcelDataManager.excelId
            } catch (e: Exception) {
                e.printStackTrace()
            }
            externalData.fileName = ExcelDataManager.getExcelFileName(ExcelDataManager.excelId)
            var sheet = Sheet()
            var excelArrayList: ArrayList<ArrayList<String>> = ExcelDataManager.sheetData
            //excelList 长度大于1才算有excel数据 长度为1 只有标题
            if (excelArrayList.size > 1) {
                sheet.data.columnHeaders.addAll(excelArrayList.get(0))
                //移除标题
                excelArrayList.remove(excelArrayList.get(0))
                var position = 0
                sheet.data.columnHeaders.size.run {
                    for (i in 0 until this) {
                        position = i
                        var column = ArrayList<String>()
                        excelArrayList.forEach { it ->
                            column.add(if (position in 0..it.lastIndex) it.get(position) else "")
                        }
                        sheet.data.columns.add(column)
                    }
                }
            }
            externalData.list.add(sheet)
            //更新替换数据时需要使用的字段
            mDrawCanvas?.allItemViews?.filterIsInstance<ImportHandler>()?.forEach {
                if (it is TableItemView) {
                    it.tableCellList.forEach {
                        if (it.hasImportExcel() && it.changedContents.isNotEmpty()) {
                            var contents = HashMap<String, String>()
                            it.changedContents.forEach { contents[it.key.toString()] = it.value }
                            task.modifyData[it.id_2] = contents
                        }
                    }
                } else {
                    if (it.hasImportExcel() && it.changedContents.isNotEmpty()) {
                        var contents = HashMap<String, String>()
                        it.changedContents.forEach { contents[it.key.toString()] = it.value }
                        task.modifyData[(it as BaseItemView).id_2] = contents
                    }
                }
            }
            currentPage = ImportHandlerManager.currentPage
            pageSize = ImportHandlerManager.pageSize
        }
        drawTemplate.updateExcelInfo(externalData, task, currentPage, pageSize)

        // Persist the selected background index, -1 without a canvas.
        drawTemplate.multipleBackIndex = mDrawCanvas?.getBackgroundPathIndex() ?: -1

        //更新画板中的vip类型
        drawTemplate.updateVipStatus()
        updateMenuBarAndToolbar()
    }

    /**
     * 获取画板精度名称
     */
    fun getTemplateAccuracyName(): Int {
        var accuracyName = 203
        try {
            accuracyName =
                if (!::drawTemplate.isInitialized) 203 else drawTemplate.paccuracyName//获取精度名称
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return accuracyName
    }

    /**
     * Falls back to 8f when no template is loaded, or when reading it throws.
     */
    fun getTemplateAccuracy(): Float {
        var paccuracy = 8f
        try {
            paccuracy = if (!::drawTemplate.isInitialized) 8f else drawTemplate.paccuracy
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return paccuracy
    }

    /**
     * Resets the rulers' zoom, pivot and translation, scrolls the canvas back to the position
     * captured after the first load, and re-zeroes the rulers. The template change paths call it
     * before they resize the canvas.
     */
    fun reInitDrawView() {
        jcGestureHelper?.reInitSize()
        // Resets the rulers to scale 1 about the origin, unmoved, before restoring the saved canvas
        // scroll.
        setInitScale(0f, 0f, 1f)
        mHorizontalScaleScrollView?.translationX = 0f
        mVerticalScaleScrollView?.translationY = 0f
        mDrawCanvas?.scrollTo(drawCanvasScrollX, drawCanvasScrollY)
        mHorizontalScaleScrollView?.reInitZero()
        mVerticalScaleScrollView?.reInitZero()
    }

    /**
     * The default argument is evaluated at call time, so calling with no argument keeps the
     * current accuracy and only redraws the items.
     */
    fun updateAllItemViewByAccuracy(accuracy: Int = drawTemplate.paccuracyName) {
        drawTemplate.paccuracyName = accuracy
        mDrawCanvas?.allItemViews?.forEach {
            it.updateReviewImage()
        }
    }

    /**
     * The translation uses the old scale before the new one is set. From pivot 0 to pivot 100 at
     * scale 2, translationX grows by 100, so the ruler does not jump when the pivot moves. The
     * scale display is then updated in the active title bar.
     */
    private fun setInitScale(pivotX: Float, pivotY: Float, scaleXY: Float) {
        // A pivot change is offset by translation, as on the canvas, so the rulers stay in line
        mHorizontalScaleScrollView?.let { it.translationX -= (pivotX - it.pivotX) * (1 - it.scaleX) }
        mVerticalScaleScrollView?.let { it.translationY -= (pivotY - it.pivotY) * (1 - it.scaleY) }
        mHorizontalScaleScrollView?.pivotX = pivotX
        mVerticalScaleScrollView?.pivotY = pivotY
        mHorizontalScaleScrollView?.scaleX = scaleXY
        mVerticalScaleScrollView?.scaleY = scaleXY
        if (isActivityIn) {
            drawActivityTitleBarProxy?.updateDrawCanvasScaleDisplay(scaleXY)
        } else {
            mDrawActivityTitleBarViewProxy.updateDrawCanvasScaleDisplay(scaleXY)
        }
    }

    /**
     * Refreshes only the toolbar from the current selection and leaves the menu bar untouched.
     */
    fun updateDrawToolBar() {
        val hasSelectItem = !mDrawCanvas?.selectItemViews.isNullOrEmpty()
        val hasLockItem = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
        mOperateView?.updateToolbar(
            hasSelectItem,
            hasLockItem,
            isMultiSelect,
            isCanvasEmpty,
            needShowMirrorSelected
        )
    }

    /**
     * Does nothing on an empty canvas. Only the activity proxy is toggled, and the toast, the
     * toolbar icon, the batch-edit state and the table cell selection all follow its new mode.
     */
    fun multipleModeChange() {
        val isCanvasEmpty = (mDrawCanvas?.allItemViews?.isEmpty() ?: false)
        if (isCanvasEmpty) {
            return
        }

        drawActivityTitleBarProxy?.multiSelectIvClick()
        val selectMoreMode = drawActivityTitleBarProxy?.selectMoreMode ?: false
        if (selectMoreMode) ToastUtils.showToast("app01405") else ToastUtils.showToast("app01406")

        findViewById<DrawOperateView>(R.id.operateView)?.updateMultipleIcon(selectMoreMode)
        updateBatchEditRightStatus()
        freshTableInMultiSelect()
    }

    fun getNeedShowMirrorSelected(): Boolean {
        return needShowMirrorSelected
    }

    fun setNeedShowMirrorSelected(needShowMirrorSelected: Boolean) {
        this.needShowMirrorSelected = needShowMirrorSelected
    }

    fun updateMirrorIcon() {
        // Recomputes the flag from the mirror handler for the current selection mode, and treats a
        // missing handler as not selected.
        needShowMirrorSelected = mirrorActionHandler?.needShowMirrorSelected(isMultiSelect) == true
        findViewById<DrawOperateView>(R.id.operateView)?.updateMirrorIcon(needShowMirrorSelected)
    }

    private fun mirrorClick() {
        // The mirror mode of the selected items changes first, then the icon is recomputed from
        // that new state.
        mirrorActionHandler?.updateSelectViewMirrorMode(isMultiSelect)
        updateMirrorIcon()
    }

    fun openMirror(baseItemView: BaseItemView, recordAction : Boolean = true) {
        mirrorActionHandler?.openMirror(baseItemView, false, recordAction)
    }

    fun closeMirror(baseItemView: BaseItemView, recordAction : Boolean = true) {
        mirrorActionHandler?.closeMirror(baseItemView, recordAction)
    }

    /**
     * 从模版中设置镜像关系
     */
    private fun initMirrorInTemplate() {
        mDrawCanvas?.allItemViews?.forEach {
            if (it.hasOpenMirror()) {
                hostList.add(it)
            } else if (it.isMirrorItem()) {
                mirrorMap[it.mirrorId] = it
            }
        }
        //接续镜像关系
        hostList.forEach { controlItem ->
            mirrorMap[controlItem.id_2]?.also {
                controlItem.mirrorItemView = it
                it.mirrorItemView = controlItem
            }
        }
        hostList.clear()
        mirrorMap.clear()
    }

    /**
     * In activity multi-select mode, every cell of the first selected table is marked selected, so
     * batch edits cover the whole table.
     */
    private fun freshTableInMultiSelect() {
        if (drawActivityTitleBarProxy?.selectMoreMode == true) {
            val tableItemView =
                mDrawCanvas?.selectItemViews?.firstOrNull { it.isSelected && it is TableItemView }
            if (tableItemView != null) {
                tableItemView as TableItemView
                for (cell in tableItemView.tableCellList) {
                    cell.isSelected = true
                }
            }
        }
    }

    /**
     * Nothing happens until the content width is positive. Hiding passes an all-zero area and
     * showing recomputes it from the template.
     */
    fun switchPrintArea(ifShow: Boolean) {
        if (drawContentWidth > 0)
            mDrawCanvas?.switchPrintArea(ifShow, if(ifShow) PrintAppDataManager().getPrintArea(
                drawTemplate,
                drawContentWidth) else IntArray(4))
    }

    /**
     * Batch edit uses the real text flag only in activity multi-select mode with something
     * selected. Otherwise it is set to (false, true). Two selected shapes in multi-select give
     * (true, false).
     */
    fun updateBatchEditRightStatus() {
        val selectMore = drawActivityTitleBarProxy?.selectMoreMode ?: false
        val haveText = mDrawCanvas?.selectItemViews?.any { it is TextHandler } ?: false
        val selectNothing = mDrawCanvas?.selectItemViews?.isEmpty() == true
        if (!selectNothing && selectMore)
            findViewById<DrawOperateView?>(R.id.operateView)?.updateBatchEditRightStatus(
                selectMore,
                haveText
            )
        else
            findViewById<DrawOperateView?>(R.id.operateView)?.updateBatchEditRightStatus(
                false,
                true
            )
    }

    /**
     * isCanvasEmpty reports false when there is no canvas; isMultiSelect reads only the activity
     * proxy and is false while that proxy is unset.
     */
    val isCanvasEmpty: Boolean
        get() = mDrawCanvas?.isEmpty() ?: false
    val isMultiSelect: Boolean
        get() = drawActivityTitleBarProxy?.selectMoreMode ?: false

    fun updateByVip() {
        findViewById<DrawOperateView?>(R.id.operateView)?.updateByVip()
    }

    /**
     * A change in the show-name switch retitles every non-mirror goods text item. Otherwise one
     * attribute was toggled: checking it restores the view removed earlier, or builds a new one
     * from applyGoodsInfo, and selects it; unchecking it moves the view into delGoodsList and
     * takes it off the canvas.
     */
    private fun handleGoodsAttrChange(goodsAttrContentVisible: Boolean, goodsAttr: GoodsAttrMenuHandler.GoodsAttr?) {
        if (showGoodsAttrName != goodsAttrContentVisible) {
            showGoodsAttrName = goodsAttrContentVisible
            mDrawCanvas?.allItemViewsExcludeMirror?.forEach {
                if (it is TextItemView && it.field_name.isNotEmpty()) {
                    it.contentTitle = if (showGoodsAttrName) Text.getRealName(it.field_name) else ""
                    it.updateReviewImage()
                }
            }
        } else if (goodsAttr != null) {
            var itemView =
                if (goodsAttr.checked) delGoodsList[goodsAttr.code] else goodsItemView[goodsAttr.code]
            if (itemView == null) {
                val goodsValue = applyGoodsInfo?.get(goodsAttr.code) ?: ""
                itemView =
                    if (goodsAttr.code == Text.ONE_CODE.fledName) BarcodeItemView.create(
                        mContext!!,
                        Text.ONE_CODE,
                        goodsValue
                    ) else {
                        TextItemView.create(
                            mContext!!,
                            Text.getText(goodsAttr.code),
                            goodsValue,
                            if(showGoodsAttrName) Text.getRealName(goodsAttr.code) else ""
                        )
                    }
                initItemView(itemView)
            }
            if (goodsAttr.checked) {
                delGoodsList.remove(goodsAttr.code)
                goodsItemView[goodsAttr.code] = itemView
                // A view that still has its decor parent is re-added through that decor, so it
                // returns at its previous position; a new view gets a new decor.
                if (itemView.parent != null) {
                    mDrawCanvas?.apply {
                        addItemDecorView(itemView.parent as ItemDecorView)
                    }
                } else {
                    mDrawCanvas?.addItemView(itemView)
                }
                mDrawCanvas?.selectItemViews?.forEach {
                    it.updateSelectStatusListener?.updateSelectStatus(false)
                }
                itemView.updateSelectStatusListener?.updateSelectStatus(true)
            } else {
                delGoodsList[goodsAttr.code] = itemView
                goodsItemView.remove(goodsAttr.code)
                mDrawCanvas?.removeItemView(arrayListOf(itemView))
            }
        }
    }

    /**
     * Activity mode uses the host DrawActivity's loading indicator, and embedded mode uses this
     * view's own dialog.
     */
    fun showLoading() {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.showLoading()
        } else {
            showLoading(null)
        }
    }

    /**
     * The message is shown only in activity mode; embedded mode shows the plain loading dialog.
     */
    fun showLoadingWithText(msg: String) {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.showLoadingWithText(msg)
        } else {
            showLoading(null)
        }
    }

    /**
     * Returns early while a dialog is already showing, and the listener is handed to the new
     * dialog.
     */
    fun showLoading(listener: Runnable?) {
        if (mDialogLoading != null) {
            return
        }
        mDialogLoading = CommonDialogLoading().init(mContext, listener)
        mDialogLoading?.show()
    }

    /**
     * In embedded mode, dismissing also clears the field, so the next showLoading can create a new
     * dialog.
     */
    fun dismissLoading() {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.dismissLoading()
        } else {
            if (mDialogLoading != null) {
                mDialogLoading?.dismiss()
                mDialogLoading = null
            }
        }
    }

    private fun retrieveAttributes(attrs: AttributeSet?) {
    }
}
