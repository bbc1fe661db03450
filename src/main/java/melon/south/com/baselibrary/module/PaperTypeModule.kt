/*
 * Pairs an integer type with a display name string.
 */
package melon.south.com.baselibrary.module

data class PaperTypeModule(var type :Int = 0,
                           var name :String = "")
