/*
 * Wraps fastjson serialization and parsing in null-tolerant helpers, plus extension forms that
 * call the same helpers on their receiver.
 */
package com.obvavo.watermelon.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.TypeReference

/**
 * 对象转为JSON字符串
 */
fun any2Json(obj: Any?): String {
    // A null object yields an empty string, not the text null.
    return if (obj == null) "" else JSON.toJSONString(obj)
}

/**
 * JSON转为实体类对象
 */
fun <T> json2Any(jsonString: String?, tClass: Class<T>): T {
    val jsonStr = jsonString?: ""
    // Only a JSONException from the real input is caught, and parsing then falls back to an empty
    // string; any other exception propagates.
    return try {
        JSON.parseObject(jsonStr, tClass)
    } catch (e: JSONException) {
        JSON.parseObject("", tClass)
    }
}

/**
 * JSON转为实体类对象
 */
fun <T> json2Any(jsonString: String?, typeReference: TypeReference<T>): T {
    // Unlike the Class overloads, this one catches no JSONException, so malformed text throws to
    // the caller.
    return JSON.parseObject(jsonString?: "", typeReference)
}

/**
 * JSON转为实体类对象
 */
inline fun <reified T> json2Any(jsonString: String?):T{
    val jsonStrTmp = if (jsonString.isNullOrEmpty()) "" else jsonString
    return try {
        JSON.parseObject(jsonStrTmp, T::class.java)
    } catch (e: JSONException) {
        JSON.parseObject("", T::class.java)
    }

}

/**
 * json转成集合
 */
inline fun <reified T> json2Array(jsonString: String?): List<T> {
    // Null or empty input becomes an empty JSON array, so the result is an empty list; malformed
    // text is not caught.
    val jsonStrTmp = if (jsonString.isNullOrEmpty()) "[]" else jsonString
    return JSON.parseArray(jsonStrTmp, T::class.java)
}

fun <T> json2Array(jsonString: String?, tClass: Class<T>): List<T> {
    val jsonStrTmp = if (jsonString.isNullOrEmpty()) "[]" else jsonString
    return JSON.parseArray(jsonStrTmp, tClass)
}

/** The functions above, called on their first argument. */
@JvmName("any2JsonOf")
fun Any?.any2Json(): String = any2Json(this)

/**
 * JvmName is needed because each extension compiles to the same JVM signature as the top-level
 * function it calls.
 */
@JvmName("json2AnyOf")
fun <T> String?.json2Any(tClass: Class<T>): T = json2Any(this, tClass)

@JvmName("json2AnyOf")
fun <T> String?.json2Any(typeReference: TypeReference<T>): T = json2Any(this, typeReference)

/**
 * Copies the parsed list into a new ArrayList for callers that need that concrete type.
 */
@JvmName("json2ArrayOf")
fun <T> String?.json2Array(tClass: Class<T>): ArrayList<T> = ArrayList(json2Array(this, tClass))
