/*
 * Fragment base that inflates a subclass layout, then runs init and initEvent once the view
 * exists, with isInit telling whether the view is set up. onCreateView2 sees the view before
 * onViewCreated, and onDestroyView resets isInit and clears XPermissionUtils. Login changes arrive
 * through loginStatusChange and are forwarded to onLoginStatusChange.
 */
package melon.south.com.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.baselibrary.user.LoginDataEnum

/**
 * ViewPager对应Fragment基类
 */

abstract class BasePagerFragment : Fragment(), LoginDataEnum.LoginStatusChangeListener {
    var isInit = false
    var TAG: String

    abstract fun getLayoutId(): Int

    abstract fun init(view: View)

    open fun getFragmentTag() = "BasePagerFragment"

    open fun initEvent(view: View) {

    }

    open fun onCreateView2(view: View) {

    }


    open fun onLoginStatusChange() {

    }

    open fun onNetChange() {

    }

    open fun changeDeviceConnectStatus(isConnect: Boolean) {

    }

    init {
        // getFragmentTag is open and called from the constructor, so an override runs before the
        // subclass's own fields are initialised and should return a constant.
        TAG = getFragmentTag()
    }


    override fun loginStatusChange(isLogin: Boolean) {
        onLoginStatusChange()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(getLayoutId(), container, false).also {
            onCreateView2(it)
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        initEvent(view)
        isInit = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInit = false
        XPermissionUtils.clear()
    }


}
