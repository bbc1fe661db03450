/*
 * Screen for label print history that only supplies its layout and a localized title to the base
 * activity.
 */
package com.melbebex.print.draw.activity

import com.melbebex.print.draw.R
import com.pelvalor.languagelibrary.utils.LanguageUtil

/**
 * 标签打印历史
 */
class PrintHistoryActivity :BaseDrawActivity(){
    override fun bindLayout(): Int {
        return R.layout.activity_print_history
    }

    override fun bindTitle(): CharSequence {
        return LanguageUtil.findLanguageString("app00841", this)
    }

}
