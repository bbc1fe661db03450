/*
 * A canvas label that shows a date and a time formatted from one epoch-millisecond value, with
 * text styling delegated to the injected TextHandler. Views are built by the companion create
 * functions, which fill state either from saved defaults (init) or from a TimeItemModule
 * (fromBean), then call the private create to size the layout, attach reviewImage and possibly
 * start refreshing. When dateInstant is 1, freshDateTime resets dateTime to the clock on each
 * getCurrent read, and instantRefresh runs a timer that redraws the review image on the main
 * thread. toBean and toSaveBean write the state back to a TimeItemModule, and
 * updateMirrorAttribute pushes it into a mirror view.
 */
package com.melbebex.print.draw.view.element.time

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemReviewBean
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.expand.timer
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

class TimeItemView(context: Context, private val textHandler: TextHandler) :
    BaseItemView(context), ITimeItem, TextHandler by textHandler {
    /** 更新定时器 */
    private var refreshJob: Job? = null

    /** 日期是否跟随时间 0:不跟 1:跟随  */
    override var dateInstant: Int = 0

    /** 日期 类型  */
    override var dateType: String = ""

    /** 时间 类型  */
    override var timeType: String = ""

    /**
     * 时间
     * 需要处理无的情况
     * */
    override var dateTime: Long = 0

    /**
     * Formatted strings that setText joins; they are not reformatted when dateTime changes, only
     * the getCurrent methods format afresh.
     */
    override var date: String = ""
    override var time: String = ""

    init {
        itemType = ItemType.TIME
        dateType = getDefaultDateFormat()
        timeType = getDefaultTimeFormat()
        // dateTime must be set before getDefaultTime runs, because that method formats dateTime.
        dateTime = System.currentTimeMillis()
        // getFormatDate keeps the pattern text itself when the pattern is invalid.
        date = getFormatDate(dateType, dateTime)
        time = getDefaultTime()
    }

    override fun getItemDisplayMinWidth(): Int = this.getTextItemMinWidth()

    override fun getItemDisplayMaxWidth(): Int = this.getTextItemMaxWidth()

    override fun getItemDisplayMinHeight(): Int =this.getTextItemMinHeight()

    override fun getItemDisplayMaxHeight(): Int = this.getTextItemMaxHeight()

    override fun setText() {
        textView.text = getDisplayStr(date, time)
    }

    /**
     * The setter ignores the assigned value; any assignment just re-renders from date and time.
     */
    override var currentText: String
        get() = textHandler.currentText
        set(value) {
            this.setText()
        }

    private fun create() {
        if (!isFromBean){
            // New views get a width of 25 physical mm in display pixels plus 40; views restored
            // from a bean keep their existing width and only switch height to wrap content.
            this.layoutParams = ViewGroup.LayoutParams(MultipleTranslateUtils.getDisplayPxByPhysicalMm(25f) + 40, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        reviewImage.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The review image is refreshed before it is added, so it first appears with the current
        // text.
        updateReviewImage()
        addView(reviewImage)
        //启动即时更新
        instantRefresh()
    }

    /**
     * Fields are copied inside apply on the new view, and create runs last so the refresh timer is
     * started from the copied dateInstant.
     */
    override fun copy(): TimeItemView {
        val copyView = TimeItemView(this.context, this.textProxyCopy()).apply {
            this@TimeItemView.handleCopy(this)
            this.dateType = this@TimeItemView.dateType
            this.timeType = this@TimeItemView.timeType
            this.dateTime = this@TimeItemView.dateTime
            this.date = this@TimeItemView.date
            this.time = this@TimeItemView.time
            this.dateInstant = this@TimeItemView.dateInstant
            this.setText()
            create()
        }
        return copyView
    }

    override fun toBean(): TimeItemModule {
        val bean = TimeItemModule()
        this.handleToBean(bean)
        this.textProxyHandleToBean(bean)
        // The localized placeholder is stripped from both patterns, so a pattern that is only the
        // placeholder saves as empty, which fromBean turns back into the placeholder.
        bean.dateFormat = this.dateType.replace(LanguageUtil.findLanguageString("app00144", context), "")
        bean.timeFormat = this.timeType.replace(LanguageUtil.findLanguageString("app00144", context), "")
        // The same follow-time flag also sets hasVipRes below.
        bean.dateIsRefresh = this.dateInstant
        // getAndFreshTime may move dateTime to now first, so the stored text reflects the moment
        // of saving.
        bean.value = this.getAndFreshTime()
        if (bean.value.isEmpty()) {
            bean.value = " "
        }
        //存vip资源标识
        bean.hasVipRes = dateInstant == 1
        return bean
    }

    override fun toSaveBean(): TimeItemModule {
        // value is overwritten from display text to epoch millis as a decimal string, which
        // fromBean parses with toLong.
        return this.toBean().apply {  //替换动态时间为当前值
            if (dateInstant == 1){
                this.value = System.currentTimeMillis().toString()
            } else {
                this.value = this@TimeItemView.dateTime.toString()
            }
        }
    }

    /**
     * 获取模板区域元素列表
     */
    override fun getReviewBean(): ItemReviewBean {
        // The first element, if it is a TimeItemModule, takes textStyle as its font family, and
        // both that font and the default font are recorded by file name.
        return super.getReviewBean().apply {
            (elements.firstOrNull() as? TimeItemModule)?.apply {
                this.fontFamily = textStyle
            }
            usedFonts[textStyle] = FontUtils.getFontFileName(textStyle)
            usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        }
    }

    override fun updateMirrorAttribute() {
        this.mirrorItemView?.apply {
            (this as TimeItemView).apply {
                // Styling is copied through a fresh toBean, which can advance dateTime when
                // following time, before the fields below are copied.
                this.textProxyHandleFromBean(this@TimeItemView.toBean())
                this.dateInstant = this@TimeItemView.dateInstant
                this.dateType = this@TimeItemView.dateType
                this.timeType = this@TimeItemView.timeType
                this.dateTime = this@TimeItemView.dateTime
                this.date = this@TimeItemView.date
                this.time = this@TimeItemView.time
                this.hasVipRes = this@TimeItemView.hasVipRes
                this.setText()
            }
        }
    }

    private fun fromBean(itemModule: TimeItemModule){
        this.handleFromBean(itemModule)
        this.textProxyHandleFromBean(itemModule)
        // Follow-time is kept only when VipHelper.canUseVipFunc() returns true; otherwise it is
        // forced to 0.
        this.dateInstant = if (!VipHelper.canUseVipFunc())  0 else itemModule.dateIsRefresh
        // Empty patterns become the placeholder; formatting it may throw, in which case the catch
        // below falls back to the same placeholder, and getDisplayStr removes it later.
        this.dateType = if (itemModule.dateFormat.isEmpty()) {
            LanguageUtil.findLanguageString("app00144", context)
        } else {
            itemModule.dateFormat
        }
        this.timeType = if (itemModule.timeFormat.isEmpty()) {
            LanguageUtil.findLanguageString("app00144", context)
        } else {
            itemModule.timeFormat
        }
        // A followed item ignores the stored value; otherwise a non-numeric value, such as display
        // text written by toBean, falls back to now.
        this.dateTime = try {
            if (dateInstant == 1) System.currentTimeMillis() else itemModule.value.toLong()
        } catch (e: java.lang.Exception) {
            System.currentTimeMillis()
        }
        date = try {
            // Locale.CHINA fixes month and weekday names regardless of the device locale.
            SimpleDateFormat(dateType, Locale.CHINA).format(dateTime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LanguageUtil.findLanguageString("app00144", context)
        }
        time = try {
            SimpleDateFormat(timeType, Locale.CHINA).format(dateTime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LanguageUtil.findLanguageString("app00144", context)
        }
        this.setText()
    }

    private fun getDefaultTime(): String {
        val timeList = resources.getStringArray(R.array.time_list)
        // The last entry of time_list stays as the result when the default pattern contains "No"
        // or "无".
        var time = timeList.last()
        val timeFormat = getDefaultTimeFormat()
        // 默认时间格式不是"无"时按格式输出当前时间
        if (!timeFormat.contains("No") && !timeFormat.contains("无")) {
            time = getFormatDate(timeFormat, dateTime)
        }
        return time
    }

    private fun getDefaultTimeFormat(): String {
        // The saved preference wins; a null or blank one falls back to the last entry of
        // time_list.
        var timeFormat = PreferencesUtils.getString(Constant.TIME_FORMAT)
        if (timeFormat.isNullOrBlank()) {
            resources.getStringArray(R.array.time_list).apply {
                timeFormat = this[this.size - 1]
            }
        }
        return timeFormat
    }

    private fun getDefaultDateFormat(): String {
        var dateFormat = PreferencesUtils.getString(Constant.DATE_FORMAT)
        if (dateFormat.isNullOrBlank()) {
            // With no saved pattern, China uses the first date_list entry and other regions use
            // index 11 of date_list_other.
            dateFormat = if (TextHookUtil.instance.isChina()) {
                resources.getStringArray(R.array.date_list).first()
            } else {
                resources.getStringArray(R.array.date_list_other)[11]
            }
        } else {
            val timeFormat = getDefaultTimeFormat()
            //默认无  当前默认也无时
            if ((dateFormat.contains("No") ||dateFormat.contains("无")) &&(timeFormat.contains("No") ||timeFormat.contains("无"))){
                dateFormat = if (TextHookUtil.instance.isChina()) {
                    resources.getStringArray(R.array.date_list).first()
                } else {
                    resources.getStringArray(R.array.date_list_other)[11]
                }
                PreferencesUtils.put(Constant.DATE_FORMAT,dateFormat)
            }
        }
        return dateFormat
    }

    /** 刷新时间后返回显示的日期时间文本 */
    fun getAndFreshTime(): String {
        freshDateTime()
        // freshDateTime is called again inside each getCurrent method, so both parts read the
        // clock close together.
        return getDisplayStr(getCurrentDate(), getCurrentTime())
    }

    /** 刷新时间为当前时间 */
    private fun freshDateTime(){
        if (dateInstant == 1) {
            dateTime = System.currentTimeMillis()
        }
    }

    fun getCurrentTime(): String {
        freshDateTime()
        // An invalid pattern yields an empty string here, unlike getFormatDate, which returns the
        // pattern.
        var time = try {
            SimpleDateFormat(timeType, Locale.CHINA).format(dateTime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }
        return time
    }

    fun getCurrentDate(): String {
        freshDateTime()
        var dateStr = try {
            SimpleDateFormat(dateType, Locale.CHINA).format(dateTime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }
        return dateStr
    }

    private fun getDisplayStr(dateStr: String, timeStr: String): String {
        val nullStr = LanguageUtil.findLanguageString("app00144", context)
        // Markers are removed from each part before joining with two spaces and trimming; for
        // example, date "No" and time "12:30" become "" + "  " + "12:30", trimmed to "12:30".
        return (dateStr.replace(nullStr,"").replace("无","").replace("No","") + "  " + timeStr.replace(nullStr,"").replace("无","").replace("No","")).trim()
    }

    private fun getFormatDate(format: String, dateTime: Long): String {
        var dateStr = format
        try {
            dateStr = SimpleDateFormat(format, Locale.CHINA).format(dateTime)
        } catch (e: java.lang.Exception) {
        }
        return dateStr
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The timer is stopped once the view leaves the window.
        this.instantRefresh(false)
    }

    /**
     * 按当前是否跟随时间开启或关闭每秒数据即时刷新
     */
    fun instantRefreshForJava() {
        // Java callers cannot use the default argument, so the flag is passed explicitly.
        this.instantRefresh(dateInstant == 1)
    }

    /**
     * 开启每秒数据即时刷新
     * @param toStart true:开启刷新 其他则关闭
     */
    fun instantRefresh(toStart: Boolean = dateInstant == 1) {
        // An existing job is cancelled but not cleared, so a later stop call still takes this
        // branch and redraws once to show a static value.
        if (refreshJob != null) {
            refreshJob?.cancel()
            if (toStart) {
                // Mirror items never start their own timer; they are updated through
                // updateMirrorAttribute.
                if (isMirrorItem()) return
                // The timer from the app framework runs on a new MainScope with
                // Dispatchers.Default, and the body switches to Main because updateReviewImage
                // touches views.
                refreshJob = MainScope().timer(1000, 0, Dispatchers.Default) {
                    withContext(Dispatchers.Main){
                        updateReviewImage()
                    }
                }
            } else {
                updateReviewImage()
            }
        } else {
            // With no job yet, a stop request does nothing.
            if (toStart) {
                if (isMirrorItem()) return
                refreshJob = MainScope().timer(1000, 0, Dispatchers.Default) {
                    withContext(Dispatchers.Main){
                        updateReviewImage()
                    }
                }
            }
        }
    }

    companion object {
        fun create(context: Context): TimeItemView {
            // init has already filled the defaults, so only rendering and layout remain.
            return TimeItemView(context, TextHandlerProxy(context)).apply {
                this.setText()
                create()
            }
        }

        fun create(context: Context, itemModule: TimeItemModule): TimeItemView {
            return TimeItemView(context, TextHandlerProxy(context)).apply {
                // fromBean runs before create, so the bean's dateInstant decides whether the timer
                // starts.
                this.fromBean(itemModule)
                this.create()
            }
        }
    }
}
