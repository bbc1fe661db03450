/*
 * Builds a bottom-anchored goods entry sheet that serves two flows: editing a scanned item, saved
 * as a barcode update, and manual entry, saved as a new record. showGoodsInputDialog rebuilds the
 * dialog on every call, binds its views into the fields, optionally prefills them from a GoodsBean
 * and wires the buttons. The visibility of the re-add button decides which save path the confirm
 * button takes. Both save methods check the name, build a GoodsBean from the current field text,
 * show loading on the host activity and, on success, notify the caller and then close or clear the
 * form. The chosen category is shared across calls through goodsTypeBean.
 */
package com.ixlebex.module.goods

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.dialog.DialogFactory
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean

@Suppress("PrivatePropertyName")
class GoodsInputDialog(context: BaseRootActivity) {
    var context = context
    private var goodsInputDialog: DialogFactory.Holder? = null
    private var inputContainer: ViewGroup? = null
    private var goodsNameEt: EditText? = null
    private var goodsRetailEt: EditText? = null
    private var goodsRushEt: EditText? = null
    private var goodsUnitEt: EditText? = null
    private var goodsNormEt: EditText? = null
    private var goodsOriginEt: EditText? = null
    private var goodsLevelEt: EditText? = null
    private var goodsBarcodeEt: EditText? = null
    private var goodsOfficerEt: EditText? = null
    private var goodsTypeEt: TextView? = null
    /**
     * Both save paths read this when building the GoodsBean. It is a public var, so a caller can
     * also set it before showing the dialog.
     */
    var goodsTypeBean: GoodsTypeBean = GoodsTypeBean().default_()

    private var okBtn: TextView? = null
    private var closeBtn: ImageView? = null
    private var saveAndScan: TextView? = null
    private var reScanBtn: TextView? = null
    private var reAddBtn: TextView? = null

    /**
     * Scan entry point that forces fromScan to true, so save-and-scan and re-scan are shown and
     * confirm goes through saveScanGoods. No saveAndAddListener is passed, so the manual-add
     * callback stays null.
     */
    fun showGoodsScanInputDialog(
        goods: GoodsBean,
        reScanListener: () -> Unit,
        saveAndScanListener: (needNext: Boolean, goods: GoodsBean) -> Unit
    ) {
        showGoodsInputDialog(
            true,
            goods,
            reScanListener,
            saveAndScanListener
        )
    }

    fun showGoodsInputDialog(
        fromScan: Boolean = false,
        goods: GoodsBean? = null,
        reScanListener: (() -> Unit)? = null,
        saveAndScanListener: ((needNext: Boolean, goods: GoodsBean) -> Unit)? = null,
        saveAndAddListener: ((goods: GoodsBean) -> Unit)? = null
    ) {
        // Any earlier sheet is dismissed before a new one is built. All view fields are then
        // rebound to the new layout, so the listeners below always belong to the current instance.
        goodsInputDialog?.dismiss()
        goodsInputDialog = DialogFactory.newBuild(context)
            .setLayout(R.layout.dialog_goods_input) //布局layou
            .setWidth(1f) //屏幕适配比例
            .setDimAmount(0.5f) //灰色度：0->1,由浅到深
            .setGravity(Gravity.BOTTOM) //位置
            .create()
        // ADJUST_RESIZE lets the bottom sheet shrink above the keyboard, and STATE_HIDDEN keeps
        // the keyboard closed when the sheet opens.
        goodsInputDialog?.dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        inputContainer = goodsInputDialog?.view?.findViewById(R.id.input_container)
        okBtn = goodsInputDialog?.view?.findViewById(R.id.tv_complete)
        closeBtn = goodsInputDialog?.view?.findViewById(R.id.iv_close)
        saveAndScan = goodsInputDialog?.view?.findViewById(R.id.btn_saveAndScan)
        reScanBtn = goodsInputDialog?.view?.findViewById(R.id.btn_reScan)
        reAddBtn = goodsInputDialog?.view?.findViewById(R.id.btn_reAdd)
        goodsTypeEt = goodsInputDialog?.view?.findViewById(R.id.goods_type_et)
        goodsNameEt = goodsInputDialog?.view?.findViewById(R.id.goods_name_et)
        goodsRetailEt = goodsInputDialog?.view?.findViewById(R.id.goods_retail_price_et)
        goodsRushEt = goodsInputDialog?.view?.findViewById(R.id.goods_member_price_et)
        goodsUnitEt = goodsInputDialog?.view?.findViewById(R.id.goods_unit_et)
        goodsNormEt = goodsInputDialog?.view?.findViewById(R.id.goods_specification_et)
        goodsOriginEt = goodsInputDialog?.view?.findViewById(R.id.goods_origin_et)
        goodsLevelEt = goodsInputDialog?.view?.findViewById(R.id.goods_level_et)
        goodsBarcodeEt = goodsInputDialog?.view?.findViewById(R.id.goods_barcode_et)
        goodsOfficerEt = goodsInputDialog?.view?.findViewById(R.id.goods_officer_et)

        goodsTypeEt?.setOnNotDoubleClickListener {
            // The category list is fetched again on every tap before the chooser opens. The
            // arguments 1 and false are passed through as they stand.
            GoodsService.getUserGoodsTypeList { goodsTypeList ->
                GoodsDialog.showChooseGoodsTypeDialog(
                    context,
                    1,
                    false,
                    goodsTypeList
                ) {
                    // The chosen category is kept in a field that outlives this dialog. It is
                    // reset after a successful manual create and replaced when goods are prefilled,
                    // so a later manual call can start with a previous choice.
                    goodsTypeBean = it
                    goodsTypeEt?.text = it.name
                }
            }
        }
        // With fromScan true, save-and-scan and re-scan are shown and re-add is hidden; with false
        // it is the reverse. The confirm listener reads this same visibility to pick its save
        // path.
        saveAndScan?.visible(fromScan)
        reScanBtn?.visible(fromScan)
        reAddBtn?.visible(!fromScan)

        if (goods != null) {
            goodsNameEt?.setText(goods.name)
            goodsRetailEt?.setText(goods.retailPrice)
            goodsRushEt?.setText(goods.rushPrice)
            goodsUnitEt?.setText(goods.unit)
            goodsNormEt?.setText(goods.norm)
            goodsOriginEt?.setText(goods.originPlace)
            goodsLevelEt?.setText(goods.level)
            goodsBarcodeEt?.setText(goods.barcode)
            goodsOfficerEt?.setText(goods.priceOfficer)
            // When userCategoryId has no entry in the map, the default bean is kept, so a later
            // save sends the default bean's id.
            goodsTypeBean = GoodsHelper.goodsTypeMap[goods.userCategoryId] ?: GoodsTypeBean().default_()
            if (goodsTypeEt != null)
                // Prefilled goods show their category name from goodsTypeMap, and "未分类" when the
                // id has no entry. The category found there is also kept in goodsTypeBean.
                goodsTypeEt?.text = GoodsHelper.goodsTypeMap[goods.userCategoryId]?.name ?: "未分类"
        }

        //点击确定
        okBtn?.setOnNotDoubleClickListener {
            // Confirm passes needNext false on both paths. In manual mode this makes
            // saveInputGoods close after success. In scan mode false only reaches the listener,
            // and the dialog closes after any successful save.
            if (reAddBtn != null && reAddBtn?.visibility == View.VISIBLE) {
                saveInputGoods(false, saveAndAddListener)
            } else {
                saveScanGoods(false, saveAndScanListener)
            }
        }
        //点击关闭
        closeBtn?.setOnNotDoubleClickListener {
            closeInput()
        }
        saveAndScan?.setOnNotDoubleClickListener {
            // Uses the default needNext of true, which tells the listener to continue with the
            // next scan.
            saveScanGoods(saveAndScanListener= saveAndScanListener)
        }
        reScanBtn?.setOnNotDoubleClickListener {
            // The caller's re-scan callback runs before the sheet is dismissed.
            reScanListener?.invoke()
            closeInput()
        }
        reAddBtn?.setOnNotDoubleClickListener {
            // Keeps the default needNext of true, so after a successful create the sheet stays
            // open with a cleared form for the next item.
            saveInputGoods(saveAndAddListener = saveAndAddListener)
        }
        goodsInputDialog?.show()
    }

    private fun saveScanGoods(
        needNext: Boolean = true,
        saveAndScanListener: ((needNext: Boolean, goods: GoodsBean) -> Unit)? = null
    ) {
        // A name that is empty or only whitespace stops the save. If the field view was not found,
        // the check gives null, not true, and the save goes ahead.
        if (goodsNameEt?.text?.toString()?.isBlank() == true) {
            ToastUtils.showToast("品名不能为空")
            return
        }
        val newGoods = getGoodsFromView(goodsTypeBean)
        context.showLoading()
        // Loading is dismissed whatever the result. On failure nothing else happens here, so the
        // sheet stays open with the entered values.
        GoodsService.updateGoodsByBarcode(newGoods) { success ->
            context.dismissLoading()
            if (success) {
                ToastUtils.showToast("app00349")
                saveAndScanListener?.invoke(needNext, newGoods)
                closeInput()
            }
        }
    }

    private fun saveInputGoods(
        needNext: Boolean = true,
        saveAndAddListener: ((goods: GoodsBean) -> Unit)? = null
    ) {
        if (goodsNameEt?.text?.toString()?.isBlank() == true) {
            ToastUtils.showToast("品名不能为空")
            return
        }
        val newGoods = getGoodsFromView(goodsTypeBean)
        context.showLoading()
        GoodsService.createGoodsByInput(arrayListOf(newGoods)) { success ->
            context.dismissLoading()
            if (success) {
                ToastUtils.showToast("app00349")
                saveAndAddListener?.invoke(newGoods)
                if (!needNext) {
                    closeInput()
                }
                // The category is reset to the default even when the sheet is closing. This keeps
                // a created item's category from carrying over to the next manual entry.
                goodsTypeBean = GoodsTypeBean().default_()
                resetGoodsInputView(goodsTypeBean)
            }
        }
    }

    /**
     * Each field is read with ?.text.toString(), so a view that was not found gives the string
     * "null" rather than an empty one. The category id comes from the bean passed in, not from the
     * label shown.
     */
    private fun getGoodsFromView(goodsTypeBean: GoodsTypeBean): GoodsBean {
        val newGoods = GoodsBean.GoodsBeanBuilder.aGoodsBean()
            .withName(goodsNameEt?.text.toString())
            .withRetailPrice(goodsRetailEt?.text.toString())
            .withRushPrice(goodsRushEt?.text.toString())
            .withUnit(goodsUnitEt?.text.toString())
            .withNorm(goodsNormEt?.text.toString())
            .withOriginPlace(goodsOriginEt?.text.toString())
            .withLevel(goodsLevelEt?.text.toString())
            .withBarcode(goodsBarcodeEt?.text.toString())
            .withPriceOfficer(goodsOfficerEt?.text.toString())
            .withUserId(LoginDataEnum.id.toLong())
            .withUserCategoryId(goodsTypeBean.id)
            .build()
        return newGoods
    }

    /**
     * Empties every text field and shows the given category's name. Button visibility and
     * listeners are left unchanged.
     */
    private fun resetGoodsInputView(goodsTypeBean: GoodsTypeBean) {
        goodsTypeEt?.text = goodsTypeBean.name
        goodsNameEt?.setText("")
        goodsRetailEt?.setText("")
        goodsRushEt?.setText("")
        goodsUnitEt?.setText("")
        goodsNormEt?.setText("")
        goodsOriginEt?.setText("")
        goodsLevelEt?.setText("")
        goodsBarcodeEt?.setText("")
        goodsOfficerEt?.setText("")
    }

    /**
     * The host window's soft-input listener is unregistered before the dismiss. The method is
     * public, so callers can also close the sheet themselves.
     */
    fun closeInput() {
        context.window?.let { KeyboardUtils.unregisterSoftInputChangedListener(it) }
        goodsInputDialog?.dismiss()
    }
}
