/*
 * Stores an edited template locally and then pushes it to the server when that is possible. The
 * launched coroutine stamps the module, writes its thumbnail, replaces the database row and sends
 * save and update messages. It uploads only if the network is connected and a user is logged in.
 */
package com.ixlebex.templatecoordinator.core

import android.graphics.Bitmap
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.logI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.util.TimeUtils

/**更新模板至本地数据库*/
fun TemplateSyncLocalUtils.updateTemplateTask(templateModule: TemplateModule, thumpBitmap: Bitmap) {
    GlobalScope.launch {
        // A local_type of 1 is kept, and any other value becomes 2.
        if (templateModule.local_type != 1) {
            templateModule.local_type = 2
        }
        templateModule.update_time = TimeUtils.millis2String(System.currentTimeMillis())
        templateModule.user_id = LoginDataEnum.id
        saveThumb(templateModule, thumpBitmap)
        DaoFactory.templateModuleDao()
            .insertOrReplaceInTx(templateModule)
        logI("updateTemplate", "home page ${templateModule.id}")
        sendSavePersonalTemplateMessage(templateModule)
        sendUpdatePersonalTemplateMessage(templateModule)
        if (NetworkUtils.isConnected() && LoginUtils.isLogin()) {
            updateTemplateToService(templateModule)
        }
    }
}
