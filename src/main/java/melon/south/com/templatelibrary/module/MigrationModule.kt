/*
 * Holds a string switch; isShow is true only for "1", "2", "3" or "6".
 */
package melon.south.com.templatelibrary.module

class MigrationModule {
    var switch = ""

    fun isShow(): Boolean {
        return switch == "1" || switch == "2" || switch == "3" || switch == "6"
    }
}
