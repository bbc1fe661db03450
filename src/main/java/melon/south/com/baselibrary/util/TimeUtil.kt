package melon.south.com.baselibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The local time as text, and the start of the day.
 */
object TimeUtil {
    /** Now in the phone's time zone, in the given pattern. */
    @JvmStatic
    fun getLocalTimeString(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    /**
     * Milliseconds at 00:00 today in the given time zone id (the phone's zone when empty).
     */
    @JvmStatic
    fun getStartTimeOfDay(timeZone: String): Long {
        val calendar = Calendar.getInstance(if (timeZone.isEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(timeZone))
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
