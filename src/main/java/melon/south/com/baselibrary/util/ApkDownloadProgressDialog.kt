/*
 * Shows a non-cancelable dialog with a progress bar and starts an ApkDownload for url, showing
 * each progress value as a bar position and a percentage. Before the download starts, any file
 * already at the path from getFilePath is deleted. isForce hides the cancel button and divider;
 * otherwise cancel dismisses the dialog and stops the download. When the install callback reports
 * true, preferences and databases are cleared and the clear-DB callback is called with true.
 */
package melon.south.com.baselibrary.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.upgrade.ApkDownload
import com.ixlebex.appframework_library.upgrade.appVersionFolderName
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import java.io.File
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.local.util.DaoFactory

class ApkDownloadProgressDialog(
    var activity: Activity,
    val url: String,
    val isForce: Boolean
) {

    /**
     * 弹窗
     */
    fun show() {
        // The dialog is 70% of the screen width, so a 1080 px screen gives 756 px.
        val with = (AppUtils.getScreenWidth(activity) * 0.7).toInt()
        val dialog = SuperFactory.createDialog(activity)
            .setLayout(R.layout.dialog_upgrade_progress)
            .setWidth(with)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                dialog.dismiss()
            }
        dialog.setCancelable(false)
        // A forced upgrade hides cancel and its divider so the user cannot leave the dialog.
        dialog.findViewById<TextView>(R.id.tv_cancel).visibility=if (isForce) View.GONE else View.VISIBLE
        dialog.findViewById<View>(R.id.v_line).visibility=if (isForce) View.GONE else View.VISIBLE
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
            mApkDownload?.cancelDownload()
        }
        dialog.findViewById<TextView>(R.id.tv_install).isEnabled=false
        dialog.findViewById<TextView>(R.id.tv_install).setTextColor(Color.GRAY)
        dialog.findViewById<TextView>(R.id.tv_install).background = ContextCompat.getDrawable(activity,R.drawable.btn_second_bg)
        dialog.findViewById<TextView>(R.id.tv_install).visibility=View.GONE
        dialog.findViewById<View>(R.id.v_line).visibility=View.GONE
        dialog.findViewById<TextView>(R.id.tv_install).setOnClickListener {
            dialog.dismiss()
            mApkDownload!!.install(getFilePath())
        }
        // A file left from an earlier download is removed so the download writes to the same path
        // again.
        delFile()
        mApkDownload = ApkDownload(
            activity, url,
            LanguageUtil.findLanguageString("app00520", activity,true),
            LanguageUtil.findLanguageString("app00487", activity,true),
            {
                dialog.findViewById<ProgressBar>(R.id.pb_progress).progress = it
                // A callback value of 42 shows the bar at 42 and the text "42%".
                dialog.findViewById<TextView>(R.id.tv_progress).text = "$it%"
                // A value of exactly 100 switches the dialog to its completed state.
                if (it == 100) {
                    dialog.dismiss()
                    dialog.findViewById<TextView>(R.id.tv_download).text =LanguageUtil.findLanguageString("app00768", activity,true)
                    dialog.findViewById<LinearLayout>(R.id.ll_complete).visibility=View.VISIBLE
                    if (!isForce){
                        // After a non-forced download the back key can close the dialog, but a
                        // touch outside still cannot.
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(false)
                    }else{
                        dialog.findViewById<TextView>(R.id.tv_cancel).visibility=View.GONE
                        dialog.findViewById<View>(R.id.v_line).visibility=View.GONE
                    }
                }
            })
        mApkDownload!!.setOnNotificationClick {
            dialog.dismiss()
        }
        mApkDownload!!.setOnInstallCallback {
            // Only a true result wipes all preferences and every database, and the caller is then
            // told through mOnClearDBCallback.
            if (it){
                //清除本地存储
                PreferencesUtils.clearAll()
                DaoFactory.clearAllDB()
                mOnClearDBCallback?.invoke(true)
            }
        }
        // The callbacks are registered before execute, so they are already in place when the
        // download starts.
        mApkDownload!!.execute()
    }

    /**
     * 删除本地文件
     */
    private fun delFile(){
        val file = File(getFilePath())
        if (file.exists()){
            file.delete()
        }
    }

    /**
     * 获取下载文件的本地路径
     * @return String
     */
    private fun getFilePath(): String {
        // The path stays an empty string when there is no external files directory or when
        // anything below throws.
        var filePath = ""
        try {
            var context: Context = SuperUtils.getSuperContext()
            val externalDir = context.getExternalFilesDir(null)
            if (externalDir != null) {
                // The part of url from its last "/" onward is appended, so a url ending in
                // "/v2/app.apk" gives externalDir/ + appVersionFolderName + "/app.apk"; a url with
                // no "/" makes substring(-1) throw, which leaves the path empty.
                filePath = externalDir.absolutePath + File.separator + appVersionFolderName +
                        url.substring(url.lastIndexOf(File.separator))
            }
        } catch (e: Exception) {
        }
        return filePath
    }

    /**
     * The download is created in show and stays null until show runs.
     */
    private var mApkDownload: ApkDownload? = null
    /**
     * 设置清除数据库回调
     */
    private var mOnClearDBCallback: ((Boolean)->Unit)? = null
    /**
     * The callback is only ever invoked with true, right after local data is cleared.
     */
    fun setOnClearDBCallback(callback: (Boolean)->Unit){
        mOnClearDBCallback = callback
    }
}
