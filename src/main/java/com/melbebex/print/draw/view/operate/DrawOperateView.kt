/*
 * Provides the editor's bottom panel, which shows either a paged grid of element samples or a
 * per-element style menu bar, along with a toolbar and a VIP prompt strip. Tapping a sample either
 * builds an element view and hands it to the host through addItem, or runs permission checks and
 * then opens a camera, gallery, scan, logo or recognition screen for a result. initViews runs from
 * every constructor. drawOperateViewListener must be assigned, and initMenuBarContainer called,
 * before any tap or menu-bar call, because both are lateinit. showOrUpdateMenuBar and hideMenuBar
 * swap elementSamplePage and drawMenuBarContainer so that only one of them is visible at a time.
 */
package com.melbebex.print.draw.view.operate

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.melbebex.print.draw.DrawIntentParams
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DistinguishDialog
import com.melbebex.print.draw.activity.LogoActivity
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.util.DeviceCheckUtils
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.melbebex.print.draw.view.operate.menubar.MenuBarHandler
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.TextStyleMenuHandler
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.print.draw.view.operate.sample.GridAdapter
import com.melbebex.print.draw.view.operate.sample.pager.PagerGridLayoutManager
import com.melbebex.print.draw.view.operate.sample.pager.PagerGridSnapHelper
import com.melbebex.print.draw.view.operate.toolbar.DrawToolbar
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.melbebex.print.draw.view.widget.InterceptFrameLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.PermissionHelper
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.cloudprint.scan.IxlebexConstant
import com.ixlebex.viplibrary.VipDialog
import com.ixlebex.viplibrary.VipHelper
import kotlinx.android.synthetic.main.draw_operate_view.view.*

/**
 * @Description :编辑界面样式元素样式组件
 */
class DrawOperateView : RelativeLayout {
    // Assigned only in initMenuBarContainer, so every method that touches it throws
    // UninitializedPropertyAccessException if called before the host has run that setup.
    private lateinit var menuBarHandler: MenuBarHandler
    // Created during construction by initElementSamplePage, so it already exists when
    // freshGoodsMode calls notifyDataSetChanged on it.
    private lateinit var gridAdapter: GridAdapter
    // Frame that sub-menus are placed into; MenuBarHandler receives it as its content group.
    private lateinit var menuContentGroup: InterceptFrameLayout
    // Host callbacks for every action this panel produces; it must be set before the first user
    // tap, toolbar click or hideMenuBar call, because each of them dereferences it directly.
    lateinit var drawOperateViewListener: OnDrawOperateViewListener
    // Built with this view when the instance is created and handed to menuBarHandler in
    // initMenuBarContainer, so the panel and its menus share one handler.
    val inputDialogHandler = InputDialogHandler(this)
    // Stays null until initMenuBarContainer runs, which is why updateByVip uses a safe call to
    // refresh the font list.
    var textStyleMenuHandler: TextStyleMenuHandler? = null

    // Each of the three constructors ends in initViews, so the same inflation and setup happen
    // whether the view is built in code or from XML.
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    // The layout must be inflated first, because the synthetic references used by the later steps
    // (sampleRecyclerView, drawToolbar, tv_vip_tips) look up children of the inflated layout.
    private fun initViews() {
        inflate(context, R.layout.draw_operate_view, this)
        initElementSamplePage()
        initDrawToolbar()
        initVipLayout()
    }

    private fun initElementSamplePage() {
        // 2 rows, 4 columns, paging orientation 1
        val pageManager = PagerGridLayoutManager(2, 4, 1)
        sampleRecyclerView?.layoutManager = pageManager
        val pageSnapHelper = PagerGridSnapHelper()
        pageSnapHelper.attachToRecyclerView(sampleRecyclerView)
        sampleRecyclerView?.layoutManager = pageManager
        // Fills the grid with every ElementSample constant in declaration order; the adapter keeps
        // this same list instance, so removals made later in freshGoodsMode appear after a notify.
        listGrid.addAll(ElementSample.values())
        gridAdapter = GridAdapter(listGrid)
        // Only the tapped enum is used; the first lambda argument is ignored.
        gridAdapter.gridItemClickListener = { _, gridEnum ->
            handleElementSampleClick(gridEnum)
        }
        sampleRecyclerView?.adapter = gridAdapter
        //分页设置
        val totalPageCount = pageManager.totalPageCount
        // With pages of 2 rows by 4 columns (8 cells), 9 or more samples give at least 2 pages and
        // the indicator is shown; 8 or fewer keeps it hidden.
        if (totalPageCount > 1) {
            //大于1才显示
            samplePageIndicatorView?.visibility = VISIBLE
            samplePageIndicatorView?.setIndicatorCount(totalPageCount)
            //设置监听，获取当前用户正在看哪一页
            pageManager.setPageListener(object :
                PagerGridLayoutManager.PageListener {
                // Keeps the indicator dot on the page index the layout manager reports as current.
                override fun onPageSelect(pageIndex: Int) {
                    samplePageIndicatorView.setIndicator(pageIndex)
                }

                // Page-size changes are ignored, so the indicator count stays at the value set
                // above.
                override fun onPageSizeChanged(pageSize: Int) {
                }
            })
        } else {
            samplePageIndicatorView.visibility = GONE
        }
    }

    // Property initializers run before the secondary constructor bodies, so this list exists when
    // initViews fills it, even though it is declared below that code.
    val listGrid = ArrayList<ElementSample>()
    // With hasGoods true, EXCEL is removed from the grid; calling again changes nothing, since
    // removing an absent item is a no-op. With false, the list is left unchanged, and the adapter
    // is refreshed either way.
    fun freshGoodsMode(hasGoods:Boolean){
        if (hasGoods){
            listGrid.remove(ElementSample.EXCEL)
        }
        gridAdapter.notifyDataSetChanged()
    }

    // Simple element types are created and passed straight to addItem. Picture, logo, scan and
    // recognition go through dialogs, permissions or other activities, and Excel import is handed
    // to the host. Any constant without a branch falls into else and does nothing.
    private fun handleElementSampleClick(elementSample: ElementSample) {
        when (elementSample) {
            ElementSample.TEXT -> {
                drawOperateViewListener.addItem(TextItemView.create(context))
            }
            ElementSample.BARCODE -> {
                drawOperateViewListener.addItem(BarcodeItemView.create(context))
            }
            ElementSample.QR_CODE -> {
                drawOperateViewListener.addItem(QrCodeItemView.create(context))
            }
            ElementSample.FORM -> {
                drawOperateViewListener.addItem(TableItemView.create(context))
            }
            ElementSample.PICTURE -> {
                //添加图片
                showPictureDialog()
            }
            ElementSample.LOGO -> {
                //添加Logo
                gotoLogoActivity()
            }
            ElementSample.FLOW -> {
                drawOperateViewListener.addItem(FlowItemView.create(context))
            }
            ElementSample.EXCEL -> {
                //添加Excel数据
                drawOperateViewListener.importExcel()
            }
            ElementSample.TIME -> {
                drawOperateViewListener.addItem(TimeItemView.create(context))
            }
            ElementSample.SHAPE -> {
                drawOperateViewListener.addItem(RectItemView.create(context))
            }
            // Scanning needs the camera and storage grants from checkTakePicPermission; scan runs
            // only after both succeed.
            ElementSample.SCAN -> {
                checkTakePicPermission { scan() }
            }
            ElementSample.LINE -> {
                drawOperateViewListener.addItem(LineItemView.create(context))
            }
            ElementSample.RECOGNITION -> {
                checkTakePicPermission { handleRecognition()}
            }
            else -> {
            }
        }
    }

    private fun showPictureDialog() {
        // Shows a two-entry sheet: position 0 goes to the camera and position 1 to the gallery,
        // and any other position is ignored. The cast requires the context to be an Activity,
        // otherwise it throws ClassCastException.
        SheetDialog.Builder(context as Activity)
            .setContent("app00113", "app00114")
            .setTextColor(
                ColorUtils.getColor(R.color.blue_5e86c1),
                ColorUtils.getColor(R.color.blue_5e86c1)
            )
            .setBottomName("app00030")
            .setOnItemClickLister { _, _, position, holder ->
                when (position) {
                    0 -> {
                        // The sheet is dismissed before the permission flow begins, so the camera
                        // path continues without the sheet open.
                        holder.dismiss()
                        checkTakePicPermission { takePicFromCamera() }
                    }
                    1 -> {
                        holder.dismiss()
                        checkGalleryPermission { selectPicFromLocal() }
                    }
                }
            }
            .create().show()
    }

    // Runs three steps in sequence: an SD-card presence check, the camera permission dialog, and
    // then the storage dialog nested in the camera grant callback. The listener runs only after
    // both grants; a missing card returns before any dialog, and each denial shows its own toast
    // key.
    private fun checkTakePicPermission(listener: () -> Unit) {
        val isSdCardCheck = DeviceCheckUtils.isExitsSdcard()
        if (!isSdCardCheck) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        PermissionDialogUtils.showCameraPermissionDialog(
            context,
            16,
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    // The storage request is nested here, so it starts only after the camera grant
                    // and never when the camera permission is denied.
                    PermissionDialogUtils.showSDPermissionDialog(context, 16, object :
                        XPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            listener()
                        }

                        override fun onPermissionDenied(
                            deniedPermissions: Array<String>,
                            alwaysDenied: Boolean
                        ) {
                            ToastUtils.showToast("app01370")
                        }
                    })
                }

                override fun onPermissionDenied(
                    deniedPermissions: Array<String>,
                    alwaysDenied: Boolean
                ) {
                    ToastUtils.showToast("app01309")
                }
            })
    }

    // Even after the grant callback fires, PermissionHelper.isAudioEnable is checked; if it
    // returns false, the listener-free dialog overload is shown and the listener does not run.
    private fun checkVoicePermission(listener: () -> Unit) {
        PermissionDialogUtils.showVoicePermissionDialog(
            context,
            16,
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    if (PermissionHelper.isAudioEnable()){
                        listener()
                    }else{
                        PermissionDialogUtils.showVoicePermissionDialog(context)
                    }
                }

                override fun onPermissionDenied(
                    deniedPermissions: Array<String>,
                    alwaysDenied: Boolean
                ) {
                    ToastUtils.showToast("app01297")
                }
            })
    }

    // Same SD-card guard as checkTakePicPermission, but with a single gallery permission step
    // before the listener runs.
    private fun checkGalleryPermission(listener: () -> Unit) {
        val isSdCardCheck = DeviceCheckUtils.isExitsSdcard()
        if (!isSdCardCheck) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        PermissionDialogUtils.showGalleryPermissionDialog(
            context,
            16,
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    listener()
                }

                override fun onPermissionDenied(
                    deniedPermissions: Array<String>,
                    alwaysDenied: Boolean
                ) {
                    ToastUtils.showToast("app01298")
                }
            })
    }

    internal fun takePicFromCamera() {
        // Opens the camera for one image with free-form cropping and compression off. The result
        // goes to the hosting Activity under PictureConfig.CHOOSE_REQUEST, the same request code
        // the gallery path uses, so the host handles both sources in one place.
        PictureSelector.create(context as Activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)//是否裁剪
            .showCropGrid(true)
            .hideBottomControls(false)
            .freeStyleCropEnabled(true)
            .showCropFrame(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isDragFrame(true)
            .isCompress(false)//是否压缩图片,在进行裁剪的情况下也会对裁剪后的图片压缩
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    internal fun selectPicFromLocal() {
        // Asks for storage permission through showSDPermissionDialog and opens the gallery only on
        // grant, with the same single-image crop settings and request code as takePicFromCamera;
        // on denial it shows a toast and opens nothing.
        PermissionDialogUtils.showSDPermissionDialog(context, 16, object :
            XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                PictureSelector.create(context as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)//是否裁剪
                    .showCropGrid(true)
                    .hideBottomControls(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .isCompress(false)//是否压缩图片,在进行裁剪的情况下也会对裁剪后的图片压缩
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            override fun onPermissionDenied(
                deniedPermissions: Array<String>,
                alwaysDenied: Boolean
            ) {
                ToastUtils.showToast("app01370")
            }
        })
    }

    private fun scan() {
        // Builds a scan-screen config with title and content keys and the RESULT_SCAN_TAG request
        // code, then dispatches it on the message bus as message 1 instead of starting an activity
        // directly.
        val config = SearchScanActivityConfig(context)
        config.intent.putExtra(IxlebexConstant.TAG_TITLE,"app00826")
        config.intent.putExtra(IxlebexConstant.TAG_CONTENT,"app00118")
        config.setRequestCode(DrawIntentParams.RESULT_SCAN_TAG)
        LeMessageManager.getInstance().dispatchMessage(LeMessage(
            1,
            config))
    }

    private fun gotoLogoActivity() {
        // Starts LogoActivity for RESULT_LOGO_TAG; the cast throws if the context is not an
        // Activity, and the !! throws if it is null.
        val intent = Intent(context, LogoActivity::class.java)
        (context as Activity?)!!.startActivityForResult(intent, DrawIntentParams.RESULT_LOGO_TAG)
    }

    //识别
    private fun handleDistinguish() {
        // When offline, it shows a toast and opens nothing; otherwise it starts DistinguishDialog
        // under REQUEST_DISTINGUISH with no extras.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
        } else {
            val intent = Intent(context, DistinguishDialog::class.java)
            (context as Activity?)!!.startActivityForResult(intent, DistinguishDialog.REQUEST_DISTINGUISH)
        }
    }

    //图片识别
    private fun handleRecognition() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
        } else {
            val intent = Intent(context, DistinguishDialog::class.java)
            // This extra is the only difference between this launch and the ones in
            // handleDistinguish and handleSpeech, which use the same target and request code.
            intent.putExtra("isPicture", true)
            (context as Activity?)!!.startActivityForResult(intent, DistinguishDialog.REQUEST_DISTINGUISH)
        }
    }

    /**
     * 语音识别
     */
    private fun handleSpeech() {
        // Apart from its comment, this is identical to handleDistinguish: the same connectivity
        // guard, target, request code and no extras.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
        } else {
            val intent = Intent(context, DistinguishDialog::class.java)
            (context as Activity?)!!.startActivityForResult(intent, DistinguishDialog.REQUEST_DISTINGUISH)
        }
    }

    private fun initDrawToolbar() {
        // Toolbar clicks are passed to the host unchanged; this view does not interpret them.
        drawToolbar?.onToolbarOperateListener = object : DrawToolbar.OnToolbarOperateListener {
            override fun onToolbarItemClick(toolbarItem: ToolbarItem) {
                drawOperateViewListener.onToolbarClick(toolbarItem)
            }
        }
    }

    private fun showOperateItemRl() {
        // Animates this whole view's translationY from its current value back to 0 over 500 ms,
        // returning the panel to its laid-out position.
        val showAnim = ObjectAnimator.ofFloat(this, "translationY", translationY, 0f)
        showAnim.duration = 500
        showAnim.start()
    }

    private fun hideOperateItemRl() {
        // Slides the panel down by the sum of three children's measured heights, always starting
        // from 0; for example, 120 + 48 + 1 px moves it 169 px. Before the first measure pass, all
        // three heights are 0, so nothing moves.
        val hideAnim = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0f,
            operateItemRl.measuredHeight + toolbarContainer.measuredHeight + dividerView.measuredHeight.toFloat()
        )
        hideAnim.duration = 500
        hideAnim.start()
    }


    // The host must call this once before any menu-bar method. It stores the text-style handler,
    // routes font picks into the VIP strip logic, and builds the MenuBarHandler whose callbacks
    // all forward to drawOperateViewListener.
    fun initMenuBarContainer(textStyleMenuHandler: TextStyleMenuHandler) {
        this.textStyleMenuHandler = textStyleMenuHandler
        //以下为实现子菜单依赖的布局容器，不可删除
        menuContentGroup = findViewById(R.id.drawMenuBarContent)
        // Passes the picked font's isVip flag on, so choosing a VIP font can reveal the VIP strip.
        textStyleMenuHandler.fontPickedListener = {
            freshViewByFontPicked(it.isVip)
        }
        //以下tab切换为实现样式栏类型的核心代码，不可删除
        menuBarHandler = MenuBarHandler(
            drawMenuBarContainer.findViewById(R.id.drawMenuBarRadioGroup),
            menuContentGroup,
            object : LocationMenuHandler.AdjustLocationListener {
                // The host's Boolean result is returned to LocationMenuHandler unchanged.
                override fun adjustLocation(moveType: LocationMenuHandler.MoveType): Boolean {
                    return drawOperateViewListener.adjustItemLocation(moveType)
                }
            }, textStyleMenuHandler, { enumOrdinal ->
                drawOperateViewListener.onOperateItemSelected(enumOrdinal)
            }, { showAttrName, changedAttr ->
                drawOperateViewListener.goodsAttrSelectChanged(
                    showAttrName,
                    changedAttr
                )
            }
        )
        // Shares this view's input dialog handler with the menus, so text input opened from a menu
        // uses the same handler.
        menuBarHandler.inputDialogHandler = inputDialogHandler
        menuBarHandler.locationMenubarItemCheckStatusListener = object: MenuBarHandler.LocationMenuBarItemCheckStatusListener {
            override fun applyLocationMenuBarItemCheckStatus(isChecked: Boolean) {
                drawOperateViewListener.locationMenuBarItemStatusChanged(isChecked)
            }
        }

    }

    fun showOrUpdateMenuBar(itemView: BaseItemView, selectBarId: Int = -1) {
        var showItemView: BaseItemView? = itemView
        // For a mirror item that has a linked counterpart, the menu is opened for the counterpart
        // instead, so style edits apply to that view. selectBarId defaults to -1 and is passed
        // through as given.
        if(itemView.isMirrorItem() && itemView.mirrorItemView != null) {
            showItemView = itemView.mirrorItemView
        }
        if (showItemView != null) {
            menuBarHandler.showOrUpdateMenuBar(showItemView,selectBarId)
        }
        // The menu bar is shown and the sample grid hidden, keeping only one of the two visible.
        drawMenuBarContainer?.visibility = VISIBLE
        elementSamplePage?.visibility = GONE
    }

    fun showOrUpdateMultiSelectMenuBar(selectItemViewCount:Int) {
        // The location menu is built around a fresh TextItemView rather than any selected item;
        // the flag is true from three selections upward (2 gives false, 3 gives true).
        menuBarHandler.showOrUpdateLocationMenuBar(TextItemView.create(context),selectItemViewCount >= 3)
        drawMenuBarContainer?.visibility = VISIBLE
        elementSamplePage?.visibility = GONE
    }

    fun updateExcelContentIfNecessary(itemView: BaseItemView) {
        menuBarHandler.updateExcelContentIfNecessary(itemView)
    }

    fun hideMenuBar() {
        // Acts only while the menu bar is showing, so repeated calls do not notify the host again.
        // It restores the grid, hides the menu and VIP strip, and reports the location item as
        // unchecked.
        if (elementSamplePage.visibility != VISIBLE) {
            elementSamplePage?.visibility = VISIBLE
            drawMenuBarContainer?.visibility = GONE
            menuBarHandler.hideMenuBar()
            drawOperateViewListener.locationMenuBarItemStatusChanged(false)
            canvas_vip_layout?.gone()
        }
    }

    fun setInputDialogListener() {
        menuBarHandler.setInputDialogListener()
    }

    fun isLocationMenuBarItemChecked()= menuBarHandler.isLocationMenuBarItemChecked()

    fun updateToolbar(
        showItemIcons: Boolean,
        locked: Boolean,
        isMultiple: Boolean,
        canvasIsEmpty: Boolean,
        mirrorSelected: Boolean
    ) {
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while the menu bar is
        // shown.
        if(elementSamplePage.visibility == VISIBLE) {
            sampleArrow.visibility = VISIBLE
        } else {
            sampleArrow.visibility = INVISIBLE
        }

        // Resets every toolbar item, then reapplies the multiple and mirror states.
        // updateMultipleIcon also touches menuBarHandler, so this method needs
        // initMenuBarContainer to have run first.
        drawToolbar?.resetAllItems(showItemIcons,locked, isMultiple, canvasIsEmpty,mirrorSelected)
        updateMultipleIcon(isMultiple)
        updateMirrorIcon(mirrorSelected)
    }

    fun updateToolbarLockIcon(locked: Boolean) {
        drawToolbar?.updateLockItem(locked)
    }

    fun updateMultipleIcon(selectMore: Boolean) {
        drawToolbar?.updateMultipleItem(selectMore)
        // Besides the toolbar icon, the menu bar is told about the multi-select state so its
        // contents can follow.
        menuBarHandler.refreshMultiSelect(selectMore)
    }

    fun updateMirrorIcon(selected: Boolean) {
        drawToolbar?.updateMirrorItem(selected)
    }

    fun updateBatchEditRightStatus(isMultiSelect: Boolean, hasTextItem: Boolean = true) {
        // Reacts only to multi-select without any text item: it shows a toast and rechecks the
        // menu bar. Callers that omit hasTextItem get true, so the branch is skipped.
        if (!hasTextItem && isMultiSelect) {
            ToastUtils.showToast("app01419")
            menuBarHandler.reCheck()
        }
    }

    private fun initVipLayout() {
        // The label is chosen once at construction from the expiry state; updateByVip does not
        // change it. The tap handler requires an AppCompatActivity context.
        tv_vip_tips.text = if (VipHelper.isVipExpired()) "续费" else "成为VIP"
        tv_vip_tips.setOnNotDoubleClickListener {
            VipDialog.showVipPayDialog(context as AppCompatActivity)
        }
    }


    fun freshViewByFontPicked(isVipFont: Boolean) {
        // Decision table: a non-VIP font hides the strip; a VIP font with a VIP user does nothing;
        // an overseas non-VIP user gets only a toast, and only when no trial is available; any
        // other non-VIP user sees the strip appear and animate once, if it is not already visible.
        if (isVipFont) {
            if (!VipHelper.isCurrentUserVip()) {
                if (VipHelper.isOverSea()) {
                    if (!VipHelper.isTrialAvail()){
                        ToastUtils.showToast("app01394")
                    }
                } else if (canvas_vip_layout.visibility != View.VISIBLE) {
                    canvas_vip_layout.visible()
                    startVipLayoutAnimate()
                }
            }
        } else {
            canvas_vip_layout.gone()
        }
    }

    fun updateByVip() {
        // Hides the strip once VIP functions are usable but never shows it, then refreshes the
        // font list if the text-style handler has been set.
        if (VipHelper.canUseVipFunc()){
            canvas_vip_layout.gone()
        }
        textStyleMenuHandler?.updateFontList()
    }

    private fun showGoodsSort() {
        // Builds a temporary text item bound to the goods-name field, opens the menu bar on the
        // GOODS_ATTR tab for it, and then shows the goods attribute menu.
        val itemView = TextItemView.create(context);
        itemView.contentTitle = "bad fun"
        itemView.field_name = Text.GOODS_NAME.fledName
        showOrUpdateMenuBar(itemView, MenuBarItem.GOODS_ATTR.ordinal)
        menuBarHandler.showOrUpdateGoodsAttrMenuBar()
    }


    private fun startVipLayoutAnimate() {
        // Over 150 ms, the strip rises from 55 dp below its place while fading from 0.5 to full
        // alpha; at a density of 3, that start offset is 165 px. fillAfter keeps the final state
        // after the animation ends.
        val enterAnim = TranslateAnimation(
            0f,
            0f,
            SizeUtils.dp2px(55f).toFloat(),
            0f
        )
        val enterAlpha = AlphaAnimation(0.5f, 1f)
        val enterSet = AnimationSet(true)
        enterSet.addAnimation(enterAnim)
        enterSet.addAnimation(enterAlpha)
        enterSet.duration = 150
        enterSet.fillAfter = true
        canvas_vip_layout.startAnimation(enterSet)
    }

    fun destroy() {

    }


    // Contract the host implements; every action this panel produces reaches the host only through
    // these methods, and all of them must be implemented because none has a default body.
    interface OnDrawOperateViewListener {
        fun onToolbarClick(toolbarItem: ToolbarItem)
        fun onOperateItemSelected(enumOrdinal: Int)
        fun adjustItemLocation(moveType: LocationMenuHandler.MoveType): Boolean
        fun addItem(itemView: BaseItemView)
        fun importExcel()
        fun locationMenuBarItemStatusChanged(isChecked:Boolean)
        fun goodsAttrSelectChanged(showAttrName: Boolean, changedAttr: GoodsAttrMenuHandler.GoodsAttr?)
    }
}
