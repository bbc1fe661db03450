package melon.south.com.baselibrary.eventbus

/**
 * Description:云端存储数量更新
 */
data class CloudCountChangeEvent(var uploadExcel : Boolean = false,
                                 var uploadGoods : Boolean = false,
                                 var excelFileNum : Int = 0,
                                 var goodsNum : Int = 0,
                                 var clearGoods : Boolean = false)
