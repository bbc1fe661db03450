/*
 * Lists goods label templates by category with an optional keyword search, and opens the one the
 * user picks. In browse mode the pick opens the draw editor. In choose mode (intent extra
 * "isChooseMode") the pick is remembered and the next button sends it to the print screen with the
 * goods batch passed in. loadList shows a loading indicator and asks the view model for data, and
 * the observer set up in doBusiness feeds the entry for the current type into updateList, which
 * ends loading and refresh and switches between the list and the empty layouts. Both kinds of pick
 * go through getTemplateDetail, which fetches the template asynchronously and converts it to the
 * local model before calling back. Printer connection state arrives through a proxy listener added
 * in initConnect and removed in onDestroy, and EventBus sync events reload the list.
 */
package com.ixlebex.module.goods

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setFocus
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.module.goods.components.GoodsTemplateAdapter
import com.ixlebex.module.goods.databinding.ActivityGoodsTemplateBinding
import com.ixlebex.module.goods.goodsrepo.GoodsTypeAdapter
import com.ixlebex.module.goods.goodstemplate.GoodsTemplateViewModule
import com.ixlebex.module.goods.repository.goodsTemplateTypeList
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.FixedStaggeredGridLayoutManager
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JCGoodsManager

/**
 * The mode is read once in initViewLogic from the launch intent; isChooseMode then fixes the
 * column count, which buttons show, whether a list header is added and what a template tap does.
 */
class GoodsTemplateActivity : BaseActivity() {

    private lateinit var binding: ActivityGoodsTemplateBinding

    private val goodsTemplateVM: GoodsTemplateViewModule by viewModels()

    private lateinit var mAdapter: GoodsTemplateAdapter

    /**
     * Set only in choose mode when a template is tapped; updateList copies its id into the adapter
     * on every reload so the highlight survives paging and refresh, using "-1" when nothing is
     * picked. nextClick does nothing while this is null.
     */
    private var selectTemplate: TemplateModule? = null

    /**
     * Goods passed as JSON in the "goodsList" extra; falls back to an empty list when the extra is
     * missing or fails to parse, so nextClick can iterate it without null checks.
     */
    private lateinit var selectGoods: MutableList<GoodsBean>

    private var isChooseMode = false

    override fun bindLayout(): Int {
        return R.layout.activity_goods_template
    }

    override fun setContentView() {
        super.setContentView()
        // The view-binding root replaces the base layout, and every later binding access relies on
        // this lateinit field being set here.
        binding = ActivityGoodsTemplateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Needed for onTemplateEvent below to receive TemplateEvent posts.
        registerEventBus()
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.af_transparent), true)
        initViewLogic()
    }

    override fun doBusiness() {
        initConnect()
        // Only the map entry for currentType is shown; entries for other types are ignored, and a
        // missing entry leaves the screen as it is.
        goodsTemplateVM.templateList.observe(this) {
            val info = it[goodsTemplateVM.currentType]
            if (info != null) {
                updateList(info.hasMore, info.list)
            }
        }
        // When the user has no goods templates at all, the empty layout is shown and no list is
        // requested; the result is kept in hasGoodsTemplate for updateList's empty-state checks.
        goodsTemplateVM.checkHasGoodsTemplate {
            hasGoodsTemplate = it
            if (it) {
                loadList(goodsTemplateVM.currentType, isLoadMore = true)
            } else {
                binding.emptyLayout.visible()
                binding.mainLayout.gone()
                binding.addBtn.gone()
            }
        }
    }

    /**
     * Stays true until the check in doBusiness answers, so any updateList before then treats the
     * user as having templates.
     */
    var hasGoodsTemplate: Boolean = true

    private fun initViewLogic() {
        isChooseMode = intent?.getBooleanExtra("isChooseMode", false) ?: false

        selectGoods = intent?.getStringExtra("goodsList")?.let {
            try {
                GsonUtils.fromJson<MutableList<GoodsBean>>(
                    it,
                    GsonUtils.getListType(GoodsBean::class.java)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: mutableListOf<GoodsBean>()

        // Title text depends on the mode: one string for choosing, one for browsing.
        binding.titleTv.text =
            if (isChooseMode) "选择模板" else "商品模板"

        // Choose mode swaps add for next and the inline search box for a search button; the add
        // action moves into the list header instead.
        binding.addBtn.visible(!isChooseMode)
        binding.nextBtn.visible(isChooseMode)
        binding.etSearch.visible(!isChooseMode)
        binding.chooseSearchBtn.visible(isChooseMode)

        // The type with id 1 starts highlighted; picking a type reloads its first page with
        // whatever is currently typed in the search box.
        val typeAdapter = GoodsTypeAdapter(goodsTemplateTypeList)
        typeAdapter.selectId = 1
        typeAdapter.listener = {
            loadList(it.id, binding.etSearch.text.toString())
        }
        binding.typeRv.adapter = typeAdapter

        mAdapter = GoodsTemplateAdapter(isChooseMode, mutableListOf())
        mAdapter.listener = { id, template ->
            if (isChooseMode) {
                selectTemplate = template
                binding.nextBtn.isEnabled = true
                binding.nextBtn.alpha = 1f
            } else {
                // Browse mode: getTemplateDetail leaves its loading indicator on after success, so
                // it is dismissed here before the draw activity starts.
                getTemplateDetail(template.id) { templateModuleLocal ->
                    val data = IxlebexDrawData()
                    data.ixlebexTemplate = templateModuleLocal

                    dismissLoading()

                    LogUtils.eTag("toDraw", "direct to startIxlebexDrawActivity")
                    SyncTemplatePresenter.startIxlebexDrawActivity(
                        this@GoodsTemplateActivity,
                        data,
                        false,
                        true
                    )
                }
            }
        }
        // One column in choose mode, two otherwise.
        binding.goodsTemplateRv.layoutManager =
            FixedStaggeredGridLayoutManager(
                if (isChooseMode) 1 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )
        binding.goodsTemplateRv.adapter = mAdapter
        if (isChooseMode) {
            addListHeader()
        }

        // Paging and pull-to-refresh keep the current type and search text and differ only in
        // which flag they pass to the view model.
        binding.srlRefresh.setOnLoadMoreListener {
            loadList(goodsTemplateVM.currentType, binding.etSearch.text.toString(), true, false)
        }
        binding.srlRefresh.setOnRefreshListener {
            loadList(goodsTemplateVM.currentType, binding.etSearch.text.toString(), false, true)
        }

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadList(goodsTemplateVM.currentType, binding.etSearch.text.toString())
            }
            // Returning false lets the IME's default action handling continue after the search is
            // started.
            return@setOnEditorActionListener false
        }

        // Focusing the search box shows the cancel button and slides the title away
        binding.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && binding.cancelBtn.visibility == View.GONE) {
                binding.cancelBtn.visible(hasFocus)
                startTitleAnimate(hasFocus)
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon appears only while the box holds non-blank text.
                binding.ivClear.visible(!s.isNullOrBlank())
            }
        })

        binding.ivClear.setOnNotDoubleClickListener {
            binding.etSearch.clear()
        }

        binding.icConnect.visible(isChooseMode)
    }

    /**
     * Ends both refresh and load-more because it cannot tell which one started the request;
     * hasMore decides whether further paging is allowed.
     */
    private fun updateList(hasMore: Boolean, templateList: List<TemplateModule>) {
        dismissLoading()
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        binding.srlRefresh.setEnableLoadMore(hasMore)
        mAdapter.selectId = selectTemplate?.id ?: "-1"
        mAdapter.setNewData(templateList)

        // Only the main type with no search text can show the full-page "no templates" state;
        // category or search results just swap the list for the small empty view.
        if (goodsTemplateVM.isMainType && binding.etSearch.text.isNullOrBlank()) {
            binding.emptyLayout.visible(!hasGoodsTemplate && templateList.isEmpty())
            binding.mainLayout.visible(hasGoodsTemplate || !templateList.isEmpty())
            // Example: hasGoodsTemplate true, empty list, browse mode gives !(false || false) =
            // true, so the add button stays visible; with hasGoodsTemplate false and an empty list
            // it is hidden.
            binding.addBtn.visible(!((!hasGoodsTemplate && templateList.isEmpty()) || isChooseMode))
            binding.templateEmptyLayout.emptyRoot.visible(templateList.isEmpty())
            binding.srlRefresh.visible()
        } else {
            binding.srlRefresh.visible(templateList.isNotEmpty())
            binding.templateEmptyLayout.emptyRoot.visible(templateList.isEmpty())
        }
    }

    /**
     * With the defaults (empty key, both flags false) this is a fresh first-page load with no
     * search.
     */
    private fun loadList(type: Int, key: String = "", isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        showLoading()
        goodsTemplateVM.getGoodsTemplateList(type, key, isLoadMore, isRefresh)
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Requests the user's goods list; the first item, if there is one, pre-fills the example shown
     * on the template-industry page. An empty list or an error still navigates, with a blank
     * example.
     */
    fun createClick(view: View) {
        showLoading()
        // The first user goods item, if any, pre-fills the template example
        JCGoodsManager.getUserGoodsList("0", "10", "", -1,
            object : JCTResponseListener<GoodsPreviewBean> {
                override fun onSuccess(body: GoodsPreviewBean) {
                    var templateExampleModule: TemplateExampleModule? =
                        body.list?.getOrNull(0)?.let {
                            TemplateExampleModule().apply {
                                this.goods_name = it.name
                                this.one_code = it.barcode
                                this.retail_price = it.retailPrice
                                this.rush_price = it.rushPrice
                                this.norm = it.norm
                                this.unit = it.unit
                                this.level = it.level
                                this.origin = it.originPlace
                                this.price_officer = it.priceOfficer
                            }
                        }

                    if (templateExampleModule == null) {
                        templateExampleModule = TemplateExampleModule()
                    }

                    gotoSelectPage(templateExampleModule)
                }

                override fun onError(message: String) {
                    gotoSelectPage(TemplateExampleModule())
                }

            })
    }

    /**
     * Dispatches through the message bus instead of starting an activity directly; the extras tell
     * the target page where it was opened from and carry the example goods values.
     */
    private fun gotoSelectPage(templateExampleModule: TemplateExampleModule) {
        dismissLoading()
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                TemplateIndustryActivityConfig(this).apply {
                    intent.putExtra("isFromPalette", true)
                    intent.putExtra("isFromGoodsTemplate", true)
                    intent.putExtra(
                        TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE,
                        templateExampleModule
                    )
                }
            )
        )
    }

    /**
     * Shares the create flow with the choose-mode header button by clicking the same createBtn.
     */
    fun addClick(view: View) {
        binding.createBtn.performClick()
    }

    /**
     * Choose mode only: fetches the picked template, adds each passed goods item's textMap to the
     * batch, then opens the print screen.
     */
    fun nextClick(view: View) {
        if (isChooseMode) {
            selectTemplate?.let {
                getTemplateDetail(it.id) { template ->
                    val data = IxlebexDrawData()
                    data.ixlebexTemplate = template
                    dismissLoading()

                    selectGoods.forEach {
                        data.batchGoodsList.add(it.textMap)
                    }

                    SyncTemplatePresenter.startPrintActivity(
                        this@GoodsTemplateActivity, data,
                        false, false
                    )
                }
            }
        }
    }

    fun cancelSearchClick(view: View) {
        binding.etSearch.setFocus(false)
        binding.etSearch.clear()
        // In choose mode the search box is shown only on demand by chooseSearchClick, so it is
        // hidden again here.
        if (isChooseMode) binding.etSearch.gone()
        binding.cancelBtn.gone()
        startTitleAnimate(false)
        KeyboardUtils.hideSoftInput(binding.etSearch)
        // Reloads the current type with no keyword, since the search text was just cleared.
        loadList(goodsTemplateVM.currentType)
    }

    fun chooseSearchClick(view: View) {
        binding.etSearch.visible()
        // Toggles focus, so a second tap on the search button removes it again.
        binding.etSearch.setFocus(!binding.etSearch.isFocused)
    }

    fun onConnectClick(view: View) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                DeviceConnectActivityConfig(this, true)
            )
        )
    }

    private fun addListHeader() {
        val header =
            LayoutInflater.from(this)
                .inflate(R.layout.header_goods_template_list, binding.goodsTemplateRv, false)
        header.findViewById<View>(R.id.add_btn).setOnNotDoubleClickListener {
            binding.createBtn.performClick()
        }
        mAdapter.addHeaderView(header)
    }

    // Slides the title bar up and fades it out (goUp), or brings it back
    private fun startTitleAnimate(goUp: Boolean) {
        // Moves the title between 0 and -55dp. Sliding up fades from full to clear; coming back
        // fades from half to full opacity.
        val translateAnimation = TranslateAnimation(
            0f, 0f,
            if (goUp) 0f else SizeUtils.dp2px(-55f).toFloat(),
            if (goUp) SizeUtils.dp2px(-55f).toFloat() else 0f
        )
        val animation = AlphaAnimation(
            if (goUp) 1f else 0.5f,
            if (goUp) 0f else 1f
        )
        val set = AnimationSet(true)
        set.addAnimation(translateAnimation)
        set.addAnimation(animation)
        set.duration = 150
        // fillAfter keeps the end position, and the listener sets visibility: gone after sliding
        // up, visible before sliding back so it can be seen coming in.
        set.fillAfter = true
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                if (!goUp) binding.titleLayout.visible()
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                if (goUp) binding.titleLayout.gone()
            }
        })
        binding.titleLayout.startAnimation(set)
    }

    /**
     * Shows loading and, on success, leaves it to the caller to dismiss; on failure it dismisses
     * here and toasts the server message, or a fixed fallback text when that message is empty.
     */
    private fun getTemplateDetail(mTemplateId: String, action: (TemplateModuleLocal) -> Unit) {
        showLoading()
        TemplateSyncLocalUtils.getTemplateDetails(
            mTemplateId,
            true,
            false,
            true,
            false
        ) { isSuccess, templateModel, errorMsg ->
            if (templateModel != null) {
                val templateModuleLocal = templateModel.toTemplateModuleLocal()
                action.invoke(templateModuleLocal)
            } else {
                dismissLoading()
                if (!errorMsg.isNullOrEmpty()) {
                    ToastUtils.showToast(errorMsg)
                } else {
                    ToastUtils.showToast("app01160")
                }
            }
        }
    }

    /**
     * Kept as a field so that onDestroy removes the same instance that initConnect registered.
     */
    private val connectionProxyImpl =
        ConnectionProxyImpl()

    private fun initConnect() {
        // Sets the icon from the current state first, since the listener only reports later
        // changes.
        changeConnectionStatus(ConnectionProxyManager.connectState)
        ConnectionProxyManager.instance
            .addConnectionProxyListener(connectionProxyImpl)
        // Connect and state-off callbacks only switch the connect icon; other proxy callbacks keep
        // their default behaviour.
        connectionProxyImpl.printSettingsProxyListener = object :
            PrintSettingsProxyListener {

            override fun onConnectedRefreshUI(deviceName: String?) {
                super.onConnectedRefreshUI(deviceName)
                changeConnectionStatus(true)
            }


            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                LogUtils.d("onConnectedUIState")
                changeConnectionStatus(false)
            }
        }
    }

    private fun changeConnectionStatus(isConnected: Boolean) {
        binding.icConnect.setImageResource(if (isConnected) R.drawable.ic_connect else R.drawable.ic_unconnect)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so the manager stops holding this activity after it is destroyed.
        ConnectionProxyManager.instance
            .removeConnectionProxyListener(connectionProxyImpl)
    }

    /**
     * Runs on the main thread, so it can touch views and start loading directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        // When another type is showing, the view model's main-type list is cleared first; the
        // current type then reloads as a refresh with the current search text.
        if (event.eventType == "UpdatePersonalTemplateSync") {
            if (!goodsTemplateVM.isMainType) {
                goodsTemplateVM.clearMainList()
            }
            loadList(goodsTemplateVM.currentType, binding.etSearch.text.toString(), false, true)
        }
    }

    override fun onBackPressed() {
        // While search is open, back runs the cancel button instead of leaving the screen.
        if (binding.cancelBtn.visibility == View.VISIBLE) binding.cancelBtn.performClick()
        else super.onBackPressed()
    }

}
