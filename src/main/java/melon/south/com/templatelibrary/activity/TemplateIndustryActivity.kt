/*
 * Lets the user pick a template from a category list and a paged list of cloud templates, then
 * either opens its details or hands it to a drawing screen. Intent extras read in checkData set
 * the modes: goods selection, palette, and a one code. Those modes decide which data
 * IndustryViewModel fetches and what a template click does. init must run before initEvent,
 * because init assigns the view model that initEvent uses to register the observers and to start
 * the first category load through getData. Category results from the view model select a category,
 * and categorySelected resets paging and requests templates. Template pages come back to
 * freshTemplateList, and template details come back to backToPalette.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.google.gson.Gson
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.main.DeviceListActivityConfig
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.any2Json
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.obvavo.watermelon.util.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.base.OnThrottleItemClickListener
import melon.south.com.baselibrary.eventbus.FinishTemplateIndustryEvent
import melon.south.com.baselibrary.eventbus.FreshTemplateIndustryEvent
import melon.south.com.baselibrary.local.module.ClassificationModule
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.viewmodel.IndustryViewModel
import melon.south.com.templatelibrary.adapter.CategoryAdapter
import melon.south.com.templatelibrary.adapter.CategoryBean
import melon.south.com.templatelibrary.adapter.CloudTemplateAdapter
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WifiConnectionProxyManager

/**
 * Registered as a login listener in init, so a login during the page's life reloads the
 * categories.
 */
class TemplateIndustryActivity : BaseActivity(), LoginDataEnum.LoginStatusChangeListener {
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var industryViewModel: IndustryViewModel

    companion object {
        const val PAGE_SOURCE = "page_source"
        const val CURRENT_DEVICE_SERIAL = "device_serial"

        /**
         * 启动行业模板页
         */
        fun startTemplateIndustryActivity(
            activity: Activity,
            oneCode: String,
            t: TemplateExampleModule
        ) {
            // The extras use TemplateScanResultActivity's keys, which checkData reads back; a
            // non-empty oneCode makes excludeTemplate true.
            val intent = Intent(activity, TemplateIndustryActivity::class.java)
            intent.putExtra(TemplateScanResultActivity.TEMPLATE_ONE_CODE, oneCode)
            intent.putExtra(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE, t)
            activity.startActivity(intent)
        }
    }

    /**
     * A login reloads because freshCategory's default tab depends on LoginDataEnum.isLogin; a
     * logout leaves the current data as it is.
     */
    override fun loginStatusChange(isLogin: Boolean) {
        if (isLogin) {
            getData()
        }
    }

    /**
     * 是否刚创建页面
     */
    private var isFromCreate = false
    private var isFromGoodsTemplate = false
    private var isFromPalette = false
    private var mTemplateExampleModule: TemplateExampleModule? = null
    private var mOneCode: String? = null
    /**
     * Set by checkData and sent with the back-click statistic.
     */
    private var pageSource = ""

    private val mCategoryAdapter = CategoryAdapter<ClassificationModule>()
    private val mCloudTemplateAdapter = CloudTemplateAdapter()

    /**
     * "-1" in both mIndustryId and mCatId marks the default list: only there the cloud tag is
     * shown, appending stops once 20 items are loaded, and the delayed refresh event reloads.
     */
    private var mIndustryId: String = "-1"
    private var mIndustryName: String = ""
    private var mCatId: String = "-1"
    private var mCatName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_industry_template
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    /**
     * Each null check keeps the field's earlier value when the extra is absent, instead of
     * overwriting it with null.
     */
    private fun checkData() {
        isFromGoodsTemplate = intent.getBooleanExtra("isFromGoodsTemplate", false)
        isFromPalette = intent.getBooleanExtra("isFromPalette", false)
        if (intent?.getSerializableExtra(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE) != null) {
            mTemplateExampleModule =
                intent?.getSerializableExtra(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE) as TemplateExampleModule
        }
        if (intent?.getStringExtra(TemplateScanResultActivity.TEMPLATE_ONE_CODE) != null) {
            mOneCode = intent?.getStringExtra(TemplateScanResultActivity.TEMPLATE_ONE_CODE)
        }
        // A page label sent with statistics, chosen by palette mode.
        pageSource = if (isFromPalette) "画板页" else "首页"
    }

    override fun init() {
        // Scoped to this activity through ViewModelProvider, so the same instance outlives
        // configuration changes.
        industryViewModel = ViewModelProvider(this)[IndustryViewModel::class.java]
        isFromCreate = true
        // Lets the @Subscribe methods receive events; onDestroy unregisters both this and the
        // login listener.
        EventBusUtils.register(this)
        LoginDataEnum.registerChange(this)
        checkData()

        // Shows the current device series name, or empty text when no series is set.
        findViewById<LanguageTextView>(R.id.tv_device_name).text =
            WifiConnectionProxyManager.deviceSeries?.guide_name ?: ""

        findViewById<AppCompatImageView>(R.id.ic_scan).visible(isFromGoodsTemplate)
        findViewById<LanguageTextView>(R.id.goods_choose_title_tv).visible(isFromGoodsTemplate)

        // In goods mode the search box is re-anchored: clear drops its old constraints so they
        // can't conflict, then height is 34dp, left is 16dp from the parent, right meets the scan
        // icon, top is 12dp below the goods title and bottom is 12dp above the parent.
        if (isFromGoodsTemplate) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.title_layout))
            constraintSet.clear(R.id.et_search)
            constraintSet.constrainHeight(R.id.et_search, SizeUtils.dp2px(34F))
            constraintSet.connect(
                R.id.et_search,
                ConstraintSet.LEFT,
                R.id.title_layout,
                ConstraintSet.LEFT,
                SizeUtils.dp2px(16F)
            )
            constraintSet.connect(
                R.id.et_search,
                ConstraintSet.RIGHT,
                R.id.ic_scan,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                R.id.et_search,
                ConstraintSet.TOP,
                R.id.goods_choose_title_tv,
                ConstraintSet.BOTTOM,
                SizeUtils.dp2px(
                    12F
                )
            )
            constraintSet.connect(
                R.id.et_search,
                ConstraintSet.BOTTOM,
                R.id.title_layout,
                ConstraintSet.BOTTOM,
                SizeUtils.dp2px(12F)
            )
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.title_layout))

            industryViewModel.isFromGoodsTemplate = true
        }
        // The hint depends on the mode: the goods text in goods mode, otherwise the language key.
        findViewById<LanguageEditText>(R.id.et_search).setLanguageHint(if (isFromGoodsTemplate) "请输入标签名称或条码" else "app00420")
    }

    fun onBackClick(view: View) {
        // Records the return statistic with pageSource before handing off to the normal back
        // handling.
        StatisticsUtil.saveEventData(
            "template_industry_return_click",
            true,
            "pageName",
            pageSource
        )
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (isFromCreate) {
            isFromCreate = false
        }
    }

    override fun initEvent() {
        // Opens the device list through the message bus with request code 222. Only RESULT_OK
        // reads the new series, logs its id ("-1" when none), updates the label, and clears the
        // cached lists before reloading, so nothing stale is reused.
        findViewById<LanguageTextView>(R.id.tv_device_name).setOnNotDoubleClickListener {
            val instance = LeMessageManager.getInstance()
            val config = DeviceListActivityConfig(this@TemplateIndustryActivity)
            config.setRequestCode(222) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    val seriesId =
                        (WifiConnectionProxyManager.deviceSeries?.id ?: -1).toString()
                    StatisticsUtil.saveEventData(
                        "template_industry_model_click",
                        true,
                        "seriesId",
                        seriesId
                    )
                    findViewById<LanguageTextView>(R.id.tv_device_name).text =
                        WifiConnectionProxyManager.deviceSeries?.guide_name ?: ""
                    industryViewModel.clearListCache()
                    getData()
                }
            }
            instance.dispatchMessage(LeMessage(1, config))
        }

        // Visible only in goods mode. After the camera permission is granted, the scan screen
        // returns an ocrTemplateId, and templateClick receives it with a null model. That only
        // works on the view-model branch, which goods mode always takes.
        findViewById<AppCompatImageView>(R.id.ic_scan)?.setOnNotDoubleClickListener {
            PermissionDialogUtils.showCameraPermissionDialog(
                this, 16,
                object : XPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        val instance = LeMessageManager.getInstance()
                        val config = NewScanActivityConfig(this@TemplateIndustryActivity)
                        config.intent.putExtra("needTemplateIdCallback", true)
                        config.setRequestCode(0x1111) { _, intent ->
                            intent?.run {
                                val ocrTemplateId = intent.getStringExtra("ocrTemplateId")
                                ocrTemplateId?.run {
                                    templateClick(ocrTemplateId, null)
                                }
                            }

                        }
                        instance.dispatchMessage(
                            LeMessage(
                                1,
                                config
                            )
                        )
                    }

                    override fun onPermissionDenied(
                        deniedPermissions: Array<String?>,
                        alwaysDenied: Boolean
                    ) {
                        // A denied permission only shows a toast; the scan never starts.
                        ToastUtils.showToast("app01309")
                    }
                })
        }

        // 搜索
        findViewById<LanguageEditText>(R.id.et_search)?.setOnNotDoubleClickListener {
            // Search results come back in onActivityResult under request code 10001. The example
            // module is forwarded only when present, while the one code is always put, even when
            // null.
            val intent = Intent(mActivity, TemplateSearchActivity::class.java)
            intent.putExtra("isFromPalette", isFromPalette)
            intent.putExtra("KEY_FROM", "FROM_TEMPLATE")
            if (null != mTemplateExampleModule) {
                intent.putExtra(
                    TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE,
                    mTemplateExampleModule
                )
            }
            intent.putExtra(TemplateScanResultActivity.TEMPLATE_ONE_CODE, mOneCode)
            startActivityForResult(intent, 10001)
        }

        initCategory()
    }

    /**
     * isRefresh is true for pull-to-refresh and the delayed event, and false for load-more,
     * category selection and retry. The last argument is the inverse of excludeTemplate.
     */
    private fun getTemplateData(isRefresh: Boolean = false) {
        showLoading()
        industryViewModel.getTemplateList(isRefresh, mIndustryId, mCatId, !excludeTemplate())
    }

    /**
     * Page 1 replaces the list and scrolls to the top; later pages are appended. On the default
     * list, appending stops once the adapter already holds 20 items. From then on info.total is
     * forced to 20, so the check below ends load-more: with 20 items held, the next page is
     * dropped, total becomes 20, and 20 >= 20 means no more data.
     */
    private fun freshTemplateList(info: TemplateInfo) {
        dismissLoading()
        findViewById<SmartRefreshLayout>(R.id.srl_template).finishRefresh()

        setCloudTag()

        val list = ArrayList<TemplateModule>()
        list.addAll(info.list)
        if (1 == info.page) {
            mCloudTemplateAdapter.setNewData(list)
            findViewById<RecyclerView>(R.id.rl_template).scrollToPosition(0)
        } else {
            if (mIndustryId == "-1" && mCatId == "-1") {
                if (mCloudTemplateAdapter.data.size < 20) {
                    mCloudTemplateAdapter.addData(list)
                } else {
                    info.total = 20
                }
            } else {
                // Skips a page whose items are all already in the adapter, as judged by
                // TemplateModule equality, so a repeated page isn't shown twice.
                if (!mCloudTemplateAdapter.data.containsAll(list))
                    mCloudTemplateAdapter.addData(list)
            }
        }
        // Loading stops when the adapter reaches total or a page is shorter than limit. For
        // example, with limit 10 and a page of 7, load-more ends.
        if (mCloudTemplateAdapter.data.size >= info.total || list.size < info.limit) {
            findViewById<SmartRefreshLayout>(R.id.srl_template).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_template).finishLoadMore()
        }

        // An empty list while offline shows the partial error view, so the categories stay visible
        // and retry reloads only templates. An empty list while online falls to the adapter's
        // empty view.
        if (mCloudTemplateAdapter.data.isEmpty()) {
            if (!NetworkUtils.isConnected()) {
                showErrorView(false)
            }
        } else {
            findViewById<View>(R.id.empty_layout).gone()
            findViewById<View>(R.id.error_layout).gone()
        }
    }

    private fun setCloudTag() {
        mCloudTemplateAdapter.showCloudTag = mIndustryId == "-1" && mCatId == "-1"
    }

    /**
     * The loading dialog closes on its own after 10 seconds even if no category result arrives.
     */
    private fun getData() {
        showAutoCloseLoading(10000L)
        industryViewModel.getCategoryList(!excludeTemplate(), showRecentUsed())
    }

    /**
     * Empty categories show the empty view when online and the full error view when offline.
     * Otherwise tab 0 is chosen when an RFID template exists or a logged-in user sees recently
     * used items, and tab 1 in every other case. If the list has one entry and index 1 is chosen,
     * categorySelected's range check ignores it.
     */
    private fun freshCategory(data: List<CategoryBean<ClassificationModule>>) {
        dismissLoading()
        if (data.isEmpty()) {
            if (NetworkUtils.isConnected()) {
                showEmptyView()
            } else {
                showErrorView()
            }
            return
        }
        val selectIndex =
            if (needShowRFID() || (LoginDataEnum.isLogin && showRecentUsed())) 0 else 1
        mCategoryAdapter.setDefaultSelect(0, selectIndex)
        // Must come before categorySelected, which reads the adapter's data to find the chosen
        // category.
        mCategoryAdapter.setNewData(data)
        categorySelected(selectIndex)
        findViewById<RecyclerView>(R.id.tp_category).visible()
        findViewById<View>(R.id.empty_layout).gone()
        findViewById<View>(R.id.error_layout).gone()
    }

    /**
     * True only in goods mode while an RFID template is held by RFIDConnectionProxyManager.
     */
    private fun needShowRFID(): Boolean {
        return isFromGoodsTemplate && (RFIDConnectionProxyManager.rfidTemplateModuleLocal != null)
    }

    /**
     * Makes the page statistic in categorySelected fire once, for the first category chosen.
     */
    private var isInit = true

    private fun showEmptyView() {
        findViewById<RecyclerView>(R.id.tp_category).gone()
        findViewById<View>(R.id.empty_layout).visible()
        findViewById<View>(R.id.error_layout).gone()
    }

    /**
     * isAllError true hides the category list and makes retry reload categories. False keeps the
     * list and retries only templates. Retry does nothing while offline.
     */
    private fun showErrorView(isAllError: Boolean = true) {
        findViewById<RecyclerView>(R.id.tp_category).visible(!isAllError)
        findViewById<View>(R.id.empty_layout).gone()
        findViewById<View>(R.id.error_layout).visible()
        findViewById<LanguageTextView>(R.id.tv_error).text = "app00182"
        findViewById<LanguageTextView>(R.id.tv_refresh).setOnClickListener {
            if (NetworkUtils.isConnected()) {
                if (isAllError) {
                    getData()
                } else {
                    getTemplateData()
                }
            }
        }
    }


    /**
     * Only a successful search (10001) is handled here; the device and scan flows use their own
     * setRequestCode callbacks. In goods mode the sticky LargeTemplateSendEvent is taken and
     * removed, its JSON is parsed, and the template id goes through templateClick. Otherwise the
     * search result is passed to this page's caller and the page closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult() requestCode = $requestCode ,resultCode = $resultCode , data = $data")
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (isFromGoodsTemplate) {
                val event: LargeTemplateSendEvent? = EventBus.getDefault()
                    .removeStickyEvent(LargeTemplateSendEvent::class.java)
                event?.run {
                    TemplateModuleLocal.fromJson(event.templateJson)?.run {
                        templateClick(id, null)
                    }
                }
            } else {
                setResult(resultCode, data)
                onBackPressed()
            }
        }
    }

    /**
     * Undoes both registrations from init, cancels any pending delayed refresh and clears the view
     * model's list cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
        EventBusUtils.unregister(this)
        freshJob?.cancel()

        industryViewModel.clearListCache()
    }

    /**
     * Posted by backToPalette after it opens the drawing screen, so this page closes behind it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTemplateIndustryEvent(finishTemplateIndustryEvent: FinishTemplateIndustryEvent) {
        onBackPressed()
    }

    /**
     * Holds the most recent delayed refresh so onDestroy can cancel it.
     */
    private var freshJob: Job? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshTemplateIndustryEvent(freshTemplateIndustryEvent: FreshTemplateIndustryEvent) {
        // Waits 500 ms, then refreshes only if the default list is still selected at that moment;
        // another category is left alone.
        freshJob = MainScope().launch {
            // 延时刷新
            delay(500)
            if (mIndustryId == "-1" && mCatId == "-1") {
                getTemplateData(true)
            }
        }
    }

    /**
     * Adapters, listeners and observers are all set up before getData, so the first category
     * result always has an observer to receive it.
     */
    private fun initCategory() {
        findViewById<RecyclerView>(R.id.rl_template).layoutManager =
            FixBugLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_template).adapter = mCloudTemplateAdapter
        mCloudTemplateAdapter.setEmptyView(
            R.layout.item_industry_nodata,
            findViewById(R.id.rl_template)
        )
        mCloudTemplateAdapter.setOnItemClickListener(object : OnThrottleItemClickListener() {
            override fun onThrottleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Guards against a position that no longer exists after the list was replaced.
                if (mCloudTemplateAdapter.data != null && position < mCloudTemplateAdapter.data.size) {
                    val model = mCloudTemplateAdapter.data[position] as TemplateModule
                    templateClick(model.id, model)
                    // The statistic's type and id key follow isLabel.
                    if (model.isLabel) {
                        StatisticsUtil.saveEventData(
                            "template_industry_template_click",
                            true,
                            "templateType",
                            "云标签",
                            "labelId",
                            model.id.toString()
                        )
                    } else {
                        StatisticsUtil.saveEventData(
                            "template_industry_template_click",
                            true,
                            "templateType",
                            "云模板",
                            "templateId",
                            model.id.toString()
                        )
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.tp_category).layoutManager =
            FixBugLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tp_category).adapter = mCategoryAdapter
        mCategoryAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.tp_category))
        // categorySelected runs first, so the tab statistic records the ids of the category just
        // chosen.
        mCategoryAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                categorySelected(position)
                industryViewModel.recordTabClickData(
                    mIndustryId,
                    mIndustryName,
                    mCatId,
                    mCatName
                )
            }

        findViewById<SmartRefreshLayout>(R.id.srl_template).setOnLoadMoreListener {
            getTemplateData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl_template).setOnRefreshListener {
            getTemplateData(true)
        }

        showLoading()
        // Observers are tied to this activity's lifecycle, so results only arrive while it is
        // active.
        industryViewModel.categoryList.observe(this) {
            freshCategory(it)
        }

        industryViewModel.templateInfo.observe(this) {
            freshTemplateList(it)
        }

        industryViewModel.templateModuleLocal.observe(this) {
            backToPalette(it)
        }

        // Any error closes the loading dialog; blank messages are not toasted.
        industryViewModel.errorMessage.observe(this) {
            dismissLoading()
            if (it.isNotBlank()) {
                ToastUtils.showToast(it)
            }
        }

        getData()
    }

    /**
     * Indexes outside the category data are ignored. Clearing the list and resetting no-more-data
     * first keeps the previous category's end state from blocking load-more. Industry comes from
     * the bean's data and category from the bean itself; for example, a bean with null data and id
     * "5" gives industry "-1" and category "5", which is not the default list.
     */
    private fun categorySelected(index: Int) {
        if (index in 0 until mCategoryAdapter.data.size) {
            mCloudTemplateAdapter.setNewData(java.util.ArrayList())
            findViewById<SmartRefreshLayout>(R.id.srl_template).setNoMoreData(false)
            val temp = mCategoryAdapter.data[index]
            mIndustryId = (temp.data?.id ?: "-1").toString()
            mIndustryName = temp.data?.name ?: ""
            mCatId = temp.id ?: "-1"
            mCatName = temp.name ?: ""
            getTemplateData()
            if (isInit) {
                industryViewModel.recordPageBuriedData(
                    mIndustryId,
                    mIndustryName,
                    mCatId,
                    mCatName
                )
                isInit = false
            }
        }
    }

    /**
     * True in palette mode or when a non-empty one code was passed.
     */
    private fun excludeTemplate(): Boolean {
        return isFromPalette || !TextUtils.isEmpty(mOneCode)
    }

    /**
     * True in goods mode even when excluded. For example, palette mode without goods gives false,
     * while palette with goods gives true.
     */
    private fun showRecentUsed(): Boolean {
        return isFromGoodsTemplate || !excludeTemplate()
    }

    //模板点击进入详情|其他
    private fun templateClick(templateId: String, model: TemplateModule?) {
        // Excluded or goods mode fetches the template through the view model, and the result
        // reaches backToPalette through templateModuleLocal. Otherwise the detail screen opens
        // with the model as JSON; a null model opens nothing.
        if (excludeTemplate() || isFromGoodsTemplate) {
            showLoading()
            industryViewModel.getDetailsFromPalette(templateId)
        } else {
            model?.run {
                TemplateDetailsForRecommActivity.startActivity(
                    mActivity, id, Gson().toJson(
                        model
                    ), isLabel, "行业模板"
                )
            }
        }
    }

    /**
     * Palette-only mode posts the template as a sticky event so the caller can read it after this
     * page finishes, then returns RESULT_OK with an empty intent. Every other mode opens the
     * drawing screen with the template and the goods text map, which requires
     * mTemplateExampleModule to have come in the intent. It then posts FinishTemplateIndustryEvent
     * to close this page.
     */
    private fun backToPalette(templateModuleLocal: TemplateModuleLocal) {
        dismissLoading()
        if (isFromPalette && isFromGoodsTemplate.not()) {
            val intent = Intent()
            EventBus.getDefault().postSticky(
                LargeTemplateSendEvent(
                    "ixlebexTemplate",
                    any2Json(templateModuleLocal)
                )
            )
            mActivity.setResult(Activity.RESULT_OK, intent)
            mActivity.finish()
        } else {
            // 携带商品信息和模板打开画板
            val ixlebexDrawData = IxlebexDrawData()
            ixlebexDrawData.ixlebexTemplate = templateModuleLocal
            ixlebexDrawData.ixlebexGoodsInfo = mTemplateExampleModule!!.textMap
            SyncTemplatePresenter.startIxlebexDrawActivity(
                mActivity,
                ixlebexDrawData,
                true
            )
            EventBus.getDefault().post(FinishTemplateIndustryEvent())
        }

    }

}
