package com.melbebex.print.draw.module.event

import com.melbebex.print.draw.module.review.ReviewModule
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

/**
 * Excel切换Event
 */
data class SwitchExcelEvent(
    val templateModuleLocal: TemplateModuleLocal,

    val firstPage: List<ReviewModule>?
)
