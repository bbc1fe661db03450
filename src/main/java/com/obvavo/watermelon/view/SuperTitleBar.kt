/*
 * A custom title bar ViewGroup holds a centered title, a left icon or text and a right icon or
 * text, and can reserve room at its top for the status bar. Both constructors store the five child
 * views and then call init. init reads XML attributes when present, works out the status-bar and
 * default heights, gives each child alignment LayoutParams and adds the children. onMeasure sizes
 * the bar from the parent spec, its children and a bitmap background, then remeasures children
 * exactly. onLayout places each child inside the band below the status bar and inside the side
 * paddings, and public setters change child text, icons, colors and listeners afterwards.
 */
package com.obvavo.watermelon.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixlebex.appframework_library.utils.AppUtils
import com.project.watermelon.kotlin.R
import com.obvavo.watermelon.util.SuperUtils

class SuperTitleBar : ViewGroup {

    /**
     * Read once at construction; init adds it to mStatusBarHeight to give mDefaultHeight.
     */
    private val mToolbarHeight: Int = AppUtils.getToolbarHeight(context)
    private var mDefaultHeight = 0 // 默认的高
    /**
     * Set in init to the platform status-bar height when mIsShowMyStatusBar is true, otherwise 0;
     * used as the top inset for children that do not extend to the top.
     */
    private var mStatusBarHeight = 0

    private var mText = ""
    private var mLeftText = ""
    private var mRightText = ""
    private var mTextSize = 0f
    private var mLeftTextSize = 0f
    private var mRightTextSize = 0f
    private var mTextColor = 0
    private var mLeftTextColor = 0
    private var mRightTextColor = 0
    private var mLeftIcon = 0
    private var mRightIcon = 0
    private var mUseMinHeight = true // 状态栏的高有多高是否占多高
    private var mIsShowMyStatusBar = true // 是否展示自己的状态栏

    /**
     * Density is truncated to Int before scaling, so a density of 2.75 gives 2 * 15 = 30 px and a
     * density of 3 gives 45 px; the right padding is computed the same way.
     */
    private val mDefaultLeftPadding = AppUtils.getScreenDensity(context).toInt() * 15
    private val mDefaultRightPadding = AppUtils.getScreenDensity(context).toInt() * 15

    /**
     * 中部文本控件
     */
    var mTextView: TextView

    /**
     * 左边文本控件
     */
    private var mLeftTextView: TextView
    private var mLeftImageView: ImageView

    /**
     * 右边文本控件
     */
    private var mRightTextView: TextView
    private var mRightImageView: ImageView

    /**
     * Inflation constructor. The child views default to fresh AppCompat widgets and must be
     * assigned before init, because init configures and adds them. Property initializers run
     * before this body, so context is already usable for mToolbarHeight. If attrs is null, init
     * skips attribute parsing and the fields keep their declared values, so mIsShowMyStatusBar
     * stays true.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        textView: TextView = AppCompatTextView(context),
        leftTextView: TextView = AppCompatTextView(context),
        leftImageView: ImageView = AppCompatImageView(context),
        rightTextView: TextView = AppCompatTextView(context),
        rightImageView: ImageView = AppCompatImageView(context)
    ) : super(context, attrs) {
        mLeftImageView = leftImageView
        mLeftTextView = leftTextView
        mRightImageView = rightImageView
        mRightTextView = rightTextView
        mTextView = textView
        init(attrs) // 解析配置属性
    }

    /*
     * The setters below, written as properties by their callers.
     */
    var text: String
        /**
         * The JvmName annotations rename the accessors so the generated JVM getters and setters do
         * not clash with the setText, setTextColor, setLeftTextColor, setRightTextColor,
         * setLeftIcon and setLeftClickListener functions below, which would otherwise share their
         * signatures.
         */
        @JvmName("textValue") get() = mTextView.text.toString()
        @JvmName("textAssign") set(value) = setText(value)

    var textColor: Int
        @JvmName("textColorValue") get() = mTextView.currentTextColor
        @JvmName("textColorAssign") set(value) = setTextColor(value)

    var leftTextColor: Int
        @JvmName("leftTextColorValue") get() = mLeftTextView.currentTextColor
        @JvmName("leftTextColorAssign") set(value) = setLeftTextColor(value)

    var rightTextColor: Int
        @JvmName("rightTextColorValue") get() = mRightTextView.currentTextColor
        @JvmName("rightTextColorAssign") set(value) = setRightTextColor(value)

    var leftIcon: Int
        @JvmName("leftIconValue") get() = mLeftIcon
        @JvmName("leftIconAssign") set(value) = setLeftIcon(value)

    var leftClickListener: (v: View) -> Unit
        @JvmName("leftClickListenerValue") get() = { _ -> mLeftImageView.performClick() }
        @JvmName("leftClickListenerAssign") set(value) = setLeftClickListener(value)

    fun setText(mText: String) {
        mTextView.text = mText
    }

    /**
     * The size is read in the given unit, so setTextSize(18f) means 18 sp, while init passes pixel
     * values with COMPLEX_UNIT_PX.
     */
    fun setTextSize(mTextSize: Float, typedValue: Int = TypedValue.COMPLEX_UNIT_SP) {
        mTextView.setTextSize(typedValue, mTextSize)
    }

    fun setTextColor(mTextColor: Int) {
        mTextView.setTextColor(mTextColor)
    }

    /**
     * Left text and left icon are mutually exclusive: showing the text hides the image, and
     * setLeftIcon does the reverse.
     */
    fun setLeftText(mLeftText: String) {
        mLeftTextView.text = mLeftText
        mLeftTextView.typeface = Typeface.DEFAULT_BOLD
        mLeftTextView.visibility = View.VISIBLE
        mLeftImageView.visibility = View.GONE
    }

    fun setLeftTextSize(mLeftTextSize: Float, typedValue: Int = TypedValue.COMPLEX_UNIT_SP) {
        mLeftTextView.setTextSize(typedValue, mLeftTextSize)
    }

    fun setLeftTextColor(mLeftTextColor: Int) {
        mLeftTextView.setTextColor(mLeftTextColor)
    }

    /**
     * Same exclusivity on the right: showing the text hides the right image, and setRightIcon does
     * the reverse.
     */
    fun setRightText(mRightText: String) {
        mRightTextView.text = mRightText
        mRightTextView.typeface = Typeface.DEFAULT_BOLD
        mRightTextView.visibility = View.VISIBLE
        mRightImageView.visibility = View.GONE
    }

    fun setRightTextSize(mRightTextSize: Float, typedValue: Int = TypedValue.COMPLEX_UNIT_SP) {
        mRightTextView.setTextSize(typedValue, mRightTextSize)
    }

    fun setRightTextColor(mRightTextColor: Int) {
        mRightTextView.setTextColor(mRightTextColor)
    }

    /**
     * Only the right text view is toggled; the right image view keeps its enabled state.
     */
    fun setRightButtonEnable(enable: Boolean) {
        mRightTextView.isEnabled = enable
    }

    fun setLeftIcon(mLeftIcon: Int) {
        mLeftImageView.setImageResource(mLeftIcon)
        mLeftImageView.visibility = View.VISIBLE
        mLeftTextView.visibility = View.GONE
    }

    /**
     * This attaches to the left image view only; the left text view takes its own listener through
     * setLeftTextClickListener, so both may be needed when either could be visible.
     */
    fun setLeftClickListener(onClickListener: (v: View) -> Unit) {
        mLeftImageView.setOnClickListener { onClickListener.invoke(it) }
    }

    fun setLeftClickListener(listener: OnClickListener) {
        mLeftImageView.setOnClickListener(listener)
    }

    fun setLeftTextClickListener(onClickListener: (v: View) -> Unit) {
        mLeftTextView.setOnClickListener { onClickListener.invoke(it) }
    }

    fun setLeftTextClickListener(listener: OnClickListener) {
        mLeftTextView.setOnClickListener(listener)
    }

    fun setRightClickListener(listener: OnClickListener) {
        mRightImageView.setOnClickListener(listener)
    }

    fun setRightClickListener(onClickListener: (v: View) -> Unit) {
        mRightImageView.setOnClickListener { v -> onClickListener.invoke(v) }
    }

    fun setRightTextClickListener(onClickListener: (v: View) -> Unit) {
        mRightTextView.setOnClickListener { onClickListener.invoke(it) }
    }

    fun setRightTextClickListener(listener: OnClickListener) {
        mRightTextView.setOnClickListener(listener)
    }

    fun setRightIcon(mRightIcon: Int) {
        mRightImageView.setImageResource(mRightIcon)
        mRightTextView.visibility = View.GONE
        mRightImageView.visibility = View.VISIBLE
    }

    val textView: TextView get() {
        return mTextView
    }

    val leftTextView: TextView get() {
        return mLeftTextView
    }

    val rightTextView: TextView get() {
        return mRightTextView
    }

    val leftImageView: ImageView get() {
        return mLeftImageView
    }

    fun getRightImageView(): ImageView {
        return mRightImageView
    }

    /**
     * Programmatic constructor. No attributes are read, so text, sizes and colors keep their
     * declared initial values until the setters are called, and the status-bar choice comes only
     * from isShowMyStatusBar.
     */
    @JvmOverloads
    constructor(
        context: Context,
        isShowMyStatusBar: Boolean,
        textView: TextView = AppCompatTextView(context),
        leftTextView: TextView = AppCompatTextView(context),
        leftImageView: ImageView = AppCompatImageView(context),
        rightTextView: TextView = AppCompatTextView(context),
        rightImageView: ImageView = AppCompatImageView(context)
    ) : super(context) {
        mIsShowMyStatusBar = isShowMyStatusBar
        mLeftImageView = leftImageView
        mLeftTextView = leftTextView
        mRightImageView = rightImageView
        mRightTextView = rightTextView
        mTextView = textView
        init(null)
    }

    /**
     * 解析配置属性
     * 初始化控件
     */
    private fun init(attrs: AttributeSet?) {
        // Attribute defaults are: useMinHeight true, isShowMyStatusBar false, icons 0 meaning no
        // image, sizes 18 times the screen density in pixels, and colors black.
        if (null != attrs) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SuperTitleBar)
            //是否使用最小高，如果true则表示标题栏的高至少为标题栏+状态栏的高度
            mUseMinHeight = array.getBoolean(R.styleable.SuperTitleBar_stb_useMinHeight, true)
            mIsShowMyStatusBar = array.getBoolean(R.styleable.SuperTitleBar_stb_isShowMyStatusBar, false)
            mLeftIcon = array.getResourceId(R.styleable.SuperTitleBar_stb_leftIcon, 0)
            mRightIcon = array.getResourceId(R.styleable.SuperTitleBar_stb_rightIcon, 0)

            mText = array.getString(R.styleable.SuperTitleBar_stb_text) ?: ""
            // getDimension returns pixels, and the fallback 18 * density matches that, e.g. 54 px
            // at density 3; the sizes are later applied with COMPLEX_UNIT_PX.
            mTextSize =
                array.getDimension(R.styleable.SuperTitleBar_stb_textSize, DEFAULT_TEXT_SIZE * AppUtils.getScreenDensity(context))
            mTextColor = array.getColor(R.styleable.SuperTitleBar_stb_textColor, DEFAULT_TEXT_COLOR)
            mLeftText = array.getString(R.styleable.SuperTitleBar_stb_leftText) ?: ""
            mLeftTextSize = array.getDimension(
                R.styleable.SuperTitleBar_stb_leftTextSize,
                DEFAULT_LEFT_TEXT_SIZE * AppUtils.getScreenDensity(context)
            )
            mLeftTextColor = array.getColor(R.styleable.SuperTitleBar_stb_leftTextColor, DEFAULT_LEFT_TEXT_COLOR)
            mRightText = array.getString(R.styleable.SuperTitleBar_stb_rightText) ?: ""
            mRightTextSize = array.getDimension(
                R.styleable.SuperTitleBar_stb_rightTextSize,
                DEFAULT_RIGHT_TEXT_SIZE * AppUtils.getScreenDensity(context)
            )
            mRightTextColor = array.getColor(R.styleable.SuperTitleBar_stb_rightTextColor, DEFAULT_RIGHT_TEXT_COLOR)
            // Recycling hands the TypedArray back, so no attribute reads may follow it.
            array.recycle()
        }

        // With its own status bar the view reserves the status-bar height at its top. When its
        // context is an Activity it also calls the AppUtils status-bar helpers, including setting
        // the status bar color to transparent; other contexts only get the reserved space.
        if (mIsShowMyStatusBar) {
            mStatusBarHeight = AppUtils.getStatusBarHeight(context)
            if (context is Activity) {
                AppUtils.setSuspendStatusBar(context as Activity)
                AppUtils.setStatusBarColor(context as Activity, Color.TRANSPARENT)
            }
        } else {
            mStatusBarHeight = 0
        }

        // For example, a 72 px status bar plus a 168 px toolbar gives 240 px; onMeasure uses this
        // as the minimum height and onLayout as the bottom of the content band.
        mDefaultHeight = mStatusBarHeight + mToolbarHeight

        mLeftImageView.id = R.id.mLeftImageView
        // Zero means no icon attribute was given, so the image stays empty.
        if (mLeftIcon != 0) {
            mLeftImageView.setImageResource(mLeftIcon)
        }
        // Each built-in child gets LEFT, RIGHT or CENTER horizontally and CENTER vertically. All
        // its extend flags stay false, so onLayout insets it by the side paddings and the status
        // bar.
        var layoutParams = LayoutParams()
        mLeftImageView.setLayoutParams(LayoutParams())
        layoutParams.verticalLayout = LayoutParams.CENTER
        layoutParams.horizontalLayout = LayoutParams.LEFT
        mLeftImageView.setLayoutParams(layoutParams)

        mLeftTextView.id = R.id.mLeftTextView
        mLeftTextView.text = mLeftText
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize)
        mLeftTextView.setTextColor(mLeftTextColor)
        layoutParams = LayoutParams()
        mLeftTextView.setLayoutParams(LayoutParams())
        layoutParams.verticalLayout = LayoutParams.CENTER
        layoutParams.horizontalLayout = LayoutParams.LEFT
        mLeftTextView.setLayoutParams(layoutParams)

        mRightImageView.id = R.id.mRightImageView
        if (mRightIcon != 0) {
            mRightImageView.setImageResource(mRightIcon)
        }
        layoutParams = LayoutParams()
        mRightImageView.setLayoutParams(LayoutParams())
        layoutParams.verticalLayout = LayoutParams.CENTER
        layoutParams.horizontalLayout = LayoutParams.RIGHT
        mRightImageView.setLayoutParams(layoutParams)

        mRightTextView.id = R.id.mRightTextView
        mRightTextView.text = mRightText
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize)
        mRightTextView.setTextColor(mRightTextColor)
        // A fixed 92 dp width with single-line middle ellipsis keeps long right labels from
        // growing into the title; gravity RIGHT aligns the text to the end of that box.
        mRightTextView.setPadding(0, AppUtils.dip2px(5), 0, AppUtils.dip2px(5))
        layoutParams = LayoutParams()
        mRightTextView.setLayoutParams(LayoutParams())
        layoutParams.verticalLayout = LayoutParams.CENTER
        layoutParams.horizontalLayout = LayoutParams.RIGHT
        mRightTextView.gravity = Gravity.RIGHT
        mRightTextView.setLayoutParams(layoutParams)
        mRightTextView.layoutParams.width = SuperUtils.dp2px(92f)
        mRightTextView.isSingleLine = true
        mRightTextView.ellipsize = TextUtils.TruncateAt.MIDDLE

        mTextView.id = R.id.mTextView
        mTextView.text = mText
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        mTextView.setTypeface(null, Typeface.BOLD)
        mTextView.setTextColor(mTextColor)
        layoutParams = LayoutParams()
        mTextView.setLayoutParams(LayoutParams())
        layoutParams.verticalLayout = LayoutParams.CENTER
        layoutParams.horizontalLayout = LayoutParams.CENTER
        mTextView.setLayoutParams(layoutParams)

        // Children are drawn in the order added, so later views such as the right text draw over
        // earlier ones where they overlap.
        this.addView(mLeftImageView)
        this.addView(mLeftTextView)
        this.addView(this.mTextView)
        this.addView(mRightImageView)
        this.addView(mRightTextView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1.明确控件自身的宽高是多少
        val widthSpecMode: Int = View.MeasureSpec.getMode(widthMeasureSpec)
        var heightSpecMode: Int
        var widthSize: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize: Int

        // 判断高度如果大于默认高度那就去大值
        if (mUseMinHeight) { // mDefaultHeight默认高度为状态栏高+标题栏高
            heightSize =
                if (View.MeasureSpec.getSize(heightMeasureSpec) >= mDefaultHeight) View.MeasureSpec.getSize(heightMeasureSpec) else mDefaultHeight
        } else {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        }
        heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // 如果布局参数中写的wrap_content高或者宽再处理
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            // For wrap_content the size restarts from zero, or from mDefaultHeight for the height
            // when mUseMinHeight is set. It then grows to fit the children and the background
            // below, while EXACTLY and UNSPECIFIED keep the size from the spec.
            widthSize = 0
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            heightSize = if (mUseMinHeight) mDefaultHeight else 0
        }
        // First pass: each child is measured against the parent's specs, with both side paddings
        // reserved as used width and the status bar as used height, unless the child's flags
        // extend it to that side.
        var i = 0
        var len = childCount
        if (len > 0) {
            do {
                val child = getChildAt(i)
                val layoutParams = child.layoutParams
                val lp = layoutParams as LayoutParams

                var paddingLeft = 0
                var paddingTop = 0

                // 左边填充
                paddingLeft += if (lp.isLeftExtendToSide) 0 else mDefaultLeftPadding
                // 右边填充
                paddingLeft += if (lp.isRightExtendToSide) 0 else mDefaultRightPadding
                // 上边填充
                paddingTop += if (lp.isTopExtendToSide) 0 else mStatusBarHeight

                // 调用这个方法将会考虑到外边距
                measureChildWithMargins(child, widthMeasureSpec, paddingLeft, heightMeasureSpec, paddingTop)
                // Only AT_MOST sizes grow here, and they are not capped at the spec's size: a 200
                // px child under a 72 px status bar raises a 240 px height to 272.
                if (paddingTop + child.measuredHeight > heightSize) { // make the control to the max height
                    if (heightSpecMode == MeasureSpec.AT_MOST) {
                        heightSize = paddingTop + child.measuredHeight
                    }
                }
                if (paddingLeft + child.measuredWidth > widthSize) { // make the control to the max width
                    if (widthSpecMode == MeasureSpec.AT_MOST) {
                        widthSize = paddingLeft + child.measuredWidth
                    }
                }
            } while (++i < len)
        }

        // 如果是透明背景或者可拉伸图片处理比较特殊
        val background = background
        if (background is BitmapDrawable) { // 这里只解决BitmapDrawable情况 大家可以自行修改
            val bitmapDrawable = background
            // The background's intrinsic size only matters for wrap_content dimensions; drawables
            // that are not a BitmapDrawable are ignored.
            val bitmapHeight = bitmapDrawable.intrinsicHeight
            if (bitmapHeight > heightSize) { // 设定的高度小于图片高时
                if (heightSpecMode == MeasureSpec.AT_MOST) {
                    heightSize = bitmapHeight
                }
            }
            val bitmapWidth = bitmapDrawable.intrinsicWidth
            if (bitmapWidth > widthSize) { // 设定的宽度小于图片宽时
                if (widthSpecMode == MeasureSpec.AT_MOST) {
                    widthSize = bitmapWidth
                }
            }
        }

        // 2.设置控件自身的宽高
        val width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        // Second pass: children are remeasured against the final exact size, so their measured
        // sizes fit the bounds onLayout will use.
        val height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        i = 0
        len = childCount
        if (len > 0) {
            do {
                val child = getChildAt(i)
                val layoutParams = child.layoutParams
                val lp = layoutParams as LayoutParams

                var paddingLeft = 0
                var paddingTop = 0
                // 左边填充
                paddingLeft += if (lp.isLeftExtendToSide) 0 else mDefaultLeftPadding
                // 右边填充
                paddingLeft += if (lp.isRightExtendToSide) 0 else mDefaultRightPadding
                // 上边填充
                paddingTop += if (lp.isTopExtendToSide) 0 else mStatusBarHeight

                // 调用这个方法将会考虑到外边距
                measureChildWithMargins(child, width, paddingLeft, height, paddingTop)
            } while (++i < len)
        }
        // With EXACTLY specs, the default View measurement records widthSize and heightSize as
        // this view's measured dimension.
        super.onMeasure(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var i = 0
        val len = childCount
        if (len > 0) {
            do {
                val child = getChildAt(i)
                val layoutParams = child.layoutParams
                val lp = layoutParams as LayoutParams

                // 如果控件不充满
                val topExtend = lp.isTopExtendToSide || measuredHeight < mStatusBarHeight
                val bottomExtend = lp.isBottomExtendToSide || measuredHeight < mDefaultHeight
                val leftExtend = lp.isLeftExtendToSide || measuredWidth < mDefaultLeftPadding
                val rightExtend = lp.isRightExtendToSide || measuredWidth < mDefaultLeftPadding + mDefaultRightPadding

                // 最终左边距
                val left = if (leftExtend) 0 else mDefaultLeftPadding
                // 最终上边距
                val top = if (topExtend) 0 else mStatusBarHeight

                // 控件底部的边距值
                val bottom = if (bottomExtend) 0 else measuredHeight - mDefaultHeight
                //实际高
                val realHeight = measuredHeight - top - bottom
                //实际宽
                val realWidth =
                    measuredWidth - left - if (rightExtend) 0 else mDefaultRightPadding
                // Worked example at 1080 x 300 px with 45 px paddings, a 72 px status bar and
                // mDefaultHeight 240: left is 45, top 72, bottom 300 - 240 = 60, realWidth 990 and
                // realHeight 168. A 200 px wide CENTER child starts at 45 + 395 = 440, so children
                // sit in the toolbar band and extra height is left below it.
                val childContentLeft: Int
                // Any horizontalLayout other than LEFT, RIGHT or CENTER throws, so TOP or BOTTOM
                // is not accepted on this axis; margins push the child away from the side it is
                // aligned to.
                childContentLeft = when (lp.horizontalLayout) {
                    LayoutParams.LEFT -> left + lp.leftMargin
                    LayoutParams.RIGHT -> left + (realWidth - child.measuredWidth) - lp.rightMargin
                    LayoutParams.CENTER -> left + (realWidth - child.measuredWidth) / 2 + lp.leftMargin - lp.rightMargin
                    else -> throw NullPointerException("")
                }
                val childContentRight = childContentLeft + child.measuredWidth
                val childContentTop: Int
                // Likewise the vertical axis accepts only TOP, BOTTOM or CENTER, and LEFT or RIGHT
                // throws.
                childContentTop = when (lp.verticalLayout) {
                    LayoutParams.TOP -> top + lp.topMargin
                    LayoutParams.BOTTOM -> top + (realHeight - child.measuredHeight) - lp.bottomMargin
                    LayoutParams.CENTER -> top + (realHeight - child.measuredHeight) / 2 + lp.topMargin - lp.bottomMargin
                    else -> throw NullPointerException("")
                }
                val childContentBottom = childContentTop + child.measuredHeight

                // 布局子view
                child.layout(childContentLeft, childContentTop, childContentRight, childContentBottom)
            } while (++i < len)
        }
    }

    /**
     * Used when children are inflated from XML inside this bar, so their layout_stb_ attributes
     * are read.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * addView checks foreign params with checkLayoutParams and converts them here when the check
     * fails, keeping width and height, with alignment at its TOP and LEFT defaults.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Per-child alignment and extend flags. The defaults are TOP and LEFT with no extension; the
     * built-in children switch to CENTER vertically.
     */
    class LayoutParams : MarginLayoutParams {
        var verticalLayout: Int = TOP
        var horizontalLayout: Int = LEFT

        /**
         * A true flag drops that side's inset so the child can reach the bar's edge; for example,
         * isTopExtendToSide lets a child cover the status-bar area.
         */
        var isLeftExtendToSide = false// 左边是否拓展了
        var isTopExtendToSide = false// 上边是否拓展到了
        var isRightExtendToSide = false// 右边是否拓展到了
        var isBottomExtendToSide = false// 底部是否拓展到了

        constructor() : super(WRAP_CONTENT, WRAP_CONTENT)
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs) {
            // With a null context no attributes are read, and the defaults above remain.
            val a = c?.obtainStyledAttributes(attrs, R.styleable.SuperTitleBar_Layout)
            if (a != null) {
                verticalLayout = a.getInteger(R.styleable.SuperTitleBar_Layout_layout_stb_verticalLayout, TOP)
                horizontalLayout = a.getInteger(R.styleable.SuperTitleBar_Layout_layout_stb_horizontalLayout, LEFT)
                isLeftExtendToSide =
                    a.getBoolean(R.styleable.SuperTitleBar_Layout_layout_stb_isLeftExtendToSide, false)
                isTopExtendToSide =
                    a.getBoolean(R.styleable.SuperTitleBar_Layout_layout_stb_isTopExtendToSide, false)
                isRightExtendToSide =
                    a.getBoolean(R.styleable.SuperTitleBar_Layout_layout_stb_isRightExtendToSide, false)
                isBottomExtendToSide =
                    a.getBoolean(R.styleable.SuperTitleBar_Layout_layout_stb_isBottomExtendToSide, false)
                a.recycle()
            }
        }

        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams?) : super(source)

        /**
         * 从上到下
         */
        companion object {
            // CENTER is shared by both axes; each other value belongs to one axis only, as the
            // when blocks in onLayout require.
            const val TOP = 3
            const val BOTTOM = 4
            const val LEFT = 1
            const val RIGHT = 2
            const val CENTER = 5
        }
    }

    /**
     * Adds a custom view aligned right and centered vertically, inset like the built-in children.
     * The built-in right views stay in place, and each call adds one more child.
     */
    fun setRightView(rightView: View?) {
        if (null != rightView) {
            rightView.id = R.id.mCustomRightView
            val layoutParams = LayoutParams()
            rightView.layoutParams = LayoutParams()
            layoutParams.verticalLayout = LayoutParams.CENTER
            layoutParams.horizontalLayout = LayoutParams.RIGHT
            rightView.layoutParams = layoutParams
        }
        addView(rightView)
    }

    /**
     * Adds a custom view centered on both axes within the inset band. The built-in title stays in
     * place and is drawn beneath it, and each call adds one more child.
     */
    fun setCenterView(centerView: View?) {
        if (null != centerView) {
            centerView.id = R.id.mCustomCenterView
            val layoutParams = LayoutParams()
            centerView.layoutParams = LayoutParams()
            layoutParams.verticalLayout = LayoutParams.CENTER
            layoutParams.horizontalLayout = LayoutParams.CENTER
            centerView.layoutParams = layoutParams
        }
        addView(centerView)
    }

    companion object {
        /**
         * Sizes are in density-independent units and are multiplied by the screen density in init.
         */
        const val DEFAULT_TEXT_SIZE = 18f
        const val DEFAULT_TEXT_COLOR = Color.BLACK
        const val DEFAULT_LEFT_TEXT_SIZE = 18f
        const val DEFAULT_RIGHT_TEXT_SIZE = 18f
        const val DEFAULT_LEFT_TEXT_COLOR = Color.BLACK
        const val DEFAULT_RIGHT_TEXT_COLOR = Color.BLACK
    }
}
