/*
 * Reads a named asset as text and returns it as one string, with lines joined and their line
 * breaks dropped. An IOException is printed and whatever was read so far is returned, which may be
 * empty.
 */
package com.obvavo.watermelon.util

import android.content.Context
import android.content.res.AssetManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetsUtil {
    fun getJson(fileName: String, context: Context): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try {
            //获取assets资源管理器
            val assetManager: AssetManager = context.assets
            //通过管理器打开文件并读取
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            )
            var line: String?=null
            // use closes the reader, and with it the asset stream, even if reading throws.
            bf.use { reader ->
                while (reader.readLine().also { line=it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
