/*
 * Pairs one consumable property with a list of paper properties. create builds a pair that has a
 * single paper.
 */
package melon.south.com.baselibrary.module

class ConsumableBean {
    var parentProperty:ConsumableProperty=ConsumableProperty()
    var childProperties:ArrayList<PaperProperty> = ArrayList()

    companion object{
        const val DEFAULT_CONSUMABLE_DENSITY = 5
        // Codes are stored as decimal strings. For example, create(12, 7) gives parent code "12"
        // and one paper with code "7" and id 7.
        fun create(consumableCode:Int,paperCode:Int):ConsumableBean{
            val res = ConsumableBean()
            res.parentProperty = ConsumableProperty().apply {
                code = consumableCode.toString()
            }
            res.childProperties = arrayListOf(PaperProperty().apply {
                code = paperCode.toString()
                id = paperCode
            })
            return res
        }
    }
}
