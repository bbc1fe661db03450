/*
 * Extends DataModelR with a mutable list of LogoModuleR entries that starts empty.
 */
package melon.south.com.baselibrary.moduleEx

class Logo2Bean: DataModelR() {
    var list:MutableList<LogoModuleR> = mutableListOf()
}
