/*
 * Wraps three backend calls for membership: fetching membership info, sending a purchase order and
 * reading trial end times. Each one builds its URL by appending a relative path to
 * JCHttpConfig.ROOT_URL and sends it through DokitOkGo. The first call hands the caller's
 * JsonCallback straight to the request. The other two adapt it to a JCTResponseListener, turning
 * errors into a message string. The trial call also formats both end times and writes them to
 * PreferencesUtils before it notifies the listener.
 */
package com.ixlebex.viplibrary.service

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.bean.ExpiredTimeBean
import java.text.SimpleDateFormat
import java.util.Date

object VipService {

    private const val API_VIP = "/vip/index"

    private const val API_VIP_TRAIL_EXPIRED = "/vip/probation/end/time/v1"

    private const val API_PAY_ORDER= "/order/pay/request"

    /**
     * The caller's callback gets the raw response; nothing is parsed or stored here.
     */
    fun fetchVipBean(listener: JsonCallback<String>) {
        val url = JCHttpConfig.ROOT_URL + API_VIP
        DokitOkGo.get<String>(url)
                .execute(listener);
    }

    /* 支付购买会员接口 */
    fun payVipOrder( vipPriceId: Int, payChannel: String, listener: JCTResponseListener<String>) {
        val url = JCHttpConfig.ROOT_URL + API_PAY_ORDER
        // The price id and pay channel go as request parameters named vipPriceId and channel; the
        // success body is passed on as an unparsed String.
        DokitOkGo.post<String>(url)
                .params("vipPriceId", vipPriceId)
                .params("channel", payChannel)
                .execute(object :JsonCallback<String>(){
                    override fun onSuccess(response: Response<String>) {
                        listener.onSuccess(response.body())
                    }

                    override fun onError(response: Response<String>) {
                        // A null error message becomes an empty string, so the listener always
                        // gets a non-null String.
                        listener.onError(response.errorMessage()?:"")
                    }

                })
    }

    /**
     * The listener is optional; with null the request still runs, so the expiry times are still
     * written to preferences.
     */
    fun getVipTrailExpired(listener: JCTResponseListener<ExpiredTimeBean>? = null) {
        val url = JCHttpConfig.ROOT_URL + API_VIP_TRAIL_EXPIRED
        DokitOkGo.get<ExpiredTimeBean>(url)
                .execute(object : JsonCallback<ExpiredTimeBean>() {
                    override fun onSuccess(response: Response<ExpiredTimeBean>) {
                        val it = response.body()
                        // The fields are fed to Date, so they are read as epoch milliseconds and
                        // rendered in year/month/day order with 24-hour time in the default time
                        // zone.
                        val myStoreFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                        try {
                            // Zero or a negative value skips the write, so any expiry string
                            // stored earlier under that key stays as it was.
                            if (it.vipProbationEndTime > 0) {
                                val format = myStoreFormat.format(Date(it.vipProbationEndTime))
                                //试用vip的电子标签的过期时间
                                PreferencesUtils.put("time_item_expired_time", format)
                            }

                            //store的到期时间
                            if (it.myStoreProbationEndTime > 0) {
                                val format = myStoreFormat.format(Date(it.myStoreProbationEndTime))
                                PreferencesUtils.put("store_expired_time", format)
                            }

                            // Success is reported only after both writes; an exception inside the
                            // try is printed, and the listener then gets neither onSuccess nor
                            // onError.
                            listener?.onSuccess(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(response: Response<ExpiredTimeBean>) {
                        // Errors skip the preference writes entirely and report only the message,
                        // with null mapped to an empty string.
                        listener?.onError(response.errorMessage()?:"")
                    }

                })
    }
}
