/*
 * Shows OCR text, passed in the "ocrStr" intent extra, in an editable field and returns the edited
 * text to the caller. initData must run before initView so that the field is filled with the
 * passed text. A save button added to the title bar returns RESULT_OK with tag 10003 and the text,
 * while an empty field only shows a toast. Back press returns result code 0, the value of
 * RESULT_CANCELED, with an empty intent.
 */
package com.melbebex.print.draw.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlinx.android.synthetic.main.activity_ocr.*

class OcrActivity : BaseDrawActivity() {

    // Holds the extra until initView copies it into etOcr, and stays empty when no extra was
    // passed.
    private var ocrStr = ""

    override fun bindLayout(): Int {
        return R.layout.activity_ocr
    }

    override fun bindTitle(): CharSequence {
        return LanguageUtil.findLanguageString("app00160",this)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        try {
            // A missing extra is skipped and an unreadable one is caught here, so the screen still
            // opens with whatever ocrStr already holds.
            ocrStr = intent.getStringExtra("ocrStr") ?: ocrStr
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun doBusiness() {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        etOcr.setText(ocrStr)
        // Returning false lets the field's own touch handling run as well, so the cursor appears
        // on press and editing still works.
        etOcr.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN) {
                etOcr.isCursorVisible = true
            }
            return@setOnTouchListener false
        }
        val view = ImageView(this)
        view.setImageResource(R.drawable.bt_save_new_selector)
        view.setOnClickListener {
            if(!TextUtils.isEmpty(etOcr.text.toString())){
                val intent = Intent()
                // Callers tell results apart by RESULT_TAG, and 10003 is the tag sent with edited
                // OCR text.
                intent.putExtra("RESULT_TAG", 10003)
                intent.putExtra("RESULT_CONTENT", etOcr.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }else{
                ToastUtils.showToast("app01194")
            }
        }
        bindCommonRightView(view)
    }

    override fun onDebouncingClick(view: View) {

    }

    override fun onBackPressed() {
        setResult(0, Intent())
        super.onBackPressed()
    }

    // Gives the same cursor behaviour as the inline listener in initView, keyed on the touched
    // view's id, and ignores other views.
    inner class EditOnTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (v.id) {
                R.id.etOcr -> {
                    if(event.action == MotionEvent.ACTION_DOWN) {
                        etOcr.isCursorVisible = true
                    }
                }

                else -> {
                }
            }
            return false
        }
    }
}
