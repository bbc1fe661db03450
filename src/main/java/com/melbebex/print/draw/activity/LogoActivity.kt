/*
 * Builds a three-level logo picker: a horizontal row of industries, a vertical list of that
 * industry's categories, and a pull-to-refresh list of logos for the chosen pair. Tapping a logo
 * returns its id and url as the activity result and closes the screen. Industries, categories and
 * logo pages are first read from LogoManager's cache and then fetched through LogoRequest. Fetched
 * pages are written back to LogoManager and redisplayed from it. The current positions live in the
 * adapters' choose fields, and each logo request snapshots them so that its response is applied
 * only while they are unchanged.
 */
package com.melbebex.print.draw.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.logo.LogoManager
import com.melbebex.print.draw.module.logo.CategoryModule
import com.melbebex.print.draw.module.logo.IndustryCategoryBean
import com.melbebex.print.draw.module.logo.LogoModule
import com.melbebex.print.draw.module.logo.LogoRequest
import com.melbebex.print.draw.module.logo.PageLogoRequestParam
import com.melbebex.print.draw.module.logo.PageLogoResponseData
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_logo2.*

class LogoActivity : BaseDrawActivity() {
    override fun bindLayout() = R.layout.activity_logo2

    override fun bindTitle(): CharSequence = LanguageUtil.findLanguageString("app00835", this) ?: ""

    // The adapters start empty and are filled by getData, setTitle and the click handlers. Their
    // choose fields hold the industry and category positions that every id lookup below indexes
    // with.
    private val titleAdapter = TitleAdapter(mutableListOf())
    private val leftAdapter = LeftAdapter(mutableListOf())
    private val centerAdapter = CenterAdapter(mutableListOf())
    // Mirrors the hasMore flag of the cache entry now shown. CenterAdapter reads it to add a
    // bottom margin under the last logo once nothing more can load.
    private var hasMore = false
    // Next page number to request. A refresh resets it to 1 and each matching successful response
    // increments it, so after refreshing page 1 the next load-more asks for page 2. When cached
    // logos are shown it becomes the cached page plus one, e.g. cached page 3 gives 4.
    var page = 1
    // Page size sent with every logo request. A response with exactly this many items is passed to
    // LogoManager as a full page: 10 items gives fullPage true, 7 gives false.
    private val limit = 10
    // Created with the no-argument constructor while the activity is instantiated, so it posts to
    // that thread's looper. It only ever carries the delayed switch task from
    // handleSwitchIndustryCategory.
    private val requestHandler = Handler()
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        rv_title.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_title.adapter = titleAdapter
        rv_left.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_left.adapter = leftAdapter
        rv_center.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_center.adapter = centerAdapter
        // Both gestures stay off until an industry list exists. getData, setTitle and
        // handleSwitchIndustryCategory enable them as data appears.
        srl_center.setEnableRefresh(false)
        srl_center.setEnableLoadMore(false)
        // A pull or autoRefresh reloads page 1 of the selected pair. When offline it only closes
        // the header and shows the toast key.
        srl_center.setOnRefreshListener {
            if (!NetworkUtils.isConnected()) {
                srl_center.finishRefresh()
                ToastUtils.showToast("app01139")
            } else {
                getLogos(MODE_FLASH)
            }
        }
        // Load-more fetches the page held in page. When offline it only closes the footer.
        srl_center.setOnLoadMoreListener {
            if (!NetworkUtils.isConnected()) {
                srl_center.finishLoadMore()
                ToastUtils.showToast("app01139")
            } else {
                getLogos(MODE_ADD)
            }
        }
        // Returns the tapped logo's id and imageUrl as the "id" and "url" extras with RESULT_OK,
        // then closes the picker.
        centerAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent().apply {
                putExtra("id", centerAdapter.data[position].id)
                putExtra("url", centerAdapter.data[position].imageUrl)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        // Only a different industry does anything. The categories must be loaded into leftAdapter
        // before the switch runs, because the delayed task reads leftAdapter.data and indexes it
        // with choose, which is reset to 0 here.
        titleAdapter.setOnItemClickListener { _, _, position ->
            if (titleAdapter.choose != position) {
                rv_title.scrollToPosition(position)
                titleAdapter.apply {
                    choose = position
                    notifyDataSetChanged()
                }
                leftAdapter.apply {
                    choose = 0
                    setNewData(LogoManager.getCategoryListByIndustryId(titleAdapter.data[position].id))
                }
                handleSwitchIndustryCategory()
            }
        }
        // A new category keeps the current industry and goes through the same delayed switch.
        leftAdapter.setOnItemClickListener { _, _, position ->
            if (leftAdapter.choose != position) {
                rv_left.scrollToPosition(position)
                leftAdapter.apply {
                    choose = position
                    notifyDataSetChanged()
                }
                handleSwitchIndustryCategory()
            }
        }
        getData()
    }

    /**
     * 使用Handler处理快速切换频繁请求的情况
     */
    private fun handleSwitchIndustryCategory() {
        // Positions at the time of the tap, compared again when the delayed task runs.
        val requestPair = Pair(titleAdapter.choose, leftAdapter.choose)
        // Drops any switch task still waiting, so only the last of several quick taps loads
        // anything: tapping industry 2 and then 3 within 300 ms loads only industry 3.
        requestHandler.removeCallbacksAndMessages(null)
        requestHandler.postDelayed({
            if (requestPair.first == titleAdapter.choose && requestPair.second == leftAdapter.choose) {
                // Stops any refresh or load-more animation left from the previous selection. A
                // response for that selection is later ignored by the position check in getLogos.
                srl_center.closeHeaderOrFooter()
                // An industry with no categories gets the no-data view and no load-more, since
                // there is no category id to look up.
                if (leftAdapter.data.isEmpty()) {
                    srl_center.setEnableLoadMore(false)
                    showEmptyView(false)
                    return@postDelayed
                }
                val industryId = titleAdapter.data[titleAdapter.choose].id
                val categoryId = leftAdapter.data[leftAdapter.choose].id
                val industryLogos = LogoManager.getIndustryCategoryLogos(industryId, categoryId)
                // A cached entry is shown at once without a request. Paging continues after the
                // cached page, and the footer's no-more state follows the cached hasMore.
                if (industryLogos != null && industryLogos.hasCache) {
                    if (industryLogos.logos.isEmpty()) {
                        showEmptyView(false)
                    }
                    srl_center.setEnableLoadMore(true)
                    centerAdapter.setNewData(industryLogos.logos)
                    hasMore = industryLogos.hasMore
                    if (industryLogos.hasMore) {
                        srl_center.setNoMoreData(false)
                    } else {
                        srl_center.setNoMoreData(true)
                    }
                    page = industryLogos.page + 1
                } else {
                    srl_center.setEnableLoadMore(false)
                    //没有缓存  不管有没有网络  都设置空数据
                    if (!NetworkUtils.isConnected()) {
                        showEmptyView(true)
                    } else {
                        // Clears the previous pair's logos before the page-1 request starts.
                        centerAdapter.setNewData(null)
                        // If the layout is not idle, its spinner is moved back to zero and its
                        // state forced to None before autoRefresh. autoRefresh then runs the
                        // refresh listener and so getLogos(MODE_FLASH).
                        if (srl_center.getState() != RefreshState.None) {
                            srl_center.RefreshKernelImpl()
                                .moveSpinner(0, false)
                            srl_center.RefreshKernelImpl()
                                .setState(RefreshState.None)
                        }
                        srl_center.autoRefresh()
                    }
                }
            }
        }, 300)
    }

    private fun getData() {
        // Offline, only cached data can be shown. Categories come from the first industry, while
        // the logo lookup uses the current choose positions, which are 0 on the first call from
        // initView.
        if (!NetworkUtils.isConnected()) {
            //没有网络 直接设置目录
            if (LogoManager.getAllIndustryList().isNotEmpty()) {
                titleAdapter.setNewData(LogoManager.getAllIndustryList())
                leftAdapter.setNewData(LogoManager.getCategoryListByIndustryId(titleAdapter.data[0].id))
                //打开右侧下拉刷新
                srl_center.setEnableRefresh(true)
                val industryId = titleAdapter.data[titleAdapter.choose].id
                val categoryId = leftAdapter.data[leftAdapter.choose].id
                val centerLogos = LogoManager.getIndustryCategoryLogos(industryId, categoryId)
                if (centerLogos != null && centerLogos.hasCache) {
                    centerAdapter.setNewData(centerLogos.logos)
                    page = centerLogos.page + 1
                    srl_center.setEnableLoadMore(true)
                    hasMore = centerLogos.hasMore
                    if (centerLogos.hasMore) {
                        srl_center.setNoMoreData(false)
                    } else {
                        srl_center.setNoMoreData(true)
                    }
                    // Cached logos are shown, but the same offline toast key used by the refresh
                    // listeners is still displayed.
                    ToastUtils.showToast("app01139")
                } else {
                    // Without cached logos, the network-error view is shown. Its retry button
                    // calls getData again or autoRefresh once a connection exists.
                    srl_center.setEnableLoadMore(false)
                    showEmptyView(true)
                }
            } else {
                //无网络也没有数据  显示"没有网络"
                showEmptyView(true)
            }
        } else {
            //有网络 先展示缓存
            if (LogoManager.getAllIndustryList().isNotEmpty()) {
                // Cached industries are shown immediately, so the screen has content while the
                // request below runs. setTitle then rebuilds the lists from the cache.
                titleAdapter.setNewData(LogoManager.getAllIndustryList())
                leftAdapter.setNewData(LogoManager.getCategoryListByIndustryId(titleAdapter.data[0].id))
                srl_center.setEnableRefresh(true)
                val industryId = titleAdapter.data[titleAdapter.choose].id
                val categoryId = leftAdapter.data[leftAdapter.choose].id
                val centerLogos = LogoManager.getIndustryCategoryLogos(industryId, categoryId)
                if (centerLogos != null && centerLogos.hasCache) {
                    centerAdapter.setNewData(centerLogos.logos)
                    page = centerLogos.page + 1
                    srl_center.setEnableLoadMore(true)
                    hasMore = centerLogos.hasMore
                    if (centerLogos.hasMore) {
                        srl_center.setNoMoreData(false)
                    } else {
                        srl_center.setNoMoreData(true)
                    }
                }
            }
            //请求最新
            LogoRequest.getIndustryCategoryList(object :
                JCTResponseListener<ArrayList<IndustryCategoryBean>> {
                // On failure, existing cached lists are still rebuilt through setTitle, which also
                // starts a logo refresh.
                override fun onError(message: String) {
                    if (LogoManager.getAllIndustryList().isEmpty()) {
                        //请求不成功并且无缓存 则显示"空页面"
                        showEmptyView(true)
                    } else {
                        //有缓存 就展示缓存
                        setTitle()
                    }
                }

                // The fresh list is stored in LogoManager before setTitle reads it back.
                override fun onSuccess(body: ArrayList<IndustryCategoryBean>) {
                    //最新的分类列表
                    LogoManager.updateIndustryCategory(body)
                    setTitle()
                }
            })
        }
    }

    /**
     * 列表最新顺序
     */
    private fun setTitle() {
        // Both selections return to the first entry, so the lookups below index from the start of
        // the newly loaded lists.
        titleAdapter.choose = 0
        titleAdapter.setNewData(LogoManager.getAllIndustryList())
        // An empty industry list shows the no-data view and leaves refresh disabled.
        if (titleAdapter.data.isNullOrEmpty()) {
            showEmptyView(false)
        } else {
            leftAdapter.choose = 0
            leftAdapter.setNewData(LogoManager.getCategoryListByIndustryId(titleAdapter.data[0].id))
            srl_center.setEnableRefresh(true)
            // Cached logos for the first pair are shown while the refresh started below runs.
            val industryId = titleAdapter.data[titleAdapter.choose].id
            val categoryId = leftAdapter.data[leftAdapter.choose].id
            val centerLogos = LogoManager.getIndustryCategoryLogos(industryId, categoryId)
            if (centerLogos != null && centerLogos.hasCache) {
                centerAdapter.setNewData(centerLogos.logos)
                page = centerLogos.page + 1
                srl_center.setEnableLoadMore(true)
                hasMore = centerLogos.hasMore
                if (centerLogos.hasMore) {
                    srl_center.setNoMoreData(false)
                } else {
                    srl_center.setNoMoreData(true)
                }
            }
            //请求logo列表
            srl_center.setEnableLoadMore(false)
            // Load-more is turned off first. autoRefresh then runs the refresh listener, i.e.
            // getLogos(MODE_FLASH) when connected, and load-more is enabled again only when the
            // response finds a cache entry.
            srl_center.autoRefresh()
        }
    }

    private fun getLogos(mode: Int) {
        // A refresh always starts at page 1, while load-more uses page as it stands.
        if (mode == MODE_FLASH) {
            page = 1
        }
        // An industry without categories has nothing to load.
        if (leftAdapter.data.isEmpty()) {
            srl_center.closeHeaderOrFooter()
            return
        }
        // Positions and ids are captured now. A late response can then be matched against the
        // current selection and is still stored under the pair it was requested for.
        val beginIndustryPosition = titleAdapter.choose
        val beginCategoryPosition = leftAdapter.choose
        val requestIndustryId = titleAdapter.data[titleAdapter.choose].id
        val requestCategoryId = leftAdapter.data[leftAdapter.choose].id
        val param = PageLogoRequestParam()
        param.page = page
        param.limit = limit
        param.materialIndustryId = requestIndustryId
        param.materialCategoryId = requestCategoryId
        logI("LogoActivity", "getTemplateList request : leftAdapter choose = ${leftAdapter.choose}")
        LogoRequest.getLogoList(param, object : JCTResponseListener<PageLogoResponseData> {
            override fun onError(message: String) {
                // A response for a selection the user has left is only logged. The match is by
                // adapter position, not by id.
                if (beginIndustryPosition == titleAdapter.choose && beginCategoryPosition == leftAdapter.choose) {
                    logI(
                        "LogoActivity",
                        "getTemplateList request update : requestChoose = ${beginCategoryPosition}, leftAdapter choose = ${leftAdapter.choose}"
                    )
                    val centerLogos =
                        LogoManager.getIndustryCategoryLogos(requestIndustryId, requestCategoryId)

                    // A failed load-more closes the footer according to the cached hasMore, but
                    // only when a cache entry exists.
                    if (mode != MODE_FLASH) {
                        if (centerLogos != null) {
                            srl_center.setEnableLoadMore(true)
                            hasMore = centerLogos.hasMore
                            if (centerLogos.hasMore) {
                                srl_center.finishLoadMore()
                            } else {
                                srl_center.finishLoadMoreWithNoMoreData()
                            }
                        }
                    } else {
                        // page was set to 1 at the start. After a failed refresh it is put back
                        // after the cached page, e.g. cached page 3 makes it 4 again, so the next
                        // load-more continues the cached list.
                        srl_center.finishRefresh()
                        if (centerLogos != null) {
                            page = centerLogos.page + 1
                        }
                    }

                    if (centerLogos != null) {
                        srl_center.setEnableLoadMore(true)
                    } else {
                        srl_center.setEnableLoadMore(false)
                    }
                    // No cache entry, or an empty cached list, shows the no-data view, which also
                    // clears the center list.
                    if (centerLogos?.logos.isNullOrEmpty()) {
                        showEmptyView(false)
                    }
                } else {
                    logI(
                        "LogoActivity",
                        "getTemplateList request back : requestChoose = ${beginCategoryPosition}, leftAdapter choose = ${leftAdapter.choose}"
                    )
                }
            }

            override fun onSuccess(body: PageLogoResponseData) {
                if (beginIndustryPosition == titleAdapter.choose && beginCategoryPosition == leftAdapter.choose) {
                    logI(
                        "LogoActivity",
                        "getTemplateList request update : requestChoose = ${beginCategoryPosition}, leftAdapter choose = ${leftAdapter.choose}"
                    )
                    // Only refresh mode needs finishRefresh here. The footer is closed below from
                    // the cache entry in both modes.
                    if (mode == MODE_FLASH) {
                        srl_center.finishRefresh()
                    }
                    val list = body.list
                    // A null list stores nothing, and the view is then rebuilt from whatever was
                    // cached before.
                    list?.let {
                        // fullPage goes to LogoManager with the items: refresh mode calls
                        // industryCategoryRefresh and load-more calls industryCategoryLoadMore.
                        val fullPage = it.size == limit
                        if (mode == MODE_FLASH) {
                            LogoManager.industryCategoryRefresh(
                                requestIndustryId,
                                requestCategoryId,
                                it,
                                fullPage
                            )
                        } else {
                            LogoManager.industryCategoryLoadMore(
                                requestIndustryId,
                                requestCategoryId,
                                it,
                                fullPage
                            )
                        }
                    }
                    // The adapter shows the whole cached list for the pair, read back after the
                    // write, not only the page just received.
                    val centerLogos =
                        LogoManager.getIndustryCategoryLogos(requestIndustryId, requestCategoryId)
                    if (centerLogos != null) {
                        srl_center.setEnableLoadMore(true)
                        hasMore = centerLogos.hasMore
                        if (centerLogos.hasMore) {
                            srl_center.finishLoadMore()
                        } else {
                            srl_center.finishLoadMoreWithNoMoreData()
                        }
                        centerAdapter.replaceData(centerLogos.logos)
                    } else {
                        srl_center.setEnableLoadMore(false)
                    }
                    // A missing entry and an empty entry both lead to the no-data view.
                    if (centerLogos != null) {
                        if (centerLogos.logos.isNullOrEmpty()) {
                            showEmptyView(false)
                        }
                    } else {
                        showEmptyView(false)
                    }
                    // Incremented after every matching success, even when list was null. A refresh
                    // of page 1 leaves page at 2.
                    page++
                } else {
                    logI(
                        "LogoActivity",
                        "getTemplateList request back : requestChoose = ${beginCategoryPosition}, leftAdapter choose = ${leftAdapter.choose}"
                    )
                }
            }
        })

    }

    /**
     * 显示空白页
     */
    fun showEmptyView(isError: Boolean) {
        // false shows the plain no-data layout, and true shows the network-error layout with a
        // retry button.
        if (!isError) {
            centerAdapter.setEmptyView(R.layout.item_industry_nodata, rv_center)

        } else {
            val emptyView =
                LayoutInflater.from(this).inflate(R.layout.item_industry_network_error, rv_center, false)
            emptyView.findViewById<LanguageTextView>(R.id.tv_error)
                .setText("app00182")
            val tvRefresh = emptyView.findViewById<TextView>(R.id.tv_refresh)
            // Retry does nothing while offline. With no industries, or when the chosen industry's
            // cat is empty, it reloads everything through getData; otherwise it only refreshes the
            // current logos.
            tvRefresh.setOnClickListener {
                if (NetworkUtils.isConnected()) {
                    if (titleAdapter.data.isNullOrEmpty()
                        || titleAdapter.data[titleAdapter.choose].cat.isNullOrEmpty()
                    ) {
                        getData()
                    } else {
                        srl_center.autoRefresh()
                    }
                }
            }
            centerAdapter.setEmptyView(emptyView)
        }
        // Both layouts clear the logo list, so the adapter displays its empty view.
        centerAdapter.data.clear()
        centerAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除所有handler事件
        requestHandler.removeCallbacksAndMessages(null)
    }

    // choose is changed only by the click handlers and setTitle, and the click handlers call
    // notifyDataSetChanged afterwards so convert redraws the highlight.
    inner class TitleAdapter(data: MutableList<IndustryCategoryBean>) :
        BaseQuickAdapter<IndustryCategoryBean, BaseViewHolder>(
            R.layout.pl_item_industry_title, data
        ) {
        var choose = 0
        override fun convert(helper: BaseViewHolder, item: IndustryCategoryBean?) {
            // Compared with layoutPosition, so the highlight follows the row index in data.
            helper.itemView?.isSelected = helper.layoutPosition == choose
            helper.getView<LanguageTextView>(R.id.tv_title_name)
                ?.setText(LanguageUtil.checkLanguage(item?.name))
        }
    }

    // Category list with the same choose contract as TitleAdapter. Here selection also changes
    // text weight, text color, row background and a marker drawable.
    inner class LeftAdapter(data: MutableList<CategoryModule>) :
        BaseQuickAdapter<CategoryModule, BaseViewHolder>(
            R.layout.item_logo_left, data
        ) {

        var choose = 0
        override fun convert(helper: BaseViewHolder, item: CategoryModule?) {
            val selected = helper.layoutPosition == choose
            helper.itemView?.isSelected = selected

            helper.getView<LanguageTextView>(R.id.tv_child_name)
                ?.setText(LanguageUtil.checkLanguage(item?.name))

            // The parent name is always hidden and the child views shown. showChildSelect then
            // sets the two marker views from the selection.
            helper.getView<LanguageTextView>(R.id.tv_parent_name)?.gone()
            helper.getView<LanguageTextView>(R.id.tv_child_name)?.visible()
            helper.getView<View>(R.id.v_child_select)?.visible()
            showChildSelect(
                helper,
                selected,
                helper.layoutPosition
            )
        }

        /**
         * 设置子类的选中样式
         */
        private fun showChildSelect(
            helper: BaseViewHolder?,
            isSelected: Boolean = true,
            position: Int
        ) {
            //设置选中标志
            helper?.getView<View>(R.id.v_child_select)?.visible(isSelected)
            helper?.getView<View>(R.id.v_child_select_bg)?.visible(isSelected)
            helper?.getView<LanguageTextView>(R.id.tv_child_name)
                ?.setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            //设置字体颜色
            helper?.getView<LanguageTextView>(R.id.tv_child_name)
                ?.setTextColor(
                    ColorUtils.getColor(
                        if (isSelected) R.color.black_262626 else R.color.gray
                    )
                )
            //设置背景色
            helper?.itemView?.setBackgroundColor(
                ColorUtils.getColor(
                    if (isSelected) R.color.transparent
                    else R.color.cf2f2f2
                )
            )
            // The selected marker uses shape_irregular_bottom on the first row and shape_irregular
            // on the others. Unselected rows get shape_transparent.
            if (isSelected) {
                helper?.getView<View>(R.id.v_child_select_bg)?.setBackgroundResource(
                    if (position == 0) {
                        R.drawable.shape_irregular_bottom
                    } else {
                        R.drawable.shape_irregular
                    }
                )
            } else {
                helper?.getView<View>(R.id.v_child_select_bg)
                    ?.setBackgroundResource(R.drawable.shape_transparent)
            }
        }
    }

    inner class CenterAdapter(data: MutableList<LogoModule>) :
        BaseQuickAdapter<LogoModule, BaseViewHolder>(R.layout.item_industry_center, data) {
        override fun convert(helper: BaseViewHolder, item: LogoModule?) {
            helper.itemView?.apply {
                // The margin is set on every bind, so a recycled view loses the 10 dp when it is
                // not last. With 7 logos and hasMore false, only position 6 gets it; while hasMore
                // is true, no row does.
                val params = layoutParams as RecyclerView.LayoutParams
                //若是加载完成,判断是否为最后一项,添加底边距
                params.bottomMargin =
                    if (!hasMore && helper.adapterPosition == mData.size - 1) {
                        SizeUtils.dp2px(10f)
                    } else {
                        0
                    }
                layoutParams = params
            }
            // The text view of this item layout is always hidden, and only the image is filled.
            helper.getView<LanguageTextView>(R.id.tv_industry_center).visibility = View.GONE
            if (item != null) {
                helper.getView<ImageView>(R.id.iv_pic)?.let {
                    ImageLoader.showImage(this@LogoActivity, item.imageUrl, it)
                }
            }

        }
    }

    // Modes for getLogos. MODE_FLASH resets page to 1 and stores through industryCategoryRefresh;
    // MODE_ADD requests the current page and stores through industryCategoryLoadMore.
    companion object {
        const val MODE_FLASH = 0
        const val MODE_ADD = 1
    }
}
