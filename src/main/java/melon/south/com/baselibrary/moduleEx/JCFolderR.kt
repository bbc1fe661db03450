/*
 * Maps a remote folder record onto a local JCFolder, copying userId into user_id. The list method
 * maps each item in input order. The companion convert functions build a throwaway JCFolderR only
 * to reach these methods.
 */
package melon.south.com.baselibrary.moduleEx

import melon.south.com.baselibrary.local.module.JCFolder

class JCFolderR : TypedRemoteToLocal<JCFolderR, JCFolder> {
    var id: Long = 0
    var userId: Long = 0
    var name = ""

    override fun remoteToLocal(t: JCFolderR): JCFolder {
        val folder = JCFolder()
        folder.name = t.name
        folder.id = t.id
        folder.user_id = t.userId
        return folder
    }

    override fun remoteToLocalList(t: List<JCFolderR>): List<JCFolder> {
        val list:MutableList<JCFolder> = mutableListOf<JCFolder>()
        t.forEach {
            val folder = remoteToLocal(it)
            list.add(folder)
        }
        return list
    }

    companion object{
        fun convert(t:JCFolderR):JCFolder{
            // The new instance is only the receiver, and all data comes from the argument t.
            return JCFolderR().remoteToLocal(t)
        }

        fun convert(t:List<JCFolderR>):List<JCFolder>{
            return JCFolderR().remoteToLocalList(t)
        }
    }
}
