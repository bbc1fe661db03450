/*
 * Gets a device type from a device name by cutting the name at its last separator.
 */
package com.melbebex.print.draw.proxy

/**
 * 与具体业务相关的工具类
 * */
object ProxyUtil {

    /**
     * A hyphen wins over an underscore: "AB_1-2" gives "AB_1", "AB_7" gives "AB", and a name with
     * neither separator is returned whole.
     */
    fun getDeviceType(name: String): String {
        return if (name.contains("-")) {
            name.substring(0, name.lastIndexOf("-"))
        } else if (name.contains("_")) {
            name.substring(0, name.lastIndexOf("_"))
        } else {
            name
        }
    }
}
