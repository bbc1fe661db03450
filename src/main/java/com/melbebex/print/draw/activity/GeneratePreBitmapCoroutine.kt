/*
 * Renders a print-preview bitmap for the template by storing a display multiple on the activity
 * and building a preview JSON from VIP access, the template and the activity's current index. It
 * then passes that JSON to the image SDK and converts the RGBA result to a Bitmap, which may be
 * null.
 */
package com.melbebex.print.draw.activity

import android.graphics.Bitmap
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.util.ImageSdkUtils
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.utils.ImageSdkJsonUtils
import com.ixlebex.viplibrary.VipHelper

internal class GeneratePreBitmapCoroutine(
        private val activity: PrintSettingActivity,
        private val template: TemplateModuleLocal
) {
    suspend fun execute() : Bitmap? {
        activity.currentDisplayMultiple = MultipleTranslateUtils.getDisplayMultiple(template.width, template.height)
        // A multiple of exactly 1 is replaced by 18 before rendering, while other values are used
        // as returned.
        if (activity.currentDisplayMultiple == 1f){
            activity.currentDisplayMultiple = 18f
            LogUtils.e("after displayMultiple: " + activity.currentDisplayMultiple)
        }
        val reviewJson = ImageSdkJsonUtils.getPrintReviewJson(VipHelper.canUseVipFunc(),template,activity.currentIndex)
        LogUtils.e("displayMultiple: "+activity.currentDisplayMultiple
                ,"paccuracy: "+template.paccuracy+", reviewJson: "+reviewJson
        )
        val param = JcImageSdkApi.generatePrintPreviewImage(reviewJson, activity.currentDisplayMultiple, template.paccuracy, 0)
        return ImageSdkUtils.getImageObjectFromRGBA(param)
    }

}
