/*
 * Wraps the template-related HTTP endpoints in one stateless singleton: each function builds a
 * POST through DokitOkGo, adds form params or a JSON body, runs it asynchronously with a
 * JsonCallback, and reports the result through the caller's JCTResponseListener. Paged template
 * lists from the personal, cloud, RFID and recommendation endpoints pass through
 * handleGetTemplateListSuccess, which parses GetTemplateListResponseData and hands back a
 * TemplateInfo. Single-template responses are parsed with TemplateModuleR.fromJson, then turned
 * into a TemplateModule by TemplateModuleR.convert followed by
 * TemplateModuleTransform.templateModuleLocalToTemplateModule. The object keeps no fields, so
 * calls share no state and can be made in any order. Transport failures reach the listener's
 * onError with the response's error message, or an empty string when there is none.
 */
package com.ixlebex.templatecoordinator.module

import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo
import com.ixlebex.appframework_library.common.module.template.TemplateModuleR
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.any2Json
import com.tencent.bugly.crashreport.CrashReport
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.CategoryInfo
import melon.south.com.baselibrary.module.RelatedLabelQuery
import melon.south.com.baselibrary.module.RelatedTemplateQuery
import melon.south.com.baselibrary.module.ShopTemplateCode
import melon.south.com.baselibrary.module.SizeBean
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.moduleEx.GoodsInfoR
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.Text
import org.json.JSONObject

/**
 * @Description: 模板相关Http接口集合
 */
object TemplateRequest {

    /**
     * 创建个人模板
     */
    fun createPersonalTemplate(
        templateModuleR: TemplateModuleR,
        jcResponseListener: JCTResponseListener<Long>
    ) {
        //temp为保存请求模板数据的字符串
        var temp = any2Json(templateModuleR)
        //externalData无数据时,去除externalData和task字段
        if (templateModuleR.externalData.list.isEmpty()){
            // Runs only when the external data list is empty: the serialized template is reparsed
            // so externalData and task can be removed and the page fields forced to 1. Without
            // this the body would still carry the empty externalData and task entries. When the
            // list has entries, the any2Json output is sent unchanged.
            val tempJson = JSONObject(temp)
            tempJson.remove("externalData")
            tempJson.remove("task")
            tempJson.put("totalPage",1)
            tempJson.put("currentPage",1)
            temp = tempJson.toString()
        }
        // The response is typed as CreateTemplateResponseData, so the listener receives only its
        // id, a Long, instead of the whole body.
        DokitOkGo.post<CreateTemplateResponseData>(JCApi.CREATE_PERSONAL_TEMPLATE)
            .upJson(temp)
            .execute(object : JsonCallback<CreateTemplateResponseData>() {
                override fun onSuccess(response: Response<CreateTemplateResponseData>) {
                    jcResponseListener.onSuccess(response.body().id)
                }

                override fun onError(response: Response<CreateTemplateResponseData>) {
                    // A null error message becomes an empty string, so onError always gets a
                    // non-null String; the other callbacks in this object follow the same
                    // fallback.
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 删除个人模板
     */
    fun deletePersonalTemplates(
        ids: ArrayList<String>,
        jcResponseListener: JCTResponseListener<String>
    ) {
        // Builds a comma-separated id list with no trailing comma; for example ["12", "34", "56"]
        // gives "12,34,56", a single id gives just that id, and an empty list gives "", which is
        // still sent as the ids param.
        var joinedIds = ""
        ids.forEachIndexed { index, id ->
            joinedIds += if (index == ids.size - 1) id else "$id,"
        }
        // Ids go as one form field rather than a JSON body, and the raw response string is passed
        // to the listener unparsed.
        DokitOkGo.post<String>(JCApi.DELETE_PERSONAL_TEMPLATE)
            .params("ids", joinedIds)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 更新个人模板
     */
    fun updatePersonalTemplate(
        templateModuleR: TemplateModuleR,
        jcResponseListener: JCTResponseListener<String>
    ) {
        //temp为保存请求模板数据的字符串
        var temp = any2Json(templateModuleR)
        //externalData无数据时,去除externalData和task字段
        if (templateModuleR.externalData.list.isEmpty()){
            // Same trimming as in createPersonalTemplate: with no external data, externalData and
            // task are removed and totalPage and currentPage are set to 1 before upload.
            val tempJson = JSONObject(temp)
            tempJson.remove("externalData")
            tempJson.remove("task")
            tempJson.put("totalPage",1)
            tempJson.put("currentPage",1)
            temp = tempJson.toString()
        }
        // The update endpoint's response is handed over as a raw string, unlike create, which
        // pulls out an id.
        DokitOkGo.post<String>(JCApi.UPDATE_PERSONAL_TEMPLATE)
            .upJson(temp)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *获取个人模板列表
     */
    fun getPersonalTemplateList(
        page: Int,
        limit: Int,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Plain paged listing: only page and limit are sent, and the listing helper parses the
        // result.
        DokitOkGo.post<String>(JCApi.GET_PERSONAL_TEMPLATE_LIST)
            .params("page", page)
            .params("limit", limit)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *根据folderId获取个人模板列表
     */
    fun getPersonalTemplateListByFolderId(
        folderId: Int,
        page: Int,
        limit: Int,
        commodityTemplate: Int = -1,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Uses the same list endpoint as getPersonalTemplateList but narrows it with folderId; the
        // request builder is kept in a variable so a param can be added conditionally before
        // execute.
        val request = DokitOkGo.post<String>(JCApi.GET_PERSONAL_TEMPLATE_LIST).params("folderId", folderId)
            .params("page", page)
            .params("limit", limit)
        // commodityTemplate is sent only when it is positive; the default of -1, and also 0, leave
        // the param out. For example, 2 adds commodityTemplate=2, while -1 sends only folderId,
        // page and limit.
        if (commodityTemplate > 0) {
            request.params("commodityTemplate", commodityTemplate)
        }
        request.execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *根据模板名称获取个人模板列表
     */
    fun getPersonalTemplateListByName(
        templateName: String,
        page: Int,
        limit: Int,
        jcResponseListener: JCTResponseListener<TemplateInfo>,
        commodityTemplate: Int = -1,
    ) {
        // Same list endpoint again, filtered by templateName; here the listener comes before
        // commodityTemplate, so callers that skip commodityTemplate can pass the listener by
        // position.
        val request = DokitOkGo.post<String>(JCApi.GET_PERSONAL_TEMPLATE_LIST)
            .params("templateName", templateName)
            .params("page", page)
            .params("limit", limit)
        // As in the folder variant, only a value greater than zero adds the commodityTemplate
        // param.
        if (commodityTemplate>0){
            request.params("commodityTemplate",commodityTemplate)
        }
        request.execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 根据模板Id获取个人模板详情
     */
    fun getPersonalTemplateById(
        id: String,
        jcResponseListener: JCTResponseListener<TemplateModule>
    ) {
        // The id is concatenated straight onto the endpoint string with no separator added here,
        // and no params are sent.
        DokitOkGo.post<String>(JCApi.GET_PERSONAL_TEMPLATE_BY_ID + id)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // A null or empty body counts as a failure and yields onError with an empty
                    // message rather than a parse attempt.
                    if (response.body().isNullOrEmpty()) {
                        jcResponseListener.onError("")
                    } else {
                        // A body that fromJson cannot turn into a TemplateModuleR also yields
                        // onError(""). A parsed body goes through convert and the transform so the
                        // listener gets a TemplateModule.
                        val data = TemplateModuleR.fromJson(response.body())
                        if (data != null) {
                            val templateModuleLocal = TemplateModuleR.convert(data)
                            jcResponseListener.onSuccess(TemplateModuleTransform.templateModuleLocalToTemplateModule(templateModuleLocal))
                        } else {
                            jcResponseListener.onError("")
                        }
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *获取行业云模板列表
     */
    fun getIndustryCloudTemplateList(
        page: Int,
        limit: Int,
        industryId: Int,
        categoryId: Int,
        hardwareIds: ArrayList<String>,
        includeTemplate: Boolean = true,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Joins hardware ids with commas, the same way as the delete call; ["A1", "B2"] becomes
        // "A1,B2" and an empty list stays "".
        var joinedHardwareIds = ""
        hardwareIds.forEachIndexed { index, hardwareId ->
            joinedHardwareIds += if (index == hardwareIds.size - 1) hardwareId else "$hardwareId,"
        }
        // includeTemplate, true by default, selects the V1 list endpoint; false selects the plain
        // cloud list endpoint.
        val url = if (includeTemplate) {
               JCApi.GET_CLOUD_TEMPLATE_LIST_V1
        } else {
            JCApi.GET_CLOUD_TEMPLATE_LIST
        }


        // privated is always sent as 0 here, while industry and category ids are always sent even
        // if the caller passes 0.
        val post = DokitOkGo.post<String>(url)
            .params("page", page)
            .params("limit", limit)
            .params("industryId", industryId)
            .params("categoryId", categoryId)
            .params("privated",0)
        // machineIdList is added only when at least one hardware id was given; an empty list
        // leaves the param out entirely instead of sending an empty string.
        if (joinedHardwareIds.isNotEmpty()) {
            post.params("machineIdList", joinedHardwareIds)
        }

        post.execute(object : JsonCallback<String>() {

                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *获取商户私有云模板列表
     */
    fun getPrivateCloudTemplateList(
        page: Int,
        limit: Int,
        phone: String,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Calls the cloud list endpoint with the merchant phone and, unlike the other list calls,
        // parses the response itself so it can rewrite each template before returning it.
        DokitOkGo.post<String>(JCApi.GET_CLOUD_TEMPLATE_LIST)
            .params("page", page)
            .params("limit", limit)
            .params("phone",phone)
            .execute(object : JsonCallback<String>() {

                override fun onSuccess(response: Response<String>) {
                    // A null parse result yields onError(""); otherwise the parsed data is
                    // converted with toTemplateInfo, as the shared helper does.
                    val responseData = GetTemplateListResponseData.fromJson(response.body())
                    if (responseData != null) {
                        var templates = responseData.toTemplateInfo()
                        //私有云模板的phone字段统一设为请求的phone
                        for (i in 0..templates.list.size-1){
                            templates.list[i].phone.clear()
                            templates.list[i].phone.add(phone)
                        }
                        jcResponseListener.onSuccess(templates)
                    } else {
                        jcResponseListener.onError("")
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /*
    *获取行业/私有云根据模板名称搜索的模板列表
    */
    fun getCloudTemplateListByKeywords(
        keyword: String,
        machineIdList: String,
        page: Int,
        limit: Int,
        includeTemplate: Boolean = true,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Same endpoint choice as the industry list: V1 when includeTemplate is true, the plain
        // cloud list otherwise.
        val url = if (includeTemplate) {
            JCApi.GET_CLOUD_TEMPLATE_LIST_V1
        } else {
            JCApi.GET_CLOUD_TEMPLATE_LIST
        }

        val post = DokitOkGo.post<String>(url)
            .params("keywords", keyword)
            .params("page", page)
            .params("limit", limit)

        // machineIdList arrives already joined and is sent only when it is not blank, so a
        // whitespace-only string is also left out.
        if (machineIdList.isNotBlank()) {
            post.params("machineIdList", machineIdList)
        }
        post.execute(object : JsonCallback<String>() {

            override fun onSuccess(response: Response<String>) {
                handleGetTemplateListSuccess(response, jcResponseListener)
            }

            override fun onError(response: Response<String>) {
                jcResponseListener.onError(response.errorMessage() ?: "")
            }
        })
    }

    /**
     * 通过oneCode获取行业云/私有云模板
     */
    fun getCloudTemplateByScanCode(
        oneCode: String,
        jcResponseListener: JCTResponseListener<TemplateModuleR>
    ) {
        // Unlike the other single-template calls, this returns the raw TemplateModuleR without
        // convert or transform, so callers receive the server model.
        DokitOkGo.post<String>(JCApi.GET_CLOUD_TEMPLATE_BY_SCAN_CODE)
            .params("oneCode", oneCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // An empty body or a literal "{}" is rejected with the fixed error key
                    // "app00321" and is not reported to Bugly.
                    if (response.body().isNotEmpty() && response.body() != "{}") {
                        val data = TemplateModuleR.fromJson(response.body())
                        // A parsed template also needs a non-empty id; a null parse or an empty id
                        // yields the same key and sends a caught-exception report through
                        // CrashReport that carries the oneCode and the raw body.
                        if (data != null && data.id.isNotEmpty()) {
                            jcResponseListener.onSuccess(data)
                        }else{
                            jcResponseListener.onError("app00321")
                            CrashReport.postCatchedException(Throwable("扫码取模接口->oneCode: $oneCode, 返回结果异常->response: ${response.body()}"))
                        }
                    } else {
                        jcResponseListener.onError("app00321")
                    }
                }

                override fun onError(response: Response<String>) {
                    // Transport errors fall back to the same "app00321" key instead of an empty
                    // string when no message is present.
                    jcResponseListener.onError(response.errorMessage() ?: "app00321")
                }
            })
    }

    /**
     *  获取扫码取模的商品信息
     */
    fun getGoodsInfoByScanCode(
        goodsCode: String,
        jcResponseListener: JCTResponseListener<TemplateExampleModuleNew>

    ) {
        // The scanned code is sent as the barcode param; the result always reaches onSuccess,
        // built from whatever goods data and template the body holds.
        DokitOkGo.post<String>(JCApi.GET_GOODS_IFNO_BY_SCAN_CODE)
            .params("barcode", goodsCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // The result starts with goods_info holding only the scanned code, so even a
                    // body without goods data returns that code to the caller.
                    val tempModule = TemplateExampleModuleNew().apply {
                        this.goods_info = TemplateExampleModule().apply {
                            this.one_code = goodsCode
                        }
                    }
                    // When fastjson returns null for the body, an empty JSONObject is used
                    // instead, so the lookups below just return null rather than throwing.
                    var jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.body()) ?: com.alibaba.fastjson.JSONObject()
                    // The csDto node is mapped onto GoodsInfoR; a missing node gives null.
                    val info = jsonObject.getObject("csDto", GoodsInfoR::class.java)
                    // The success statistic is recorded only when csDto exists and has a non-empty
                    // barcode; a missing csDto or an empty barcode records the failure event.
                    if (info != null) {
                        if (!info.barcode.isNullOrEmpty()) {
                            StatisticsUtil.saveEventData("click_scan_print_callBack_success",true)
                        } else {
                            StatisticsUtil.saveEventData("click_scan_print_callBack_faild",true)
                        }
                    } else {
                        StatisticsUtil.saveEventData("click_scan_print_callBack_faild",true)
                    }
                    // When goods info is present, its fields are copied into goods_info; each
                    // field on the left is assigned from the matching GoodsInfoR field, for
                    // example originPlace into origin.
                    if (info != null) {
                        tempModule.goods_info?.apply {
                            this.cat_id = info.categoryId
                            this.goods_name = info.name
                            this.id = info.id
                            this.industry_id = info.industryId
                            this.level = info.level
                            this.norm = info.norm
                            this.origin = info.originPlace
                            this.price_officer = info.priceOfficer
                            this.retail_price = info.retailPrice
                            this.rush_price = info.rushPrice
                            this.unit = info.unit
                        }
                    }

                    //扫码带出的模板中条码值与扫码的条码不一致时,用扫码结果填充模板中对应字段
                    val templateR =
                        jsonObject.getString("customTemplateDTO")?.let {
                            if (it.isEmpty()) {
                                return@let null
                            }
                            TemplateModuleR.fromJson(it)
                        }
                    templateR?.let {
                        // Template fields are rewritten only when the template's stored goodsCode
                        // differs from the scanned code. For example, a stored "690001" and a
                        // scanned "690002" put "690002" into the first barcode element that has a
                        // non-empty fieldName.
                        if (it.profile.extrain.goodsCode != goodsCode) {
                            it.elements.filterIsInstance<BarcodeItemModule>()
                                .filter { barcode -> !barcode.fieldName.isNullOrEmpty() }
                                .firstOrNull()?.apply {
                                    this.value = goodsCode
                                }
                            // Each text element whose fieldName matches one of the listed Text
                            // entries takes the corresponding goods value, or "" when that value
                            // is null; text elements with other field names keep their values.
                            it.elements.filterIsInstance<TextItemModule>().forEach {

                                when (it.fieldName) {
                                    Text.GOODS_NAME.fledName -> it.value = tempModule.goods_info?.goods_name ?: ""
                                    Text.ORIGIN.fledName -> it.value = tempModule.goods_info?.origin ?: ""
                                    Text.NORM.fledName -> it.value = tempModule.goods_info?.norm ?: ""
                                    Text.UNIT.fledName -> it.value = tempModule.goods_info?.unit ?: ""
                                    Text.RETAIL_PRICE.fledName -> it.value = tempModule.goods_info?.retail_price ?: ""
                                    Text.RUSH_PRICE.fledName -> it.value = tempModule.goods_info?.rush_price ?: ""
                                    Text.LEVEL.fledName -> it.value = tempModule.goods_info?.level ?: ""
                                    Text.PRICE_OFFICER.fledName -> it.value = tempModule.goods_info?.price_officer ?: ""
                                }
                            }
                        }
                        // The template is converted and attached whether or not its fields were
                        // rewritten above.
                        tempModule.template_info = TemplateModuleTransform.templateModuleLocalToTemplateModule(TemplateModuleR.convert(it))
                    }

                    // onSuccess is called even when both csDto and the template are absent,
                    // leaving only the scanned code in goods_info.
                    jcResponseListener.onSuccess(tempModule)
                }

                override fun onError(response: Response<String>) {
                    // A transport error also records the failure statistic before the listener is
                    // told.
                    StatisticsUtil.saveEventData("click_scan_print_callBack_faild",true)

                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 跟据一码通查询rfid云模板
     */
    fun getRfidCloudTemplate(
        oneCode: String,
        jcResponseListener: JCTResponseListener<TemplateModule>
    ) {
        // Looks up an RFID cloud template by oneCode and returns it converted into a
        // TemplateModule.
        DokitOkGo.post<String>(JCApi.GET_RFID_CLOUD_TEMPLATE)
            .params("oneCode", oneCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // Only a literal "{}" body is treated as "not found" here; any other body goes
                    // to fromJson, and a null result also yields onError("").
                    if ("{}" == response.body()) {
                        jcResponseListener.onError("")
                    } else {
                        val data = TemplateModuleR.fromJson(response.body())
                        if (data != null) {
                            jcResponseListener.onSuccess(
                                TemplateModuleTransform.templateModuleLocalToTemplateModule(
                                    TemplateModuleR.convert(data)
                                )
                            )
                        } else {
                            jcResponseListener.onError("")
                        }
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *  根据模板oneCode查询rfid个人模板
     *  参数：有个别字段为非必传字段
     */
    fun getRfidTemplateListByName(
        oneCode: String,
        templateName:String = "",
        page: Int,
        limit: Int,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // A blank oneCode fails at once, before any request is made, so the listener gets
        // onError("") on the calling thread.
        if (oneCode.isBlank()){
            jcResponseListener.onError("")
            return
        }
        DokitOkGo.post<String>(JCApi.GET_RFID_PERSONAL_TEMPLATE_LIST)
            .params("oneCode", oneCode)
            .params("page", page)
            .params("limit", limit)
            .apply {
                if (templateName.isNotEmpty()){
                    this.params("templateName",templateName)
                }
            }.execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 获取店铺开关信息
     */
    fun getShopTemplateCode(
        code: String,
        id: String,
        jcResponseListener: JCTResponseListener<ShopTemplateCode>
    ) {
        // The body is typed as ShopTemplateCode and handed to the listener as is, with no null or
        // content check here.
        DokitOkGo.post<ShopTemplateCode>(JCApi.IS_SHOP_SWITCH)
            .params("oneCode", code)
            .params("id", id)
            .execute(object : JsonCallback<ShopTemplateCode>() {
                override fun onSuccess(response: Response<ShopTemplateCode>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<ShopTemplateCode>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * Shared by every list call except the private cloud list: it parses the raw body and converts
     * it with toTemplateInfo, or calls onError("") when parsing yields null.
     */
    private fun handleGetTemplateListSuccess(
        response: Response<String>,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        val data = GetTemplateListResponseData.fromJson(response.body())
        if (data != null) {
            jcResponseListener.onSuccess(data.toTemplateInfo())
        } else {
            jcResponseListener.onError("")
        }
    }

    /**
     * 获取模板
     */
    fun getTemplateDetailWithIncrement(
        id: String, updateTime: String,
        jcResponseListener: JCTResponseListener<TemplateModule>
    ) {
        // updateTime is sent as currentTime along with the template id, and the result goes
        // through the same parse, convert and transform path as the other detail calls.
        DokitOkGo.post<String>(JCApi.GET_TEMPLATE_WITH_INCREMENT)
            .params("currentTime", updateTime)
            .params("id", id)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // Unlike getPersonalTemplateById, there is no empty-body check; the body goes
                    // straight to fromJson, and a null result becomes onError("").
                    val data = TemplateModuleR.fromJson(response.body())
                    if (data != null) {
                        jcResponseListener.onSuccess(
                            TemplateModuleTransform.templateModuleLocalToTemplateModule(
                                TemplateModuleR.convert(data)
                            )
                        )
                    } else {
                        jcResponseListener.onError("")
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * 查询标签打印记录
     */
    fun getTemplatePrintRecord(id: String, jcResponseListener: JCTResponseListener<List<PrintHistoryInfo>>) {
        // The id is appended after a "/" to the record endpoint, and the body is requested as Any
        // so it can be cast below.
        DokitOkGo.post<Any>(JCApi.GET_TEMPLATE_PRINT_RECORD + "/$id")
            .execute(object : JsonCallback<Any>() {
                override fun onSuccess(response: Response<Any>) {
                    try {
                        // Because element types are erased, the cast checks only that the body is
                        // a List. A non-list body throws ClassCastException, which the catch turns
                        // into onError; an exception thrown by the listener's own onSuccess is
                        // caught the same way.
                        jcResponseListener.onSuccess(response.body() as List<PrintHistoryInfo>)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        jcResponseListener.onError(response.errorMessage() ?: "")
                    }
                }

                override fun onError(response: Response<Any>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    //获取推荐标签的推荐分类
    fun getRecommendLabelCategory(
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        jcResponseListener: JCTResponseListener<List<SizeBean>>
    ) {
        // The query is built by position from the template. The last two arguments, 1 and 999, sit
        // where getRecommendLabelList passes page and limit, so this asks for one page of up to
        // 999 entries. The template's height and width fill the slots that the list call fills
        // with relateHeight and relateWidth.
        val relatedLabelQuery =
            RelatedLabelQuery(
                template.machine_id, template.cable_direction, template.cable_length.toInt(),
                template.supplies_type, template.rotate, categoryId,
                industryId, template.type, template.height.toString(),
                template.width.toString(), 1, 999
            )
        // The endpoint constant is passed through toString() and the query is sent as a JSON body;
        // the typed List<SizeBean> body goes straight to the listener.
        DokitOkGo.post<List<SizeBean>>(JCApi.GET_RECOMMEND_LABEL_CATEGORY.toString())
            .upJson(any2Json(relatedLabelQuery))
            .execute(object : JsonCallback<List<SizeBean>>() {
                override fun onSuccess(response: Response<List<SizeBean>>) {
                    // Any exception thrown while delivering the result, including one from the
                    // listener, is caught and reported through onError.
                    try {
                        jcResponseListener.onSuccess(response.body())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        jcResponseListener.onError(response.errorMessage() ?: "")
                    }
                }

                override fun onError(response: Response<List<SizeBean>>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    //获取推荐标签的标签列表,relateWidth、relateHeight为相关宽高
    fun getRecommendLabelList(
        page: Int, limit: Int, relateWidth: String, relateHeight: String,
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Same query layout as the category call, but the caller's relateHeight and relateWidth
        // replace the template's own size, and the caller's page and limit replace the fixed 1 and
        // 999.
        val relatedLabelQuery =
            RelatedLabelQuery(
                template.machine_id, template.cable_direction, template.cable_length.toInt(),
                template.supplies_type, template.rotate, categoryId,
                industryId, template.type, relateHeight,
                relateWidth, page, limit
            )
        DokitOkGo.post<String>(JCApi.GET_RECOMMEND_LABEL_LIST.toString())
            .upJson(any2Json(relatedLabelQuery))
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    //获取推荐模板分类
    fun getRecommendTemplateCategory(
        industryId: Int, categoryId: Int,
        template: TemplateModule,
        jcResponseListener: JCTResponseListener<CategoryInfo>
    ) {
        // Built from the machine id, category, industry and the template's own id; the fixed 1 and
        // 999 sit where getRecommendTemplateList passes page and limit.
        val relatedTemplateQuery = RelatedTemplateQuery(
            template.machine_id,
            categoryId,
            industryId, template.id, 1, 999
        )
        // The CategoryInfo body goes to the listener inside a try, so an exception during delivery
        // becomes onError.
        DokitOkGo.post<CategoryInfo>(JCApi.GET_RECOMMEND_TEMPLATE_CATEGORY.toString())
            .upJson(any2Json(relatedTemplateQuery))
            .execute(object : JsonCallback<CategoryInfo>() {
                override fun onSuccess(response: Response<CategoryInfo>) {
                    try {
                        jcResponseListener.onSuccess(response.body())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        jcResponseListener.onError(response.errorMessage() ?: "")
                    }
                }

                override fun onError(response: Response<CategoryInfo>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    //获取推荐模板列表
    fun getRecommendTemplateList(
        page: Int, limit: Int, industryId: Int, categoryId: Int,
        template: TemplateModule,
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // Same query shape as the category call, with the caller's page and limit in place of 1
        // and 999; the result goes through the shared list helper.
        val relatedLabelQuery =
            RelatedTemplateQuery(
                template.machine_id,
                categoryId,
                industryId, template.id, page, limit
            )
        DokitOkGo.post<String>(JCApi.GET_RECOMMEND_TEMPLATE_LIST.toString())
            .upJson(any2Json(relatedLabelQuery))
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     *  根据模板oneCode查询rfid历史个人模板
     */
    fun getTemplateHistory(
        page: Int,
        limit: Int,
        oneCode: String,
        templateName:String = "",
        jcResponseListener: JCTResponseListener<TemplateInfo>
    ) {
        // As in getRfidTemplateListByName, a blank oneCode ends the call with onError("") before
        // any request.
        if (oneCode.isBlank()){
            jcResponseListener.onError("")
            return
        }
        // Uses the same RFID personal list endpoint as getRfidTemplateListByName, sending only
        // oneCode, page and limit.
        DokitOkGo.post<String>(JCApi.GET_RFID_PERSONAL_TEMPLATE_LIST)
            .params("oneCode", oneCode)
            .params("page", page)
            .params("limit", limit)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    handleGetTemplateListSuccess(response, jcResponseListener)
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

}
