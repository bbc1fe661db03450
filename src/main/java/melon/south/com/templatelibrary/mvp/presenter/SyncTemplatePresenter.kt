/*
 * Hands a draw template to the drawing or print-setting screen and reads it back on the receiving
 * side. Both start methods first set the template's accuracy through getCloudTmpInitAccuracy. They
 * then serialize the whole IxlebexDrawData to JSON, post it as a sticky LargeTemplateSendEvent
 * tagged "ixlebexDrawData", and dispatch a type-1 LeMessage whose activity config also carries the
 * JSON. getTemplateFromEvent removes that sticky event and rebuilds a TemplateModuleLocal from its
 * "ixlebexTemplate" field, falling back to a 50 by 30 template.
 */
package melon.south.com.templatelibrary.mvp.presenter

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.JCPrintActivityConfig
import com.ixlebex.appframework_library.protocol.JCPrintSettingActivityConfig
import com.ixlebex.utiliylibray.util.any2Json
import org.greenrobot.eventbus.EventBus
import unnamed.WifiConnectionProxyManager

object SyncTemplatePresenter {

    fun startIxlebexDrawActivity(activity: Activity, ixlebexDrawData: IxlebexDrawData, isFromScanPrint: Boolean = false,
                                 isRetainActivity: Boolean = false, isShare: Boolean = false, needRfidTemplate: Boolean = true) {
       LogUtils.eTag("toDraw", "start in startIxlebexDrawActivity")
        ixlebexDrawData.ixlebexTemplate.paccuracyName = getCloudTmpInitAccuracy(ixlebexDrawData)
        // These flags are written to the shared IxlebexDrawConfig object, not to the intent.
        IxlebexDrawConfig.isFromScanPrint = isFromScanPrint
        IxlebexDrawConfig.isFinishActivity = !isRetainActivity
        val ixlebexDrawDataJson = any2Json(ixlebexDrawData)

            // Logs the character count divided by 1024, truncated: 3000 characters prints 2KB.
            LogUtils.e("ixlebexDrawDataJson.length: ${ixlebexDrawDataJson.length / 1024}KB")
            // Posted sticky before the screen is started, so the event is still held when the
            // receiver asks for it; getTemplateFromEvent removes it, so each post is read at most
            // once.
            EventBus.getDefault().postSticky(LargeTemplateSendEvent("ixlebexDrawData", ixlebexDrawDataJson))

        // 转到绘制Activity
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, JCPrintActivityConfig(activity, ixlebexDrawDataJson).apply {
            intent.putExtra("is_share", isShare)//需要显示分享按钮
            intent.putExtra("need_rfid_template", needRfidTemplate)
        }))

        // Finishing is the default; isRetainActivity = true keeps the caller open and also sets
        // isFinishActivity to false.
        if (!isRetainActivity) activity.finish()
       LogUtils.eTag("toDraw", "end in startIxlebexDrawActivity")
    }

    /** 进入打印 **/


    fun startPrintActivity(
        activity: Activity,
        ixlebexDrawData: IxlebexDrawData,
        isShare: Boolean = false,
        needRfidTemplate: Boolean = true
    ) {




        // Same handoff as startIxlebexDrawActivity, but it leaves IxlebexDrawConfig untouched and
        // never finishes the calling activity.
        ixlebexDrawData.ixlebexTemplate.paccuracyName = getCloudTmpInitAccuracy(ixlebexDrawData)

        val ixlebexDrawDataJson = any2Json(ixlebexDrawData)
        LogUtils.e("ixlebexDrawDataJson.length: ${ixlebexDrawDataJson.length / 1024}KB")
        EventBus.getDefault().postSticky(LargeTemplateSendEvent("ixlebexDrawData", ixlebexDrawDataJson))

        /*转到打印设置Activity*/
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                JCPrintSettingActivityConfig(activity, ixlebexDrawDataJson).apply {
                    intent.putExtra("is_share", isShare)
                    intent.putExtra("need_rfid_template", needRfidTemplate)
                })
        )
    }

    /**
     * Only cloud templates whose profile userId is "0" get a device-based value; all others return
     * their current paccuracyName unchanged.
     */
    private fun getCloudTmpInitAccuracy(ixlebexDrawData: IxlebexDrawData): Int {
        val ixlebexTemplate = ixlebexDrawData.ixlebexTemplate
        return if (ixlebexTemplate.isCloudTemplate && "0" == ixlebexTemplate.profile.extrain.userId) { // 云模板，就进行DPI处理
            // 203 stays the result whenever no device value can be parsed.
            var paccuracyName = 203
            try {
                if (RFIDConnectionProxyManager.connectedDevice != null) {
                    // A connected RFID device takes precedence over the WiFi selection; a null
                    // accuracy name on it becomes "203".
                    paccuracyName = Integer.parseInt(RFIDConnectionProxyManager.connectedDevice?.paccuracyName
                        ?: "203")
                } else {
                    // With no selected WiFi device this parses null, which throws
                    // NumberFormatException, and the catch leaves 203; a WiFi device reporting
                    // "300" with no RFID device gives 300.
                    paccuracyName = Integer.parseInt(WifiConnectionProxyManager.getSelectDevice()?.paccuracyName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Also written onto the template here; the caller assigns the returned value to the
            // same field again.
            ixlebexTemplate.paccuracyName = paccuracyName
            LogUtils.e("设置云模板初始精度: ${ixlebexTemplate.paccuracyName}")
            ixlebexTemplate.paccuracyName
        } else ixlebexTemplate.paccuracyName
    }

    /**
     * 从事件总线获取绘制模板
     */
    fun getTemplateFromEvent(): TemplateModuleLocal {
        return try {
            // removeStickyEvent both returns and clears the event, so a second call finds nothing
            // and gets the default template.
            val largeTemplateSendEvent = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
            val templateJson = largeTemplateSendEvent?.templateJson
            val target = largeTemplateSendEvent?.target
            // Only a payload whose target is "ixlebexDrawData" is read.
            val jsonObject = JSONObject.parseObject(if ("ixlebexDrawData" == target) templateJson else null)

            // A missing event or field gives an empty string here.
            val ixlebexTemplateJson: String = jsonObject?.getString("ixlebexTemplate") ?: ""

            val templateModuleRemote = TemplateModuleLocal.fromJson(ixlebexTemplateJson)
            // A null parse result falls back to a blank 50 by 30 template, the same one the catch
            // returns on any exception.
            templateModuleRemote ?: TemplateModuleLocal().apply {
                width = 50f
                height = 30f
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TemplateModuleLocal().apply {
                width = 50f
                height = 30f
            }
        }
    }
}
