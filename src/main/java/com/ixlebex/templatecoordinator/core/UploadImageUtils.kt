/*
 * Uploads local images and template thumbnails to object storage using short-lived STS credentials
 * fetched from the backend, and rewrites templates so they point at the uploaded URLs. Each
 * single-file upload goes through the private uploadImage(File, ...), which requests its own
 * token, builds an object key and returns the public URL, or an empty string on any failure.
 * uploadImageList requests one token and uploads all files concurrently, keeping results in input
 * order. handleUploadTemplateImages parses a template's JSON, uploads its thumbnail and picture
 * items in parallel, writes the changed JSON back, and saves the template to the local database
 * only when both uploads succeed.
 */
package com.ixlebex.templatecoordinator.core

import android.graphics.Bitmap
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.utils.IdMaker
import com.ixlebex.baselibrary.log.LogUploadUtil
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.SuperUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.BaseItemModule
import melon.south.com.baselibrary.module.PrintModule

object UploadImageUtils {

    private const val TAG = "UploadImageUtils"

    /**
     * 上传图片到oss
     * @param bitmap 图片对象
     * @param cachePath 图片保存路径
     * @param isTemplate 是否是模版 true-是模版，false-是图片
     * @return ossUrl
     */
    suspend fun uploadImage(bitmap: Bitmap, cachePath: String, isTemplate: Boolean = false): String {
        // 本地保存图片
        if (!ImageUtils.save(bitmap, cachePath, Bitmap.CompressFormat.JPEG)) return ""
        // 开始上传OSS
        return withContext(Dispatchers.IO) { async(Dispatchers.IO) { uploadImage(File(cachePath), isImageItem = !isTemplate) }.await() }
    }

    /**
     * 待上传文件路径字符串列表
     *
     * @return 成功上传的图片url链接字符串列表(与传入的参数内容一一对应，顺序不变)，无论图片是否上传完成或上传失败
     */
    suspend fun uploadImages(imgList: List<String>, isTemplate: Boolean = false): List<String> {
        // An empty input returns at once, without requesting a token.
        if (imgList.isEmpty()) return mutableListOf()
        // isTemplate is inverted into isImageItem, which picks the "USER_IMG" or "USER_TEMPLATE"
        // token module. Each failed upload leaves an empty string at its index. If the token
        // cannot be fetched, the whole list comes back empty.
        return withContext(Dispatchers.IO) { uploadImageList(imgList.map { File(it) }, isImageItem = !isTemplate) }
    }


    /**
     * 处理模板存在图片的情况
     * @param templateModule 模板对象
     * @param reuseThumbId 是否复用缩略图的id true-复用，false-不复用
     * @return true-处理成功，false-处理失败
     */
    suspend fun handleUploadTemplateImages(templateModule: TemplateModule, reuseThumbId: Boolean = false): Boolean {
        //解析模板json体，解析ossUrl、localUrl
        val printModule = try {
            // A null or empty json is parsed as an empty string. A null parse result makes the
            // method return false before any upload starts.
            JSON.parseObject(if (templateModule.json.isNullOrEmpty()) "" else templateModule.json, PrintModule::class.java)
        } catch (e: JSONException) {
            // Malformed JSON falls back to parsing an empty string, so it goes down the same path
            // as an empty template.
            JSON.parseObject("", PrintModule::class.java)
        } ?: return false

        // The two jobs change different objects (templateModule.thumb versus items inside
        // printModule), so they can run concurrently. The json is serialized only after both have
        // finished.
        return withContext(Dispatchers.IO) {
            val results = listOf(
                async(Dispatchers.IO) {
                    //上传缩略图
                    uploadThumbnail(templateModule, reuseThumbId)
                },
                async(Dispatchers.IO) {
                    //上传图片项
                    uploadPictureItems(printModule)
                }
            ).awaitAll()
            //模板json赋值
            templateModule.json = any2Json(printModule)
            // The result is true only if both jobs returned true. templateModule.json and thumb
            // are already updated in memory either way. For example, if the thumbnail succeeds but
            // one picture fails, the partial URLs stay on the object but are not persisted.
            results.all { false != it }.also { isSuccess ->
                if (isSuccess) {
                    //如果成功，更新本地数据
                    DaoFactory.templateModuleDao().insertOrReplaceInTx(templateModule)
                }
            }
        }
    }

    /**
     * 上传缩略图
     * @param templateModule 模板对象
     * @param reuseThumbId 是否复用缩略图的id true-复用，false-不复用
     * @return true-处理成功，false-处理失败
     */
    private suspend fun uploadThumbnail(templateModule: TemplateModule, reuseThumbId: Boolean): Boolean {
        // With reuseThumbId, the current thumb URL is passed as ossAddress, so its key is
        // overwritten if it is on the same host. On failure, thumb becomes an empty string, which
        // replaces the old value.
        templateModule.thumb = uploadImage(File(templateModule.local_thumb), if (reuseThumbId) templateModule.thumb else "", isImageItem = false)
        return templateModule.thumb.isNotEmpty()
    }

    /**
     * 上传图片项
     * @param printModule json Item实例对象(解析后的実例对象)
     * @return true-处理成功，false-处理失败
     */
    private suspend fun uploadPictureItems(printModule: PrintModule): Boolean {
        // Holds only picture items that had no OSS URL when the scan started. These are the items
        // whose result decides the return value.
        val localFilePictureUrlModelList = mutableListOf<BaseItemModule>()
        printModule.actionModel.models.forEach { itemModule ->
            if (ItemType.PICTURE.type == itemModule.itemType) {
                // Items that already have an imageUrl are treated as uploaded and skipped.
                if (itemModule.imageUrl.isEmpty()) {
                    //oss链接为空 -> 图片项，未上传的图片
                    localFilePictureUrlModelList.add(itemModule)
                    // A missing local file still leaves the item in the list with an empty
                    // imageUrl, so the method returns false.
                    val file = File(itemModule.localUrl)
                    //有路径的，需要上传后改为云端链接
                    if (file.exists()) {
                        // Items upload one after another, and each call fetches its own token.
                        itemModule.imageUrl = uploadImage(file, isImageItem = true)
                    }
                }
            }
        }
        // Returns true when no item needed uploading, since all() on an empty list is true.
        return localFilePictureUrlModelList.all { it.imageUrl.isNotEmpty() }
    }

    /**
     * 上传背景图
     * @param printModule json Item实例对象(解析后的実例对象)
     * @return true-处理成功，false-处理失败
     */
    private suspend fun uploadBackground(printModule: PrintModule): Boolean {
        // An empty localBackground means nothing to upload, so background is left unchanged and
        // the result is true.
        if (printModule.localBackground.isEmpty()) return true    //无需上传背景图
        val localBackground = mutableListOf<File>()
        printModule.localBackground.forEach { local_background ->
            val file = File(local_background)
            if (file.exists()) {
                localBackground += file
            } else {
                // Any missing file aborts the method before anything is uploaded, leaving
                // background untouched.
                return false  //部分背景图不存在
            }
        }
        // URLs are joined with commas in file order. For example, two uploads give "u1,u2," and
        // then "u1,u2". The first empty URL returns false from the whole method, leaving
        // background unchanged even though earlier files were already uploaded.
        printModule.background = localBackground.fold("") { acc, file ->
            acc + uploadImage(file).apply { if (isEmpty()) return false } + ","
        }.removeSuffix(",")
        return true
    }

    /**
     * 上传图片到oss
     * @param file 文件对象
     * @param ossAddress oss地址
     * @param isImageItem 是否是模版 true-是图片，false-是模版
     * @return ossUrl
     */
    private suspend fun uploadImage(file: File, ossAddress: String? = "", isImageItem: Boolean = false): String {
        // An empty string is the failure value; every error path below returns it.
        var url = ""
        try {
            //获取oss token
            if (!file.exists()) return url
            // A null token body counts as failure. A failed token request throws, and the outer
            // catch handles it.
            val ossAuthentication = getUploadAuthentication(isImageItem) ?: return url
            val host = "https://" + ossAuthentication.bucket + "." + ossAuthentication.endpoint + "/"
            //如果ossAddress包含当前host，则复用其key，否则生成新的key
            val key = if (ossAddress.isNullOrEmpty() || !ossAddress.contains(host, true)) "${ossAuthentication.dir}/${IdMaker.nextId()}.${file.name.split(".").last()}"
            else ossAddress.replace(host, "").trim()
            //密钥
            val credentialProvider = OSSStsTokenCredentialProvider(ossAuthentication.accessKeyId, ossAuthentication.accessKeySecret, ossAuthentication.securityToken)
            //创建OSSClient实例
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000 // 连接超时15秒。
            conf.socketTimeout = 15 * 1000 // socket超时15秒。
            conf.maxConcurrentRequest = 5 // 最大并发请求数5个。
            conf.maxErrorRetry = 2 // 失败后最大重试次数2次。
            // A new client is built for each call, using this call's credentials.
            val oss = OSSClient(SuperUtils.getSuperContext(), ossAuthentication.endpoint, credentialProvider, conf)
            Log.i("upload2OSS", "auth params : \nendPoint = ${ossAuthentication.endpoint}\nbucket = ${ossAuthentication.bucket}\nkey = $key")
            // The URL is set before the upload and cleared in each failure branch, so it is
            // returned only after putObject succeeds.
            url = "https://" + ossAuthentication.bucket + "." + ossAuthentication.endpoint + "/" + key
            // 构造上传请求。
            val put = PutObjectRequest(ossAuthentication.bucket, key, file.path)
            //上传
            try {
                // putObject blocks the thread. Callers run this on Dispatchers.IO through
                // withContext or async.
                val putResult = oss.putObject(put)
                Log.d("PutObject", "UploadSuccess")
                Log.d("ETag", putResult.eTag)
                Log.d("RequestId", putResult.requestId)
            } catch (e: ClientException) {
                // 本地异常如网络异常等。
                e.printStackTrace()
                url = ""
            } catch (e: ServiceException) {
                // 服务异常。
                Log.e("RequestId", e.requestId)
                Log.e("ErrorCode", e.errorCode)
                Log.e("HostId", e.hostId)
                Log.e("RawMessage", e.rawMessage)
                url = ""
            }
        } catch (e: Exception) {
            // Also catches the exception that getUploadAuthentication raises on a failed token
            // request.
            LogUtils.e("uploadFile failed")
            e.printStackTrace()
            url = ""
        }
        return url
    }

    /**
     * 上传图片到oss 多线程
     *
     * @param files 图片文件列表
     * @param isImageItem 是否是模版 true-是图片，false-是模版
     * @return 图片链接列表
     */
    private suspend fun uploadImageList(files: List<File>, isImageItem: Boolean = false): List<String> {
        // Filled by awaiting the jobs in the order of files, so index i holds the URL for
        // files[i], or an empty string if that upload failed.
        val urls = mutableListOf<String>()
        try {
            // 检查是否为空列表，并获取认证信息
            if (files.isEmpty()) return urls
            // One token serves every file in the batch, and every file uses the same module.
            val ossAuthentication = getUploadAuthentication(isImageItem) ?: return urls
            // 密钥
            val credentialProvider = OSSStsTokenCredentialProvider(
                ossAuthentication.accessKeyId,
                ossAuthentication.accessKeySecret,
                ossAuthentication.securityToken
            )
            // 创建OSSClient实例
            val conf = ClientConfiguration().apply {
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }
            // A single client is shared by all jobs. maxConcurrentRequest limits how many of its
            // requests run at once.
            val oss = OSSClient(
                SuperUtils.getSuperContext(),
                ossAuthentication.endpoint,
                credentialProvider,
                conf
            )
            // 使用 withContext 来确保所有异步操作都在 IO 调度器上执行
            withContext(Dispatchers.IO) {
                // 为每个文件创建异步上传任务
                val asyncJobs = files.map { file ->
                    async(Dispatchers.IO) {
                        // Every file gets a fresh id, so two files with the same name still get
                        // different keys.
                        val key =
                            "${ossAuthentication.dir}/${IdMaker.nextId()}.${file.name.split(".").last()}"
                        val url =
                            "https://${ossAuthentication.bucket}.${ossAuthentication.endpoint}/$key"

                        Log.i(
                            "upload2OSS",
                            "auth params : \nendPoint = ${ossAuthentication.endpoint}\n" +
                                    "bucket = ${ossAuthentication.bucket}\n" +
                                    "key = $key"
                        )

                        val put = PutObjectRequest(ossAuthentication.bucket, key, file.path)
                        // Stays empty when the upload throws, which keeps the file's slot in the
                        // result list.
                        var result = ""

                        try {
                            val putResult = oss.putObject(put)
                            Log.d("PutObject", "UploadSuccess")
                            Log.d("ETag", putResult.eTag)
                            Log.d("RequestId", putResult.requestId)
                            result = url // 上传成功，更新结果
                        } catch (e: ClientException) {
                            e.printStackTrace()
                        } catch (e: ServiceException) {
                            Log.e("RequestId", e.requestId)
                            Log.e("ErrorCode", e.errorCode)
                            Log.e("HostId", e.hostId)
                            Log.e("RawMessage", e.rawMessage)
                        }

                        result
                    }
                }
                // 依次等待异步操作完成，并收集结果
                asyncJobs.forEach { job ->
                    urls.add(job.await())
                }

            }
        } catch (e: Exception) {
            LogUtils.e("uploadFile failed")
            e.printStackTrace()
        }

        // If an exception escapes after some jobs were awaited, the URLs collected so far are
        // returned.
        return urls
    }

    /**
     * 获取上传oss权限
     * @param isImageItem 是否是模版 true-是图片，false-是模版
     * @return ossAuthentication
     */
    private suspend fun getUploadAuthentication(isImageItem: Boolean): LogUploadUtil.OSSAuthentication? = suspendCoroutine { cont ->
        try {
            // The request body names the storage module and the user's unique id.
            val jsonObject = JSONObject().apply {
                put("module", if (isImageItem) "USER_IMG" else "USER_TEMPLATE")
                put("param", LoginDataEnum.getUniqueId())
            }
            // The request runs asynchronously, and the coroutine stays suspended until one of the
            // callbacks resumes it.
            DokitOkGo.post<LogUploadUtil.OSSAuthentication>(JCApi.GET_OSS_TOKEN)
                .headers("Connection", "close")
                .upJson(any2Json(jsonObject))
                .execute(object : JsonCallback<LogUploadUtil.OSSAuthentication>() {
                    override fun onSuccess(response: Response<LogUploadUtil.OSSAuthentication>?) {
                        // A missing response or body resumes with null, which callers treat as a
                        // failed upload.
                        cont.resume(response?.body())
                    }

                    override fun onError(response: Response<LogUploadUtil.OSSAuthentication>?) {
                        // An error resumes with an exception, which the callers' outer try blocks
                        // catch.
                        cont.resumeWithException(Exception("getUploadAuthentication failed"))
                    }
                })
        } catch (e: Exception) {
            LogUtils.e("getUploadAuthentication failed")
            e.printStackTrace()
            // A failure while building or sending the request also resumes with an exception, so
            // the caller is never left suspended.
            cont.resumeWithException(Exception("getUploadAuthentication failed"))
        }
    }

}
