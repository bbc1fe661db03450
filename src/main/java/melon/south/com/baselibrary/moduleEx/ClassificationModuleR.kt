/*
 * Maps a network classification, including its nested Cat list, into a local ClassificationModule.
 * Nested cats go through CatModuleR.convert, so a change to the Cat field mapping also changes
 * what classifications carry. The companion functions are the entry points and call the mappers on
 * a blank instance.
 */
package melon.south.com.baselibrary.moduleEx

import melon.south.com.baselibrary.local.module.ClassificationModule

/**
 * Attention：Classification网络请求数据模型
 */
class ClassificationModuleR : RemoteToLocal {

    var id = 0

    var hardwareMachineIds = ArrayList<Int>()

    var name = ""

    var cat = ArrayList<CatModuleR>()

    override fun remoteToLocal(t: Any): Any {
        return remoteToLocal(t as ClassificationModuleR)
    }

    override fun remoteToLocalList(t: List<Any>): List<Any> {
        val list = ArrayList<Any>()
        for (item in (t as List<ClassificationModuleR>)) {
            list.add(remoteToLocal(item))
        }
        return list
    }

    fun remoteToLocal(t: ClassificationModuleR): ClassificationModule {
        val classification = ClassificationModule()
        // The Int id widens to Long, so 42 becomes 42L with nothing lost.
        classification.id = t.id.toLong()
        classification.name = t.name
        for (item in t.hardwareMachineIds) {
            classification.hardware_series_id.add(item.toString())
        }
        for (item in t.cat) {
            // Cats are added in input order, and an empty cat list leaves the local cat collection
            // as it was created.
            classification.cat.add(CatModuleR.convert(item))
        }
        return classification

    }

    companion object{
        fun convert(t: ClassificationModuleR): ClassificationModule {
            return ClassificationModuleR().remoteToLocal(t)
        }

        fun convert(t: List<ClassificationModuleR>): List<ClassificationModule> {
            return ClassificationModuleR().remoteToLocalList(t as List<Any>) as List<ClassificationModule>
        }
    }

}
