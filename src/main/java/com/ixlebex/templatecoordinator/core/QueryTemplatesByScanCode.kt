/*
 * Loads local templates that match a scan code. Each row must have template type 1 and a local
 * type other than 4. The code must equal one of five code columns or appear inside the barcode
 * category map. So the code "12" also matches a map that contains "123".
 */
package com.ixlebex.templatecoordinator.core

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory

//按扫码内容查询本地云模板
fun queryTemplatesByScanCode(oneCode: String): List<TemplateModule>{
    return DaoFactory.templateModuleDao().queryBuilder()
        .where(TemplateModuleDao.Properties.Template_type.eq(1))
        .where(TemplateModuleDao.Properties.Local_type.notEq(4))
        .whereOr(
            TemplateModuleDao.Properties.One_code.eq(oneCode),
            TemplateModuleDao.Properties.Spared_code.eq(oneCode),
            TemplateModuleDao.Properties.Virtual_bar_code.eq(oneCode),
            TemplateModuleDao.Properties.Amazon_code.eq(oneCode),
            TemplateModuleDao.Properties.Amazon_code_wuhan.eq(oneCode),
            TemplateModuleDao.Properties.BarcodeCategoryMap.like("%${oneCode}%"),
        )
        .list()
}
