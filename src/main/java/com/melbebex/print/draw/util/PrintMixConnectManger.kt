/*
 * Opens the print settings screen for a mixed label print. The given template is wrapped in an
 * IxlebexDrawData, turned into JSON and posted as a sticky LargeTemplateSendEvent on the default
 * EventBus. PrintSettingActivity is then started with the RFID flag as an intent extra.
 */
package com.melbebex.print.draw.util

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.any2Json
import org.greenrobot.eventbus.EventBus

object PrintMixConnectManger {
    val PRINT_jsonData = "PRINT_jsonData"
    /**
     * 混合面单打印
     * @param activity 入口 activity
     * @param template 使用的模板
     * @param needRfidTemplate 是否需要rfid模板
     */
    fun printMixConnect(activity: AppCompatActivity, template: TemplateModuleLocal, needRfidTemplate: Boolean) {
        val intent = Intent(activity, PrintSettingActivity::class.java)
        intent.putExtra("need_rfid_template", needRfidTemplate)
        val ixlebexDrawData = IxlebexDrawData()
        ixlebexDrawData.ixlebexTemplate = template
        // The post comes before startActivity, so the bus already holds the sticky event when the
        // new screen starts. The template travels only through the bus; the intent carries just
        // the boolean.
        EventBus.getDefault().postSticky(LargeTemplateSendEvent("ixlebexDrawData", any2Json(ixlebexDrawData)))
        activity.startActivity(intent)
    }


}
