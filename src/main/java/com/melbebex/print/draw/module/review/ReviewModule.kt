package com.melbebex.print.draw.module.review

/**
 * 预览类
 */
data class ReviewModule(
        var page: Int,
        var data: ByteArray?
)
