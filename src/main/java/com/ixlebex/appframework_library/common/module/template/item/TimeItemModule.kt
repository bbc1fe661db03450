/*
 * Extends the text item with date and time format strings and a refresh flag, and widens the edit
 * check to compare both formats.
 */
package com.ixlebex.appframework_library.common.module.template.item

class TimeItemModule : TextItemModule() {
    var dateFormat: String = "yyyy年MM月dd日" //日期格式
    var timeFormat: String = "无" //时间格式
    var dateIsRefresh = 0 //日期是否刷新  0:静态  1:动态

    //用来判断是否改动
    override fun isEdit(compareItemModule: BaseItemModuleEx): Boolean {
        // Runs before super.isEdit so ignoreFields is set first: flag 1 adds "value" only once,
        // any other flag removes it, since the shared list keeps whatever an earlier call left.
        if (dateIsRefresh == 1) {
            if (!ignoreFields.contains("value")) {
                ignoreFields.add("value")
            }
        } else {
            ignoreFields.remove("value")
        }
        if (super.isEdit(compareItemModule)) {
            return true
        }
        // Throws ClassCastException for a non-TimeItemModule argument; dateIsRefresh itself is
        // never compared.
        val compareItem : TimeItemModule = compareItemModule as TimeItemModule
        if (compareItem.dateFormat != dateFormat) {
            return true
        } else if (compareItem.timeFormat != timeFormat) {
            return true
        }
        return false
    }
}
