/*
 * Shows the social account bind screen. It reads a JSON bind request from the launching intent,
 * parses it and hands it to BindViewModel, then closes once loginSuccess reports true. onCreate
 * sets the content from a view-binding inflation, while init, an override of the base activity,
 * wires the view model.
 */
package melon.south.com.loginlibrary.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.ixlebex.utiliylibray.util.json2Any
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.databinding.ActivityAccountBindBinding
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.viewmodel.BindViewModel

class AccountBindActivity : BaseNoTitleBarActivity() {

    private lateinit var bindViewModule : BindViewModel

    override fun needContent(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_account_bind

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAccountBindBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun init() {

        val bindParamJson = intent.getStringExtra("bindParamJson")

        bindViewModule = ViewModelProvider(this)[BindViewModel::class.java]

        // The intent extra may be absent, so the parse can give null. The fallback below then
        // supplies a default SocialBindRequestParam, so setBindInfo always receives a value.
        val bindParam = bindParamJson.json2Any(SocialBindRequestParam::class.java)

        bindViewModule.setBindInfo(bindParam ?: SocialBindRequestParam())
        // The loading indicator is dismissed on every emission. The screen closes only on true, so
        // a false result leaves the user on this page.
        bindViewModule.loginSuccess.observe(this) {
            dismissLoading()
            if (it) {
                finish()
            }
        }
    }
}
