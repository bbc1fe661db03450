/*
 * Extracts a device icon name from a file path.
 */
package melon.south.com.mainlibrary.util

/**
 * CraftDescription: 主界面相关工具类
 */
object MainUtils {
    /**
     * 获取设备图标名称（路径中最后一个"/"与最后一个"."之间的部分）
     */
    fun getDeviceIconName(path: String): String {
        var reStr = ""
        try {
            // "a/b/icon.png" gives "icon"; a path without a dot throws here, so the result stays
            // empty.
            reStr = path.subSequence(path.lastIndexOf("/") + 1, path.lastIndexOf(".")).toString()
        } catch (e: java.lang.Exception) {
        }
        return reStr
    }
}
