/*
 * Extends DataModelR with a mutable list of JCFolderR records that starts empty.
 */
package melon.south.com.baselibrary.moduleEx

class FolderInfoR :DataModelR(){
    var list = arrayListOf<JCFolderR>()
}
