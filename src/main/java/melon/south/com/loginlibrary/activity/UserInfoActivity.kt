/*
 * Shows a user's avatar and nickname, and lets the avatar be replaced with a photo from the camera
 * or the gallery. init fetches the user through LoginUtils.getUserInfo and fills the views.
 * Tapping the avatar opens a sheet, and each choice passes through permission checks before
 * PictureSelector opens in single-image crop mode. The picked image returns through
 * onActivityResult, which stores its path in imageUrl and its bitmap in picBitmap. The confirm
 * button calls updateUser, which acts only when hasChanged sees a new nickname or a picked bitmap.
 */
package melon.south.com.loginlibrary.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SDCardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.DialogFactory
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showCircleImage
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.util.GlideEngine
import melon.south.com.loginlibrary.util.ImageChooseUtils
import melon.south.com.loginlibrary.util.LoginUtils
import java.io.File

class UserInfoActivity : BaseActivity() {
    /**选择的头像图片*/
    private var picBitmap: Bitmap? = null
    /**
     * Local path of the last picked image, empty until a pick; avatarPreview does nothing while it
     * is blank.
     */
    private var imageUrl = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun getTitleBarText(): String {
        return "个人信息"
    }

    override fun init() {
        getUserAccount()
    }

    override fun initEvent() {
        super.initEvent()
        // Guarded against double taps; iv_photo forwards its click here through performClick, so
        // both views open the same sheet.
        iv_avatar.setOnNotDoubleClickListener {
            showPictureDialog()
        }
        iv_photo.setOnNotDoubleClickListener {
            iv_avatar.performClick()
        }
        btn_confirm.setOnNotDoubleClickListener {
            updateUser()
        }

    }

    private fun getUserAccount() {
        // The loading indicator is dismissed inside the callback, after freshUser has filled the
        // views.
        showLoading()
        LoginUtils.getUserInfo {
            freshUser(it)
            dismissLoading()
        }
    }

    private fun freshUser(userModule: UserModule) {
        // Falls back to the ic_user drawable as the placeholder for the profile_url image.
        iv_avatar.showCircleImage(userModule.profile_url, phResId = R.drawable.ic_user)
        et_nickname.setText(userModule.nickname)
    }

    private fun updateUser() {
        // Returns before showing loading when neither the nickname nor the avatar differs from the
        // stored user.
        if (!hasChanged()) {
            return
        }
        MainScope().launch {
            showLoading()
            if (picBitmap != null) {
                // The timestamp gives each upload a distinct file name in the external cache
                // directory, for example avatar_123.jpg.
                val avatarFile = File(externalCacheDir, "avatar_${System.currentTimeMillis()}.jpg")
                // The service is nullable; when it is null, the safe call skips the upload and
                // remoteUrl is null.
                val remoteUrl =
                    IxlebexServiceFactory.uploadImageService?.uploadImage(picBitmap!!, avatarFile.absolutePath)
            }
        }

    }

    private fun hasChanged(): Boolean {
        val userModule = LoginDataEnum.userModule
        // If LoginDataEnum.userModule is null, the left side is null and never equals the text, so
        // this returns true. Example: stored "Tom", field "Tom", no picture gives false; field
        // "Tommy" gives true.
        if (userModule?.nickname != et_nickname.text.toString() || picBitmap != null) {
            return true
        }
        return false
    }

    private fun showPictureDialog() {
        // Builds a two-item sheet. Position 0 opens the camera and position 1 opens the gallery;
        // any other position does nothing.
        SheetDialog.Builder(this).setContent("app00113", "app00114")
            .setTextColor(
                ColorUtils.getColor(R.color.c333333),
                ColorUtils.getColor(R.color.c333333)
            )
            .setBottomName("app00030").setOnItemClickLister { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, holder: DialogFactory.Holder ->
                when (position) {
                    0 -> {
                        // 拍摄
                        holder.dismiss()
                        // The sheet is dismissed first, and the camera opens only after the
                        // permission checks succeed.
                        checkTakePicPermission {
                            takePicFromCamera()
                        }
                    }
                    1 -> {
                        // 从手机上选择
                        holder.dismiss()
                        checkGalleryPermission {
                            selectPicFromLocal() // 从相册选择
                        }
                    }

                }
            }.create().show()
    }

    private fun avatarPreview() {
        if (imageUrl.isBlank()) {
            return
        }
        val intent = Intent(this@UserInfoActivity, ImagePreviewActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        // Animates iv_avatar into ImagePreviewActivity as a shared element under the transition
        // name "share".
        val options = ActivityOptions.makeSceneTransitionAnimation(this, iv_avatar, "share")
        startActivity(intent, options.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, null intents and request codes other than 188 are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    // 处理选择图片结果
                    handleChoosePictureResult(data)
                }
            }
        }
    }

    /**处理选择结果*/
    private fun handleChoosePictureResult(data: Intent) {
        // Both pickers allow one image, so only the first entry is used; an empty list leaves the
        // earlier state unchanged.
        val selectList = PictureSelector.obtainMultipleResult(data)
        val firstPic = selectList.firstOrNull()
        if (selectList.isNotEmpty() && firstPic != null) {
            // Both pickers set isCompress(false), so in that case this takes cutPath, the cropped
            // file.
            imageUrl = if (firstPic.isCompressed) firstPic.compressPath else firstPic.cutPath
            val bitmap = ImageChooseUtils.getImageFromChoose(firstPic, false)
            // Assigned even when decoding returns null. A null bitmap clears an earlier pick, so
            // hasChanged no longer counts the picture, and the avatar view keeps its old image.
            picBitmap = bitmap
            if (bitmap != null) {
                iv_avatar.showCircleImage(bitmap = bitmap)
            }
        }
    }


    /**
     * 检查相机权限
     */
    private fun checkTakePicPermission(listener: () -> Unit) {
        // Without external storage, only a toast is shown and no permission dialog opens.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        // Camera permission is requested first. Storage permission is requested only after camera
        // is granted, and listener runs only when both are granted; each denial shows its own
        // toast.
        PermissionDialogUtils.showCameraPermissionDialog(this, 16,
            object :
                XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    PermissionDialogUtils.showSDPermissionDialog(this@UserInfoActivity, 16, object :
                        XPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            listener()
                        }

                        override fun onPermissionDenied(
                            deniedPermissions: Array<String?>?,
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

    /**拍摄照片*/
    internal fun takePicFromCamera() {
        // Opens the camera for one image with free-style cropping, rotation and scaling enabled
        // and compression off. The result arrives in onActivityResult.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)
            .showCropGrid(true)
            .hideBottomControls(false)
            .freeStyleCropEnabled(true)
            .showCropFrame(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .isDragFrame(true)
            .isCompress(false)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**检查相册权限*/
    private fun checkGalleryPermission(listener: () -> Unit) {
        // Same storage precondition as the camera path.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastInstance.INSTANCE.showToast("app01195")
            return
        }
        PermissionDialogUtils.showGalleryPermissionDialog(this, 16, object :
            XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                listener()
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01298")
            }
        })
    }

    /**从本地选择图片*/
    internal fun selectPicFromLocal() {
        // Storage permission is requested again here, after checkGalleryPermission has granted
        // gallery access. The gallery opens only if it is granted.
        PermissionDialogUtils.showSDPermissionDialog(this, 16, object :
            XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                // Uses the same crop and no-compression settings as takePicFromCamera, so
                // handleChoosePictureResult handles both sources alike.
                PictureSelector.create(this@UserInfoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)
                    .showCropGrid(true)
                    .hideBottomControls(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .isCompress(false)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            // A storage denial shows the same toast as the storage denial in
            // checkTakePicPermission.
            override fun onPermissionDenied(deniedPermissions: Array<String?>?, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01370")
            }
        })


    }


}
