/*
 * Wraps the app's goods and store HTTP endpoints. Each method builds a DokitOkGo request on
 * JCHttpConfig.ROOT_URL plus a path constant, sends query parameters or a JSON body, and hands the
 * async result to a caller-supplied listener lambda. Several constants share one path and differ
 * only in the HTTP verb (GET, POST, PUT, PATCH, DELETE). Failures become an empty list, null,
 * false or a bare GoodsBean, usually after a toast of the server message. The object keeps no
 * state of its own; the only side effect beyond the request is that the fetched goods-type list is
 * passed to GoodsHelper.
 */
package com.ixlebex.module.goods.service

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.GoodsHelper
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.repository.StoreCategoryBean
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.obvavo.watermelon.util.any2Json as toJson
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.baselibrary.module.BannerBean

/**
 * 商品服务
 *
 */
object GoodsService {
    //门店轮播banne
    private const val API_STORE_BANNER = "/content/carousel/list"

    //门店品类
    private const val API_STORE_CATEGORY = "/user-stores/industries"

    //创建用户门店
    private const val API_CREATE_STORE = "/user-stores"

    //更新用户门店
    private const val API_UPDATE_STORE = "/user-stores"

    //创建用户商品分类
    private const val API_USER_CATEGORY = "/user-commodity/categories"

    //录入商品
    private const val API_CREATE_GOODS_BY_INPUT = "/product/customStorage"

    //根据条码获取商品信息
    private const val API_GET_GOODS_BY_BARCODE = "/product/customStorage"

    //更新APP上的信息
    private const val API_UPDATE_GOODS_BY_BARCODE = "/product/customStorage/updateAppGoodsInfo"

    //编辑商品
    private const val API_UPDATE_GOODS_BY_ID = "/product/customStorage"

    //商品模版
    private const val API_HAS_GOODS_TEMPLATE = "/template/hasCommodityTemplate"

    //根据id批量修改商品分类
    private const val API_BATCH_UPDATE_GOODS_TYPE =
        "/product/customStorage/batchUpdate/userCategory"

    //根据id删除商品
    private const val API_BATCH_DELETE_GOODS = "/product/customStorage/batchDelete"


    /**
     * 获取首页轮播图
     */
    fun getStoreBanner(listener: ((List<BannerModule>) -> Unit)) {
        // Sends positionType=1 as a request parameter. The response is parsed by the typed
        // JsonCallback straight into BannerBean objects.
        DokitOkGo.post<List<BannerBean>>(JCHttpConfig.ROOT_URL + API_STORE_BANNER)
            .params("positionType", 1)
            .execute(object : JsonCallback<List<BannerBean>>() {

                // Copies each BannerBean field by field into a BannerModule. The listener
                // therefore gets the local model type, never the network bean.
                override fun onSuccess(response: Response<List<BannerBean>>) {
                    val body = response.body()
                    // A null or empty body goes to the else branch, so the listener always gets a
                    // list and never null.
                    if (!body.isNullOrEmpty()) {
                        val bannerList = arrayListOf<BannerModule>()
                        body.forEach { innerBean ->
                            val bannerModule = BannerModule()
                            // The server id is widened to Long for the model's id field.
                            bannerModule.id = innerBean.id.toLong()
                            bannerModule.name = innerBean.name
                            bannerModule.path = innerBean.image
                            bannerModule.url = innerBean.link
                            // Remote banners get an empty local_path, since nothing has been saved
                            // on the device yet.
                            bannerModule.local_path = ""
                            bannerModule.add_time = innerBean.createTime
                            // The Boolean status becomes an Int flag: true gives 1 and false gives
                            // 0.
                            bannerModule.status = if (innerBean.status) 1 else 0
                            bannerModule.sort = innerBean.sort
                            bannerModule.type_id = innerBean.typeId
                            bannerModule.type_code = innerBean.typeCode
                            bannerModule.type_name = innerBean.typeName
                            bannerList.add(bannerModule)
                        }
                        listener.invoke(bannerList)
                    } else {
                        listener.invoke(arrayListOf())
                    }
                }

                // Unlike every other error handler here, this one neither calls super.onError nor
                // shows a toast. A failure looks exactly like "no banners" to the caller.
                override fun onError(response: Response<List<BannerBean>>) {
                    listener.invoke(arrayListOf())
                }
            })
    }

    /**
     * 获取门店品类列表
     */
    fun getStoreCategoryList(listener: ((ArrayList<StoreCategoryBean>) -> Unit)) {
        // The body is requested as a raw String and parsed here with Gson. GsonUtils.getListType
        // supplies the generic ArrayList<StoreCategoryBean> type that a plain class literal cannot
        // express.
        DokitOkGo.get<String>(JCHttpConfig.ROOT_URL + API_STORE_CATEGORY)
            .execute(object : JsonCallback<String>() {

                override fun onSuccess(response: Response<String>?) {
                    // apply returns the non-null body string, so the elvis branch runs only when
                    // the response or its body is null. In that case the listener gets an empty
                    // list.
                    response?.body()?.apply {
                        listener.invoke(
                            GsonUtils.fromJson<ArrayList<StoreCategoryBean>>(
                                this,
                                GsonUtils.getListType(StoreCategoryBean::class.java)
                            )
                        )
                    } ?: kotlin.run {
                        listener.invoke(arrayListOf())
                    }
                }

                // Error order is: base handler first, then a toast only if errorMessage() is
                // non-null, then an empty list so the caller can always clear its loading state.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(arrayListOf())
                }
            })
    }

    /**
     * 创建用户门店
     *
     * @param industryId 品类id
     * @param listener   代理
     */
    fun createUserStore(industryId: Int, listener: ((UserStore?) -> Unit)) {
        // The request body is a new UserStore with only industryId set. Any other fields go out as
        // toJson serialises their defaults.
        DokitOkGo.post<UserStore>(JCHttpConfig.ROOT_URL + API_CREATE_STORE).upJson(
            toJson(UserStore().apply {
                this.industryId = industryId
            })
        ).execute(object : JsonCallback<UserStore?>() {

            // A successful response with a null body also reports null, so the caller cannot tell
            // it apart from a failure.
            override fun onSuccess(response: Response<UserStore?>?) {
                response?.body()?.apply {
                    listener.invoke(this)
                } ?: kotlin.run {
                    listener.invoke(null)
                }
            }

            override fun onError(response: Response<UserStore?>?) {
                super.onError(response)
                response?.errorMessage()?.apply {
                    ToastUtils.showToast(this)
                }

                listener.invoke(null)
            }
        })
    }

    /**
     * 更新用户门店信息
     *
     * @param userStore 门店信息
     * @param listener  回调
     */
    fun updateUserStore(userStore: UserStore, listener: ((Boolean) -> Unit)) {
        // The store id is appended to the path, e.g. id 42 gives "/user-stores/42", and the whole
        // UserStore is sent as the body. The response body is ignored.
        DokitOkGo.put<UserStore>(JCHttpConfig.ROOT_URL + "$API_UPDATE_STORE/${userStore.id}")
            .upJson(toJson(userStore)).execute(object : JsonCallback<UserStore>() {

                // Any response that reaches onSuccess counts as true. Its content is never read.
                override fun onSuccess(response: Response<UserStore>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<UserStore>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })
    }

    /**
     * 获取用户商品分类列表
     *
     */
    fun getUserGoodsTypeList(listener: ((ArrayList<GoodsTypeBean>) -> Unit)) {
        // Fetched as a raw String and parsed with Gson, the same way as getStoreCategoryList.
        DokitOkGo.get<String>(JCHttpConfig.ROOT_URL + API_USER_CATEGORY)
            .execute(object : JsonCallback<String>() {

                override fun onSuccess(response: Response<String>?) {
                    response?.body()?.apply {
                        val list = GsonUtils.fromJson<ArrayList<GoodsTypeBean>>(
                            this,
                            GsonUtils.getListType(GoodsTypeBean::class.java)
                        )
                        // GoodsHelper.initGoodsType receives the list before the listener runs, so
                        // the helper is already updated when the caller gets the result.
                        GoodsHelper.initGoodsType(list)
                        listener.invoke(list)
                    } ?: kotlin.run {
                        listener.invoke(arrayListOf())
                    }
                }

                // The error path does not call GoodsHelper, so the helper keeps whatever goods
                // types it held before.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }

                    listener.invoke(arrayListOf())
                }
            })
    }

    /**
     * 创建用户商品分类
     *
     * @param typeName 类名
     * @param listener 有ID或null
     */
    fun createUserGoodsType(typeName: String, listener: ((GoodsTypeBean?) -> Unit)) {
        // POSTs to the same path that getUserGoodsTypeList reads with GET. The body holds only the
        // new name.
        DokitOkGo.post<GoodsTypeBean>(JCHttpConfig.ROOT_URL + API_USER_CATEGORY)
            .upJson(
                toJson(GoodsTypeBean().apply {
                    this.name = typeName
                })
            )
            .execute(object : JsonCallback<GoodsTypeBean?>() {

                override fun onSuccess(response: Response<GoodsTypeBean?>?) {
                    response?.body()?.apply {
                        // Passes on the server's created bean, which per the KDoc carries the new
                        // ID.
                        listener.invoke(this)
                    } ?: kotlin.run {
                        listener.invoke(null)
                    }
                }

                override fun onError(response: Response<GoodsTypeBean?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(null)
                }
            })
    }

    /**
     * 更新商品分类名称
     *
     * @param typeId   分类ID
     * @param newName  新名称
     * @param listener 回调
     *
     */
    fun updateUserGoodsType(typeId: Int, newName: String, listener: ((Boolean) -> Unit)) {
        // Builds a body with only the name set. It is sent by PUT to the category path plus the
        // id, e.g. typeId 7 gives "/user-commodity/categories/7".
        val typeItem = GoodsTypeBean().apply { this.name = newName }
        DokitOkGo.put<String>(JCHttpConfig.ROOT_URL + "$API_USER_CATEGORY/$typeId")
            .upJson(toJson(typeItem))
            .execute(object : JsonCallback<String?>() {

                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })
    }

    /**
     * 删除自定义商品类型
     *
     * @param typeId   分类ID
     * @param listener 回调
     */
    fun deleteUserGoodsType(typeId: Int, listener: ((Boolean) -> Unit)) {
        // DELETE uses the same id-suffixed path as the update and sends no body. Success depends
        // only on the callback route, not on any response content.
        DokitOkGo.delete<String>(JCHttpConfig.ROOT_URL + "$API_USER_CATEGORY/$typeId")
            .execute(object : JsonCallback<String?>() {

                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }

                    listener.invoke(false)
                }
            })
    }

    /**
     * 录入商品
     *
     * @param goodsList 商品列表
     * @param listener  回调
     *
     */
    fun createGoodsByInput(goodsList: ArrayList<GoodsBean>, listener: ((Boolean) -> Unit)) {
        // The whole list goes out as a single JSON array in one POST. The server accepts or
        // rejects the batch as a unit, reported as one Boolean.
        DokitOkGo.post<String>(JCHttpConfig.ROOT_URL + API_CREATE_GOODS_BY_INPUT)
            .upJson(toJson(goodsList))
            .execute(object : JsonCallback<String?>() {

                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })
    }

    /**
     * 通过条码更新商品详情
     *
     * @param goodsBean 商品信息
     * @param listener  回调
     */
    fun updateGoodsByBarcode(goodsBean: GoodsBean, listener: ((Boolean) -> Unit)) {
        // A null, empty or whitespace-only barcode stops here after logging. No request is made
        // and the listener is not invoked.
        if (goodsBean.barcode.isNullOrBlank()) {
            LogUtils.e("商品条码不能为空")
            return
        }
        // POSTs to the updateAppGoodsInfo sub-path. The target item is identified only by the
        // barcode inside the serialised bean, which is why it was checked above.
        DokitOkGo.post<String?>(JCHttpConfig.ROOT_URL + API_UPDATE_GOODS_BY_BARCODE)
            .upJson(toJson(goodsBean))
            .execute(object : JsonCallback<String?>() {
                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }

            })
    }

    /**
     * 通过id更新商品详情
     *
     * @param goodsBean 商品信息
     * @param listener  回调
     */
    fun updateGoodsById(goodsBean: GoodsBean, listener: ((Boolean) -> Unit)) {
        // Rejects an id of 0 or below, logs, and returns without invoking the listener. A positive
        // id is needed because it becomes part of the URL.
        if (goodsBean.id <= 0) {
            LogUtils.e("商品id不合法")
            return
        }
        // The id goes into the path, e.g. 15 gives "/product/customStorage/15", and the full bean,
        // including its id, is also sent as the body.
        DokitOkGo.put<String>(JCHttpConfig.ROOT_URL + "$API_UPDATE_GOODS_BY_ID/${goodsBean.id}")
            .upJson(toJson(goodsBean))
            .execute(object : JsonCallback<String?>() {
                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }

            })
    }


    /**
     * 是否有使用商品模版
     *
     * @param listener
     */
    fun hasGoodsTemplate(listener: ((Boolean) -> Unit)) {
        // The typed callback parses the body as a Boolean.
        DokitOkGo.get<Boolean>(JCHttpConfig.ROOT_URL + API_HAS_GOODS_TEMPLATE)
            .execute(object : JsonCallback<Boolean?>() {
                override fun onSuccess(response: Response<Boolean?>?) {
                    // A null body maps to false, so false covers "no template", "empty reply" and,
                    // through onError, request failure alike.
                    listener.invoke(response?.body() ?: false)
                }

                override fun onError(response: Response<Boolean?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })
    }

    /**
     * 批量修改商品分类
     *
     * @param ids
     * @param userCategoryId
     * @param listener
     */
    fun batchUpdateGoodsType(
        ids: List<Long>,
        userCategoryId: Int,
        listener: ((Boolean) -> Unit)
    ) {
        // The JSON body is built by hand with fastjson, e.g. userCategoryId 3 and ids [1,2] give
        // {"userCategoryId":3,"ids":[1,2]}. JSONArray(ids) wraps the Long list as an array.
        val paramsJson = JSONObject().apply {
            this["userCategoryId"] = userCategoryId
            this["ids"] = JSONArray(ids)
        }
        // Sent as PATCH, unlike the other updates in this object, which use PUT or POST.
        DokitOkGo.patch<String>(JCHttpConfig.ROOT_URL + API_BATCH_UPDATE_GOODS_TYPE)
            .upJson(paramsJson.toJSONString())
            .execute(object : JsonCallback<String?>() {
                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })


    }


    /**
     * 根据id批量删除商品
     *
     * @param ids
     * @param listener
     */
    fun batchDeleteGoods(ids: List<Long>, listener: ((Boolean) -> Unit)) {
        // The id list is serialised as a bare JSON array, e.g. [5,9], with no wrapping object, and
        // sent by POST.
        DokitOkGo.post<String>(JCHttpConfig.ROOT_URL + API_BATCH_DELETE_GOODS)
            .upJson(toJson(ids))
            .execute(object : JsonCallback<String?>() {
                override fun onSuccess(response: Response<String?>?) {
                    listener.invoke(true)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    listener.invoke(false)
                }
            })
    }


    /**
     * 根据条码获取商品详情
     *
     * @param barcode  条码
     * @param listener 回调
     *
     */
    @Throws(UnsupportedEncodingException::class)
    fun getGoodsByBarcode(barcode: String, listener: ((GoodsBean) -> Unit)) {

        /*解码后的条码回填到返回的商品中*/
        val displayBarcode = URLDecoder.decode(barcode, "UTF-8")
        // The query parameter uses barcode exactly as passed in, while displayBarcode holds its
        // URL-decoded form. For example, "a%2Bb" becomes "a+b", and a literal '+' in the input
        // decodes to a space. The decode line runs before any request, so malformed input throws
        // there.
        DokitOkGo.get<GoodsBean>(JCHttpConfig.ROOT_URL + API_GET_GOODS_BY_BARCODE)
            .params("barcode", barcode)
            .execute(object : JsonCallback<GoodsBean?>() {
                override fun onSuccess(response: Response<GoodsBean?>?) {
                    response?.body()?.apply {
                        // The server's barcode is overwritten with the decoded one, so the caller
                        // sees the human-readable value instead of the encoded one.
                        this.barcode = displayBarcode
                        listener.invoke(this)
                    } ?: kotlin.run {
                        // With no body, a fresh GoodsBean carrying only the decoded barcode is
                        // returned. The listener therefore always gets a non-null bean.
                        val goodsBean = GoodsBean()
                        goodsBean.barcode = displayBarcode
                        listener.invoke(goodsBean)
                    }
                }

                override fun onError(response: Response<GoodsBean?>?) {
                    super.onError(response)
                    response?.errorMessage()?.apply {
                        ToastUtils.showToast(this)
                    }
                    // A failed request yields the same barcode-only GoodsBean as an empty success,
                    // after the optional toast. Callers cannot tell "not found" apart from
                    // "error".
                    val goodsBean = GoodsBean()
                    goodsBean.barcode = displayBarcode
                    listener.invoke(goodsBean)
                }
            })
    }


}
