/*
 * Builds the editing menu for a time element on the canvas. It registers one TIME entry and, on
 * each update, binds that entry's date chooser, time chooser and permanent-refresh switch to the
 * selected TimeItemView, or to its mirror view. A confirmed date or time pick is merged into the
 * item's dateTime milliseconds and reformatted with the chosen pattern. The pattern is also saved
 * to preferences, the item is redrawn, and old and new values are passed to DrawItemActionManager
 * when they differ. The switch sets dateInstant on the item and its linked view only after
 * VipHelper allows it.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.action.TimeMillisecondInfo
import com.melbebex.print.draw.pop.DatePickerPopWin
import com.melbebex.print.draw.pop.TimePickerPopWin
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeMenuBar : BaseMenuBar() {

    override fun fillMenuBar(itemView: BaseItemView?) {
        // This is the only entry this bar adds; updateMenuBar later takes its views from the
        // content view of menuBarItems[1].
        menuBarItems.add(MenuBarItem.TIME)
    }

    // 更新菜单栏
    override fun updateMenuBar(itemView: BaseItemView?) {
        // A null or non-time item returns early, leaving the previous bindings in place.
        val timeItemView = itemView as? TimeItemView ?: return
        // When the item is a mirror and has a linked view, every binding below targets the linked
        // view, so edits land there.
        val currentItemView = if (timeItemView.isMirrorItem() && timeItemView.mirrorItemView != null) timeItemView.mirrorItemView else timeItemView
        currentItemView?.let {
            // Both updaters work on the same content view. Each one calls setOnClickListener
            // again, which replaces the earlier listener, so repeated updates do not stack
            // handlers.
            updateDateMenuView(menuBarItems[1].contentView, it as TimeItemView)
            updateTimeMenuView(menuBarItems[1].contentView, it as TimeItemView)
        }
    }

    // 刷新日期菜单栏
    private fun updateDateMenuView(contentView: View, timeItemView: TimeItemView) {
        val chooseDate = contentView.getView<View>(R.id.chooseDate)
        val chooseDateText = contentView.getView<TextView>(R.id.chooseDateText)
        chooseDateText.text = timeItemView.date

        val activity = menuBarContent.context as BaseActivity
        // The pattern list depends on isChina; the click handler below looks up the item's
        // dateType in this same array.
        val dateList = if (TextHookUtil.instance.isChina()) activity.resources.getStringArray(R.array.date_list) else activity.resources.getStringArray(R.array.date_list_other)
        chooseDate.setOnClickListener {
            // Stays 0 when dateType is not in the list, so the picker then preselects the first
            // pattern.
            var formatIndex = 0
            // 如果是永久有效- true  只能选择现在时间，false 可以选任意时间
            val isLim = timeItemView.dateInstant == 1 && VipHelper.canUseVipFunc()
            // 显示选择框的时候，需要将item中的顺序和list中的进行对比的到索引
            for (index in dateList.indices) {
                // Exact string match, where the first hit wins; a duplicate entry later in the
                // list is never chosen.
                if (dateList[index] == timeItemView.dateType) {
                    formatIndex = index
                    break
                }
            }

            // 构建日期
            val datePickerPopWin = DatePickerPopWin.Builder(activity) { _, _, _, dateDesc, dateFormat ->
                freshDate(dateFormat, dateDesc, timeItemView, chooseDateText)
            }.btnTextSize(16)//按钮字体大小
                .viewTextSize(25).minYear(1990)//最小年份
                .maxYear(2550)//最大年份
                .view(contentView)//依附的view
                .formatList(dateList.toList())
                .formatIndex(formatIndex)
                .dateSetEnable(!isLim)// 设置是否是永久日期
                .dateChose(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(timeItemView.dateTime))// 当前时间
                .build()

            // A new picker is built on each click. Its callback hands the chosen yyyy-MM-dd text
            // and pattern to freshDate.
            datePickerPopWin.showPopWin((activity as Activity))
        }
    }

    // 刷新时间菜单栏
    private fun updateTimeMenuView(contentView: View, timeItemView: TimeItemView) {
        val chooseTime = contentView.getView<View>(R.id.chooseTime)
        val chooseTimeText = contentView.getView<TextView>(R.id.chooseTimeText)
        val vipAdaptiveTag = contentView.getView<TextView>(R.id.tv_adaptive_tag)//适应vip文本
        val vipAdaptiveImgTag = contentView.getView<ImageView>(R.id.iv_adaptive_tag)//适应vip图标
        val swDateRefresh = contentView.getView<Switch>(R.id.sw_date_refresh)
        // Removing the listener before isChecked is set below keeps that programmatic assignment
        // from running the VIP flow.
        swDateRefresh.setOnCheckedChangeListener(null)//清除之前的监听，避免未知问题



        // VIP users see the icon tag. For other users, overseas shows the text tag and otherwise
        // the icon.
        if (VipHelper.isCurrentUserVip()) {
            vipAdaptiveImgTag.visible()
            vipAdaptiveTag.gone()
        } else {// 不是vip
            vipAdaptiveTag.visible(VipHelper.isOverSea())
            vipAdaptiveImgTag.visible(!VipHelper.isOverSea())
        }

        // 显示时间初始化
        chooseTimeText.text = timeItemView.time

        val activity = menuBarContent.context as BaseActivity
        // Pattern list matched against timeType when the time picker opens.
        val timeArr = activity.resources.getStringArray(R.array.time_list)
        val timeList = timeArr.toMutableList()

        // 判断是否是有永久有效性  true  永久
        swDateRefresh.isChecked = timeItemView.dateInstant == 1 && VipHelper.canUseVipFunc()
        // Runs only on user toggles, since it is attached after the initial isChecked assignment.
        swDateRefresh.setOnCheckedChangeListener { _, isChecked ->
            (contentView.context as? AppCompatActivity)?.also {
                // The VIP check reports through a callback. A denial turns the switch off and
                // clears the permanent state and VIP flag.
                VipHelper.canUseVipFunc(it) { canUse ->
                    if (canUse) {
                        // The mirror branch sets its own flag and refreshes only the linked view.
                        // The other branch refreshes itself first, then copies the flag to the
                        // linked view without refreshing it.
                        if (timeItemView.isMirrorItem()) {
                            // 用户为vip的时
                            // 说明是镜像日期
                            timeItemView.dateInstant = if (isChecked) 1 else 0
                            // 更新父控件
                            (timeItemView.mirrorItemView as? TimeItemView)?.dateInstant = if (isChecked) 1 else 0
                            (timeItemView.mirrorItemView as? TimeItemView)?.instantRefresh(isChecked)
                        } else {
                            // 设置为永久的时候，首先刷新一次时间
                            timeItemView.instantRefresh(isChecked)
                            timeItemView.dateInstant = if (isChecked) 1 else 0
                            // 更新父控件
                            (timeItemView.mirrorItemView as? TimeItemView)?.also {
                                it.dateInstant = if (isChecked) 1 else 0
                            }
                        }
                        // 刷新界面时间
                        chooseTimeText.text = timeItemView.getCurrentTime()
                        contentView.getView<TextView>(R.id.chooseDateText).text = timeItemView.getCurrentDate()
                        // The VIP-resource flag follows dateInstant, so it is true only while
                        // permanent refresh is on.
                        timeItemView.hasVipRes = timeItemView.dateInstant == 1
                    } else {
                        // The denial path forces the item back to a non-permanent state whatever
                        // the user toggled.
                        timeItemView.dateInstant = 0
                        swDateRefresh.isChecked = false
                        timeItemView.instantRefresh(false)
                        timeItemView.hasVipRes = false
                    }
                }
            }


        }
        // Time editing stays open even while the switch is on; the builder only disables time
        // setting through timeSetEnable.
        chooseTime.setOnClickListener {
            var formatIndex = 0
            // 显示选择框的时候，需要将item中的顺序和list中的进行对比的到索引
            for (index in timeList.indices) {
                // As with dates, the first matching pattern wins, and the index falls back to 0
                // when timeType is absent.
                if (timeList[index] == timeItemView.timeType) {
                    formatIndex = index
                    break
                }
            }

            // 构建时间
            val builder = TimePickerPopWin.Builder(activity) { _, _, _, time, timeFormat ->
                freshTime(timeFormat, time, timeItemView, chooseTimeText)
            }.btnTextSize(16)//按钮字体大小
                .viewTextSize(25)
                .view(contentView)//依附的view
                .timeSetEnable(!swDateRefresh.isChecked)
                .formatList(timeList.toList())
                .formatIndex(formatIndex)
            // 前面得保留
            val calendar = Calendar.getInstance().apply { timeInMillis = timeItemView.dateTime }
            // The picker is seeded from the item's own timestamp, so it opens at the currently
            // stored hour, minute and second.
            builder
                .timeChoose(calendar)
                .build()
                .showPopWin((activity as Activity))
        }
    }

    // 刷新日期数据
    private fun freshDate(dateType: String, date: String, timeItemView: TimeItemView, chooseDateText: TextView) {
        // 保留数据
        val recordDateTimeMillisecond = timeItemView.dateTime
        // Pre-edit values, compared afterwards to decide which changes to record.
        val recordDateFormat = timeItemView.dateType

        // 设置时间数据
        val pickedDate = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date) }
        // 前面得保留
        Calendar.getInstance().apply { timeInMillis = timeItemView.dateTime }.also {
            // Only year, month and day are copied, so the time of day survives. For example,
            // 2020-03-05 14:30:00 with "2024-12-31" picked becomes 2024-12-31 14:30:00.
            it.set(Calendar.YEAR, pickedDate.get(Calendar.YEAR))
            it.set(Calendar.MONTH, pickedDate.get(Calendar.MONTH))
            it.set(Calendar.DATE, pickedDate.get(Calendar.DATE))
            // 记录日期
            timeItemView.dateTime = it.timeInMillis
        }

        // 显示界面数据
        val timeText = try {
            // An invalid pattern makes SimpleDateFormat throw, and the raw dateType string is then
            // shown as the text.
            SimpleDateFormat(dateType, Locale.CHINA).format(Date(timeItemView.dateTime))
        } catch (e: Exception) {
            dateType
        }
        // 显示该样式
        timeItemView.dateType = dateType
        // 将上一次的单独的选择的日期保存，下一次直接进去使用
        saveDateFormat(timeItemView.dateType)
        // The menu label and the item's stored date text are kept identical.
        chooseDateText.text = timeText
        timeItemView.date = timeText

        // The text is set before the preview image is updated, so the preview reflects the new
        // string.
        timeItemView.setText()
        timeItemView.updateReviewImage()

        // 点击确定是操作，保存
        val decorView = (timeItemView.parent as? ItemDecorView) ?: return
        // 记录时间戳
        if (recordDateTimeMillisecond != timeItemView.dateTime) {
            // A timestamp change under an unchanged pattern is recorded with null formats; when
            // the pattern also changed, both patterns go into the record.
            if (recordDateFormat == timeItemView.dateType) {
                DrawItemActionManager.recordChangeTimeDateMillisecond(arrayListOf(decorView), TimeMillisecondInfo(recordDateTimeMillisecond, null), TimeMillisecondInfo(timeItemView.dateTime, null)) // 保留之前的数据
            } else {
                DrawItemActionManager.recordChangeTimeDateMillisecond(arrayListOf(decorView), TimeMillisecondInfo(recordDateTimeMillisecond, recordDateFormat), TimeMillisecondInfo(timeItemView.dateTime, timeItemView.dateType)) // 保留之前的数据
            }
        }
        // 记录样式
        if (recordDateFormat != timeItemView.dateType)
            // A pattern change is recorded separately, so a pick that changes both date and
            // pattern produces two records.
            DrawItemActionManager.recordChangeTimeDateFormat(arrayListOf(decorView), recordDateFormat, timeItemView.dateType) // 保留之前的数据
    }

    // 刷新时间数据
    private fun freshTime(timeType: String, time: String, timeItemView: TimeItemView, chooseTimeText: TextView) {
        // 保留数据
        val recordDateTimeMillisecond = timeItemView.dateTime
        // Pre-edit timestamp and pattern, used in the comparisons at the end.
        val recordTimeFormat = timeItemView.timeType

        // 设置时间数据
        val pickedTime = Calendar.getInstance().apply { this.time = SimpleDateFormat("HH:mm:ss", Locale.CHINA).parse(time) }
        // Only hour, minute and second are copied; the date and the millisecond field are kept.
        // For example, 2020-03-05 14:30:00 with "08:15:00" becomes 2020-03-05 08:15:00.
        Calendar.getInstance().apply { timeInMillis = timeItemView.dateTime }.also {
            it.set(Calendar.HOUR_OF_DAY, pickedTime.get(Calendar.HOUR_OF_DAY))
            it.set(Calendar.MINUTE, pickedTime.get(Calendar.MINUTE))
            it.set(Calendar.SECOND, pickedTime.get(Calendar.SECOND))
            timeItemView.dateTime = it.timeInMillis
        }

        // 显示界面数据
        val timeText = try {
            // Same fallback as for dates: an unusable timeType is shown verbatim.
            SimpleDateFormat(timeType, Locale.CHINA).format(Date(timeItemView.dateTime))
        } catch (e: Exception) {
            timeType
        }
        // The pattern is stored on the item before saving, so the next picker opening finds it in
        // timeList.
        timeItemView.timeType = timeType
        // 将上一次的单独的选择的日期保存，下一次直接进去使用
        saveTimeFormat(timeType)

        // The label and the stored time text receive the same string.
        chooseTimeText.text = timeText
        timeItemView.time = timeText

        // The item is redrawn only after its time, pattern and text are all updated.
        timeItemView.setText()
        timeItemView.updateReviewImage()

        // 点击确定是操作，保存
        val decorView = (timeItemView.parent as? ItemDecorView) ?: return
        // 记录时间戳
        if (recordDateTimeMillisecond != timeItemView.dateTime) {
            // Null formats mark a timestamp-only change; otherwise the old and new patterns travel
            // with the timestamps.
            if (recordTimeFormat == timeItemView.timeType) {
                DrawItemActionManager.recordChangeTimeTimeMillisecond(arrayListOf(decorView), TimeMillisecondInfo(recordDateTimeMillisecond, null), TimeMillisecondInfo(timeItemView.dateTime, null)) // 保留之前的数据
            } else {
                DrawItemActionManager.recordChangeTimeTimeMillisecond(arrayListOf(decorView), TimeMillisecondInfo(recordDateTimeMillisecond, recordTimeFormat), TimeMillisecondInfo(timeItemView.dateTime, timeItemView.timeType)) // 保留之前的数据
            }
        }
        // 记录样式
        if (recordTimeFormat != timeItemView.timeType)
            // A pattern change gets its own record even if the timestamp did not change.
            DrawItemActionManager.recordChangeTimeTimeFormat(arrayListOf(decorView), recordTimeFormat, timeItemView.timeType) // 保留之前的数据
    }

    private fun saveTimeFormat(timeFormat: String) {
        // Saves the time pattern under TIME_FORMAT after removing every occurrence of the
        // localized string for key app00144.
        PreferencesUtils.put(Constant.TIME_FORMAT, timeFormat.replace(LanguageUtil.findLanguageString("app00144", SuperUtils.superContext), ""))
    }

    private fun saveDateFormat(dateFormat: String) {
        // The same stripping is applied to the date pattern, which is saved under DATE_FORMAT.
        PreferencesUtils.put(Constant.DATE_FORMAT, dateFormat.replace(LanguageUtil.findLanguageString("app00144", SuperUtils.superContext), ""))
    }
}
