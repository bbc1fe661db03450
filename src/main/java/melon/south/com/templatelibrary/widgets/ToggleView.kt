/*
 * Shows a text view that switches between a checked look and a normal look, covering text colour,
 * text size, background drawable and a bottom indicator drawable. The fields hold both sets of
 * values, starting from code defaults that XML attributes can replace in initView. setCheck then
 * applies one set according to its argument. The state read from android:checked is applied once
 * during construction, and later changes go through setCheck.
 */
package melon.south.com.templatelibrary.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.templatelibrary.R

class ToggleView : LanguageTextView {

    /**
     * Stays 0 when no attributes are given, and while it is 0 setCheck leaves the view's current
     * background in place.
     */
    private var backgroundCheckedResId: Int = 0
    private var backgroundNormalResId: Int = 0
    private var textColorNormal: Int = ColorUtils.getColor(R.color.gray_999999)
    private var textColorChecked: Int = ColorUtils.getColor(R.color.white)
    /**
     * Sizes are stored in pixels, converted from sp when the view is created, so at a scaled
     * density of 2.0, 16sp becomes 32 px.
     */
    private var textSizeChecked: Int = SizeUtils.sp2px(16f)
    private var textSizeNormal: Int = SizeUtils.sp2px(14f)
    private var checked: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * 初始化一些常用参数
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Without attributes none of this runs, so the field defaults are kept and no styling is
        // applied until a caller invokes setCheck.
        attrs?.apply {
            // The constructor's defStyleAttr is not passed on, so values come only from the XML
            // attributes, or else from the fallbacks given below.
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.ToggleView, 0, 0)
            textColorChecked = array.getColor(
                R.styleable.ToggleView_checked_text_color,
                textColorChecked
            )
            textColorNormal = array.getColor(
                R.styleable.ToggleView_normal_text_color,
                textColorNormal
            )
            // The fallback is recomputed rather than taken from the field, which gives the same
            // pixel value as the initializer.
            textSizeChecked = array.getDimensionPixelSize(
                R.styleable.ToggleView_checked_text_size,
                SizeUtils.sp2px(16f)
            )
            textSizeNormal = array.getDimensionPixelSize(
                R.styleable.ToggleView_normal_text_size,
                SizeUtils.sp2px(14f)
            )
            // A missing attribute falls back to a nonzero framework colour id, so once any
            // attributes exist, the positive-id check in setCheck passes.
            backgroundCheckedResId = array.getResourceId(
                R.styleable.ToggleView_checked_background_color,
                android.R.color.transparent
            )
            backgroundNormalResId = array.getResourceId(
                R.styleable.ToggleView_normal_background_color,
                android.R.color.transparent
            )
            // Read before recycle, and applied at once so the first drawn state matches the XML.
            checked = array.getBoolean(R.styleable.ToggleView_android_checked, false)
            setCheck(checked)
            // Must come after every read, because the typed array cannot be used once recycled.
            array.recycle()
        }
    }

    /**
     * 设置选中是的状态
     */
    fun setCheck(checked: Boolean) {
        // Only the argument decides the look, and the checked field is not updated here.
        this.setTextColor(
            ColorStateList.valueOf(if (checked) textColorChecked else textColorNormal)
        )
        // Pixel units are given because the stored sizes are already in pixels, and an sp unit
        // would scale them a second time.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (if (checked) textSizeChecked else textSizeNormal).toFloat()
        )

        // Only the checked id is tested, so the swap happens as a pair, normal or checked, once a
        // checked background is configured.
        if (backgroundCheckedResId > 0) {
            background = ResourceUtils.getDrawable(
                if (checked) backgroundCheckedResId else backgroundNormalResId
            )
        }
        //底部指示器
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            if (checked) R.drawable.ic_indicator_white else R.drawable.ic_indicator_transparent
        )
    }
}
