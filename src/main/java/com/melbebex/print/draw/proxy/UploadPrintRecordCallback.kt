/*
 * Works as a location callback. It copies address and coordinates from a BDLocation into the print
 * record, then posts the record as JSON in an UploadPrintRecord TemplateEvent on the default
 * EventBus.
 */
package com.melbebex.print.draw.proxy

import com.baidu.location.BDLocation
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.utiliylibray.util.any2Json

import org.greenrobot.eventbus.EventBus

class UploadPrintRecordCallback(
    private val printRecordBean: PrintRecordBean
) : (BDLocation?) -> Unit {

    /**
     * 定位回调
     */
    override fun invoke(location: BDLocation?) {
        LogUtils.e("RFIDConnectionProxy", "upLoadPrintInfo, getLocation callback")
        // A null location still uploads the record, just without these location fields.
        location?.let {
            LogUtils.e("RFIDConnectionProxy", "upLoadPrintInfo, getLocation = ${location.any2Json()}")
            // apply changes the held printRecordBean itself, so the instance the caller passed in
            // now carries the location too; coordinates are stored as strings.
            printRecordBean.apply {
                province = location.province
                longitude = location.longitude.toString()
                street = location.street
                latitude = location.latitude.toString()
                city = location.city
                district = location.district
                country = location.country
            }
        }
        // 上传打印记录
        val eventBean = TemplateEvent().apply {
            eventType = "UploadPrintRecord"
            eventData = printRecordBean.any2Json()
        }
        // The event is posted after the fields are filled, so subscribers receive JSON that
        // already includes the location.
        EventBus.getDefault().post(eventBean)
        LogUtils.e("上传打印记录", printRecordBean.any2Json())
    }
}
