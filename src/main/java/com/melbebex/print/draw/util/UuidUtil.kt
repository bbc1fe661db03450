/*
 * Builds an ID from the current epoch milliseconds plus a random suffix from 0 to 998, padded to
 * three digits: 7 becomes "007".
 */
package com.melbebex.print.draw.util

import java.util.Random

/**
 * 生成唯一uuid工具类
 */
object UuidUtil {
    /**
     * 根据时间戳生成uuid
     */
    val randomId: String
        get() {
            val millis = System.currentTimeMillis()
            val random = Random().nextInt(999)
            return millis.toString() + String.format("%03d", random)
        }
}
