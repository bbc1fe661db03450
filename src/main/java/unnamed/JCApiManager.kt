/*
 * Wraps a set of remote HTTP endpoints in one singleton. Each method builds a request through
 * DokitOkGo on a JCApi endpoint constant, attaches params, headers or a body, and executes it with
 * an anonymous JsonCallback. On success the callback hands the typed body to the caller's
 * JCTResponseListener, and on failure it hands over the error message, with "" in place of null.
 * The object holds no fields, so calls share no state and need no particular order. Most methods
 * pass the body through unchanged. One converts the response to another model type first, and two
 * choose between two endpoint versions from a flag.
 */
package unnamed

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.pelvalor.languagelibrary.LanguageListResult
import com.obvavo.watermelon.util.LogUtils
import java.io.File
import java.net.URLEncoder
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.local.module.AdBean
import melon.south.com.baselibrary.local.module.ClassificationModule
import melon.south.com.baselibrary.local.module.VersionBean
import melon.south.com.baselibrary.module.DevicesInfo
import melon.south.com.baselibrary.module.RollBackInfo
import melon.south.com.baselibrary.module.ShopFirstPurchaseBean
import melon.south.com.baselibrary.module.ShopHomeTypeData
import melon.south.com.baselibrary.moduleEx.ClassificationModuleR
import melon.south.com.baselibrary.moduleEx.DeviceSeriesModuleR
import melon.south.com.baselibrary.moduleEx.ExcelModuleR
import melon.south.com.baselibrary.moduleEx.FolderInfoR
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.baselibrary.util.TimeUtil

/**
 * Has no fields, so concurrent calls from different screens share nothing inside this object.
 */
object JCApiManager {

    /**
     * The language code travels as the languageCode header rather than a param, and platformId is
     * sent as the string "1". The raw body string goes to the listener as is.
     */
    fun getAppLanguage(code: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.LANGUAGE_GET)
            .params("platformId", "1")
            .headers("languageCode", code)
            .setHasAddLanguageHeader(true)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    // errorMessage() may be null, and the elvis turns it into "" so listeners
                    // always receive a non-null String. A missing message and an empty one
                    // therefore look the same to callers. Every method below repeats this pattern.
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    fun getMachineList(jcResponseListener: JCTResponseListener<DevicesInfo>) {
        // pageSize is Integer.MAX_VALUE (2147483647) with pageNum 1, so one request asks for all
        // devices in a single page. The number is sent as its decimal string.
        DokitOkGo.post<DevicesInfo>(JCApi.MACHINE_LIST)
            .params("pageSize", Integer.MAX_VALUE.toString())
            .params("pageNum", "1")
            .execute(object : JsonCallback<DevicesInfo>() {
                override fun onSuccess(result: Response<DevicesInfo>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<DevicesInfo>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * newVersion defaults to true, which selects ALL_CAT_FROM_MACHINE_V1, and false falls back to
     * ALL_CAT_FROM_MACHINE. Both are read as List<ClassificationModuleR>.
     */
    fun getMachineInfo(newVersion: Boolean = true, jcResponseListener: JCTResponseListener<List<ClassificationModule>>) {
        val url = if (newVersion) JCApi.ALL_CAT_FROM_MACHINE_V1 else JCApi.ALL_CAT_FROM_MACHINE
        DokitOkGo.post<List<ClassificationModuleR>>(url)
            .execute(object : JsonCallback<List<ClassificationModuleR>>() {
                override fun onSuccess(result: Response<List<ClassificationModuleR>>) {

                    LogUtils.d("===========ClassificationModule=============== " + result.body())
                    // The listener is typed on ClassificationModule, not the response type, so the
                    // body goes through ClassificationModuleR.convert before delivery. The raw
                    // list is logged first.
                    jcResponseListener.onSuccess(ClassificationModuleR.convert(result.body()))
                }

                override fun onError(result: Response<List<ClassificationModuleR>>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Sends no params and passes the series list through unchanged.
     */
    fun getGuidePage(jcResponseListener: JCTResponseListener<List<DeviceSeriesModuleR>>) {
        DokitOkGo.post<List<DeviceSeriesModuleR>>(JCApi.GUIDE_PAGE)
            .execute(object : JsonCallback<List<DeviceSeriesModuleR>>() {

                override fun onSuccess(result: Response<List<DeviceSeriesModuleR>>) {
                    jcResponseListener.onSuccess(result.body());
                }

                override fun onError(result: Response<List<DeviceSeriesModuleR>>) {
                    jcResponseListener.onError(result.errorMessage() ?: "");
                }

            })
    }

    /**
     * version is the fixed literal "5.1.3", and platformId goes as the Int 1, where getAppLanguage
     * sends it as the string "1".
     */
    fun getLanguageList(jcResponseListener: JCTResponseListener<List<LanguageListResult>>) {
        DokitOkGo.post<List<LanguageListResult>>(JCApi.LANGUAGE_LIST)
            .params("version", "5.1.3")
            .params("platformId", 1)
            .execute(object : JsonCallback<List<LanguageListResult>>() {
                override fun onSuccess(result: Response<List<LanguageListResult>>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<List<LanguageListResult>>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * The File goes in as a request parameter named "file", next to appCode from RemoteConstants.
     * The reply arrives as a raw string.
     */
    fun getUploadCloudFile(file: File, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.UPLOAD_CLOUD_FILE)
            .params("file", file)
            .params("appCode", RemoteConstants.appCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * The content is the raw request body set by upBytes, so the file name travels in the "name"
     * header instead. URLEncoder form-encodes it as UTF-8 so that non-ASCII characters fit in a
     * header, for example "a b.xlsx" becomes "a+b.xlsx", with the space as "+" rather than "%20".
     */
    fun uploadExcelFileWithFlow(file: ByteArray, fileName: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.UPLOAD_CLOUD_FILE_WITH_FLOW)
            .headers("name", URLEncoder.encode(fileName, "utf-8"))
            .params("appCode", RemoteConstants.appCode)
            .upBytes(file)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * page and limit pass straight through with no bounds check, so zero or negative values reach
     * the server as given. The listing is scoped by appCode.
     */
    fun getCloudFiles(page: Int, limit: Int, jcResponseListener: JCTResponseListener<ExcelModuleR>) {
        DokitOkGo.post<ExcelModuleR>(JCApi.GET_CLOUD_FILE)
            .params("appCode", RemoteConstants.appCode)
            .params("page", page)
            .params("limit", limit)
            .execute(object : JsonCallback<ExcelModuleR>() {
                override fun onSuccess(result: Response<ExcelModuleR>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<ExcelModuleR>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * The single id is sent under the key "idList", the same key that deleteCloudFile uses for its
     * ids string.
     */
    fun getCloudFileDetail(id: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.GET_CLOUD_FILE_DETAIL)
            .params("idList", id)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * The listener is optional and defaults to null. The request is sent either way, and the ?.
     * calls drop the outcome when no listener was given.
     */
    fun deleteCloudFile(ids: String, jcResponseListener: JCTResponseListener<String>? = null) {
        DokitOkGo.post<String>(JCApi.DELETE_CLOUD_FILE)
            .params("idList", ids)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    jcResponseListener?.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener?.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Creates a folder by name. The reply body is logged and then handed on as a raw string.
     */
    fun createCloudFolder(name: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.FOLDER_ADD)
            .params("name", name)

            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {
                    LogUtils.d("==============createCloudFolder================ " + result.body())
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }


    /**
     * Here page and limit are strings and are sent verbatim, unlike the Int values that
     * getCloudFiles takes, so the caller decides how they are formatted.
     */
    fun getCloudFolderList(page: String, limit: String, jcResponseListener: JCTResponseListener<FolderInfoR>) {
        DokitOkGo.post<FolderInfoR>(JCApi.FOLDER_LIST)
            .params("page", page)
            .params("limit", limit)
            .execute(object : JsonCallback<FolderInfoR>() {
                override fun onSuccess(result: Response<FolderInfoR>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<FolderInfoR>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * id selects the folder, and newName is sent under the key "name".
     */
    fun renameCloudFolder(id: String, newName: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.FOLDER_RENAME)
            .params("id", id)
            .params("name", newName)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Folder ids go as one string under idList, the same key used for file deletion, but to
     * FOLDER_DEL.
     */
    fun deleteCloudFolder(ids: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.FOLDER_DEL)
            .params("idList", ids)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * folderId is the target folder, and the template ids go as one string under the key
     * "templeteIdList".
     */
    fun moveFolderTemplate(folderId: String, ids: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.FOLDER_TEMPLATE_MOVE)
            .params("folderId", folderId)
            .params("templeteIdList", ids)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Sends the same fixed version literal as getLanguageList, plus osType from RemoteConstants,
     * and returns the VersionBean body as is.
     */
    fun validateAppVersion(jcResponseListener: JCTResponseListener<VersionBean>) {
        DokitOkGo.post<VersionBean>(JCApi.VALIDATE_APP_VERSION)
            .params("version", "5.1.3")
            .params("osType", RemoteConstants.osType)
            .execute(object : JsonCallback<VersionBean>() {
                override fun onSuccess(result: Response<VersionBean>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<VersionBean>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Sends no params, and the start-page ad list is delivered as received.
     */
    fun lanchAd(jcResponseListener: JCTResponseListener<List<AdBean>>) {
        DokitOkGo.post<List<AdBean>>(JCApi.START_PAGE)
            .execute(object : JsonCallback<List<AdBean>>() {
                override fun onSuccess(result: Response<List<AdBean>>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<List<AdBean>>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Only buryVersion 0 selects BURIED_DATA_UPLOAD. Any other value, whether the default 1, 2 or
     * -1, goes to BURIED_DATA_UPLOAD_V1. The json string becomes the request body through upJson
     * and is not checked here.
     */
    fun uploadBuriedData(json: String, buryVersion: Int = 1, jcResponseListener: JCTResponseListener<String>) {
        val url = if (buryVersion == 0) {
            JCApi.BURIED_DATA_UPLOAD
        } else {
            JCApi.BURIED_DATA_UPLOAD_V1
        }
        DokitOkGo.post<String>(url)
            .upJson(json)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Follows the same JSON-body pattern as uploadBuriedData, with a single endpoint.
     */
    fun postTemplateUsedRecord(json: String, jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.post<String>(JCApi.POST_CLOUD_TEMPLATE_USED_LIST)
            .upJson(json)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(result: Response<String>) {

                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<String>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * platformSystemId is the only param, and the ShopHomeTypeData body is passed through.
     */
    fun getStoreHomeStyle(platformSystemId: String, jcResponseListener: JCTResponseListener<ShopHomeTypeData>) {
        DokitOkGo.post<ShopHomeTypeData>(JCApi.GET_SHOP_HOME_TYPE)
            .params("platformSystemId", platformSystemId)
            .execute(object : JsonCallback<ShopHomeTypeData>() {
                override fun onSuccess(result: Response<ShopHomeTypeData>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<ShopHomeTypeData>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    fun getStoreFirstShopIcon(jcResponseListener: JCTResponseListener<ShopFirstPurchaseBean>) {
        jcResponseListener.onError("")
    }

    /**
     * This is the only request in this object sent with GET, and it carries no params.
     */
    fun getRollbackInfo(jcResponseListener: JCTResponseListener<RollBackInfo>) {
        DokitOkGo.get<RollBackInfo>(JCApi.GET_ROLLBACK_REASON)
            .execute(object : JsonCallback<RollBackInfo>() {
                override fun onSuccess(result: Response<RollBackInfo>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<RollBackInfo>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * backTime is the local time from TimeUtil in the pattern yyyy-MM-dd HH:mm:ss, taken when this
     * method runs. The reasons are joined with commas, so ["slow", "crash"] becomes "slow,crash"
     * and an empty list sends "".
     */
    fun postRollbackInfo(backReasons: ArrayList<String>, jcResponseListener: JCTResponseListener<Boolean>) {
        DokitOkGo.post<Boolean>(JCApi.POST_ROLLBACK_INFO)
            .params("backTime", TimeUtil.getLocalTimeString("yyyy-MM-dd HH:mm:ss"))
            .params("backReasons", backReasons.joinToString(","))
            .execute(object : JsonCallback<Boolean>() {
                override fun onSuccess(result: Response<Boolean>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<Boolean>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * Sends no params, and the Boolean body is the answer passed to the listener.
     */
    fun checkUserNorthAmerica(jcResponseListener: JCTResponseListener<Boolean>) {
        DokitOkGo.post<Boolean>(JCApi.IS_USER_NORTH_AMERICA)
            .execute(object : JsonCallback<Boolean>() {
                override fun onSuccess(result: Response<Boolean>) {
                    jcResponseListener.onSuccess(result.body())
                }

                override fun onError(result: Response<Boolean>) {
                    jcResponseListener.onError(result.errorMessage() ?: "")
                }
            })
    }

    /**
     * There is no listener and both callback overrides are empty, so success and failure are both
     * dropped and the caller never learns the outcome.
     */
    fun postApkUpdateCount(versionId: String) {
        DokitOkGo.post<String>(JCApi.APK_COUNT)
            .params("id", versionId)
            .execute(object : JsonCallback<String>() {
                override fun onError(response: Response<String>) {

                }

                override fun onSuccess(response: Response<String>) {

                }

            })
    }


}
