/*
 * Carries one print record as flat mutable fields covering printer, template, counts, device and
 * location details, read and written with fastjson. Most numeric-looking values such as number,
 * width and latitude are held as strings, while recordType, recordSource, userId and ribbonUsed
 * are numeric.
 */
package melon.south.com.baselibrary.module

import com.alibaba.fastjson.annotation.JSONField

class NewPrintDataBean {
    var printStyle=""
    var machineId=""
    var addTime=""
    var templeteId= ""
    var number=""
    var applicationVersion=""
    var allTimes=""
    /**
     * Pins the JSON key to isCloudTemplate, because the getter that Kotlin generates for this
     * property is itself named isCloudTemplate and bean naming would otherwise turn it into
     * cloudTemplate.
     */
    @JSONField(name = "isCloudTemplate")
    var isCloudTemplate = false
    var successTimes=""
    /**
     * 历史记录类型
     */
    var recordType=0
    /**
     *国家
     */
    var country=""
    /**
     *：省份
     */
    var province=""
    /**
     *城市
     */
    var city=""
    /**
     *：区县
     */
    var district=""
    /**
     *：街道
     */

    var street=""
    /**
     *：手机品牌
     */
    var phoneBrand=""
    /**
     *：手机系统
     */
    var systemType=""
    /**
     *手机系统版本
     */
    var systemVersion=""
    /**
     *设备MAC地址
     */
    var macNo=""
    var firmwareVersion=""
    var hardwareVersion=""
    var recordSource=0
    var uniqueValue=""
    /**
     * 打印机 rfid 序列号
     */
    var rfidSerialNumber=""
    /**
     * 打印机打印次数
     */
    var rfidPrintNumber=""
    /**
     * 默认：true
     */
    var machineStatus=true
    /**
     * 打印的数据
     */
    var printedProcess=""
    var oneCode=""
    var userId:Long=0
    /**
     * 打印机型号
     */
    var machineType=""
    /**  字符   */
    var sourceId=""
    /**  字符   */
    var width=""
    /**  字符----高度  */
    var height=""
    /**  字符   */
    var longitude=""
    var latitude=""
    var ribbonUsed=0.0
}
