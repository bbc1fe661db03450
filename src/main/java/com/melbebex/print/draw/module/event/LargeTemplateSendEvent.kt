/*
 * Carries a template as JSON text along with the page type it targets.
 */
package com.melbebex.print.draw.module.event

data class LargeTemplateSendEvent(

    /**
     * 页面类型
     */
    var target: String,

    val templateJson: String,
)
