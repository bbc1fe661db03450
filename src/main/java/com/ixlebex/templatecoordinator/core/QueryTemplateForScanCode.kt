/*
 * Picks which copy of a scanned template to use: the stored row with the same id, or the given
 * module. The given module's images are written through writeModuleImg whenever it is the one
 * returned.
 */
package com.ixlebex.templatecoordinator.core

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory

internal suspend fun queryTemplateForScanCode(templateModule: TemplateModule): TemplateModule {
    return (DaoFactory.templateModuleDao().queryBuilder()
        .where(TemplateModuleDao.Properties.Id.eq(templateModule.id)).unique()
        ?.let {
            //本地的不能修改或 upToDate 时，用服务器的数据，否则用本地的模板
            if (!it.canEdit() || templateModule.upToDate(it.update_time)) {
                TemplateSyncLocalUtils.writeModuleImg(templateModule, true)
                return@let templateModule
            }
            return@let it
        } ?: run {
        TemplateSyncLocalUtils.writeModuleImg(templateModule, true)
        return@run templateModule
    })
}
