/*
 * Lets the user pick a time of day plus a display format in the shared popup from
 * FormatPickerPopWin. The Builder takes a Calendar whose hour, minute and second become the
 * initial picker positions. Each list starts at 00, so a position equals its value: the listeners
 * store positions directly and onConfirm reports them unchanged. All setup runs in the
 * constructor, so build returns a popup ready for showPopWin.
 */
package com.melbebex.print.draw.pop;

import android.content.Context;

import com.bruce.pickerview.LoopView;
import com.melbebex.print.draw.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Full-screen popup with hour, minute and second pickers and a time-format picker. The chosen time
 * ("HH:mm:ss") and format are reported only on confirm. With timeSetEnable(false) only the format
 * can be changed.
 */
public class TimePickerPopWin extends FormatPickerPopWin {

    private final OnTimePickListener mListener;

    /**
     * Positions double as values: position 9 is shown as 09 and reported as 9.
     */
    private int hourPos;
    private int minutePos;
    private int secondPos;

    public static class Builder extends FormatPickerPopWin.Builder<Builder> {
        private final OnTimePickListener listener;
        /**
         * Defaults to the current time when the Builder is created.
         */
        private Calendar timeChoose = Calendar.getInstance();

        public Builder(Context context, OnTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder timeSetEnable(boolean timeSetEnable) {
            this.valueSetEnable = timeSetEnable;
            return this;
        }

        /**
         * @param timeChoose 初始时间（取时分秒）
         */
        public Builder timeChoose(Calendar timeChoose) {
            this.timeChoose = timeChoose;
            return this;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }

    public interface OnTimePickListener {
        void onTimePickCompleted(int hour, int minute, int second, String time, String timeFormat);
    }

    private TimePickerPopWin(Builder builder) {
        super(builder);
        this.mListener = builder.listener;
        // HOUR_OF_DAY gives 0 to 23, matching the 24 entries of the hour list; 3 PM is position
        // 15.
        hourPos = builder.timeChoose.get(Calendar.HOUR_OF_DAY);
        minutePos = builder.timeChoose.get(Calendar.MINUTE);
        secondPos = builder.timeChoose.get(Calendar.SECOND);
        // 时间随当前时间刷新时只能选择格式
        LoopView[] loopViews = initView(R.layout.pop_win_time_picker, R.id.picker_hour, R.id.picker_minute, R.id.picker_second);
        // loopViews follows the order of the ids passed to initView: hour, then minute, then
        // second.
        loopViews[0].setDataList(numbers(24));
        loopViews[0].setInitPosition(hourPos);
        loopViews[0].setLoopListener(item -> hourPos = item);
        loopViews[1].setDataList(numbers(60));
        loopViews[1].setInitPosition(minutePos);
        loopViews[1].setLoopListener(item -> minutePos = item);
        loopViews[2].setDataList(numbers(60));
        loopViews[2].setInitPosition(secondPos);
        loopViews[2].setLoopListener(item -> secondPos = item);
    }

    /**
     * Builds count entries, from 00 to count minus one; numbers(24) gives 00 through 23.
     */
    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(format2Digits(i));
        }
        return list;
    }

    @Override
    void onConfirm(String format) {
        if (mListener != null) {
            // Positions 9, 5 and 30 give 09:05:30.
            String time = format2Digits(hourPos) + ":" + format2Digits(minutePos) + ":" + format2Digits(secondPos);
            mListener.onTimePickCompleted(hourPos, minutePos, secondPos, time, format);
        }
    }
}
