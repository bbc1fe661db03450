/*
 * Wraps the print-related server calls: each method posts form parameters to a Constant endpoint
 * through DokitOkGo and hands back the result. The callback variants run through a JsonCallback
 * and forward either the parsed body or the error message to a JCTResponseListener, turning a null
 * message into an empty string. The two suspend overloads call execute() directly, read the raw
 * body and parse it themselves. They return a default value instead of reporting an error. The
 * object keeps no state, so its calls may come in any order.
 */
package unnamed

import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.module.print.RFIDLabelInfo
import com.melbebex.print.draw.module.print.RFIDLabelInfoWrapper
import com.melbebex.print.draw.module.print.RfidInfoR
import com.melbebex.print.draw.module.print.strategy.PrintStrategy
import com.melbebex.print.draw.module.tempalte.ShopTemplateCode
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.json2Array
import org.json.JSONObject

object JCPrintApiManger {
    /**
     * 商品订单相关
     */
    fun getShopPurchase(jcResponseListener: JCTResponseListener<ArrayList<FontLibBean>>) {
        // Sends no parameters and passes the body straight through to the listener as a list of
        // FontLibBean.
        DokitOkGo.post<ArrayList<FontLibBean>>(Constant.SHOP_FIRST_PURCHASE)
            .execute(object : JsonCallback<ArrayList<FontLibBean>>() {
                override fun onSuccess(response: Response<ArrayList<FontLibBean>>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<ArrayList<FontLibBean>>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })

    }

    /**
     * Sends type and bluetoothNumber as form parameters and forwards the PrintStrategy body
     * without any checks.
     */
    fun getPrintStrategy(type: Int, bluetoothNumber: String, jcResponseListener: JCTResponseListener<PrintStrategy>) {
        DokitOkGo.post<PrintStrategy>(Constant.PRINT_STRATEGY)
            .params("bluetoothNumber", bluetoothNumber).params("type", type)
            .execute(object : JsonCallback<PrintStrategy>() {
                override fun onSuccess(response: Response<PrintStrategy>) {
                    jcResponseListener.onSuccess(response.body())

                }

                override fun onError(response: Response<PrintStrategy>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })

    }


    /**
     * Reports success even when the server returns no entries. In that case the listener gets a
     * wrapper holding only serialNumber, with isRFIDLabelLegal and rfidLabelInfo left at their
     * defaults.
     */
    fun getRfidInfo(serialNumber: String, jcResponseListener: JCTResponseListener<RFIDLabelInfoWrapper>) {
        DokitOkGo.post<Any>(Constant.GET_RFID_LABEL_INFO)
            .params("serialNumber", serialNumber)
            .execute(object : JsonCallback<Any>() {
                override fun onSuccess(response: Response<Any>) {
                    val rfidLabelInfoBean = RFIDLabelInfoWrapper()
                    rfidLabelInfoBean.serialNumber = serialNumber
                    // The body is declared as Any and is cast here to a nullable list of
                    // RfidInfoR. Only the first entry is used, and any others are ignored.
                    val rfidInfoList = response.body() as List<RfidInfoR>?
                    val firstRfidInfo = rfidInfoList?.firstOrNull()
                    if (firstRfidInfo != null) {
                        // Maps the server fields onto the label model. Counts become floats and id
                        // becomes a long. The boolean rfidStatus becomes use_status 1 for true and
                        // 0 for false.
                        val rfidLabelInfo = RFIDLabelInfo().apply {
                            this.allow_number = firstRfidInfo.allowNum.toFloat()
                            this.allow_number_edit = firstRfidInfo.fixedAllowNum.toFloat()
                            this.id = firstRfidInfo.id.toLong()
                            this.print_number = firstRfidInfo.materialUsed.toFloat()
                            this.use_status = if (firstRfidInfo.rfidStatus) 1 else 0
                            this.serial_number = firstRfidInfo.serialNumber
                            this.paperType = firstRfidInfo.usedType
                        }
                        // The label is marked legal only when at least one entry came back.
                        rfidLabelInfoBean.isRFIDLabelLegal = true
                        rfidLabelInfoBean.rfidLabelInfo = rfidLabelInfo
                    }
                    jcResponseListener.onSuccess(rfidLabelInfoBean)

                }

                override fun onError(response: Response<Any>) {
                    jcResponseListener.onError(response.errorMessage() ?: "")
                }
            })
    }

    /**
     * Does the same lookup as the callback version but never fails outward. A null body returns an
     * empty wrapper that does not even hold serialNumber. Any exception is printed, and the
     * wrapper built so far is returned.
     */
    suspend fun getRfidInfo(serialNumber: String): RFIDLabelInfoWrapper {
        val rfidLegalBean = RFIDLabelInfoWrapper()
        try {
            val body = DokitOkGo.post<Any>(Constant.GET_RFID_LABEL_INFO)
                .params("serialNumber", serialNumber)
                .execute()?.body
            if (body != null) {
                // Unlike the callback overload, this reads the list from the "data" field of the
                // JSON body text. A missing field gives json2Array an empty string.
                val rfidInfoList = JSONObject(body.string()).optString("data").json2Array(RfidInfoR::class.java)
                rfidLegalBean.serialNumber = serialNumber
                val firstRfidInfo = rfidInfoList?.firstOrNull()
                if (firstRfidInfo != null) {
                    val rfidLabelInfo = RFIDLabelInfo().apply {
                        this.allow_number = firstRfidInfo.allowNum.toFloat()
                        this.allow_number_edit = firstRfidInfo.fixedAllowNum.toFloat()
                        this.id = firstRfidInfo.id.toLong()
                        this.print_number = firstRfidInfo.materialUsed.toFloat()
                        this.use_status = if (firstRfidInfo.rfidStatus) 1 else 0
                        this.serial_number = firstRfidInfo.serialNumber
                        this.paperType = firstRfidInfo.usedType
                    }
                    rfidLegalBean.isRFIDLabelLegal = true
                    rfidLegalBean.rfidLabelInfo = rfidLabelInfo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rfidLegalBean
    }

    /**
     * An empty code fails straight away with an empty message and sends no request.
     */
    fun getShopCodeByTemplateCode(code: String, id: String, jcResponseListener: JCTResponseListener<ShopTemplateCode>) {
        if (code.isEmpty()) {
            jcResponseListener.onError("")
            return
        }
        DokitOkGo.post<ShopTemplateCode>(Constant.IS_SHOP_SWITCH)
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
     * Returns only oneCode from the parsed ShopTemplateCode. A null or empty code, a null body or
     * a null field all give an empty string. Exceptions are not caught here.
     */
    suspend fun getShopCodeByTemplateCode(code: String?, id: String): String {
        if (code.isNullOrEmpty()) {
            return ""
        }
        return DokitOkGo.post<ShopTemplateCode>(Constant.IS_SHOP_SWITCH)
            .params("oneCode", code)
            .params("id", id)
            .execute()?.body?.string()?.json2Any(ShopTemplateCode::class.java)?.oneCode ?: ""
    }

}
