/*
 * Screen that searches templates, keeps a search history of up to ten keywords in preferences, and
 * opens or returns the template the user taps. On start, init calls checkData and then doReq,
 * which pick the source mode, the history key and the hint before the saved history is loaded.
 * Results come page by page from TemplateSearchLocalUtils.getModule into mSearchAdapter, while
 * rl_history and rl_search are shown in turn by changeSearchOrHistory. A tap either loads full
 * details through getDetails or opens a details screen. Template sync events from EventBus patch
 * the loaded list in place.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.google.gson.Gson
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.any2Json
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import kotlinx.android.synthetic.main.activity_search.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.eventbus.FinishTemplateIndustryEvent
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.HistoryAdapter
import melon.south.com.templatelibrary.adapter.TemplateSearchAdapter
import melon.south.com.templatelibrary.dao.TemplateSearchLocalUtils
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemplateSearchActivity : BaseActivity() {

    companion object {
        const val FROM_MY = "FROM_MY"
        const val FROM_TEMPLATE = "FROM_TEMPLATE"
        const val KEY_FROM = "KEY_FROM"
        const val REQ_CODE = 10001

        const val FROM_RFID = "FROM_RFID"
        const val ONE_CODE = "one_code"

        const val KEY_HISTORY_MY = "KEY_HISTORY_MY"
        const val KEY_HISTORY_TEMPLATE = "KEY_HISTORY_TEMPLATE"
        const val KEY_HISTORY_RFID = "KEY_HISTORY_RFID"

        /**
         * Only the source and the one-code extras are set here, so a screen started this way has
         * isFromPalette false and no example module.
         */
        fun startActivity(activity: Activity, KEY_FROM_VALUE: String, one_code: String) {
            val intent = Intent(activity, TemplateSearchActivity::class.java)
            intent.putExtra(KEY_FROM, KEY_FROM_VALUE)
            intent.putExtra(ONE_CODE, one_code)
            activity.startActivity(intent)
        }
    }

    /**
     * Comes from the scan result screen's extra; when present it sends taps through getDetails
     * instead of the details screens.
     */
    private var mTemplateExampleModule: TemplateExampleModule? = null
    private var mOneCode: String? = null
    var isFromPalette = false
    private val mSearchAdapter = TemplateSearchAdapter()
    private val mHistoryAdapter = HistoryAdapter() //历史搜索
    private var mTimer: CountDownTimer? = null
    var page = 1
    val limit = 10
    var keywords = ""
    var from: String = FROM_TEMPLATE
    var keyByHistory = KEY_HISTORY_TEMPLATE
    /**
     * Filled only in RFID mode from the ONE_CODE extra and passed to every search query; separate
     * from mOneCode, which uses another extra key.
     */
    var oneCode: String? = null
    private var isCancel = true
    /**
     * True only when the source is FROM_RFID; it keeps init from moving focus to the search field
     * because that mode shows results at once.
     */
    private var hasEnterRfid: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun init() {
        EventBusUtils.register(this)
        checkData()
        doReq()

        // Loaded after doReq because doReq picks keyByHistory; each source mode (my, template,
        // RFID) keeps its own stored history.
        PreferencesUtils.getArray(keyByHistory, String::class.java)?.apply {
            if (isNotEmpty()) {
                mHistoryAdapter.setNewData(this)
            }
        }

        ivClear.visibility = View.GONE

        rl_search.layoutManager = FixBugLinearLayoutManager(this)
        rl_search.adapter = mSearchAdapter
        mSearchAdapter.setEmptyView(R.layout.item_search_nodata, rl_search)

        mHistoryAdapter.addHead(R.layout.item_head_search_keywords)

        // Only the FROM_MY source hides the machine information in result rows.
        mSearchAdapter.showMachine(from != FROM_MY)


        val manager = FlowLayoutManager()
        manager.alignment = Alignment.LEFT //设置左对齐
        rl_history.layoutManager = manager
        rl_history.adapter = mHistoryAdapter
        if (!hasEnterRfid) {
            sp_bar.isFocusable = false
            sp_bar.isFocusableInTouchMode = false
            et_search.isFocusable = true
            et_search.isFocusableInTouchMode = true
            et_search.requestFocus()
        }
    }

    override fun onStop() {
        super.onStop()
        // The history list is written back on every stop, so additions and removals made while the
        // screen was open survive the next launch.
        PreferencesUtils.put(keyByHistory, mHistoryAdapter.data)
    }

    override fun initEvent() {
        sp_bar?.setLeftClickListener {onBackPressed() }
        // The right text of the bar is the search button; both the keyboard-free search and
        // history taps end up here.
        sp_bar?.setRightTextClickListener {
            //点击了搜索
            keywords = et_search.text.toString()
            StatisticsUtil.saveEventData("template_industry_search_click", true, "search", keywords)
            // A new, non-empty keyword goes to the front of the list; a keyword already in the
            // list keeps its old position.
            if (!TextUtils.isEmpty(keywords) && !mHistoryAdapter.data.contains(keywords)) {
                mHistoryAdapter.addData(keywords, 0)
            }
            // At most one keyword is added per search, so dropping one entry keeps the cap: with
            // 10 entries, adding an 11th removes the oldest at the end.
            if (mHistoryAdapter.data.size > 10) {
                mHistoryAdapter.removeDate(mHistoryAdapter.data.lastIndex) //删除最后一位
            }
            page = 1
            // A new query starts again at page 1, so the no-more-data flag left by the previous
            // query must be reset or load-more would stay disabled.
            srl_search.setNoMoreData(false)
            getTemplateList()
        }
        // Focusing the search field always switches back to the history view.
        et_search.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                changeSearchOrHistory(false)
            }
        }

        mHistoryAdapter.setOnClearHistoryListener {
            // Stores an empty string over the saved array; onStop later writes the now empty
            // adapter data under the same key.
            PreferencesUtils.put(keyByHistory, "")
            mHistoryAdapter.setNewData(null)
        }

        mHistoryAdapter.setOnItemClickListener { _, position ->
            StatisticsUtil.saveEventData(
                "template_industry_searchhistory_click",
                true,
                "searchHistory",
                "通过搜索历史，搜索云模板/云标签"
            )
            // Fills the field and reuses the search button path, so keyword, statistics and paging
            // logic stay in one place.
            et_search.setText(mHistoryAdapter.data[position])
            sp_bar?.rightTextView?.performClick()
        }
        srl_search.setOnLoadMoreListener {
            // Paging reuses the last submitted keywords, not the text currently typed in the
            // field.
            page += 1//加载更多
            getTemplateList()
        }

        srl_search.setOnRefreshListener {
            page = 1//下拉刷新
            getTemplateList()
        }

        mSearchAdapter.setOnItemClickListener { _, _, position ->
            if (mSearchAdapter.data != null && position < mSearchAdapter.data.size) {
                mSearchAdapter.data[position].apply {
                    gotoTargetActivity(id, position, this)
                    //统计
                    if (isLabel) {
                        StatisticsUtil.saveEventData(
                            "template_industry_template_click",
                            true,
                            "templateType", "云标签",
                            "labelId", id
                        )
                    } else {
                        StatisticsUtil.saveEventData(
                            "template_industry_template_click",
                            true,
                            "templateType", "云模板",
                            "templateId", id
                        )
                    }

                }
            }
        }



        et_search.addAfterTextChanged {
            if(TextUtils.isEmpty(et_search.text)){
                ivClear.visibility = View.GONE
            }else{
                ivClear.visibility = View.VISIBLE
            }
        }
        ivClear.setOnClickListener {
            et_search.clear()
            changeSearchOrHistory(false)
        }
    }

    /**
     * 获取模板列表
     */
    private fun getTemplateList(isNeedRequestHttp: Boolean = true) {
        // Only a first-page request shows the loading dialog; later pages rely on the refresh
        // layout's load-more footer.
        if (page == 1) {
            showLoading()
        }
        // Falls back to an empty string when no RFID device is connected.
        var mac: String = RFIDConnectionProxyManager.connectedDevice?.id?.toString() ?: ""

        // The final argument is true unless the screen was opened from the palette.
        TemplateSearchLocalUtils.getModule(
            isNeedRequestHttp,
            from,
            page,
            limit,
            keywords,
            mac,
            oneCode,
            !isFromPalette
        ) {
            dismissLoading()
            srl_search.finishRefresh()
            changeSearchOrHistory(true)
            // A page-1 answer replaces the list, so refresh and new searches discard older rows;
            // later pages are appended.
            if (it.page == 1) {
                mSearchAdapter.setNewData(it.list)
            } else {
                mSearchAdapter.addData(it.list)
            }
            //判断是否结束刷新
            if (mSearchAdapter.data.size < it.total && it.list.size >= it.limit) {
                srl_search.finishLoadMore()
            } else {
                srl_search.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun changeSearchOrHistory(isShowSearch: Boolean) {
        if (isShowSearch) {
            rl_search.visibility = View.VISIBLE
            rl_history.visibility = View.GONE
        } else {
            rl_search.visibility = View.GONE
            rl_history.visibility = View.VISIBLE
            // Refreshes the history rows so that keywords added during the last search are drawn.
            mHistoryAdapter.notifyDataSetChanged()
        }
    }

    private fun checkData() {
        // Without the extra, from becomes an empty string, which later counts as the template
        // source in every from check.
        from = intent?.getStringExtra(KEY_FROM) ?: ""
        isFromPalette = intent?.getBooleanExtra("isFromPalette", false) ?: false
        mTemplateExampleModule = intent?.getSerializableExtra(
            TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE
        ) as? TemplateExampleModule
        mOneCode = intent?.getStringExtra(TemplateScanResultActivity.TEMPLATE_ONE_CODE)
        hasEnterRfid = FROM_RFID == from
        LogUtils.d("hasEnterRfid = $hasEnterRfid")
    }

    /**
     * 进入目标界面
     */
    private fun gotoTargetActivity(
        s: String,
        position: Int,
        templateModule: TemplateModule
    ) {
        // Palette and scan one-code flows both need the full template data, so they load details
        // instead of opening a details page.
        if (isFromPalette) {
            getDetails(s)
        } else if (!mOneCode.isNullOrEmpty()) {
            getDetails(s)
        } else {
            if (templateModule.isCloudTemplate) {
                // Cloud templates go to the recommended details screen with the row serialized to
                // JSON, a flag that is true only for the FROM_MY source, and the search page
                // label.
                TemplateDetailsForRecommActivity.startActivity(
                    mActivity, s, Gson().toJson(templateModule), from == FROM_MY,
                    "搜索页"
                )
            } else {
                TemplateDetailsActivity.startActivity(mActivity, s, false, 0)
            }
        }
    }


    private fun getDetails(templateId: String) {
        showLoading()
        // The second argument is true for the FROM_MY and FROM_RFID sources.
        TemplateSyncLocalUtils.getTemplateDetails(
            templateId,
            from == FROM_MY || from == FROM_RFID,
            false
        ) { success, data, msg ->
            dismissLoading()
            if (success) {
                // When the data cannot be converted, the callback returns here and skips the toast
                // below.
                val module = data?.toTemplateModuleLocal() ?: return@getTemplateDetails
                if (isFromPalette) {
                    val intent = Intent()
                    // Posted as sticky so the event stays on the bus after this screen finishes
                    // and the caller can still read the template JSON.
                    EventBus.getDefault().postSticky(
                        LargeTemplateSendEvent(
                            "ixlebexTemplate",
                            module.any2Json()
                        )
                    )
                    mActivity.setResult(Activity.RESULT_OK, intent)
                    mActivity.finish()
                } else {
                    val dataIxleBex = IxlebexDrawData()
                    dataIxleBex.ixlebexTemplate = module
                    // The goods text map from the scan result is attached only when an example
                    // module arrived with the intent, and the drawing screen is started with a
                    // different flag set in each case.
                    if (mTemplateExampleModule != null) {
                        dataIxleBex.ixlebexGoodsInfo = mTemplateExampleModule!!.textMap
                        SyncTemplatePresenter.startIxlebexDrawActivity(
                            this@TemplateSearchActivity,
                            dataIxleBex,
                            true
                        )
                    } else {
                        SyncTemplatePresenter.startIxlebexDrawActivity(
                            this@TemplateSearchActivity,
                            dataIxleBex,
                            false,
                            true
                        )
                    }
                    // Sent after the drawing screen is started, so that the search flow can be
                    // closed by whoever listens for it.
                    EventBus.getDefault().post(FinishTemplateIndustryEvent())
                }
            }
            // Any message from the details call is shown, whether the call succeeded or not.
            if (!msg.isNullOrEmpty()) {
                ToastUtils.showToast(msg)
            }
        }
    }


    /**
     * 开启倒计时
     */
    private fun startCountdownTime() {
        isCancel = false
        showLoadingWithText("30 S")
        if (mTimer == null) {
            mTimer = object : CountDownTimer(30000, 1000) {
                override fun onFinish() {
                    cancelTimer()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val num = millisUntilFinished / 1000
                    changeLoadingText("$num S")
                }

            }

        }
        mTimer?.start()
    }

    /**
     * 取消计时
     */
    private fun cancelTimer() {
        isCancel = true
        mTimer?.cancel()
        dismissLoading()
    }

    override fun onDestroy() {
        // Balances the registration done at the start of init.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    private fun doReq() {
        // Runs only when the source extra exists; otherwise from and keyByHistory keep the values
        // set before this call.
        intent.getStringExtra(KEY_FROM)?.apply {
            from = this
            keyByHistory = when (from) {
                FROM_MY -> {
                    changeSearchOrHistory(false)
                    et_search.setLanguageHint("app00290")
                    KEY_HISTORY_MY
                }
                FROM_RFID -> {
                    // RFID mode starts on the results view and runs a query at once with empty
                    // keywords and the scanned one code.
                    changeSearchOrHistory(true)
                    et_search.setLanguageHint("app00290")
                    oneCode = intent.getStringExtra(ONE_CODE)
                    getTemplateList()
                    KEY_HISTORY_RFID
                }
                else -> {
                    changeSearchOrHistory(false)
                    et_search.setLanguageHint("app00420")
                    KEY_HISTORY_TEMPLATE
                }
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes adapter data directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        val eventType = event.eventType
        // Personal template events matter only for the my-templates and RFID sources; every other
        // source reacts only to cloud template updates.
        val needRefresh = if (from == FROM_MY || from == FROM_RFID) {
            eventType == "CreatePersonalTemplateSync" ||
                eventType == "UpdatePersonalTemplateSync" ||
                eventType == "DeletePersonalTemplateSync"
        } else {
            eventType == "UpdateCloudTemplateSync"
        }
        if (needRefresh) {
            val eventData = event.eventData //TemplateSyncData
            // Events without data, template id or template body are ignored.
            if (eventData.isNullOrEmpty()) return
            val syncData = TemplateSyncData.fromJson(eventData)
            val templateId = syncData?.templateId ?: return
            val ixlebexTemplateLocal = syncData.ixlebexTemplate ?: return
            val templateModule = TemplateModuleTransform.templateModuleLocalToTemplateModule(ixlebexTemplateLocal)

            when (event.eventType) {
                "CreatePersonalTemplateSync" -> {
                    //判断模板名是否包含搜索关键字
                    if (templateModule.name.contains(keywords)){
                        // An empty keyword matches every name, so after an empty search each
                        // created template is put at the top.
                        mSearchAdapter.addData(0, templateModule)
                    }
                }
                "UpdatePersonalTemplateSync",
                "UpdateCloudTemplateSync" -> {
                    // Only the first row with a matching id is replaced, and the whole list is
                    // redrawn.
                    mSearchAdapter.data.withIndex().firstOrNull { it.value.id == templateId }
                        ?.let { (idx, item) ->
                            mSearchAdapter.data[idx] = templateModule
                            mSearchAdapter.notifyDataSetChanged()
                        }
                }
                "DeletePersonalTemplateSync" -> {
                    // Removes only the first row whose id matches; nothing changes if the template
                    // is not loaded.
                    mSearchAdapter.data.withIndex().firstOrNull { it.value.id == templateId }
                        ?.let { (idx, item) ->
                            mSearchAdapter.remove(idx)
                        }
                }
            }
        }
    }

    /**
     * The base title bar is hidden because the layout has its own bar, sp_bar, with back and
     * search actions.
     */
    override fun isShowTitleBar(): Boolean {
        return false
    }
}
