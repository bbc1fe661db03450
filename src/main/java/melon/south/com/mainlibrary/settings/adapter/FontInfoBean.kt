/*
 * Wraps a font library entry with download progress and a download state from three constants,
 * starting at TYPE_CLICK_DOWN.
 */
package melon.south.com.mainlibrary.settings.adapter

import com.ixlebex.appframework_library.common.module.font.FontLibBean

class FontInfoBean(val fontLibBean: FontLibBean) {

    companion object {
        const val TYPE_CLICK_DOWN = 1
        const val TYPE_DOWNING = 2
        const val TYPE_ALREADY_DOWN = 3
    }

    var progress = 0
    var downType = TYPE_CLICK_DOWN

}
