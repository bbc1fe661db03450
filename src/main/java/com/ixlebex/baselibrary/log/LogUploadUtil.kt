/*
 * Gathers the app's log files, zips them, uploads the zip to OSS, and then records a log entry in
 * SLS that carries the zip's path and URL; a VIP text log can skip the file steps and go straight
 * to SLS. Each step first fetches temporary STS credentials from the backend. Every public upload
 * runs in a GlobalScope IO coroutine, so it returns at once and reports only through the optional
 * listener. Return codes are 0 for success, with the log entry as JSON, and 1 to 6 for the various
 * failure points.
 */
package com.ixlebex.baselibrary.log

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import com.aliyun.sls.android.producer.LogProducerResult
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ZipUtils
import com.ixlebex.appframework_library.utils.IdMaker
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.any2Json
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LogUploadUtil {

    /**
     * Both URLs are built once, when the object is first used, from the ROOT_URL value at that
     * moment.
     */
    val GET_SLS_TOKEN = JCHttpConfig.ROOT_URL + "/sts/slsToken/print/app/log"
    val GET_OSS_TOKEN = JCHttpConfig.ROOT_URL + "/sts/ossToken"

    /**
     * Sends only a text entry: no zip or OSS step, so the success path in upload2SLS deletes no
     * files because log_file_path stays unset.
     */
    fun uploadVipLog(vipLog: String, listener: ((retCode: Int, msg: String) -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val log = AppLogBean.create()
                log.VIP_Log = vipLog
                upload2SLS(log, listener)
            } catch (e: Exception) {
                e.printStackTrace()
                // Code 3 covers exceptions thrown while building or sending the entry; failures
                // inside upload2SLS report their own codes (4 or 6).
                listener?.invoke(3, "上传日志失败")
            }
        }
    }

    /**
     * Uses today's files only, since every name is built from the current yyyy-MM-dd date.
     */
    fun uploadLogFiles(listener: ((retCode: Int, msg: String) -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val logList = arrayListOf<File>()
            val now = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))

            val logPath =
                File(PathUtils.getFilesPathExternalFirst(), "printlog" + File.separator + "$now.log")
            val connLogPath =
                File(
                    PathUtils.getFilesPathExternalFirst(),
                    "connlog" + File.separator + "$now.log"
                )

            // 复制后的日志文件
            val printLogPath = File(
                PathUtils.getFilesPathExternalFirst(),
                "connlog" + File.separator + "printLog_$now.log"
            )
            val printConnLogPath = File(
                PathUtils.getFilesPathExternalFirst(),
                "printlog" + File.separator + "printConnlog_$now.log"
            )

            // Each log is copied to a new name in the other directory and the copy is what gets
            // uploaded, so the originals can be deleted below while the upload runs.
            if (logPath.exists()) {
                FileUtils.copy(logPath, printLogPath)
                logList.add(printLogPath)
            }
            if (connLogPath.exists()) {
                FileUtils.copy(connLogPath, printConnLogPath)
                logList.add(printConnLogPath)
            }
            val crashPath = File(LogUtils.getCurrentLogFilePath())
            // A crash log is included only if it exceeds 1000 bytes; a smaller one counts as
            // empty.
            if (crashPath.exists() && crashPath.length() > 1000) {
                logList.add(crashPath)
            }

            if (logList.size > 0) {
                // This overload starts its own coroutine and returns immediately, so the deletions
                // below run without waiting for the upload to finish.
                uploadLogFiles(logList, listener)

                logPath.delete()
                connLogPath.delete()
                // The crash log is deleted here only when it was left out of the upload (missing
                // or 1000 bytes or less); an included one is cleared by clearLogFiles after SLS
                // accepts the entry.
                if (!logList.contains(crashPath)) crashPath.delete()
            } else {
                // Code 5 means there was nothing to upload; the message is passed on as a key
                // rather than as text.
                listener?.invoke(5, "app01458")
            }
        }
    }

    /**
     * Runs compress, then the size check, then OSS, then SLS. Each step returns early with its own
     * code, so the listener is called once per failure path.
     */
    fun uploadLogFiles(files: List<File>, listener: ((retCode: Int, msg: String) -> Unit)? = null) {
        for (logPath in files) {
            LogUtils.e("logPath $logPath")
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val log = AppLogBean.create()

                //1 压缩
                val zipFile = logsCompress(files)
                // Accepts a zip between 1000 bytes and 10 * 1024 * 1024 = 10485760 bytes; anything
                // outside that range is deleted and reported as code 1.
                if (zipFile == null || zipFile.length() < 1000 || zipFile.length() > 10 * 1024 * 1024) {
                    LogUtils.e("zipFile.length()： " + zipFile?.length())
                    zipFile?.delete()
                    listener?.invoke(1, "上传异常日志失败")
                    return@launch
                }
                log.log_file_path = zipFile.path

                //2 上传oss
                LogUtils.e("开始日志文件上传oss")
                val url = upload2OSS(zipFile)
                // upload2OSS signals every failure with an empty string, never with an exception,
                // so this check is the only OSS failure path.
                if (url.isEmpty()) {
                    LogUtils.e("日志文件上传oss失败")
                    listener?.invoke(2, "上传异常日志失败")
                    return@launch
                }
                log.log_file_url = url
                //3 上传sls
                upload2SLS(log, listener)
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.invoke(3, "上传异常日志失败")
            }
        }
    }

    /**
     * Deletes today's copied files and the crash log, whatever their size; it is called after a
     * file-backed entry reaches SLS.
     */
    fun clearLogFiles() {
        //清除日志
        val now = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
        val printLogPath = File(
            PathUtils.getFilesPathExternalFirst() + File.separator + "connlog" + File.separator + "printLog_$now.log"
        )
        if (printLogPath.exists()) printLogPath.delete()
        val printConnLogPath = File(
            PathUtils.getFilesPathExternalFirst() + File.separator + "printlog" + File.separator + "printConnlog_$now.log"
        )
        if (printConnLogPath.exists()) printConnLogPath.delete()
        val crashPath = File(LogUtils.getCurrentLogFilePath())
        if (crashPath.exists()) crashPath.delete()
    }

    /**
     * The zip is named by day (yyyy_MM_dd), so at most one exists per day.
     */
    private fun logsCompress(logList: List<File>): File? {
        // 将多个文件 压缩成  一个 zip文件
        val now = TimeUtils.getNowString(SimpleDateFormat("yyyy_MM_dd"))
        val zipFile =
            File(PathUtils.getFilesPathExternalFirst(), "$now.zip")
        // If today's zip already exists, it is returned as is and the given files are not zipped
        // again.
        if (!zipFile.exists()) {
            ZipUtils.zipFiles(logList, zipFile)
        }
        return zipFile
    }

    /**
     * Both missing credentials and a producer setup exception report code 4. The send result
     * arrives later, through the producer callback, not as a return value.
     */
    private fun upload2SLS(log: AppLogBean, listener: ((retCode: Int, msg: String) -> Unit)? = null) {

        //3.2 获取上传sls的权限
        val tokenAuthentication = getSLSAuthentication() ?: run {
            listener?.invoke(4, "上传异常日志失败")
            return
        }
        LogUtils.e(
            "slsAuthentication: " + tokenAuthentication.endpoint + " " +
                    tokenAuthentication.project + " " + tokenAuthentication.logStore
        )

        //3.3 sts临时账号上传openLog2SLS
        try {
            //step 1: LogProducerConfig, parameters: endpoint, project, logstore, accesskeyId, accessKeySecret, token
            val config = LogProducerConfig(
                SuperUtils.getSuperContext(),
                "https://" + tokenAuthentication.endpoint,
                tokenAuthentication.project,
                tokenAuthentication.logStore,
                tokenAuthentication.accessKeyId,
                tokenAuthentication.accessKeySecret,
                tokenAuthentication.securityToken
            )

            //step 2: LogProducer, parameters: LogProducerConfig, LogProducerCallback
            var callbackDone = false
            // The callback reports through the listener: 0 with the entry's JSON on success, or 6
            // on any other result code.
            val producer = LogProducerClient(config) { resulCode, reqId, errorMessage, logBytes, compressedBytes ->
                LogUtils.e("LogProducerCallback", String.format("%s %s %s %s %s %s", LogProducerResult.fromInt(resulCode), reqId, errorMessage, logBytes, compressedBytes, resulCode))
                // callbackDone is set after the first invocation, so the listener fires at most
                // once even if the producer calls back again.
                if (!callbackDone) {
                    // 0 表示上传成功
                    if (resulCode == 0) {
                        try {
                            // Only file uploads set log_file_path; for those, the zip is deleted
                            // and clearLogFiles removes the day's copies and the crash log.
                            if (!log.log_file_path.isNullOrBlank()) {
                                File(log.log_file_path).delete()
                                clearLogFiles()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        listener?.invoke(0, log.appLog.any2Json())
                    } else {
                        listener?.invoke(6, "上传异常日志失败")
                    }
                }
                callbackDone = true
            }
            LogUtils.e("upload Log to SLS: " + log.any2Json())
            //step 3: send.
            producer.addLog(log.appLog, 1)
        } catch (e: LogProducerException) {
            e.printStackTrace()
            listener?.invoke(4, "上传异常日志失败")
        }
    }

    /**
     * Returns the public object URL, or an empty string on any failure. The object key is the
     * credential dir, a slash, a fresh IdMaker id and the file's last dot-suffix; for example, dir
     * "logs" and file "a.zip" give "logs/<id>.zip".
     */
    private fun upload2OSS(logFile: File): String {
        if (!logFile.exists())
            return ""
        //2.1 获取上传oss的权限
        val ossAuthentication = getUploadAuthentication() ?: return ""

        //2.2 使用临时账号上传文件
        val objectKey = "${ossAuthentication.dir}/" + IdMaker.nextId() + "." + logFile.name.split(".").last()
        return try {
            val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(
                ossAuthentication.accessKeyId,
                ossAuthentication.accessKeySecret,
                ossAuthentication.securityToken
            )
            val conf = ClientConfiguration().apply {
                // Both the connection and the socket timeouts are 15 seconds, and a failed request
                // is retried up to 2 times.
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }

            val oss = OSSClient(SuperUtils.getSuperContext(), ossAuthentication.endpoint, credentialProvider, conf)

            val objectName = objectKey
            Log.i(
                "upload2OSS", "auth params : \n" +
                        "endPoint = " + ossAuthentication.endpoint + "\n" +
                        "bucket = " + ossAuthentication.bucket + "\n" +
                        "key = " + objectName
            )

            val fileUrl = "https://${ossAuthentication.bucket}.${ossAuthentication.endpoint}/$objectName"
            try {
                // 构造上传请求
                val put = PutObjectRequest(ossAuthentication.bucket, objectName, logFile.path)
                try {
                    val putResult = oss.putObject(put)
                    Log.d("PutObject", "UploadSuccess")
                    Log.d("ETag", putResult.eTag)
                    Log.d("RequestId", putResult.requestId)
                    // This is the only path that returns the URL; it is reached only after
                    // putObject succeeds.
                    return fileUrl
                } catch (clientExcepion: ClientException) {
                    // A client-side failure, such as a network error, is only printed; control
                    // then falls through to the empty-string result below.
                    clientExcepion.printStackTrace()
                    // 本地异常如网络异常等
                } catch (serviceException: ServiceException) {
                    // 服务异常
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }
            } catch (e: Exception) {
                LogUtils.e("uploadFile failed")
                e.printStackTrace()
                return ""
            }
            ""

        } catch (e: Exception) {
            LogUtils.e("uploadFile failed")
            e.printStackTrace()
            ""
        }
    }

    /**
     * Sends a POST with a JSON body naming the module and the user's uniqueId. The response's data
     * field is parsed into OSSAuthentication; an empty body or any exception gives null.
     */
    private fun getUploadAuthentication(): OSSAuthentication? {
        return try {
            val json = JSONObject()
            json["module"] = "USER_ANONYMOUS_APP_LOG"
            json["param"] = LoginDataEnum.uniqueId
            val responseBody = DokitOkGo.post(GET_OSS_TOKEN)
                .headers("Connection", "close")
                .upJson(json.any2Json())
                .execute().body
            val result = responseBody?.string()
            if (result.isNullOrEmpty()) return null
            JSON.parseObject(JSON.parseObject(result).getString("data"), OSSAuthentication::class.java)
        } catch (e: Exception) {
            LogUtils.e("getUploadAuthentication failed")
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends a GET with no parameters. Its data field is parsed into SLSAuthentication, and the
     * method returns null on an empty body or an error.
     */
    private fun getSLSAuthentication(): SLSAuthentication? {
        return try {
            val responseBody = DokitOkGo.get(GET_SLS_TOKEN)
                .execute().body
            val result = responseBody?.string()
            if (result.isNullOrEmpty()) return null
            JSON.parseObject(JSON.parseObject(result).getString("data"), SLSAuthentication::class.java)
        } catch (e: Exception) {
            LogUtils.e("getSLSAuthentication failed")
            e.printStackTrace()
            null
        }
    }

    /**
     * fastjson fills these fields from the token response. Any field the response lacks keeps its
     * empty-string default.
     */
    class OSSAuthentication {
        var endpoint: String = ""
        var bucket: String = ""
        var accessKeyId: String = ""
        var accessKeySecret: String = ""
        var securityToken: String = ""
        var dir: String = ""
    }

    class SLSAuthentication {
        var accessKeyId: String = ""
        var accessKeySecret: String = ""
        var securityToken: String = ""
        var project: String = ""
        var logStore: String = ""
        var endpoint: String = ""
    }
}
