/*
 * Reads text from files in the app's assets. getJson concatenates every line of a file. getXML
 * scans an XML asset and returns the text of the first string tag whose first attribute value is
 * language_content. Both methods print the stack trace of any caught error and return whatever
 * they collected, which may be an empty string.
 */
package com.ixlebex.utiliylibray.util

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object AssetsUtil {
    fun getJson(fileName: String, context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName)))
            bf.use {
                while (true) {
                    // readLine strips line terminators and nothing is added back, so lines are
                    // joined directly. For example, "a\nb" becomes "ab".
                    val line = bf.readLine() ?: break
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    fun getXML(fileName: String, context: Context): String {
        var istr: InputStream? = null
        val builder = StringBuilder()
        try {
            istr = context.assets.open(fileName)
            val parser = Xml.newPullParser()

            parser.setInput(istr, "utf-8")

            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                // Every parser event is visited, but only events for tags carry a name. After
                // nextText, the break stops at the first match, so any later language_content tags
                // are ignored.
                if (parser.name == "string") {
                    //第一个属性值为 language_content 的 string 标签，取出其文本
                    if (parser.attributeCount > 0 && parser.getAttributeValue(0) == "language_content") {
                        builder.append(parser.nextText())
                        break
                    }
                }
                parser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is closed here whether parsing succeeded or threw.
            istr?.close()
        }
        return builder.toString()
    }
}
