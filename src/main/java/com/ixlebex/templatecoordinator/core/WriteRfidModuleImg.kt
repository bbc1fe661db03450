/*
 * Writes an RFID template's images, passing true as the flag.
 */
package com.ixlebex.templatecoordinator.core

import melon.south.com.baselibrary.local.module.TemplateModule

//写入图片
suspend fun prepareRfidModule(body: TemplateModule){
    TemplateSyncLocalUtils.writeModuleImg(body, true)
}
