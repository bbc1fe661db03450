/*
 * Shows a goods record behind a scanned bar code and offers three ways on: open the example
 * template, choose an industry template, or scan again to load a cloud template. init reads the
 * code and TemplateExampleModule from the launching intent. initEvent first renders that module,
 * then refreshes it from the server's goods info when a code exists. All rendering goes through
 * reInitText, which also replaces the module held in mTemplateExampleModule. The activity
 * registers on the event bus in init and unregisters in onDestroy or when a
 * FinishTemplateIndustryEvent arrives.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.cardview.widget.CardView
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.cloudprint.scan.IxlebexConstant
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.eventbus.FinishTemplateIndustryEvent
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemplateScanResultActivity : BaseActivity() {
    /**
     * Scanned code from the intent, or an empty string when the extra is absent; reInitText uses
     * it when the module has no code.
     */
    private lateinit var mOneCode: String

    /**
     * Goods record being shown; reInitText replaces it each time the screen is rendered.
     */
    private lateinit var mTemplateExampleModule: TemplateExampleModule

    override fun getLayoutId(): Int {
        return R.layout.activity_template_scan_result
    }

    override fun init() {
        EventBusUtils.register(this)
        mOneCode = intent?.getStringExtra(TEMPLATE_ONE_CODE) ?: ""
        // The cast expects the TEMPLATE_EXAMPLE_MODULE extra to hold a TemplateExampleModule.
        mTemplateExampleModule =
            intent?.getSerializableExtra(TEMPLATE_EXAMPLE_MODULE) as TemplateExampleModule
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<CardView>(R.id.cv_scan_temple).setOnClickListener {
            TemplateExampleActivity.startActivity(mActivity, mTemplateExampleModule, true)
        }
        // The industry picker gets the current module, which may already hold server data loaded
        // below.
        findViewById<LanguageTextView?>(R.id.selectTemplateTv)?.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_goods_choose_template", true)
            TemplateIndustryActivity.startTemplateIndustryActivity(mActivity, mOneCode, mTemplateExampleModule)
        }
        findViewById<LanguageTextView?>(R.id.getTemplateTv)?.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_goods_scan_template", true)
            getTemplateByScanCode()
        }
        // Renders the intent's module at once so the screen is filled before the server lookup
        // answers.
        reInitText(mTemplateExampleModule, mOneCode)
        // With an empty code there is nothing to look up, so the intent's data stays on screen.
        if(!TextUtils.isEmpty(mOneCode)) {
            TemplateSyncLocalUtils.getGoodsInfoByScanCode(mOneCode) { isSuccess, res, errorMsg ->
                if (isSuccess && res != null) {
                    res.goods_info?.run {
                        // The server's goods_info replaces the shown module, and the scanned code
                        // fills it in if that record has no code.
                        reInitText(this@run, this@TemplateScanResultActivity.mOneCode)
                    }
                }
            }
        }
    }

    //扫码后根据条码获取云端模板
    private fun getTemplateByScanCode() {
        // Shows a toast and stops when offline, so the scanner never opens.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }
        // The scanner is started through the message manager as an activity for result, and its
        // answer comes back in the callback below.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(
            1, SearchScanActivityConfig(this).apply {
                setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                intent.putExtra("scan_create", true)
                intent.putExtra(IxlebexConstant.TAG_CONTENT, "app00355")
                intent.putExtra(IxlebexConstant.TAG_TITLE, "app00262")
                // Request code 222 matches the scanner's result to this callback.
                setRequestCode(222) { resultCode, data ->
                    //处理扫码返回的结果
                    if (resultCode != Activity.RESULT_OK) return@setRequestCode
                    val one_code = data?.extras?.getString("RESULT_QRCODE_STRING")
                    if (!one_code.isNullOrEmpty()) {
                        // The loading dialog is closed first thing in the callback, whatever the
                        // result.
                        showLoading()
                        TemplateSyncLocalUtils.getCloudTemplateByScanCode(one_code, true){ isSuccess: Boolean, module: TemplateModule?, msg: String? ->
                            dismissLoading()
                            if (isSuccess) {
                                // A success without a module closes the loading dialog and does
                                // nothing else.
                                module ?: return@getCloudTemplateByScanCode

                                val data = IxlebexDrawData()
                                data.ixlebexTemplate = module.toTemplateModuleLocal()
                                // The new cloud template is paired with the text map of the goods
                                // shown here, so the drawing screen opens with this product's
                                // data.
                                data.ixlebexGoodsInfo = mTemplateExampleModule.textMap

                                SyncTemplatePresenter.startIxlebexDrawActivity(this@TemplateScanResultActivity, data, true)
                            } else if (!msg.isNullOrEmpty()) {
                                ToastUtils.showToast(msg!!)
                            }
                        }
                    } else {
                        // Shows this toast when the scanner returns OK but no code string.
                        ToastUtils.showToast("app01197")
                    }
                }
            }
        ))
    }

    private fun reInitText(templateExampleModule: TemplateExampleModule, oneCode: String) {
        // Keeps the module's own code unless it is null, empty or only blanks. For example, " " is
        // replaced by oneCode "123", while "456" stays.
        if(!TextUtils.isEmpty(templateExampleModule.one_code)){
            val moduleOneCode = templateExampleModule.one_code ?: ""
            if(moduleOneCode.trim() == ""){
                templateExampleModule.one_code = oneCode
            }
        }else{
            templateExampleModule.one_code = oneCode
        }
        // From here on the passed module is the current one, used by the click handlers.
        mTemplateExampleModule = templateExampleModule
        findViewById<LanguageTextView>(R.id.tv_scan_one_code).text = mTemplateExampleModule!!.one_code
        findViewById<LanguageTextView>(R.id.tv_scan_name).text = mTemplateExampleModule!!.goods_name
        findViewById<LanguageTextView>(R.id.tv_scan_area).text = mTemplateExampleModule!!.origin
        findViewById<LanguageTextView>(R.id.tv_scan_danwei).text = mTemplateExampleModule!!.unit
        findViewById<LanguageTextView>(R.id.tv_scan_price).text = mTemplateExampleModule!!.retail_price
        findViewById<LanguageTextView>(R.id.tv_scan_price_2).text = mTemplateExampleModule!!.rush_price
        findViewById<LanguageTextView>(R.id.tv_scan_guige).text = mTemplateExampleModule!!.norm
        findViewById<LanguageTextView>(R.id.tv_level).text = mTemplateExampleModule!!.level
        findViewById<LanguageTextView>(R.id.tv_officer).text = mTemplateExampleModule!!.price_officer
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTemplateIndustryEvent(event: FinishTemplateIndustryEvent) {
        // Unregisters before going back, so no further events reach the activity while it closes.
        EventBusUtils.unregister(this)
        onBackPressed()
    }

    companion object {
        val TEMPLATE_ONE_CODE: String = "one_code"

        val TEMPLATE_EXAMPLE_MODULE: String = "template_example_module"

        /**
         * Sends only the code, while init reads the module extra as well.
         */
        fun startActivity(context: Context, oneCode: String) {
            val intent = Intent(context, TemplateScanResultActivity::class.java)
            intent.putExtra(TEMPLATE_ONE_CODE, oneCode)
            context.startActivity(intent)
        }

        /**
         * Sends both extras that init reads.
         */
        fun startActivity(context: Context, oneCode: String, templateExampleModule: TemplateExampleModule) {
            val intent = Intent(context, TemplateScanResultActivity::class.java)
            intent.putExtra(TEMPLATE_ONE_CODE, oneCode)
            intent.putExtra(TEMPLATE_EXAMPLE_MODULE, templateExampleModule)
            context.startActivity(intent)
        }
    }

    /**
     * The title is returned as a key string, in the same form as the toast keys above.
     */
    override fun getTitleBarText() = "app01050"
}
