/*
 * Runs a database pass on the IO dispatcher that queries template rows by user id and writes each
 * one back with the current login id.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.baselibrary.user.LoginDataEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.util.DaoFactory

/** Assigns templates saved without a user (user id 0) to the logged-in user. */
suspend fun TemplateSyncLocalUtils.syncUserInfoTask() {
    withContext(Dispatchers.IO) {
        val modules = DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.User_id.eq(0)).list()
        // A null result is skipped, and an empty list leaves the loop with nothing to do.
        if (modules != null) {
            for (templateModule in modules) {
                templateModule.user_id = LoginDataEnum.id
                // Each module is saved in its own transaction, so a failure partway leaves the
                // earlier rows already reassigned.
                DaoFactory.templateModuleDao().saveInTx(templateModule)
            }
        }
    }
}
