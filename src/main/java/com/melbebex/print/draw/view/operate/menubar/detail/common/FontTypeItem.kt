/*
 * Wraps a FontLibBean with the row state the font list adapter changes: download phase, progress
 * and selection. Items order by the bean's downloadTime, parsed with the same pattern the adapter
 * writes when a download finishes.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.annotation.SuppressLint
import android.text.TextUtils

import com.ixlebex.appframework_library.common.module.font.FontLibBean

import java.text.SimpleDateFormat
import java.util.Locale

class FontTypeItem(val fontLibBean: FontLibBean) : Comparable<FontTypeItem> {

    companion object {
        const val TYPE_CLICK_DOWN = 1//需要下载
        const val TYPE_DOWNING = 2//下载中
        const val TYPE_ALREADY_DOWN = 3//已下载完成
    }

    //下载百分比
    var progress = 0

    /**
     * The pattern must match what the adapter writes on completion; otherwise parsing throws and
     * compareTo returns 0.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 类型 1.需要下载 2.下载中 3.已下载完成
     * */
    var downType = TYPE_CLICK_DOWN

    /**
     * 是否已下载成功
     */
    var downloadSuccess = false

    /**
     * 是否已经正在使用
     */
    var isSelected = false

    /**
     * Compares the parsed download times: earlier gives -1, equal gives 0 and later gives 1. If
     * either time is empty or fails to parse, the result is 0, so such items keep their relative
     * order in a stable sort.
     */
    override fun compareTo(other: FontTypeItem): Int {
        return try {
            if (!TextUtils.isEmpty(fontLibBean.downloadTime) && !TextUtils.isEmpty(other.fontLibBean.downloadTime)) {
                when {
                    dateFormat.parse(fontLibBean.downloadTime).time < dateFormat.parse(other.fontLibBean.downloadTime).time -> {
                        -1
                    }
                    dateFormat.parse(fontLibBean.downloadTime).time == dateFormat.parse(other.fontLibBean.downloadTime).time ->
                        0
                    else -> 1
                }
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
    }
}
