/*
 * Lets the user look up goods by typed or scanned text and shows the matches in a SmartTable
 * styled like the preview screen. init styles the table and ties the clear icon to the input's
 * contents. initEvent wires up the back action, barcode scan, the keyboard search action and the
 * search button. Every search path ends in getGoodsList, which reads the trimmed input when it is
 * called. A successful response switches between showing the table and showing the no-data layout.
 */
package melon.south.com.storelibrary.goods

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.cloudprint.scan.IxlebexConstant
import com.ixlebex.utiliylibray.util.closeKeyboard
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlinx.android.synthetic.main.activity_goods_search.*
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.smarttab.core.SmartTable
import melon.south.com.baselibrary.view.smarttab.data.CellInfo
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseBackgroundFormat
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseCellBackgroundFormat
import melon.south.com.baselibrary.view.smarttab.data.style.FontStyle
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import unnamed.JCGoodsManager

class GoodsSearchActivity : BaseNoTitleBarActivity() {
    /**
     * Same view as the synthetic st_goods toggled in getGoodsList, bound here by findViewById in
     * init.
     */
    lateinit var table: SmartTable<GoodsBean>
    override fun getLayoutId(): Int {
        return R.layout.activity_goods_search
    }

    override fun init() {
        this.table = findViewById(R.id.st_goods)
        this.table!!.setZoom(true)
        this.table!!.getConfig().setShowTableTitle(false)
        this.table!!.getConfig().setCountBackground(BaseBackgroundFormat(Color.parseColor("#999999")))
        this.table!!.getConfig().setHorizontalPadding(AppUtils.dip2px(5))
        this.table!!.getConfig().setColumnTitleVerticalPadding(AppUtils.dip2px(10))
        this.table!!.getConfig().setColumnTitleHorizontalPadding(AppUtils.dip2px(5))
        this.table!!.getConfig().setVerticalPadding(AppUtils.dip2px(5))
        // Same striping as the preview screen: even row indices get the press color, and other
        // rows get 0, which is transparent.
        this.table!!.getConfig().setContentCellBackgroundFormat(object : BaseCellBackgroundFormat<CellInfo<*>>() {
            override fun getBackGroundColor(t: CellInfo<*>?): Int {
                if (t != null && t.row % 2 == 0) {//偶数行
                    return ContextCompat.getColor(this@GoodsSearchActivity, R.color.bgColor_alert_button_press)
                } else {
                    return 0
                }
            }
        })
        this.table!!.getConfig().setContentStyle(FontStyle().setTextSize(AppUtils.dip2px(15)))
        this.table!!.getConfig().setShowXSequence(false)
        this.table!!.getConfig().setFixedYSequence(true)
        et_search?.setHint(LanguageUtil.checkLanguage(et_search?.hint.toString()))
        // Keeps the clear icon in step with the field: hidden while the text is empty, shown once
        // anything is typed.
        et_search?.addAfterTextChanged {
            if (TextUtils.isEmpty(et_search?.text)) {
                ivClear?.visibility = View.GONE
            } else {
                ivClear?.visibility = View.VISIBLE
            }
        }
        // Sets the starting state, since the watcher above only runs after the text changes.
        ivClear?.setVisibility(View.GONE)
        ivClear?.setOnClickListener(View.OnClickListener { et_search.clear() })


    }

    override fun initEvent() {
        // 返回
        hsv_header?.setLeftClickListener {
            finish()
        }
        //扫描条形码
        ltv_scan?.setOnClickListener(View.OnClickListener {
            // Dismisses the keyboard before the permission dialog appears; the scanner only opens
            // from onPermissionGranted.
            closeKeyboard(ltv_scan)
            PermissionDialogUtils.showCameraPermissionDialog(
                this,
                16,
                object : XPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        // Opens the scan screen through the message bus for a result, setting the
                        // scan_create flag and passing the content and title keys as given.
                        LeMessageManager.getInstance().dispatchMessage(
                            LeMessage(
                                1,
                                SearchScanActivityConfig(this@GoodsSearchActivity).apply {
                                    setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                                    intent.putExtra("scan_create", true)
                                    intent.putExtra(IxlebexConstant.TAG_CONTENT, "app01100")
                                    intent.putExtra(IxlebexConstant.TAG_TITLE, "app01097")
                                    // On RESULT_OK with data that holds a code extra, the code is
                                    // written into et_search before the search runs, because
                                    // getGoodsList reads the field's text. A cancel, missing data
                                    // or missing code leaves both the field and the table
                                    // unchanged.
                                    setRequestCode(
                                        222
                                    ) { resultCode, data ->
                                        if (resultCode == Activity.RESULT_OK && data != null) {
                                            data.getStringExtra("code")?.let {
                                                et_search?.setText(it)
                                                getGoodsList()
                                            }
                                        }
                                    }
                                }
                            )
                        )
                    }

                    override fun onPermissionDenied(
                        deniedPermissions: Array<out String>,
                        alwaysDenied: Boolean
                    ) {
                        // Any denial, including a permanent one, only shows this toast and starts
                        // no scan.
                        ToastUtils.showToast("app01309")
                    }

                })
        })
        //软键盘 搜索
        et_search?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key is always consumed by returning true, even when the field is
                // empty, in which case no request is sent. Any other action returns false.
                if (et_search.text!!.isNotEmpty()) {
                    closeKeyboard(et_search)
                    getGoodsList()
                }
                return@OnEditorActionListener true
            }
            false
        })
        /*搜索*/
        ltvSearch?.setOnClickListener(View.OnClickListener {
            // Same rule as the keyboard action: empty input sends no request. Input made only of
            // spaces passes this check, but getGoodsList trims it to nothing.
            if (et_search?.text!!.isNotEmpty()) {
                closeKeyboard(ltvSearch)
                getGoodsList()
            }
        })

    }

    /**
     * 获取商品列表
     */
    fun getGoodsList() {
        // Trims the current input, so "  6901234 " becomes "6901234", and requests the first page
        // at the maximum page size with it.
        JCGoodsManager.getUserGoodsList(
            RemoteConstants.pageDefault,
            RemoteConstants.limitMax, et_search.text.toString().trim(), -1,
            object : JCTResponseListener<GoodsPreviewBean> {
                override fun onSuccess(body: GoodsPreviewBean) {
                    table!!.setData(body.list)
                    // A null or empty list shows the no-data layout and hides the table; any rows
                    // reverse that. setData runs first in both cases.
                    if (body.list.isNullOrEmpty()) {
                        layout_nodata.visibility = View.VISIBLE
                        st_goods.visibility = View.GONE
                    } else {
                        layout_nodata.visibility = View.GONE
                        st_goods.visibility = View.VISIBLE
                    }
                }

                // On failure only a toast appears; the table and no-data layout keep whatever
                // state the previous search left.
                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                }
            })
    }
}
