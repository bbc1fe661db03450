/*
 * Shows preview images of an Excel-bound label template and lets the user pick a page, which is
 * returned to the caller as the "excelCurrentPage" result extra. parseIntent must run before
 * setView, because it takes the template from a sticky SwitchExcelEvent and sets the lateinit
 * field. It then rebuilds the template's external data from the imported sheet. When excelPageSize
 * is 0, a single preview image is shown. Otherwise the previews fill a two-column grid in batches
 * of up to REQUEST_SIZE pages: pull-to-refresh prepends earlier pages and load-more appends later
 * ones, with getRequestRange choosing each 1-based page window.
 */
package com.melbebex.print.draw.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.module.event.SwitchExcelEvent
import com.melbebex.print.draw.module.review.ReviewModule
import com.melbebex.print.draw.module.review.ReviewRequest
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.external.Sheet
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_switch_excel_page.*
import org.greenrobot.eventbus.EventBus

class SwitchExcelPageActivity : BaseActivity() {

    companion object {
        const val TAG_DIALOG_MODE = "dialog_mode"
        /**
         * This is the most pages fetched per request, and also the page count at or below which
         * the first load fetches every page at once.
         */
        private const val REQUEST_SIZE = 20
    }

    private lateinit var templateModuleLocal: TemplateModuleLocal

    /**
     * Each item carries its page number. Refresh only adds lower page numbers at the front and
     * load-more adds higher ones at the end, so the first and last items bound the loaded range.
     */
    val reviewAdapter = ReviewAdapter(ArrayList())
    internal var excelCurrentPage = 0
    /**
     * A value of 0 switches the screen to single-image mode instead of the paged grid.
     */
    internal var excelPageSize = 0

    private var isDialogMode = false
    private var refreshForwardCursor: Int = 0

    override fun bindLayout(): Int = R.layout.activity_switch_excel_page

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        setView()
    }

    override fun doBusiness() {
        getData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        parseIntent()
    }

    private var switchExcelEvent: SwitchExcelEvent? = null

    private var sizeInRow = 2

    private fun parseIntent() {
        // removeStickyEvent returns the event and consumes it. When no event is present, a blank
        // TemplateModuleLocal is used.
        switchExcelEvent = EventBus.getDefault().removeStickyEvent(SwitchExcelEvent::class.java)

        templateModuleLocal = switchExcelEvent?.templateModuleLocal ?: TemplateModuleLocal()

        // Rebuilds the template's external data as one Sheet. Row 0 of the sheet data becomes the
        // column headers, and the rest is transposed into columns. For example, headers [A,B] with
        // rows [[1,2],[3]] give columns [[1,3],[2]], because short rows are skipped for missing
        // cells.
        if (ImportHandlerManager.hasImportExcel() && ExcelDataManager.hasExcelData()) {
            //补数据
            templateModuleLocal.externalData.list.clear()
            val sheet = Sheet()

            val datas = ExcelDataManager.sheetData

            // With only a header row or no rows at all, an empty Sheet is still added.
            if (datas.size > 1) {
                sheet.data.columnHeaders.addAll(datas[0])

                datas.remove(datas[0])

                // Despite its name, rows holds the header count, which is also the number of
                // columns built.
                val rows = sheet.data.columnHeaders.size

                if (rows > 0) {
                    var row = 0

                    do {
                        val rowData = ArrayList<String>()
                        datas.forEach { cells: MutableList<String> ->
                            if (row < cells.size) {
                                rowData.add(cells[row])
                            }
                        }
                        sheet.data.columns.add(rowData)
                        row++
                    } while (row < rows)
                }
            }

            templateModuleLocal.externalData.list.add(sheet)

        }

        excelCurrentPage = intent.getIntExtra("excelCurrentPage", 0)

        refreshForwardCursor = excelCurrentPage

        excelPageSize = intent.getIntExtra("excelPageSize", 0)
        isDialogMode = intent.getBooleanExtra(TAG_DIALOG_MODE, false)
        // In dialog mode the status bar is transparent. Otherwise it is white with the light flag
        // set.
        AppUtils.setStatusBarLightColor(
            this,
            ColorUtils.getColor(if (isDialogMode) R.color.af_transparent else R.color.white),
            !isDialogMode
        )
    }

    private fun setView() {
        val labelH = templateModuleLocal.height
        //标签实际的比例
        val mScale = labelH * 1.0f / templateModuleLocal.width.toFloat()

        // This is half the width left after 64dp of margins, matching the two grid columns. The
        // halving is integer division before the float multiply. For example, at density 3, (1080
        // - 192) / 2 = 444, and 444 * 0.75 = 333.
        val imageHeight =
            (resources.displayMetrics.widthPixels - SizeUtils.dp2px(this, 64f)) / 2 * mScale

        reviewAdapter.currentPage = excelCurrentPage
        reviewAdapter.itemHeight = imageHeight.toInt()
        if (excelPageSize == 0) {
            reviewBackground.visibility = View.VISIBLE
            reviewListRefresh.visibility = View.GONE
            reviewBackground.post {//先把背景子view测量结果设置好，再手动设置父view高度使标签图片能与设置的宽度适配
                reviewBackground.layoutParams.height = (reviewBackground.width * mScale).toInt()
            }
        } else {
            reviewListRefresh.visibility = View.VISIBLE
            reviewBackground.visibility = View.GONE
            val layoutManager =
                StaggeredGridLayoutManager(sizeInRow, StaggeredGridLayoutManager.VERTICAL)
            reviewList.layoutManager = layoutManager
            reviewList.setHasFixedSize(true)
            reviewList.adapter = reviewAdapter
        }

        reviewListRefresh.setOnRefreshListener {
            requestData(true)
        }
        reviewListRefresh.setOnLoadMoreListener {
            requestData(false)
        }

        // Tapping the page that is already current does nothing. Any other page finishes with
        // RESULT_OK.
        reviewAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            if (reviewAdapter.data[position].page != excelCurrentPage) {
                val intent = Intent()
                intent.putExtra("excelCurrentPage", reviewAdapter.data[position].page)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        dialog_title.visible(isDialogMode)
        activity_title.visible(!isDialogMode)
        title_sub_tv.text = "共${excelPageSize}个"


    }

    private fun getData() {
        showLoading()
        if (excelPageSize == 0) {
            // Single-image mode requests page 0. A null result leaves the image empty, but the
            // loading indicator is still dismissed.
            ReviewRequest.requestData(
                templateModuleLocal,
                0,
                this
            ) {
                it?.let {
                    ImageLoader.showImage(this, it, reviewImage)
                }
                dismissLoading()
            }
        } else {
            //变为接收传过来的已预览首页的数据
            switchExcelEvent?.firstPage?.run {
                reviewAdapter.addData(this)
                reviewListRefresh.finishRefresh()
                if (reviewAdapter.data.last().page == excelPageSize) {
                    reviewListRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    reviewListRefresh.finishLoadMore()
                }
                dismissLoading()
            } ?: requestData(true)

        }

    }


    /**
     * 请求 getRequestRange 范围内的预览数据，
     * 刷新时插入到列表前面，加载更多时追加到列表末尾
     */
    private fun requestData(isRefresh: Boolean) {
        val pages = getRequestRange(isRefresh)
        ReviewRequest.requestData(
            templateModuleLocal,
            pages.first,
            pages.second,
            1,
            this
        ) {
            it?.let {
                if (isRefresh) {
                    //判断是否有数据
                    if (!reviewAdapter.data.isNullOrEmpty() && reviewAdapter.data[0].page == 1) {
                        //首页在刷新直接赋值
                        reviewAdapter.replaceData(it)
                    } else {
                        // Computed before any insertion. It applies only on the first load of at
                        // most REQUEST_SIZE pages, where the list holds pages 1..N, so the current
                        // page sits at index excelCurrentPage - 1. Every other case starts the
                        // list at the requested page, so the index is 0.
                        val position =
                            if (reviewAdapter.data.isNullOrEmpty() && excelPageSize <= REQUEST_SIZE) excelCurrentPage - 1 else 0
                        //偶数页 的位置
                        val beneficial = if (position % 2 == 1) position - 1 else position

                        // When the response starts at page 1, the response and the existing items
                        // are combined into a new list that replaces the old one. Otherwise the
                        // response is inserted in front of the existing items.
                        if (!it.isNullOrEmpty() && it[0].page == 1) {//如果当前请求数据有从第一页开始的
                            val reviews = mutableListOf<ReviewModule>()
                            reviews.addAll(it)
                            reviews.addAll(reviewAdapter.data)
                            reviewAdapter.replaceData(reviews)
                        } else {
                            reviewAdapter.addData(0, it)

                        }
                        reviewList.scrollToPosition(beneficial)


                    }
                } else {

                    reviewAdapter.addData(it)
                }

            }
            // This is called after both refresh and load-more, so whichever indicator is active
            // gets stopped.
            reviewListRefresh.finishRefresh()
            // Loading more stops when nothing is loaded or the last loaded page is the final page.
            if (reviewAdapter.data.isEmpty() || reviewAdapter.data.last().page == excelPageSize) {
                reviewListRefresh.finishLoadMoreWithNoMoreData()
            } else {
                reviewListRefresh.finishLoadMore()
            }
            dismissLoading()
        }
    }

    /**
     * 获取Request 的范围
     * 默认first>=1 && second <= pageSize
     *
     * */
    private fun getRequestRange(isRefresh: Boolean): Pair<Int, Int> {
        // Returns an inclusive 1-based page range for the next request.
        var begin: Int
        var end: Int
        if (isRefresh) {
            when {
                // First load. At most REQUEST_SIZE pages gives (1, N). Otherwise the range starts
                // at the current page, capped at N. For example, N = 50 and current page 45 give
                // (45, 50).
                reviewAdapter.data.isNullOrEmpty() -> {//从无到有刷新这个时候取excelPage而不是0
                    val rangeEnd = excelCurrentPage + REQUEST_SIZE - 1
                    return if (excelPageSize <= REQUEST_SIZE) { //总数不超过20
                        Pair(1, excelPageSize)
                    } else {
                        //总数大于20
                        Pair(
                            excelCurrentPage,
                            if (rangeEnd <= excelPageSize) rangeEnd else excelPageSize
                        )
                    }
                }
                // Fetches the REQUEST_SIZE pages before the first loaded page, clamped at 1. For
                // example, a head of 41 gives (21, 40), and a head of 15 gives (1, 14).
                reviewAdapter.data[0].page > 1 -> {//不是第一页，从头部往前请求20页
                    end = reviewAdapter.data[0].page - 1
                    begin = reviewAdapter.data[0].page - REQUEST_SIZE
                    if (begin < 1) {
                        begin = 1
                    }
                    return Pair(begin, end)
                }
                else -> { //已加载到第一页,请求总数不超过REQUEST_SIZE
                    // The list already starts at page 1, so the range is re-requested from 1 to
                    // min(N, REQUEST_SIZE).
                    end =
                        if (excelPageSize < REQUEST_SIZE) excelPageSize else REQUEST_SIZE
                    return Pair(1, end)
                }
            }
        } else {
            // Load-more continues after the last loaded page, capped at the total. For example,
            // last page 40 with N = 50 gives (41, 50).
            begin = reviewAdapter.data.last().page + 1
            end = reviewAdapter.data.last().page + REQUEST_SIZE
            if (end > excelPageSize) end = excelPageSize
            return Pair(begin, end)
        }
    }

    /**
     * Takes a View parameter so it can be bound as a layout click handler.
     */
    fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls ReviewRequest.destroy when the screen is destroyed.
        ReviewRequest.destroy()

    }

}
