/*
 * Shows a data-migration screen whose visible panels follow a status code passed in the "switch"
 * argument, and lets the user post one of two upgrade requests to the server. init reads the
 * argument and hands it to showUi, and initEvent wires the two buttons to the request methods.
 * Each request shows the activity's loading indicator, and on success moves the screen to the "2"
 * state. On error it shows the server message as a toast and leaves the screen as it was.
 */
package melon.south.com.templatelibrary.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlebex.baselibrary.network.JCHttpConfig
import com.obvavo.watermelon.request.SuperRequest

import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.util.SimpleHttpResultCallBack
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R

class DataMigrationFragment : BaseFragment() {
    /**
     * Empty when the argument is absent. No branch in showUi matches that, so every view keeps its
     * inflated visibility.
     */
    private var mSwitch = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_data_migration
    }

    override fun init(view: View) {
        mSwitch = arguments?.getString("switch") ?: ""
        showUi(mSwitch)
    }

    /**
     * "2" and "6" share one branch. An unmatched code changes nothing, and "3" only toggles the
     * two containers, so the start and in-progress labels keep whatever visibility they had
     * before.
     */
    fun showUi(switch: String) {
        //1需要迁移脱机模板，2已发起,3迁移失败，6迁移中
        when (switch) {
            "1" -> {
                (requireView().findViewById(R.id.ll_error) as LinearLayout).visibility = View.GONE
                (requireView().findViewById(R.id.ll_successful) as LinearLayout).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.tv_start_migration) as TextView).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.tv_migration_ing) as TextView).visibility =
                    View.GONE
            }
            "2", "6" -> {
                (requireView().findViewById(R.id.ll_error) as LinearLayout).visibility = View.GONE
                (requireView().findViewById(R.id.ll_successful) as LinearLayout).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.tv_start_migration) as TextView).visibility =
                    View.GONE
                (requireView().findViewById(R.id.tv_migration_ing) as TextView).visibility =
                    View.VISIBLE
            }
            "3" -> {
                (requireView().findViewById(R.id.ll_error) as LinearLayout).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.ll_successful) as LinearLayout).visibility =
                    View.GONE
            }
        }
    }

    override fun initEvent(view: View) {
        super.initEvent(view)
        (requireView().findViewById(R.id.tv_artificial_migration) as TextView).setOnClickListener {
            artificialMigration()
        }
        (requireView().findViewById(R.id.tv_start_migration) as TextView).setOnClickListener {
            startMigration()
        }
    }

    //人工迁移
    fun artificialMigration() {
        // Shown before the post and dismissed in both callbacks, so either outcome closes it.
        mActivity.showLoading()
        SuperRequest.post()
            .setUrl(JCHttpConfig.ROOT_URL + "/mobile/v30/folder/submitUpgradeRequest")
            .request(object : SimpleHttpResultCallBack<String>() {

                override fun onResult(t: String) {
                    mActivity.dismissLoading()
                    // The response can arrive after the fragment's view is destroyed, and showUi
                    // calls requireView, which throws when there is no view. The null check avoids
                    // that.
                    if (this@DataMigrationFragment.view != null) showUi("2")
                }

                override fun onError(code: String, msg: String) {
                    mActivity.dismissLoading()
                    // The screen is left in its current state, so the user can press the button
                    // again to retry.
                    ToastUtils.showToast(msg)
                }
            })

    }

    //开始迁移
    fun startMigration() {
        mActivity.showLoading()
        // Posts with no parameters and handles the result exactly like artificialMigration.
        SuperRequest.post()
            .setUrl(JCHttpConfig.ROOT_URL + "/mobile/v30/folder/templateUpgrade")
            .request(object : SimpleHttpResultCallBack<String>() {

                override fun onResult(t: String) {
                    mActivity.dismissLoading()
                    if (this@DataMigrationFragment.view != null) showUi("2")
                }

                override fun onError(code: String, msg: String) {
                    mActivity.dismissLoading()
                    ToastUtils.showToast(msg)
                }
            })
    }
}
