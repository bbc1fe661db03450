/*
 * Shows a paged, filterable and searchable list of goods label templates, then either continues
 * with the selected one or starts a new one. Every list request goes through loadList, which shows
 * loading and asks the view model. The view model publishes a map keyed by template type, and the
 * observer set up in doBusiness renders only the entry for currentType through updateList. The
 * chosen template lives in selectTemplate until nextClick fetches its details and checks VIP
 * rights. Printer connection state drives the connect icon through a listener that is registered
 * in initConnect and removed in onDestroy.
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
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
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
import com.ixlebex.module.goods.databinding.ActivityGoodsTemplateChooseBinding
import com.ixlebex.module.goods.goodsrepo.GoodsTypeAdapter
import com.ixlebex.module.goods.goodstemplate.GoodsTemplateViewModule
import com.ixlebex.module.goods.repository.goodsTemplateTypeList
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.viplibrary.VipHelper
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.FixedStaggeredGridLayoutManager
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JCGoodsManager

class GoodsTemplateChooseActivity : BaseActivity() {
    lateinit var binding: ActivityGoodsTemplateChooseBinding
    /**
     * Holds currentType and templateList. templateList is a map from type to a result carrying
     * hasMore and list, and only the entry for currentType is ever rendered.
     */
    private val goodsTemplateVM: GoodsTemplateViewModule by viewModels()
    private lateinit var mAdapter: GoodsTemplateAdapter
    /**
     * Null until the user taps a row, so nextClick does nothing before then. It survives reloads,
     * so updateList can re-mark the same id in a new page of data.
     */
    private var selectTemplate: TemplateModule? = null
    /**
     * The same instance is added in initConnect and removed in onDestroy, so removal matches the
     * registered listener.
     */
    private val connectionProxyImpl = ConnectionProxyImpl()

    override fun bindLayout(): Int {
        return R.layout.activity_goods_template_choose;
    }

    override fun setContentView() {
        super.setContentView()
        // Assigns binding here. Every later method reads it, so nothing may touch the views before
        // this runs.
        binding = ActivityGoodsTemplateChooseBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Registration lets onTemplateEvent receive TemplateEvent posts on the main thread.
        registerEventBus()
        AppUtils.setStatusBarLightColor(
            this, ColorUtils.getColor(R.color.af_transparent), true
        )
        initViewLogic()
    }

    override fun doBusiness() {
        initConnect()
        // When the map has no entry for the current type, updateList is not called for that
        // change.
        goodsTemplateVM.templateList.observe(this) { map ->
            map[goodsTemplateVM.currentType]?.let {
                updateList(it.hasMore, it.list)
            }
        }
        // The first load uses an empty keyword and sets isNextPage; the view model decides how
        // that flag is paged.
        loadList(goodsTemplateVM.currentType, isNextPage = true)
    }

    private fun initViewLogic() {
        val typeAdapter = GoodsTypeAdapter(goodsTemplateTypeList)
        // Starts with the type whose id is 1 highlighted.
        typeAdapter.selectId = 1
        // A type tap reloads with that type id and the current search text, without the paging or
        // refresh flags.
        typeAdapter.listener = {
            loadList(it.id, binding.etSearch.text.toString())
        }
        binding.typeRv.adapter = typeAdapter
        mAdapter = GoodsTemplateAdapter(true, ArrayList())
        // Selecting a row enables the next button at full opacity; nothing in this class disables
        // it again.
        mAdapter.listener = { _, template -> selectTemplate = template
            binding.nextBtn.isEnabled = true
            binding.nextBtn.alpha = 1f}
        binding.goodsTemplateRv.layoutManager = FixedStaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        binding.goodsTemplateRv.adapter = mAdapter
        // Load-more keeps the current type and keyword and asks for the next page.
        binding.srlRefresh.setOnLoadMoreListener {
            loadList(
                goodsTemplateVM.currentType,
                binding.etSearch.text.toString(),
                isNextPage = true
            )
        }
        // Pull-to-refresh keeps the current type and keyword but sets isRefresh instead of
        // isNextPage.
        binding.srlRefresh.setOnRefreshListener {
            loadList(
                goodsTemplateVM.currentType,
                binding.etSearch.text.toString(),
                isRefresh = true
            )
        }
        // Only the search IME action triggers a load. Returning false lets the default editor
        // handling continue.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = binding.etSearch.text.toString()
                loadList(goodsTemplateVM.currentType, key)
            }
            return@setOnEditorActionListener false
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon appears only while the text is non-blank, so clearing the field
                // also hides it.
                binding.ivClear.visible(!s.isNullOrBlank())
            }

        })
        binding.ivClear.setOnNotDoubleClickListener {
            binding.etSearch.clear()
        }
        binding.icConnect.visible()
        binding.addBtn.setImageDrawable(getDrawable(R.drawable.ic_plus_white_big))
        binding.addBtn.setOnNotDoubleClickListener{
            createClick()
        }
    }

    /**
     * Stops the loading dialog and both the refresh and load-more indicators, whichever one
     * started the request. Load-more stays enabled only while hasMore is true. The selection id
     * falls back to "-1" when nothing is chosen. An empty list hides the refresh layout and shows
     * the empty layout instead.
     */
    private fun updateList(hasMore: Boolean, templateList: List<TemplateModule>) {
        dismissLoading()
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        binding.srlRefresh.setEnableLoadMore(hasMore)
        mAdapter.selectId = selectTemplate?.id ?: "-1"
        mAdapter.setNewData(templateList)
        binding.srlRefresh.visible(templateList.isNotEmpty())
        binding.templateEmptyLayout.emptyRoot.visible(templateList.isEmpty())
    }

    /**
     * The defaults give a plain load with no keyword and neither paging flag set.
     */
    private fun loadList(
        templateType: Int,
        keyword: String = "",
        isNextPage: Boolean = false,
        isRefresh: Boolean = false
    ) {
        showLoading()
        goodsTemplateVM.getGoodsTemplateList(templateType, keyword, isNextPage, isRefresh)
    }

    fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Fetches the user's goods list with the fixed arguments "0", "10", "" and -1. Only the first
     * item is used, to prefill a TemplateExampleModule. An empty list, a null list and an error
     * all open the next page with a blank module. Every path ends in gotoSelectPage, which
     * dismisses the loading dialog shown here.
     */
    private fun createClick() {
        showLoading()
        JCGoodsManager.getUserGoodsList("0", "10", "", -1, object : JCTResponseListener<GoodsPreviewBean> {
            override fun onSuccess(body: GoodsPreviewBean) {
                // getOrNull(0) yields null for both a null list and an empty list, so both cases
                // take the blank-module branch.
                val bean = body.list?.getOrNull(0)
                if (bean != null) {
                    val module = TemplateExampleModule()
                    module.goods_name = bean.name
                    module.one_code = bean.barcode
                    module.retail_price = bean.retailPrice
                    module.rush_price = bean.rushPrice
                    module.norm = bean.norm
                    module.unit = bean.unit
                    module.level = bean.level
                    module.origin = bean.originPlace
                    module.price_officer = bean.priceOfficer

                    gotoSelectPage(module)
                } else {
                    val module = TemplateExampleModule()
                    gotoSelectPage(module)
                }
            }

            override fun onError(errorMsg: String) {
                val module = TemplateExampleModule()
                gotoSelectPage(module)
            }

        })
    }

    private fun gotoSelectPage(templateExampleModule: TemplateExampleModule) {
        dismissLoading()
        // Dispatches a message of type 1 carrying a TemplateIndustryActivityConfig. Its intent
        // holds two boolean flags and the example module, under TemplateScanResultActivity's key.
        LeMessageManager.getInstance()
            .dispatchMessage(LeMessage(1, TemplateIndustryActivityConfig(this).also {
                it.intent.putExtra("isFromPalette", true)
                it.intent.putExtra("isFromGoodsTemplate", true)
                it.intent.putExtra(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE, templateExampleModule)
            }))
    }

    /**
     * Fetches the selected template's details first. It then either wraps them in IxlebexDrawData
     * for launchGoodsChooseActivity or shows the VIP dialog, depending on
     * VipHelper.canPrintWithVip.
     */
    fun nextClick(v: View) {
        selectTemplate?.let {template->
            getTemplateDetail(template.id) {
                if (VipHelper.canPrintWithVip(it)){
                    val ixlebexDrawData = IxlebexDrawData()
                    ixlebexDrawData.ixlebexTemplate = it
                    launchGoodsChooseActivity(this, ixlebexDrawData)
                }else{
                    VipHelper.showNeedVipDialog(this)
                }

            }
        }
    }

    /**
     * Clears focus and text, hides the search bar and keyboard, then reloads the current type with
     * an empty keyword.
     */
    fun cancelSearchClick(v: View) {
        binding.etSearch.setFocus(false)
        binding.etSearch.clear()
        binding.searchLayout.gone()
        KeyboardUtils.hideSoftInput(binding.etSearch)
        loadList(goodsTemplateVM.currentType)
    }

    /**
     * Acts only while the search bar is hidden; it shows the bar and toggles the field's focus.
     */
    fun chooseSearchClick(v: View) {
        if (binding.searchLayout.visibility == View.GONE) {
            binding.searchLayout.visible()
            binding.etSearch.setFocus(!binding.etSearch.isFocused)
        }
    }

    fun onConnectClick(v: View) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                DeviceConnectActivityConfig(this, true)
            )
        )
    }


    /**
     * With showAnim true, the title slides from 0 to -55dp and fades from 1 to 0, then becomes
     * gone when the animation ends. With false, it becomes visible at the start, slides from -55dp
     * back to 0 and fades from 0.5 to 1. Both run for 150 ms, and fillAfter keeps the final frame.
     */
    private fun startTitleAnimate(showAnim: Boolean) {
        val animationTransSet = TranslateAnimation(
            0f, 0f, (if (showAnim) 0 else SizeUtils.dp2px(-55f)).toFloat(), (
                    if (showAnim) SizeUtils.dp2px(
                        -55f
                    ) else 0).toFloat()
        )
        val animationAlpha =
            AlphaAnimation(if (showAnim) 1f else 0.5f, if (showAnim) 0f else 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(animationTransSet)
        animationSet.addAnimation(animationAlpha)
        animationSet.duration = 150
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (!showAnim) {
                    binding.titleLayout.visible()
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (showAnim) {
                    binding.titleLayout.gone()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        binding.titleLayout.startAnimation(animationSet)
    }

    /**
     * Passes the id with fixed boolean flags to TemplateSyncLocalUtils. Loading is dismissed
     * before either outcome.
     */
    private fun getTemplateDetail(mTemplateId: String, action: (TemplateModuleLocal)->Unit) {
        showLoading()
        TemplateSyncLocalUtils.getTemplateDetails(
            mTemplateId,
            true,
            false,
            true,
            false
        ) { _, mLocalTemplate, mTemplateJson ->
            dismissLoading()
            // A found template is converted with toTemplateModuleLocal and handed to action.
            // Otherwise a toast shows the returned text when it is non-empty, or the literal
            // "app01160" when it is not.
            if (mLocalTemplate != null) {
                action(mLocalTemplate.toTemplateModuleLocal())
            } else {
                if (!mTemplateJson.isNullOrEmpty()) {
                    ToastUtils.showToast(mTemplateJson)
                } else {
                    ToastUtils.showToast(("app01160"))
                }
            }
        }
    }


    private fun initConnect() {
        // Paints the icon from the current state first, so it is right before any callback fires.
        // Later connect and state-off callbacks switch it to the connected or unconnected
        // drawable.
        changeConnectionStatus(ConnectionProxyManager.connectState)
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        connectionProxyImpl.printSettingsProxyListener = object : PrintSettingsProxyListener {
            override fun onConnectedRefreshUI(deviceName: String?) {
                super.onConnectedRefreshUI(deviceName)
                changeConnectionStatus(true)
            }

            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                LogUtils.d("onConnectedUIState" )
                changeConnectionStatus(false)
            }
        }
    }

    private fun changeConnectionStatus(connect: Boolean) {
        binding.icConnect.setImageResource(if (connect) R.drawable.ic_connect else R.drawable.ic_unconnect)
    }

    override fun onDestroy() {
        super.onDestroy()
        ConnectionProxyManager.instance
            .removeConnectionProxyListener(connectionProxyImpl)
    }

    /**
     * Ignores every event type except "UpdatePersonalTemplateSync". A matching event refreshes the
     * current type and keeps the search keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        if (event.eventType != "UpdatePersonalTemplateSync") {
            return
        }
        loadList(goodsTemplateVM.currentType, binding.etSearch.text.toString(), isRefresh = true)
    }

}
