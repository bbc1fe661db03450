/*
 * Gates log messages and forwards them to the blankj LogUtils. Non-string messages are turned into
 * JSON through any2Json, and null becomes the text "null". Every level function first checks the
 * master flag isShowLog. Each category function checks its own flag and then calls logE, so a
 * category message appears only when both flags are true. The LogType overload sends a message to
 * the matching category function. The flags and the default tag are mutable top-level vars shared
 * across the whole process.
 */
package com.ixlebex.utiliylibray.util

import com.blankj.utilcode.util.LogUtils

var mTag = "SUPER_LIBRARY"
/**
 * Master switch, off by default. Nothing is logged until it is set true, whatever the category
 * flags say.
 */
var isShowLog: Boolean = false //是否显示日志
var isShowTemplateLog = true //是否显示模板相关的日志
var isShowSdkLog = true //是否显示sdk相关的日志
var isShowRfidLog = true //是否显示RFID相关的日志
var isShowBluetoothLog = true //是否显示蓝牙相关的日志
var isShowWebLog = true //是否显示h5相关日志
var isShowNetLog = false //是否显示网络相关日志
var isShowPrintLog = true //是否显示打印日志
var isShowLifeLog = true //是否显示生命周期日志 true
/**  warning级别日志 */
fun logW(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        // A String is passed through unchanged, any other non-null object is serialized to JSON,
        // and null becomes "null".
        LogUtils.w(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** error级别日志 */
fun logE(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        LogUtils.e(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** verbose级别日志 */
fun logV(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        LogUtils.v(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** debug级别日志 */
fun logD(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        LogUtils.d(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** info级别日志 */
fun logI(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        LogUtils.i(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** TAG自定义（全局）、msg 为自动转json的任意java/kotlin对象 */
fun logWTF(tag: String = mTag, msg: Any?) {
    if (isShowLog) {
        LogUtils.wTag(tag, msg?.let { if (msg is String) msg.toString() else any2Json(msg) } ?: "null")
    }
}

/** 打印rfid相关日志  */
fun rfidLogE(tag: String = mTag, msg: Any?) {
    if (isShowRfidLog) {
        logE(tag, msg)
    }
}

/** 打印蓝牙相关日志 */
fun bluetoothLogE(tag: String = mTag, msg: Any?) {
    if (isShowBluetoothLog) {
        logE(tag, msg)
    }
}

/** 打印模板相关日志 */
fun templateLogE(tag: String = mTag, msg: Any?) {
    if (isShowTemplateLog) {
        logE(tag, msg)
    }
}

/** 打印打印相关日志 */
fun printLogE(tag: String = mTag, msg: Any?) {
    if (isShowPrintLog) {
        logE(tag, msg)
    }
}


/** 打印网络相关日志 */
fun netLogE(tag: String = mTag, msg: Any?) {
    if (isShowNetLog) {
        logE(tag, msg)
    }
}

/** 打印h5相关日志 */
fun webLogE(tag: String = mTag, msg: Any?) {
    if (isShowWebLog) {
        logE(tag, msg)
    }
}

/** 打印sdk相关日志 */
fun sdkLogE(tag: String = mTag, msg: Any?) {
    if (isShowSdkLog) {
        logE(tag, msg)
    }
}

/** 打印生命周期相关日志 */
fun lifeLogE(msg: Any?, tag: String = "lifecycle") {
    // Unlike the other category functions, msg comes first here and the tag defaults to
    // "lifecycle" instead of mTag.
    if (isShowLifeLog) {
        logE(tag, msg)
    }
}

/** 打印使用详细子类型打印 */
fun logE(tag: String = mTag, msg: Any?, type: LogType = LogType.NORMAL) {
    // Example: logE("T", x, LogType.NET) with isShowLog true but isShowNetLog false logs nothing.
    // With both flags true, it logs x under tag "T".
    when (type) {
        LogType.NORMAL -> logE(tag, msg)
        LogType.RFID -> rfidLogE(tag, msg)
        LogType.BLUETOOTH -> bluetoothLogE(tag, msg)
        LogType.TEMPLATE -> templateLogE(tag, msg)
        LogType.PRINT -> printLogE(tag, msg)
        LogType.NET -> netLogE(tag, msg)
        LogType.WEB -> webLogE(tag, msg)
        LogType.SDK -> sdkLogE(tag, msg)
        // The arguments are swapped here to match lifeLogE's msg-first order.
        LogType.LIFECYCLE -> lifeLogE(msg, tag)
    }
}

/** logE and logI called on the tag. */
@JvmName("logEOf")
fun String.logE(msg: Any?) = logE(this, msg)

/**
 * The receiver becomes the tag, so "Main".logI(x) is the same as logI("Main", x). The JvmName
 * avoids a clash with logI(String, Any?).
 */
@JvmName("logIOf")
fun String.logI(msg: Any?) = logI(this, msg)
