/*
 * Settings screen that shows the app version, cache size and login state, and routes taps to
 * account, font, language, feedback, about, privacy, update, rollback, cache clearing, logout and
 * a debug-log switch. init fills the rows from stored preferences, and initEvent attaches every
 * click handler. The flag hasGoToOtherPage is set before opening another page and cleared in
 * onResume, so rapid taps open one page at a time. The rollback flow chains getRollbackInfo, a
 * reason dialog, postRollbackInfo and an APK download dialog; that dialog may set hasClearDB,
 * which makes onResume relaunch the app. The debug switch state lives in the companion field
 * openDebug.
 */
package melon.south.com.mainlibrary.settings.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View

import com.alibaba.fastjson.JSON
import com.aliyun.sls.android.producer.Log
import com.blankj.utilcode.util.AppUtils
import com.melbebex.print.draw.manager.logo.LogoManager
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.www.jcprintersdk.log.PrintConnLog
import com.melbebex.www.jcprintersdk.log.PrintLog
import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.AccountManageActivityConfig
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.appframework_library.utils.CommonUtil
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.log.LogUploadUtil
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.LanguageUtil

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.activity_register.LaboratoryActivityConfig
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.module.VersionBean
import melon.south.com.baselibrary.module.RollBackInfo
import melon.south.com.baselibrary.privacy.AppPrivacySettingsUtil
import melon.south.com.baselibrary.util.ApkDownloadProgressDialog
import melon.south.com.baselibrary.util.CacheUtils
import melon.south.com.baselibrary.util.DataCacheUtils
import melon.south.com.baselibrary.util.DialogUtils
import melon.south.com.baselibrary.util.RollBackVersionDialog
import melon.south.com.baselibrary.util.ToastInstance
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.mainlibrary.R

import unnamed.JCApiManager

class SettingActivity : BaseActivity() {


    /**
     * Mirrors the persisted "hasNewVersion" preference as read in init; checkVersion later
     * rewrites the preference but not this field.
     */
    private var hasNewVersion: Boolean = false
    /**
     * Guard against opening the same or another page twice before the first one covers this
     * screen; reset each time the screen resumes.
     */
    private var hasGoToOtherPage = false
    /**
     * Kept so a second successful upload does not stack another dialog, and so onDestroy can
     * dismiss it.
     */
    var logUploadResultDialog: SuperDialog? = null

    /**
     * Set from the download dialog's clear-DB callback; onResume checks it and relaunches the app
     * when true.
     */
    internal var hasClearDB = false
    /**
     * Drives both the rollback row's visibility and whether tapping that row opens the rollback
     * dialog.
     */
    private var canRollBackVersion = true

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun init() {
        // Reads the result that checkVersion stored on an earlier visit, so the red dot reflects
        // the last check rather than a fresh one.
        hasNewVersion = PreferencesUtils.getBoolean("hasNewVersion", false)
        if (hasNewVersion) {
            findViewById<View>(R.id.vRed).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.vRed).visibility = View.GONE
        }
        updateRollBackVisible()

        ltv_version.setText("V" + AppUtils.getAppVersionName())
        // The size is a preformatted string from DataCacheUtils; showClearDialog later overwrites
        // it with "0.0MB".
        ltv_cache.setText(DataCacheUtils.getTotalCacheSize(mActivity))

        // Logout is only offered to a logged-in user; handleLogout hides it again after logging
        // out.
        if (!LoginDataEnum.isLogin()) {
            tvLogout.visibility = View.GONE
        }
    }

    private fun updateRollBackVisible() {
        val defValue = if (canRollBackVersion) View.VISIBLE else View.GONE
        ltv_roll_version.visibility = defValue
    }

    override fun languageUpdate() {
        // Visibility is reapplied after a language change, in case the base class refreshes the
        // layout.
        super.languageUpdate()
        updateRollBackVisible()
    }

    override fun onResume() {
        super.onResume()
        hasGoToOtherPage = false
        // A rollback download that cleared the database needs a fresh process, so returning here
        // restarts the app instead of showing stale data.
        if (hasClearDB) {
            AppUtils.relaunchApp(true)
        }
    }


    override fun initEvent() {
        // Account and login pages are opened by dispatching message type 1 through
        // LeMessageManager, not by startActivity, and this row is not guarded by hasGoToOtherPage.
        ltv_account.setOnNotDoubleClickListener {
            if (LoginDataEnum.isLogin()) {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, AccountManageActivityConfig(this)))
            } else {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, LoginActivityConfig(this)))
            }
        }

        ltv_font.setOnNotDoubleClickListener {
            if (!hasGoToOtherPage) {
                hasGoToOtherPage = true
                startActivity(Intent(this, FontManagerActivity::class.java));
            }
        }

        ltv_language.setOnNotDoubleClickListener {
            if (!hasGoToOtherPage) {
                hasGoToOtherPage = true
                startActivity(Intent(this, LanguageActivity::class.java));
            }
        }

        // Checks run in a fixed order: network first (toast and stop when offline), then login
        // (login dialog when logged out), then the page guard.
        ltv_service.setOnNotDoubleClickListener {
            if (NetworkUtils.isConnected()) {
                if (!LoginDataEnum.isLogin()) {
                    DialogUtils.showLoginDialog(mActivity)
                } else {
                    if (!hasGoToOtherPage) {
                        hasGoToOtherPage = true
                        CommentActivity.startCommentActivity(mActivity)
                    }
                }
            } else {
                ToastUtils.showToast("app01139")
            }
        }

        ltv_us.setOnNotDoubleClickListener {
            if (!hasGoToOtherPage) {
                hasGoToOtherPage = true
                // The web page's URL, user agent and title key are put on the config's intent
                // before dispatch.
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(this).apply {
                    intent.putExtra("url", JCApi.ABOUT_US)
                    intent.putExtra("userAgent", SystemUtil.getUserAgent(this@SettingActivity))
                    intent.putExtra("title", "app00206")
                }))
            }
        }

        //清除缓存
        ll_cache.setOnNotDoubleClickListener {
            showClearDialog()
        }

        tvLogout.setOnNotDoubleClickListener {
            showLogoutDialog()
        }

        // Safe calls tolerate layouts where these synthetic views are absent.
        ltv_privacy_settings?.setOnNotDoubleClickListener {
            if (!hasGoToOtherPage) {
                hasGoToOtherPage = true
                AppPrivacySettingsUtil.privacySettingsWebView(this)
            }
        }

        // Tapping the version row does nothing unless the stored flag reported a newer version.
        llVersion?.setOnNotDoubleClickListener {
            if (hasNewVersion) {
                checkVersion()
            }
        }

        // Uses a 1500 ms interval instead of the listener's default, which limits repeated
        // rollback requests.
        ltv_roll_version?.setOnNotDoubleClickListener(1500) {
            if (canRollBackVersion) {
                showRollBackVersionDialog()
            }
        }

        // The switch is set from openDebug before the listener is attached, so restoring its state
        // does not call switchDebugMode.
        sw_mode.isChecked = openDebug
        sw_mode?.setOnCheckedChangeListener { buttonView, isChecked ->
            switchDebugMode(isChecked)
        }
        setVersionClick()
    }

    /**
     * Fetches the rollback reasons from the server, shows them in RollBackVersionDialog, and
     * passes the chosen reasons to uploadRollbackVersionInfo.
     */
    private fun showRollBackVersionDialog() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }
        JCApiManager.getRollbackInfo(object : JCTResponseListener<RollBackInfo>{
            override fun onSuccess(body: RollBackInfo) {
                RollBackVersionDialog(this@SettingActivity,body.title,body.reasons,body.remark,body.otherReason,
                    leftTextCallBack = fun(pair: Pair<List<String>, String>) {
                        // Selected reasons come first, then the free text prefixed with
                        // otherReason; e.g. picks ["A"], text "slow" and otherReason "Other" give
                        // ["A", "Other-slow"]. With no picks and no text the list is empty but is
                        // still uploaded.
                        val rollbackInfo = ArrayList<String>()
                        if (pair.first.isNotEmpty()) {
                            rollbackInfo.addAll(pair.first)
                        }
                        if (pair.second.isNotEmpty()) {
                            rollbackInfo.add("${body.otherReason}-${pair.second}")
                        }
                        uploadRollbackVersionInfo(rollbackInfo,body.oldVersionUrl)
                    }).show()
            }

            override fun onError(message: String) {
                ToastInstance.INSTANCE.showToast(message);
            }
        })
    }

    /**
     * The old APK is downloaded only after the server accepts the reasons; on error only a toast
     * is shown.
     */
    internal fun uploadRollbackVersionInfo(rollbackInfo:ArrayList<String>,downApkUrl:String) {
        JCApiManager.postRollbackInfo(rollbackInfo,object : JCTResponseListener<Boolean> {
            override fun onSuccess(body: Boolean) {
                val updateDialog = ApkDownloadProgressDialog(this@SettingActivity,downApkUrl,false)
                // The dialog reports whether it cleared the database; onResume acts on that flag.
                updateDialog.setOnClearDBCallback { hasClearDB = it }
                updateDialog.show()
            }

            override fun onError(message: String) {
                ToastInstance.INSTANCE.showToast(message);
            }
        })
    }

    /**
     * Loading is dismissed on both success and error, so the spinner cannot stay after the request
     * ends.
     */
    private fun checkVersion() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }
        showLoading()
        JCApiManager.validateAppVersion(object : JCTResponseListener<VersionBean> {
            override fun onSuccess(body: VersionBean) {
                dismissLoading()
                logI("checkVersion", com.ixlebex.appframework_library.utils.AppUtils.getAppVersionCode())
                // An update counts only when the server version is newer and a package URL exists;
                // a newer version with an empty URL stores false.
                if (CommonUtil.hasNewVersion(body.versionCode) && body.installationPackageAddress.isNotEmpty()) {
                    PreferencesUtils.put("hasNewVersion", true)
                    updateApp(body)
                } else {
                    PreferencesUtils.put("hasNewVersion", false)
                }
            }

            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToast(message)
            }
        })
    }

    private fun updateApp(versionBean: VersionBean) {
        // The fourth argument true and isForceUpdate are passed straight to UpgradeDialog, which
        // decides how the dialog can be dismissed.
        UpgradeDialog(
                versionBean.installationPackageAddress,
                versionBean.version,
                versionBean.instructions,
                this, true, versionBean.isForceUpdate
        ).showUpgradeDialog()
    }


    private fun showClearDialog() {
        CustomDialog.showBlueButtonDialog(mActivity, "app00032", "app00208", "app00030", "app00209") {
            // The callback receives true only for the confirm button; cancelling clears nothing.
            if (it) {
                showLoading()
                DataCacheUtils.clearAllCache(mActivity)
                LogoManager.clearLogos()
                // The environment key is reset to an empty value and the last device address is
                // dropped, along with file caches and logos.
                PreferencesUtils.put("environment_key", "")
                PreferencesUtils.remove("last_device_address")
                // Runs after the async cache clear finishes, so the label and the success toast
                // appear only once clearing is done.
                CacheUtils.clearCache() {
                    ltv_cache.setText("0.0MB")
                    // Clearing the cache also drops RFID template data, so it is fetched again for
                    // the currently read label, but only when RFID is supported and the label has
                    // a non-empty one_code.
                    if (RFIDConnectionProxyManager.isSupportRFID()) {
                        val oneCode = RFIDConnectionProxyManager.getRFIDLabelInfo().one_code
                        if (!oneCode.isNullOrEmpty()) {
                            TemplateSyncLocalUtils.getRfidServiceDetails(oneCode)
                        }
                    }
                    dismissLoading()
                    ToastInstance.INSTANCE.showToast("app00439")
                };
            }
        }
    }

    /**
     * The logout request ends in handleLogout on success and on error alike, so the local session
     * is cleared even when the server call fails.
     */
    private fun showLogoutDialog() {
        CustomDialog.Builder(mActivity)
                .setTitle("app00032")
                .setMessage("app00313")
                .setNegativeButton("app00030") { di, i ->
                    di.dismiss()
                }.setPositiveButton("app01108") { di, i ->
                    di.dismiss()
                    showLoading()
                    UserApiManager.logout(object : JCTResponseListener<String> {
                        override fun onSuccess(body: String) {
                            handleLogout()
                        }

                        override fun onError(message: String) {
                            handleLogout()
                        }

                    })
                }.create().show()
    }

    /**
     * Tap counter and burst start time for the hidden laboratory entry; both are used only in
     * debug builds.
     */
    var clickCount: Int = 0;
    var lastTime: Long = 0

    /**
     * The window is measured from the first tap of a burst, because lastTime changes only when a
     * burst resets. Tap 1 sets count 0, taps 2 to 5 raise it to 4, and tap 6 sees 4 > 3 and shows
     * the laboratory row, if all come within 3000 ms of tap 1.
     */
    private fun setVersionClick() {
        if (AppUtils.isAppDebug()) {
            ltv_version.setOnClickListener {
                if (System.currentTimeMillis() - lastTime < 3000) {
                    if (clickCount > 3) {
                        ll_laboratory.visible()
                    }
                    clickCount++
                } else {
                    clickCount = 0
                    lastTime = System.currentTimeMillis()
                }
            }
            ll_laboratory.setOnClickListener {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, LaboratoryActivityConfig(this)))
            }
        }

    }

    /**
     * Turning on asks for confirmation, then for storage permission, and enables print logging
     * only when permission is granted. Turning off disables logging and uploads the log files.
     */
    private fun switchDebugMode(isOpen: Boolean) {
        if (isOpen) {
            CustomDialog.Builder(this)
                    .setTitle("app00032")
                    .setMessage("app01451")
                    .setCancel(true)
                    .setDismissListener {
                        // Dismissing without confirming leaves openDebug false, so the switch is
                        // reset; that reset calls this method with false, and the off branch does
                        // nothing because openDebug is false.
                        if (!openDebug) {
                            sw_mode.isChecked = false
                        }
                    }
                    .setPositiveButton("app01108") { dialogInterface, i ->
                        openDebug = true
                        dialogInterface.dismiss()
                        PermissionDialogUtils.showSDPermissionDialog(
                                this, 16,
                                object : XPermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        PrintLog.init(this@SettingActivity)
                                        PrintConnLog.init(this@SettingActivity)
                                        BaseApplication.getInstance().initLog(isOpen)
                                        PrintConnLog.enableDebug()
                                        PrintLog.enableDebug()
                                        sw_mode.isChecked = true
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<out String>?, alwaysDenied: Boolean) {
                                        ToastUtils.showToast("app01370")
                                        // Denial reverts both the shared flag and the switch,
                                        // keeping them in step.
                                        openDebug = false
                                        sw_mode.isChecked = false
                                    }

                                }
                        )
                    }.setNegativeButton("app00030") { dialogInterface, i ->
                        openDebug = false
                        dialogInterface.dismiss()
                    }.create().show()
        } else {
            // Upload only happens when logging was actually on, so an unchecked switch after a
            // cancelled dialog does not trigger it.
            if (openDebug) {
                showLoadingWithText("app01453")
                PrintConnLog.disableDebug()
                PrintLog.disableDebug()
                // The callback may arrive off the main thread, so the dialog and toast are posted
                // through MainScope.
                LogUploadUtil.uploadLogFiles { resultCode, message ->
                    MainScope().launch {
                        if (resultCode == 0) {
                            // resultCode 0 means success, and then message holds the JSON parsed
                            // by getLogUploadMessage.
                            showUploadSuccessDialog(message!!)
                        } else {
                            ToastUtils.showToast(message)
                        }
                        dismissLoading()
                    }
                }
                // Cleared right after the upload starts, without waiting for its result.
                openDebug = false
            }
        }
    }

    private fun showUploadSuccessDialog(message: String) {
        // Returns early while a previous result dialog is still on screen.
        if (logUploadResultDialog != null && logUploadResultDialog!!.isShowing) {
            return;
        }

        val message = getLogUploadMessage(message)
        logUploadResultDialog = CustomDialog.Builder(mActivity)
                .setMessage(message)
                .setTitle("app01452")
                .setNegativeButton("app00030") { di, i ->
                    di.dismiss()
                }.setPositiveButton("app01457") { di, i ->
                    putTextIntoClip(message)
                    di.dismiss()
                }.create()
        logUploadResultDialog?.show()
    }

    private fun getLogUploadMessage(message: String): String {
        // Parses the upload reply as an SLS Log and builds three lines, time, device id and MAC,
        // each a localized label and a full-width colon followed by the matching content value; a
        // null parse result throws at the first !!.
        val log: Log? = JSON.parseObject(message, Log::class.java)
        val timeLabel = LanguageUtil.findLanguageString("app01454", this) + "： "
        val deviceIdLabel = LanguageUtil.findLanguageString("app01455", this) + "： "
        val macLabel = LanguageUtil.findLanguageString("app01456", this) + "： "
        val formatTime = timeLabel + log!!.content.get("record_time") + "\n"
        val deviceSn = deviceIdLabel + log!!.content.get("device_id") + "\n"

        return formatTime + deviceSn + macLabel + log!!.content.get("macNo") + "\n"
    }

    private fun putTextIntoClip(code: String) {
        try {
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Clipboard failures are only printed, so copying never breaks the dialog.
            val clipData = ClipData.newPlainText("lable", code)
            manager.setPrimaryClip(clipData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so it does not outlive its window.
        logUploadResultDialog?.dismiss()
        ll_laboratory.gone()
    }

    override fun getTitleBarText(): String {
        return "app00297"
    }

    internal fun handleLogout() {
        dismissLoading()
        // Template sync is stopped before the caches are cleared and the login state is dropped,
        // so sync does not run against cleared data; finish closes the screen last.
        TemplateSyncLocalUtils.stopTemplateSyncProcessIfNecessary()
        DataCacheUtils.clearAllCache(mActivity)
        LoginDataEnum.unLogin()
        tvLogout.visibility = View.GONE
        finish()
    }

    companion object {
        /**
         * Kept in the companion, so the debug state survives recreation of this activity within
         * the same process and is shared by every instance.
         */
        var openDebug: Boolean = false
    }
}
