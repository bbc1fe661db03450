/*
 * Activity base with the title bar forced off; the final override stops subclasses from turning it
 * back on.
 */
package melon.south.com.baselibrary.base

abstract class BaseNoTitleBarActivity : BaseActivity() {
    final override fun isShowTitleBar() = false
}
