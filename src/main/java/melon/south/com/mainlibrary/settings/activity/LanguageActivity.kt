/*
 * Lists the app's languages and switches the interface language when one is tapped. `init` sets up
 * the RecyclerView and marks the current language, then `getLanguage` fills the list. A tap runs
 * `changeLanguage`, which either downloads the language pack or reads the cached one, then goes
 * through `processLanguageChange` and `reSetLanguageData`. `tips` is shared between these steps as
 * the loading text. The activity registers with `TextHookUtil` in `languageUpdate` and unregisters
 * in `onDestroy`.
 */
package melon.south.com.mainlibrary.settings.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connect.JCConnectionManager
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.pelvalor.languagelibrary.LanguageListResult
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.request.HttpRequestHelper
import com.obvavo.watermelon.util.SuperUtils
import kotlinx.android.synthetic.main.activity_language.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import melon.south.com.baselibrary.local.util.DevicesSeriesLocalUtils
import melon.south.com.baselibrary.local.util.LanguageCacheUtils
import melon.south.com.baselibrary.local.util.LanguageLocalUtils
import melon.south.com.baselibrary.util.AppLanguageUtils
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.mainlibrary.R
import unnamed.JCApiManager

class LanguageActivity : BaseActivity() {
    companion object {
        /**
         * Static entry point that starts this screen from any context.
         */
        fun startLanguageActivity(context: Context) {
            context.startActivity(Intent(context, LanguageActivity::class.java))
        }
    }

    /**
     * 适配器
     */
    private val adapter: MyAdapter by lazy { MyAdapter(null) }

    /**
     * 布局的id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }


    /**
     * Loading text shown during a switch; it is resolved again in both `init` and `languageUpdate`
     * so it follows the current language.
     */
    private var tips = ""
    private var lastLanguage = ""

    override fun languageUpdate() {
        Log.e("AppLanguageUtils", "LanguageActivity, " + "languageUpdate")
        // When offline, a configuration context is built with the hook's locale, so the title and
        // `tips` are looked up against that locale and not the activity's current resources.
        if (!NetworkUtils.isConnected()) {
            SuperUtils.updateContext(TextHookUtil.getInstance().locale)
            val resource = resources
            var configuration = resource.configuration
            configuration.setLocale(TextHookUtil.getInstance().locale)
            var languageContext = createConfigurationContext(configuration)
            AppLanguageUtils.changeAppLanguage(this, TextHookUtil.getInstance().locale.toString())
            if (mSuperTitleBar != null) {
                var tip = LanguageUtil.findLanguageString("app00337", languageContext, true)
                mSuperTitleBar?.text = tip
            }
            tips = LanguageUtil.findLanguageString("app00405", languageContext, true)
        } else {
            if (mSuperTitleBar != null) {
                // When online, the title gets the key string as is, and `tips` is resolved against
                // this activity.
                mSuperTitleBar?.text = "app00337"
            }
            tips = LanguageUtil.findLanguageString("app00405", this, true)
        }
        // Registers this activity for language change notifications; `onDestroy` undoes this.
        TextHookUtil.getInstance().registerContextChange(this)
    }

    override fun init() {
        if (mSuperTitleBar != null) {
            mSuperTitleBar?.text = "app00337"
        }
        tips = LanguageUtil.findLanguageString("app00405", this, true)
        //设置ui
        rv_la.layoutManager = LinearLayoutManager(this)
        // Traditional Chinese is stored as "zh-cn-t" instead of `languageName`, so the checkmark
        // comparison against list codes uses that value.
        if (TextHookUtil.getInstance().isChTw) {
            adapter.checkCode = "zh-cn-t"
            lastLanguage = "zh-cn-t"
        } else {
            adapter.checkCode = TextHookUtil.getInstance().languageName
            lastLanguage = TextHookUtil.getInstance().languageName
        }
        rv_la.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            //选中则不作处理
            if (adapter.data[position].code == adapter.checkCode) return@setOnItemClickListener
            // Tapping the language that is already checked returns early, so no reload or loading
            // dialog happens.
            changeLanguage(adapter.data[position])
        }
        // Runs after the adapter is attached, so the list it delivers goes into a bound
        // RecyclerView.
        getLanguage()
    }

    /**
     * Shows the loading dialog, then decides whether the stored language pack must be fetched
     * again.
     */
    private fun changeLanguage(newLanguage: LanguageListResult) {
        showLoadingWithText(tips)
        var needUpdate = true
        try {
            val languageResult = LanguageSPHelper.getLanguage(newLanguage.code)
            if (languageResult != null) {
                // A comparison result of zero or more between the stored version and the list's
                // version clears `needUpdate`, so the cached pack is used.
                if (StringUtil.compareVersionWithLS(languageResult.version, newLanguage.version) >= 0) {
                    needUpdate = false
                }
            }
        } catch (e: Exception) {
            // Any failure while reading the stored entry leaves `needUpdate` true, so a download
            // is attempted.
            e.printStackTrace()
        }
        // The code is saved as the chosen language before the download result is known.
        LanguageSPHelper.setLanguageSuccess(newLanguage.code)
        if (needUpdate) {
            JCApiManager.getAppLanguage(newLanguage.code, object : JCTResponseListener<String> {
                override fun onSuccess(body: String) {
                    LanguageCacheUtils.processOnlineData(newLanguage, body)
                    processLanguageChange(newLanguage)
                }

                override fun onError(message: String) {
                    // On a network error the cached data for the code is loaded instead, so the
                    // switch still goes ahead.
                    LanguageCacheUtils.loadCacheData(newLanguage.code)
                    processLanguageChange(newLanguage)
                }
            })
        } else {
            LanguageCacheUtils.loadCacheData(newLanguage.code)
            processLanguageChange(newLanguage)
        }
    }


    /**
     * Applies the chosen code, then reloads the device module and closes the loading dialog; every
     * branch of `changeLanguage` ends here.
     */
    private fun processLanguageChange(newLanguage: LanguageListResult) {
        val nativeCode = newLanguage.code
        reSetLanguageData(nativeCode)
        DaoFactory.getSession()
        DevicesLocalUtils.getModule(true) {

        }
        dismissLoading()
    }


    private fun getLanguage() {
        //加载语言列表
        showLoading()
        // Passes the connectivity state to the loader and receives the language list in the
        // callback.
        LanguageLocalUtils.getModule(NetworkUtils.isConnected()) {
            if (it.isNotEmpty()) {
                rv_la.visible()
                val languages = ArrayList(it)
                // If the checked code is not in the list, the first entry becomes checked; for
                // example, checkCode "xx" with codes [en, de] becomes "en".
                var isQuNew = true
                languages.forEach { item ->
                    if (item.code == adapter.checkCode
                    ) {
                        isQuNew = false
                        return@forEach
                    }
                }
                if (isQuNew) {
                    adapter.checkCode = languages[0].code
                }
                adapter.setNewData(languages)
                // Persists the list that was just shown.
                LanguageSPHelper.saveLanguageList(languages)
            }
            // The dialog is dismissed on the UI thread whether the list is empty or not.
            runOnUiThread {
                dismissLoading()
            }
        }
    }

    /**
     * Updates the checkmark, the hook's language and the `is_traditional` request parameter, which
     * is "1" only for traditional Chinese.
     */
    private fun reSetLanguageData(languageCode: String) {
        adapter.checkCode = languageCode
        adapter.notifyDataSetChanged()
        TextHookUtil.getInstance().languageName = languageCode
        HttpRequestHelper.addParameter("is_traditional", if (TextHookUtil.getInstance().isChTw) "1" else "0")
        GlobalScope.launch(Dispatchers.IO) {
            // After a 100 ms delay the series module is updated on the main thread; a true result
            // closes the current connection and clears auto-connect.
            delay(100)
            withContext(Dispatchers.Main) {
                DevicesSeriesLocalUtils.setCurrentSeriesModuleByLanguage {
                    if (it) {
                        JCConnectionManager.getInstance().closeConnectAndClearAutoConnect()
                    }
                }
            }
        }
        // Notifies registered listeners that the language changed.
        TextHookUtil.getInstance().postChange()
    }

    /**
     * Renders each language row; `checkCode` decides which row shows the `iv_down` mark.
     */
    class MyAdapter(items: ArrayList<LanguageListResult>?) :
        BaseQuickAdapter<LanguageListResult, BaseViewHolder>(R.layout.adapter_language, items) {
        var checkCode: String? = ""

        override fun convert(helper: BaseViewHolder, item: LanguageListResult?) {
            if (checkCode == null && helper.adapterPosition == 0) {
                helper.setVisible(R.id.iv_down, true)
            }

            if (checkCode == item?.code) {
                helper.setVisible(R.id.iv_down, true)
            } else {
                helper.setVisible(R.id.iv_down, false)
            }
            helper.setText(R.id.tv_text, StringUtil.trimDeepBlank(item?.name))
            // The divider is hidden only on the last row.
            helper.setVisible(R.id.v_divide, helper.adapterPosition != data.size - 1)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with `registerContextChange` in `languageUpdate`, so the destroyed activity no
        // longer receives change notifications.
        TextHookUtil.getInstance().unregisterChange(this)
    }

}
