/*
 * Shows a modal privacy consent dialog. It fills the screen width and a fixed share of the height,
 * lists tip strings as PolicyView rows, and reports the user's choice through IDlgCallBack. Call
 * setUpgradeTips and setTextTips before show(), because onCreate reads both once, when the dialog
 * is first shown. Agree reports onSure and then dismisses; disagree dismisses and then reports
 * onCancel.
 */
package melon.south.com.baselibrary.privacy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.util.SizeUtils

class AppPrivacySettingsDlg(
    private val mContext: Context,
    private val handler: Handler,
    private val mCallBack: IDlgCallBack?) : Dialog(mContext, R.style.TransDialogStyle) {
    private var appPrivacyTitleTv: TextView? = null
    private var tvDisAgree: TextView? = null
    private var tvAgree: TextView? = null
    private var body_layout: LinearLayout? = null

    private var upgradeTips: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_privacy_settings)
        setCanceledOnTouchOutside(false)
        val window = window
        val params = window?.attributes
        // 隐藏导航栏（沉浸式）
        params?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is the value from SizeUtils.getHeight() divided by 1.6 and truncated, so 1920
        // gives 1200.
        val dbHeight = SizeUtils.getHeight().toDouble() / 1.6
        params?.height = dbHeight.toInt()
        window?.attributes = params
        body_layout = findViewById(R.id.body_layout)
        appPrivacyTitleTv = window?.findViewById(R.id.appPrivacyTitleTv)

        //初始化升级提示
        initUpgradeTipsView()

        tvAgree = window?.findViewById(R.id.tvAgree)
        // The callback runs before dismiss(), so the receiver handles the choice while the dialog
        // is still showing.
        tvAgree?.setOnClickListener {
            mCallBack?.onSure()
            dismiss()
        }

        tvDisAgree = window?.findViewById(R.id.tvDisAgree)
        tvDisAgree?.setOnClickListener {
            dismiss()
            mCallBack?.onCancel()
        }

        // 屏蔽返回键
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        // Default title key, replaced in initTextTips when a non-empty title was set.
        appPrivacyTitleTv?.text = "app00944"

        initTextTips()
    }

    interface IDlgCallBack {
        fun onSure()
        fun onCancel()
    }

    fun dismissDownloadDlg() {
        dismiss()
    }

    private var title: String? = null
    private var rightText: String? = null
    private var leftText: String? = null
    private fun initUpgradeTipsView() {
        val tipsList = upgradeTips
        // A null or empty list adds no rows, leaving body_layout as inflated.
        if (tipsList != null && tipsList.size > 0) {
            for (tips in tipsList) {
                val view = PolicyView(mContext)
                view.setContent(tips)
                body_layout?.addView(view)
            }
        }
    }

    fun setUpgradeTips(upgradeTips: ArrayList<String>?) {
        this.upgradeTips = upgradeTips
    }

    /**
     * leftText labels the agree button and rightText the disagree button. Empty values keep the
     * texts already shown.
     */
    fun setTextTips(title: String, leftText: String, rightText: String) {
        this.title = title
        this.rightText = rightText
        this.leftText = leftText
    }

    private fun initTextTips() {
        if (!TextUtils.isEmpty(title)) {
            appPrivacyTitleTv?.text = title
        }
        if (!TextUtils.isEmpty(leftText)) {
            tvAgree?.text = leftText
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvDisAgree?.text = rightText
        }
    }


}
