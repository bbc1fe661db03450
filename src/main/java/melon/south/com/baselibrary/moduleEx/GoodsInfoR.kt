/*
 * Plain holder of one goods record's fields: numbers default to zero, and text fields, prices
 * included, default to empty strings.
 */
package melon.south.com.baselibrary.moduleEx

class GoodsInfoR {
    var categoryId = 0
    var id: Int = 0
    var industryId = 0
    var userId: Int = 0
    var barcode = ""
    var level = ""
    var name = ""
    var norm = ""
    var normStr = ""
    var originPlace = ""
    var priceOfficer = ""
    var retailPrice = ""
    var rushPrice = ""
    var unit = ""
}
