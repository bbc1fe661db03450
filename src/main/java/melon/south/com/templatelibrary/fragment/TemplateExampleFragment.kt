/*
 * Lists sample templates for one product code in a paged, pull-to-refresh list, and opens the
 * drawing screen with the template the user taps. create packs the type, scan flag and example
 * module into arguments, and init unpacks them and sets up the RecyclerView and its empty view.
 * initEvent connects load-more, refresh and item clicks to getData and getItemData. The page field
 * is shared state: the listeners set it before calling getData, and the error callback moves it
 * back so a failed page is requested again.
 */
package melon.south.com.templatelibrary.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.obvavo.watermelon.request.SuperRequest

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.baselibrary.util.SimpleHttpResultCallBack
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.TemplateExampleAdapter
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter

/**
 * 模板示例
 */
class TemplateExampleFragment : BaseFragment() {
    companion object {
        /**
         * The module goes into the arguments through putSerializable, so the fragment can rebuild
         * it after Android recreates the fragment.
         */
        fun create(
            type: String,
            templateExampleModule: TemplateExampleModule,
            isFromScan: Boolean = false
        ): TemplateExampleFragment {
            val fragment = TemplateExampleFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putBoolean("isFromScan", isFromScan)
            bundle.putSerializable("templateExampleModule", templateExampleModule)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mType = ""
    lateinit var mTemplateExampleModule: TemplateExampleModule
    var mOneCode = ""
    private var isFromScan = false
    /**
     * The page index starts at 1. Load-more increments it, refresh resets it to 1, and a failed
     * request steps it back.
     */
    private var page = 1
    private val mAdapter = TemplateExampleAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_template_example
    }

    override fun init(view: View) {
        // A missing "type" argument throws here, so the fragment has to be built through create or
        // be given that key.
        mType = arguments?.getString("type") ?: throw java.lang.NullPointerException("'")
        isFromScan = arguments?.getBoolean("isFromScan",false) ?: false
        // If the argument is absent, casting null to this non-null type throws.
        mTemplateExampleModule =
            arguments?.getSerializable("templateExampleModule") as TemplateExampleModule
        // Sent as one_code with every list request.
        mOneCode = mTemplateExampleModule.one_code.toString()
        (requireView().findViewById(R.id.rv_template_example) as RecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        (requireView().findViewById(R.id.rv_template_example) as RecyclerView).adapter = mAdapter

        // Shown by the adapter whenever its data list is empty.
        mAdapter.setEmptyView(
            R.layout.item_industry_nodata,
            requireView().findViewById(R.id.rv_template_example) as ViewGroup
        )
    }

    override fun initEvent(view: View) {
        super.initEvent(view)
        mAdapter.setOnLoadMoreListener {
            // The page advances before the request. For example, if loading page 3 fails, onError
            // sets it back to 2, so the next load-more asks for page 3 again.
            page++
            getData {}
        }
        (requireView().findViewById(R.id.srl_center) as SwipeRefreshLayout).setOnRefreshListener {
            // With page 1, getData replaces the adapter's data instead of appending to it.
            page = 1
            getData {
                (requireView().findViewById(R.id.srl_center) as SwipeRefreshLayout).isRefreshing =
                    false
            }
        }
        // The cast assumes every adapter item is a TemplateModule, as supplied by
        // TemplateInfo.list.
        mAdapter.setOnItemClickListener { _, _, position ->
            getItemData((mAdapter.data[position] as TemplateModule).id)
        }
    }

    /**
     * templateType defaults to mType, and page is read from the field, so callers set it first. The
     * listener gets true only when the returned page has items, and false on error.
     */
    fun getData(templateType: String = mType, listener: (Boolean) -> Unit) {
        SuperRequest.post().setUrl(JCApi.USER_SAMPLE_LIST)
            .addParameter("type", templateType)
            .addParameter("page", page.toString())
            .addParameter("one_code", mOneCode)
            .addParameter("limit", RemoteConstants.limit)
            .request(object : SimpleHttpResultCallBack<TemplateInfo>() {
                override fun onResult(t: TemplateInfo) {
                    // The view may already be gone when the response arrives, so the spinner is
                    // only reset while the view still exists.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.srl_center) != null) {
                        (requireView().findViewById(R.id.srl_center) as SwipeRefreshLayout).isRefreshing =
                            false
                    }
                    // The listener runs before the adapter is updated. A response with an empty
                    // list passes false.
                    listener.invoke(!t.list.isEmpty())
                    if (page == 1) {
                        mAdapter.setNewData(t.list)
                    } else {
                        mAdapter.addData(t.list)
                    }
                    mAdapter.loadMoreComplete()
                    // Load-more stops once the loaded count reaches the server total. For example,
                    // with a total of 25 and pages of 10, 10 and 5 items, the adapter holds 25,
                    // which is at least 25, so loadMoreEnd is called.
                    if (mAdapter.data.size >= t.total) {
                        mAdapter.loadMoreEnd()
                    }
                }

                override fun onError(code: String, msg: String) {
                    // The rollback applies only to pages after the first, so page never drops
                    // below 1.
                    if (page > 1) page--
                    listener.invoke(false)
                    mAdapter.loadMoreFail()
                }
            })
    }

    private fun getItemData(templateId: String) {
        // Fetches the full template by id before opening the editor, because the list item alone
        // is not what the drawing screen receives.
        TemplateRequest.getPersonalTemplateById(templateId, object : JCTResponseListener<TemplateModule> {
            override fun onSuccess(remoteTemplate: TemplateModule) {
                val ixlebexDrawData = IxlebexDrawData()
                //设置商品信息
                remoteTemplate.one_code = mTemplateExampleModule.one_code
                ixlebexDrawData.ixlebexTemplate = remoteTemplate.toTemplateModuleLocal()
                // The goods text map from the example module goes with the template into the
                // drawing data.
                ixlebexDrawData.ixlebexGoodsInfo = mTemplateExampleModule.textMap
                SyncTemplatePresenter.startIxlebexDrawActivity(mActivity, ixlebexDrawData, true)
            }

            override fun onError(errorMessage: String) {
                ToastUtils.showToast(errorMessage)
            }
        })
    }

}
