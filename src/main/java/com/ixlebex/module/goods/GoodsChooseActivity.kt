/*
 * Lets the user browse goods by category or by search, pick some of them, and send the picked
 * items with a chosen template to printing. Goods type categories load first into the category
 * list. Picking a category asks GoodsViewModule for that category's goods, and its LiveData
 * observers redraw the list, empty view and selection summary. The selection is held in the view
 * model's selectList, and the goods list view is kept in step with it after select-all,
 * unselect-all and removal. A printer connection listener is registered when business logic starts
 * and removed in onDestroy, so the connect icon tracks the connection state.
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
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setFocus
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.module.goods.databinding.ActivityGoodsChooseBinding
import com.ixlebex.module.goods.goodsrepo.GoodsTypeAdapter
import com.ixlebex.module.goods.goodsrepo.GoodsViewModule
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter

/**
 * 选择打印商品的页面
 */
class GoodsChooseActivity : BaseActivity() {
    /**
     * Assigned in setContentView, so it must not be read before that call.
     */
    private lateinit var binding: ActivityGoodsChooseBinding
    private val goodsViewModule: GoodsViewModule by viewModels()
    /**
     * Starts empty and is filled by loadTypeList once the goods types arrive.
     */
    private val goodsTypeAdapter = GoodsTypeAdapter(arrayListOf())
    /**
     * Null until initData runs, and stays null if no template came with the event; nextClick then
     * does nothing.
     */
    private var selectTemplate: TemplateModuleLocal? = null
    /**
     * Mirrors the select-all button's state and flips on each selectAllClick.
     */
    var isSelectAll = false
    private val connectionProxyImpl: ConnectionProxyImpl = ConnectionProxyImpl()


    override fun bindLayout(): Int {
        return R.layout.activity_goods_choose
    }

    override fun setContentView() {
        super.setContentView()
        // The binding's root is set as content after super, so it is the view the binding's fields
        // point into.
        binding = ActivityGoodsChooseBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.af_transparent), true)
        initTypeRv()
        initViewLogic()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Takes the template to print from the presenter's event; it is held only for nextClick.
        selectTemplate = SyncTemplatePresenter.getTemplateFromEvent()
    }

    override fun doBusiness() {
        // The icon state and listener are set before the observers and the type load.
        initConnect()
        goodsViewModule.goodsList.observe(this) {
            // goodsList holds cached lists keyed by type, and only the entry for currentType is
            // shown; if that type has no entry, the list is left as it was but loading is still
            // dismissed.
            val cacheList = it[goodsViewModule.currentType]
            cacheList?.list?.let { list ->
                updateListByData(list)
            }
            dismissLoading()
        }

        // Search results arrive here instead of through goodsList, so both paths end in
        // updateListByData.
        goodsViewModule.searchList.observe(this){
            it?.let {list->
                updateListByData(list)
            }
            dismissLoading()
        }

        // Every change to the selection refreshes the count text and the next button.
        goodsViewModule.selectList.observe(this) {
            updateSelect(it)
        }
        loadTypeList()
    }

    private fun loadTypeList() {
        showLoading()
        GoodsService.getUserGoodsTypeList {
            dismissLoading()
            // Puts the synthetic "all" type first and the default type last, so a server list [A,
            // B] becomes [all, A, B, default].
            it.add(0, GoodsTypeBean().all())
            it.add(GoodsTypeBean().default_())
            goodsTypeAdapter.setNewData(it)
        }
    }

    /**
     * The default typeId is the view model's currentType, so calling it with no argument reloads
     * the type already shown.
     */
    private fun loadGoodsList(typeId: Int = goodsViewModule.currentType) {
        showLoading()
        goodsViewModule.getGoodsList(false, typeId, "1", "-1")
    }

    private fun initTypeRv() {
        goodsTypeAdapter.listener = {
            loadGoodsList(it.id)
        }
        binding.goodsTypeRv.adapter = goodsTypeAdapter
        // Puts the goods list in selectable mode, so item clicks go to goodsItemClick and add to
        // the selection.
        binding.goodsRvNew.setSelect(true)
        binding.goodsRvNew.setItemClickListener {
            goodsItemClick(it)
        }
    }

    private fun initViewLogic() {
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val search = binding.etSearch.text.toString()
                    // Searches within the current type, passing true and the typed text, unlike
                    // the plain list load; the result comes back through searchList.
                    goodsViewModule.getGoodsList(true, goodsViewModule.currentType,"1","-1",search)
                }
            }
            // Returning false leaves the editor's default action handling in place after the
            // search starts.
            return@setOnEditorActionListener false
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only when the text has something besides blanks.
                binding.ivClear.visible(!s.isNullOrBlank())
            }

        })

        binding.ivClear.setOnNotDoubleClickListener {
            binding.etSearch.clear()
        }
    }

    private fun goodsItemClick(goodsBean: GoodsBean?) {
        // A null item is ignored, so nothing reaches the view model's selection.
        if (goodsBean == null) return
        goodsViewModule.addSelect(goodsBean)
    }

    /**
     * 重新刷新数据源
     */
    private fun freshCurrentList() {
        // Same request as loadGoodsList without showing the loading dialog; the goodsList observer
        // still dismisses loading.
        goodsViewModule.getGoodsList(false,goodsViewModule.currentType, "1", "-1")
    }

    private fun updateListByData(list: List<GoodsBean>) {
        // The empty layout shows only for a zero-size list, and the list view still gets the empty
        // data.
        binding.goodsEmptyLayout.emptyRoot.visible(list.isEmpty())
        binding.goodsRvNew.setData(list)
    }

    fun selectAllClick(view: View) {
        isSelectAll = !isSelectAll
        if (isSelectAll) {
            binding.selectAllTv.text = "全不选"
            binding.selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goods_checked, 0, 0, 0)
            goodsViewModule.selectAll()
        } else {
            binding.selectAllTv.text = "全选"
            binding.selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goods_check, 0, 0, 0)
            goodsViewModule.unSelectAll()
        }
        // After the view model changes the selection, its current value is pushed into the list
        // view so the check marks match.
        goodsViewModule.selectList.value?.let { binding.goodsRvNew.freshSelect(it) }
    }

    fun showSelectDialog(view: View) {
        goodsViewModule.selectList.value?.let {
            // Removing an item in the dialog drops it from both the view model and the list view,
            // keeping the two in step.
            GoodsDialog.showGoodsSelectedDialog(this, it) {
                goodsViewModule.removeSelect(it)
                binding.goodsRvNew.removeSelect(it)
            }
        }
    }

    fun nextClick(view: View) {
        selectTemplate?.let {
            val ixlebexDrawData = IxlebexDrawData()
            ixlebexDrawData.ixlebexTemplate = it
            goodsViewModule.selectList.value?.let {
                // Adds each selected item's textMap in selection order, one batch entry per item.
                it.forEach {
                    ixlebexDrawData.batchGoodsList.add(it.textMap)
                }
            }
            // Only reached when a template exists; the selected goods go with it to the print
            // screen.
            SyncTemplatePresenter.startPrintActivity(this, ixlebexDrawData, false, false)
        }
    }

    fun onConnectClick(view: View) {
        LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(1, DeviceConnectActivityConfig(this, true)))
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun updateSelect(selectList: List<GoodsBean>) {
        // For three selected items the text reads 已选3条, the button is enabled and fully opaque;
        // for none it is disabled at 0.3 alpha.
        binding.addHintsTv.text = "已选${selectList.size}条"
        binding.nextBtn.isEnabled = selectList.isNotEmpty()
        binding.nextBtn.alpha = if (selectList.isNotEmpty()) 1f else 0.3f
    }

    fun cancelSearchClick(view: View) {
        // Focus and text are cleared before the search layout is hidden, then the keyboard is
        // hidden and the current type's list is reloaded to replace the search results.
        binding.etSearch.setFocus(false)
        binding.etSearch.clear()
        binding.searchLayout.gone()
        binding.goodsTypeLayout.visible()
        KeyboardUtils.hideSoftInput(binding.etSearch)
        freshCurrentList()
    }

    fun chooseSearchClick(view: View) {
        // Only acts while the search layout is hidden, so repeated taps do not toggle the layouts
        // back.
        if (binding.searchLayout.visibility == View.GONE) {
            binding.searchLayout.visible()
            binding.goodsTypeLayout.gone()
            // Passes the inverse of the current focus to setFocus.
            binding.etSearch.setFocus(!binding.etSearch.isFocused)
        }

    }

    private fun startTitleAnimate(goUp: Boolean) {
        val translate = TranslateAnimation(0f, 0f, if (goUp) 0f else SizeUtils.dp2px(-55f).toFloat(), if (goUp) SizeUtils.dp2px(-55f).toFloat() else 0f)
        val alphaAnimation = AlphaAnimation(if (goUp) 1f else 0.5f, if (goUp) 0f else 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translate)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 150
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (goUp) {
                    binding.titleLayout.gone()
                }
            }

            override fun onAnimationStart(animation: Animation?) {
                if (!goUp) {
                    binding.titleLayout.visible()
                }
            }
        })
        binding.titleLayout.startAnimation(animationSet)
    }

    /******************连接打印机*******************/
    private fun initConnect() {
        // Sets the icon from the current state first, since the listener only reports later
        // changes.
        changeConnectionStatus(ConnectionProxyManager.connectState)
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        // Callbacks reach the page through this listener object on connectionProxyImpl, which was
        // registered just above.
        connectionProxyImpl.printSettingsProxyListener = object : PrintSettingsProxyListener {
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
        // true shows the connected icon; false shows the unconnected one.
        binding.icConnect.setImageResource(if (isConnected) R.drawable.ic_connect else R.drawable.ic_unconnect)
    }


    /****************活动销毁*****************/
    override fun onDestroy() {
        super.onDestroy()
        // Removes the same proxy object that initConnect added, so the manager stops calling back
        // into this page once it is destroyed.
        ConnectionProxyManager.instance.removeConnectionProxyListener(connectionProxyImpl)
    }

}
