/*
 * Holds an RFID unique value and a has flag, defaulting to empty and false.
 */
package melon.south.com.baselibrary.module

data class RfidUniqueCheckDataBean(
    var uniqueValue: String = "",//RFID唯一值
    var has: Boolean = false,
)
