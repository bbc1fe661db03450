package melon.south.com.storelibrary.bean

/**
 * The server's count of the goods the user has uploaded to the goods library.
 */
data class GoodsCountBean(var num: Int = 0)
