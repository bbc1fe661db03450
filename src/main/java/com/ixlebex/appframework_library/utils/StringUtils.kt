/*
 * Stateless display helpers that trim trailing zeros from sizes, detect Chinese characters, strip
 * tabs and carriage returns, abbreviate large counts, and group phone digits.
 */
package com.ixlebex.appframework_library.utils

import android.text.TextUtils
import com.blankj.utilcode.util.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern
import kotlin.math.roundToInt

object StringUtils {


    /**
     * Joins the two trimmed values with prefix between them and suffix after, e.g. 115f, 61f and
     * "mm" give "115*61mm".
     */
    fun getPrintSize(width: Float, height: Float, prefix: String = "*", suffix: String = ""): String {
        return "${getFloatValue(width)}${prefix}${getFloatValue(height)}${suffix}"
    }

    /**
     *
     * @param value Float
     * @return String
     *
     * 115.00*61.00mm -> 115*61mm
     * 60.5 * 40.5mm -> 60.5 * 40.5mm
     */
    fun getFloatValue(value: Float): String{
        // Precision comes from the first two decimals rounded. For example, 115.0 gives 0 so
        // "115", 60.5 gives 50 so "60.5", and 1.25 gives 25 so "1.25". The default locale sets the
        // decimal separator.
        val length = value.toInt()
        try {
            val dFloat = (value - length) * 100
            val fInt = dFloat.roundToInt()
            return if (fInt % 100 == 0) {
                String.format("%.0f", value)
            } else if (fInt % 10 == 0) {
                String.format("%.1f", value)
            } else {
                String.format("%.2f", value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value.toString()
    }

    /**
     * 判断字符串中是否包含中文
     *
     * @param str 待校验字符串
     * @return true 包含中文字符 false 不包含中文字符
     */
    fun hasChinese(str: String): Boolean {
        // Returns true on the first code point from U+4E00 to U+9FA5 found anywhere in str.
        val regex = "[\\u4e00-\\u9fa5]"
        return Pattern.compile(regex).matcher(str).find()
    }

    /**
     * 过滤制表符和回车符
     *
     * @param str
     * @return 过滤后的字符串
     */
    fun filterSpecial(str: String): String {
        // Line feeds are kept.
        return Pattern.compile("\t|\r").matcher(str).replaceAll("")
    }

    /**
     * 一千万以下按千分位格式化，否则按万（或百万）保留一位小数并加后缀
     * @param num
     * @return
     */
    fun formatBigDecimal(num: Int, tSuffix: String, isChinese: Boolean = true): String {
        val df = NumberUtils.getSafeDecimalFormat()
        // Below 10,000,000 the number is grouped in threes, e.g. 1234567 gives 1,234,567.
        // Otherwise it is divided by 10,000 (isChinese) or 1,000,000 and cut to one decimal, so
        // 12,345,678 gives 1234.5 or 12.3, plus tSuffix.
        return if (num < 10000000) {
            df.isGroupingUsed = true
            df.groupingSize = 3
            df.minimumFractionDigits = 0
            df.maximumFractionDigits = 0
            df.format(num)
        } else {
            df.isGroupingUsed = false
            df.roundingMode = RoundingMode.DOWN
            df.minimumFractionDigits = 1
            df.maximumFractionDigits = 1
            val decimal = if (isChinese)BigDecimal(num).divide(BigDecimal(10000), 1, RoundingMode.FLOOR)
            else BigDecimal(num).divide(BigDecimal(1000000), 1, RoundingMode.FLOOR)
            df.format(decimal) + tSuffix
        }
    }

    fun getFormatPhoneNum(phoneNum: String): String? {
        return if (TextUtils.isEmpty(phoneNum)) null
        else {
            // Digits are split 3-4-rest, so "138-1234-5678" becomes "138 1234 5678" and "12345"
            // becomes "123 45". Three or fewer digits come back unspaced, and input with no digits
            // gives an empty string.
            val digits = "\\D".toRegex().replace(phoneNum, "")

            if (digits.length > 3) {
                val pre = digits.substring(0, 3)
                val suffix = digits.substring(3)
                if (digits.length <= 7) {
                    "$pre $suffix"
                } else {
                    val mid = digits.substring(3, 7)
                    val last = digits.substring(7)
                    "$pre $mid $last"
                }
            } else {
                digits
            }
        }
    }

    /**
     * Undoes getFormatPhoneNum by stripping every non-digit, and returns null only for empty
     * input.
     */
    fun getOriginalPhone(formatPhone: String): String? {
        return if (TextUtils.isEmpty(formatPhone)) null
        else "\\D".toRegex().replace(formatPhone, "")
    }
}
