/*
 * Plain mutable holder of a consumable's flags, identity, print mode and density.
 */
package melon.south.com.baselibrary.module

class ConsumableProperty{
    var checked = false
    var id = 0
    var name = ""
    var code = ""
    var printMode:Int = 1
    var density:Int = 5
}
