/*
 * Runs a feedback screen: the user writes a comment, attaches up to three pictures and submits
 * both to the server. Text edits are capped by a weighted length in which Chinese characters count
 * twice. Pictures come from a gallery picker launched with request code 188 and come back through
 * onActivityResult into a grid adapter that keeps an "add" placeholder at the end. On submit, a
 * main-thread coroutine uploads the pictures first, then reportComment posts the text, the image
 * list, the user's contact and printer details, and closes the screen on success.
 */
package melon.south.com.mainlibrary.settings.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.view.operate.GlideEngine
import com.melbebex.www.jcprintersdk.JCAPI
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.addAfterTextChangedx
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.templatecoordinator.core.UploadImageUtils
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SystemUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.settings.adapter.ImageAdapter
import melon.south.com.mainlibrary.settings.adapter.ImageBean
import unnamed.WifiConnectionProxyManager
import java.util.regex.Pattern

class CommentActivity : BaseActivity() {
    companion object{
        /**
         * Starts the screen with a plain intent and no extras, so it needs no arguments from
         * callers.
         */
        fun startCommentActivity(context: Context){
            context.startActivity(Intent(context,CommentActivity::class.java))
        }
        private const val TAG="CommentActivity"
        /**
         * Matches one character in the CJK Unified Ideographs block from U+4E00 to U+9FA5;
         * getChineseCount uses it to weight those characters.
         */
        const val CHINESE_REG_EX = "[\\u4e00-\\u9fa5]"
    }
    override fun getLayoutId(): Int=R.layout.activity_service
    /**
     * Holds the last text that passed the length check, so an edit that goes over the limit can be
     * rolled back to it.
     */
    var comment=""
    override fun init() {
        mSuperTitleBar?.setText("app00205")
    }

    private val imgAdapter= ImageAdapter(mutableListOf())
    private val reportScope = MainScope()
    /**
     * A single placeholder instance is kept so the code can test by identity whether it is still
     * in the adapter and re-add that same object.
     */
    private val addImageBean=ImageBean()
    override fun initEvent() {
        val edEdit = findViewById<LanguageEditText>(R.id.let_service)
        edEdit.addAfterTextChangedx { textView ->
            val text=textView.text.toString()
            // The trimmed text is measured, but the untrimmed text is what gets stored. For
            // example, "ab中文" weighs 4 + 2 = 6.
            if (getStringByteCount(text.trim().toString()) > 200) {
                // Putting the previous text back fires this watcher again; that pass is within the
                // limit and only stores the same value.
                findViewById<LanguageEditText>(R.id.let_service).setText(comment)
                ToastUtils.showToast("app01143")
            }else{
                comment=text
            }
        }
        findViewById<LanguageTextView>(R.id.lbtn_submit).setOnClickListener {
            val msg=findViewById<LanguageEditText>(R.id.let_service).text.toString().trim()
            // The message is trimmed before this check, so input made only of whitespace is
            // rejected as empty.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast("app01177")
                return@setOnClickListener
            }

            report(msg)
        }
        findViewById<LanguageTextView>(R.id.tv_contact).text= LanguageUtil.findLanguageString("app01529", LanguageUtil.findLanguageString("app01528"))
        findViewById<LanguageTextView>(R.id.tv_contact).setOnNotDoubleClickListener {
            // With simplified Chinese the contact action dials a phone number; otherwise it opens
            // a mail app chooser with a mailto address.
            if (TextHookUtil.getInstance().isSimpleChinese){
                requestPermission(Manifest.permission.CALL_PHONE){
                    // The grant is checked again inside the callback, so the dial intent is
                    // started only while CALL_PHONE is actually held.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(IntentUtils.getCallIntent("4000000000"))
                    }
                }
            }else{
                val data = Uri.parse("mailto:service@support.example")
                val intent = Intent(Intent.ACTION_SENDTO, data)
                startActivity(Intent.createChooser(intent, "请选择邮箱类应用"))

            }
        }
        // type 1: pick pictures, type 2: remove the picture at position
        imgAdapter.setListener { type, position ->
            when(type){
                2->{
                    imgAdapter.remove(position)
                    // After any removal the placeholder is added back if a full grid had dropped
                    // it, so the user can pick again.
                    if (imgAdapter.data.contains(addImageBean).not())
                        imgAdapter.addData(addImageBean)
                }
                1->{
                    choosePicture()
                }
            }
        }
        // The grid starts with only the placeholder, which sits after every picked picture because
        // new pictures go in at index 0.
        imgAdapter.addData(addImageBean)
        findViewById<RecyclerView>(R.id.img_rv).layoutManager=GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.img_rv).adapter=imgAdapter
    }




    private fun choosePicture() {
        PermissionDialogUtils.showGalleryPermissionDialog(
            this,
            16,
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    // The selection limit is 4 minus the item count, and that count includes the
                    // placeholder. With only the placeholder, 3 may be picked; with two pictures
                    // plus the placeholder, 1 may be picked.
                    PictureSelector.create(this@CommentActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(4-imgAdapter.itemCount)
                        .hideBottomControls(false)
                        .scaleEnabled(true)
                        .isDragFrame(true)
                        .isCompress(false)
                        .minimumCompressSize(100)
                        .forResult(188)
                }

                override fun onPermissionDenied(
                    deniedPermissions: Array<out String>,
                    alwaysDenied: Boolean
                ) {
                    ToastUtils.showToast("app01298")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored, and request codes other than the picker's 188
        // fall through with no action.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    handleChoosePictureResult(data)
                }
                else -> {
                }
            }
        }

    }
    private fun handleChoosePictureResult(data: Intent) {
        val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
        if (selectList.isNotEmpty()) {
            val beans = selectList.map {
                ImageBean(1, it.realPath)
            }
            // New pictures go in ahead of the existing ones, so the placeholder stays last.
            imgAdapter.addData(0, beans)
            // Removing index 3 drops the trailing placeholder once three pictures are shown. For
            // example, two pictures plus the placeholder plus one new pick gives 4 items, and the
            // placeholder is removed, leaving 3 pictures.
            if (imgAdapter.itemCount > 3)
                imgAdapter.remove(3)
        }
    }

    private fun reportComment(imgs: List<String>, result: String) {
        // The device field uses the Bluetooth device name when Bluetooth is connected, and
        // otherwise the Wi-Fi device series guide name, which may be null.
        val deviceCode=if (JCConnectionManager.getInstance().isBluetoothConnected)JCConnectionManager.getInstance().connectionDeviceName else WifiConnectionProxyManager.deviceSeries?.guide_name
        val deviceModel = SystemUtil.getSystemModel()
        val systemVersion = SystemUtil.getSystemVersion()
        // A missing printer version becomes "-1", so a value is still sent for it.
        val hardWareVersion = JCAPI.getInstance(null).printerHardWareVersion ?: "-1"
        val softWareVersion = JCAPI.getInstance(null).printerSoftWareVersion ?: "-1"


        val postRequest = DokitOkGo.post<String>(JCApi.REPORT_COMMENT)
            .params("content", result)


        // Only one contact is sent: the phone number if it is set, otherwise the email.
        if (LoginDataEnum.phone.isNotEmpty()) {
            postRequest.params("phone",LoginDataEnum.phone)
        } else if (LoginDataEnum.email.isNotEmpty()) {
            postRequest.params("email",LoginDataEnum.email)
        }
        if (deviceCode.isNullOrEmpty().not()) {
            postRequest.params("bluetoothCode", deviceCode)
        }
        if (hardWareVersion.isNotEmpty()) {
            postRequest.params("hardwareVersion", hardWareVersion)
        }
        if (softWareVersion.isNotEmpty()) {
            postRequest.params("firmwareVersion", softWareVersion)
        }
        // Uploaded image references are sent as one comma-separated string; the parameter is left
        // out when there are none.
        if (imgs.isNullOrEmpty().not()) {
            postRequest.params("images", imgs.joinToString(","))
        }

        postRequest.execute(object : JsonCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                // Both outcomes close the loading dialog opened in report; only success closes the
                // screen.
                dismissLoading()
                ToastUtils.showToast("app00540")

                finish()
            }

            override fun onError(response: Response<String>) {
                dismissLoading()
                ToastUtils.showToast(response.errorMessage())
            }
        })
    }
    private fun report(msg: String) {
        showLoading()
        // MainScope runs on the main thread, so the adapter is read there. The upload runs in this
        // coroutine before reportComment builds the request.
        reportScope.launch{
            // Only entries with a non-blank url are uploaded, so an entry without a path is
            // skipped.
            val uploadImage = imgAdapter.data.filter { it.url.isNullOrBlank().not() }.map { it.url?:"" }
            val uploadImages = UploadImageUtils.uploadImages(uploadImage)
            LogUtils.e("uploadImage: $uploadImages")
            reportComment(uploadImages, msg)
        }

    }

    override fun onDestroy() {
        // Cancelling the scope stops an upload that is still running when the screen is destroyed.
        reportScope.cancel()
        super.onDestroy()
    }

    /**
     * 获取字符串长度，中文字符按两个计
     */
    private fun getStringByteCount(str: String): Int {
        // The total is the string length plus one extra for each Chinese character, so each such
        // character counts as two.
        return str.length + getChineseCount(str)
    }

    private fun getChineseCount(str: String): Int {
        var count = 0
        val p = Pattern.compile(CHINESE_REG_EX)
        val m = p.matcher(str)
        while (m.find()) {
            // The pattern has no capture groups, so groupCount() is 0 and this loop adds exactly
            // one per match.
            for (i in 0..m.groupCount()) {
                count += 1
            }
        }
        return count
    }
}
