/*
 * Makes a local personal copy of a template with a fresh identity and owner, stores its thumbnail,
 * background and elements, inserts it, and posts a create event. It uploads the copy when the
 * device is online and logged in. The copy, not the input, is what gets stored and sent on.
 */
package com.ixlebex.templatecoordinator.core

import android.graphics.Bitmap
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logE
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.util.TimeUtils
import org.greenrobot.eventbus.EventBus
import java.util.Objects

internal suspend fun createTemplateTask(templateModule: TemplateModule, thumpBitmap: Bitmap) {
    val copyModule = templateModule.copy()
    Objects.requireNonNull(copyModule, "")
    // Clearing sql_id lets the insert add a new row instead of replacing the source template's
    // row.
    copyModule.sql_id = null
    copyModule.id = System.currentTimeMillis().toString()
    // local_type 1 marks a copy not yet on the server, and deleteTemplateCoroutine removes such
    // rows outright.
    copyModule.local_type = 1
    // For example, -1 or 1 become 0, and -2 or 4 become 2. Any other value stays as copied.
    when (templateModule.template_type) {
        -1, 1 -> copyModule.template_type = 0
        -2, 4 -> copyModule.template_type = 2
    }
    copyModule.user_id = LoginDataEnum.id
    copyModule.add_time = TimeUtils.millis2String(System.currentTimeMillis())
    copyModule.update_time = copyModule.add_time
    // Both paths are cleared so that saveThumb sets them from the bitmap rather than reusing the
    // source's files.
    copyModule.local_thumb = ""
    copyModule.thumb = ""
    TemplateSyncLocalUtils.saveThumb(copyModule, thumpBitmap)
    TemplateSyncLocalUtils.saveBackgroundAndElement(copyModule, templateModule.getJson())
    DaoFactory.templateModuleDao().insertOrReplaceInTx(copyModule)
    logE("createTemplate 2", "home page " + templateModule.id)
    TemplateSyncLocalUtils.sendSavePersonalTemplateMessage(copyModule)
    val templateEvent = TemplateEvent()
    templateEvent.eventType = "CreatePersonalTemplateSync"
    val templateSyncData = TemplateSyncData()
    templateSyncData.ixlebexTemplate = copyModule.toTemplateModuleLocal()
    templateEvent.eventData = any2Json(templateSyncData)
    EventBus.getDefault().post(templateEvent)

    if (NetworkUtils.isConnected() && LoginUtils.isLogin()) {
        TemplateSyncLocalUtils.createTemplateToService(copyModule)
    }
}
