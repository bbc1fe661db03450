/*
 * Shows a titleless dialog on a transparent window. It holds a text label and a semi-transparent
 * background panel, and it shows the text given at construction or a default loading message.
 */
package com.ixlebex.auth2.library.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlebex.auth2library.R

/**
 * 加载框
 */
class Auth2LoadingDialog : Dialog {
    private var loadingText:String = "加载中..."
    private var loadingTextView: TextView? = null

    /**
     * An empty loadingText keeps the default message, so callers can pass "" to use it.
     */
    constructor(context: Context, loadingText: String) : super(context) {
        if (loadingText.isNotEmpty()) {
            this.loadingText = loadingText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.auth2_loading_model)
        loadingTextView = findViewById(R.id.loadingText)
        loadingTextView?.text = loadingText
        // The alpha range is 0 to 255, so 210 makes the panel's background about 82% opaque.
        findViewById<LinearLayout>(R.id.loadingLayout).background.alpha = 210
    }
}
