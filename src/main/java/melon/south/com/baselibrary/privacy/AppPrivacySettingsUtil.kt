/*
 * Runs the first-launch privacy consent flow, opens the privacy and user agreement pages, turns
 * substrings into clickable spans, and shows a logout confirmation whose confirm button unlocks
 * after a countdown. isPrivacySettings reads a boolean preference that defaults to true. While it
 * is true, it sets up the saved language and shows AppPrivacySettingsDlg; the dialog's agree
 * callback stores false and the disagree callback ends the process. Once the flag is false,
 * isPrivacySettings calls reInitUi straight away. The logout dialog and one lazily built
 * CountDownTimer share the confirmTv field, so the timer updates the confirm button found by the
 * latest showAppLogoutDlg call.
 */
package melon.south.com.baselibrary.privacy

import android.app.Activity
import android.content.Context
import android.view.View
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.LanguageResult
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.json2Any
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.util.ToastUtils
import unnamed.MyURLSpan
import java.util.Locale

object AppPrivacySettingsUtil {


    /**
     * Preference key for the consent flag. A missing value reads as true, so a fresh install sees
     * the dialog.
     */
    var isPrivacySettings_TAG = "isPrivacySettings"
    interface AppPrivacySettingsLisener{
        fun reInitUi()
    }
    /**
     * Does nothing when the activity is finishing or destroyed, so no dialog is attached to a dead
     * window. The context must be an Activity or the cast throws.
     */
    fun isPrivacySettings(showContext: Context, lisener: AppPrivacySettingsLisener?) {
        val activity = showContext as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (PreferencesUtils.getBoolean(isPrivacySettings_TAG, true)) {
            // Language setup runs before the dialog is created and before its tip string is looked
            // up.
            reInitLang(showContext)
            showAppPrivacySettingsDlg(showContext,lisener)
        }else{
            lisener?.reInitUi()
        }
    }

    private fun showAppPrivacySettingsDlg(showContext: Context,lisener: AppPrivacySettingsLisener?) {
        val privacySettingsDlg = AppPrivacySettingsDlg(showContext, handler, object : AppPrivacySettingsDlg.IDlgCallBack {
            override fun onSure() {
                // The flag is cleared first, so later calls skip the dialog, and then control
                // returns through reInitUi.
                PreferencesUtils.put(isPrivacySettings_TAG, false)
                lisener?.reInitUi()
            }

            override fun onCancel() {
                (showContext as AppCompatActivity).finish()
                // Declining finishes the activity and then ends the whole process. This path needs
                // an AppCompatActivity for the cast.
                System.exit(0)
            }
        })
        val tips = ArrayList<String>()
        var findString = LanguageUtil.findLanguageString("app01091", showContext)
        tips.add(findString)
        // The tip is passed before show(), because the dialog builds its tip rows in onCreate,
        // which runs on the first show().
        privacySettingsDlg.setUpgradeTips(tips)
        privacySettingsDlg.show()
    }

    /**
     * 隐私协议
     */
    fun privacySettingsWebView(activity: AppCompatActivity) {
        // Sends message id 1 through LeMessageManager with a WebViewActivityConfig. Its intent
        // carries a title key, the privacy URL from JCHttpConfig and the device user agent.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(activity).apply {
            intent.putExtra("title", "app01079")
            intent.putExtra("url", JCHttpConfig.PRIVACY_URL)
            intent.putExtra("userAgent", SystemUtil.getUserAgent(activity))

        }))
    }

    /**
     * 用户协议
     */
    fun userPrivacySettingsWebView(activity: AppCompatActivity) {
        // Same dispatch as privacySettingsWebView, differing only in the title key and in using
        // USER_PRIVACY_URL.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(activity).apply {
            intent.putExtra("title", "app01189")
            intent.putExtra("url", JCHttpConfig.USER_PRIVACY_URL)
            intent.putExtra("userAgent", SystemUtil.getUserAgent(activity))

        }))
    }

    private fun createUrl(pUrl: String): String {
        var sUrl = ""
        sUrl = if (TextHookUtil.getInstance().isChina) {
            "$pUrl&lang=zh-cn"
        } else {
            "$pUrl&lang=en"
        }
        LogUtils.d("url= $sUrl")
        return sUrl
    }

    /**
     * Handler passed to every privacy dialog. The no-argument constructor binds it to the looper
     * of the thread that first initializes this object.
     */
    var handler = Handler()
    /**
     * 设置富文本超链接
     *
     * @param mContext     上下文
     * @param str          内容字符串String
     * @param compareStr   比较字符串
     * @param underLine    下划线
     * @param textColor    字体颜色
     * @param listener
     */
    fun setSpanLinked(
            mContext: Context,
            str: SpannableString,
            compareStr: String,
            underLine: Boolean =true,
            textColor: String ="#537FB7",
            listener: MyURLSpan.OnLinkClickListener
                     ) {
        // Only the first occurrence is linked. For str "Read Privacy Policy" and compareStr
        // "Privacy", start is 5 and the span covers indexes 5 up to 12.
        val start = str.indexOf(compareStr)
        // Returns without changing str when compareStr is absent, where start is -1.
        if (str.length < start + compareStr.length || start < 0) return
        val span = MyURLSpan(mContext, underLine, textColor, listener)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        str.setSpan(span, start, start + compareStr.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    /** setSpanLinked with the click given as a function. */
    fun setSpanLinked(
            mContext: Context,
            str: SpannableString,
            compareStr: String,
            underLine: Boolean = true,
            textColor: String = "#537FB7",
            listener: (View) -> Unit
    ) = setSpanLinked(mContext, str, compareStr, underLine, textColor, object : MyURLSpan.OnLinkClickListener {
        // Adapts the lambda to MyURLSpan.OnLinkClickListener so callers can pass a plain function.
        override fun onLinkClick(view: View) = listener(view)
    })

    private fun reInitLang(showContext: Context) {
        val localLang = isLocalLang(showContext)
        // Nothing changes when no language was saved. Otherwise the stored string is parsed as
        // JSON into LanguageResult and handed to TextHookUtil.
        if (!TextUtils.isEmpty(localLang)) {
            val languageResult: LanguageResult = json2Any(localLang, LanguageResult::class.java)
            TextHookUtil.getInstance().init(languageResult)
        }

    }

    /**
     * 读取上次保存的语言
     */
    fun isLocalLang(showContext: Context): String? {
        // Returns the value kept by LanguageSPHelper, which reInitLang parses as JSON.
        return LanguageSPHelper.getLastLanguageCode()

    }

    private fun checkLang(context: Context) {
        val locale: Locale
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.resources.configuration.locales[0]
        } else {
            locale = context.resources.configuration.locale;
        }
        val gettingLanguage = locale.language + "-" + locale.country
        Log.d("AppLanguageUtils", "AppLanguageUtils isPrivacySettings  lang= " + gettingLanguage + " , isChina = " + TextHookUtil.getInstance().isChina)
        ToastUtils.showToast(gettingLanguage + "---isChina = " + TextHookUtil.getInstance().isChina)
    }

    /**
     * Lazy, so one timer is created on the first logout dialog and reused by every later one. It
     * runs 9,000 ms with a tick every 1,000 ms.
     */
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer((7 * 1000 + 2000).toLong(), 1000) {
            /**
             * At the end the button is enabled, made fully opaque and given its label without the
             * seconds suffix.
             */
            override fun onFinish() {
                confirmTv?.isEnabled = true
                confirmTv?.alpha = 1f
                confirmTv?.text = "app00955"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Adding one keeps the count from showing 0s before onFinish. With 8,400 ms left
                // it shows 9s, and with 400 ms left it shows 1s.
                val secondsLeft = millisUntilFinished / 1000 + 1
                // The confirm button stays disabled and half transparent during the wait.
                confirmTv?.isEnabled = false
                confirmTv?.alpha = 0.5f
                confirmTv?.text = LanguageUtil.findLanguageString("app00955", SuperUtils.superContext) + "(" + secondsLeft + "s)"
            }
        }
    }
    /**
     * Set by showAppLogoutDlg; the timer callbacks write to whatever view it holds at that moment.
     */
    private var confirmTv: LanguageTextView? = null

    /**
     * Returns silently unless given an Activity.
     */
    fun showAppLogoutDlg(showContext: Context, lisener: AppPrivacySettingsLisener?) {
        if (showContext !is Activity) {
            return
        }

        val dialog = CustomDialog.Builder(showContext)
                .setLayoutId(R.layout.common_dialog_custom_2)
                .setTitle("app00953")
                .setMessage("app00954")
                .setNegativeButton("app00952") { dialog, which ->
                    dialog.dismiss()
                    // Both buttons cancel the shared timer, so it stops writing to the closed
                    // dialog's button and can be started again by the next dialog.
                    countDownTimer.cancel()
                }
                .setPositiveButton("app00955") { dialog, which ->

                    dialog.dismiss()
                    // The confirm path calls reInitUi before cancelling the timer.
                    lisener?.reInitUi()

                    countDownTimer.cancel()
                }
                .create()

        dialog.show()
        // The button is looked up after show() and before start(), so the first tick already has a
        // view to update.
        confirmTv = dialog.findViewById<LanguageTextView>(R.id.tvConfirm)
        countDownTimer.start()
    }

}
