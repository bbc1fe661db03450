/*
 * Shows a paged list of templates for one industry and category, taken from the fragment
 * arguments, and opens the one the user taps. reload resets to page 1, reads the arguments through
 * checkData and calls getData. The getData callback either replaces or extends the adapter data
 * and sets the refresh layout's load-more state. A tap either opens a details screen or, when the
 * palette flag or a one code is set, fetches the template behind a 30-second countdown dialog and
 * then returns it to the caller or starts a drawing screen. EventBus handlers, registered in init
 * and unregistered in onDestroy, patch list items on cloud sync updates and close the host on a
 * finish event.
 */
package melon.south.com.templatelibrary.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.any2Json
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_industry_template.*
import melon.south.com.baselibrary.eventbus.FinishTemplateIndustryEvent
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity
import melon.south.com.templatelibrary.adapter.IndustryTemplateAdapter
import melon.south.com.templatelibrary.dao.TemplateIndustryLocalUtils
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 行业模板通用fragment
 *
 */
class TemplateIndustryFragment : BaseTemplateByIndustryFragment() {

    private lateinit var mIndustryId: String  //行业ID
    private lateinit var mCatId: String  //分类ID
    /**
     * One-based page number: load-more increments it before fetching, while refresh and reload set
     * it back to 1.
     */
    private var page = 1
    /**
     * Page size passed to getModule; a returned page shorter than item.limit ends load-more.
     */
    private val limit = 10
    /**
     * When non-empty, taps fetch the template details instead of opening the details screen.
     */
    private var mOneCode: String? = null
    private lateinit var srl_refresh: SmartRefreshLayout
    private lateinit var emptyLayout: View

    private var isFromPalette = false

    private val mAdapter = IndustryTemplateAdapter()
    override fun getAdapter(): IndustryTemplateAdapter {
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_industry_template
    }

    /**
     * 相关计时器
     */
    private var mTimer: CountDownTimer? = null
    private var isCancel: Boolean = true
    private var mTemplateExampleModule: TemplateExampleModule? = null

    override fun init(view: View) {
        // reload checks hasInit, so calls to reload before init do nothing.
        hasInit = true
        EventBusUtils.register(this)
        srl_refresh = view.findViewById(R.id.srl_refresh)
        emptyLayout = view.findViewById(R.id.empty_layout)
        rv_center.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rv_center.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.item_industry_nodata, rv_center)
        reload()
    }

    /**
     * Copies the five keys into the existing arguments bundle, and stores nothing if the fragment
     * has no arguments. The new values are read only by checkData, so they take effect on the next
     * reload.
     */
    fun updateArguments(bundle: Bundle) {
        arguments?.run {
            putString("industryId", bundle.getString("industryId"))
            putString("catId", bundle.getString("catId"))
            putSerializable(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE,bundle.getSerializable(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE))
            putString(TemplateScanResultActivity.TEMPLATE_ONE_CODE,bundle.getString(TemplateScanResultActivity.TEMPLATE_ONE_CODE))
            putBoolean("isFromPalette",bundle.getBoolean("isFromPalette"))
        }
    }

    fun reload() {
        if (hasInit) {
            page = 1
            checkData()
            // Clears the list before the first page arrives so items from the previous industry or
            // category are not shown meanwhile.
            mAdapter.setNewData(ArrayList())
            mActivity.showLoading()
            getData()
        }
    }

    private fun checkData() {
        // Both ids must be present or !! throws. The example module and one code are only assigned
        // when present, so a missing key keeps the earlier value.
        mIndustryId = arguments?.getString("industryId")!!
        mCatId = arguments?.getString("catId")!!
        isFromPalette = arguments?.getBoolean("isFromPalette",false) == true
        if(arguments?.getSerializable(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE) != null){
            mTemplateExampleModule = arguments?.getSerializable(TemplateScanResultActivity.TEMPLATE_EXAMPLE_MODULE) as TemplateExampleModule
        }
        if(arguments?.getString(TemplateScanResultActivity.TEMPLATE_ONE_CODE) != null){
            mOneCode = arguments?.getString(TemplateScanResultActivity.TEMPLATE_ONE_CODE)
        }
    }

    private fun doReq(position: Int) {
        // Either the palette flag or a non-empty one code selects the detail-fetch path.
        if (isFromPalette || !TextUtils.isEmpty(mOneCode)) {
            getDetails(mAdapter.data[position].id)
        } else {
            TemplateDetailsActivity.startActivity(
                mActivity,
                mAdapter.data[position].id,
                false,
                position
            )
        }
    }

    override fun initEvent(view: View) {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            doReq(position)
        }
        srl_refresh.setOnLoadMoreListener {
            page++
            getData()
        }
        srl_refresh.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun getData() {
        TemplateIndustryLocalUtils.getModule(
            NetworkUtils.isConnected(),
            mIndustryId,
            mCatId,
            page,
            limit
        ) { state, item ->
            srl_refresh.finishRefresh()
            mActivity.dismissLoading()
            srl_refresh.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            // The page reported by the result, not this.page, decides between replacing and
            // appending.
            if (item.page == 1) {
                mAdapter.setNewData(item.list)
            } else {
                // Appends to the adapter's own list and hands the same list back to setNewData.
                val list = mAdapter.data
                list.addAll(item.list)
                mAdapter.setNewData(list)
            }
            // Example: with total 25 and limit 10, page 3 returns 5 items, so the data size 25 >=
            // 25 and 5 < 10, and load-more is closed. Either condition alone is enough.
            if (mAdapter.data.size >= item.total || item.list.size < item.limit) {
                srl_refresh.finishLoadMoreWithNoMoreData()
            } else {
                srl_refresh.finishLoadMore()
            }
            // The error view appears only for a failed load with an empty list. A successful empty
            // result keeps the adapter's empty view set in init.
            if(!state && mAdapter.data.isEmpty()){
                showEmptyView()
            }
        }
    }

    private fun showEmptyView() {
        srl_refresh.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
        tv_error?.text = "app00182"
        // Retry runs only while connected and fetches the current page again; otherwise the tap
        // does nothing.
        tv_refresh?.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                getData()
            }
        }
    }

    /**
     * 获取详情
     */
    private fun getDetails(template_id: String) {
        // The countdown shows the loading dialog, and the callback below cancels it whatever the
        // outcome.
        startCountdownTime()
        TemplateSyncLocalUtils.getTemplateDetails(
            template_id,false,false
        ) { state, item,msg ->
            cancelTimer()
            if (state) {
                // A null item returns quietly; the timer has already been cancelled by then.
                val templateModuleLocal = item?.toTemplateModuleLocal()?: return@getTemplateDetails
                if (isFromPalette){
                    val intent = Intent()
                    // Palette path: the template is handed back as JSON under "ixlebexTemplate"
                    // with RESULT_OK, and the host is finished.
                    intent.putExtra("ixlebexTemplate", any2Json(templateModuleLocal))
                    mActivity.setResult(Activity.RESULT_OK,intent)
                    mActivity.finish()
                }else{
                    val ixlebexDrawData = IxlebexDrawData()
                    ixlebexDrawData.ixlebexTemplate = templateModuleLocal
                    // Needs mTemplateExampleModule from the arguments, or !! throws.
                    ixlebexDrawData.ixlebexGoodsInfo = mTemplateExampleModule!!.textMap;
                    SyncTemplatePresenter.startIxlebexDrawActivity(mActivity,ixlebexDrawData,true)
                    // This fragment receives the event itself in onFinishTemplateIndustryEvent and
                    // presses back on its host.
                    EventBus.getDefault().post(FinishTemplateIndustryEvent())
                }
            } else {
                if (!msg.isNullOrEmpty()){
                    ToastUtils.showToast(msg)
                }
            }
        }
    }


    /**
     * 开始计时器
     */
    private fun startCountdownTime() {
        isCancel = false
        mActivity.showLoadingWithText("30 S")
        // The timer is built once and reused, and each start runs it again from 30 seconds.
        if (mTimer == null) {
            mTimer = object : CountDownTimer(30 * 1000.toLong(), 1 * 1000.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: 12,500 ms left gives 12 by integer division, shown as "12 S".
                    mActivity.changeLoadingText((millisUntilFinished / 1000).toString() + " S")
                }

                override fun onFinish() {
                    // When the countdown runs out, only the dialog is closed through cancelTimer.
                    cancelTimer()
                }
            }
        }
        mTimer?.start()
    }

    /**
     * 取消计时器
     */
    private fun cancelTimer() {
        isCancel = true
        mTimer?.cancel()
        mActivity.dismissLoading()
    }

    override fun onDestroy() {
        // Stops the timer first so no tick updates the dialog after destruction, then drops the
        // EventBus registration.
        cancelTimer()
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        val eventType = event.eventType
        when (eventType) {
            "UpdateCloudTemplateSync" -> {
                val json: String? = event.eventData
                // An empty payload, unparsable JSON or a missing template ends handling with no
                // change.
                if (json.isNullOrEmpty())return
                val templateSyncData = TemplateSyncData.fromJson(json) ?: return
                val currentId = templateSyncData.templateId
                val ixlebexTemplate = templateSyncData.ixlebexTemplate ?: return
                val fromTemplateModuleLocal =
                    TemplateModuleTransform.templateModuleLocalToTemplateModule(ixlebexTemplate)
                // Only the first item with the matching id is replaced, and ids not in the list
                // are ignored.
                val index = mAdapter.data.indexOfFirst { it.id == currentId }.takeIf { it != -1 }
                    ?: return
                mAdapter.data[index] = fromTemplateModuleLocal
                // Redraws the whole list instead of only the changed row.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTemplateIndustryEvent(event: FinishTemplateIndustryEvent) {
        mActivity.onBackPressed()
    }

}
