/*
 * Wraps the user goods endpoints: count, upload as a file or as raw bytes, confirmation, paged
 * listing and clearing. Each method builds a DokitOkGo request, runs it with a JsonCallback typed
 * to the expected bean, and forwards the parsed body to onSuccess or the error message to onError.
 * The object keeps no state, so each call is independent. Two listener shapes are used:
 * JCTResponseListener gets only a message, while JCTResponse2Listener also gets the response code.
 */
package unnamed

import com.ixlebex.appframework_library.listener.JCTResponse2Listener
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.storelibrary.bean.GoodsCountBean
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import melon.south.com.storelibrary.bean.UploadGoodsBean
import java.io.File

/**
 * Singleton with no fields, so the methods can be called from anywhere without setup.
 */
object JCGoodsManager {

    /**
     * 获取用户物品的数量
     */
    fun getUserGoodsCount(jcResponseListener: JCTResponseListener<GoodsCountBean>) {
        DokitOkGo.get<GoodsCountBean>(JCApi.USER_GOODS_COUNT)
            .execute(object : JsonCallback<GoodsCountBean>() {
                override fun onSuccess(response: com.ixlebex.okgolibrary.okgo.model.Response<GoodsCountBean>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: com.ixlebex.okgolibrary.okgo.model.Response<GoodsCountBean>) {
                    // When the error message is null the listener still gets an error callback,
                    // with an empty message.
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 上传物品图片
     */
    fun getUploadGoods(
        file: File,
        jcResponseListener: JCTResponse2Listener<UploadGoodsBean>
    ) {
        // The file goes as a parameter named file, next to the appCode from RemoteConstants.
        DokitOkGo.post<UploadGoodsBean>(JCApi.USER_UPLOAD_GOODS)
            .params("file", file)
            .params("appCode", RemoteConstants.appCode)
            .execute(object : JsonCallback<UploadGoodsBean>() {
                override fun onSuccess(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    // The response code is forwarded as well, so upload callers can tell failures
                    // apart by status.
                    jcResponseListener.onError(response.code(), response.errorMessage() ?: "")
                }
            })
    }

    fun getUploadGoodsWithFlow(
        file: ByteArray,
        jcResponseListener: JCTResponse2Listener<UploadGoodsBean>
    ) {
        // The byte array becomes the request body, and only appCode is added as a parameter.
        DokitOkGo.post<UploadGoodsBean>(JCApi.USER_UPLOAD_GOODS_WITH_FLOW)
            .params("appCode", RemoteConstants.appCode)
            .upBytes(file)
            .execute(object : JsonCallback<UploadGoodsBean>() {
                override fun onSuccess(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    // Same error shape as the file upload: response code plus a message, falling
                    // back to empty.
                    jcResponseListener.onError(response.code(), response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 用户图片上传之后的用户确认
     */
    fun getUserGoodsConfirm(
        confirm: Boolean,
        jcResponseListener: JCTResponseListener<UploadGoodsBean>
    ) {
        // Sends only the boolean choice and returns the same bean type as the uploads.
        DokitOkGo.post<UploadGoodsBean>(JCApi.USER_UPLOAD_GOODS_CONFIRM)
            .params("confirm" ,confirm)
            .execute(object : JsonCallback<UploadGoodsBean>() {
                override fun onSuccess(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: com.ixlebex.okgolibrary.okgo.model.Response<UploadGoodsBean>) {
                    // A null error message reaches the listener as an empty string.
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 用户物品列表
     */
    fun getUserGoodsList(
        page: String,
        limit: String,
        keywords: String,
        userCategoryId: Int = -1,
        jcResponseListener: JCTResponseListener<GoodsPreviewBean>
    ) {
        // The user id is read from login data at call time, so the list follows whoever is signed
        // in.
        val request = DokitOkGo.post<GoodsPreviewBean>(JCApi.USER_GOODS_LIST)
            .params("userId", LoginDataEnum.getId())
            .params("page", page)
            .params("limit", limit)
            .params("keywords", keywords)

        // The default of -1 means no category filter: 0 or any higher id is sent, while -1 or
        // below leaves the parameter out.
        if (userCategoryId >= 0) {
            request.params("userCategoryId", userCategoryId)
        }
        // The request is held in a variable so that the optional category can be added before it
        // runs.
        request.execute(object : JsonCallback<GoodsPreviewBean>() {
                override fun onSuccess(response: com.ixlebex.okgolibrary.okgo.model.Response<GoodsPreviewBean>) {
                    jcResponseListener.onSuccess(response.body())
                }

                // The response is nullable here, and the safe call turns a null response into an
                // empty message.
                override fun onError(response: com.ixlebex.okgolibrary.okgo.model.Response<GoodsPreviewBean>?) {
                    jcResponseListener.onError(response?.errorMessage() ?: "")
                }
            })
    }

    /**
     * 清除物品图片
     */
     fun clearUserGoods(
        Ids: String,
        jcResponseListener: JCTResponseListener<String>
    ) {
        // Uses a DELETE request that carries the id string as the Ids parameter and expects a
        // plain string body back.
        DokitOkGo.delete<String>(JCApi.USER_CLEAR_GOODS)
            .params("Ids", Ids)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

}
