/*
 * Sets up app-wide services when the process starts, tracks activity lifecycle, watches the
 * clipboard for template share codes and manages the UI language. init configures URLs, logging,
 * the HTTP client, refresh-layout defaults, the database session and language, then starts a
 * delayed background sync that onBackground repeats. Lifecycle callbacks keep a started-activity
 * counter and weak references to login-package activities, which are finished when a DrawActivity
 * starts. On most resumes, text between two ⊙ marks on the clipboard goes to shareDecode; a valid
 * server reply opens showShareDialog, which routes to a template detail screen. Language is chosen
 * in initLanguage, fetched or read from cache by getLanguageOnline, and applied to the context by
 * onLanguageChange and attachBaseContext.
 */
package melon.south.com.baselibrary.base

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.google.gson.Gson
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsForRecommActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.obvavo.watermelon.base.SuperApplication
import com.obvavo.watermelon.request.HttpRequestHelper
import com.obvavo.watermelon.util.LogUtils
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.obvavo.watermelon.util.SuperUtils
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.intercepter.TimeoutInterceptor
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.local.util.LanguageCacheUtils
import melon.south.com.baselibrary.local.util.LanguageLocalUtils
import melon.south.com.baselibrary.local.util.PrintDataLocalUtils
import melon.south.com.baselibrary.local.util.TemplateUsedRecordUtils
import melon.south.com.baselibrary.module.ShareModule
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.AppLanguageUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastInstance
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.CustomRefreshFooter
import melon.south.com.baselibrary.view.CustomRefreshHeader
import org.greenrobot.eventbus.EventBus
import unnamed.JCApiManager
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * As a TextHookUtil.TextChangeListener it is registered in init, but its languageUpdate callback
 * is empty.
 */
open class JCPrintApplication : SuperApplication(), TextHookUtil.TextChangeListener {

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it counts activities that are
     * started and not yet stopped. The JvmName rename keeps the generated property getter from
     * clashing on the JVM with the explicit getActivityCount below.
     */
    @get:JvmName("activityCountValue")
    var activityCount = 0

    fun getActivityCount(): Int = activityCount

    /**
     * Holds only activities whose class is in the login package, added in onActivityCreated and
     * removed in onActivityDestroyed. Weak references keep the list from holding finished
     * activities in memory.
     */
    private val activityWeakReferences = ArrayList<WeakReference<Activity>>()

    override fun init() {
        JCHttpConfig.initUrl(LaboratoryActivity.getEnvironment(), LaboratoryActivity.getCustomRootUrl())
        initLog(LaboratoryActivity.getAPPLogSwitch())
        SuperUtils.setSuperContext(this)
        TextHookUtil.getInstance().registerContextChange(this)
        // Runs after JCHttpConfig.initUrl, so the ROOT_URL it reads is the one set up for the
        // current environment.
        HttpRequestHelper.setBaseUrl(JCHttpConfig.ROOT_URL)
        LoginDataEnum.login(null)
        NetworkUtils.initNetWorkListener(this)
        initOkGo()
        initPtr()

        // The flag is cleared while the session is opened and set again afterwards. A
        // NullPointerException from getSession is only logged, so the flag ends up true either
        // way.
        AppDataUtil.setDbInit(false)
        try {
            DaoFactory.getSession()
            LogUtils.e("getSession Success")
        } catch (e: NullPointerException) {
            LogUtils.e("getSession NullPointerException")
        }
        AppDataUtil.setDbInit(true)

        // Runs on the IO dispatcher in a scope tied to the process, not to any activity. Crash
        // reporting starts first; the three sync calls wait 2000 ms behind it and match the ones
        // onBackground makes.
        GlobalScope.launch(Dispatchers.IO) {
            initThirdPlatAsync()
            delay(2000)
            //在工作线程执行数据同步操作
            StatisticsUtil.syncEventData()
            TemplateUsedRecordUtils.postTemplateUsedRecord()
            PrintDataLocalUtils.syncData()
        }
        // The language is picked first and the app locale is applied to resources after it.
        initLanguage()
        onLanguageChange()
    }

    /**
     * Every SmartRefreshLayout created after this call gets these header and footer views unless
     * it sets its own.
     */
    private fun initPtr() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            CustomRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            CustomRefreshFooter(context)
        }
    }

    private fun initOkGo() {
        //添加超时拦截器
        DokitOkGo.addInterceptor(TimeoutInterceptor())
        // The timeout interceptor is added before the singleton is fetched.
        DokitOkGo.getInstance()//获取OkGo单例对象
    }

    private fun initThirdPlatAsync() {
        // The third argument turns the crash reporter's debug mode off.
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", false)
    }

    /**
     * Chooses the UI language and loads its strings, and adds the is_traditional request parameter
     * ("1" when isChTw is true, otherwise "0"). If a language was saved, stored content is
     * applied, or the pack is fetched when none was stored. Otherwise the device language code is
     * used: cached strings are shown at once and still refreshed online. With no cache, the local
     * module list decides.
     */
    private fun initLanguage() {
        if (LanguageSPHelper.hasSetLanguage()) {
            TextHookUtil.getInstance().languageName = LanguageSPHelper.getLastLanguageCode()
            HttpRequestHelper.addParameter("is_traditional",
                if (!TextHookUtil.getInstance().isChTw) "0" else "1")
            val result = LanguageSPHelper.getLastLanguageContent()
            if (result != null) {
                TextHookUtil.getInstance().setLanguageAndPost(result)
            }else{
                getLanguageOnline(TextHookUtil.getInstance().languageName)
            }
        } else {
            TextHookUtil.getInstance().languageName = TextHookUtil.getInstance().languageCode
            HttpRequestHelper.addParameter("is_traditional",
                if (!TextHookUtil.getInstance().isChTw) "0" else "1")
            val result = LanguageCacheUtils.checkHasLanguageCache()
            if (result != null) {
                LogUtils.e("=======", "languageName=" + TextHookUtil.getInstance().languageName)
                TextHookUtil.getInstance().setLanguageAndPost(result)
                getLanguageOnline(TextHookUtil.getInstance().languageName)
            } else {
                // The local list arrives in a callback. A code found in it is fetched online. A
                // code not in the list falls back to "en" loaded from cache. An empty list only
                // shows a toast keyed by a string code.
                LanguageLocalUtils.getModule {
                    if (it.isNotEmpty()) {
                        val result =
                            it.firstOrNull { it.code == TextHookUtil.getInstance().languageName }
                        if (result != null) {
                            TextHookUtil.getInstance().languageName = result.code
                            getLanguageOnline(TextHookUtil.getInstance().languageName)
                        } else {
                            TextHookUtil.getInstance().languageName = "en"
                            LanguageCacheUtils.loadCacheData("en")
                            TextHookUtil.getInstance().postChange()
                        }
                    } else {
                        ToastInstance.INSTANCE.showToast("app01160")
                    }
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        logI("启动", activity!!.javaClass.simpleName + "启动")
        // Only activities whose class name starts with the login package prefix are kept for later
        // finishing.
        val className = activity.componentName.className
        if (className.startsWith("melon.south.com.loginlibrary.activity")) {
            activityWeakReferences.add(WeakReference(activity))
        }
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity == null) return
        //启动页和广告页不检查剪切板
        if (activity.javaClass.simpleName != "LaunchActivity" && activity.javaClass.simpleName != "AdActivity") {
            // The clipboard is read inside a task posted to the decor view, so it runs on the main
            // thread after this resume callback returns.
            activity.window?.decorView?.post {
                val cm = this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    ?: return@post
                try {
                    val clipData = cm.primaryClip ?: return@post
                    if (clipData.itemCount > 0) {
                        // Returns early when the first item is null, has no text or has empty
                        // text. Only item 0 is ever examined.
                        if (clipData.getItemAt(0) == null || clipData.getItemAt(0).text == null || TextUtils.isEmpty(
                                clipData.getItemAt(0).text.toString())
                        ) {
                            return@post
                        }
                        val text = clipData.getItemAt(0).text.toString()
                        // Example: for "abc⊙XYZ⊙def", firstIndex is 3 and endIndex is 7, and
                        // substring(4, 7) gives "XYZ". With a single ⊙ the two indices are equal
                        // and nothing is decoded.
                        val firstIndex = text.indexOf("⊙")
                        val endIndex = text.lastIndexOf("⊙")
                        if (firstIndex != -1 && firstIndex != endIndex) {
                            // Compared with the code stored under "share_" plus the current user
                            // id. A match skips the server call.
                            val shareCodeOld =
                                PreferencesUtils.getString("share_" + LoginDataEnum.id, "")
                            var shareCode = text.substring(firstIndex + 1, endIndex)
                            if (shareCodeOld == shareCode) {
                                return@post
                            }
                            shareCode = text.substring(firstIndex + 1, endIndex)
                            shareDecode(shareCode, activity)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Paired with the increment in onActivityStarted.
     */
    override fun onActivityStopped(activity: Activity?) {
        activityCount--
        super.onActivityStopped(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (activity is DrawActivity) {
            for (weakReference in activityWeakReferences) {
                val activity = weakReference.get()
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
        super.onActivityStarted(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Removes only the first entry whose referent equals the destroyed activity. Entries whose
        // referent is already cleared are left in the list.
        super.onActivityDestroyed(activity)
        var findId: WeakReference<Activity>? = null
        for (activityWeakReference in activityWeakReferences) {
            if (activityWeakReference.get() == activity) {
                findId = activityWeakReference
                break
            }
        }
        findId?.let {
            activityWeakReferences.remove(it)
        }
    }

    private fun shareDecode(shareCode: String, activity: Activity) {
        // Offline, a toast is shown and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }
        DokitOkGo.post<ShareModule>(JCApi.SHARE_DECODE).params("shareCode", shareCode).execute(
            object : JsonCallback<ShareModule>() {
                override fun onSuccess(response: Response<ShareModule>) {
                    try {
                        // The clipboard is cleared before the body is checked, so the same text is
                        // not decoded again on the next resume, even when the reply is empty.
                        val cm =
                            this@JCPrintApplication.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.primaryClip = ClipData.newPlainText("lable", "")
                        if (response.body() == null) {
                            ToastUtils.showToast("app01160")
                            return
                        }
                        val module = response.body()
                        // An empty body and a body without an id show different toast keys. Only a
                        // module with a non-empty id reaches the dialog.
                        if (module == null || module.id.isNullOrEmpty()) {
                            ToastUtils.showToast("app01212")
                            return
                        }
                        showShareDialog(module, activity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(response: Response<ShareModule>) {
                    try {
                        // Shows the server message, or the fallback key when it is null. When
                        // errorCode is 0 the clipboard is left as it is; any other code clears it.
                        ToastUtils.showToast(response.errorMessage() ?: "app01160")
                        if (response.errorCode() == 0) {
                            return
                        }
                        val cm =
                            this@JCPrintApplication.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.primaryClip = ClipData.newPlainText("lable", "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun showShareDialog(module: ShareModule, activity: Activity) {
        // The dialog takes 70% of the screen width; on a 1080 px screen that is (1080 *
        // 0.7).toInt() = 756 px.
        val dialogWidth = (AppUtils.getScreenWidth() * 0.7).toInt()
        val dialog = SuperDialog.newBuilder(activity)
            .setLayout(R.layout.dialog_share_decode_template)
            .setWidth(dialogWidth)
            .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f).build()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Only the close icon or the open button dismisses it, since outside touches are turned
        // off and the background is transparent.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        (dialog.findViewById<View>(R.id.tv_share_message) as TextView).text =
            module.name + "(" + module.width.toString() + "*" + module.height.toString() + ")"
        dialog.findViewById<View>(R.id.iv_share_close).setOnClickListener { dialog.dismiss() }
        ImageLoader.showImage(this, module.thumb,
            dialog.findViewById<android.widget.ImageView>(R.id.iv_template_bg), phResId = R.drawable.ic_pic_loading)
        dialog.findViewById<View>(R.id.tv_share_open).setOnClickListener {
            // templateType 1 opens the recommended-template detail, with isTemplateLabel true when
            // template_class is 0. The whole module is also posted as JSON in a sticky event, so a
            // subscriber that registers after the screen opens still gets it.
            if (module.templateType == 1) {
                //跳转推荐模板详情
                LeMessageManager.getInstance()
                    .dispatchMessage(LeMessage(1,
                        TemplateDetailsForRecommActivityConfig(
                            activity).apply {
                            intent.putExtra("templateId", module.id)
                                .putExtra("isTemplateLabel",
                                    module.template_class == 0)
                                .putExtra("is_share", true)
                                .putExtra("pageSource", "")
                        }))
                //缓存模板JSON
                EventBus.getDefault().postSticky(LargeTemplateSendEvent(
                    "tag_template_detail_recomm_data", Gson().toJson(module)))
            } else {
                // Every other templateType opens the standard detail with comeFrom -11, the
                // module's lang and the share flag. Both branches are sent as message type 1 and
                // dismiss the dialog afterwards.
                LeMessageManager.getInstance()
                    .dispatchMessage(LeMessage(1,
                        TemplateDetailsActivityConfig(activity).apply {
                            intent.putExtra("templateId", module.id)
                            intent.putExtra("comeFrom", -11)
                            intent.putExtra("lang", module.lang)
                            intent.putExtra("is_share", true)
                            intent.putExtra("isTemplateLabel",
                                module.templateType != 1)
                        }))
            }
            dialog.dismiss()
        }
    }

    /**
     * Empty body: language changes seen through this listener are ignored here.
     */
    override fun languageUpdate() {
    }

    /**
     * 在线获取语言包
     */
    private fun getLanguageOnline(languageCode: String) {
        // Each path ends with postChange. Offline, cached data for the code is loaded. Online, a
        // successful body is processed and cached. On an error a toast is shown and the cache is
        // used.
        if (!NetworkUtils.isConnected()) {
            LanguageCacheUtils.loadCacheData(languageCode)
            TextHookUtil.getInstance().postChange()
            return
        }
        JCApiManager.getAppLanguage(languageCode,
            object : JCTResponseListener<String> {
                override fun onSuccess(body: String) {
                    LanguageCacheUtils.processOnlineData(languageCode, body)
                    TextHookUtil.getInstance().postChange()
                }

                override fun onError(message: String) {
                    ToastInstance.INSTANCE.showToast("app01160")
                    LanguageCacheUtils.loadCacheData(languageCode)
                    TextHookUtil.getInstance().postChange()
                }
            })
    }

    private fun onLanguageChange() {
        // Maps the hook's locale language to a supported language before changing the app's
        // resources. An unsupported code goes through getSupportLanguage rather than being applied
        // directly.
        val locale = TextHookUtil.getInstance().locale
        val support = AppLanguageUtils.getSupportLanguage(locale.language)
        AppLanguageUtils.changeAppLanguage(this, support)
    }

    override fun attachBaseContext(base: Context) {
        // attachBaseContext runs before onCreate and so before init, which means the locale read
        // here comes before initLanguage has made its choice.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base,
            TextHookUtil.getInstance().locale.toString()))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // From API 24 (N) the first entry of the locale list is used; older versions read the
        // single locale field.
        val locale: Locale? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newConfig.locales[0]
            } else {
                newConfig.locale
            }
        locale?.let {
            TextHookUtil.getInstance().refreshSystemLocale(it)
        }
        // Runs even when no locale was found, reapplying the language the hook currently holds.
        onLanguageChange()
    }

    override fun onBackground() {
        super.onBackground()
        // Runs the same three syncs as init, on the calling thread and with no delay.
        StatisticsUtil.syncEventData()
        TemplateUsedRecordUtils.postTemplateUsedRecord()
        PrintDataLocalUtils.syncData()
    }
}
