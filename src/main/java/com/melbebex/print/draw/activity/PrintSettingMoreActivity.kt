/*
 * Lets the user adjust the horizontal and vertical print offsets of the connected RFID device and
 * save them back to it. initData(bundle) copies the device's offsets into the numeric fields and
 * their one-decimal text, using 0 when no device is connected. initView puts that text into the
 * two edit fields and only then attaches the listeners. From then on the numbers change through
 * the 0.5 step buttons or through typing, both kept within -5..5. Saving writes both numbers to
 * the device, posts a "SavePrinterOffset" TemplateEvent and closes the screen.
 */
package com.melbebex.print.draw.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Locale

import androidx.core.content.ContextCompat

import com.melbebex.print.draw.R
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.expand.addAfterTextChangedx
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil

import org.greenrobot.eventbus.EventBus

/**
 * 打印机设置(更多选项)
 */
class PrintSettingMoreActivity : BaseDrawActivity() {
    /**
     * Current numeric offsets; the step buttons and the watcher keep the values they set within
     * -5.0..5.0, and overSetting writes these to the device.
     */
    var hOffset = 0f
    var vOffset = 0f
    /**
     * Last text the watcher accepted for each field, written back when a typed value falls outside
     * -5..5.
     */
    var vOffsetStr = ""
    var hOffsetStr = ""

    override fun bindLayout(): Int = R.layout.activity_print_settings_more

    override fun bindTitle(): CharSequence =
        LanguageUtil.findLanguageString("app00977", this)

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        hOffset = RFIDConnectionProxyManager.connectedDevice?.hOffset ?: 0f
        vOffset = RFIDConnectionProxyManager.connectedDevice?.vOffset ?: 0f
        // Locale.US keeps '.' as the decimal separator on any device locale, so the watcher's
        // toFloat can parse the text again; an offset of 2 becomes "2.0".
        hOffsetStr = "%.1f".format(Locale.US, hOffset)
        vOffsetStr = "%.1f".format(Locale.US, vOffset)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        val saveButton = LanguageTextView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            text = "app00017"
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.c262626))
            setOnNotDoubleClickListener {
                // 未设置默认为0
                if (this@PrintSettingMoreActivity.findViewById<TextView>(R.id.etVOffset).text.isEmpty()) this@PrintSettingMoreActivity.findViewById<TextView>(R.id.etVOffset).text =
                    "0.0"
                if (this@PrintSettingMoreActivity.findViewById<TextView>(R.id.etHOffset).text.isEmpty()) this@PrintSettingMoreActivity.findViewById<TextView>(R.id.etHOffset).text =
                    "0.0"
                // With no device or a blank device name, the click stops here with a toast and the
                // screen stays open; empty fields have already become "0.0".
                if (RFIDConnectionProxyManager.connectedDevice?.deviceName.orEmpty().isEmpty()) {
                    ToastUtils.showToast("app00809")
                    return@setOnNotDoubleClickListener
                }
                // Moving focus to the parent makes a still-focused offset field run its focus-lost
                // handler, which rewrites its text in one-decimal form before saving.
                this@PrintSettingMoreActivity.findViewById<LinearLayout>(R.id.llParent).requestFocus()

                // 保存设置
                overSetting()
                finish()
            }
        }
        // 绑定右侧的完成按钮View
        bindCommonRightView(saveButton)

        // 数据
        initData()
        // 点击事件
        initListener()
    }

    /**
     * 绑定点击事件监听
     */
    private fun initListener() {
        findViewById<TextView>(R.id.etHOffset).addAfterTextChangedx(offsetWatcher)
        findViewById<TextView>(R.id.etVOffset).addAfterTextChangedx(offsetWatcher)

        // 输入失去焦点
        findViewById<TextView>(R.id.etHOffset).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Text is rebuilt from the numeric value, so partial input such as "2." shows as
                // "2.0" and a cleared field as "0.0".
                findViewById<TextView>(R.id.etHOffset).text = "%.1f".format(Locale.US, hOffset)
            }
        }

        findViewById<TextView>(R.id.etVOffset).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.etVOffset).text = "%.1f".format(Locale.US, vOffset)
            }
        }

        // 偏移加减++
        findViewById<ImageView>(R.id.ivHOffsetAdd).setOnClickListener {
            // Steps by 0.5 and caps at 5.0: a typed 4.7 gives 5.2, which is stored as 5.0. Writing
            // the text re-enters the watcher, which also updates hOffsetStr.
            val raw = hOffset + 0.5f
            if (raw <= 5.0f) {
                hOffset = raw
            } else {
                hOffset = 5.0f
            }
            findViewById<TextView>(R.id.etHOffset).text = "%.1f".format(Locale.US, hOffset)
        }

        // 偏移加减--
        findViewById<ImageView>(R.id.ivHOffsetMin).setOnClickListener {
            // Same step with a floor: -4.8 minus 0.5 is -5.3, stored as -5.0.
            val raw = hOffset - 0.5f
            if (raw >= -5.0f) {
                hOffset = raw
            } else {
                hOffset = -5.0f
            }
            findViewById<TextView>(R.id.etHOffset).text = "%.1f".format(Locale.US, hOffset)
        }

        // 偏移加减++
        findViewById<ImageView>(R.id.ivVOffsetAdd).setOnClickListener {
            val raw = vOffset + 0.5f
            if (raw <= 5.0f) {
                vOffset = raw
            } else {
                vOffset = 5.0f
            }
            findViewById<TextView>(R.id.etVOffset).text = "%.1f".format(Locale.US, vOffset)
        }

        // 偏移加减--
        findViewById<ImageView>(R.id.ivVOffsetMin).setOnClickListener {
            val raw = vOffset - 0.5f
            if (raw >= -5.0f) {
                vOffset = raw
            } else {
                vOffset = -5.0f
            }
            findViewById<TextView>(R.id.etVOffset).text = "%.1f".format(Locale.US, vOffset)
        }
    }

    /**
     * Runs before initListener attaches the watcher and focus handlers, so this initial text is
     * not parsed; it relies on initData(bundle) having set both strings.
     */
    private fun initData() {
        findViewById<TextView>(R.id.etVOffset).text = vOffsetStr
        findViewById<TextView>(R.id.etHOffset).text = hOffsetStr
    }

    private fun overSetting() {
        // With no connected device both writes are skipped but the event is still posted; the save
        // click only gets here after the device-name check.
        RFIDConnectionProxyManager.connectedDevice?.vOffset = vOffset
        RFIDConnectionProxyManager.connectedDevice?.hOffset = hOffset

        EventBus.getDefault().post(TemplateEvent().apply {
            eventType = "SavePrinterOffset"
        })
    }

    /**
     * 偏移监听
     */
    private val offsetWatcher = { it: TextView ->
        val text = it.text.toString()
        if (text.isNotEmpty()) {
            try {
                // A trailing dot is dropped so "3." parses as 3.0 while typing; text such as "-"
                // fails toFloat and the empty catch leaves both offsets unchanged.
                val value = text.removeSuffix(".").toFloat()
                // Out-of-range input restores the last accepted text, e.g. typing "7" after "2.5"
                // puts "2.5" back; that reset re-enters the watcher and takes the in-range branch.
                if (value >= -5.0f && value <= 5.0f) {
                    if (it == findViewById<TextView>(R.id.etHOffset)) {
                        hOffset = value
                        hOffsetStr = text
                    } else {
                        vOffset = value
                        vOffsetStr = text
                    }
                } else {
                    if (it == findViewById<TextView>(R.id.etHOffset)) {
                        findViewById<TextView>(R.id.etHOffset).text = hOffsetStr
                    } else {
                        findViewById<TextView>(R.id.etVOffset).text = vOffsetStr
                    }
                }
            } catch (e: Exception) {
            }
        } else {
            // Clearing a field sets its offset to 0 but keeps the last accepted text.
            if (it == findViewById<TextView>(R.id.etHOffset)) {
                hOffset = 0f
            } else {
                vOffset = 0f
            }

        }
    }
}
