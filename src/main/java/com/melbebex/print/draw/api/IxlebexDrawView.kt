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
import com.melbebex.print.draw.R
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

class IxlebexDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val RESULT_QRCODE_STRING = "RESULT_QRCODE_STRING"
    private val RESULT_QRCODE_TYPE = "RESULT_QRCODE_TYPE"

    private var mView: View? = null
    private var mirrorActionHandler: MirrorActionHandler? = null
    /**
     * 滚动偏移量记录
     */
    private var drawCanvasScrollX = 0
    private var drawCanvasScrollY = 0
    //标题栏部分需要宿主布局传入
    internal var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy = DrawActivityTitleBarViewProxy(this)
    internal var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    internal var drawActivityBottomViewHandler: DrawActivityBottomBarProxy? = null
    private var mDrawActivityBottomViewProxy: DrawActivityBottomViewProxy = DrawActivityBottomViewProxy(this)
    var commonTitleBar: CommonTitleBar? = null
    private var mDialogLoading: CommonDialogLoading? = null

    private var goodsInfo: LinkedHashMap<String, String> = LinkedHashMap()
    private var applyGoodsInfo: LinkedHashMap<String, String> = LinkedHashMap()
    private var applyTemplateGoodsCode = ""
    var scanGoodsCode = ""
    internal var isActivityIn = true

    /**
     * Example: a 1080px screen at density 3 gives 1080 - 168 = 912px.
     */
    private var drawContentWidth = SizeUtils.getScreenSize(context).x - SizeUtils.dp2px(56f)
    private var drawContentHeight = SizeUtils.dp2px(251f)

    internal var dataFile: File = File(SuperUtils.superContext.filesDir.absolutePath + "/excel/")
    internal lateinit var mContext: AppCompatActivity
    private lateinit var drawTemplate: TemplateModuleLocal
    private var originDrawTemplate: TemplateModuleLocal? = null
    private val hostList = ArrayList<BaseItemView>()
    //持有镜像和它的源item
    private val mirrorMap = mutableMapOf<String, BaseItemView>()
    //持有商品映射的itemView
    private val goodsItemView = hashMapOf<String, BaseItemView>()
    //删除商品的itemView
    private val delGoodsList = hashMapOf<String, BaseItemView>()
    private var showGoodsAttrName = true
    var hasGoodsTemplate = false
    var isGoodsTemplate = false
    private var getTemplateNameFromGoodsInfo = false
    private var hasBackPressed = false
    internal var mOperateView: DrawOperateView? = null

    private var mTitleContainer: LinearLayout? = null

    private var mHorizontalScaleScrollView: HorizontalScaleScrollView? = null
    private var mVerticalScaleScrollView: VerticalScaleScrollView? = null
    private var mScaleViewContainer: ContainerLayout? = null
    var mDrawCanvas: DrawCanvas? = null
    internal var hasImportHeader = false

    private var needShowMirrorSelected = false
    private var jcGestureHelper: JCGestureHelper? = null
    private var addItemAnchorCount = 0

    // Runs after all fields are initialised; the view only works when hosted by an AppCompatActivity
    init {
        // With any other context, mContext stays unset and no child views are created. Later calls
        // that read mContext or drawTemplate then throw UninitializedPropertyAccessException.
        if (context !is AppCompatActivity) {
            logE("IxlebexDrawView", "context 类型不对，请使用AppCompatActivity")
        } else {
            mContext = context
            initViews()
            if (attrs != null) {
                retrieveAttributes(attrs)
            }
        }
    }

    fun getTemplateModel(): TemplateModuleLocal {
        // drawTemplate is lateinit, so this throws until setData has assigned it.
        return drawTemplate
    }

    fun getUpdateTemplateModel() {
        updateTemplateModule()
    }

    fun isGetTemplateNameFromGoodsInfo(): Boolean {
        return getTemplateNameFromGoodsInfo
    }

    fun setBarProxy(
        drawActivityTitleBarProxy: DrawActivityTitleBarProxy,
        drawActivityBottomViewProxy: DrawActivityBottomBarProxy
    ) {
        this.drawActivityBottomViewHandler = drawActivityBottomViewProxy
        this.drawActivityTitleBarProxy = drawActivityTitleBarProxy
    }

    private fun initViews() {
        // initLayout must run first because the later steps use the views it looks up. setListener
        // runs last because it needs iv_hide to be inflated.
        initLayout()
        reInitType()
        initScaleView()
        initDrawCanvas()
        initOperateView()
        createTestDirs()

        setListener()
    }

    private fun initLayout() {
        EventBusUtils.register(this)
        // With this view as root, the layout is attached to this FrameLayout and inflate returns
        // this, so mView is this view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixlebex_draw_view, this)
        mTitleContainer = mView?.findViewById(R.id.titleContainer)
        mHorizontalScaleScrollView = mView?.findViewById(R.id.horizontalScaleView)
        mVerticalScaleScrollView = mView?.findViewById(R.id.verticalScaleView)
        mScaleViewContainer = mView?.findViewById(R.id.scaleViewContainer)
        mDrawCanvas = mView?.findViewById(R.id.drawCanvas)
        mOperateView = mView?.findViewById(R.id.operateView)
        //设置菜单栏容器弹窗的展示
        mDrawCanvas?.let {
            mOperateView?.initMenuBarContainer(TextStyleMenuHandler(it, FontTypeListManager()))
            mirrorActionHandler = MirrorActionHandler(this, it)
        }
    }

    private fun reInitType() {
        // isActivityIn's initializer runs before init, so during construction this branch always
        // hides the title container.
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

    fun setData(ixlebexDrawDataJson: String) {
        try {
            val jsonObject = JSONObject.parseObject(ixlebexDrawDataJson)
            val ixlebexTemplate = jsonObject?.getString("ixlebexTemplate") ?: ""
            // If fromJson yields null, a blank 50 x 30 template is used instead.
            drawTemplate = TemplateModuleLocal.fromJson(ixlebexTemplate) ?: TemplateModuleLocal().also {
                it.width = 50f
                it.height = 30f
            }
            if (drawTemplate.profile.extrain.templateType == 1) {//模版库模版
                drawTemplate.profile.extrain.sourceId = drawTemplate.id
            }
            if (IxlebexDrawConfig.isFromScanPrint) {// 扫码打印
                // 处理商品映射
                val ixlebexGoodsInfo = jsonObject.getString("ixlebexGoodsInfo")
                if (!ixlebexGoodsInfo.isNullOrEmpty()) {
                    // Only keys that also appear in Text.getTextMaps() are copied, so unknown
                    // fields in the goods JSON are dropped. Values are stored as strings.
                    val goodsInfoMap = json2Any(ixlebexGoodsInfo, LinkedHashMap::class.java)//每一个name和它的替换值的映射
                    goodsInfoMap?.let { map ->
                        Text.getTextMaps().forEach {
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
                // This flag is only ever set here, never cleared, so it stays true for later
                // setData calls.
                if (applyTemplateGoodsCode != scanGoodsCode) {
                    getTemplateNameFromGoodsInfo = true
                }

                // A missing scanned code counts as a mismatch, so the template loses its id and
                // becomes type -2. Only a non-empty scanned code equal to the template's goodsCode
                // keeps the id, as type 2.
                if (scanGoodsCode != applyTemplateGoodsCode || scanGoodsCode.isEmpty()) {// 扫码条码和模版条码不相同或为空（模版类型 -2）
                    drawTemplate.id = ""
                    drawTemplate.profile.extrain.templateType = -2
                } else {// 扫码条码和模版条码相同（扫码类型模板 2）
                    drawTemplate.profile.extrain.templateType = 2
                }
                drawTemplate.profile.extrain.goodsCode = scanGoodsCode
            } else if (drawTemplate.profile.extrain.templateType == 1) {
                // Outside scan printing, a library template (type 1) is opened as a new template.
                // Its id is cleared and it becomes type -1, while sourceId keeps the library id.
                drawTemplate.id = ""
                drawTemplate.profile.extrain.templateType = -1
            }

            if(!isActivityIn){
                mDrawActivityTitleBarViewProxy.initViewText()
            }

            post {//刷新绘图板高度
                // This runs after layout so the real tops are known. For example, operateView.top
                // 1500, scaleViewContainer.top 200 and 38dp at density 3 (114px) give 1186px. A
                // result of zero or less keeps the previous height, which starts at 251dp.
                val foundHeight = findViewById<DrawOperateView>(R.id.operateView).top - findViewById<ContainerLayout>(R.id.scaleViewContainer).top - SizeUtils.dp2px(38f)
                if (foundHeight > 0) {
                    drawContentHeight = foundHeight
                }
                logI("IxlebexDrawView", "drawContentHeight = $drawContentHeight")

                mDrawCanvas?.clearAllItemViews()

                applyData(false)

                // These scroll offsets are recorded after applyData, so they reflect the canvas
                // once items are placed.
                drawCanvasScrollX = mDrawCanvas?.scrollX ?: 0
                drawCanvasScrollY = mDrawCanvas?.scrollY ?: 0

                // The snapshot is taken only after updateTemplateModule has refreshed drawTemplate
                // from the canvas, so originDrawTemplate holds the state as first drawn.
                postDelayed({
                    updateTemplateModule()
                    originDrawTemplate = drawTemplate.copy()!!
                }, 300)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun createTestDirs() {
        if (!Constant.TEST_DIRS.exists()) {
            Constant.TEST_DIRS.mkdirs()
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_hide).setOnClickListener {
            // The selected state records whether the operate area is hidden, and each click flips
            // it.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                hideOperateItemRl()
            } else {
                showOperateItemRl()
            }
        }

    }


    private fun showOperateItemRl() {
        // Both views animate from this view's translationY back to 0 over 500ms.
        val toHideTitle = ObjectAnimator.ofFloat(mOperateView!!, "translationY", this.translationY, 0f)?.apply { duration = 500 }
        toHideTitle?.start()
        val viewById = findViewById<ImageView>(R.id.iv_hide)!!
        val toHideTitle2 = ObjectAnimator.ofFloat(viewById, "translationY", this.translationY, 0f)?.apply { duration = 500 }
        toHideTitle2?.start()
    }



}
