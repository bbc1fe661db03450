/*
 * Holds a device's detail fields in a mutable data class where every property has a default, so it
 * can be built with no arguments; the flag fields are Int and the lists start empty.
 */
package com.melbebex.connectui.bean

data class DeviceDetailBean(
        var isUpdate: Int = 0,
        var is_force_update: Int = 0,
        var version: String = "",
        var url: String = "",
        var description: String = "",
        var machine_name: String = "",
        var device_name: String = "",
        var md5: String = "",
        var is_calibration: Int = 0,
        var is_auto_shutdown: Int = 0,
        var paper_type: ArrayList<PaperTypeItem> = arrayListOf(),
        var not_support_versions: ArrayList<String> = arrayListOf(),
        var shutdown_times: ArrayList<ShutdownTime> = arrayListOf()
)
