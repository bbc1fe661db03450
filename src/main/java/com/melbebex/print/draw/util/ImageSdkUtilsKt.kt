/*
 * Adds a logging extension that writes an SDK image result's size, position, channels and error
 * info.
 */
@file:JvmName("ImageSdkUtilsKt")

package com.melbebex.print.draw.util

import com.blankj.utilcode.util.LogUtils
import com.jingchen.jcimagesdk.ImageParam

fun ImageParam.printLog() {
    LogUtils.i("updateReviewImage", "++++++++++++++++++ updateReviewImage, param = width:$width, height:$height, x: $x,y: $y,errorInfo, ${errorInfo},channel, ${channels}")
}
