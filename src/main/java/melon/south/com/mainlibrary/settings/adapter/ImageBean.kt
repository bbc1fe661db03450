/*
 * Holds one image slot: a type number and an optional image URL.
 */
package melon.south.com.mainlibrary.settings.adapter

data class ImageBean (var type: Int = 0, var url: String? = null)
