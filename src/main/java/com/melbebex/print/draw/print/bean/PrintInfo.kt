/*
 * Bundles the inputs for one print request: the host activity, the template, the page range, the
 * copy count, the density and optional offsets that default to 0.
 */
package com.melbebex.print.draw.print.bean

import androidx.fragment.app.FragmentActivity
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

data class PrintInfo(
    val mActivity: FragmentActivity,
    val printTemplate: TemplateModuleLocal,
    /** 页码开始 **/
    val pageStart: Int,
    /** 页码结束 **/
    val pageEnd: Int,
    /** 打印份数 **/
    val printCount: Int,
    /** 打印浓度 **/
    val printDensity: Int,
    val hOffset: Float = 0f,
    val vOffset: Float = 0f
)
