package com.ixlebex.appframework_library.common.module.template.item

/**
 * 将item的类型做一个排列
 * @property tagType Int
 * @property type String
 */
enum class ItemType(var tagType: Int, var type: String) {
    /**
     * Tag numbers do not follow declaration order, so look entries up by value, not by position.
     */
    TEXT(1, "text"),
    BARCODE(3,"barcode"),
    QR_CODE(2, "qrcode"),
    TABLE(15, "table"),
    PICTURE(4,"image"),
    FLOW(9, "serial"), //流水
    TIME(8, "date"),  //时间
    SHAPE(10, "graph"),  //形状
    LINE(6, "line"),//线段
    MULTI_TEXT(16, "multitext");//多文本


    companion object {
        /**
         * Returns the first entry whose type matches, or null for an unknown or missing string.
         */
        fun getItemType(type: String?): ItemType? {
            for (itemType in ItemType.values()) {
                if (itemType.type == type) {
                    return itemType
                }
            }
            return null
        }

        /**
         * Same scan by tagType. Returns null when no entry carries that number.
         */
        fun getItemType(tagType: Int): ItemType? {
            for (itemType in ItemType.values()) {
                if (itemType.tagType == tagType) {
                    return itemType
                }
            }
            return null
        }
    }
}
