/*
 * Shows one goods record, lets the user edit it in place, and saves, deletes or prints it. The
 * record arrives as JSON in the "goods_json" intent extra and is copied into the input fields; in
 * edit mode the fields are read back into a fresh GoodsBean and sent to GoodsService. isEditMode
 * drives the button label and whether the fields are enabled, and freshEditMode must run after
 * each change to it. The category chosen in the dialog is written straight into goodsBean, so
 * lastGoodsType keeps the last shown or saved category id. Saves and deletes are broadcast on
 * EventBus as GoodsOperateEvent so other screens can refresh.
 */
package com.ixlebex.module.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.setGroupEnable
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.module.goods.databinding.ActivityGoodsDetailBinding
import com.ixlebex.module.goods.databinding.LayoutGoodsDetailInputBinding
import com.ixlebex.module.goods.goodsrepo.event.GoodsOperateEvent
import com.ixlebex.module.goods.service.GoodsService

import melon.south.com.baselibrary.local.module.GoodsBean

import org.greenrobot.eventbus.EventBus

class GoodsDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityGoodsDetailBinding
    private lateinit var goodsDetailBinding: LayoutGoodsDetailInputBinding
    /**
     * False shows the record read-only; the edit button sets it to true and a successful save sets
     * it back to false.
     */
    var isEditMode = false

    /**
     * The record as loaded, or as last saved; its userCategoryId is also changed directly by the
     * category picker before any save.
     */
    var goodsBean: GoodsBean? = null
    override fun bindLayout(): Int {
        return R.layout.activity_goods_detail
    }

    /**
     * Inflates the view binding and replaces the content view with its root; both lateinit
     * bindings are set here, so this must run before initView touches them.
     */
    override fun setContentView() {
        super.setContentView()
        binding = ActivityGoodsDetailBinding.inflate(LayoutInflater.from(this))
        goodsDetailBinding = binding.goodsDetailLayout
        setContentView(binding.root)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.af_transparent), true)
        // The category field opens a picker of the user's category list; the chosen id goes into
        // goodsBean, not into a field, which is why getNewGoods reads it from there.
        goodsDetailBinding.goodsTypeEt.setOnNotDoubleClickListener {
            showLoading()
            GoodsService.getUserGoodsTypeList {
                dismissLoading()
                GoodsDialog.showChooseGoodsTypeDialog(this, 1, false, it) {
                    goodsBean?.userCategoryId = it.id
                    goodsDetailBinding.goodsTypeEt.setText(it.name)
                }
            }
        }
        binding.editBtn.setOnNotDoubleClickListener {
            if (isEditMode) {
                // The category baseline moves only when the save succeeds, inside updateGoods.
                updateGoods(getNewGoods())
            } else {
                isEditMode = true
                freshEditMode()
            }
        }
    }

    override fun doBusiness() {
        // A JSON parse that throws falls back to an empty GoodsBean, so the screen still renders.
        goodsBean = try {
            GsonUtils.fromJson(intent?.getStringExtra("goods_json"), GoodsBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            GoodsBean()
        }
        updateView()
    }

    private fun updateView() {
        goodsBean?.apply {
            goodsDetailBinding.goodsNameEt.setText(this.name)
            // A category id not found in GoodsHelper.goodsTypeMap shows "未分类" instead of an id.
            goodsDetailBinding.goodsTypeEt.setText(
                GoodsHelper.goodsTypeMap.get(userCategoryId)?.name ?: "未分类"
            )
            goodsDetailBinding.goodsRetailPriceEt.setText(this.retailPrice)
            goodsDetailBinding.goodsMemberPriceEt.setText(this.rushPrice)
            goodsDetailBinding.goodsUnitEt.setText(this.unit)
            goodsDetailBinding.goodsSpecificationEt.setText(this.norm)
            goodsDetailBinding.goodsOriginEt.setText(this.originPlace)
            goodsDetailBinding.goodsLevelEt.setText(this.level)
            goodsDetailBinding.goodsBarcodeEt.setText(this.barcode)
            goodsDetailBinding.goodsOfficerEt.setText(this.priceOfficer)
            // Resets the category baseline so a freshly loaded record never counts as having an
            // unsaved category change.
            lastGoodsType = userCategoryId
        }
        freshEditMode()
    }

    private fun updateGoods(newGoods: GoodsBean, needFinish: Boolean = false) {
        // Validation runs before the loading indicator is shown; a blank name only shows a toast
        // and keeps edit mode.
        if (newGoods.name.toString().isNullOrBlank()) {
            ToastUtils.showToast("品名不能为空")
            return
        }
        showLoading()
        GoodsService.updateGoodsById(newGoods) {
            dismissLoading()
            // On a failed save only the loading indicator is dismissed: the screen stays in edit
            // mode and, when called from the back dialog, does not finish.
            if (it) {
                // The saved copy becomes the new baseline for both the record and the category, so
                // a later back press sees no changes.
                this.goodsBean = newGoods
                lastGoodsType = newGoods.userCategoryId
                isEditMode = false
                ToastUtils.showToast("保存成功")
                EventBus.getDefault().post(
                    GoodsOperateEvent(
                        "tag_goods_operate_update",
                        arrayListOf(newGoods)
                    )
                )
                freshEditMode()
                if (needFinish) {
                    finish()
                }
            }
        }
    }

    /**
     * Builds a new bean from the current field text rather than mutating goodsBean. The id falls
     * back to -1 and the category to 0 when goodsBean is null.
     */
    private fun getNewGoods(): GoodsBean {
        val newGoods = GoodsBean()
        newGoods.id = goodsBean?.id ?: -1
        newGoods.name = goodsDetailBinding.goodsNameEt.text.toString()
        newGoods.retailPrice = goodsDetailBinding.goodsRetailPriceEt.text.toString()
        newGoods.rushPrice = goodsDetailBinding.goodsMemberPriceEt.text.toString()
        newGoods.unit = goodsDetailBinding.goodsUnitEt.text.toString()
        newGoods.norm = goodsDetailBinding.goodsSpecificationEt.text.toString()
        newGoods.originPlace = goodsDetailBinding.goodsOriginEt.text.toString()
        newGoods.level = goodsDetailBinding.goodsLevelEt.text.toString()
        newGoods.priceOfficer = goodsDetailBinding.goodsOfficerEt.text.toString()
        newGoods.barcode = goodsDetailBinding.goodsBarcodeEt.text.toString()
        newGoods.userCategoryId = goodsBean?.userCategoryId ?: 0
        return newGoods
    }


    /**
     * Applies the UI for the current isEditMode: the button label key, enabling the attribute
     * group with a "请输入" hint, and an arrow on the category field only while editing.
     */
    private fun freshEditMode() {
        binding.editBtn.text = if (isEditMode) {
            "app00017"
        } else {
            "app00336"
        }
        goodsDetailBinding.goodsAttrLayout.setGroupEnable(
            isEditMode,
            if (isEditMode) "请输入" else ""
        )
        goodsDetailBinding.goodsTypeEt.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (isEditMode) R.drawable.ic_arrow_right else 0,
            0
        )
    }


    fun onBackClick(view: View) {
        onBackPressed()
    }

    // Category id as last shown or saved, used to detect an unsaved category change
    var lastGoodsType = 0
    /**
     * Leaves at once when there is no record. Otherwise it asks before leaving if hasEdit reports
     * changed fields or the category differs from lastGoodsType. Example: loaded with category 3,
     * the user picks 5, so goodsBean holds 5 while lastGoodsType holds 3, and the dialog appears.
     */
    override fun onBackPressed() {
        goodsBean?.run {
            val newGoods = getNewGoods()
            try {
                if (hasEdit(newGoods) || this.userCategoryId != lastGoodsType) {
                    CustomDialog.showBlueButtonDialog(
                        this@GoodsDetailActivity,
                        "app00032",
                        "app00110",
                        "app00111",
                        "app00017",
                    ) { isClickLeftRight ->
                        if (isClickLeftRight) {
                            // Saves with needFinish true, so the screen closes only after the
                            // service reports success.
                            updateGoods(newGoods, true)
                        } else {
                            // The other button discards the edits and leaves.
                            super.onBackPressed()
                        }
                    }
                } else {
                    super.onBackPressed()
                }
            } catch (e: Exception) {
                // Any exception while comparing still lets the user leave rather than blocking
                // back navigation.
                e.printStackTrace()
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    /**
     * After the user confirms, deletes this record by id through the batch call with a one-item
     * list. On success it posts a delete event and closes the screen; on failure the screen stays
     * open.
     */
    fun deleteGoods(view: View) {
        goodsBean?.apply {
            GoodsDialog.showGoodsDeleteDialog(this@GoodsDetailActivity, arrayListOf(this)) {
                showLoading()
                GoodsService.batchDeleteGoods(arrayListOf(this@apply.id)) {
                    dismissLoading()
                    if (it) {
                        ToastUtils.showToast("app01188")
                        EventBus.getDefault().post(
                            GoodsOperateEvent(
                                "tag_goods_operate_delete",
                                arrayListOf(this)
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }

    fun toPrint(view: View) {
        // Opens the goods template screen with this record only when a printer connection is
        // reported. Otherwise it dispatches a message with code 1 carrying a
        // DeviceConnectActivityConfig.
        val isConnect = ConnectionProxyManager.connectState
        if (isConnect) {
            goodsBean?.apply {
                launchGoodsTemplateActivity(this@GoodsDetailActivity, true, arrayListOf(this))
            }
        } else {
            // No printer connected: open the device connection page
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1,
                    DeviceConnectActivityConfig(
                        this@GoodsDetailActivity,
                        true
                    )
                )
            )
        }
    }

}
