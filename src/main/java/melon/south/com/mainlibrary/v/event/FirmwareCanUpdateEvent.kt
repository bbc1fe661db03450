/*
 * Immutable value pairing a bubble flag with a string payload; equality compares both.
 */
package melon.south.com.mainlibrary.v.event

data class FirmwareCanUpdateEvent(val showBubble: Boolean, val updateBean: String)
