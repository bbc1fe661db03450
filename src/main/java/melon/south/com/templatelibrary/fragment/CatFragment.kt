/*
 * Two-pane category screen. A left RecyclerView lists the categories of the industry named by
 * "industryId", and the right container shows one TemplateIndustryFragment for the selected
 * category. getData reads the arguments, loads the industry module through
 * ClassificationLocalUtils, fills the list and shows the selected category's fragment. Clicking a
 * row changes the selection the same way. Child fragments are cached by category id and toggled
 * with show and hide. updateArguments rewrites the stored arguments so that a later getData picks
 * up the new values.
 */
package melon.south.com.templatelibrary.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlebex.appframework_library.utils.NetworkUtils

import kotlinx.android.synthetic.main.fragment_cat.*

import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.local.util.ClassificationLocalUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity.Companion.TEMPLATE_EXAMPLE_MODULE
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity.Companion.TEMPLATE_ONE_CODE
import melon.south.com.templatelibrary.adapter.CatAdapter

/**
 * 所有分类
 */
class CatFragment : BaseFragment() {
    /**
     * Position of the selected category, kept equal to mAdapter.mSelectorIndex.
     */
    private var index = 0
    private var isFromPalette = false  //是否来自画板新建，可能会传值过来
    /**
     * Set only in getData; initFragment reads it, so it must not run before getData has.
     */
    private lateinit var mIndustryId :String
    //当前连接的设备sn，用来判断是否是同一个设备，如果不是则切换第一个大类
    private var lastDeviceSerial = ""
    private val mAdapter: CatAdapter = CatAdapter()
    /**
     * Keyed by category id as a string. Each child fragment is added once and reused afterwards.
     */
    private val mFragments = HashMap<String, TemplateIndustryFragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_cat
    }

    /**
     * hasInit is set before getData, which does nothing while it is false, so no data loads before
     * the views exist.
     */
    override fun init(view: View) {
        hasInit = true
        rv_left.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rv_left.adapter = mAdapter
        getData()
    }

    /**
     * Copies the five keys into the existing arguments. Absent keys are copied as null or false,
     * and nothing is stored when arguments is null.
     */
    fun updateArguments(bundle: Bundle) {
        val arguments = arguments
        if (arguments != null) {
            arguments.putString("industryId", bundle.getString("industryId"))
            arguments.putSerializable(
                TEMPLATE_EXAMPLE_MODULE,
                bundle.getSerializable(TEMPLATE_EXAMPLE_MODULE)
            )
            arguments.putString(TEMPLATE_ONE_CODE, bundle.getString(TEMPLATE_ONE_CODE))
            arguments.putBoolean("isFromPalette",bundle.getBoolean("isFromPalette"))
            arguments.putString("device_serial",bundle.getString("device_serial"))
        }
    }

    fun getData() {
        if (hasInit) {

            // Throws when no industryId was supplied.
            mIndustryId =
                arguments?.getString("industryId") ?: throw NullPointerException("industryId can not be null")
            isFromPalette = arguments?.getBoolean("isFromPalette", false) ?: false //默认是false
            val deviceSerial = arguments?.getString("device_serial")
            // Example: the first call with "ABC" differs from the initial "" and resets to 0, and
            // a later call with "abc" keeps the selection. A null serial never equals the stored
            // value, so every call without one resets the selection.
            if (!lastDeviceSerial.equals(deviceSerial, ignoreCase = true)) {
                index = 0
                mAdapter.mSelectorIndex = 0
            }
            lastDeviceSerial = deviceSerial ?: ""

            // A null module is shown as an empty category list.
            ClassificationLocalUtils.getModuleById(mIndustryId) { module ->
                if (module==null){
                    mAdapter.setNewData(java.util.ArrayList())
                }else{
                    mAdapter.setNewData(module.cat)
                }
                // With no categories, loading is dismissed and the empty view is shown instead of
                // a child fragment.
                if (mAdapter.data.isEmpty()) {
                    mActivity.dismissLoading()
                    showEmptyView()
                    return@getModuleById
                }
                // Example: index 5 with a new list of 3 categories falls back to 0.
                if (index >= mAdapter.data.size) {
                    index = 0
                    mAdapter.mSelectorIndex = 0
                    mAdapter.notifyDataSetChanged()
                }
                rv_left?.visibility = View.VISIBLE
                empty_layout?.visibility = View.GONE
                // The category id, turned into a string, is both the cache key and the "catId"
                // argument.
                initFragment(mAdapter.data[index].id.toString())
            }
        }

    }

    private fun showEmptyView(){

        rv_left?.visibility = View.GONE
        empty_layout?.visibility = View.VISIBLE
        tv_error?.text = "app00182"
        //点击刷新页面
        tv_refresh?.setOnClickListener {
            if(NetworkUtils.isConnected()){
                getData()
            }
        }

    }

    override fun initEvent(view: View) {
        mAdapter.setOnItemClickListener { _, position ->
            if (mAdapter.mSelectorIndex == position) {
                return@setOnItemClickListener
            }
            index = position
            rv_left.scrollToPosition(position)
            mAdapter.mSelectorIndex = position
            mAdapter.notifyDataSetChanged()
            initFragment(mAdapter.data[position].id.toString())
        }
    }



    /**
     * A new fragment is added to the container and shown, with all others hidden in the same
     * transaction. A cached one gets the new bundle and reload() before it is shown. Any exception
     * from the transaction is printed and swallowed.
     */
    private fun initFragment(catId: String) {
        var fragment = mFragments[catId]
        val bundle = Bundle().apply {
            putString("industryId", mIndustryId)
            putString("catId", catId)
            // The one-code and example module pass through unchanged from this fragment's own
            // arguments.
            putString(TEMPLATE_ONE_CODE, arguments?.getString(TEMPLATE_ONE_CODE))
            putSerializable(TEMPLATE_EXAMPLE_MODULE,arguments?.getSerializable(TEMPLATE_EXAMPLE_MODULE))
            putBoolean("isFromPalette",isFromPalette)
        }
        try{
            if (fragment == null) {
                fragment = TemplateIndustryFragment()
                fragment.arguments = bundle
                mFragments[catId] = fragment
                val transaction = childFragmentManager.beginTransaction()
                        .add(R.id.industry_cat_fragment, fragment)
                        .show(fragment)
                for (value in mFragments.values) {
                    if (value !== fragment) {
                        transaction.hide(value)
                    }
                }
                // Allowing state loss lets the commit go ahead after the state has been saved
                // instead of throwing, though the change may then not be restored.
                transaction.commitAllowingStateLoss()
            } else {
                fragment.updateArguments(bundle)
                fragment.reload()
                val transaction = childFragmentManager.beginTransaction().show(fragment)
                for (value in mFragments.values) {
                    if (value !== fragment) {
                        transaction.hide(value)
                    }
                }
                transaction.commitAllowingStateLoss()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
