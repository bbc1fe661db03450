/*
 * Shows the details of one template or label. It reads the id and flags from the launching Intent,
 * then loads the template through TemplateSyncLocalUtils, falling back to the local DAO row. It
 * then fills the preview carousel, the size, orientation and tail fields, the print history and
 * the shop button. mTemplateModule is the shared working state, and toEdit fetches it again when
 * it is still null before opening the editor or print screen. Sharing needs a login, a synced
 * local row and a share code from the server; the share message is copied to the clipboard before
 * the chosen app or the SMS intent is launched.
 */
package melon.south.com.templatelibrary.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.provider.Telephony
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo
import com.ixlebex.appframework_library.common.module.template.external.ExternalData
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setGroupEnable
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.VipDialog
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.IntentRequest

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_template_details.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.PaperProperty
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.module.ShopFirstPurchaseBean
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.util.getRealitySize
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.TemplatePrintHistoryAdapter
import melon.south.com.templatelibrary.dao.TemplateShopStatusUtils
import melon.south.com.templatelibrary.module.ShareModule
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter

import unnamed.JCApiManager

/**
 * 模板详情页面
 */
class TemplateDetailsActivity : BaseActivity() {
    /**
     * Key for the detail fetch, the DAO lookups, print records, delete, share encoding and the
     * shop goodsId. It is set by checkData, which must run before any of these.
     */
    private var mTemplateId: String = ""
    /**
     * Chooses between the label and template title texts, is passed to the detail fetch, and is
     * the only case in which the version hint can show.
     */
    private var isTemplateLabel: Boolean = false
    /**
     * Forwarded to the detail fetch and to the editor and print launches. When true, the delete
     * button stays hidden.
     */
    private var isShare: Boolean = false
    /**
     * Working template. It stays null until a load succeeds or an editable cached row is found,
     * and toEdit fetches again when it is null.
     */
    private var mTemplateModule: TemplateModule? = null
    /**
     * Set by checkExcelFromPC. When true, the edit, delete, print and shop groups are disabled.
     */
    var fromPC = false


    /**
     * An empty value makes the shop button open the shop home URL; otherwise it opens the purchase
     * page for this code. It is filled by the checkShopStatus callback.
     */
    var shopCode = ""


    override fun getLayoutId(): Int = R.layout.activity_template_details


    /**
     * Throws NullPointerException when the template id extra is missing, so callers must supply it
     * (the companion startActivity does). Missing booleans default to false and the position to 0.
     */
    private fun checkData() {
        mTemplateId = intent.getStringExtra(TEMPLATE_ID) ?: throw NullPointerException("templateId can not be null")
        isTemplateLabel = intent.getBooleanExtra(IS_TEMPLATE_LABEL, false)
        isShare = intent.getBooleanExtra(IS_SHARE, false)
        adapterPositon = intent.getIntExtra(ADAPTER_POSITION, 0)
    }


    /**
     * 检测模板尺寸是否正确
     */
    private fun checkTemplateLegal(): Boolean {
        // True only when a module is loaded and both dimensions are positive. A null module, or
        // for example width 50 and height 0, gives false.
        return mTemplateModule?.run {
            return@run width > 0 && height > 0
        } ?: false
    }

    override fun init() {
        checkData()
        // Title bar setup is skipped when mSuperTitleBar is null; the right icon opens the share
        // sheet.
        mSuperTitleBar?.apply {
            setText(if (isTemplateLabel) "app01084" else "app00227")
            setRightIcon(R.drawable.ic_custom_share)
            setRightClickListener {
                onShareClick()
            }
        }
        findViewById<LanguageTextView>(R.id.tvNameLabel).setText(if (isTemplateLabel) "app00274" else "app00228")
        findViewById<LanguageTextView>(R.id.tvSizeLabel).setText(if (isTemplateLabel) "app01085" else "app00229")
        // Loading must be ended on every path. With a loaded module, checkUnDownloadFonts
        // dismisses it; on the fallback path it is dismissed below.
        showLoading()
        TemplateSyncLocalUtils.getTemplateDetails(mTemplateId, isTemplateLabel, isShare, false) { isSuccess, templateModule, errorMsg ->
            var templateCache = templateModule
            if (templateModule != null) {
                // copy() is unwrapped with !!, so a null copy throws here. The same object is
                // passed to the detail, font and print record setup.
                mTemplateModule = templateModule.copy()!!
                initTemplateDetails(mTemplateModule!!)
                //本地模板未下载的字体进行下载检测
                checkUnDownloadFonts()
                //标签详情显示打印记录
                loadPrintRecord(mTemplateModule)
            } else {
                templateCache = DaoFactory.templateModuleDao().queryBuilder().where(
                        TemplateModuleDao.Properties.Id.eq(mTemplateId)
                ).unique() as TemplateModule?
                if (templateCache != null) {
                    // A cached row is always displayed, but it becomes mTemplateModule only when
                    // canEdit() is true. Otherwise toEdit will fetch again later.
                    if (templateCache.canEdit()) {
                        mTemplateModule = templateCache
                    }
                    initTemplateDetails(templateCache)
                    loadPrintRecord(templateCache)
                }
                // Ends the loading started in init for the fallback path, whether or not a cached
                // row was found.
                dismissLoading()
            }
            // On success templateCache is the fresh module. The error toast is suppressed only
            // when the displayed module can be edited; with no module at all it always shows.
            if (!errorMsg.isNullOrEmpty()) {
                if (templateCache?.canEdit() != true) {
                    ToastUtils.showToast(errorMsg)
                }
            }
        }

    }

    /**
     * Print records load only when the template's user_id equals the logged-in id and that id is
     * not 0. A failed request passes an empty list, so the section collapses instead of staying
     * stale.
     */
    private fun loadPrintRecord(templateModule: TemplateModule?) {
        if (templateModule?.user_id == LoginDataEnum.id && LoginDataEnum.id != 0) {
            TemplateRequest.getTemplatePrintRecord(mTemplateId, object : JCTResponseListener<List<PrintHistoryInfo>> {
                override fun onSuccess(body: List<PrintHistoryInfo>) {
                    initTemplatePrintHistory(body)
                }

                override fun onError(errMessage: String) {
                    initTemplatePrintHistory(listOf())
                }

            })
        }
    }


    /**
     * Builds a new adapter on each call. An empty or null list hides and removes the history
     * section and strips the arrow from the info header. The info header is then made unclickable,
     * so the info panel cannot be collapsed. A non-empty list shows the history and collapses the
     * info panel instead.
     */
    private fun initTemplatePrintHistory(list: List<PrintHistoryInfo>?) {
        // The history header arrow follows the collapsed state passed to the callback.
        templatePrintHistory.onContentLayoutHideChange = {
            detailPrintHistoryHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (it) R.drawable.ic_arrow_hidden else R.drawable.ic_arrow_show, 0)
        }
        detailPrintHistoryBody.layoutManager = LinearLayoutManager(this)
        val adapter = TemplatePrintHistoryAdapter()
        detailPrintHistoryBody.adapter = adapter
        if (list.isNullOrEmpty()) {
            adapter.setNewData(mutableListOf())
            templatePrintHistory.hide()
            templatePrintHistory.gone()
            detailInfoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            // With no history, the info panel is the only section left, so its header no longer
            // toggles.
            templateInfo.headerLayout.isClickable = false
        } else {
            templatePrintHistory.visible()
            adapter.setNewData(list)
            templateInfo.hide()

        }
    }

    /**
     * 检测使用了未下载的字体，进行下载
     */
    private fun checkUnDownloadFonts() {
        // When offline, the font check is skipped and loading is dismissed. Every branch below
        // also ends in dismissLoading.
        if (NetworkUtils.isConnected()) {
            mTemplateModule?.run {
                // Codes of fonts the template uses that are not yet on the device. An empty result
                // just ends loading.
                val fontCodes = toTemplateModuleLocal().checkNotDownloadFontCodes()
                if (fontCodes.isEmpty()) {
                    dismissLoading()
                } else {
                    // Fetches the font catalogue. A failure ends loading with a toast and offers
                    // no download.
                    FontUtils.getFontInfoFromNet { isSuccess, list, _ ->
                        if (!isSuccess) {
                            dismissLoading()
                            ToastUtils.showToast("app01160")
                            return@getFontInfoFromNet
                        }
                        val fontBeans = arrayListOf<FontLibBean>()
                        // Keeps a catalogue entry for each missing code only when the entry exists
                        // and has a non-empty url. For example, 3 missing codes with only 2 urls
                        // found give 2 beans.
                        fontCodes.forEach { code ->
                            list.firstOrNull() {
                                it.code == code
                            }?.url?.takeIf {
                                it.isNotEmpty()
                            }?.let {
                                // Repeats the same search over the same list, so it finds the
                                // entry already matched and the !! cannot fail.
                                fontBeans.add(list.firstOrNull() {
                                    it.code == code
                                }!!)
                            }
                        }
                        // Dialogs are shown on the main thread through a coroutine.
                        GlobalScope.launch(Dispatchers.Main) {
                            dismissLoading()
                            when {
                                fontBeans.isNotEmpty() -> {
                                    // Partial match: with 3 missing and 2 downloadable, the
                                    // message reports 2 and 3 - 2 = 1.
                                    if (fontBeans.size != fontCodes.size) {
                                        showDownloadFontDialog("" + fontBeans.size + LanguageUtil.findLanguageString("app01246", this@TemplateDetailsActivity) + "， " + (fontCodes.size - fontBeans.size) + LanguageUtil.findLanguageString("app01247", this@TemplateDetailsActivity), fontBeans)
                                    } else {
                                        showDownloadFontDialog("" + fontCodes.size + LanguageUtil.findLanguageString("app01217", this@TemplateDetailsActivity), fontBeans)
                                    }
                                }
                                else -> {
                                    // No missing font can be downloaded, so only an informational
                                    // dialog with a dismiss button is shown.
                                    CustomDialog.Builder(this@TemplateDetailsActivity)
                                            .setTitle("app01218")
                                            .setMessage("app01248")
                                            .setNegativeButton("app00707") { dialog: DialogInterface, _: Int ->
                                                dialog.dismiss()
                                            }
                                            .setCancel(false)
                                            .create().show()
                                }
                            }
                        }

                    }
                }

            } ?: dismissLoading()
        } else {
            dismissLoading()
        }
    }

    /**
     * 弹出下载提示框
     */
    fun showDownloadFontDialog(message: String, fontBeans: ArrayList<FontLibBean>) {
        // Not cancelable. Connectivity is checked again at click time; when offline, the dialog
        // stays open and a toast is shown.
        CustomDialog.Builder(this)
                .setTitle("app01218")
                .setMessage(message)
                .setPositiveButton("app01220") { dialog: DialogInterface, _: Int ->
                    if (NetworkUtils.isConnected()) {
                        dialog.dismiss()
                        FontUtils.showDownloadingDialog(this, fontBeans)
                    } else {
                        ToastUtils.showToast("app01139")
                    }

                }.setNegativeButton("app00030") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setCancel(false)
                .create().show()
    }

    /**
     * 点击分享按钮
     */
    private fun onShareClick() {
        // Sharing needs a login; otherwise the login dialog opens and the sheet is not shown.
        if (!LoginDataEnum.isLogin()) {
            CustomDialog.showLoginDialog(this)
            return
        }
        // The width -1 and height -2 are Android's MATCH_PARENT and WRAP_CONTENT values, giving a
        // full-width bottom sheet.
        val dialog = SuperFactory.createDialog(mActivity)
                .setLayout(R.layout.share_pop)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.3f)
                .setWidth(-1)
                .setHeight(-2)
                .build()
        dialog.show()
        // Each app row is shown only when OtherAppUtil reports that app as installed. Each click
        // requests a share code and closes the sheet.
        dialog.findViewById<View>(R.id.ll_share_wechat).visible(OtherAppUtil.isWXInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_wechat).setOnClickListener {
            getShareEncode(SHARE_WECHAT)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_dingding).visible(OtherAppUtil.isDINGInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_dingding).setOnClickListener {
            getShareEncode(SHARE_DING)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_qq).visible(OtherAppUtil.isQQInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_qq).setOnClickListener {
            getShareEncode(SHARE_QQ)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_line).visible(OtherAppUtil.isLineInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_line).setOnClickListener {
            getShareEncode(SHARE_LINE)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_share_whatsApp).visible(OtherAppUtil.isWhatsAppInstalled(this))
        dialog.findViewById<LinearLayout>(R.id.ll_share_whatsApp).setOnClickListener {
            getShareEncode(SHARE_WHATSAPP)
            dialog.dismiss()
        }
        // The SMS row has no install check and is always available.
        dialog.findViewById<LinearLayout>(R.id.ll_share_sms).setOnClickListener {
            getShareEncode(SHARE_SMS)
            dialog.dismiss()
        }
        dialog.findViewById<LanguageTextView>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun getTitleBarText(): String = "app00227"

    override fun initEvent() {
        // Tapping the preview goes through llEdit, so it does nothing while editing is disabled,
        // for example when fromPC is true.
        ivBackground.setOnNotDoubleClickListener {
            if (llEdit.isEnabled)
                llEdit.performClick()
        }
        llEdit.setOnNotDoubleClickListener { toEdit() }
        // Print shares the edit path with isEdit = false, so it gets the same template loading and
        // size checks.
        llPrint.setOnNotDoubleClickListener { toEdit(false) }
        // On confirmation, deletes by id through TemplateSyncLocalUtils and closes the page.
        llDel.setOnNotDoubleClickListener {
            CustomDialog.Builder(this)
                    .setTitle("app00032")
                    .setMessage("app01090")
                    .setNegativeButton("app00030") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .setPositiveButton("app01108") { dialog: DialogInterface, _: Int ->
                        TemplateSyncLocalUtils.deleteTemplate(mTemplateId)
                        dialog.dismiss()
                        finish()
                    }.create().show()
        }
        flShopping.setOnNotDoubleClickListener {
            // The click event is recorded before the login and network checks, so it is also
            // logged when the purchase is blocked.
            StatisticsUtil.saveEventData("click_template_detail_buy", true)
            if (!LoginDataEnum.isLogin()) {
                CustomDialog.showLoginDialog(mActivity)
                return@setOnNotDoubleClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return@setOnNotDoubleClickListener
            }
            // Opens the store web view through the message bus. mType is 1 only when template_type
            // is 1; a null module gives 0.
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, StoreWebViewActivityConfig(this).apply {
                if (TextUtils.isEmpty(shopCode)) {
                    intent.putExtra("url", AppDataUtil.getShopHome() + "?token=${HttpTokenUtils.getShopToken()}&version=${AppUtils.getAppVersionName()}&platform_system_id=1&back_app=1&entrance_type_id=2")
                } else {
                    intent.putExtra("url", JCApi.SHOP_PURCHASE + "/$shopCode?token=${HttpTokenUtils.getShopToken()}&goodsId=${mTemplateId}&mType=${if ((mTemplateModule?.template_type ?: 0) == 1) 1 else 0}&lang=zh-cn&back_app=1&entrance_type_id=2")
                }
            }))
        }
    }

    override fun onResume() {
        super.onResume()
        // The first-purchase icon is refreshed on every resume, and a VIP dialog is closed if the
        // user has become VIP meanwhile.
        checkShopFirstPurchase()
        if (VipHelper.isCurrentUserVip()) {
            VipDialog.closeVipDialogIfShow()
        }
    }

    /**
     * The action reads mTemplateModule when it runs. If the module is not loaded yet, it is
     * fetched first and the action runs in the callback.
     */
    private fun toEdit(isEdit: Boolean = true) {
        val action = {
            val ixlebexDrawData = IxlebexDrawData()
            try {
                if (checkTemplateLegal()) {
                    val templateModuleLocal = mTemplateModule!!.toTemplateModuleLocal()
                    // For overseas users without VIP, VIP fonts are cleared from the local copy
                    // before launching.
                    if (VipHelper.isOverSea() && VipHelper.isCurrentUserVip().not()) {
                        templateModuleLocal.clearVipFont()
                    }
                    ixlebexDrawData.ixlebexTemplate = templateModuleLocal
                    if (isEdit) {
                        SyncTemplatePresenter.startIxlebexDrawActivity(this, ixlebexDrawData, isShare = isShare)
                    } else {
                        // Printing also needs canPrintWithVip; otherwise the VIP dialog is shown.
                        if (VipHelper.canPrintWithVip(templateModuleLocal)) {
                            SyncTemplatePresenter.startPrintActivity(this, ixlebexDrawData, isShare, false)
                        } else {
                            VipHelper.showNeedVipDialog(this as AppCompatActivity)
                        }
                    }
                } else {
                    ToastUtils.showToast("app00629")
                }

            } catch (e: Exception) {
                ToastUtils.showToast("app00629")
            }
        }
        if (mTemplateModule != null) {
            action()
        } else {
            showLoading()
            // Unlike init, there is no fallback to the cached row here. A failure shows the server
            // message or a generic toast, and the action does not run.
            TemplateSyncLocalUtils.getTemplateDetails(mTemplateId, isTemplateLabel, isShare, false) { isSuccess, templateModule, errorMsg ->
                dismissLoading()
                if (templateModule != null) {
                    mTemplateModule = templateModule.copy()!!
                    action()
                } else {
                    if (!errorMsg.isNullOrEmpty()) {
                        ToastUtils.showToast(errorMsg!!)
                    } else {
                        ToastUtils.showToast("app01160")
                    }
                }
            }
        }

    }

    /**
     * Shrinks the text size by 1px and calls itself until the measured text fits the view's
     * measuredWidth. For example, text 300px wide at 40px in a 280px view is retried at 39px. It
     * relies on being called after layout.
     */
    private fun measureSize(textView: TextView, text: String) {
        val paint = Paint()
        paint.textSize = textView.textSize
        if (paint.measureText(text) > textView.measuredWidth) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.textSize - 1)
            measureSize(textView, text)
        } else {
            textView.text = text
        }
    }

    private fun initBackground(templateModule: TemplateModule) {
        // The page indicator, for example "2/5", shows only for templates with more than one page.
        if (templateModule.page_total > 1) {
            tvExcelPage.text = "${templateModule.page_number}/${templateModule.page_total}"
            tvExcelPage.visibility = View.VISIBLE
        } else {
            tvExcelPage.visibility = View.GONE
        }

        // Preview width is the screen width minus 16dp and 19dp margins on both sides. On a 1080px
        // screen at density 3, that is 1080 - 96 - 114 = 870. The height keeps the template
        // aspect: 40x30 gives 652. If it exceeds the screen height, the height is capped and the
        // width is recomputed from it.
        var w = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2Px(this, 16f) * 2 - ScreenUtils.dp2Px(this, 19f) * 2).toInt()
        var h = (templateModule.height * w / templateModule.width).toInt()
        if (h > ScreenUtils.getScreenHeight(this)) {
            h = ScreenUtils.getScreenHeight(this)
            w = (h * templateModule.width / templateModule.height).toInt()
        }
        // Each carousel page loads its image at the computed w by h. Page clicks are forwarded to
        // ivBackground, so they reach the same edit path.
        ivBackground.setAdapter { _, view, url, _ ->
            val iv = view as ImageView
            iv.scaleType = ImageView.ScaleType.FIT_CENTER
            ImageLoader.showImageWithSize(mActivity, url as String, iv, w, h)
            view.setOnNotDoubleClickListener {
                ivBackground.performClick()
            }
        }
        // Labels take their images from the parsed JSON. With 0 or 1 local backgrounds the
        // thumbnail is used; with more, the carousel auto-plays every 2000 ms.
        if (templateModule.isLabel) {
            // If parsing gives null, the method returns here and the carousel gets no label data.
            val printModule = try {
                JSON.parseObject(if (templateModule.json.isNullOrEmpty()) "" else templateModule.json, PrintModule::class.java)
            } catch (e: JSONException) {
                JSON.parseObject("", PrintModule::class.java)
            } ?: return
            val backgroundList: ArrayList<String> = if (printModule.localBackground.size == 0 || printModule.localBackground.size == 1) {
                arrayListOf(templateModule.local_thumb)
            } else {
                printModule.localBackground
            }
            ivBackground.setData(backgroundList, null)
            if (backgroundList.size > 1) {
                ivBackground.setAutoPlayInterval(2000)
                ivBackground.setAutoPlayAble(true)
                ivBackground.startAutoPlay()
            } else {
                ivBackground.setAutoPlayAble(false)
            }
        } else {
            ivBackground.setData(arrayListOf(templateModule.local_thumb), null)
            ivBackground.setAutoPlayAble(false)
        }
    }

    /**
     * Binds all detail fields, then runs the shop and PC-only checks. The PC check runs last, so
     * its disables override the visibility set earlier.
     */
    private fun initTemplateDetails(templateModule: TemplateModule) {
        templateInfo.onContentLayoutHideChange = {
            detailInfoHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (it) R.drawable.ic_arrow_hidden else R.drawable.ic_arrow_show, 0)
        }
        initBackground(templateModule)
        // showTail is written on the module passed in.
        templateModule.showTail = templateModule.cable_length > 0
        tvNameLabel.setText(if (isTemplateLabel) "app00274" else "app00228")
        tvLabelName.text = templateModule.name
        // For rotations of 90 and 270 the dimensions are swapped, so width 50 and height 30 at 90
        // read as 30mm*50mm. For 0, 180 and any other value they read width first.
        var sizeText = templateModule.run {
            when (rotate) {
                90 -> {
                    tvLabelOrientation.setText("app01105")
                    getRealitySize("${height}") + "mm*" + getRealitySize("${width}") + "mm"
                }
                180 -> {
                    tvLabelOrientation.setText("app01106")
                    getRealitySize("${width}") + "mm*" + getRealitySize("${height}") + "mm"
                }
                270 -> {
                    tvLabelOrientation.setText("app01107")
                    getRealitySize("${height}") + "mm*" + getRealitySize("${width}") + "mm"
                }
                else -> {
                    tvLabelOrientation.setText("app01104")
                    getRealitySize("${width}") + "mm*" + getRealitySize("${height}") + "mm"
                }
            }
        }
        // One-shot listener. It waits for layout so measuredWidth is known, fits the size text,
        // then removes itself.
        tvLabelSize.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                measureSize(tvLabelSize, sizeText)
                tvLabelSize.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        tvDevicesType.text = templateModule.machine_name
        // A zero cable length shows the default tail text. Otherwise the direction codes map as
        // commented, and unknown codes also fall back to the default.
        if (templateModule.cable_length == 0F) {
            tvTailOrientation.setText("app00144")
        } else {
            tvTailOrientation.setText(when (templateModule.cable_direction) {
                0 -> "app01086" //向上
                2 -> "app01087" //向下
                3 -> "app01088" //向左
                1 -> "app01089" // 向右
                else -> "app00144"
            })
        }
        tvTailLength.text = StringUtils.getFloatValue(templateModule.cable_length) + "mm"
        tvPagerType.text = PaperProperty.getDisplayName(templateModule.type.toString())

        // For template_type 1 the delete button is always hidden; for other types it is shown
        // unless the template is shared. The share icon is visible in both cases.
        when (templateModule.template_type) {
            1 -> {
                mSuperTitleBar?.getRightImageView()?.visibility = View.VISIBLE
                if (!isShare) {
                    llDel.visibility = View.GONE
                } else {
                    llDel.visibility = View.GONE
                }
            }
            else -> {
                mSuperTitleBar?.getRightImageView()?.visibility = View.VISIBLE
                if (!isShare) {
                    llDel.visibility = View.VISIBLE
                } else {
                    llDel.visibility = View.GONE
                }
            }
        }
        checkShopStatus(templateModule)
        // The version hint shows only for labels whose fromOldVersion is below 2.
        versionHintTv.visibility = if (isTemplateLabel && templateModule.fromOldVersion < 2) View.VISIBLE else View.GONE
        versionHintTv.setText("app01208")

        // The tail group shows only when the length is positive and the direction is not negative.
        group_tail.visible(templateModule.cable_length > 0 && templateModule.cable_direction >= 0)
        group_tail.requestLayout()
        checkExcelFromPC(templateModule)

    }

    /**
     * The shop button can show only with a simplified Chinese UI and a non-empty template code. A
     * null or empty shop code hides it. The first-purchase icon loads only when the cached flag is
     * 1 and the activity is not destroyed.
     */
    private fun checkShopStatus(templateModule: TemplateModule) {
        if (TextHookUtil.getInstance().isSimpleChinese()) {
            val templateCode = TemplateUtils.getTemplateCode(templateModule.toTemplateModuleLocal())
            if (!TextUtils.isEmpty(templateCode)) {
                TemplateShopStatusUtils.getShopCode(templateModule.id, templateCode) {
                    if (it == null) {
                        flShopping.visibility = View.GONE
                    } else {
                        shopCode = it
                        flShopping.visibility = if (it.isNotEmpty()) {
                            StatisticsUtil.saveEventData("detail_buy_button_show", false)
                            View.VISIBLE
                        } else View.GONE
                        if (it.isNotEmpty() && AppDataUtil.getShopFirstPurchase().isFirst == 1 && !isDestroyed) {
                            ivFirstPurchase.let { imageView ->
                                ImageLoader.showImage(this, AppDataUtil.getShopFirstPurchase().detailIcon.path, imageView)
                            }
                        }
                    }
                }
            } else {
                flShopping.visibility = View.GONE
            }
        } else {
            flShopping.visibility = View.GONE
        }
    }

    /**
     * fromPC is true only when the external data list is non-empty and isFromPC is set. It shows
     * the PC-only hint and disables the four action groups.
     */
    private fun checkExcelFromPC(templateModule: TemplateModule) {
        val externalData = try {
            JSON.parseObject(if (templateModule.externalDataJson.isNullOrEmpty()) "" else templateModule.externalDataJson, ExternalData::class.java)
        } catch (e: JSONException) {
            JSON.parseObject("", ExternalData::class.java)
        }
        fromPC = externalData?.list?.isNotEmpty() == true && templateModule.isFromPC
        layout_pc_only_hint.visible(fromPC)
        llEdit.setGroupEnable(!fromPC)
        llDel.setGroupEnable(!fromPC)
        llPrint.setGroupEnable(!fromPC)
        flShopping.setGroupEnable(!fromPC)
    }


    /**
     * Caches the first-purchase info for checkShopStatus. The icon loads only when isFirst is 1
     * and isChina() is true. Errors store a default bean and clear the icon.
     */
    private fun checkShopFirstPurchase() {
        JCApiManager.getStoreFirstShopIcon(object : JCTResponseListener<ShopFirstPurchaseBean> {
            override fun onSuccess(body: ShopFirstPurchaseBean) {
                AppDataUtil.updateShopFirstPurchase(body)
                if (body.isFirst == 1 && TextHookUtil.getInstance().isChina()) {
                    if (!isDestroyed) {
                        ImageLoader.showImage(this@TemplateDetailsActivity, body.detailIcon.path, ivFirstPurchase)
                    }
                } else {
                    ivFirstPurchase.setImageResource(0)
                }
            }

            override fun onError(errMessage: String) {
                ivFirstPurchase.setImageResource(0)
                AppDataUtil.updateShopFirstPurchase(ShopFirstPurchaseBean())
            }

        })
    }

    /**
     * List position passed by the launcher; it defaults to 0.
     */
    private var adapterPositon: Int = 0


    /**
     * Sharing needs a local row for this id whose local_type is not 1 or 2. The row's name and
     * size are used in the message, and the id is posted to SHARE_ENCODE to get the code.
     */
    private fun getShareEncode(type: Int) {
        val localTemplate = DaoFactory.templateModuleDao().queryBuilder().where(
                TemplateModuleDao.Properties.Id.eq(mTemplateId)
        ).unique() as TemplateModule?
        if (localTemplate == null || localTemplate.local_type == 1 ||
                localTemplate.local_type == 2) {
            ToastUtils.showToast("app01196")
            return
        }
        showLoading()
        StatisticsUtil.saveEventData("click_share_template", true)

        DokitOkGo.post<ShareModule>(JCApi.SHARE_ENCODE)
                .params("id", mTemplateId)
                .execute(object : JsonCallback<ShareModule>() {

                    override fun onSuccess(response: Response<ShareModule>) {
                        dismissLoading()
                        // A missing or empty code from the server gives a generic toast instead of
                        // the dialog.
                        val sharCode = response.body()?.sharCode
                        if (!sharCode.isNullOrEmpty()) {
                            showShareDialog(type, sharCode,
                                    localTemplate.name,
                                    localTemplate.width,
                                    localTemplate.height)
                        } else {
                            ToastUtils.showToast("app00404")
                        }
                    }

                    override fun onError(response: Response<ShareModule>) {
                        dismissLoading()
                        ToastUtils.showToast(response.errorMessage() ?: "app00404")
                    }

                })
    }

    /**
     * On confirmation, stores the code under the key "share_" plus the user id, copies the message
     * to the clipboard, then launches the chosen app.
     */
    private fun showShareDialog(type: Int, code: String,
                                templateName: String, templateWidth: Float, templateHeight: Float) {
        CustomDialog.Builder(mActivity)
                .setMessage(
                        getShareMessage(code, templateName, templateWidth, templateHeight))
                .setTitle("app00398")
                .setNegativeButton("app00402") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setPositiveButton("app00403") { dialog: DialogInterface, _: Int ->
                    PreferencesUtils.put("share_" + LoginDataEnum.id, code)
                    putTextIntoClip(getShareMessage(code, templateName, templateWidth, templateHeight))
                    skipApp(type, code, templateName, templateWidth, templateHeight)
                    dialog.dismiss()
                }.create().show()
    }

    /**
     * SMS goes through its own intent. The other types map to a launch intent for a fixed package;
     * when the package is not installed the intent is null and nothing starts. Unknown types
     * throw.
     */
    private fun skipApp(type: Int, code: String,
                        templateName: String, templateWidth: Float, templateHeight: Float) {
        if (type == SHARE_SMS) {
            breakSMSApi(code,
                    templateName,
                    templateWidth,
                    templateHeight)
            return
        }

        when (type) {
            SHARE_WECHAT -> packageManager.getLaunchIntentForPackage("com.tencent.mm")
            SHARE_DING -> packageManager.getLaunchIntentForPackage("com.alibaba.android.rimet")
            SHARE_QQ -> packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
            SHARE_LINE -> packageManager.getLaunchIntentForPackage("jp.naver.line.android")
            SHARE_WHATSAPP -> packageManager.getLaunchIntentForPackage("com.whatsapp")
            else -> throw RuntimeException("错误的分享")
        }?.let { intent ->
            startActivity(intent)
        }
    }

    /**
     * Sends the message as text/plain in both sms_body and EXTRA_TEXT. The intent is limited to
     * the default SMS package when one exists; otherwise any app handling ACTION_SEND can receive
     * it.
     */
    private fun breakSMSApi(code: String,
                            templateName: String, templateWidth: Float, templateHeight: Float) {
        val uri = Uri.parse("smsto:")
        val packageName = Telephony.Sms.getDefaultSmsPackage(this)
        val sendIntent = Intent(Intent.ACTION_SEND, uri)
        sendIntent.putExtra(
                "sms_body", getShareMessage(code,
                templateName,
                templateWidth,
                templateHeight))
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage(code, templateName, templateWidth, templateHeight))
        if (packageName != null)
            sendIntent.setPackage(packageName)
        startActivity(sendIntent)
    }

    /**
     * Clipboard failures are only logged, so sharing still goes on to launch the app.
     */
    private fun putTextIntoClip(code: String) {
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("lable", code)
            clipboard.setPrimaryClip(clipData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds 【name(w*h)】, a localized phrase, ⊙code⊙, another phrase and a closing phrase between
     * the pointing marks. The code is the part between the ⊙ marks.
     */
    private fun getShareMessage(code: String,
                                templateName: String, templateWidth: Float, templateHeight: Float): String {
        return "【" + templateName + "(" + getRealitySize(templateWidth.toString()) +
                "*" + getRealitySize(templateHeight.toString()) + ")】," +
                LanguageUtil.findLanguageString("app00399", this) +
                "⊙" + code + "⊙," +
                LanguageUtil.findLanguageString("app00400", this) +
                "👉" + LanguageUtil.findLanguageString("app00401", this) + "👈。"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases FontUtils resources when the page closes.
        FontUtils.recycle()
    }

    companion object {
        /**
         * IS_SHARE is not passed here, so pages opened this way have isShare false. The listener
         * runs on any result, whatever the result code.
         */
        fun startActivity(context: FragmentActivity, templateId: String, isTemplateLabel: Boolean, adapterPositon: Int, listener: (() -> Unit)? = null) {
            IntentRequest.newBuilder(context)
                    .putExtra(TEMPLATE_ID, templateId)
                    .putExtra(IS_TEMPLATE_LABEL, isTemplateLabel)
                    .putExtra(ADAPTER_POSITION, adapterPositon)
                    .setClass(TemplateDetailsActivity::class.java)
                    .startForResult { _: Int, _: Intent? ->
                        if (listener != null)
                            listener()
                    }
        }

        const val IS_TEMPLATE_LABEL = "isTemplateLabel"
        const val TEMPLATE_ID = "templateId"
        const val IS_SHARE = "is_share"
        const val ADAPTER_POSITION = "adapterPosition"

        /**
         * Share type codes passed from the share sheet and matched in skipApp.
         */
        const val SHARE_SMS = 1
        const val SHARE_DING = 2
        const val SHARE_QQ = 3
        const val SHARE_WECHAT = 4
        const val SHARE_LINE = 5
        const val SHARE_WHATSAPP = 6
    }
}
