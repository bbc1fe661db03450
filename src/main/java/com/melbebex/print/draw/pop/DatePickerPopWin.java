package com.melbebex.print.draw.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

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
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final View view;
    private final OnDatePickedListener mListener;
    private final int btnTextSize;
    private final int viewTextSize;
    private final int minYear;
    private final int maxYear;
    private final List<String> formatList;
    private final boolean dateSetEnable;

    private int yearPos;
    private int monthPos;
    private int dayPos;
    private int formatPos;

    private View contentView;
    private View pickerContainerV;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;
    private LoopView formatLoopView;

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int btnTextSize = 14;
        private int viewTextSize = 25;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private View view;
        private List<String> formatList = new ArrayList<>();
        private int formatIndex = 0;
        private boolean dateSetEnable = true;
        private String dateChose = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder formatList(List<String> formatList) {
            this.formatList = formatList;
            return this;
        }

        public Builder formatIndex(int formatIndex) {
            this.formatIndex = formatIndex;
            return this;
        }

        public Builder dateSetEnable(boolean dateSetEnable) {
            this.dateSetEnable = dateSetEnable;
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
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.view = builder.view;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.minYear = builder.minYear;
        this.maxYear = Math.max(builder.minYear, builder.maxYear);
        this.formatList = builder.formatList;
        this.formatPos = builder.formatIndex;
        this.dateSetEnable = builder.dateSetEnable;
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(builder.dateChose));
        } catch (Exception e) {
            e.printStackTrace();
        }
        yearPos = Math.max(0, Math.min(calendar.get(Calendar.YEAR) - minYear, maxYear - minYear));
        monthPos = calendar.get(Calendar.MONTH);
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_win_date_picker, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        cancelBtn.setTextSize(btnTextSize);
        confirmBtn.setTextSize(btnTextSize);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        confirmBtn.setTextColor(Color.parseColor("#5c88c1"));
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        yearLoopView = contentView.findViewById(R.id.picker_year);
        monthLoopView = contentView.findViewById(R.id.picker_month);
        dayLoopView = contentView.findViewById(R.id.picker_day);
        formatLoopView = contentView.findViewById(R.id.picker_format);
        for (LoopView loopView : new LoopView[]{yearLoopView, monthLoopView, dayLoopView, formatLoopView}) {
            loopView.setTextSize(viewTextSize);
            loopView.setCanLoop(false);
        }
        // 永久日期时只能选择格式
        yearLoopView.setEnabled(dateSetEnable);
        monthLoopView.setEnabled(dateSetEnable);
        dayLoopView.setEnabled(dateSetEnable);
        yearLoopView.setVisibility(dateSetEnable ? View.VISIBLE : View.GONE);
        monthLoopView.setVisibility(dateSetEnable ? View.VISIBLE : View.GONE);
        dayLoopView.setVisibility(dateSetEnable ? View.VISIBLE : View.GONE);

        yearLoopView.setLoopListener(item -> {
            yearPos = item;
            initDayPickerView();
        });
        monthLoopView.setLoopListener(item -> {
            monthPos = item;
            initDayPickerView();
        });
        dayLoopView.setLoopListener(item -> dayPos = item);
        formatLoopView.setLoopListener(item -> formatPos = item);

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
        initDayPickerView();
        formatLoopView.setDataList(formatList);
        if (formatPos >= formatList.size()) {
            formatPos = 0;
        }
        formatLoopView.setInitPosition(formatPos);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 当月天数随年月变化
     */
    private void initDayPickerView() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        calendar.set(Calendar.MONTH, monthPos);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= maxDay; day++) {
            days.add(format2Digits(day));
        }
        dayLoopView.setDataList(days);
        if (dayPos >= maxDay) {
            dayPos = maxDay - 1;
        }
        dayLoopView.setInitPosition(dayPos);
    }

    private static String format2Digits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            if (mListener != null) {
                int year = minYear + yearPos;
                int month = monthPos + 1;
                int day = dayPos + 1;
                String dateDesc = year + "-" + format2Digits(month) + "-" + format2Digits(day);
                String format = formatList.isEmpty() ? "" : formatList.get(formatPos);
                mListener.onDatePickCompleted(year, month, day, dateDesc, format);
            }
            dismissPopWin();
        }
    }

    public void showPopWin(Activity activity) {
        if (null != activity) {
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            showAtLocation(view != null ? view : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
    }
}
