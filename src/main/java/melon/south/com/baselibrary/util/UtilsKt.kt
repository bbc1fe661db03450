/*
 * Groups top-level helpers. getRealitySize trims trailing zeros from a label size string. The
 * attachBaseContext pair returns a context whose resources use a given locale, by default
 * TextHookUtil.instance.locale. isMatch tests whether a device name's model prefix appears in a
 * comma-separated list, and getNameSafe reads a Bluetooth device name without throwing.
 */
@file:JvmName("UtilsKt")

package melon.south.com.baselibrary.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import java.util.Locale

/**
 * 问题：当标签纸尺寸小数点后面全为0的时候，只取整数
 */
fun getRealitySize(size: String): String {
    var realitySize = size
    // Example: "2.50" becomes "2.5", "3.00" becomes "3", and "40", having no point, is returned
    // unchanged.
    if ((size.indexOf(".") != -1)) {
        var value = size.substringAfter(".")
        if (value.toInt() == 0) {
            realitySize = size.substringBefore(".")
        } else {
            value = value.trimEnd { it == '0' }
            realitySize = size.substringBefore(".") + "." + value
        }
    }
    return realitySize
}


fun Context?.attachBaseContext(): Context? {
    return attachBaseContext(TextHookUtil.instance.locale)
}

fun Context?.attachBaseContext(locale: Locale): Context? {
    // A null receiver yields null; otherwise the caller receives a new context built from the
    // configuration carrying the locale, which is also applied to the existing resources.
    return this?.updateResources(locale)
}

private fun Context.updateResources(locale: Locale): Context {
    var configuration = resources.configuration
    configuration?.setLocale(locale)
    resources?.updateConfiguration(configuration, resources.displayMetrics)
    return createConfigurationContext(configuration)
}


fun isMatch(machine_name: String, device: String): Boolean {
    if (device.isEmpty()) {
        return false
    }
    val split = machine_name.split(",")
    var two: List<String>
    var endStr = "--"
    // Separators are tried in the order --, -, __, _, and each counts only when found after the
    // first character; with none, the whole name is the single part.
    two = device.split("--")
    if (device.indexOf("--") > 0) {
        two = device.split("--")
    } else if (device.indexOf("-") > 0) {
        two = device.split("-")
        endStr = "-"
    } else if (device.indexOf("__") > 0) {
        two = device.split("__")
        endStr = "__"
    } else if (device.indexOf("_") > 0) {
        two = device.split("_")
        endStr = "_"
    } else {
        endStr = ""
    }
//     获取前面的
    var testDevice = two[0]
    // Example: "A-B-C" compares "A-B", but only "A" when getDevicesAll() contains "A"; "X--1"
    // compares "X".
    if (two.size > 2) {
        testDevice = two[0] + endStr + two[1]
        for (module in DevicesLocalUtils.getDevicesAll()) {
            if (module.equals(two[0])) {
//                三位数的两种，需要根据这个校正
                testDevice = two[0]
            }
        }
    }

    // Items are compared exactly, so a space after a comma in machine_name prevents a match.
    for (item in split) {
        if (item == testDevice) {
            return true
        }
    }
    return false
}


/**
 *  名字为空时，通过address获取对应的名字
 * */
fun BluetoothDevice.getNameSafe(): String {
    return try {
        var value = ""
        if (name.isNotBlank()) {
            value = name
        } else {
            val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
            value = remoteDevice?.name ?: ""
        }
        value
    } catch (e: Exception) {
        ""
    }
}
