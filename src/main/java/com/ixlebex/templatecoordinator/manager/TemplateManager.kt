/*
 * Routes template commands that arrive as EventBus TemplateEvents to a handler chosen by the
 * event's type string, and answers the sender by posting new TemplateEvents on the default bus.
 * Saving parses the JSON payload, renders a thumbnail through the image SDK on the IO dispatcher,
 * converts the local template model and passes both to TemplateSyncLocalUtils. Scanning a code
 * fetches a cloud template and posts it back as JSON. The other commands store print records,
 * statistics events and the connected printer's offsets. No events reach this object until
 * register() is called, and unRegister() stops delivery.
 */
package com.ixlebex.templatecoordinator.manager

import android.graphics.Bitmap

import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.jingchen.jcimagesdk.ImageParam
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSaveData
import com.ixlebex.appframework_library.utils.ImageSdkJsonUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.BitmapUtils
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.viplibrary.VipHelper
import com.obvavo.watermelon.util.json2Any

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.dao.PrintOffsetModuleDao
import melon.south.com.baselibrary.local.module.PrintOffsetModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.local.util.PrintDataLocalUtils
import melon.south.com.baselibrary.module.PrintDataBean
import melon.south.com.baselibrary.util.StatisticsUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object TemplateManager {

    fun register() = EventBusUtils.register(this)
    fun unRegister() = EventBusUtils.unregister(this)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateCommandEvent(templateEvent: TemplateEvent) {
        // Type strings not listed here are ignored. Every branch except UploadBuriedData asserts
        // eventData is non-null, so a null payload for those types throws on the main thread.
        when (templateEvent.eventType) {
            "TemplateSave" -> handleSaveTemplate(templateEvent.eventData!!, false)
            "TemplateOtherSave" -> handleSaveTemplate(templateEvent.eventData!!, true)
            "UploadPrintRecord" -> handleUploadPrintRecord(templateEvent.eventData!!)
            "UploadBuriedData" -> handleUploadBuriedData(templateEvent.eventData)
            "ScanCodeGetTemplate" -> handleScanCodeGetTemplate(templateEvent.eventData!!)
            "SavePrinterOffset" -> savePrinterOffset()
        }
    }

    /**
     * isOtherSave is passed to TemplateSyncLocalUtils.save unchanged; it is true only for the
     * "TemplateOtherSave" command.
     */
    private fun handleSaveTemplate(saveData: String, isOtherSave: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            // If the JSON does not parse, the coroutine ends here without posting any failure
            // event.
            val templateSaveData = TemplateSaveData.fromJson(saveData) ?: return@launch
            // Thumbnail rendering runs off the main thread
            val bitmap = withContext(Dispatchers.IO) { getThumbBitmap(templateSaveData) }
            // Only this failure case posts a reply from this method; a successful save posts
            // nothing here.
            if (bitmap != null) {
                // This line runs back on the main dispatcher, because withContext resumes on the
                // dispatcher of the enclosing launch.
                val templateModuleLocal = templateSaveData.ixlebexTemplate!!
                val templateModule = TemplateModuleTransform.templateModuleLocalToTemplateModule(templateModuleLocal)
                TemplateSyncLocalUtils.save(templateModule, bitmap, isOtherSave)
            } else {
                val templateEvent = TemplateEvent().apply {
                    eventType = "SavePersonalTemplateFail"
                    eventData = "获取缩略图失败".any2Json()
                }
                EventBus.getDefault().post(templateEvent)
            }
        }
    }

    /**
     * The callback result becomes a single success or failure event. Success needs both isSuccess
     * and a non-null module.
     */
    private fun handleScanCodeGetTemplate(oneCode: String) {
        TemplateSyncLocalUtils.getCloudTemplateByScanCode(oneCode, true) { isSuccess, templateModule, msg ->
            val templateEvent = TemplateEvent()
            if (isSuccess && templateModule != null) {
                // Image writing is launched on its own and not awaited, so the success event can
                // be posted before the images are written.
                GlobalScope.launch { TemplateSyncLocalUtils.writeModuleImg(templateModule, true) }
                templateEvent.eventType = "ScanOneCodeGetTemplateSuccess"
                templateEvent.eventData = templateModule.toTemplateModuleLocal().any2Json()
            } else {
                templateEvent.eventType = "ScanOneCodeGetTemplateFail"
                // A null message is sent as an empty string, so receivers always get a non-null
                // payload.
                templateEvent.eventData = msg ?: ""
            }
            EventBus.getDefault().post(templateEvent)
        }
    }

    private fun getThumbBitmap(templateSaveData: TemplateSaveData): Bitmap? {
        val ixlebexTemplate = templateSaveData.ixlebexTemplate!!
        // The thumbnail JSON depends on the current VIP check, so the same template can render
        // differently for different users.
        val paramjson = ImageSdkJsonUtils.getThumbnailJson(VipHelper.canUseVipFunc(), ixlebexTemplate)
        val imageParam = JcImageSdkApi.generatePrintPreviewImage(paramjson, templateSaveData.displayMultiple, ixlebexTemplate.paccuracy, 0)
        // Returns null if the SDK returns no image, so the save path takes its failure branch in
        // that case.
        return imageParam?.let { getImageObjectFromRGBA(it) }
    }

    /**
     * The SDK's raw pixel buffer is turned into a Bitmap using its width, height and channel
     * count. The result may be null, which the save path treats as a failure.
     */
    private fun getImageObjectFromRGBA(param: ImageParam): Bitmap? {
        val w = param.width
        val h = param.height
        val channels = param.channels
        val data = param.data
        return BitmapUtils.bitmapFromRgba(w, h, data, channels)
    }

    /**
     * A null, empty or unparseable payload is logged and dropped, and nothing is posted back.
     */
    private fun handleUploadBuriedData(buriedDataJson: String?) {
        if (buriedDataJson.isNullOrEmpty()) {
            logE("TemplateManager", "upload buriedData failed, buriedData null or empty")
            return
        }
        val buriedData = buriedDataJson.json2Any(BuriedData::class.java)
        if (buriedData == null) {
            logE("TemplateManager", "upload buriedData failed, buriedData parse json failed")
            return
        }
        // The payload decides which overload is used, so an empty payload is recorded the same way
        // as a missing one.
        if (buriedData.payload.isNullOrEmpty()) {
            StatisticsUtil.saveEventData(buriedData.code, buriedData.isClick)
        } else {
            StatisticsUtil.saveEventData(buriedData.code, buriedData.isClick, buriedData.payload)
        }
    }

    /**
     * Empty strings and JSON that fails to parse are skipped silently. Only a parsed PrintDataBean
     * reaches saveRfidData.
     */
    private fun handleUploadPrintRecord(templateEventData: String) {
        if (templateEventData.isNotEmpty()) {
            val printDataBean = templateEventData.json2Any(PrintDataBean::class.java)
            printDataBean?.let { PrintDataLocalUtils.saveRfidData(it) }
        }
    }

    /**
     * This is called from the MAIN subscriber, so the database query and write below run on the
     * main thread.
     */
    private fun savePrinterOffset() {
        logI("TemplateManager", "savePrinterOffset")
        val pDeviceInfo = RFIDConnectionProxyManager.getConnectedDevice()
        if (pDeviceInfo != null) {
            logI("TemplateManager", " savePrintOffset, bluetoothNumber = ${pDeviceInfo.deviceName}, vOffset = ${pDeviceInfo.vOffset}, hOffset = ${pDeviceInfo.hOffset}")
            // The device name is the lookup key. When no row matches, a new module is created
            // instead.
            val printOffsetModule = DaoFactory.printOffsetDao()
                .queryBuilder()
                .where(PrintOffsetModuleDao.Properties.BluetoothNumber.eq(pDeviceInfo.deviceName))
                .build()
                .unique()
                ?: PrintOffsetModule()
            printOffsetModule.bluetoothNumber = pDeviceInfo.deviceName
            printOffsetModule.vOffset = pDeviceInfo.vOffset
            printOffsetModule.hOffset = pDeviceInfo.hOffset
            // Reusing the row found above keeps a single offset record per device name, and its
            // values are overwritten with the current offsets.
            DaoFactory.printOffsetDao().insertOrReplace(printOffsetModule)
        } else {
            logE("TemplateManager", "savePrinterOffset, connectDevice is null")
        }
    }
}
