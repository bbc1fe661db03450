/*
 * Moves a template's background and element images into files owned by newTemplateModule, then
 * stores the rewritten JSON in newTemplateModule.json. Backgrounds that exist are copied to files
 * named by index, and element images are renamed or copied to files keyed by itemId. Background
 * paths whose files are missing are dropped, while missing element images keep their old localUrl.
 */
package com.ixlebex.templatecoordinator.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.BaseItemModule
import melon.south.com.baselibrary.module.PrintModule
import java.io.File

/**
 *  更新解析中用到的背景图和元素image 的path
 */
suspend fun saveBackgroundAndElementTask(json: String?, newTemplateModule: TemplateModule) {
    // Null, empty or malformed JSON falls back to parsing an empty string, and a null parse result
    // returns early without changing newTemplateModule.
    val module = try {
        JSON.parseObject(if (json.isNullOrEmpty()) "" else json, PrintModule::class.java) ?: return
    } catch (e: JSONException) {
        JSON.parseObject("", PrintModule::class.java) ?: return
    }

    val localBackground_list: ArrayList<String> = ArrayList()
    localBackground_list.addAll(module.localBackground)

    val elements: ArrayList<BaseItemModule> = module.actionModel.models
    module.localBackground.clear()

    //复制背景图片到模板文件
    for ((index, background) in localBackground_list.withIndex()) {
        val file = File(background)
        if (file.exists()) {
            // The source list index names the file, so if entry 0 is missing, entry 1 still goes
            // to background file "1".
            val saveBackground = newTemplateModule.getBackgroundFile(index.toString())
            if (!saveBackground.exists()) {
                FileUtils.createFile(saveBackground.absolutePath)
            }
            FileUtils.copyFile(background, saveBackground.absolutePath)
            module.localBackground.add(saveBackground.absolutePath)
        }
    }

    for ((_, element) in elements.withIndex()) {
        val file = File(element.localUrl)
        if (file.exists()) {
            val saveElement = newTemplateModule.getElementFile(element.itemId)
            if (file.name == "element_img${element.itemId}.png") {
                //已按元素id命名的图片直接修改名称，不复制
                file.renameTo(saveElement)
            } else if (!saveElement.exists()) {
                FileUtils.createFile(saveElement.absolutePath)
                FileUtils.copyFile(file, saveElement.absolutePath)
            }
            element.localUrl = saveElement.absolutePath
        }
    }
    newTemplateModule.json = module.any2Json()
}
