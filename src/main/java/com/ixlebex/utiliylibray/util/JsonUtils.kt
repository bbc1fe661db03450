/*
 * Wraps fastjson calls that serialize any object and parse strings into objects or lists. Null
 * input is replaced by empty text, or by empty array text for lists. The extension functions at
 * the end forward to the top-level ones, with the receiver as the first argument.
 */
package com.ixlebex.utiliylibray.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.TypeReference

/**
 * 将任意对象转换成json
 */
fun any2Json(obj: Any?): String {
    return JSON.toJSONString(obj)
}

/**
 * 反序列化 json to JavaBean
 */
fun <T> json2Any(jsonString: String?, tClass: Class<T>): T = try {
    // A JSONException from malformed text is not thrown to the caller. The parse is retried on an
    // empty string instead.
    JSON.parseObject(jsonString ?: "", tClass)
} catch (e: JSONException) {
    JSON.parseObject("", tClass)
}

/**
 * 反序列化 json to JavaBean
 */

fun <T> json2Any(jsonString: String?, typeReference: TypeReference<T>): T =
    JSON.parseObject(jsonString ?: "", typeReference)


inline fun <reified T> json2Any(jsonString: String?): T = try {
    // Null and empty input are both mapped to the same empty text before parsing.
    JSON.parseObject(if (jsonString.isNullOrEmpty()) "" else jsonString, T::class.java)
} catch (e: JSONException) {
    JSON.parseObject("", T::class.java)
}

/**
 * 反序列化 json to JavaBean 集合
 */
inline fun <reified T> json2Array(jsonString: String?): List<T> =
    JSON.parseArray(if (jsonString.isNullOrEmpty()) "[]" else jsonString, T::class.java)

/**
 * Null or empty input parses "[]" rather than failing.
 */
fun <T> json2Array(jsonString: String?, tClass: Class<T>): List<T> =
    JSON.parseArray(if (jsonString.isNullOrEmpty()) "[]" else jsonString, tClass)

/** The functions above, called on their first argument. */
@JvmName("any2JsonOf")
fun Any?.any2Json(): String = any2Json(this)

/**
 * Without the JvmName, this extension would compile to the same JVM signature as the top-level
 * json2Any(String?, Class).
 */
@JvmName("json2AnyOf")
fun <T> String?.json2Any(tClass: Class<T>): T = json2Any(this, tClass)

@JvmName("json2AnyOf")
fun <T> String?.json2Any(typeReference: TypeReference<T>): T = json2Any(this, typeReference)

/**
 * The parsed list is copied into a new ArrayList so the declared return type holds.
 */
@JvmName("json2ArrayOf")
fun <T> String?.json2Array(tClass: Class<T>): ArrayList<T> = ArrayList(json2Array(this, tClass))

@JvmName("json2AnyOf")
inline fun <reified T> String?.json2Any(): T = json2Any<T>(this)
