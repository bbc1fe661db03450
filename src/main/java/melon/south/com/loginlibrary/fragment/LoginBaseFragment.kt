/*
 * Base for the login screens: once the view exists it fetches the LoginViewModel scoped to the
 * host activity, so every fragment under that activity reads and writes one shared instance.
 * Loading calls reach the host only when it is a BaseActivity and otherwise do nothing, and
 * several lifecycle callbacks log the concrete subclass name.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.loginlibrary.viewmodel.LoginViewModel

open class LoginBaseFragment : Fragment() {
    lateinit var loginViewModel: LoginViewModel
        protected set
    private var portal = false
    fun isPortal() = portal
    protected fun setPortal(portal: Boolean) { this.portal = portal }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned here rather than in onCreate, so loginViewModel must not be read before
        // onViewCreated runs; subclasses call super first for that reason.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    fun showLoading() {
        activity?.let {
            if (it is BaseActivity) {
                it.showLoading()
            }
        }
    }

    fun dismissLoading() {
        activity?.let {
            if (it is BaseActivity) {
                it.dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e(javaClass.simpleName + " onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.e(javaClass.simpleName + " onDetach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.e(javaClass.simpleName + " onDestroyView")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.e(javaClass.simpleName + " onStop")
    }
}
