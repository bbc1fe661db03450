/*
 * Settings for one consumable, with density defaulting to the shared constant 5.
 */
package com.melbebex.print.draw.module.bean

class ConsumableProperty() {
    var name: String = ""
    var code: String = ""
    var id: Int = 0
    var density = ConsumableBean.DEFAULT_CONSUMABLE_DENSITY
    var printMode = 1
    var checked = false
}
