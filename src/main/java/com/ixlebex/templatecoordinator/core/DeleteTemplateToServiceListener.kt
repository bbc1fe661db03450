/*
 * Once the server reports a delete as done, removes the local template row with the stored id, and
 * does nothing if no such row exists. Errors are ignored, so a row marked for deletion stays.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.listener.JCTResponseListener
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.util.DaoFactory

/**
 * 服务器删除成功后，删除本地对应的模板记录
 */
open class DeleteTemplateToServiceListener(private val id: String) : JCTResponseListener<String> {
    override fun onSuccess(body: String) {
        val templateModuleServer = DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.Id.eq(id)).unique()
        templateModuleServer?.let {
            DaoFactory.templateModuleDao().deleteInTx(it)
        }
    }

    override fun onError(message: String) {

    }
}
