/*
 * Builds the goods module's popups and bottom dialogs from a singleton that keeps each one in its
 * own nullable field. Every show method first dismisses whatever is still stored in its field,
 * then builds a new one from a layout, wires its clicks and shows it, so only the latest of each
 * kind is referenced. User choices go back to the caller through lambdas. The goods-type dialog
 * also calls GoodsService, and after a successful create or delete it updates
 * GoodsHelper.goodsTypeMap and posts a GoodsTypeChangeEvent on EventBus. showChooseGoodsTypeDialog
 * opens that same goods-type dialog in pick mode.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.DialogFactory
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.dialog.SuperPopupWindow
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.module.goods.base.BaseComposeActivity
import com.ixlebex.module.goods.components.GoodsBeanAdapter
import com.ixlebex.module.goods.components.GoodsTypeVAdapter
import com.ixlebex.module.goods.components.UserCategoryAdapter
import com.ixlebex.module.goods.goodsrepo.event.GoodsTypeChangeEvent
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.repository.StoreCategoryBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean
import org.greenrobot.eventbus.EventBus

object GoodsDialog {


    /**
     * Manager dropdown currently shown, or the last one built; replaced on every call to
     * showGoodsManagerPop.
     */
    private var goodsManagerPop: SuperPopupWindow? = null

    /**
     * Which row of the manager dropdown was tapped; it is passed to the listener of
     * showGoodsManagerPop.
     */
    enum class GoodsManagerAction {
        ACTION_GOODS_MANAGER,
        ACTION_TYPE_MANAGER
    }

    /**
     * Shows a 200dp-wide dropdown at anchorView. Each of its two rows reports its action to
     * listener, then closes the dropdown.
     */
    fun showGoodsManagerPop(
        context: Activity, anchorView: View, listener: (GoodsManagerAction) -> Unit
    ) {
        // Dismissing the previous dropdown before the field is overwritten keeps an older one from
        // staying on screen with no reference left to close it.
        goodsManagerPop?.dismiss()
        goodsManagerPop =
            SuperFactory.createPopup(context).setLayout(R.layout.dialog_goods_manager_pop)
                .setWidth(SizeUtils.dp2px(200f)).build()

        goodsManagerPop?.findViewById<TextView>(R.id.goods_manager_btn)?.setOnNotDoubleClickListener {
            listener(GoodsManagerAction.ACTION_GOODS_MANAGER)
            goodsManagerPop?.dismiss()
        }
        goodsManagerPop?.findViewById<TextView>(R.id.type_manager_btn)?.setOnNotDoubleClickListener {
            listener(GoodsManagerAction.ACTION_TYPE_MANAGER)
            goodsManagerPop?.dismiss()
        }
        // The -30dp vertical offset moves the dropdown up by 30dp from the usual position just
        // below the anchor, so the two overlap.
        goodsManagerPop?.showAsDropDown(anchorView, 0, SizeUtils.dp2px(-30f))
    }


    /**
     * Rows of the add dropdown: import, scan or manual input.
     */
    enum class GoodsAddAction {
        ACTION_IMPORT, ACTION_SCAN, ACTION_INPUT
    }

    /**
     * Add dropdown currently shown, or the last one built; replaced on every call to
     * showGoodsAddPop.
     */
    private var goodsAddPop: SuperPopupWindow? = null

    /**
     * Uses the same pattern as the manager dropdown, but 220dp wide with three rows. Each row
     * calls listener before the dropdown is dismissed.
     */
    fun showGoodsAddPop(
        context: Activity, anchorView: View, listener: (GoodsAddAction) -> Unit
    ) {
        goodsAddPop?.dismiss()
        goodsAddPop =
            com.ixlebex.appframework_library.dialog.SuperFactory.createPopup(context)
                .setLayout(R.layout.dialog_goods_add_pop).setWidth(SizeUtils.dp2px(220f)).build()
        goodsAddPop?.findViewById<TextView>(R.id.import_btn)?.setOnNotDoubleClickListener {
            listener(GoodsAddAction.ACTION_IMPORT)
            goodsAddPop?.dismiss()
        }

        goodsAddPop?.findViewById<TextView>(R.id.scan_btn)?.setOnNotDoubleClickListener {
            listener(GoodsAddAction.ACTION_SCAN)
            goodsAddPop?.dismiss()
        }
        goodsAddPop?.findViewById<TextView>(R.id.input_btn)?.setOnNotDoubleClickListener {
            listener(GoodsAddAction.ACTION_INPUT)
            goodsAddPop?.dismiss()
        }

        goodsAddPop?.showAsDropDown(anchorView, 0, SizeUtils.dp2px(-30f))
    }


    /**
     * Bottom dialog listing the goods chosen for printing; replaced on every call.
     */
    private var goodsSelectDialog: DialogFactory.Holder? = null

    /**
     * Shows selectList in a full-width, 95%-height bottom dialog whose title carries the item
     * count. Removing an item reports the removed bean to listener.
     */
    fun showGoodsSelectedDialog(
        context: Activity, selectList: ArrayList<GoodsBean>, listener: (GoodsBean) -> Unit
    ) {
        goodsSelectDialog?.dismiss()
        goodsSelectDialog = DialogFactory.newBuild(context).setLayout(R.layout.dialog_goods_select)
            .setWidth(1.0f).setHeight(0.95f).setDimAmount(0.5f).setGravity(Gravity.BOTTOM).create()
        goodsSelectDialog?.setHeight(0.95f)
        goodsSelectDialog?.view?.findViewById<ImageView>(R.id.iv_close)?.setOnNotDoubleClickListener {
            goodsSelectDialog?.dismiss()
        }
        val tvTitle = goodsSelectDialog?.view?.findViewById<TextView>(R.id.tv_title)

        tvTitle?.text = "已选${selectList.size}条打印商品"
        val adapter = GoodsBeanAdapter(selectList)
        // The row is removed from the adapter and the caller is told first. Only then are the
        // title count and the empty placeholder recomputed from selectList, so both reflect
        // whatever state the adapter and listener left that list in.
        adapter.listener = { position, bean ->
            adapter.remove(position)
            listener.invoke(bean)
            tvTitle?.text = "已选${selectList.size}条打印商品"
            goodsSelectDialog?.view?.findViewById<LinearLayout>(R.id.empty_layout)
                ?.visible(selectList.isEmpty())
        }
        goodsSelectDialog?.view?.findViewById<RecyclerView>(R.id.goods_select_rv)?.adapter = adapter
        goodsSelectDialog?.show()
        // Runs after show, so the placeholder matches the list as it was passed in; for example,
        // an empty selectList shows the placeholder at once.
        goodsSelectDialog?.view?.findViewById<LinearLayout>(R.id.empty_layout)
            ?.visible(selectList.isEmpty())
    }


    /**
     * Goods-type dialog currently shown, or the last one built.
     */
    private var goodsAddTypeDialog: DialogFactory.Holder? = null

    /**
     * Works in two modes. With selectNum 0 it manages categories: edit mode, delete and add, and
     * no confirm button. With selectNum above 0 it picks a target category. Title example:
     * selectNum 3 with isBatchChoose gives the move-3-goods wording, and selectNum 3 without it
     * gives the plain choose wording.
     */
    fun showAddGoodsTypeDialog(
        context: Activity,
        goodsTypeList: ArrayList<GoodsTypeBean>,
        selectNum: Int = 0,
        isBatchChoose: Boolean = false,
        chooseListener: ((GoodsTypeBean) -> Unit)? = null
    ) {
        goodsAddTypeDialog?.dismiss()
        goodsAddTypeDialog = DialogFactory.newBuild(context).setLayout(R.layout.dialog_goods_add_type)
            .setWidth(1.0f).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM).create()
        goodsAddTypeDialog?.view?.findViewById<TextView>(R.id.tv_title)?.text =
            if (selectNum == 0) "分类管理" else if (isBatchChoose) "将${selectNum}个商品移动到..." else "选择分类"
        goodsAddTypeDialog?.view?.findViewById<ImageView>(R.id.iv_close)?.setOnNotDoubleClickListener {
            goodsAddTypeDialog?.dismiss()
        }

        // Holds the last type tapped in the grid; it stays null until the adapter's chooseListener
        // fires.
        var chooseTypeBean: GoodsTypeBean? = null
        // Confirm reports a type only if one was chosen, but it closes the dialog even when
        // nothing was chosen.
        goodsAddTypeDialog?.view?.findViewById<ImageView>(R.id.iv_choose)?.setOnNotDoubleClickListener {
            chooseTypeBean?.let {
                chooseListener?.invoke(it)
            }
            goodsAddTypeDialog?.dismiss()
        }
        // The confirm button is shown only in pick mode.
        goodsAddTypeDialog?.view?.findViewById<ImageView>(R.id.iv_choose)
            ?.visible(selectNum > 0)

        // In manage mode the default type goes first; the "add" entry always goes last
        if (selectNum == 0) {
            goodsTypeList.add(0, GoodsTypeBean().default_())
            goodsTypeList.add(GoodsTypeBean().addBean())
        } else {
            // In pick mode the default type is appended after the caller's types instead, still
            // ahead of the add entry.
            goodsTypeList.add(GoodsTypeBean().default_())
            goodsTypeList.add(GoodsTypeBean().addBean())
        }
        val adapter = GoodsTypeVAdapter(goodsTypeList)
        // Edit mode exposes deletion and is on only in manage mode.
        adapter.isEditMode = selectNum == 0
        // Deletion asks for confirmation first. The loading indicator is shown for either base
        // activity type and hidden when the service answers, whether or not the call succeeded.
        // Only on success is the row dropped, the id removed from GoodsHelper.goodsTypeMap and a
        // delete event posted, so a failed call leaves the list, the map and the event listeners
        // unchanged.
        adapter.deleteListener = { position, bean ->
            CustomDialog.showWhitButtonDialog(
                context,
                "app00032",
                "删除【${bean.name}】分类后，该分类的商品将自动移动到【未分类】，是否确定删除?",
                "app00030",
                "app00063"
            ) { isOk ->
                if (isOk) {
                    if (context is BaseRootActivity) {
                        context.showLoading()
                    }
                    if (context is BaseComposeActivity) {
                        context.showLoading()
                    }
                    GoodsService.deleteUserGoodsType(bean.id) { success ->
                        if (context is BaseRootActivity) {
                            context.dismissLoading()
                        }
                        if (context is BaseComposeActivity) {
                            context.dismissLoading()
                        }
                        if (success) {
                            adapter.remove(position)
                            GoodsHelper.goodsTypeMap.remove(bean.id)
                            EventBus.getDefault().post(
                                GoodsTypeChangeEvent(
                                    "tag_goods_type_delete",
                                    bean
                                )
                            )
                        }
                    }
                }
            }
        }
        // Adding opens a text dialog for the name. A blank name only shows a toast and calls no
        // service.
        adapter.addListener = {
            CustomDialog.showEditTextDialog(
                context,
                "新增分类",
                ""
            ) { isCancel, text ->
                if (isCancel) {
                    if (!text.isNullOrBlank()) {
                        if (context is BaseRootActivity) {
                            context.showLoading()
                        }
                        if (context is BaseComposeActivity) {
                            context.showLoading()
                        }
                        GoodsService.createUserGoodsType(text) { type ->
                            if (context is BaseRootActivity) {
                                context.dismissLoading()
                            }
                            if (context is BaseComposeActivity) {
                                context.dismissLoading()
                            }
                            if (type != null) {
                                // itemCount - 1 inserts just before the trailing add entry,
                                // keeping it last. For example, with three types plus the add
                                // entry, itemCount is 4, so the new type goes to index 3 and the
                                // add entry moves to index 4.
                                adapter.addData(adapter.itemCount - 1, type)
                                // The map update and the event mirror the delete path, so other
                                // holders of goodsTypeMap and event subscribers see the new type.
                                GoodsHelper.goodsTypeMap[type.id] = type
                                EventBus.getDefault().post(
                                    GoodsTypeChangeEvent(
                                        "tag_goods_type_add",
                                        type
                                    )
                                )
                            }
                        }
                    } else {
                        ToastUtils.showToast("分类名称不能为空")
                    }
                }

            }
        }
        adapter.chooseListener = {
            chooseTypeBean = it
        }
        val rvGoods = goodsAddTypeDialog?.view?.findViewById<RecyclerView>(R.id.goods_select_rv)
        // Categories are laid out three per row.
        rvGoods?.layoutManager = GridLayoutManager(context, 3)
        rvGoods?.adapter = adapter
        goodsAddTypeDialog?.show()

    }


    /**
     * Entry point for pick mode. Passing selectNum 0 still opens manage mode, with the confirm
     * button hidden.
     */
    fun showChooseGoodsTypeDialog(
        context: Activity,
        selectNum: Int,
        isBatchChoose: Boolean = false,
        goodsTypeList: ArrayList<GoodsTypeBean>,
        listener: (GoodsTypeBean) -> Unit
    ) {
        showAddGoodsTypeDialog(
            context,
            goodsTypeList,
            selectNum,
            isBatchChoose,
            chooseListener = listener
        )
    }


    /**
     * Asks for confirmation in a sheet before deleting the selected goods. listener runs only when
     * the row at position 0 is tapped.
     */
    fun showGoodsDeleteDialog(
        context: Activity,
        selectList: ArrayList<GoodsBean>,
        listener: () -> Unit
    ) {
        // More than one item gives a counted title; for example, size 3 yields the three-goods
        // wording. A size of 1 or 0 gives the current-item wording.
        val title = if (selectList.size > 1) "删除${selectList.size}个商品" else "删除当前商品"
        SheetDialog.Builder(context).setContent(title).setTextColor(ColorUtils.getColor(R.color.red_fb4b42))
            .setBottomName("app00030")
            .setOnItemClickLister { adapter, view, position, holder ->
                if (position == 0) {
                    holder.dismiss()
                    listener()
                }
            }.create().show()
    }

    /**
     * Bottom dialog for picking one store category from datas; Next hands the picked category to
     * listener.
     */
    fun showOpenTipsDialog(
        context: Activity,
        datas: ArrayList<StoreCategoryBean>,
        listener: (StoreCategoryBean) -> Unit
    ) {
        openTipsDialog?.dismiss()
        openTipsDialog = DialogFactory.newBuild(context).setLayout(R.layout.dialog_user_goods_category)
            .setWidth(1.0f).setHeight(0.95f).setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM).create()
        openTipsDialog?.setHeight(0.95f)
        var storeCategoryBean: StoreCategoryBean? = null
        openTipsDialog?.view?.findViewById<ImageView>(R.id.iv_close)?.setOnNotDoubleClickListener {
            openTipsDialog?.dismiss()
        }
        val nextBtn = openTipsDialog?.view?.findViewById<TextView>(R.id.btn_next)
        // Next dismisses the dialog even if no category has been picked, and in that case calls
        // nothing.
        nextBtn?.setOnNotDoubleClickListener {
            storeCategoryBean?.let { category -> listener.invoke(category) }
            openTipsDialog?.dismiss()
        }
        val recyclerView = openTipsDialog?.view?.findViewById<RecyclerView>(R.id.rv_category)
        val adapter = UserCategoryAdapter(datas)
        // Selecting a category stores it and enables Next.
        adapter.listener = {
            storeCategoryBean = it
            nextBtn?.isEnabled = true
        }
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.adapter = adapter
        openTipsDialog?.show()
    }

    /**
     * Category dialog currently shown, or the last one built; replaced on every call to
     * showOpenTipsDialog.
     */
    private var openTipsDialog: DialogFactory.Holder? = null

}
