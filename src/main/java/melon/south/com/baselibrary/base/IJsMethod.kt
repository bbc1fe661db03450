/*
 * Base for JavaScript bridges whose goBack call finishes the context activity, which must be
 * assigned before any call.
 */
package melon.south.com.baselibrary.base

import android.webkit.JavascriptInterface

import java.io.Serializable

/**
 *@描述：JavaScriptInterface方法基类
 */
abstract class IJsMethod: Serializable {
    lateinit var context: BaseActivity



    @JavascriptInterface
    open fun goBack(str: String) {
        this.context.finish()
    }

}
