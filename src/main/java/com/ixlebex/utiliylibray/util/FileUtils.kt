/*
 * Provides file helpers for an Android app: creating files with their parent folders, copying
 * single files and whole folder trees, unpacking zip archives, downloading a URL into a file, and
 * reading content Uris into bytes. Copy and unzip go through createFile and getAllFileInDirectory,
 * and every zip entry path is checked by resolveZipEntryPath before anything is written. The three
 * download methods do the same stream copy but report back differently: through listener
 * callbacks, a suspend result, or a blocking return. The callback download also shares the
 * cancelFontDownload flag with the cancel and reset methods.
 */
package com.ixlebex.utiliylibray.util

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtils {
    /**
     * Written by cancelFontDownload and resetFontDownloadStatus from any thread and read inside
     * the IO read loop, so it is volatile. Only resetFontDownloadStatus clears it, so once it is
     * set, any later callback download aborts on its first chunk until a reset.
     */
    @Volatile
    private var cancelFontDownload = false

    /**
     * Returns the File whether or not it already existed. Missing parent folders are created
     * first, because createNewFile throws when the parent folder is absent.
     */
    fun createFile(fileName: String): File {
        val file = File(fileName)
        if (!file.exists()) {
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            file.createNewFile()
        }
        return file
    }

    /**
     * Overwrites any file at newPath. Kotlin's copyTo also creates the target's missing parent
     * folders.
     */
    fun copyFile(file: File, newPath: String) {
        file.copyTo(File(newPath), overwrite = true)
    }

    fun copyFile(path: String, newPath: String) {
        // createFile makes an empty source when path is missing, so the copy then yields an empty
        // file at newPath.
        createFile(path).run {
            copyTo(File(newPath), overwrite = true)
        }
    }

    fun copyDirectory(file: File, newPath: String) {
        for (sourceFile in getAllFileInDirectory(file)) {
            // Rebases each file onto the new root. For example, root /a/src with file
            // /a/src/sub/x.txt and newPath /b gives /b/sub/x.txt.
            val newFilePath = sourceFile.absolutePath.replace(file.absolutePath, newPath)
            sourceFile.copyTo(File(newFilePath), overwrite = true)
        }
    }

    fun copyDirectory(path: String, newPath: String) {
        // A missing path is created as an empty file, so the loop finds that single file.
        val file = createFile(path)
        for (sourceFile in getAllFileInDirectory(file)) {
            val newFilePath = sourceFile.absolutePath.replace(file.absolutePath, newPath)
            sourceFile.copyTo(File(newFilePath), overwrite = true)
        }
    }

    @Throws(IOException::class)
    fun unPackZip(fromFile: File, newPath: String) {
        // The stream is closed by the InputStream overload once every entry has been read.
        unPackZip(FileInputStream(fromFile), newPath)
    }

    @Throws(IOException::class)
    fun unPackZip(fromPath: String, newPath: String) {
        // If fromPath does not exist, an empty file is created and the archive then has no entries
        // to unpack.
        val file = createFile(fromPath)
        unPackZip(FileInputStream(file), newPath)
    }

    /**
     * Writes each non-directory entry under newPath. Directory entries are skipped, because
     * createFile already makes the parent folders of each file. Any IOException, including a
     * rejected entry path, stops unpacking and leaves the files written so far.
     */
    @Throws(IOException::class)
    fun unPackZip(inputStream: InputStream, newPath: String) {
        val zipInputStream = ZipInputStream(inputStream)
        var zipEntry: ZipEntry?
        var fileOutputStream: FileOutputStream
        var file: File

        while (null != zipInputStream.nextEntry.also { zipEntry = it }) {

            val fileName = zipEntry!!.name
            if (!zipEntry!!.isDirectory) {
                // Entry names go through resolveZipEntryPath, so a name that climbs out of newPath
                // throws instead of being written.
                file = createFile(resolveZipEntryPath(newPath, fileName))
                fileOutputStream = FileOutputStream(file)
                val arr = ByteArray(1024)
                var readCount = -1
                // read returns -1 at the end of the current entry, not the end of the archive.
                // closeEntry then moves on to the next entry.
                while (-1 != zipInputStream.read(arr).also {
                        readCount = it
                    }) {
                    fileOutputStream.write(arr, 0, readCount)
                    fileOutputStream.flush()
                }
                fileOutputStream.close()
            }
            zipInputStream.closeEntry()
        }
        zipInputStream.close()
    }

    @Throws(IOException::class)
    private fun resolveZipEntryPath(newPath: String, entryName: String): String {
        // The joined path is returned unchanged. Its canonical form is used only for the
        // containment check.
        val path = "$newPath${File.separator}$entryName"
        val basePath = File("$newPath${File.separator}").canonicalPath
        // The trailing separator stops a sibling such as /data/outer from passing as being inside
        // /data/out.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // For example, newPath /data/out and entry ../x resolve to /data/x, which does not start
        // with /data/out/, so this throws.
        if (!File(path).canonicalPath.startsWith(prefix)) {
            throw IOException("Zip entry is outside of the target directory: $entryName")
        }
        return path
    }

    /**
     * Walks each argument depth-first and returns only regular files, not folders. Paths that do
     * not exist are skipped without an error.
     */
    fun getAllFileInDirectory(vararg directory: File): List<File> {
        val result = ArrayList<File>()
        directory.forEach {
            when {
                !it.exists() -> {
                }
                it.isFile -> result.add(it)
                it.isDirectory -> {
                    result.addAll(getAllFileInDirectory(*it.listFiles()))
                }
            }
        }
        return result
    }

    fun resetFontDownloadStatus() {
        cancelFontDownload = false
    }

    fun cancelFontDownload() {
        cancelFontDownload = true
    }

    /**
     * Returns at once. The work runs in GlobalScope, with the network and disk steps on
     * Dispatchers.IO. If opening the connection or the output file fails, onException is called
     * and onStart never runs. Otherwise onStart gets the handle, then onProgress, and finally
     * onEnd, or onException if the copy fails.
     */
    fun writeFile2Disk(url: String, file: File, fileDownloadCallBack: FileDownloadListener) {
        GlobalScope.launch {
            var successCall = false
            if (!file.exists()) {
                createFile(file.absolutePath)
            }
            var urlConnection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var fileOutputStream: OutputStream? = null
            var contentLength = 0L
            // The connection, stream and length are assigned inside this block and reused in the
            // read loop below. A null result means setup failed and was already reported.
            val downloadHandle = withContext(Dispatchers.IO) {
                var download: FileDisposable? = null
                try {
                    urlConnection = URL(url).openConnection() as? HttpURLConnection
                    // contentLength is -1 when the server sends no length, and the ?: 0L only
                    // covers a null connection. Either way, the progress percentage below is not
                    // meaningful in that case.
                    contentLength = urlConnection?.contentLength?.toLong() ?: 0L
                    inputStream = urlConnection?.inputStream
                    fileOutputStream = FileOutputStream(file)
                    download = FileDisposable(contentLength, file, false)
                } catch (ex: Exception) {
                    fileDownloadCallBack.onException(ex)
                }
                download
            }
            downloadHandle ?: return@launch
            fileDownloadCallBack.onStart(downloadHandle)
            successCall = withContext(Dispatchers.IO) {

                try {
                    val buffer = ByteArray(1024)
                    var totalRead = 0L
                    var len: Int = -1
                    var lastProgress = 0L
                    // totalRead is updated before the -1 check, so it already includes the current
                    // chunk when progress is computed.
                    while (-1 != inputStream?.read(buffer).also {
                            len = it ?: -1
                        }.also {
                            totalRead += len
                        }) {
                        // A cancelled download stops reading but still counts as finished
                        if (downloadHandle.isCancel) {
                            break
                        }
                        // Throwing routes into the catch below, so this path reports onException
                        // and skips onEnd, unlike downloadHandle.isCancel.
                        if (cancelFontDownload) {
                            throw InterruptedException()
                        }
                        fileOutputStream?.write(buffer, 0, len)
                        fileOutputStream?.flush()
                        val progress =
                            totalRead.toFloat() / contentLength.toFloat() * 100
                        if (progress.toLong() > lastProgress) {
                            fileDownloadCallBack.onProgress(progress.toLong())
                            lastProgress = progress.toLong()
                        }
                    }
                } catch (e: Exception) {
                    // Marks the handle as cancelled and stores the error, so a holder of the
                    // handle can see the failure as well as the callback.
                    downloadHandle.isCancel = true
                    downloadHandle.error = e
                    fileDownloadCallBack.onException(e)
                    return@withContext false
                } finally {
                    // Closed on success, cancel and failure alike. The output file is kept in
                    // every case.
                    inputStream?.close()
                    fileOutputStream?.close()
                }
                return@withContext true
            }
            if (successCall) {
                fileDownloadCallBack.onEnd()
            }
        }
    }

    /**
     * Never throws for network or write errors; they come back in the error field of the result
     * instead. successFull becomes true only after at least one chunk is written, so an empty body
     * returns false with no error.
     */
    suspend fun writeFile2Disk(url: String, file: File): FileDisposable =
        withContext(Dispatchers.IO) {
            val download = FileDisposable()
            var urlConnection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var fileOutputStream: OutputStream? = null
            if (!file.exists()) {
                com.blankj.utilcode.util.FileUtils.createOrExistsFile(file.absolutePath)
            }
            download.file = file
            try {
                urlConnection = URL(url).openConnection() as? HttpURLConnection
                val contentLength = urlConnection?.contentLength?.toLong() ?: 0
                download.contentLength = contentLength
                inputStream = urlConnection?.inputStream
                fileOutputStream = FileOutputStream(file)
                val downloadHandle = FileDisposable(contentLength, file, false)
                val buffer = ByteArray(1024)
                var len: Int = -1
                while (-1 != inputStream?.read(buffer).also {
                        len = it ?: -1
                    }) {
                    fileOutputStream.write(buffer, 0, len)
                    fileOutputStream.flush()
                    download.successFull = true
                }
            } catch (e: Exception) {
                download.error = e
                download.successFull = false
                try {
                    // A failed download deletes the target file, so no partial file is left
                    // behind.
                    download.file?.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                inputStream?.close()
                fileOutputStream?.close()
            }
            download
        }

    /**
     * Blocking version of the suspend download. It has to run off the main thread, since Android
     * rejects network calls there. Unlike the suspend version, it keeps the partial file when an
     * error occurs.
     */
    fun downloadFile2Disk(url: String, file: java.io.File): FileDisposable {
        val download = FileDisposable()
        var urlConnection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var fileOutputStream: OutputStream? = null
        if (!file.exists()) {
            createFile(file.absolutePath)
        }
        download.file = file
        try {
            urlConnection = URL(url).openConnection() as? HttpURLConnection
            val contentLength = urlConnection?.contentLength?.toLong() ?: 0
            download.contentLength = contentLength
            inputStream = urlConnection?.inputStream
            fileOutputStream = java.io.FileOutputStream(file)
            val downloadHandle = FileDisposable(contentLength, file, false)
            val buffer = ByteArray(1024)
            var len: Int = -1
            while (-1 != inputStream?.read(buffer).also {
                    len = it ?: -1
                }) {
                fileOutputStream.write(buffer, 0, len)
                fileOutputStream.flush()
                download.successFull = true
            }
        } catch (e: Exception) {
            download.error = e
            download.successFull = false
        } finally {
            inputStream?.close()
            fileOutputStream?.close()
        }
        return download
    }

    /**
     * Reads the whole content behind a Uri into memory, at most 100 bytes per read. It returns
     * null on an IOException. A Uri that cannot be opened throws a NullPointerException from the
     * !!, which is not caught here.
     */
    fun getBytesFromFile(context: Context, uri: Uri): ByteArray? {
        try {
            val parcelFile: ParcelFileDescriptor? =
                context.contentResolver?.openFileDescriptor(uri, "r")
            val fd: FileDescriptor = parcelFile?.fileDescriptor!!
            val fis = FileInputStream(fd)
            val bos = ByteArrayOutputStream()
            val b = ByteArray(1024)
            var len: Int
            while (fis.read(b, 0, 100).also { len = it } > 0) {
                bos.write(b, 0, len)
            }
            return bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns null for a null argument or when no DocumentFile can be built. Otherwise it logs the
     * document's name and length and returns it.
     */
    fun getFileInfoFromUri(context: Context?, fileUri: Uri?): DocumentFile? {
        if (context == null || fileUri == null) return null
        val documentFile = DocumentFile.fromSingleUri(context, fileUri) ?: return null
        LogUtils.e("ZTT", "documentFile filename = ${documentFile?.name} -> length =${documentFile?.length()} ")
        return documentFile
    }

    /**
     * Uses the app-specific external files folder and falls back to internal storage when shared
     * storage is unavailable.
     */
    fun getFileRootPath(): String {
        return Utils.getApp().getExternalFilesDir(null)?.absolutePath
            ?: Utils.getApp().filesDir.absolutePath
    }

    /**
     * Follows the same fallback rule, applied to the cache folders.
     */
    fun getCacheRootPath(): String {
        return Utils.getApp().externalCacheDir?.absolutePath
            ?: Utils.getApp().cacheDir.absolutePath
    }


}
