/*
 * Shows the user's goods library as a list filtered by goods type, with search, a manage mode for
 * selecting goods to move or delete, and three ways to add goods (import, manual input, barcode
 * scan). Data flows one way: actions call GoodsViewModule or GoodsService, and the observers set
 * up in doBusiness redraw the list from the LiveData values goodsList (keyed by type id),
 * searchList and selectList. The flag showCancelInTop is shared by click, back and button handlers
 * and decides whether a tapped item opens its detail or is selected. EventBus events from other
 * screens trigger refreshes, so initView registers the bus before doBusiness attaches observers
 * and loads the type list.
 */
package com.ixlebex.module.goods

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.*
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.MyGoodsActivityConfig
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.module.goods.databinding.ActivityGoodsRepoBinding
import com.ixlebex.module.goods.goodsrepo.GoodsTypeAdapter
import com.ixlebex.module.goods.goodsrepo.GoodsViewModule
import com.ixlebex.module.goods.goodsrepo.event.GoodsOperateEvent
import com.ixlebex.module.goods.goodsrepo.event.GoodsTypeChangeEvent
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import java.net.URLEncoder
import melon.south.com.baselibrary.eventbus.CloudCountChangeEvent
import melon.south.com.baselibrary.local.module.GoodsBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品库
 */
class GoodsRepoActivity : BaseActivity() {
    /**
     * Assigned in setContentView; every later handler reads views through it.
     */
    lateinit var binding: ActivityGoodsRepoBinding
    /**
     * Toggled by selectAllClick and forced back to false by updateTRButton on every mode change.
     */
    var isSelectAll = false
    var pageIndex = 0
    /**
     * True while manage mode (or print mode) is on; item taps then select goods, and the right and
     * back buttons leave the mode instead of acting normally.
     */
    private var showCancelInTop = false
    /**
     * Count shown in titleSubTv: taken from the server total when the "all" type is current,
     * otherwise adjusted locally by freshCurrentList.
     */
    var totalSize = 0
    private val goodsViewModule: GoodsViewModule by viewModels()
    /**
     * Starts empty and is filled by loadTypeList once the server returns the types.
     */
    private val goodsTypeAdapter = GoodsTypeAdapter(arrayListOf())

    override fun bindLayout(): Int {
        return R.layout.activity_goods_repo
    }

    override fun setContentView() {
        super.setContentView()
        // The binding root becomes the content view after the base class's own call, so all views
        // used here come from this binding.
        binding = ActivityGoodsRepoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Registration is needed for the @Subscribe handlers below to receive any events.
        registerEventBus()
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.af_transparent), true)
        initTypeRv()
        initViewLogic()
    }

    override fun doBusiness() {
        goodsViewModule.goodsList.observe(this) { map ->
            val goodsPreviewBean = map[goodsViewModule.currentType]
            // The full-page empty layout appears only when the current type is the total one and
            // has no goods; an empty non-total type keeps the main layout and relies on the
            // in-list empty view set in updateListByData.
            val isEmpty = goodsPreviewBean?.list.isNullOrEmpty() && goodsViewModule.isCurrentTotal()
            binding.mainLayout.visible(!isEmpty)
            binding.emptyLayout.visible(isEmpty)

            goodsPreviewBean?.list?.let { dataList ->
                updateListByData(dataList)
            }

            // Only the total type's server total may overwrite the header count; other types would
            // show their own smaller totals.
            if (goodsViewModule.isCurrentTotal()) {
                totalSize = goodsPreviewBean?.total ?: 0
                binding.titleSubTv.text = totalSize.toString()
            }
            dismissLoading()
        }
        // Search results replace the list but leave totalSize and the header untouched.
        goodsViewModule.searchList.observe(this) {
            it?.let { goodsBeanList ->
                updateListByData(goodsBeanList)
            }
            dismissLoading()
        }
        goodsViewModule.selectList.observe(this) {
            updateSelect(it)
        }
        // Called after the observers are attached so the first results are not missed.
        loadTypeList()
    }

    private fun loadTypeList() {
        showLoading()
        GoodsService.getUserGoodsTypeList() { typeList ->
            dismissLoading()
            // "All" is put first and the default type last; onGoodsTypeChangeEvent inserts new
            // types at itemCount - 1 to keep the default type at the end.
            typeList.add(0, GoodsTypeBean().all())
            typeList.add(GoodsTypeBean().default_())
            goodsTypeAdapter.setNewData(typeList)
        }
    }

    /**
     * The default argument is read at call time, so a bare call reloads whatever type the view
     * model currently holds.
     */
    private fun loadGoodsList(typeId: Int = goodsViewModule.currentType) {
        showLoading()
        // The false flag marks a normal type load; the search call in initViewLogic passes true
        // with a search key instead.
        goodsViewModule.getGoodsList(false, typeId, "1", "-1")
    }

    private fun initTypeRv() {
        // Tapping a type chip loads that type's goods; the list redraws through the goodsList
        // observer.
        goodsTypeAdapter.listener = {
            loadGoodsList(typeId = it.id)
        }
        binding.goodsTypeRv.adapter = goodsTypeAdapter

        binding.goodsRvNew.loadMoreListener = {
        }
        binding.goodsRvNew.loadRefreshListener = {
        }
        binding.goodsRvNew.setItemClickListener {
            goodsItemClick(it)
        }
    }

    private fun initViewLogic() {
        // Searches only on the keyboard's search action; returning false leaves the event
        // unconsumed so default editor handling still runs.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchKey = binding.etSearch.text.toString()
                goodsViewModule.getGoodsList(true, pageNo = "1", pageSize = "-1", searchKey = searchKey)
            }
            false
        }

        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Runs only on the first focus gain, hiding the type row, back, add and right
                // buttons; cancelSearchClick restores them.
                if (binding.cancelBtn.visibility == View.GONE) {
                    binding.cancelBtn.visible(hasFocus)
                    binding.rightBtn.visible(!hasFocus)
                    binding.goodsTypeRv.visible(!hasFocus)
                    binding.icBack.visible(!hasFocus)
                    binding.addBtn.visible(!hasFocus)
                }
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the field holds non-blank text.
                binding.ivClear.visible(!s.isNullOrBlank())
            }
        })

        binding.ivClear.setOnNotDoubleClickListener {
            binding.etSearch.clear()
        }
    }

    private fun goodsItemClick(goodsBean: GoodsBean?) {
        // A null item is ignored; otherwise the mode flag decides between selecting and opening
        // the detail screen.
        goodsBean?.let {
            if (showCancelInTop) {
                //勾选模式 通知viewModel
                goodsViewModule.addSelect(goodsBean)
            } else {
                //详情
                launchGoodsDetailActivity(this, goodsBean)
            }
        }
    }

    fun freshCurrentList(changeSize: Int = 0) {
        goodsViewModule.getGoodsList(typeId = goodsViewModule.currentType, pageNo = "1", pageSize = "-1")
        // The header is adjusted locally only off the total type, since there the observer does
        // not refresh totalSize; e.g. header 10, one good created, changeSize 1 gives 11.
        if (goodsViewModule.isCurrentTotal().not()) {
            totalSize += changeSize
            binding.titleSubTv.text = totalSize.toString()
        }
    }

    private fun updateListByData(dataList: List<GoodsBean>) {
        binding.goodsEmptyLayout.emptyRoot.visible(dataList.isEmpty())
        binding.goodsRvNew.setData(dataList)
        // Re-applies the current selection after new data is set so checked items stay checked.
        goodsViewModule.selectList.value?.let {
            binding.goodsRvNew.freshSelect(it)
        }
    }

    fun scanBtnClick(view: View) {
        // Asks for camera permission first; once granted, the scan screen is opened through the
        // message bus with request code 4369 and a flag marking this screen as the caller.
        PermissionDialogUtils.showCameraPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, NewScanActivityConfig(this@GoodsRepoActivity).apply {
                    //透传
                    intent.putExtra("from_goods_repo", true)
                    setRequestCode(4369) { _, data ->
                        data?.let {
                            // A missing result or missing barCode extra ends the callback
                            // silently; a blank code shows a toast instead of querying.
                            val barcode = it.getStringExtra("barCode") ?: return@setRequestCode
                            if (barcode.isBlank()) {
                                ToastUtils.showToast("商品条码不正确")
                            } else {
                                showLoading()
                                // The barcode is URL-encoded as UTF-8 before lookup; the found
                                // goods go into the scan input dialog, whose first lambda restarts
                                // scanning and whose save lambda calls saveScanGoods.
                                GoodsService.getGoodsByBarcode(URLEncoder.encode(barcode, "UTF-8")) {
                                    //通过条形码查询商品
                                    dismissLoading()
                                    goodsInputDialog.showGoodsScanInputDialog(it, { binding.scanBtn.performClick() }) { needNext, _ ->
                                        saveScanGoods(needNext)
                                    }
                                }
                            }
                        }
                    }
                }))
            }

            override fun onPermissionDenied(deniedPermissions: Array<out String>, alwaysDenied: Boolean) {
                // The toast text is passed as this literal string.
                ToastUtils.showToast("app01309")
            }
        })
    }

    fun saveScanGoods(needNext: Boolean) {
        // One saved good raises the count by one; needNext chains straight into the next scan.
        freshCurrentList(1)
        if (needNext) {
            binding.scanBtn.performClick()
        }
    }

    fun importBtnClick(view: View) {
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, MyGoodsActivityConfig(this)))
    }

    /**
     * One dialog instance, created with the activity, serves both the manual input and scan flows.
     */
    val goodsInputDialog = GoodsInputDialog(this)
    fun inputBtnClick(view: View) {
        // After a manual entry is saved, the list is reloaded and the count raised by one.
        goodsInputDialog.showGoodsInputDialog {
            freshCurrentList(1)
        }
    }

    fun addBtnClick(view: View) {
        // Clicking cancel first leaves search mode; each menu action then clicks the matching
        // hidden button so its handler runs unchanged.
        binding.cancelBtn.performClick()
        GoodsDialog.showGoodsAddPop(this, view) {
            when (it) {
                GoodsDialog.GoodsAddAction.ACTION_IMPORT -> {
                    binding.importBtn.performClick()
                }
                GoodsDialog.GoodsAddAction.ACTION_INPUT -> {
                    binding.inputBtn.performClick()
                }
                GoodsDialog.GoodsAddAction.ACTION_SCAN -> {
                    binding.scanBtn.performClick()
                }
                else -> {
                    // ignore
                }
            }
        }
    }

    fun toPrintBtnClick(view: View) {
        launchGoodsTemplateChooseActivity(this)
    }

    fun moveBtnClick(view: View) {
        // The selection is captured before the async calls so the callback moves exactly the goods
        // selected at click time; with nothing selected nothing happens.
        val selectList = goodsViewModule.selectList.value
        if (selectList.isNullOrEmpty()) return
        showLoading()
        GoodsService.getUserGoodsTypeList() { typeList ->
            dismissLoading()
            GoodsDialog.showChooseGoodsTypeDialog(this, selectList.size, true, typeList) {
                showLoading()
                GoodsService.batchUpdateGoodsType(selectList.map { goodsItem -> goodsItem.id }, it.id) {
                    dismissLoading()
                    if (it) {
                        showManageMode(false)
                        // Moving changes no totals, so the refresh passes no count change after
                        // leaving manage mode.
                        freshCurrentList()
                    }
                }
            }
        }
    }

    fun deleteBtnClick(view: View) {
        val selectList = goodsViewModule.selectList.value
        if (selectList.isNullOrEmpty()) return
        GoodsDialog.showGoodsDeleteDialog(this, selectList) {
            showLoading()
            GoodsService.batchDeleteGoods(selectList.map { goodsItem -> goodsItem.id }) {
                dismissLoading()
                if (it) {
                    ToastUtils.showToast("app01188")
                    showManageMode(false)
                    // The count drops by the number deleted, e.g. three selected goods give
                    // freshCurrentList(-3).
                    freshCurrentList(-selectList.size)
                }
            }
        }
    }

    fun showSelectDialog(view: View) {
        val selectList = goodsViewModule.selectList.value
        // Removing a good in the dialog updates both the view model selection and the list's
        // checked state.
        if (selectList != null)
            GoodsDialog.showGoodsSelectedDialog(this, selectList) {
                goodsViewModule.removeSelect(it)
                binding.goodsRvNew.removeSelect(it)
            }
    }

    fun rightBtnClick(view: View) {
        // In manage mode the right button reads "完成" and just exits; otherwise it opens the manage
        // menu.
        if (showCancelInTop) {
            showManageMode(showCancelInTop.not())
        } else {
            GoodsDialog.showGoodsManagerPop(this, view) {
                when (it) {
                    GoodsDialog.GoodsManagerAction.ACTION_GOODS_MANAGER -> {
                        showManageMode(showCancelInTop.not())
                    }
                    GoodsDialog.GoodsManagerAction.ACTION_TYPE_MANAGER -> {
                        // The type manager dialog gets a freshly fetched type list each time it
                        // opens.
                        showLoading()
                        GoodsService.getUserGoodsTypeList {
                            dismissLoading()
                            GoodsDialog.showAddGoodsTypeDialog(this, it)
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            }
        }

    }

    fun selectAllClick(view: View) {
        isSelectAll = !isSelectAll
        // The label shows what the next tap will do: "全不选" after selecting all, "全选" after
        // clearing.
        if (isSelectAll) {
            binding.selectAllTv.text = "全不选"
            binding.selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goods_checked, 0, 0, 0)
            goodsViewModule.selectAll()
        } else {
            binding.selectAllTv.text = "全选"
            binding.selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goods_check, 0, 0, 0)
            goodsViewModule.unSelectAll()
        }
        // Pushes the resulting selection to the list so its checkboxes match the view model.
        goodsViewModule.selectList.value?.let {
            binding.goodsRvNew.freshSelect(it)
        }
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Hides delete and move in either state and swaps the add button for the selection hint.
     */
    private fun showPrintMode(open: Boolean) {
        binding.addBtn.visible(!open)
        binding.addHintsTv.visible(open)
        binding.toPrintBtn.visible(!open)
        binding.deleteBtn.gone()
        binding.moveBtn.gone()

        showCancelInTop = open
        updateTRButton(open)
    }

    /**
     * Toggles the manage toolbar (delete, move, select all, count hint) against the add, back and
     * print buttons.
     */
    fun showManageMode(open: Boolean) {
        binding.deleteBtn.visible(open)
        binding.moveBtn.visible(open)
        binding.addHintsTv.visible(open)
        binding.selectAllTv.visible(open)
        binding.addBtn.visible(!open)
        binding.icBack.visible(!open)
        binding.toPrintBtn.visible(!open)
        showCancelInTop = open
        updateTRButton(open)
    }

    /**
     * Every mode change clears the selection and resets select-all, so entering or leaving a mode
     * always starts with nothing selected.
     */
    private fun updateTRButton(showCancel: Boolean) {
        binding.rightBtn.text = if (showCancel) "完成" else "管理"
        binding.rightBtn.setTextColor(ColorUtils.getColor(if (showCancel) R.color.red_fb4b42 else R.color.c262626))

        goodsViewModule.clearSelect()
        isSelectAll = false
        binding.selectAllTv.text = "全选"
        binding.selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goods_check, 0, 0, 0)
        binding.goodsRvNew.setSelect(showCancel)
    }

    private fun updateSelect(selectList: List<GoodsBean>) {
        // Move and delete are enabled only while at least one good is selected; the hint shows the
        // count.
        binding.moveBtn.changeEnable(selectList.isNotEmpty())
        binding.deleteBtn.changeEnable(selectList.isNotEmpty())
        binding.addHintsTv.text = "已选${selectList.size}条"
    }

    fun cancelSearchClick(view: View) {
        binding.etSearch.setFocus(false)
        binding.etSearch.clear()
        KeyboardUtils.hideSoftInput(binding.etSearch)
        binding.cancelBtn.gone()
        binding.rightBtn.visible()
        binding.goodsTypeRv.visible()
        // Add and back come back only outside manage mode; the refresh replaces search results
        // with the current type's list.
        binding.addBtn.visible(!showCancelInTop)
        binding.icBack.visible(!showCancelInTop)
        freshCurrentList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsOperateEvent(goodsEvent: GoodsOperateEvent) {
        // Create and delete adjust the count by one; an update changes no count and only reloads.
        when (goodsEvent.tag) {
            "tag_goods_operate_create" -> {
                freshCurrentList(1)
            }
            "tag_goods_operate_delete" -> {
                freshCurrentList(-1)
            }
            "tag_goods_operate_update" -> {
                loadGoodsList()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsTypeChangeEvent(eventBean: GoodsTypeChangeEvent) {
        when (eventBean.tag) {
            "tag_goods_type_delete" -> {
                // The deleted type is removed by matching it in the adapter data, then the current
                // list is reloaded.
                goodsTypeAdapter.remove(goodsTypeAdapter.data.indexOf(eventBean.goodsTypeBean))
                loadGoodsList()
            }
            "tag_goods_type_add" -> {
                // Inserting before the last item keeps the default type at the end.
                goodsTypeAdapter.addData(goodsTypeAdapter.itemCount - 1, eventBean.goodsTypeBean)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsChangeEvent(eventBean: CloudCountChangeEvent) {
        // Reloads only when goods were cleared or some were counted; the reload uses the view
        // model's current type, not the adapter's selectId.
        if (eventBean.clearGoods || eventBean.goodsNum > 0) {
            goodsTypeAdapter.selectId = -1
            loadGoodsList()
        }
    }

    override fun onBackPressed() {
        // Back first leaves search, then manage mode, and only then closes the screen.
        if (binding.cancelBtn.visibility == View.VISIBLE) {
            binding.cancelBtn.performClick()
        } else if (showCancelInTop) {
            binding.rightBtn.performClick()
        } else {
            super.onBackPressed()
        }
    }

}
