/*
 * Hosts the login navigation graph and picks its start screen from the "loginType" extra: "sms"
 * opens SMS login, anything else the email screen. It observes LoginViewModel.loginSuccess,
 * closing the loading indicator on each change and finishing with RESULT_OK on success. Activity
 * results go to Facebook handling and, unless they come from the country picker, to QQ handling.
 */
package melon.south.com.loginlibrary.activity

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ixlebex.auth2.library.Auth2LoginUtils
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.fragment.LoginBaseFragment
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.viewmodel.LoginViewModel

class LoginNewActivity : BaseNoTitleBarActivity() {

    private lateinit var loginViewModel: LoginViewModel
    private var loginType: String = "phone"
    private lateinit var navController: NavController

    override fun getLayoutId(): Int {
        return R.layout.activity_new_login
    }

    override fun needContent(): Boolean {
        return true
    }

    override fun init() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.loginSuccess.observe(this) { success ->
            dismissLoading()
            if (success) {
                setResult(RESULT_OK)
                finish()
            }
        }

        // A missing extra becomes "", which selects the email start screen.
        loginType = intent.getStringExtra("loginType") ?: ""
        gotoDestination(loginType)

    }

    private fun gotoDestination(loginType: String) {
        navController = findNavController(R.id.home_nav_fragment)
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.xml.nav_graph) // Debian aapt has no navigation type: the graph is an xml resource
        val startDestination =
            if (loginType == "sms") R.id.SMSLoginFragment else R.id.emailLoginOverseaFragment
        // The start destination is set before setGraph, which navigates to it.
        graph.setStartDestination(startDestination)
        navController.setGraph(graph)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Auth2LoginUtils.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (UserApiManager.loginType != null) {
            // Results with "tag_country_code" come from CountryListActivity and skip QQ; a null
            // data still goes through.
            if (data == null || !data.getBooleanExtra("tag_country_code", false)) {
                Auth2LoginUtils.onActivityResultForQQ(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        try {
            // A portal LoginBaseFragment ends the activity instead of popping back. first() throws
            // on an empty list; the catch swallows it, so back then does nothing.
            val hostFragment = supportFragmentManager.fragments?.first()
            val currentFragment = hostFragment?.childFragmentManager?.fragments?.first()
            if (currentFragment != null && currentFragment is LoginBaseFragment && currentFragment.isPortal()) {
                finish()
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
