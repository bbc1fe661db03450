/*
 * Lets the user pick a calendar date plus a display format in the shared bottom popup, reusing
 * FormatPickerPopWin for the layout, format picker and buttons. The Builder gathers year bounds,
 * the initial date string and whether the date may change. The constructor turns these into
 * zero-based picker positions and then calls initView, which fills the year and month pickers and
 * builds the day list. The year and month listeners rebuild the day list so its length matches the
 * chosen month, and onConfirm turns the three positions back into a year, month and day.
 */
package com.melbebex.print.draw.pop;

import android.content.Context;

import com.bruce.pickerview.LoopView;
import com.melbebex.print.draw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen popup with year, month and day pickers and a date-format picker. The chosen date
 * ("yyyy-MM-dd") and format are reported only on confirm. With dateSetEnable(false) only the format
 * can be changed.
 */
public class DatePickerPopWin extends FormatPickerPopWin {

    private final OnDatePickedListener mListener;
    /**
     * Year shown at picker position 0; every year position is an offset from it.
     */
    private final int minYear;
    /**
     * Raised to minYear in the constructor if lower, so the year list always holds at least one
     * entry.
     */
    private final int maxYear;

    /**
     * Zero-based positions: yearPos counts years after minYear, monthPos follows Calendar.MONTH (0
     * for January), and dayPos is the day of month minus one.
     */
    private int yearPos;
    private int monthPos;
    private int dayPos;

    /**
     * Kept as a field because the year and month listeners rebuild its list.
     */
    private LoopView dayLoopView;

    public static class Builder extends FormatPickerPopWin.Builder<Builder> {
        private final OnDatePickedListener listener;
        private int minYear = 1900;
        /**
         * The default upper bound is next year, read when the Builder is created.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        /**
         * Defaults to today's date in the same pattern the constructor parses.
         */
        private String dateChose = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder dateSetEnable(boolean dateSetEnable) {
            // Stored in the inherited field; false hides and disables the year, month and day
            // pickers, leaving only the format picker.
            this.valueSetEnable = dateSetEnable;
            return this;
        }

        /**
         * @param dateChose 初始日期 yyyy-MM-dd
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc, String dateFormat);
    }

    private DatePickerPopWin(Builder builder) {
        super(builder);
        this.mListener = builder.listener;
        this.minYear = builder.minYear;
        // With minYear 2000 and maxYear 1990, maxYear becomes 2000, giving a one-year list.
        this.maxYear = Math.max(builder.minYear, builder.maxYear);
        Calendar calendar = Calendar.getInstance();
        // If parsing throws, the exception is caught and the calendar keeps the current date, so
        // the popup still opens.
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(builder.dateChose));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clamped into the year list: with years 1900 to 2026, a date in 1850 lands on position 0
        // (1900) and one in 2030 on position 126 (2026).
        yearPos = Math.max(0, Math.min(calendar.get(Calendar.YEAR) - minYear, maxYear - minYear));
        monthPos = calendar.get(Calendar.MONTH);
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // Must run after the positions are set, because they become the pickers' initial
        // positions.
        initView();
    }

    private void initView() {
        LoopView[] loopViews = initView(R.layout.pop_win_date_picker, R.id.picker_year, R.id.picker_month, R.id.picker_day);
        LoopView yearLoopView = loopViews[0];
        LoopView monthLoopView = loopViews[1];
        dayLoopView = loopViews[2];
        // 永久日期时只能选择格式
        for (LoopView loopView : loopViews) {
            // Besides being hidden by the base initView, the value pickers are also disabled when
            // the date can't be set.
            loopView.setEnabled(valueSetEnable);
        }

        // A new year or month can change the month's length, so the day list is rebuilt and dayPos
        // clamped.
        yearLoopView.setLoopListener(item -> {
            yearPos = item;
            initDayPickerView();
        });
        monthLoopView.setLoopListener(item -> {
            monthPos = item;
            initDayPickerView();
        });
        dayLoopView.setLoopListener(item -> dayPos = item);

        List<String> years = new ArrayList<>();
        for (int year = minYear; year <= maxYear; year++) {
            years.add(String.valueOf(year));
        }
        yearLoopView.setDataList(years);
        yearLoopView.setInitPosition(yearPos);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(format2Digits(month));
        }
        monthLoopView.setDataList(months);
        monthLoopView.setInitPosition(monthPos);
        // Runs after the year and month setup because it reads yearPos and monthPos.
        initDayPickerView();
    }

    /**
     * 当月天数随年月变化
     */
    private void initDayPickerView() {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so a later day can't spill into the next month; from the 31st,
        // setting February would otherwise be counted as March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        calendar.set(Calendar.MONTH, monthPos);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= maxDay; day++) {
            days.add(format2Digits(day));
        }
        dayLoopView.setDataList(days);
        // Keeps the day inside the new month: the 31st (dayPos 30) moved to April, with 30 days,
        // becomes the 30th (dayPos 29).
        if (dayPos >= maxDay) {
            dayPos = maxDay - 1;
        }
        dayLoopView.setInitPosition(dayPos);
    }

    @Override
    void onConfirm(String format) {
        if (mListener != null) {
            // Positions map back to values: minYear 1900, yearPos 124, monthPos 0 and dayPos 4
            // give 2024, 1, 5 and dateDesc 2024-01-05.
            int year = minYear + yearPos;
            int month = monthPos + 1;
            int day = dayPos + 1;
            String dateDesc = year + "-" + format2Digits(month) + "-" + format2Digits(day);
            mListener.onDatePickCompleted(year, month, day, dateDesc, format);
        }
    }
}
