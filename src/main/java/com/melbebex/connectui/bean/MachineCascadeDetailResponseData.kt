/*
 * Holds a machine's detail response as mutable fields with defaults: update data (version, url,
 * md5, updateModel), setting ranges, shutdown times, paper types and feature flags. Annotations
 * pin the JSON key names used by fastjson and Gson. isForceUpdate derives its answer from
 * updateModel alone.
 */
package com.melbebex.connectui.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

class MachineCascadeDetailResponseData {
    var description = ""
    var hardwareName = ""

    var md5: String = ""
    var rfidNotSupportVersions = mutableListOf<String>()
    var rfidType = 0
    var shutdownTimes = mutableListOf<ShutdownTimeBean>()
    var solubilitySetDefault = 0
    var solubilitySetEnd = 0
    var solubilitySetStart = 0
    var updateModel = 0
    var url = ""
    var version = ""
    var widthSetEnd = 0
    var widthSetStart = 0
    var wifiNotSupportVersions = mutableListOf<String>()

    /**
     * Kotlin names the accessors of an is-prefixed property isAutoShutdown and setAutoShutdown, so
     * this annotation and those below keep the fastjson key with its is prefix.
     */
    @JSONField(name = "isAutoShutdown")
    var isAutoShutdown = false

    @JSONField(name = "isCalibration")
    var isCalibration = false

    @JSONField(name = "isSupportCalibration")
    var isSupportCalibration = false

    @JSONField(name = "isSupportWifi")
    var isSupportWifi = false

    @JSONField(name = "isUpdate")
    var isUpdate = false
    var paperType = mutableListOf<String>()
    var paperTypeNames = mutableListOf<String>()
    @SerializedName("paccuracy")
    var paccuracy = 0

    @SerializedName("paccuracyName")
    var paccuracyName = ""
    /**
     * Returns true only when updateModel is 2; the default 0 and any other value give false.
     */
    fun isForceUpdate(): Boolean {
        return updateModel == 2
    }


}
