/*
 * Android login screen that hosts a phone-code login fragment and a password login fragment in one
 * container and switches between them by showing one and hiding the other. init2 creates any
 * missing fragments and picks the starting one. A tab click calls switchLoginType, which clears
 * the other fragment's input, shows the chosen fragment and restyles the two tabs. The field
 * fragment tracks which fragment is visible so that showFragment knows what to hide.
 * onAttachFragment keeps instances the fragment manager re-attaches, but only if their field is
 * still null when they attach.
 */
package melon.south.com.loginlibrary.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import kotlinx.android.synthetic.main.activity_login.*
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.fragment.PasswordLoginFragment
import melon.south.com.loginlibrary.fragment.PhoneLoginFragment

/**
 * description: 登录界面
 *
 */
class LoginActivity : BaseNoTitleBarActivity() {

    var phoneNum = ""
    private var fragment: Fragment? = null
    /**
     * Type keys for switchLoginType, where any value other than code selects the password login.
     */
    private val password = 1
    private val code = 2
    private var phoneLoginFragment: PhoneLoginFragment? = null
    private var passwordLoginFragment: PasswordLoginFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun init2(savedInstanceState: Bundle?) {
        super.init2(savedInstanceState)
        initFragment()
        // On recreation the fragment manager restores the fragments itself, so only the current
        // fragment and the tab states are taken from the restored fragments.
        if (null == savedInstanceState) {
            showFragment(phoneLoginFragment!!)
            switchLoginType(code)
        } else if (passwordLoginFragment!!.isAdded && !passwordLoginFragment!!.isHidden) {
            fragment = passwordLoginFragment
            switchLoginType(password)
        } else {
            switchLoginType(code)
        }
    }

    override fun init() {

    }
    override fun initEvent() {
        hsv_header.setLeftClickListener {
            finish()
        }
        tv_code.setOnNotDoubleClickListener {
            switchLoginType(code)
        }
        tv_pw.setOnNotDoubleClickListener {
            switchLoginType(password)
        }
    }

    private fun initFragment() {
        if (phoneLoginFragment == null) {
            phoneLoginFragment = PhoneLoginFragment()
        }
        if (passwordLoginFragment == null) {
            passwordLoginFragment = PasswordLoginFragment()
        }
    }

    private fun showFragment(baseFragment: Fragment) {
        // Returning early avoids committing an empty transaction when the fragment is already
        // shown, for example when init2 shows the phone fragment and switchLoginType(code) asks
        // for it again.
        if (baseFragment == fragment) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added only once, and later switches just show or hide it, so its view
        // and input stay alive.
        if (!baseFragment.isAdded) {
            transaction.add(R.id.fl_login, baseFragment)
        }
        transaction.show(baseFragment)
        fragment?.let {
            transaction.hide(it)
        }
        transaction.commit()
        fragment = baseFragment
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (phoneLoginFragment == null && fragment is PhoneLoginFragment) {
            phoneLoginFragment = fragment
        }
        if (passwordLoginFragment == null && fragment is PasswordLoginFragment) {
            passwordLoginFragment = fragment
        }
    }

    /**
     * 切换登录方式
     */
    private fun switchLoginType(type: Int) {
        if (type == code) {
            passwordLoginFragment?.clear()
            showFragment(phoneLoginFragment!!)
            // The selected tab is disabled so it cannot be clicked again, and it is drawn at 18sp
            // bold while the other tab is 15sp regular.
            tv_code.isEnabled = false
            tv_code.textSize = 18f
            tv_code.paint.isFakeBoldText = true

            tv_pw.isEnabled = true
            tv_pw.textSize = 15f
            tv_pw.paint.isFakeBoldText = false
        } else {
            phoneLoginFragment?.clear()
            showFragment(passwordLoginFragment!!)
            tv_pw.isEnabled = false
            tv_pw.textSize = 18f
            tv_pw.paint.isFakeBoldText = true

            tv_code.isEnabled = true
            tv_code.textSize = 15f
            tv_code.paint.isFakeBoldText = false
        }

    }

}
