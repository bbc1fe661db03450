/*
 * Downloads an APK through the system DownloadManager, reports its progress as a percentage, and
 * opens the package installer when it finishes. The download id is kept in preferences under one
 * key, with 0 meaning there is none. Progress comes from a content observer on the downloads
 * provider, which queries the row for that id whenever anything changes. The completion broadcast
 * checks the final status, releases the observer and receiver, and installs the file. A
 * notification click cancels the download instead. The receiver is registered on construction, so
 * each instance should end with either completion or cancelDownload.
 */
package com.ixlebex.appframework_library.upgrade

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import java.io.File

class ApkDownload(
    var context: Context,
    var url: String,
    var notificationTitle: String,
    var notificationDescription: String,
    var downloadListener: (Int) -> Unit
) {

    private var mOnCancelCallBack: (() -> Unit)? = null
    private var mOnInstallCallBack: ((Boolean) -> Unit)? = null

    private val APK_DOWNLOAD_ID = "apkDownloadIdJC_jccloudprinter"//认真检查是否重复⚠
    private val CONTENT_URI = Uri.parse("content://downloads/my_downloads")
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private var fileName = if (url.lastIndexOf(File.separator) != -1) {
        url.substring(url.lastIndexOf(File.separator))
    } else ""


    /**
     * Created eagerly so init can register it before any download starts.
     */
    private var completeReceiver: CompleteReceiver? = CompleteReceiver()

    private var downloadChangeObserver: DownloadChangeObserver? = null

    /**
     * Nulling the field after unregistering lets this run again without effect, so completion and
     * cancel can both call it.
     */
    private fun releaseObserver() {
        downloadChangeObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        downloadChangeObserver = null
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so the null check and reset
     * keep a second call harmless.
     */
    private fun releaseReceiver() {
        completeReceiver?.let { context.unregisterReceiver(it) }
        completeReceiver = null
    }

    /**
     * One receiver handles both actions; onReceive tells them apart by intent action.
     */
    init {
        context.registerReceiver(completeReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        context.registerReceiver(completeReceiver, IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED))
    }

    /**
     * Stops progress callbacks first, then removes any stored download and resets the id to 0.
     */
    fun cancelDownload() {
        releaseObserver()
        releaseReceiver()
        val downloadId = PreferencesUtils.getLong(APK_DOWNLOAD_ID, 0L)
        if (downloadId != 0L) {
            downloadManager.remove(downloadId)
            PreferencesUtils.put(APK_DOWNLOAD_ID, 0L)
        }
    }

    /**
     * Any earlier download from this key is removed first, so only one id is tracked at a time.
     */
    fun execute() {
        val downloadId = PreferencesUtils.getLong(APK_DOWNLOAD_ID, 0L)
        if (downloadId != 0L) {
            downloadManager.remove(downloadId)//如果正在下载则移除。
            PreferencesUtils.put(APK_DOWNLOAD_ID, 0L)
        }

        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(notificationTitle)
        request.setDescription(notificationDescription)

        // Restrict the download to the kind of network currently in use
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // With no connected network, no restriction is set and the request keeps its default
        // network types.
        if (activeNetInfo != null && activeNetInfo.isConnected) {
            if (activeNetInfo.type == ConnectivityManager.TYPE_WIFI) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
            } else {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE)
            }
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // If external storage is unavailable, no destination is set and DownloadManager picks its
        // own location, which the install path below will not match.
        SuperUtils.getSuperContext().getExternalFilesDir(null)?.let {
            val file = File(it.absolutePath, appVersionFolderName)
            if (!(file.exists() && file.isDirectory)) {
                file.mkdirs()
            }
            request.setDestinationInExternalFilesDir(SuperUtils.getSuperContext(), null, "${appVersionFolderName}/${fileName}")
        }

        val map = MimeTypeMap.getSingleton()
        // The MIME type is derived from the URL's extension and may be null if the extension is
        // unknown.
        val type = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        request.setMimeType(type)

        // The new id is stored before the observer is registered, so onChange always reads the id
        // of this request.
        PreferencesUtils.put(APK_DOWNLOAD_ID, downloadManager.enqueue(request))

        releaseObserver()
        val downloadChangeObserver = DownloadChangeObserver(Handler())
        // Descendant notifications are enabled, so a change to any download row triggers a status
        // query.
        context.contentResolver.registerContentObserver(CONTENT_URI, true, downloadChangeObserver)
        this.downloadChangeObserver = downloadChangeObserver
    }

    fun install(filePath: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(filePath)

        // Installs only a non-empty regular file and returns false otherwise, without starting
        // anything.
        return if (file.length() > 0 && file.exists() && file.isFile) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // From API 24 a file URI cannot be shared, so a content URI is built; the
                // authority must match a provider declared with this package name plus
                // ".fileProvider".
                val contentUri: Uri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileProvider", file)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    /**
     * Returns the DownloadManager status, or -1 if the id has no row; also reports progress and
     * removes the entry on failure.
     */
    private fun queryDownloadStatus(downloadId: Long): Int {
        var status = -1
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        if (cursor != null && cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val downloadIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val size = cursor.getInt(sizeIndex)
            val downLoadSize = cursor.getInt(downloadIndex)
            // Total size is not positive while unknown, so progress is only reported once it is
            // known. Example: 2500 of 10000 bytes reports 25.
            if (size > 0) {
                downloadListener((downLoadSize.toDouble() / size * 100).toInt())
            }

            if (status == DownloadManager.STATUS_FAILED) {
                downloadManager.remove(downloadId)
            }
        }
        cursor?.close()
        return status
    }

    fun setOnNotificationClick(call: () -> Unit) {
        // Stored as the notification-click callback, which runs after cancelDownload.
        mOnCancelCallBack = call
    }

    fun setOnInstallCallback(call: (Boolean) -> Unit) {
        mOnInstallCallBack = call
    }

    inner class DownloadChangeObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            // Reads the id from preferences, so a change after cancel queries id 0 and finds no
            // row.
            val downId = PreferencesUtils.getLong(APK_DOWNLOAD_ID, 0L)
            queryDownloadStatus(downId)
        }
    }

    inner class CompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val currentId = PreferencesUtils.getLong(APK_DOWNLOAD_ID, 0L)
                // Ignores completions of other downloads and of ids replaced by a later execute.
                if (downId == currentId) {
                    val downloadStatus = queryDownloadStatus(currentId)
                    // A pending or running status keeps the observer and receiver registered.
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL || downloadStatus == DownloadManager.STATUS_FAILED) {
                        releaseObserver()
                        releaseReceiver()
                    }
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        // Clearing the id before install keeps a later execute or cancel from
                        // removing the finished file.
                        PreferencesUtils.put(APK_DOWNLOAD_ID, 0L)
                        SuperUtils.getSuperContext().getExternalFilesDir(null)?.let {
                            // Rebuilds the same path that execute gave as the destination.
                            val result = install("${it.absolutePath}${File.separator}${appVersionFolderName}${File.separator}${fileName}")
                            mOnInstallCallBack?.let { onInstall ->
                                onInstall(result)
                            }
                        }
                    }
                }
            } else if (intent.action == DownloadManager.ACTION_NOTIFICATION_CLICKED) {
                cancelDownload()
                mOnCancelCallBack?.let {
                    it()
                }
            }

        }

    }
}
