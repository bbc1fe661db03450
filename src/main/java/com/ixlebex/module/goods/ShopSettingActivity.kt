/*
 * Shop settings screen: it shows SettingScreen in Compose, bound to settingViewModule.userStore,
 * and sends each row's action id to one of three flows: a text-input dialog, a goods-type dialog,
 * or an image pick-and-crop flow. Text edits and uploaded image URLs are saved the same way: the
 * current userStore value is copied with one field changed and passed to settingViewModule.update.
 * The image flow runs in a fixed order. showPictureDialog sets isLogoChoose and the crop ratio, a
 * permission check runs, and PictureSelector opens with request code 188. onActivityResult then
 * uploads the first result and picks logoUrl or photo from isLogoChoose.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SDCardUtils
import com.melbebex.print.draw.util.PrintLibraryUtils
import com.melbebex.print.draw.view.operate.GlideEngine
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.language.PictureLanguageUtils
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.module.goods.base.BaseComposeActivity
import com.ixlebex.module.goods.service.GoodsService
import com.ixlebex.module.goods.setting.SettingScreen
import com.ixlebex.module.goods.setting.SettingViewModule
import com.ixlebex.module.goods.setting.ShopUpdateAction
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import com.ixlebex.module.goods.ui.theme.ThemeBgColor
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 商铺设置页面
 */
class ShopSettingActivity:BaseComposeActivity() {

    /** 修改的是否是logo */
    var isLogoChoose = false

    /**
     * Created lazily by viewModels() and tied to this activity; its userStore is both rendered by
     * the screen and used as the base copy for every edit below.
     */
    internal val settingViewModule:SettingViewModule by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars; ProvideWindowInsets below makes those insets
        // available to the composables.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            ProvideWindowInsets {
                CloudPrintTheme {
                    rememberSystemUiController().setStatusBarColor(Color.White,darkIcons = true)
                    Surface(
                        color = ThemeBgColor
                    ) {
                        // The screen may pass a null name or default value; both become empty
                        // strings before reaching update.
                        SettingScreen(settingViewModule.userStore,{ onBackPressed() }
                        ){ id,name,defaultValue ->
                           update(id,name ?: "",defaultValue ?: "")
                        }
                    }
                }
            }
        }
        // Initial data: if GoodsHelper returns a store it is pushed into the view model with the
        // flag true; if it returns null, the screen keeps the view model's starting userStore.
        GoodsHelper.getUserStore()?.let {
            settingViewModule.update(this, it, true)
        }
    }

    /**
     * Matches actionId against ShopUpdateAction ordinals, so reordering that enum changes which
     * branch runs; an id matching no branch does nothing. Example: ACTION_LOGO leads to
     * showPictureDialog(true), which gives a 1:1 crop and later saves to logoUrl.
     */
    internal fun update(actionId:Int,name:String,defaultValue:String){
       if(actionId==ShopUpdateAction.ACTION_IMAGE.ordinal){
           showPictureDialog(false)
       }else if(actionId==ShopUpdateAction.ACTION_LOGO.ordinal){
           //选择图片
           showPictureDialog(true)
       }else if(actionId==ShopUpdateAction.ACTION_GOODS.ordinal){
           // The loading indicator is cleared inside the callback, so it stays up until the type
           // list arrives and is then handed to the dialog.
           showLoading()
           GoodsService.getUserGoodsTypeList {
               dismissLoading()
               GoodsDialog.showAddGoodsTypeDialog(this,it)
           }
       }else if(actionId==ShopUpdateAction.ACTION_NAME.ordinal){
           // The store is copied inside the confirm callback, so it uses the value current at
           // confirm time, not when the dialog opened; wechat and cellphone below follow the same
           // pattern.
           showInputDialog(name,defaultValue){
               settingViewModule.update(this,
                   settingViewModule.userStore.value.copy(name = it)
               )
           }
       }else if(actionId==ShopUpdateAction.ACTION_WECHAT.ordinal){
           showInputDialog(name,defaultValue){
               settingViewModule.update(this,
                   settingViewModule.userStore.value.copy(wechat = it)
               )
           }
       }else if(actionId==ShopUpdateAction.ACTION_PHONE.ordinal){
           showInputDialog(name,defaultValue){
               settingViewModule.update(this,
                   settingViewModule.userStore.value.copy(cellphone = it)
               )
           }
       }

    }


    private fun showInputDialog(title:String,defaultValue:String,completeAction: (String) -> Unit){
        // The title is prefixed with "修改"; completeAction runs only on the positive button, with
        // the text as entered, and cancelling discards it.
        CustomDialog.showEditTextDialog(this,"修改${title}",defaultValue){ isPositive, content ->
            if(isPositive){
                completeAction(content)
            }
        }
    }

    /** 展示选择图片的弹框  isSqure 是否是正方形; true正方形 false 长方形*/
    private fun showPictureDialog(isSqure:Boolean){
        val cropOption = UCrop.Options()
        if(isSqure){
            // Set now and read only in handleChoosePictureResult, so it must be set before the
            // picker opens; a later call overwrites it.
            isLogoChoose = true
            //1比1
            cropOption.withAspectRatio(1f, 1f)
        }else{
            isLogoChoose = false
            // Shop image (non-logo) is cropped to 16:9.
            cropOption.withAspectRatio(16f, 9f)
        }
        SheetDialog.Builder(this)
            .setContent("app00113", "app00114")
            .setTextColor(ColorUtils.getColor(R.color.c333333),ColorUtils.getColor(R.color.c333333))
            .setBottomName("app00030")
            .setOnItemClickLister { adapter, view, position, holder ->
                when (position) {
                    // Position 0 is camera, 1 is gallery; any other position, such as the bottom
                    // button, is ignored. The sheet closes before the permission prompts.
                    0 -> {
                        holder.dismiss()
                        //检查相机和SD卡权限
                        checkTakePicPermission {
                            takePicFromCamera(cropOption)
                        }
                    }
                    1 -> {
                        holder.dismiss()
                        //检查相册
                        checkGalleryPermission {
                            selectPicFromLocal(cropOption)
                        }
                    }
                }
            }
            .create()
            .show()
    }

    private fun checkTakePicPermission(listener: () -> Unit) {
        // Without storage available a toast is shown and the listener is never called, so no
        // picker opens.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        // Camera permission is requested first and storage permission only after it is granted;
        // the listener runs only when both are granted, and each denial shows its own toast.
        PermissionDialogUtils.showCameraPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                //打开SD卡
                PermissionDialogUtils.showSDPermissionDialog(
                    this@ShopSettingActivity,
                    16,
                    object : XPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            listener()
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<String>?, alwaysDenied: Boolean) {
                            ToastUtils.showToast("app01370")
                        }
                    })
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01309")
            }
        })
    }


    internal fun takePicFromCamera(cropOption: UCrop.Options){
        //配置全局属性，指定成中文
        PictureSelectionConfig.getInstance().language = 1
        PictureLanguageUtils.setAppLanguage(this, 1)

        // Camera capture of one image, cropped with cropOption's ratio, uncompressed; the result
        // comes back to onActivityResult under request code 188.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .selectionMode(1)
            .isEnableCrop(true)
            .basicUCropConfig(cropOption)
            .showCropGrid(true)
            .hideBottomControls(false)
            .freeStyleCropEnabled(true)
            .showCropFrame(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isDragFrame(true)
            .isCompress(false)
            .minimumCompressSize(100)
            .forResult(188)

    }

    private fun checkGalleryPermission(listener: () -> Unit) {
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        // Only the gallery permission is checked here; selectPicFromLocal then requests storage
        // permission before opening the gallery.
        PermissionDialogUtils.showGalleryPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                listener()
            }
            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01298")
            }
        })
    }

    internal fun selectPicFromLocal(cropOption: UCrop.Options){
        PermissionDialogUtils.showSDPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                //配置全局属性，指定成中文
                PictureSelectionConfig.getInstance().language = 1
                PictureLanguageUtils.setAppLanguage(this@ShopSettingActivity, 1)
                // Same selector settings as the camera path except gallery mode and WeChat style;
                // the result also returns under 188.
                PictureSelector.create(this@ShopSettingActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .isWeChatStyle(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .selectionMode(1)
                    .isEnableCrop(true)
                    .showCropGrid(true)
                    .basicUCropConfig(cropOption)
                    .hideBottomControls(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .isCompress(false)
                    .minimumCompressSize(100)
                    .forResult(188)
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>?, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01370")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or a missing Intent are ignored; code 188 is shared by camera and
        // gallery, so both end in the same handler.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 188) {
                handleChoosePictureResult(data)
            }
        }
    }


    private fun handleChoosePictureResult(data: Intent) {
        // Only the first selected item is used, matching maxSelectNum(1); an empty list does
        // nothing.
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (selectList.isNotEmpty()) {
            //拿到裁剪图片的结果
            val chooseImage = PrintLibraryUtils.getImageFromChoose(selectList[0], false)
            chooseImage?.let {
                // Runs on the main dispatcher, so the loading calls and the store update happen on
                // the UI thread.
                MainScope().launch {
                    showLoading()
                    //上传图片
                    val url = IxlebexServiceFactory.getUploadImageService()?.uploadImage(it,cacheDir.absolutePath+"/user_store_preview.png")
                    // Loading is dismissed whether or not a URL came back; a null URL, or a
                    // missing upload service, leaves the store unchanged.
                    dismissLoading()
                    url?.let {
                        settingViewModule.update(
                            this@ShopSettingActivity, if(isLogoChoose){
                                settingViewModule.userStore.value.copy(logoUrl=it)
                            }else{
                                settingViewModule.userStore.value.copy(photo=it)
                            })
                    }
                }
            }
        }
    }
}
