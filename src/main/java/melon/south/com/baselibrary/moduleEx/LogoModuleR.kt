/*
 * Converts remote logo records into local LogoModule objects, either one at a time or as a list
 * kept in input order. The companion convert functions build an empty LogoModuleR only to call
 * these methods, which read nothing but their argument.
 */
package melon.south.com.baselibrary.moduleEx

import melon.south.com.baselibrary.local.module.LogoModule

class LogoModuleR : TypedRemoteToLocal<LogoModuleR, LogoModule> {
    var categoryId = 0
    var id: Long = 0
    var industryId = 0
    var image = ""
    var categoryName = ""
    var industryName = ""

    override fun remoteToLocal(t: LogoModuleR): LogoModule {
        val module = LogoModule()
        module.path = t.image
        // local_path starts out equal to the remote image value, the same as path.
        module.local_path = t.image
        module.cat_id = t.categoryId
        module.cat_name = t.categoryName

        module.industry_id = t.industryId
        module.industry_name = t.industryName
        module.id = t.id
        return module
    }

    override fun remoteToLocalList(t: List<LogoModuleR>): List<LogoModule> {
        val list = mutableListOf<LogoModule>()
        t.forEach {
            list.add(remoteToLocal(it))
        }
        return list
    }

    companion object{
        fun convert(t: LogoModuleR):LogoModule{
            return LogoModuleR().remoteToLocal(t)
        }

        fun convert(t: List<LogoModuleR>):List<LogoModule>{
            return LogoModuleR().remoteToLocalList(t)
        }
    }
}
