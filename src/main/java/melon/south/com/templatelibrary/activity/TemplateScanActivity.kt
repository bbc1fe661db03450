/*
 * Handles a decoded scan by looking up goods and template data for the scanned text, then opens
 * either the drawing screen or a result screen. With no network it shows a message and closes at
 * once. A matched template is used first, otherwise the shared RFID template in AppDataUtil, and
 * either way the goods' text map is attached. After the drawing screen opens, the scanner is
 * re-armed for another single decode. With no template at all, the result screen opens and this
 * activity finishes.
 */
package melon.south.com.templatelibrary.activity

import com.google.zxing.Result
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.cloudprint.scan.IxlebexScanActivity
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter

class TemplateScanActivity : IxlebexScanActivity() {

    override fun scanResult(rawResult: Result) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            finish()
            return
        }
        // A null text counts as empty and only shows a message.
        val text = rawResult.text ?: ""
        if (text.length > 0) {
            showLoading()
            TemplateSyncLocalUtils.getGoodsInfoByScanCode(text) { goodsList, temn, template ->
                dismissLoading()
                // A null lookup result is replaced with an empty module before its fields are
                // read.
                val templateExampleModuleNew = temn ?: TemplateExampleModuleNew()
                val template_info = templateExampleModuleNew.template_info
                val goods_info = (templateExampleModuleNew.goods_info
                    ?: TemplateExampleModule())
                // Because of the fallback, goods_info is never null here, so the scanned text is
                // always stored as its code.
                goods_info?.one_code = text
                if (template_info != null) {
                    val data = IxlebexDrawData()
                    data.ixlebexTemplate = template_info.toTemplateModuleLocal()
                    // Only the matched-template path sets hasGoodsTemplate; the RFID fallback
                    // leaves it at its default.
                    data.hasGoodsTemplate = true
                    data.ixlebexGoodsInfo = goods_info.textMap
                    SyncTemplatePresenter.startIxlebexDrawActivity(this, data, true)
                    barcodeScannerView?.decodeSingle(callback)
                } else {
                    if (AppDataUtil.rfidTemplateModule != null) {
                        val data = IxlebexDrawData()
                        data.ixlebexTemplate = AppDataUtil.rfidTemplateModule!!.toTemplateModuleLocal()
                        data.ixlebexGoodsInfo = goods_info.textMap
                        SyncTemplatePresenter.startIxlebexDrawActivity(this, data, true)
                        barcodeScannerView?.decodeSingle(callback)
                    } else {
                        //没有匹配的模板就跳转扫码结果页
                        TemplateScanResultActivity.startActivity(this, text, goods_info)
                        finish()
                    }
                }
            }
        } else {
            ToastUtils.showToast("app01197")
        }
    }

}
