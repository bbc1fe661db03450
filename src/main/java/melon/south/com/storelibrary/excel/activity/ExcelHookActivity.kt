/*
 * Opens another messaging app or a file picker so the user can bring back a spreadsheet, then
 * checks that file, stores it in the companion's callData and finishes with RESULT_OK. init
 * chooses the route from the type extra. A file can come back through onActivityResult, through
 * the picker callbacks in openLocal, or as an ACTION_VIEW intent in onNewIntent. Every route ends
 * in one of the checkCanUpload overloads, which apply checkFileInfoLegal's name and size limits.
 * The Uri overload reads the bytes at once; the path overload waits for storage permission and
 * keeps only the File.
 */
package melon.south.com.storelibrary.excel.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.IntentRequest
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.util.logE
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.OtherAppUtil.AppType
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import java.io.File

class ExcelHookActivity : BaseActivity() {
	
	var type: Int? = TYPE_ERROR
	
	override fun getLayoutId(): Int {
		return R.layout.activity_excel_hook
	}
	
	override fun isShowTitleBar(): Boolean {
		return false
	}
	
	override fun init() {
		type = intent.getIntExtra("type", TYPE_ERROR)
		// TYPE_TWITTER has no route and falls into the empty branch, so the screen stays open with
		// only its close button.
		type.let {
			when (it) {
				TYPE_WX -> openWX()
				TYPE_QQ -> openQQ()
				TYPE_DINGDING -> openDingDing()
				TYPE_WHATSAPP -> openWhatsApp()
				TYPE_LINE -> openLine()
				TYPE_LOCAL -> openLocal()
				TYPE_ERROR -> finish()
				else -> {}
			}
		}
	}
	
	override fun initEvent() {
		findViewById<LanguageTextView>(R.id.bt_close).setOnClickListener { onBackPressed() }
	}
	
	/**
	 * Returning to this stopped activity, for example after the launched app, closes it through
	 * onBackPressed.
	 */
	override fun onRestart() {
		super.onRestart()
		LogUtils.e(this::class.java.simpleName, "onRestart()")
		onBackPressed()
	}
	
	private fun openQQ() {
		toThirdApp(AppType.QQ.getPackage(), AppType.QQ.getLaunch())
	}
	
	private fun openWX() {
		toThirdApp(AppType.WX.getPackage(), AppType.WX.getLaunch())
	}
	
	private fun openDingDing() {
		toThirdApp(AppType.DING.getPackage(), AppType.DING.getLaunch())
	}
	
	private fun openWhatsApp() {
		toThirdApp(AppType.WHATSAPP.getPackage(), AppType.WHATSAPP.getLaunch())
	}
	
	private fun openLine() {
		toThirdApp(AppType.LINE.getPackage(), AppType.LINE.getLaunch())
	}
	
	/**
	 * Starts the app's launcher activity by explicit component in a new task; if that component
	 * can't be started, the thrown exception is caught and a toast is shown.
	 */
	private fun toThirdApp(packageName: String, launchName: String) {
		try {
			var intent = Intent()
			intent.action = Intent.ACTION_MAIN
			intent.addCategory(Intent.CATEGORY_LAUNCHER)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			val cn = ComponentName(packageName, launchName)
			intent.component = cn
			LogUtils.e(this::class.java.simpleName, String)
			startActivityForResult(intent, 0)
		} catch (e: java.lang.Exception) {
			ToastUtils.showToast("app01198")
		}
	}
	
	private fun openLocal() {
		// From Android 11 the system picker is used, limited to mimeTypes; older versions use
		// ExcelImportFromLocalActivity, which returns a file path with result code 101 instead of
		// a Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			IntentRequest.newBuilder(this)
				.setAction(Intent.ACTION_GET_CONTENT)
				.addCategory(Intent.CATEGORY_OPENABLE)
				.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
				.setType("*/*")
				.startForResult { resultCode, data ->
					if (resultCode == Activity.RESULT_OK) {
						checkCanUpload(data?.data)
						setResult(RESULT_OK)
						finish()
					}
				}
		} else {
			val request = IntentRequest.newBuilder(this)
			request.setClass(request.mContext, ExcelImportFromLocalActivity::class.java)
			request.startForResult { resultCode, data ->
				// result code of a file picked in ExcelImportFromLocalActivity
				if (resultCode == 101) {
					val result = data?.getStringExtra("filePath") ?: ""
					checkCanUpload(result)
					setResult(RESULT_OK)
					finish()
				}
			}
		}
	}
	
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		LogUtils.e(this::class.java.simpleName, "onNewIntent()")
		intent?.let { checkIntent(it) }
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		LogUtils.e(this::class.java.simpleName, "onActivityResult()")
		// Accepts both result shapes, a Uri with RESULT_OK or a path extra with code 101; any
		// other code leaves the activity open.
		when (resultCode) {
			Activity.RESULT_OK -> {
				checkCanUpload(data?.data)
				setResult(RESULT_OK)
				finish()
			}
			101 -> {
				val result = data?.getStringExtra("filePath") ?: ""
				checkCanUpload(result)
				setResult(RESULT_OK)
				finish()
			}
		}
	}
	
	private fun checkIntent(intent: Intent) {
		LogUtils.e(this::class.java.simpleName, "checkIntent()")
		
		// Only types 0 to 5, the messaging-app routes, accept an incoming file; any other type, or
		// any action besides ACTION_VIEW, finishes with RESULT_OK and leaves callData unchanged.
		if (this.type == null || this.type !in TYPE_WX..TYPE_LINE) {
			logE(this::class.java.simpleName, "type = $type")
			setResult(RESULT_OK)
			finish()
			return
		}
		if (TextUtils.isEmpty(intent.action) || intent.action != Intent.ACTION_VIEW) {
			logE(this::class.java.simpleName, "intent action = ${intent.action}")
			setResult(RESULT_OK)
			finish()
			return
		}
		
		intent.data?.let {
			LogUtils.e("uri:$it")
			// file: URIs are handled by path and only when they lie outside this app's data
			// directories; other schemes go through the Uri overload.
			if (it.scheme.equals("file", true)) {
				it.path?.let { path ->
					if (!isInAppDataDir(path)) {
						checkCanUpload(path)
					}
				}
			} else {
				checkCanUpload(it)
			}
		}
		setResult(RESULT_OK)
		finish()
	}
	
	/**
	 * Compares canonical paths and requires a separator after the base, so with base /d/app the
	 * path /d/app/x matches but /d/app2/x does not. Any exception answers true, so the caller
	 * skips the file.
	 */
	private fun isInAppDataDir(path: String): Boolean {
		return try {
			val target = File(path).canonicalPath
			val dirs = mutableListOf(applicationInfo.dataDir)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				dirs.add(applicationInfo.deviceProtectedDataDir)
			}
			dirs.filterNotNull().any { dir ->
				val base = File(dir).canonicalPath
				target == base || target.startsWith(base + File.separator)
			}
		} catch (e: Exception) {
			true
		}
	}
	
	/**
	 * Returns quietly when no file info or no bytes can be read; on success the whole file is held
	 * in memory as fileData.
	 */
	private fun checkCanUpload(uri: Uri?) {
		uri ?: return
		val fileInfo = FileUtils.getFileInfoFromUri(this, uri) ?: return
		if (!checkFileInfoLegal(fileInfo.name, fileInfo.length())) {
			return
		}
		val data = FileUtils.getBytesFromFile(SuperUtils.superContext, uri) ?: return
		callData = ToUploadBean.create(data, fileInfo.name, fileInfo.length())
	}
	
	private fun checkCanUpload(path: String?) {
		// The file is checked and stored only from onPermissionGranted; on denial a toast is shown
		// and callData stays unchanged.
		PermissionDialogUtils.showSDPermissionDialog(
			this,
			16,
			object : XPermissionUtils.OnPermissionListener {
				override fun onPermissionGranted() {
					val safePath = path ?: return
					val tmpFile = File(safePath)
					if (!tmpFile.exists()) {
						ToastUtils.showToast("app01198")
						return
					}
					if (!checkFileInfoLegal(tmpFile.name, tmpFile.length())) {
						return
					}
					callData = ToUploadBean.create(tmpFile)
				}
				
				override fun onPermissionDenied(
					deniedPermissions: Array<String>,
					alwaysDenied: Boolean
				) {
					ToastUtils.showToast("app01370")
				}
			}
		)
	}
	
	/**
	 * Accepts names of 1 to 100 non-blank characters and sizes up to 300 * 1024 = 307200 bytes, so
	 * a 307201-byte file fails. Each failure posts its toast 100 ms later through the close
	 * button's view.
	 */
	fun checkFileInfoLegal(fileName: String?, length: Long): Boolean {
		if (fileName.isNullOrBlank()) {
			findViewById<LanguageTextView>(R.id.bt_close).postDelayed({
				ToastUtils.showToast("app01210")
			}, 100)
			return false
		}
		if (fileName.length > 100) {
			findViewById<LanguageTextView>(R.id.bt_close).postDelayed({
				ToastUtils.showToast("app01210")
			}, 100)
			return false
		}
		if (length > 300 * 1024) {
			findViewById<LanguageTextView>(R.id.bt_close).postDelayed({
				ToastUtils.showToast("app01242")
			}, 100)
			return false
		}
		return true
	}
	
	companion object {
		const val TYPE_WX = 0
		const val TYPE_QQ = 1
		const val TYPE_DINGDING = 2
		const val TYPE_WHATSAPP = 3
		const val TYPE_TWITTER = 4
		const val TYPE_LINE = 5
		const val TYPE_LOCAL = 6
		const val TYPE_ERROR = -1
		
		/**
		 * Lives in the companion, so it outlives this activity after finish; each accepted file
		 * replaces it, and a rejected file leaves the previous value.
		 */
		var callData: ToUploadBean? = null
		
		var mimeTypes = arrayOf(
			"application/vnd.ms-excel", "application/x-excel",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
		)
	}
	
	/**
	 * A Uri result carries bytes, name and length with fromLocal false; a path result carries only
	 * the File with fromLocal true.
	 */
	class ToUploadBean(
		var fromLocal: Boolean = false,
		var file: File? = null,
		var fileName: String? = "",
		var length: Long = 0,
		var fileData: ByteArray? = null
	) {
		companion object {
			
			fun create(fileData: ByteArray?, fileName: String?, length: Long): ToUploadBean {
				val instance = ToUploadBean()
				instance.fileData = fileData
				instance.fileName = fileName
				instance.length = length
				return instance
			}
			
			fun create(file: File): ToUploadBean {
				val instance = ToUploadBean()
				instance.file = file
				instance.fromLocal = true
				return instance
			}
			
		}
	}
}
