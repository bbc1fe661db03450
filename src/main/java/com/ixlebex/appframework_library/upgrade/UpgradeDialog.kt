/*
 * Runs an upgrade flow for either an app package or a firmware file, picked by isApp: a prompt
 * dialog, an optional power-tips dialog with a ten-second countdown, then a progress dialog that
 * downloads to a per-kind folder. With no listener passed to showUpgradeDialog, control runs
 * showUpgradeDialog, then showPowerTips for firmware only, then checkWriteStorage, then
 * showDownloadDialog. That last step deletes any old file and starts either ApkDownload or
 * FileUtils.writeFile2Disk. The dialogs and download callbacks share the timer, the two download
 * handles and the cancel flag. Firmware completion reports through the listener given to
 * setDownloadFirmwareCompleteListener, and app completion through downCompleteListener.
 */
package com.ixlebex.appframework_library.upgrade

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.FileDisposable
import com.ixlebex.utiliylibray.util.FileDownloadListener
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil

import java.io.File
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpgradeDialog(
    var url: String,//下载链接
    var version: String,//版本号
    var message: String,//版本描述
    var context: Activity,//上下文
    var isApp: Boolean = false,//是否是app 是app还是固件
    var isForce: Boolean = false,//false可跳过下次更新true 不能跳过
    var downCompleteListener: (() -> Unit)? = null//下载完毕回调接口
) {
    /**
     * Created only in the app branch of showDownloadDialog; the install button that dereferences
     * it is enabled only after that download reports 100.
     */
    private var mApkDownload: ApkDownload? = null
    /**
     * Defaults to a no-op, so a firmware download finishes without notifying anyone unless a
     * listener was set first.
     */
    private var mDownloadFirmwareCompleteListener: (filePath: String) -> Unit = {}//固件下载完毕回调接口
    /**
     * Marked volatile because the download callbacks and the cancel click both touch it, possibly
     * from different threads.
     */
    @Volatile
    private var mFirmwareDownload: FileDisposable? = null//固件下载，取消时停止
    /**
     * Nothing in this class sets it back to false, so after one cancel no later firmware
     * completion on this instance reaches the listener.
     */
    @Volatile
    private var isDownloadCanceled = false//下载框已取消，下载完毕不再回调
    private var upgradeHolder: SuperDialog? = null


    /**
     *描述：显示升级提示框
     */
    fun showUpgradeDialog(ignorePowerTips: Boolean = false, listener: ((goUpgrade: Boolean) -> Unit)? = null) {
        // Dialog width is 80% of the screen, e.g. 1080 px gives 864.
        val width: Int = (AppUtils.getScreenWidth(context) * 0.8).toInt()
        val holder = SuperDialog.newBuilder(context)
            .setLayout(R.layout.dialog_upgrade)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()
        upgradeHolder = holder

        // Shows only while the activity is alive, but the views below are still looked up and
        // wired either way.
        if (!context.isFinishing && !context.isDestroyed) {
            holder.show()
        }
        var messageTextView: TextView? = holder.findViewById(R.id.tv_message)
        messageTextView?.text = message
        messageTextView?.movementMethod = ScrollingMovementMethod.getInstance()
        val titleTv = holder.findViewById<TextView>(R.id.tvTitle)
        // Title and version label take different language keys for an app versus a firmware
        // upgrade.
        titleTv?.text = if (isApp) "app01537" else "app01443"

        val firmwareHint = holder.findViewById<LanguageTextView>(R.id.firmware_hint)
        // For firmware this is overridden below by ignorePowerTips; for an app the hint stays
        // hidden.
        firmwareHint.visible(!isApp)
        val versionTitleTv = holder.findViewById<TextView>(R.id.tvVersionTitle)
        versionTitleTv?.text = if (isApp) {
            "app01142"
        } else {
            "app00647"
        }
        val versionTv = holder.findViewById<TextView>(R.id.tv_version)
        // A full-width comma is appended to the version text.
        versionTv?.text = version + "，"

        holder.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            holder.dismiss()
            listener?.invoke(false)
        }
        if (!isApp) {
            val firmwareHint = holder.findViewById<LanguageTextView>(R.id.firmware_hint)
            firmwareHint.visible(!ignorePowerTips)
        }
        // With a listener the caller decides what follows; without one, an app goes straight to
        // the download check and firmware shows the power tips first.
        holder.findViewById<LanguageTextView>(R.id.tv_upgrade)?.setOnClickListener {
            holder.dismiss()
            if (listener == null) {
                if (isApp) {
                    checkWriteStorage()
                } else {
                    showPowerTips(isForce, ignore = ignorePowerTips)
                }
            } else {
                listener.invoke(true)

            }
        }
        // A forced upgrade cannot be cancelled and hides the cancel button and its divider;
        // otherwise back still closes it but outside touches do not.
        if (isForce) {
            holder.let {
                it.setCancelable(false)//强制升级，设置不可取消
                it.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                it.findViewById<View>(R.id.v_line).visibility = View.GONE
            }
        } else {
            holder.setCanceledOnTouchOutside(false)
        }
    }

    /**
     *描述：关闭升级提示框
     */
    fun dismissUpgradeDialog() = upgradeHolder?.run { dismissAllowingStateLoss() }

    /**
     * Holds only the most recent countdown; the close button cancels it.
     */
    private var mTimer: CountDownTimer? = null

    /**
     *描述：显示电源提示框
     */
    fun showPowerTips(isForce: Boolean = false, ignore: Boolean = false) {
        val width = (AppUtils.getScreenWidth(context) * 0.8).toInt()
        val dialog = SuperFactory.createDialog(context)
            .setLayout(R.layout.dialog_power_tips)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setCancelable(false)
            .build()
        dialog.show()
        val confirmTv = dialog.findViewById<LanguageTextView>(R.id.tvConfirm)
        // Confirm stays disabled until the countdown finishes.
        confirmTv.isEnabled = false
        confirmTv.setOnClickListener {
            dialog.dismiss()
            checkWriteStorage()
        }
        dialog.findViewById<LanguageTextView>(R.id.message).text =
            if (ignore) "app01460" else "app00700"
        confirmTv.text = if (ignore) "app01461" else "app00699"
        // Under a forced upgrade the close icon is hidden, so the user can only wait and confirm.
        dialog.findViewById<View>(R.id.iv_close).visible(!isForce)
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            mTimer?.cancel()
            dialog.dismiss()
        }
        // Ten seconds with one-second ticks. The label adds one to whole seconds left, e.g. 9400
        // ms shows "10 S" and 400 ms shows "1 S".
        mTimer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                if (confirmTv == null) {
                    return
                }
                // On finish the real label returns and confirm becomes clickable, leading into
                // checkWriteStorage.
                confirmTv.text = if (ignore) "app01461" else "app00699"
                confirmTv.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                if (confirmTv == null) {
                    return
                }
                confirmTv.text = "${(millisUntilFinished / 1000 + 1)} S"
            }
        }
        mTimer?.start()
    }

    /**
     *描述：显示下载提示框
     */
    private fun showDownloadDialog() {
        val width = (AppUtils.getScreenWidth(context) * 0.8).toInt()
        val dialog = SuperFactory.createDialog(context)
            .setLayout(R.layout.dialog_upgrade_progress)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()
        dialog.show()
        //设置监听事件
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setCancelable(false)//设置不可取消
        // This listener replaces the one set just above. The flag is set before cancelling, so a
        // firmware download whose onStart has not yet run picks it up there.
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
            isDownloadCanceled = true
            mFirmwareDownload?.isCancel = true
            mApkDownload?.cancelDownload()
        }
        // Install starts disabled and greyed until the app download reaches 100.
        dialog.findViewById<TextView>(R.id.tv_install).isEnabled = false
        dialog.findViewById<TextView>(R.id.tv_install).setTextColor(Color.parseColor("#eeeeee"))
        dialog.findViewById<TextView>(R.id.tv_install)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.btn_second_bg_unclick))

        dialog.findViewById<TextView>(R.id.tv_install).setOnClickListener {
            dialog.dismiss()
            // Installs from the same path the download wrote to.
            mApkDownload!!.install(getFilePath())
        }
        // Removes any earlier file at the target path before a new download writes there.
        delFile()
        if (isApp) {
            mApkDownload = ApkDownload(
                context,
                url,
                version,
                LanguageUtil.findLanguageString("app00487", context, true)
            ) {
                // Progress arrives as a percentage. At exactly 100 it clears the new-version
                // preference, enables install, and calls downCompleteListener.
                dialog.findViewById<ProgressBar>(R.id.pb_progress).progress = it
                dialog.findViewById<TextView>(R.id.tv_progress).text = "$it%"
                if (it == 100) {
                    dialog.dismiss()
                    //成功下载文件，清除新版本提醒标记
                    PreferencesUtils.put("hasNewVersion", false)
                    dialog.findViewById<TextView>(R.id.tv_download).text =
                        LanguageUtil.findLanguageString(
                            "app00768",
                            context,
                            true
                        )
                    dialog.findViewById<LinearLayout>(R.id.ll_complete).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tv_install).isEnabled = true
                    dialog.findViewById<TextView>(R.id.tv_install).setTextColor(Color.WHITE)
                    dialog.findViewById<TextView>(R.id.tv_install)
                        .setBackground(ContextCompat.getDrawable(context, R.drawable.btn_one_bg))

                    // Once done, a non-forced dialog becomes cancelable; a forced one instead
                    // hides cancel, leaving install as the only action.
                    if (!isForce) {
                        dialog.setCancelable(true)//设置可取消
                        dialog.setCanceledOnTouchOutside(false)
                    } else {
                        dialog.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                        dialog.findViewById<View>(R.id.v_line).visibility = View.GONE
                    }
                    downCompleteListener?.invoke()

                }
            }
            // Starts the app download; progress then flows into the callback above.
            mApkDownload!!.execute()
        } else {
            //固件下载
            downFile(dialog)
        }


    }

    /**
     * Must be set before the firmware download ends, since onEnd reads the field at that moment.
     */
    fun setDownloadFirmwareCompleteListener(listener: (filePath: String) -> Unit) {
        mDownloadFirmwareCompleteListener = listener
    }

    /**
     *描述：下载
     */
    private fun downFile(holder: SuperDialog) {
        // The path is computed once, so the file written and the path handed to the listener are
        // the same.
        val filePath = getFilePath()
        FileUtils.writeFile2Disk(
            url,
            File(filePath),
            object : FileDownloadListener {
                override fun onStart(disposable: FileDisposable) {
                    // A cancel before the download started stops it here.
                    mFirmwareDownload = disposable
                    disposable.isCancel = isDownloadCanceled
                }

                //文件下载成功回调
                override fun onEnd() {
                    // Each callback hops to the main thread through GlobalScope because it touches
                    // dialog views.
                    GlobalScope.launch(Dispatchers.Main) {
                        // A cancelled download also ends here, without the whole file.
                        if (isDownloadCanceled) return@launch
                        holder.findViewById<ProgressBar>(R.id.pb_progress).setProgress(100)
                        holder.findViewById<TextView>(R.id.tv_progress).text = "100%"
                        holder.findViewById<TextView>(R.id.tv_download).text =
                            LanguageUtil.findLanguageString(
                                "app00768",
                                context,
                                true
                            )
                        // Closes the progress dialog before passing the finished file path on.
                        holder.dismiss()
                        mDownloadFirmwareCompleteListener.invoke(filePath)
                    }
                }

                // A failure shows the exception message, or an empty toast when there is none,
                // deletes the partial file and closes the dialog.
                override fun onException(e: Exception) {
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.showToast(e.message ?: "")
                        delFile()
                        holder.dismiss()
                    }
                }

                // The value is shown as a percent without scaling, and each update launches its
                // own main-thread coroutine.
                override fun onProgress(progress: Long) {
                    //进度
                    GlobalScope.launch(Dispatchers.Main) {
                        holder.findViewById<ProgressBar>(R.id.pb_progress).setProgress(progress.toInt())
                        holder.findViewById<TextView>(R.id.tv_progress).text = "$progress%"
                    }
                }


            }
        )
    }

    /**
     * 描述：判断是否为HTTP链接
     */
    fun isHttpUrl(urls: String): Boolean {
        // An optional http or https scheme, then host labels and path segments; path characters
        // exclude commas, semicolons and CJK ideographs.
        val regex =
            "(((https|http)?://)?([a-z0-9]+[.])|(www.))"// 域名- www.
                .toString() +
                    "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"
        val pattern = Pattern.compile(regex.trim())
        // Pattern and input are both trimmed, and matches() requires the whole string to fit, not
        // just a substring.
        return pattern.matcher(urls.trim()).matches()
    }

    /**
     *描述：检查下载链接后显示下载框
     */
    private fun checkWriteStorage() {
        // An empty link shows a toast and opens no download dialog.
        if (url.isEmpty()) {
            ToastUtils.showToast("app00701")
            return
        }
        showDownloadDialog()
    }

    /**
     *描述：删除本地文件
     */
    internal fun delFile() {
        // Targets the same path the download uses, so a stale package never mixes with the new
        // one.
        val file = File(getFilePath())//删除旧包
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     *描述：文件存储路径
     */
    private fun getFilePath(): String {
        return try {
            FileUtils.getFileRootPath()?.let { rootPath ->
                if (isApp) {
                    val pathFile = File(rootPath, getAppVersionFolderName())
                    if (!pathFile.exists() || !pathFile.isDirectory) {
                        // Creates the app folder on demand so the download has a place to write.
                        pathFile.mkdirs()
                    }
                    rootPath + File.separator + getAppVersionFolderName() + url.substring(
                        url.lastIndexOf(File.separator)
                    )
                } else {
                    val pathFile = File(rootPath, getFirwmareVersionFolderName())
                    if (!pathFile.exists() || !pathFile.isDirectory) {
                        // Same on-demand folder creation for firmware downloads.
                        pathFile.mkdirs()
                    }
                    rootPath + File.separator + getFirwmareVersionFolderName() + url.substring(
                        url.lastIndexOf(File.separator)
                    )
                }
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
