package melon.south.com.loginlibrary.util

/**
 * description：快速弹框工具类
 */
object DialogUtils
