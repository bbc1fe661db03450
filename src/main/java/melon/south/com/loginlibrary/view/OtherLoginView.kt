/*
 * Shows a horizontal row of third-party login choices and routes the user's pick. The caller
 * passes a starting list to setData. setData appends WeChat, QQ and Facebook entries for apps
 * found installed, marks the last used type from preferences, and submits the list to the adapter.
 * Taps come back from the adapter into loginTypeChecked. MORE navigates to thirdDialogResId inside
 * the host activity's nav fragment, and any other type goes to the listener set with
 * setTypeCheckedListener.
 */
package melon.south.com.loginlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlebex.utiliylibray.util.PreferencesUtils
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.activity.LoginNewActivity
import melon.south.com.loginlibrary.adapter.LoginTypeAdapter
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.ViewOtherLoginBinding

class OtherLoginView : ConstraintLayout {
    /**
     * The adapter's click callback calls loginTypeChecked directly, so every tap on a row ends up
     * there.
     */
    private val adapter = LoginTypeAdapter(false) { type -> loginTypeChecked(type) }

    private lateinit var binding: ViewOtherLoginBinding

    private var typeCheckedListener: ((LoginType) -> Unit)? = null
    fun setTypeCheckedListener(listener: (LoginType) -> Unit) { typeCheckedListener = listener }
    /**
     * Navigation destination for the MORE entry. The default -1 fails the > 0 check, so MORE does
     * nothing until a positive id is set.
     */
    var thirdDialogResId:Int = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_other_login, this, true)
        binding = ViewOtherLoginBinding.bind(this)
        // The cast below expects the layout to give rvLogin a LinearLayoutManager; only its
        // orientation is changed here.
        binding.rvLogin.adapter = adapter
        (binding.rvLogin.layoutManager as LinearLayoutManager).orientation =
            LinearLayoutManager.HORIZONTAL
    }

    /**
     * The caller's list is appended to, not copied, so its own entries stay first and installed
     * apps follow in WeChat, QQ, Facebook order. Nothing removes duplicates, and an empty string
     * is passed as the last type when none was saved.
     */
    fun setData(datas: ArrayList<LoginType>) {
        setLastLoginType(PreferencesUtils.getString("last_login_type", ""))
        datas.addAll(getInstallList())
        adapter.submitList(datas)
    }

    private fun setLastLoginType(lastLoginType: String) {
        adapter.setLastType(lastLoginType)
    }

    private fun getInstallList(): ArrayList<LoginType> {
        val installedTypes = ArrayList<LoginType>()
        if (OtherAppUtil.isWXInstalled(context)) {
            installedTypes.add(LoginType.WECHAT)
        }
        if (OtherAppUtil.isQQInstalled(context)) {
            installedTypes.add(LoginType.QQ)
        }
        if (OtherAppUtil.isFacebookInstalled(context)) {
            installedTypes.add(LoginType.FACEBOOK)
        }
        return installedTypes
    }

    internal fun loginTypeChecked(type: LoginType) {
        when (type) {
            LoginType.MORE -> {
                // Expects the host activity to hold a fragment with id home_nav_fragment whose nav
                // controller knows thirdDialogResId.
                if (context is LoginNewActivity&&thirdDialogResId>0) {
                    ((context as LoginNewActivity).supportFragmentManager.findFragmentById(R.id.home_nav_fragment))!!.findNavController()
                        .navigate(thirdDialogResId)
                }
            }
            else -> {
                // With no listener set, the tap is dropped.
                typeCheckedListener?.let { it(type) }
            }
        }
    }
}
