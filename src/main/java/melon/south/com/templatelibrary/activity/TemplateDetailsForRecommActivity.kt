/*
 * Shows one cloud template's details and lets the user open it in the editor, buy it through the
 * store web view, or share it through a share code, with a list of related templates under the
 * details. checkData reads the Intent extras and registers observers on RecommendViewModel. It
 * then shows a template handed over through a sticky EventBus event, or asks the view model to
 * load it. The template observer feeds initTemplateDetails, which calls checkRecommend. The
 * category observer then picks a category and requests its list, and the list observer fills the
 * paged adapter. Fields such as position, currentRecommendSizeBean, hasLoadRecommend and shopCode
 * hold the state these callbacks share.
 */
package melon.south.com.templatelibrary.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.provider.Telephony
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NetworkUtils
import com.melbebex.print.draw.guide_page_helper.GuidePrint0Helper
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.google.android.material.appbar.AppBarLayout
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.guide.GuidePage
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.IntentRequest
import com.obvavo.watermelon.util.json2Any
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.activity_template_details_for_recomm.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.eventbus.FreshTemplateIndustryEvent
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.TemplateUsedRecordUtils
import melon.south.com.baselibrary.module.PaperProperty
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.module.RecommendBean
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.util.getRealitySize
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.viewmodel.RecommendViewModel
import melon.south.com.templatelibrary.adapter.CategoryBean
import melon.south.com.templatelibrary.adapter.RecommendCategoryAdapter
import melon.south.com.templatelibrary.adapter.RecommendTemplateAdapter
import melon.south.com.templatelibrary.dao.TemplateShopStatusUtils
import melon.south.com.templatelibrary.module.ShareModule
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter

import org.greenrobot.eventbus.EventBus

/**
 * @Desc 详情页
 */
class TemplateDetailsForRecommActivity: BaseActivity(), LoginDataEnum.LoginStatusChangeListener {

    /**
     * Created in checkData before the blank-ID check, so it is already set when an activity that
     * finishes at once reaches onDestroy, which calls clearListCache on it.
     */
    private lateinit var recommendViewModule: RecommendViewModel

    /**
     * Taken from the TEMPLATE_ID extra; a blank value makes checkData report the case and finish
     * the activity.
     */
    private var mTemplateId = ""
    /**
     * Read from the IS_TEMPLATE_LABEL extra; it picks the title and label keys and is passed on as
     * the personal-template flag when details are fetched again.
     */
    private var isTemplateLabel = false
    /**
     * Copied from the loaded template's isLabel in initTemplateDetails; it chooses between the
     * "detailsA" and "detailsB" statistics events and the recommend heading key.
     */
    private var isLabel = false
    /**
     * Read from the IS_SHARE extra and forwarded to every detail request and to the editor launch;
     * startActivity in the companion never sets it, so it stays false on that path.
     */
    private var isShare = false

    /**
     * Only used for the back-button event, and only when it is not blank.
     */
    private var pageSource = ""

    /**
     * Set first from the sticky-event JSON in checkData and replaced each time the view model's
     * template LiveData fires; every edit, share and buy action reads it.
     */
    private var mTemplateModule: TemplateModule? =null

    /**
     * Built only while the "guideDetail" preference is still false, so it stays null on later
     * visits; onBackPressed and the banner adapter check whether it is showing.
     */
    private var mGuidePage: GuidePage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_template_details_for_recomm
    }

    /**
     * The adapters are attached to their recycler views before checkData, which can already start
     * loading data.
     */
    override fun init() {
        initRecommendLayout()
        checkData()
        AppUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))

        // This has to run after checkData, because isTemplateLabel is only read from the Intent
        // there.
        findViewById<LanguageTextView>(R.id.tv_title).text = if(isTemplateLabel) "app01279" else "app01277"
        findViewById<LanguageTextView>(R.id.tvNameLabel).text = if(isTemplateLabel) "app00274" else "app00228"
        findViewById<LanguageTextView>(R.id.tvSizeLabel).text = if(isTemplateLabel) "app01085" else "app00229"
    }

    /**
     * 检测模板是否有未下载的字体
     */
    private fun checkUnDownloadFonts(module: TemplateModule?, callback: ((Boolean) -> Unit)?= null) {
        // The callback gets false when the device is offline, when the template has no missing
        // fonts, when the font list request fails, or when none of the missing fonts has a
        // download URL; otherwise the download dialog decides. A null module never invokes the
        // callback.
        if (!NetworkUtils.isConnected()) {
            callback?.invoke(false)
            return
        }
        module?.let {
            // Codes of the fonts the template uses that are not yet on the device.
            val notDownloadCodes = it.toTemplateModuleLocal().checkNotDownloadFontCodes()
            if (notDownloadCodes.isEmpty()) {
                callback?.invoke(false)
                return
            }
            // The font catalogue comes from the network; on failure the loading state is cleared
            // and a toast is shown before the callback gets false.
            FontUtils.getFontInfoFromNet { isSuccess, list, _ ->
                if(!isSuccess) {
                    dismissLoading()
                    ToastUtils.showToast("app01160")
                    callback?.invoke(false)
                    return@getFontInfoFromNet
                }
                // Keeps only missing codes that the catalogue knows and that carry a URL. For
                // example, missing A, B and C, with A having a URL, B an empty URL and C absent
                // from the list, gives [A].
                val needDownloadFonts = ArrayList(notDownloadCodes.mapNotNull { code ->
                    val fontInfo = list.find { it.code == code }
                    fontInfo?.let { if (!it.url.isNullOrEmpty()) it else null }
                })

                // The loading state and the dialog are handled on the main dispatcher, whatever
                // thread the font callback ran on.
                GlobalScope.launch(Dispatchers.Main) {
                    dismissLoading()
                    if (needDownloadFonts.isEmpty()) {
                        callback?.invoke(false)
                    } else {
                        showDownloadFontDialog("app01219", needDownloadFonts, callback)
                    }
                }
            }
        }
    }

    /**
     * The positive button only goes ahead when the device is online. Offline it shows a toast and
     * leaves the dialog open. setCancel(false) means the dialog can only be closed through one of
     * its two buttons.
     */
    fun showDownloadFontDialog(msg: String, fontList: ArrayList<FontLibBean>, callback: ((Boolean) -> Unit)?= null) {
        CustomDialog.Builder(this@TemplateDetailsForRecommActivity)
                .setTitle("app01218")
                .setMessage(msg)
                .setPositiveButton("app01220") { dialog, _ ->
                    if (NetworkUtils.isConnected()) {
                        dialog.dismiss()
                        // The downloading dialog receives the same callback, so the caller's
                        // continuation runs once the downloads end.
                        FontUtils.showDownloadingDialog(this@TemplateDetailsForRecommActivity, fontList, callback)
                    } else {
                        ToastUtils.showToast("app01139")
                    }
                }
                .setNegativeButton("app00030") { dialog, _ ->
                    dialog.dismiss()
                    // Declining the download still calls back, with false, so the caller can go on
                    // without the fonts.
                    callback?.invoke(false)
                }
                .setCancel(false)
                .create()
                .show()
    }

    private fun checkData() {
        // A missing extra becomes an empty string, which the blank check below treats the same as
        // no ID.
        val templateId = intent.getStringExtra(TEMPLATE_ID) ?: ""
        mTemplateId = templateId

        recommendViewModule = ViewModelProvider(this).get(RecommendViewModel::class.java)
        if (mTemplateId.isBlank()) {
            // The missing ID is reported as a caught exception instead of a crash, and the screen
            // closes before any observer is registered.
            CrashReport.postCatchedException(Throwable("进入云模板详情页面，templateId不能为空"))
            finish()
            return
        }

        isTemplateLabel = intent.getBooleanExtra(IS_TEMPLATE_LABEL, false)
        isShare = intent.getBooleanExtra(IS_SHARE, false)
        pageSource = intent.getStringExtra(PAGE_SOURCE) ?: ""
        // Category data drives the recommend area: an empty list hides it, otherwise a category is
        // chosen and its list is requested.
        recommendViewModule.recommendBean.observe(this) {
            freshRecommendCategory(it)
        }

        recommendViewModule.recommendList.observe(this) {
            freshRecommendList(it)
        }

        // The template LiveData can fire more than once, first from the JSON passed in and then
        // from the network, so initTemplateDetails must tolerate repeated calls.
        recommendViewModule.mTemplateModule.observe(this) {
            initTemplateDetails(it)
        }

        recommendViewModule.mErrorMsg.observe(this) {
            showErrorMessage(it)
        }

        var templateJson: String? = null
        // Removing the sticky event consumes it, so a later instance of this screen does not pick
        // up stale JSON. The target string must match the one posted by startActivity.
        val event = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
        if (event != null && event.target == "tag_template_detail_recomm_data") {
            templateJson = event.templateJson
        }

        // 是否有默认模板 如果有模板先跳 没模板请求
        if(templateJson != null) {
            // If parsing gives null, the let block is skipped and the network request below takes
            // over.
            mTemplateModule = json2Any(templateJson, TemplateModule::class.java)
            mTemplateModule?.let {
                recommendViewModule.mTemplateModule.value = it
                checkRecommend()
            }
        }

        // A network request is made when there was no JSON, when parsing failed, or when the
        // parsed template has a blank json field. In that last case the passed-in template is
        // shown first and then refreshed.
        if(templateJson == null || mTemplateModule == null || mTemplateModule?.json?.isBlank() == true) {
            showLoading()
            recommendViewModule.getTemplateDetail(mTemplateId, isTemplateLabel, isShare, false)
        }
    }

    /**
     * A blank message only ends the loading state and shows nothing.
     */
    private fun showErrorMessage(errMsg: String) {
        dismissLoading()
        if(errMsg.isNotBlank()) ToastUtils.showToast(errMsg)
    }

    /**
     * 初始化推荐区域
     */
    private fun initRecommendLayout() {
        rl_recommend.layoutManager = FixBugLinearLayoutManager(this)
        rl_recommend.adapter = mRecommendAdapter
        mRecommendAdapter.setEmptyView(R.layout.item_search_nodata, rl_recommend)
        // Opening a recommended template needs the network. The position check guards against a
        // click arriving after the adapter's data has shrunk.
        mRecommendAdapter.setOnItemClickListener { _, _, position ->
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return@setOnItemClickListener
            }
            if (position < mRecommendAdapter.data.size) {
                mRecommendAdapter.data[position]?.let {
                    checkAndGotoEdit(it)
                }
            }

            // Label templates log the clicked item as a "templateId", and other templates log it
            // as a "labelId"; the event name swaps the same way.
            StatisticsUtil.saveEventData(
                eventType = if (isLabel) "template_detailsB_template_click" else "template_detailsA_label_click",
                isImportant = true,
                params = arrayOf(if (isLabel) "templateId" else "labelId", mRecommendAdapter.data[position].id.toString())
            )
        }

        rl_category.layoutManager = FixBugLinearLayoutManager(this)
        rl_category.adapter = mCategoryAdapter
        mCategoryAdapter.bindToRecyclerView(rl_category)
        // Only label templates save the chosen category ID, which freshRecommendCategory reads
        // back to restore that choice on the next visit.
        mCategoryAdapter.setOnItemClickListener { _, _, position ->
            if (position < mCategoryAdapter.data.size) {
                if (isLabel) {
                    // 保存上次的原尺寸分类
                    PreferencesUtils.put("recommend_index", mCategoryAdapter.data[position].id)
                    StatisticsUtil.saveEventData(
                        eventType = "template_detailsB_industry_click",
                        isImportant = true,
                        params = arrayOf("secondIndustryId", mCategoryAdapter.data[position].id ?: "",
                            "secondIndustryName", mCategoryAdapter.data[position].name ?: "",
                            "historicalContent", "历史内容")
                    )

                } else {
                    StatisticsUtil.saveEventData(
                        eventType = "template_detailsA_sizetype_click",
                        isImportant = true,
                        params = arrayOf("sizeType", mCategoryAdapter.data[position].name ?: "")
                    )
                }
                 // Selection is only changed after the click event has been recorded.
                 mCategoryAdapter.data[position]?.let {
                     selectRecommendCategory(position)
                 }
            }
        }
    }


    /**
     * Index of the selected category. It starts at -1 so the first selection always loads. It is
     * also sent to the view model with each list request, and freshRecommend checks it for 0.
     */
    private var position = -1
    /**
     * 选择不同的分类属性
     */
    private fun selectRecommendCategory(position: Int) {
        // Tapping the category that is already selected does nothing, so its loaded pages and
        // scroll position are kept.
        if (this.position != position) {
            this.position = position
            // The category's RecommendBean is kept for later load-more and refresh calls.
            currentRecommendSizeBean = mCategoryAdapter.data[position].data
            // The old list is cleared before the new category's first page arrives, so items from
            // two categories are never mixed.
            mRecommendAdapter.setNewData(arrayListOf())
            getRecommendListData()
            // Load-more is turned back on, because the previous category may have reached its last
            // page.
            srl_recommend.setNoMoreData(false)
        }
    }
    /**
     * Both adapters are created with the activity, before init runs, so initRecommendLayout can
     * attach them.
     */
    private val mCategoryAdapter = RecommendCategoryAdapter<RecommendBean>()
    private val mRecommendAdapter = RecommendTemplateAdapter()

    /**
     * 刷新分类属性信息
     */
    private fun freshRecommendCategory(categoryBeans: List<CategoryBean<RecommendBean>>) {
        // With no categories the whole recommend area is removed and the toolbar stops collapsing.
        if (categoryBeans.isEmpty()) {
            hideRecommendLayout()
            return
        }

        // 推荐更多信息
        tv_recommend.text = if (isLabel) "app01280" else "app01278"

        // 隐藏详情
        templateInfo.hide()
        recomm_container.visible()

        var lastSelect = 0
        // Restores the category whose ID was saved last. For example, a saved ID matching the
        // third category gives index 2; no match or no saved value gives index 0.
        val lastIndex = categoryBeans.indexOfFirst { it.id == PreferencesUtils.getString("recommend_index") }
        if (lastIndex >= 0) {
            lastSelect = lastIndex
        }
        // The selection index is set before the data, so the adapter can mark the right item when
        // it binds the new list.
        mCategoryAdapter.setSelected(lastSelect)
        mCategoryAdapter.setNewData(categoryBeans)
        selectRecommendCategory(lastSelect)
    }

    /**
     * Data of the selected category; it is null until a category is picked.
     */
    private var currentRecommendSizeBean: RecommendBean? = null

    /**
     * With the default false the view model gets a load-more request; pull-to-refresh and
     * freshRecommend pass true.
     */
    private fun getRecommendListData(isRefresh: Boolean = false) {
        recommendViewModule.getRecommendList(isRefresh, position, currentRecommendSizeBean)
    }

    /**
     * 刷新模板变签列表
     */
    private fun freshRecommendList(templateInfo: TemplateInfo) {
        // The refresh indicator is stopped on every result, whether it came from a refresh or a
        // load-more.
        srl_recommend.finishRefresh()
        val data = mutableListOf<TemplateModule>().apply {
            addAll(templateInfo.list)
        }
        // Page 1 replaces the list and later pages are appended.
        if (templateInfo.page == 1) {
            mRecommendAdapter.setNewData(data)
        } else {
            mRecommendAdapter.addData(data)
        }

        // A short page marks the end. With a limit of 20, a page of 12 items disables further
        // loading, while a full page of 20 leaves load-more on.
        if (data.size < templateInfo.limit) {
            srl_recommend.finishLoadMoreWithNoMoreData()
        } else {
            srl_recommend.finishLoadMore()
        }
    }

    /**
     * 隐藏推荐布局
     */
    private fun hideRecommendLayout() {
        // Besides hiding the area, this sets the collapsing toolbar's scroll flags to 0 so it no
        // longer scrolls away. It also removes the header arrow and stops the header from
        // responding to clicks.
        recomm_container.gone()
        val params = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        detailInfoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        templateInfo.headerLayout.isClickable = false
    }


    /**
     * Makes sure recommendations are requested only once per template. freshRecommend and
     * loginStatusChange clear it to force a new request.
     */
    private var hasLoadRecommend = false
    /**
     * 检测展示推荐布局
     */
    fun checkRecommend() {
        // Goes ahead unless recommendations were already requested or the current template's json
        // is blank.
        if (!hasLoadRecommend && !(mTemplateModule?.json?.isBlank() == true)) {
            if (!NetworkUtils.isConnected()) {
                // When offline the area is hidden and the flag stays false, so a later call can
                // still try again.
                hideRecommendLayout()
                return
            }
            mTemplateModule?.let { recommendViewModule.checkShowRecommend() }
            hasLoadRecommend = true
        }
    }

    private fun checkTemplateLegal(templateModule: TemplateModule): Boolean {
        // A template needs a positive width and height before it can be opened in the editor.
        return templateModule.width > 0 && templateModule.height > 0
    }

    private fun onShareClick() {
        // The sheet is anchored at the bottom and spans the full width, with the content behind it
        // dimmed to 30 %.
        val dialog = SuperFactory.createDialog(mActivity)
                .setLayout(R.layout.share_pop)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.3f)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .build()
        dialog.show()
        // Each app entry is shown only when that app is installed. The SMS entry is always shown.
        dialog.findViewById<View>(R.id.ll_share_wechat).visible(OtherAppUtil.isWXInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_wechat).setOnClickListener {
            // Each entry requests a share code for its target type and closes the sheet right
            // away; the network result then opens the confirmation dialog.
            getShareEncode(SHARE_WECHAT)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_dingding).visible(OtherAppUtil.isDINGInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_dingding).setOnClickListener {
            getShareEncode(SHARE_DING)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_qq).visible(OtherAppUtil.isQQInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_qq).setOnClickListener {
            getShareEncode(SHARE_QQ)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_line).visible(OtherAppUtil.isLineInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_line).setOnClickListener {
            getShareEncode(SHARE_LINE)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_whatsApp).visible(OtherAppUtil.isWhatsAppInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_whatsApp).setOnClickListener {
            getShareEncode(SHARE_WHATSAPP)
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.ll_share_sms).setOnClickListener {
            getShareEncode(SHARE_SMS)
            dialog.dismiss()
        }
        dialog.findViewById<LanguageTextView>(R.id.tvCancel).setOnClickListener { dialog.dismiss() }
    }

    override fun initEvent() {
        // Tapping the preview opens the current template, after the same editability and font
        // checks as a list item.
        ivBackground.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData(
                eventType = if (isLabel) "template_detailsB_label_click" else "template_detailsA_template_click",
                isImportant = true,
                params = arrayOf(if (isLabel) "labelId" else "templateId", mTemplateId)
            )

            mTemplateModule?.let { checkAndGotoEdit(it) }
        }

        btn_shop.setOnNotDoubleClickListener {

            // The "buy" parameter records whether the tap leads to the store home (no shop code)
            // or to a product page.
            StatisticsUtil.saveEventData(
                eventType = if (isLabel) "template_detailsB_buy_click" else "template_detailsA_buy_click",
                isImportant = true,
                params = arrayOf("buy", if (shopCode.isEmpty()) "商城首页" else "商品详情页")
            )

            // Buying needs both a login and a network connection; each failed check stops with its
            // own prompt.
            if (!LoginDataEnum.isLogin) {
                CustomDialog.showLoginDialog(mActivity)
            } else if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
            } else {
                // 前往商店
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1,
                        StoreWebViewActivityConfig(this@TemplateDetailsForRecommActivity).apply {
                            // With an empty shopCode the store home opens with the shop token and
                            // app version. Otherwise the purchase page for that code opens with
                            // this template ID as goodsId, and mType is 1 only for template_type
                            // 1.
                            intent.putExtra(
                                "url",
                                if (shopCode.isEmpty()) "${AppDataUtil.shopHome}?token=${HttpTokenUtils.getShopToken()}&version=${com.blankj.utilcode.util.AppUtils.getAppVersionName()}&platform_system_id=1&back_app=1&entrance_type_id=2"
                                else "${JCApi.SHOP_PURCHASE}/${shopCode}?token=${HttpTokenUtils.getShopToken()}&goodsId=${mTemplateId}&mType=${if (mTemplateModule?.template_type == 1) 1 else 0}&lang=zh-cn&back_app=1&entrance_type_id=2"
                            )
                        }
                    )
                )
            }
        }
        // Load-more and pull-to-refresh use the same request; only the refresh flag differs.
        srl_recommend.setOnLoadMoreListener {
            getRecommendListData()
        }

        srl_recommend.setOnRefreshListener {
            getRecommendListData(true)
        }

        iv_back.setOnNotDoubleClickListener {
            if (pageSource.isNotBlank()) {
                StatisticsUtil.saveEventData(
                    eventType = if (isLabel) "template_detailsB_return_click" else "template_detailsA_return_click",
                    isImportant = true,
                    params = arrayOf(
                        "pageName",
                        pageSource
                    )
                )
            }
            // Calls the base class directly, so back from this button goes through even while the
            // guide page is showing, unlike the system back handled in onBackPressed.
            super.onBackPressed()
        }

        iv_share.setOnNotDoubleClickListener {
            onShareClick()
        }

        // Runs last, after all listeners are set up.
        initGuidPage()
    }

    private fun checkAndGotoEdit(template: TemplateModule) {
        // An editable template opens directly. Otherwise its full details are fetched first, which
        // needs the network.
        if (template.canEdit()) {
            gotoEditPage(template)
        } else {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return
            } else {
                showLoading()
                // Fonts are not loaded here, because gotoEditPage runs its own missing-font check.
                TemplateSyncLocalUtils.getTemplateDetails(
                    id = template.id,
                    isPersonalTemplate = isTemplateLabel,
                    isShare = isShare,
                    needLoadFonts = false,
                    listener = { resource, templateModule, errMsg ->
                        dismissLoading()
                        if (templateModule != null) {
                            // The template that was fetched goes through the same font and
                            // validity checks as one that was editable from the start.
                            gotoEditPage(templateModule)
                        } else {
                            // The server message is shown when there is one, otherwise a generic
                            // key.
                            if (!errMsg.isNullOrEmpty())
                                ToastUtils.showToast(errMsg)
                            else ToastUtils.showToast("app01160")
                        }
                    }
                )
            }
        }
    }

    /**
     * The Boolean from the font check is ignored, so the editor opens once the check or the
     * download dialog ends, whether or not the fonts were fetched.
     */
    private fun gotoEditPage(templateModule: TemplateModule) {
            // 判断字体缺失
            checkUnDownloadFonts(module = templateModule) {
            try {
                dismissLoading()
                // Checked again, because a template fetched by checkAndGotoEdit may still have no
                // size or may not be editable.
                if (!checkTemplateLegal(templateModule) || !templateModule.canEdit()) {
                    ToastUtils.showToast("app00629")
                    return@checkUnDownloadFonts
                }

                // The editor receives a local copy of the template built by toTemplateModuleLocal.
                val drawData = IxlebexDrawData().apply {
                    ixlebexTemplate = templateModule.toTemplateModuleLocal()
                }

                SyncTemplatePresenter.startIxlebexDrawActivity(
                    this,
                    drawData,
                    false,
                    true,
                    isShare
                )
                // Posted after the editor is started so other screens can refresh their industry
                // data.
                EventBus.getDefault().post(FreshTemplateIndustryEvent())
                recordTemplateUsed(drawData.ixlebexTemplate)
            } catch (e: Exception) {
                ToastUtils.showToast("app00629")
            }
        }
    }

    private fun recordTemplateUsed(templateModuleLocal: TemplateModuleLocal) {
        // Usage history is only kept for logged-in users and only for cloud templates.
        if (LoginDataEnum.isLogin && templateModuleLocal.isCloudTemplate) {
            TemplateUsedRecordUtils.saveUsedRecord(templateModuleLocal.id)
        }
    }

    /**
     * Lowers the text size by one pixel on each call until the text fits the view's measured
     * width. For example, a 42 px text measuring 300 px in a 280 px view is retried at 41 px, and
     * so on. The view must already be laid out, which is why it is called from a layout listener.
     */
    private fun measureSize(tv: TextView, text: String) {
        val paint = Paint()
        paint.textSize = tv.textSize
        if (paint.measureText(text) > tv.measuredWidth) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.textSize - 1f)
            measureSize(tv, text)
        } else {
            tv.text = text
        }
    }

    /**
     * Empty until freshBuyButton gets a code from the shop lookup; the buy button and the
     * recommend adapter both use it.
     */
    var shopCode = ""

    private fun initBackground(templateModule: TemplateModule) {
        // Multi-page templates show their page as "page_number/page_total", such as "2/5";
        // single-page ones hide the indicator.
        if(templateModule.page_total > 1){
            tvExcelPage.text = "${templateModule.page_number}/${templateModule.page_total}"
            tvExcelPage.visibility = View.VISIBLE
        }else{
            tvExcelPage.visibility = View.GONE
        }
        templateModule.let {
            // Preview width is the screen width minus two 16 dp margins and two 19 dp paddings. If
            // the screen is 1080 px wide and those come to 96 px and 114 px, the width is 870 px.
            var width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2Px(this, 16f) * 2 -
                    ScreenUtils.dp2Px(this, 19f) * 2).toInt()
            // Height follows the template's aspect ratio; a 50 by 30 template at 870 px wide gives
            // 522 px.
            var height = (it.height * width / it.width).toInt()
            // A preview taller than the screen is clamped to the screen height, and the width is
            // worked out again from the same ratio.
            if (height > ScreenUtils.getScreenHeight(this)) {
                height = ScreenUtils.getScreenHeight(this)
                width = (height * it.width / it.height).toInt()
            }

            // Each banner page loads its image at the computed size. While the guide page is
            // showing, the guide's thumbnail gets the same image, and tapping a page opens the
            // template for editing.
            ivBackground.setAdapter(BGABanner.Adapter<View, Any> { _, itemView, model, _ ->
                (itemView as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
                (model as String).let { path ->
                    ImageLoader.showImageWithSize(mActivity, path, itemView, width, height)

                    if (mGuidePage?.isGuidePageShow == true) {
                        // 引导页中的缩略图
                        findViewById<ImageView>(R.id.iv_thumb)?.let { thumbView ->
                            ImageLoader.showImageWithSize(mActivity, path, thumbView, width, height)
                        }
                    }
                    itemView.setOnNotDoubleClickListener {
                        mTemplateModule?.let { template -> checkAndGotoEdit(template) }
                    }
                }
            })

            // Label templates take their images from the template's json parsed as a PrintModule;
            // if nothing is parsed, the method returns with no banner data set.
            if (it.isLabel) {
                val printModule = try {
                    JSON.parseObject(it.json ?: "", PrintModule::class.java)
                } catch (e: JSONException) {
                    JSON.parseObject("", PrintModule::class.java)
                } ?: return

                // With zero or one local background, the local thumbnail is used when there is
                // one, else the module's backgrounds; with two or more, all local backgrounds are
                // shown.
                val backgrounds = if (printModule.localBackground.isEmpty() || printModule.localBackground.size == 1) {
                    if (it.local_thumb.isNotBlank())
                        arrayListOf(it.local_thumb)
                    else printModule.backgrounds()
                } else printModule.localBackground

                ivBackground.setData(backgrounds, null)
                // Several images play in turn every 2000 ms; a single image stays still.
                if (backgrounds.size > 1) {
                    ivBackground.setAutoPlayInterval(2000)
                    ivBackground.setAutoPlayAble(true)
                    ivBackground.startAutoPlay()
                } else {
                    ivBackground.setAutoPlayAble(false)
                }
            } else {
                // Other templates show one image: the local thumbnail if set, else the remote
                // thumb.
                ivBackground.setData(arrayListOf(if (it.local_thumb.isNotBlank()) it.local_thumb else it.thumb), null)
                ivBackground.setAutoPlayAble(false)
            }
        }
    }

    /**
     * Lets onResume skip its first call after creation, so recommendations only refresh when the
     * user comes back to this screen.
     */
    var isInit = true

    override fun onResume() {
        super.onResume()
        if (isInit) {
            isInit = false
        } else {
            freshRecommend()
        }
    }

    /**
     * 回来是否需要刷新页面
     */
    private fun freshRecommend() {
            // Only label templates refresh. With the first category selected, its list is
            // reloaded; with another selected, recommendations are requested again from scratch.
            safeLet(recommendViewModule, mTemplateModule) { _,template ->
                if (template.isLabel) {
                    if (position == 0) {
                        getRecommendListData(true)
                    } else {
                        hasLoadRecommend = false
                        checkRecommend()
                    }
                }
            }
    }

    /**
     * Can run more than once for the same screen. hasLoadRecommend keeps the recommend request
     * from repeating, and the listeners and texts are simply set again.
     */
    private fun initTemplateDetails(recommendTemplate: TemplateModule) {
        dismissLoading()
        mTemplateModule = recommendTemplate
        isLabel = recommendTemplate.isLabel

        // The header arrow follows the details panel: one drawable while the content is hidden and
        // another while it is shown.
        templateInfo.setOnContentLayoutHideChange {
            val imageResId = if (it) {
                R.drawable.ic_arrow_hidden
            } else {
                R.drawable.ic_arrow_show
            }
            detailInfoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, imageResId, 0)
        }

        initBackground(recommendTemplate)
        // The tail is drawn only for a positive cable length.
        recommendTemplate.showTail = recommendTemplate.cable_length > 0f

        tvNameLabel.text = if(isTemplateLabel) "app00274" else "app00228"
        tvLabelName.text = recommendTemplate.name
        // Rotations of 90 and 270 show height before width, and 0 or 180 show width before height.
        // A 40 by 30 template at 90 degrees reads as 30mm then 40mm. Any value besides 90, 180 and
        // 270 takes the default orientation key.
        val sizeText = when (recommendTemplate.rotate) {
            90 -> {
                tvLabelOrientation.text = "app01105"
                "${getRealitySize(recommendTemplate.height.toString())}mm*${getRealitySize(recommendTemplate.width.toString())}mm"
            }
            180 -> {
                tvLabelOrientation.text = "app01106"
                "${getRealitySize(recommendTemplate.width.toString())}mm*${getRealitySize(recommendTemplate.height.toString())}mm"
            }
            270 -> {
                tvLabelOrientation.text = "app01107"
                "${getRealitySize(recommendTemplate.height.toString())}mm*${getRealitySize(recommendTemplate.width.toString())}mm"
            }
            else -> {
                tvLabelOrientation.text = "app01104"
                "${getRealitySize(recommendTemplate.width.toString())}mm*${getRealitySize(recommendTemplate.height.toString())}mm"
            }
        }
        // The size text is fitted only once the view has a measured width. The listener removes
        // itself so the fitting runs once per registration.
        tvLabelSize.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                measureSize(tvLabelSize!!, sizeText)
                tvLabelSize.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        tvDevicesType.text = recommendTemplate.machine_name

        // A cable length of 0 uses the same key as an unknown direction. Only directions 0 to 3
        // have their own key.
        if (recommendTemplate.cable_length == 0f){
            tvTailOrientation.text = "app00144"
        }else{
            when(recommendTemplate.cable_direction){
                0 -> tvTailOrientation.text = "app01086"
                1 -> tvTailOrientation.text = "app01089"
                2 -> tvTailOrientation.text = "app01087"
                3 -> tvTailOrientation.text = "app01088"
                else -> tvTailOrientation.text = "app00144"
            }
        }
        tvTailLength.text = "${StringUtils.getFloatValue(recommendTemplate.cable_length)}mm"

        tvPagerType.text = PaperProperty.getDisplayName(recommendTemplate.type.toString())
        // The tail rows are shown only for a positive cable length and a non-negative direction.
        group_tail.visible(recommendTemplate.cable_length > 0 && recommendTemplate.cable_direction >= 0)
        group_tail.requestLayout()

        // Replaces the title that init chose from isTemplateLabel with one based on the loaded
        // template's own isLabel.
        tv_title.text = if (isLabel) "app01279" else "app01277"
        tv_sub_title.text = StringUtils.getPrintSize(recommendTemplate.width, recommendTemplate.height, "*", "mm")

        freshBuyButton(recommendTemplate)
        checkRecommend()
        recordPageBuriesData(recommendTemplate)
    }

    private fun freshBuyButton(recommendTemplate: TemplateModule) {
        // The buy button is only offered when the language is simplified Chinese; in every other
        // case it is hidden and the adapter shows no buy action.
        if (TextHookUtil.instance.isSimpleChinese()) {
            // 查询模板在商城中是否可以购买
            val oneCode = if (recommendTemplate.json.isBlank())
                // Without json the template's one_code is used. Otherwise the code is worked out
                // from the local template.
                recommendTemplate.one_code else {
                    val local = recommendTemplate.toTemplateModuleLocal()
                TemplateUtils.getTemplateCode(local)
            }
            if (!oneCode.isNullOrEmpty()) {
                TemplateShopStatusUtils.getShopCode(
                    recommendTemplate.id,
                    oneCode
                ) { shopCode: String? ->
                    if (shopCode == null) {
                        btn_shop.visibility = View.GONE
                    } else {
                        this.shopCode = shopCode
                        btn_shop.visibility = if (shopCode.isNotEmpty()) {
                            StatisticsUtil.saveEventData("detail_buy_button_show", false)
                            mRecommendAdapter.shopCode = this.shopCode
                            View.VISIBLE
                        } else View.GONE
                    }
                }
            } else btn_shop.visibility = View.GONE

            // Buy actions in the list are shown only for non-label templates, whatever the shop
            // lookup returns.
            mRecommendAdapter.showBuy = !recommendTemplate.isLabel
        } else {
            btn_shop.visibility = View.GONE
            mRecommendAdapter.showBuy = false
        }
    }

    private fun getShareEncode(type: Int) {
        // A snapshot is taken so the callback shares the same template's name and size even if
        // mTemplateModule changes meanwhile.
        val template = mTemplateModule
        if (template == null) {
            ToastUtils.showToast("app01196")
            return
        }
        showLoading()
        StatisticsUtil.saveEventData("click_share_template", true)
        // Posts the template ID to the share-encode endpoint. Only a non-empty sharCode opens the
        // dialog; anything else shows the failure key.
        DokitOkGo.post<ShareModule>(JCApi.SHARE_ENCODE)
            .params("id", template.id)
            .execute(object : JsonCallback<ShareModule>() {
                override fun onSuccess(response: Response<ShareModule>) {
                    dismissLoading()
                    val shareModule = response.body()
                    val shareCode = shareModule?.sharCode
                    if (!shareCode.isNullOrEmpty()) {
                        showShareDialog(type, shareCode, template.name, template.width, template.height)
                    } else {
                        ToastUtils.showToast("app00404")
                    }
                }

                override fun onError(response: Response<ShareModule>) {
                    dismissLoading()
                    val errorMessage = response.errorMessage()
                    // The network error text is preferred, and the generic key is used when it is
                    // null.
                    ToastUtils.showToast(errorMessage ?: "app00404")
                }
            })
    }

    private fun showShareDialog(type: Int, shareCode: String, templateName: String?, templateWidth: Float, templateHeight: Float) {
        // Confirming stores the code under "share_" plus the user ID, copies the message to the
        // clipboard, opens the chosen app, and then closes the dialog.
        CustomDialog.Builder(mActivity)
            .setMessage(getShareMessage(shareCode, templateName, templateWidth, templateHeight))
            .setTitle("app00398")
            .setNegativeButton("app00402")
            { dialog, _ ->  dialog.dismiss() }
            .setPositiveButton("app00403")
            { dialog, _ ->
                PreferencesUtils.put("share_" + LoginDataEnum.id, shareCode)
                putTextIntoClip(getShareMessage(shareCode, templateName, templateWidth, templateHeight))
                skipApp(type, shareCode, templateName, templateWidth, templateHeight)
                dialog.dismiss()
            }
            .create().show()
    }

    private fun breakSMSApi(shareCode: String, templateName: String?, templateWidth: Float, templateHeight: Float) {
        // The message goes into both "sms_body" and EXTRA_TEXT. When a default SMS app exists the
        // intent is limited to it; otherwise the system chooses a handler for plain text.
        val uri = Uri.parse("smsto:")
        val defaultApplication = Telephony.Sms.getDefaultSmsPackage(this)
        val sendIntent = Intent(Intent.ACTION_SEND, uri)
        sendIntent.putExtra(
            "sms_body",
            getShareMessage(shareCode, templateName, templateWidth, templateHeight)
        )
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage(shareCode, templateName, templateWidth, templateHeight))
        if (defaultApplication != null) sendIntent.setPackage(defaultApplication)
        startActivity(sendIntent)
    }

    private fun skipApp(type: Int, shareCode: String, templateName: String?, templateWidth: Float, templateHeight: Float) {
        // SMS builds its own send intent. Every other type only launches the matching app, which
        // gets the message through the clipboard set just before.
        if (type == SHARE_SMS) {
            breakSMSApi(shareCode, templateName, templateWidth, templateHeight)
        } else {
            val packageName =
                when (type) {
                    SHARE_DING -> "com.alibaba.android.rimet"
                    SHARE_QQ -> "com.tencent.mobileqq"
                    SHARE_WECHAT -> "com.tencent.mm"
                    SHARE_LINE -> "jp.naver.line.android"
                    SHARE_WHATSAPP -> "com.whatsapp"
                    else -> throw RuntimeException("错误的分享")
                }
            val packageInfo = packageManager.getLaunchIntentForPackage(packageName)
            // If the app cannot be launched, nothing happens and no toast is shown.
            if (packageInfo != null) {
                startActivity(packageInfo)
            }
        }
    }

    private fun putTextIntoClip(text: String) {
        // Clipboard errors are only printed, so sharing goes on even if copying failed.
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("lable", text))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getShareMessage(shareCode: String, templateName: String?, templateWidth: Float, templateHeight: Float): String {
        val width = getRealitySize(templateWidth.toString())
        val height = getRealitySize(templateHeight.toString())
        val context = this
        // Builds the text as the name with width*height in brackets, followed by a localized
        // phrase and the share code between ⊙ markers, then two more localized phrases with
        // surrogate-pair symbols after them.
        return "【$templateName($width*$height" + ")】," + LanguageUtil.findLanguageString("app00399", context) + "⊙" +
                shareCode + "⊙," + LanguageUtil.findLanguageString("app00400", context) + "\uD83D\uDC49" +
                LanguageUtil.findLanguageString("app00401", context) + "\uD83D\uDC48。"
    }

    private fun recordPageBuriesData(templateModule: TemplateModule) {
        // Non-label templates log the "detailsA" page view with templateId, and labels log the
        // "detailsB" view with labelId; both include the size.
        if (!templateModule.isLabel) {
            StatisticsUtil.saveEventData(
                eventType = "template_detailsA_page_view",
                isImportant = false,
                params = arrayOf(
                    "templateDetails", "模板详情页",
                    "templateId", mTemplateId,
                    "templateSize", StringUtils.getPrintSize(templateModule.width, templateModule.height, "*")
                )
            )
        } else {
            StatisticsUtil.saveEventData(
                eventType = "template_detailsB_labelpage_view",
                isImportant = false,
                params = arrayOf(
                    "templateDetails", "详情",
                    "labelId", mTemplateId,
                    "templateSize", StringUtils.getPrintSize(templateModule.width, templateModule.height, "*")
                )
            )
        }
    }

    private fun initGuidPage() {
        // The guide is only built while the "guideDetail" flag is false. The flag is set right
        // after building it, so the guide is set up on this screen once.
        if (!PreferencesUtils.getBoolean("guideDetail")) {
            mGuidePage = GuidePage.Builder(this)
                .setPageTag("guideDetail")
                .setLayoutId(R.layout.layout_guide_detail)
                .setActionViewId(R.id.guide_print_action_0)
                .setInflateHelper(GuidePrint0Helper())
                .build()
            PreferencesUtils.put("guideDetail", true)
        }
    }

    override fun onBackPressed() {
        // System back is ignored while the guide page is on screen.
        if (mGuidePage?.isGuidePageShow == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases FontUtils resources and the view model's cached lists when the screen goes
        // away.
        FontUtils.recycle()
        recommendViewModule.clearListCache()
    }

    override fun isShowTitleBar(): Boolean {
        // The base title bar is turned off, since the layout has its own back, share and title
        // views.
        return false
    }

    override fun loginStatusChange(isLogin: Boolean) {
        // After login, label templates ask for recommendations again by clearing hasLoadRecommend.
        safeLet(recommendViewModule, mTemplateModule) { _,template ->
            if (isLogin && template.isLabel) {
                hasLoadRecommend = false
                checkRecommend()
            }
        }
    }

    companion object {

        /**
         * Share target types passed from the share sheet through getShareEncode to skipApp.
         */
        const val SHARE_SMS = 1
        const val SHARE_DING = 2
        const val SHARE_QQ = 3
        const val SHARE_WECHAT = 4
        const val SHARE_LINE = 5
        const val SHARE_WHATSAPP = 6

        /**
         * Extra keys read back by checkData.
         */
        const val TEMPLATE_ID = "templateId"
        const val IS_TEMPLATE_LABEL = "isTemplateLabel"
        const val IS_SHARE = "is_share"
        const val PAGE_SOURCE = "pageSource"

        /**
         * @param listener 从详情页面返回时回调
         */
            fun startActivity(context: FragmentActivity, templateId: String, templateJson: String? = null, isTemplateLabel: Boolean, pageSource: String, listener: (() -> Unit)? = null) {
                // The JSON travels as a sticky event under the tag that checkData removes, instead
                // of inside the Intent.
                if(templateJson != null) {
                    EventBus.getDefault().postSticky(LargeTemplateSendEvent("tag_template_detail_recomm_data", templateJson))
                }
                // The listener runs when the details screen returns; the result code and data are
                // ignored.
                IntentRequest.newBuilder(context)
                    .putExtra(TEMPLATE_ID, templateId)
                    .putExtra(IS_TEMPLATE_LABEL, isTemplateLabel)
                    .putExtra(PAGE_SOURCE, pageSource)
                    .setClass(TemplateDetailsForRecommActivity::class.java)
                    .startForResult { _, _ -> listener?.invoke() }
        }
    }

}

/**
 * This screen records its events with the keys and values given in pairs, e.g. ("labelId", id).
 */
private fun StatisticsUtil.saveEventData(eventType: String, isImportant: Boolean, params: Array<String>) {
    // Reads params two at a time as key then value. Six entries give i = 0, 2, 4; an odd count
    // leaves the last entry out, and a repeated key keeps its last value.
    val map = HashMap<String, String>()
    for (i in 0 until params.size - 1 step 2) map[params[i]] = params[i + 1]
    saveEventData(eventType, isImportant, map)
}
