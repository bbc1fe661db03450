/*
 * Base activity for drawing screens that builds a shared title bar in initView. The bar has a
 * padded back icon on the left that calls leftIconPressed and a centered title taken from
 * bindTitle. It then sets a light status bar in white. Subclasses customise the title and back
 * behaviour by overriding these two methods.
 */
package com.melbebex.print.draw.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.common.activity.CommonActivity
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils

/**
 * Base Activity
 */
abstract class BaseDrawActivity : CommonActivity() {
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        val left = ImageView(this)
        left.setImageResource(R.drawable.ic_draw_back_black)
        left.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        left.setOnClickListener {
            leftIconPressed()
        }
        bindCommonLeftView(left)
        bindCommonCenterView(TextView(this).apply {
            text = bindTitle()
            setTextColor(ColorUtils.getColor(R.color.c262626))
            textSize = 17f
        })
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.white))
    }

    /**
     * 标题栏文字
     */
    open fun bindTitle(): CharSequence = ""

    /**
     * 左按钮点击事件
     */
    open fun isSupportScroll(): Boolean = false

    /**
     * By default, going back closes the screen. An override replaces this, so it must call finish
     * itself if the screen should still close.
     */
    open fun leftIconPressed() {
        finish()
    }

    override fun onDestroy() {
        // Removes this activity as a network listener before the superclass teardown runs.
        NetworkUtils.unRegisterNetWorkListener(this)
        super.onDestroy()
    }
}
