/*
 * Converts network Cat records into local Cat objects, one at a time or as a list. The companion
 * convert functions build a blank CatModuleR only to call its mappers, and that instance's own
 * fields are never read.
 */
package melon.south.com.baselibrary.moduleEx

import melon.south.com.baselibrary.local.module.Cat

/**
 * Attention：Cat网络请求数据模型
 */
class CatModuleR : RemoteToLocal {

    var id = 0

    var hardwareMachineIds = ArrayList<Int>()

    var name = ""

    override fun remoteToLocal(t: Any): Any {
        return remoteToLocal(t as CatModuleR)
    }

    override fun remoteToLocalList(t: List<Any>): List<Any> {

        val list = ArrayList<Any>()
        for (item in (t as List<CatModuleR>)) {
            list.add(remoteToLocal(item))
        }
        return list
    }

    fun remoteToLocal(t: CatModuleR): Cat {
        val cat = Cat()
        cat.id = t.id
        cat.name = t.name
        for (item in t.hardwareMachineIds) {
            // Machine ids are stored as text, so [3, 17] is appended as "3" and "17" after
            // whatever hardware_series_id already holds.
            cat.hardware_series_id.add(item.toString())
        }
        return cat
    }

    companion object{
        fun convert(t: CatModuleR): Cat {
            return CatModuleR().remoteToLocal(t)
        }

        fun convert(t: List<CatModuleR>): List<Cat> {
            return CatModuleR().remoteToLocalList(t as List<Any>) as List<Cat>
        }
    }

}
