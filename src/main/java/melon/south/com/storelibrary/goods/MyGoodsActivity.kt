/*
 * Activity screen that shows how many goods records the user has stored, imports an Excel file of
 * goods, previews or clears the stored records, and opens an import help page. An import runs
 * tv_goods_wx or tv_goods_qq, then the storage permission check, then ExcelHookActivity for a
 * result. onActivityResult reads the static ExcelHookActivity.callData and asks for confirmation,
 * then uploads either a File or a byte array. uploadSucceed may offer to overwrite records already
 * in the database, and the outcome is turned into a code plus message for updateUploadState.
 * Whenever something was stored, getGoodsCount reloads the count, posts a CloudCountChangeEvent
 * and lets checkCount toggle the preview and clear entries. The three nullable fields carry this
 * state between the asynchronous callbacks.
 */
package melon.south.com.storelibrary.goods

import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View

import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleWithNetworkCheckClickListener
import com.ixlebex.appframework_library.listener.JCTResponse2Listener
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.ixlebex.appframework_library.expand.safeLet

import java.io.File

import kotlinx.android.synthetic.main.activity_mygoods.*

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.eventbus.CloudCountChangeEvent
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.GoodsCountBean
import melon.south.com.storelibrary.bean.UploadGoodsBean
import melon.south.com.storelibrary.excel.activity.ExcelHookActivity

import org.greenrobot.eventbus.EventBus

import unnamed.JCGoodsManager

class MyGoodsActivity : BaseNoTitleBarActivity() {

    /**
     * Latest count from getGoodsCount; stays null until the first successful response, and the
     * click guards below treat null as a count of 1.
     */
    var goodsCountBean: GoodsCountBean? = null

    /**
     * Result of the first upload pass; each new upload resets it to null so hints never mix
     * results from two files.
     */
    var uploadGoodsBean: UploadGoodsBean? = null
    /**
     * Result of the overwrite pass from uploadGoodsConfirm; it stays null unless the user accepts
     * overwriting, and coverCheckHint needs both this and uploadGoodsBean.
     */
    var uploadGoodsBeanConfirm: UploadGoodsBean? = null

    override fun getLayoutId(): Int = R.layout.activity_mygoods

    /**
     * Fetching the count here is what first shows or hides llPreview and llClear, through
     * checkCount in the success callback.
     */
    override fun init() {
        textView20.text = LanguageUtil.checkLanguage("导入Excel文件（2000条数据以内）")
        textView18.text = LanguageUtil.checkLanguage("导入商品信息")
        // The header title text depends on whether TextHookUtil reports simplified Chinese, and
        // both choices go through checkLanguage.
        hsv_header.textView.text = LanguageUtil.checkLanguage(if (TextHookUtil.getInstance().isSimpleChinese) "从Excel导入" else "商品信息库")
        getGoodsCount()
    }

    override fun initEvent() {

        hsv_header.setRightClickListener {

            // This is a plain click listener, so it checks the network itself, unlike the
            // setOnNotDoubleWithNetworkCheckClickListener handlers below.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return@setRightClickListener
            }

            startActivity(Intent(this, GoodsSearchActivity::class.java))
        }

        hsv_header.setLeftClickListener {
            onBackPressed()
        }

        tv_goods_wx.setOnNotDoubleWithNetworkCheckClickListener {
            // Returns without doing anything when OtherAppUtil reports the app as unavailable; the
            // permission request and the import screen are only reached after this check passes.
            if (!OtherAppUtil.isWXInstalled(this)) return@setOnNotDoubleWithNetworkCheckClickListener

            checkSDPermission {
                val excelIntent = Intent(this, ExcelHookActivity::class.java).apply {
                    // The "type" extra (0 here, 1 for the other button) is all that tells
                    // ExcelHookActivity which source to use; both buttons use request code 1, and
                    // onActivityResult does not look at the code.
                    putExtra("type", 0)
                }
                startActivityForResult(excelIntent, 1)

            }
        }

        tv_goods_qq.setOnNotDoubleWithNetworkCheckClickListener {
            if (!OtherAppUtil.appIsAvailable(this, OtherAppUtil.AppType.QQ)) return@setOnNotDoubleWithNetworkCheckClickListener

            checkSDPermission {
                val excelIntent = Intent(this, ExcelHookActivity::class.java).apply {
                    putExtra("type", 1)
                }
                startActivityForResult(excelIntent, 1)
            }
        }

        llPreview.setOnNotDoubleWithNetworkCheckClickListener {
            // Blocks the preview only when a loaded count is zero or less; for example num 0
            // returns, while a count not yet loaded gives 1 and lets the click through.
            if ((goodsCountBean?.num ?: 1) <= 0) return@setOnNotDoubleWithNetworkCheckClickListener
            startActivity(Intent(this, GoodsPreviewActivity::class.java))
        }

        llClear.setOnNotDoubleWithNetworkCheckClickListener {
            if ((goodsCountBean?.num ?: 1) <= 0) return@setOnNotDoubleWithNetworkCheckClickListener

            // clearGoods runs only when the dialog callback reports true, so dismissing or
            // declining leaves the stored data alone.
            CustomDialog.showBlueButtonDialog(this, "app00032",
                    "app01206", "app00030", "app01108") {
                if (it) {
                    clearGoods()
                }
            }
        }

        tv_mygoods_import.setOnNotDoubleWithNetworkCheckClickListener {
            // The help page opens by dispatching a LeMessage that carries this config through
            // LeMessageManager, with title, url and user agent put on the config's intent.
            val webViewActivityConfig = WebViewActivityConfig(this).apply {
                intent.putExtra("title", LanguageUtil.findLanguageString("app01207", SuperUtils.getSuperContext()))
                intent.putExtra("url", JCApi.IMPORT_HELP)
                intent.putExtra("userAgent", SystemUtil.getUserAgent(this@MyGoodsActivity))
            }
            LeMessageManager.getInstance()
                    .dispatchMessage(LeMessage(1, webViewActivityConfig))

        }


        // Lets the result text view scroll when an upload message is longer than its visible area.
        tv_goods_callback.movementMethod = ScrollingMovementMethod.getInstance()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // The import result arrives through a static field on ExcelHookActivity rather than the
        // result intent, so it is read whatever requestCode and resultCode hold.
        ExcelHookActivity.callData?.let { excelHookCallBean ->

            if (excelHookCallBean.fromLocal) {
                excelHookCallBean.file?.let {
                    showFirstConfirmDialog {
                        // 本地文件
                        uploadWithFile(it)
                    }
                }

            } else {
                // safeLet runs the block only when both fileData and fileName are non-null;
                // otherwise the stream result is dropped without a message.
                safeLet(excelHookCallBean.fileData, excelHookCallBean.fileName) { fileData, fileName ->
                    // 微信QQ文件流
                    showFirstConfirmDialog {
                        uploadWithFlow(fileData, fileName)
                    }
                }
            }

        }

        // Cleared after every return so a later onActivityResult cannot upload the same file
        // twice; the dialog lambdas above already captured the data they need.
        ExcelHookActivity.callData = null

    }

    /**
     * 清除用户商品信息
     */
    private fun clearGoods() {
        // On success the count is set to zero locally instead of being fetched again, which hides
        // the preview and clear entries through checkCount.
        JCGoodsManager.clearUserGoods("", object : JCTResponseListener<String> {

            override fun onSuccess(body: String) {
                tv_goods_callback.text = ""

                updateUploadState(-1, "")

                ToastUtils.showToast("app00439")
                goodsCountBean?.num = 0
                tv_goods_count.text = LanguageUtil.checkLanguage("商品信息数: 0")

                checkCount()
                // clearGoods = true tells event subscribers that this zero count comes from a
                // clear rather than from a normal count load.
                EventBus.getDefault().post(CloudCountChangeEvent(uploadGoods = true, goodsNum = 0, clearGoods = true))

            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }
        })
    }

    /**
     * 获取用户商品信息个数
     */
    private fun getGoodsCount() {
        JCGoodsManager.getUserGoodsCount(object : JCTResponseListener<GoodsCountBean> {

            override fun onSuccess(body: GoodsCountBean) {
                // Stored before checkCount runs, because checkCount reads goodsCountBean and
                // returns early while it is null.
                goodsCountBean = body
                tv_goods_count.text = LanguageUtil.checkLanguage("商品信息数: ${body.num}")
                checkCount()
                EventBus.getDefault().post(CloudCountChangeEvent(uploadGoods = true, goodsNum = body.num))

            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }
        })
    }

    /**
     * 将上次上传的重复数据进行覆盖
     */
    private fun uploadGoodsConfirm() {

        showLoading()

        // Asks the server to apply the overwrite of the duplicates found in the last upload; the
        // result feeds coverCheckHint, which uses both upload results.
        JCGoodsManager.getUserGoodsConfirm(true, object : JCTResponseListener<UploadGoodsBean> {


            override fun onSuccess(body: UploadGoodsBean) {
                dismissLoading()

                uploadGoodsBeanConfirm = body

                val hintPair = coverCheckHint()

                updateUploadState(hintPair.first, hintPair.second)

                // The count is reloaded when either pass stored anything, for example 0 new
                // records but 3 overwritten records still triggers getGoodsCount.
                if ((uploadGoodsBean?.numberOfSuccesses ?: 0) > 0 || (uploadGoodsBeanConfirm?.numberOfSuccesses
                                ?: 0) > 0) {
                    getGoodsCount()
                }
            }

            override fun onError(message: String) {
                dismissLoading()

                // If the overwrite request fails, the hint falls back to the first-pass result
                // alone, as if overwriting had been declined.
                val hintPair = checkHint()

                updateUploadState(hintPair.first, hintPair.second)

                if ((uploadGoodsBean?.numberOfSuccesses ?: 0) > 0) {
                    getGoodsCount()
                }

            }
        })
    }

    private fun uploadWithFile(excelFile: File) {
        // Clears both results before the request so checkHint and coverCheckHint only ever see
        // data from this file.
        updateUploadState(-1, "")
        uploadGoodsBean = null
        uploadGoodsBeanConfirm = null
        showLoading()

        JCGoodsManager.getUploadGoods(excelFile, object : JCTResponse2Listener<UploadGoodsBean> {

            override fun onSuccess(body: UploadGoodsBean) {

                uploadSucceed(body)
            }

            override fun onError(code: Int, msg: String) {

                uploadFailed(code, msg)
            }
        })
    }


    private fun uploadWithFlow(excelFile: ByteArray, fileName: String) {
        // Same reset as uploadWithFile; only the transport differs, since this sends the raw bytes
        // and does not pass fileName to the manager.
        updateUploadState(-1, "")

        uploadGoodsBean = null
        uploadGoodsBeanConfirm = null
        showLoading()

        JCGoodsManager.getUploadGoodsWithFlow(excelFile, object : JCTResponse2Listener<UploadGoodsBean> {

            override fun onSuccess(body: UploadGoodsBean) {
                uploadSucceed(body)
            }

            override fun onError(code: Int, msg: String) {
                uploadFailed(code, msg)
            }
        })
    }


    /**
     * 上传结果成功
     */
    private fun uploadSucceed(body: UploadGoodsBean) {
        dismissLoading()

        uploadGoodsBean = body

        // The overwrite dialog appears only when repeatsInfo exists and reports more than zero
        // records already in the database; otherwise the first-pass hint is shown at once.
        if (body.repeatsInfo != null && uploadGoodsBean?.repeatsInfo?.numberOfDatabase
                        ?: 0 > 0) {
            CustomDialog.showBlueButtonDialog(this,
                    "app01489", LanguageUtil.findLanguageString("app01487", body.repeatsInfo.numberOfDatabase.toString()),
                    "app01488", "app00017") {

                if (it) {
                    // 覆盖上次上传的数据
                    uploadGoodsConfirm()
                } else {
                    // Declining the overwrite reports only the first-pass numbers and leaves
                    // uploadGoodsBeanConfirm null.
                    val hintPair = checkHint()

                    updateUploadState(hintPair.first, hintPair.second)

                    if ((uploadGoodsBean?.numberOfSuccesses ?: 0) > 0) {
                        getGoodsCount()
                    }
                }
            }
        } else {

            val hintPair = checkHint()

            updateUploadState(hintPair.first, hintPair.second)

            if ((uploadGoodsBean?.numberOfSuccesses ?: 0) > 0) {
                getGoodsCount()
            }
        }
    }


    /**
     * 上传失败
     */
    private fun uploadFailed(code: Int, msg: String) {
        dismissLoading()
        updateUploadState(code, msg)
    }


    /**
     * 设置文件信息上传后状态
     */
    private fun updateUploadState(typeCode: Int, msg: String) {

        // Code 409 is shown in a dialog the user must dismiss; any other code, including the -1
        // used for resets, passes msg to ToastUtils.
        if (typeCode == 409) {
            CustomDialog.showBlueButtonDialog(this, "出错提示", msg, null, "app00048") {}
        } else {
            ToastUtils.showToast(msg)

        }

    }


    /**
     * 弹出确认弹窗
     */
    private fun showFirstConfirmDialog(confirmAction: (() -> Unit)?) {

        CustomDialog.showBlueButtonDialog(this, "app00032",
                LanguageUtil.checkLanguage("是否确认将此文件上传?"), "app00030", "app01180") {
            if (it) {
                // The action is nullable, so confirming with a null action just closes the dialog.
                confirmAction?.invoke()
            }
        }
    }


    /**
     * 检查Excel是否有数据库交叉重复
     */
    private fun checkExcelRepeat(targetItem: UploadGoodsBean): Boolean {
        if (targetItem.repeatsInfo == null) return false

        return targetItem.repeatsInfo.repeatInfoCount() > 0
    }

    /**
     * 检查Excel是否有错误数据
     */
    private fun checkExcelError(targetItem: UploadGoodsBean): Boolean {
        return (targetItem.errorInfo != null && targetItem.repeatsInfo != null && targetItem.errorInfo.errorInfoCount() > 0)
    }

    /**
     * 结果提示
     */
    private fun checkHint(): Pair<Int, String> {
        val hintBuilder = StringBuilder()
        // Returns (-1, "") when no upload result exists, the same pair used for resetting the
        // state.
        val target = uploadGoodsBean ?: return Pair(-1, "")


        return when {
            // Codes mean 1 partly stored, 0 all stored, 2 nothing stored; for example 8 successes
            // and 2 fails gives (1, "8条上传成功,2条未上传"), and 0 and 0 fall through to (-1, "").
            target.numberOfSuccesses > 0 && target.numberOfFail > 0 -> {
                Pair(1, hintBuilder.append("${target.numberOfSuccesses}条上传成功,${target.numberOfFail}条未上传").toString())
            }
            target.numberOfSuccesses > 0 && target.numberOfFail == 0 -> {
                Pair(0, hintBuilder.append("${target.numberOfSuccesses}条上传成功").toString())
            }
            target.numberOfSuccesses == 0 && target.numberOfFail > 0 -> {
                Pair(2, hintBuilder.append("${target.numberOfFail}条未上传").toString())
            }
            else -> {
                Pair(-1, "")
            }
        }
    }


    /**
     * 覆盖结果提示
     */
    private fun coverCheckHint(): Pair<Int, String> {
        val hintBuilder = StringBuilder()
        // Both results are required; if either is missing the pair (-1, "") is returned and no
        // combined hint is shown.
        if (uploadGoodsBean != null && uploadGoodsBeanConfirm != null) {
            val numberOfSuccesses = uploadGoodsBean!!.numberOfSuccesses
            val numberOfSuccessesConfirm = uploadGoodsBean!!.numberOfFail
            val numberOfDatabase = uploadGoodsBean!!.repeatsInfo.numberOfDatabase
            val errorCount = (uploadGoodsBeanConfirm!!.numberOfSuccesses ?: 0)
            val errorCountConfirm = uploadGoodsBeanConfirm!!.numberOfFail
            // The count still not uploaded is the first pass's fails minus the database
            // duplicates, plus the overwrite pass's fails; for example 5 - 3 + 0 = 2, and
            // errorCount is the overwrite pass's successes.
            val errorUploadCount = numberOfSuccessesConfirm - numberOfDatabase + errorCountConfirm

            // Order matters: a zero not-uploaded count is tested first and always gives code 0,
            // and the later branches only split the remaining cases by which of the two success
            // counts are zero.
            return when {
                (errorUploadCount) == 0 -> {
                    // 没有未上传的
                    if (numberOfSuccesses > 0) {
                        Pair(0, hintBuilder.append("${numberOfSuccesses}条上传成功, ${errorCount}条覆盖成功").toString())
                    } else {
                        Pair(0, hintBuilder.append("${errorCount}条覆盖成功").toString())
                    }
                }
                errorCount == 0 && numberOfSuccesses == 0 -> {
                    // 一条都没有
                    Pair(2, hintBuilder.append("${errorUploadCount}条未上传").toString())
                }
                errorCount > 0 && numberOfSuccesses == 0 -> {
                    Pair(1, hintBuilder.append("${errorCount}条覆盖成功, ${errorUploadCount}条未上传").toString())
                }
                errorCount == 0 && numberOfSuccesses > 0 -> {
                    Pair(1, hintBuilder.append("${numberOfSuccesses}上传成功, ${errorUploadCount}条未上传").toString())
                }
                else -> {
                    Pair(1, hintBuilder.append("${numberOfSuccesses}上传成功, ${errorCount}条覆盖成功, ${errorUploadCount}条未上传").toString())
                }
            }
        } else {
            return Pair(-1, "")
        }
    }


    /**
     * 根据商品信息数显示或隐藏预览和清除入口
     */
    private fun checkCount() {
        // Leaves the visibility untouched until a count has loaded, so the layout's initial
        // visibility applies meanwhile.
        val countBean = goodsCountBean ?: return
        if (countBean.num > 0) {
            llPreview.visibility = View.VISIBLE
            llClear.visibility = View.VISIBLE
        } else {
            llPreview.visibility = View.GONE
            llClear.visibility = View.GONE
        }
    }

    private fun checkSDPermission(listener: () -> Unit) {
        // The listener runs only after the permission is granted; a denial, whether or not it is
        // permanent, shows one toast and does not open the import screen.
        PermissionDialogUtils.showSDPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                listener()
            }

            override fun onPermissionDenied(deniedPermissions: Array<out String>, isAlwaysDenied: Boolean) {
                ToastUtils.showToast("app01370")
            }
        })

    }

}
