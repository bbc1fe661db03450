/*
 * Pairs one consumable property with a list of paper properties; create builds one from two
 * numeric codes.
 */
package com.melbebex.print.draw.module.bean

class ConsumableBean {
    companion object {
        const val DEFAULT_CONSUMABLE_DENSITY = 5

        /**
         * The paper's code and id both come from paperCode, while the consumable sets only its
         * code.
         */
        fun create(consumableCode: Int, paperCode: Int) = ConsumableBean().apply {
            this.parentProperty = ConsumableProperty().apply {
                this.code = consumableCode.toString()
            }
            this.childProperties = arrayListOf(
                PaperProperty().apply {
                    this.code = paperCode.toString()
                    this.id = paperCode
                }
            )
        }
    }

    var parentProperty = ConsumableProperty()
    var childProperties = arrayListOf<PaperProperty>()

}
