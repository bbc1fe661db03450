/*
 * Splash screen that picks a launch image by language, runs the privacy-settings check and, once
 * that check calls back through reInitUi, waits one second before routing onward. The route goes
 * to AdActivity when an ad is needed, to DeviceListForGuidActivity on the first start, or
 * otherwise to MainActivity in a fresh task, and the splash then finishes. onDestroy cancels any
 * pending route, and a language update runs the privacy check again.
 */
package melon.south.com.mainlibrary.v

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.widget.ImageView
import com.andsync.xpermission.XPermissionUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.logE
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.base.SuperActivity
import com.obvavo.watermelon.util.LogUtils
import melon.south.com.baselibrary.local.util.AdLocalUtils
import melon.south.com.baselibrary.privacy.AppPrivacySettingsUtil
import melon.south.com.baselibrary.util.AppLanguageUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.mainlibrary.R

class LaunchActivity : SuperActivity(), TextHookUtil.TextChangeListener {

    override fun getLayoutId(): Int = R.layout.activity_launch

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.launch_in, R.anim.launch_out)
        super.onCreate(savedInstanceState)
        // isChina selects the Chinese launch image, and every other case gets the English one.
        if (TextHookUtil.getInstance().isChina) {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_launch_zh)
        } else {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_launch_en)
        }
    }

    override fun init() {
        StatisticsUtil.saveEventData("app_start", false)
        printInfo()
        // If another activity already sits below this one in the task, the splash closes at once
        // and skips the privacy check and routing.
        if (!isTaskRoot) {
            finish()
            return
        }
        hideTitle()
        isPrivacySettings()
    }

    private fun delayFinishLaunch() {
        if (needStartAd()) {
            startActivity(Intent(this, AdActivity::class.java))
        } else {
            // A missing key reads as true, so it counts as a first start; it is set to false
            // before navigating, so the guide screen opens only once.
            val isfirst = PreferencesUtils.getBoolean("isFirstStart", true)
            if (isfirst) {
                PreferencesUtils.put("isFirstStart", false)
                startActivity(
                    Intent(this, DeviceListForGuidActivity::class.java)
                        .putExtra("isFromAd", true)
                )
            } else {
                // NEW_TASK with CLEAR_TASK drops whatever is left in the task, so MainActivity
                // becomes its root.
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
        }
        // Runs after every branch, so the splash never stays behind the next screen.
        finishAfterTransition()
    }

    private fun needStartAd() = AdLocalUtils.isNeedAd()



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        logE("isGrant", permissions.size.toString())
        // Only non-empty results reach XPermissionUtils; an empty permissions array, as Android
        // delivers for an interrupted request, is just logged.
        if (permissions.isNotEmpty()) {
            XPermissionUtils.onRequestPermissionsResult(
                this,
                requestCode,
                permissions,
                grantResults
            )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun printInfo() {
        LogUtils.d("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++")
        LogUtils.d("flag: ${getFlag()}")
        LogUtils.d("taskId: $taskId")
        LogUtils.d("Pid: ${Process.myPid()}")
    }

    /**
     * Builds a space-separated list of which of the three flags are set on the intent. For
     * example, NEW_TASK plus BROUGHT_TO_FRONT gives "Intent.FLAG_ACTIVITY_NEW_TASK
     * Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT ", and the result is empty if none are set.
     */
    private fun getFlag(): String {
        var flagNames = ""
        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            flagNames += "Intent.FLAG_ACTIVITY_NEW_TASK "
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED !=
            0
        ) {
            flagNames += "Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED "
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            flagNames += "Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT "
        }
        return flagNames
    }

    private val launchRunnable = Runnable {
        // The activity may have been closed during the one-second delay, so routing is skipped in
        // that case.
        if (!isFinishing) delayFinishLaunch()
    }

    private fun reInitSync() {
        LogUtils.d("-----------syncEventData reInitSync-----------")
        // Posted on the image view so onDestroy can remove it through the same view.
        findViewById<ImageView>(R.id.img).postDelayed(launchRunnable, 1000)
    }

    private fun isPrivacySettings() {
        // The reInitUi callback is the only place here that schedules the launch route.
        AppPrivacySettingsUtil.isPrivacySettings(this, object : AppPrivacySettingsUtil.AppPrivacySettingsLisener {
            override fun reInitUi() {
                reInitSync()
            }
        })
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with TextHookUtil's locale so resources load in the app language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase,TextHookUtil.getInstance().locale.toString()))
    }

    override fun languageUpdate() {
        LogUtils.d("AppLanguageUtils  languageUpdate()")
        // Runs the privacy check again, and its reInitUi callback schedules routing.
        isPrivacySettings()
    }

    override fun onDestroy() {
        // Removes any pending launchRunnable so routing cannot fire after the activity is
        // destroyed.
        findViewById<ImageView>(R.id.img)?.removeCallbacks(launchRunnable)
        XPermissionUtils.clear()
        TextHookUtil.getInstance().unregisterChange(this)
        super.onDestroy()
    }

}
