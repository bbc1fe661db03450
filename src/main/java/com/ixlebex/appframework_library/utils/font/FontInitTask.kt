/*
 * Prepares the font resources and then starts the native font library. Config files and bundled
 * system fonts are copied from assets only when they are missing, so existing files are kept. An
 * exception during initialization is caught and logged, so the VIP font list is still requested
 * afterwards, with a callback that ignores the result.
 */
package com.ixlebex.appframework_library.utils.font

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.melbebex.www.jcprintersdk.JCAPI
import java.io.File

/**
 * 字体库初始化
 * 拷贝配置文件
 * 拷贝默认字体文件到系统字体文件目录
 * 1,初始化字体库
 * 2,初始化vip字体列表
 */
internal suspend fun initFontInfoTask(customFontPath: String, systemFontPath: String) {
    //复制配置文件
    FontUtils.copyDefaultFormAsset()
    if (!FontUtils.systemConfigFile.exists()) {
        ResourceUtils.copyFileFromAssets("language.json", FontUtils.systemConfigFile.path)
    }
    //复制系统字体
    FontUtils.systemFontFileList.forEach {
        // Each bundled font name becomes an asset path and a target path under systemFontFilePath.
        val file = File(FontUtils.systemFontFilePath + "/" + it)
        if (!file.exists()) {
            ResourceUtils.copyFileFromAssets(it, FontUtils.systemFontFilePath + "/" + it)
        }
    }
    //初始化字体库
    try {
        // The JCAPI instance is fetched with a null argument.
        val initImageProcessingDefault = JCAPI.getInstance(null)
            .initImageProcessingDefault(customFontPath, systemFontPath)
        LogUtils.e("字体库初始化结果：${initImageProcessingDefault}")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    LogUtils.e(
        "JNILOG",
        "initImageProcessingDefault: customFontPath = $customFontPath, " +
                "systemFontPath = $systemFontPath"
    )
    //初始化vip字体列表
    FontUtils.getFontVipListFromNet { result, data, message ->
    }
}
