/*
 * Gates logging behind global on-off flags and writes through the utilcode LogUtils tag methods.
 * The level functions print only when isShowLog is true; each category function checks its own
 * flag and then calls logE, so a category needs both flags on. The typed logE overload routes a
 * LogType to the matching category function. String messages print as they are, other objects as
 * fastjson text, and null as the text null.
 */
package com.obvavo.watermelon.util

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.utiliylibray.util.LogType

//所有Log
var isShowLog = false
//生命周期
var isShowLifeLog = true
//打印
var isShowPrintLog = true
//网络
var isShowNetLog = false
//蓝牙
var isShowBluetoothLog = true
//RFID
var isShowRfidLog = true
//SDK
var isShowSdkLog = true
var isShowWebLog = true
var isShowTemplateLog = true
/**
 * Default tag for every function here except lifeLogE, which defaults to lifecycle.
 */
var mTag = "SUPER_LIBRARY"

/**
 * 相对standard来说不那么详细,但比warn提供了更为详细的信息,可用来打印调试信息
 */
fun logI(tag: String = mTag, msg: Any?){
    // Master switch: with its default of false, nothing from this file is printed.
    if(isShowLog){
        LogUtils.iTag(tag
            ,msg?.let{
                // Example: msg = 5 is not a String, so it prints as the JSON text 5; msg = null
                // skips let and prints null.
                if(it is String)msg else any2Json(msg)
            }?: "null")
    }
}
/**
 * 提供最为详细的信息，记录运行过程中所有数据的流向
 */
fun logD(tag: String = mTag, msg: Any?){
    if(isShowLog){
        LogUtils.dTag(tag
            ,msg?.let{
                if(it is String)msg else any2Json(msg)
            }?: "null")
    }
}
/**
 * 最为详细的信息，数据流、方法调用全部
 */
fun logV(tag: String = mTag, msg: Any?){
    if(isShowLog){
        LogUtils.vTag(tag
            ,msg?.let{
                if(it is String)msg else any2Json(msg)
            }?: "null")
    }
}
/**
 * 程序发生错误时使用该等级
 */
fun logE(tag: String = mTag, msg: Any?){
    if(isShowLog){
        LogUtils.eTag(tag
            ,msg?.let{
                if(it is String)msg else any2Json(msg)
            }?: "null")
    }
}
/**
 * 绑定终端、上报终端打印机信息等比较重要的操作时使用该等级
 */
fun logW(tag: String = mTag, msg: Any?){
    if(isShowLog){
        LogUtils.wTag(tag
            ,msg?.let{
                if(it is String)msg else any2Json(msg)
            }?: "null")
    }
}
/**
 * 发生严重错误，程序无法恢复时使用
 */
fun logWTF(tag: String = mTag, msg: Any?){
    if(isShowLog){
        LogUtils.wTag(tag,msg?.let{
            if(it is String)msg else any2Json(msg)
        }?: "null")
    }
}
/**
 * Category gate layered on logE: with isShowRfidLog true but isShowLog false, nothing prints.
 */
fun rfidLogE(tag: String = mTag, msg: Any?){
    if(isShowRfidLog){
        logE(tag, msg)
    }
}
fun bluetoothLogE(tag: String = mTag, msg: Any?){
    if(isShowBluetoothLog){
        logE(tag, msg)
    }
}
fun templateLogE(tag: String = mTag, msg: Any?){
    if(isShowTemplateLog){
        logE(tag, msg)
    }
}
fun printLogE(tag: String = mTag, msg: Any?){
    if(isShowPrintLog){
        logE(tag, msg)
    }
}
fun netLogE(tag: String = mTag, msg: Any?){
    if(isShowNetLog){
        logE(tag, msg)
    }
}
fun webLogE(tag: String = mTag, msg: Any?){
    if(isShowWebLog){
        logE(tag, msg)
    }
}
fun sdkLogE(tag: String = mTag, msg: Any?){
    if(isShowSdkLog){
        logE(tag, msg)
    }
}
/**
 * Takes msg first and defaults the tag to lifecycle, so callers can pass only a message.
 */
fun lifeLogE(msg: Any?, tag: String = "lifecycle"){
    if(isShowLifeLog){
        logE(tag, msg)
    }
}

/**
 * Example: type = NET calls netLogE, which prints only if isShowNetLog and isShowLog are both
 * true; NORMAL goes straight to the two-argument logE with no category check.
 */
fun logE(tag: String = mTag, msg: Any?, type: LogType = LogType.NORMAL){
    when(type){
        LogType.WEB -> webLogE(tag, msg)
        LogType.LIFECYCLE -> lifeLogE(msg, tag)
        LogType.BLUETOOTH -> bluetoothLogE(tag, msg)
        LogType.TEMPLATE -> templateLogE(tag, msg)
        LogType.NET -> netLogE(tag, msg)
        LogType.RFID -> rfidLogE(tag, msg)
        LogType.PRINT -> printLogE(tag, msg)
        LogType.SDK -> sdkLogE(tag, msg)
        LogType.NORMAL -> logE(tag, msg)
        else -> Unit
    }
}

/** logE and logI called on the tag. */
@JvmName("logEOf")
fun String.logE(msg: Any?) = logE(this, msg)

@JvmName("logIOf")
fun String.logI(msg: Any?) = logI(this, msg)
