/*
 * Holds one product record as nullable strings and integers and can be Serialized. Its textMap
 * exposes the text fields keyed by Text field names, turning nulls into empty strings.
 */
package melon.south.com.baselibrary.module

import java.io.Serializable
import melon.south.com.baselibrary.util.Text

class TemplateExampleModule : Serializable {

    var add_time: Int=0
    var cat_id: Int=0
    var id: Int=0
    var one_code: String?=""
    var goods_name: String? = ""
    var level: String? = ""
    var norm: String? = ""
    var origin: String? = ""
    var price_officer: String? = ""
    var retail_price: String? = ""
    var rush_price: String? = ""
    var unit: String? = ""
    var status: Int = 0
    var industry_id: Int = 0
    var is_delete: Int=0
    var people_num: Int=0
    var update_time: String?=""

    /**
     * Lists id, status and the text fields. add_time, cat_id, industry_id, is_delete, people_num
     * and update_time are not included.
     */
    override fun toString(): String {
        return "id =$id  ,one_code=$one_code , goods_name=$goods_name " +
                ",level= $level " +
                ",norm=$norm " +
                ",origin=$origin , price_officer=$price_officer" +
                "retail_price= $retail_price " +
                ",rush_price= $rush_price" +
                " ,status=$status " +
                ",unit= $unit"
    }

    /**
     * A new map is built on every read. LinkedHashMap keeps insertion order, so callers that
     * iterate it see one_code first and price_officer last.
     */
    val textMap: LinkedHashMap<String, String> get() {
        val linkedHashMap = LinkedHashMap<String, String>()
        linkedHashMap[Text.ONE_CODE.fledName] = one_code ?: ""
        linkedHashMap[Text.GOODS_NAME.fledName] = goods_name ?: ""
        linkedHashMap[Text.ORIGIN.fledName] = origin ?: ""
        linkedHashMap[Text.NORM.fledName] = norm ?: ""
        linkedHashMap[Text.UNIT.fledName] = unit ?: ""
        linkedHashMap[Text.RETAIL_PRICE.fledName] = retail_price ?: ""
        linkedHashMap[Text.RUSH_PRICE.fledName] = rush_price ?: ""
        linkedHashMap[Text.LEVEL.fledName] = level ?: ""
        linkedHashMap[Text.PRICE_OFFICER.fledName] = price_officer ?: ""

        return linkedHashMap
    }
}
