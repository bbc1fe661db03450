/*
 * Hosts a navigation graph for replacing or binding an account and picks its start page from the
 * intent's mode. init registers a LoginViewModel observer that sets RESULT_OK and finishes on
 * success. It then derives isBind from the mode and builds the graph with mode, account and
 * areaCode as start arguments. isBind must be set before gotoDestination runs, because it selects
 * the start destination.
 */
package melon.south.com.loginlibrary.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.viewmodel.LoginViewModel

/**
 * 帐号替换Activity
 * 绑定模式直接进入替换页面，其他模式先进入验证页面
 */
class AccountReplaceActivity : BaseNoTitleBarActivity() {

    var isBind = false

    private lateinit var loginViewModel: LoginViewModel

    override fun getLayoutId(): Int = R.layout.activity_replace_account
    override fun needContent(): Boolean = true

    override fun init() {
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        loginViewModel.loginSuccess.observe(this) {
            dismissLoading()
            if (it) {
                setResult(RESULT_OK)
                finish()
            }
        }
        // A missing mode extra defaults to the TYPE_REPLACE_PHONE ordinal, which is not a bind
        // type, so the verify page opens first.
        val type = intent.getIntExtra("mode", LoginActionType.TYPE_REPLACE_PHONE.ordinal)

        // Only the two bind types set this. For example, the TYPE_BIND_PHONE ordinal gives true
        // and any other ordinal gives false.
        isBind = type == LoginActionType.TYPE_BIND_EMAIL.ordinal || type == LoginActionType.TYPE_BIND_PHONE.ordinal

        gotoDestination(bundleOf(
            "mode" to type,
            "account" to intent.getStringExtra("account"),
            "areaCode" to intent.getStringExtra("areaCode")
        ))
    }

    private fun gotoDestination(bundle: Bundle) {
        val navCtr = findNavController(R.id.nav_fragment)
        val graph: NavGraph = navCtr.navInflater.inflate(R.xml.replace_account_nav_graph) // xml resource: Debian aapt has no navigation type

        graph.setStartDestination(if (isBind) R.id.replaceAccountFragment else R.id.verifyAccountFragment)
        // The bundle becomes the start destination's arguments, whichever fragment was chosen.
        navCtr.setGraph(graph, bundle)
    }
}
