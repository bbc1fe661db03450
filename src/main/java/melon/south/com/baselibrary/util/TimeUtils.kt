package melon.south.com.baselibrary.util

/**
 * Dates as "yyyy-MM-dd HH:mm:ss" text and back, through the utilcode library.
 */
object TimeUtils {
    @JvmStatic
    fun getNowString(): String = com.blankj.utilcode.util.TimeUtils.getNowString()

    @JvmStatic
    fun millis2String(millis: Long): String = com.blankj.utilcode.util.TimeUtils.millis2String(millis)

    /** -1 when the text is no such date. */
    @JvmStatic
    fun string2Millis(time: String?): Long = com.blankj.utilcode.util.TimeUtils.string2Millis(time)
}
