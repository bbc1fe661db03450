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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Full-screen popup with hour, minute and second pickers and a time-format picker. The chosen time
 * ("HH:mm:ss") and format are reported only on confirm. With timeSetEnable(false) only the format
 * can be changed.
 */
public class TimePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final View view;
    private final OnTimePickListener mListener;
    private final int btnTextSize;
    private final int viewTextSize;
    private final List<String> formatList;
    private final boolean timeSetEnable;

    private int hourPos;
    private int minutePos;
    private int secondPos;
    private int formatPos;

    private View pickerContainerV;
    private TextView cancelBtn;
    private TextView confirmBtn;

    public static class Builder {
        private final Context context;
        private final OnTimePickListener listener;
        private int btnTextSize = 14;
        private int viewTextSize = 25;
        private View view;
        private List<String> formatList = new ArrayList<>();
        private int formatIndex = 0;
        private boolean timeSetEnable = true;
        private Calendar timeChoose = Calendar.getInstance();

        public Builder(Context context, OnTimePickListener listener) {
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

        public Builder timeSetEnable(boolean timeSetEnable) {
            this.timeSetEnable = timeSetEnable;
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
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.view = builder.view;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.formatList = builder.formatList;
        this.formatPos = builder.formatIndex;
        this.timeSetEnable = builder.timeSetEnable;
        hourPos = builder.timeChoose.get(Calendar.HOUR_OF_DAY);
        minutePos = builder.timeChoose.get(Calendar.MINUTE);
        secondPos = builder.timeChoose.get(Calendar.SECOND);
        initView();
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(format2Digits(i));
        }
        return list;
    }

    private static String format2Digits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_win_time_picker, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        cancelBtn.setTextSize(btnTextSize);
        confirmBtn.setTextSize(btnTextSize);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        confirmBtn.setTextColor(Color.parseColor("#5c88c1"));
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        LoopView hourLoopView = contentView.findViewById(R.id.picker_hour);
        LoopView minuteLoopView = contentView.findViewById(R.id.picker_minute);
        LoopView secondLoopView = contentView.findViewById(R.id.picker_second);
        LoopView formatLoopView = contentView.findViewById(R.id.picker_format);
        for (LoopView loopView : new LoopView[]{hourLoopView, minuteLoopView, secondLoopView, formatLoopView}) {
            loopView.setTextSize(viewTextSize);
            loopView.setCanLoop(false);
        }
        // 时间随当前时间刷新时只能选择格式
        int timeVisibility = timeSetEnable ? View.VISIBLE : View.GONE;
        hourLoopView.setVisibility(timeVisibility);
        minuteLoopView.setVisibility(timeVisibility);
        secondLoopView.setVisibility(timeVisibility);

        hourLoopView.setDataList(numbers(24));
        hourLoopView.setInitPosition(hourPos);
        hourLoopView.setLoopListener(item -> hourPos = item);
        minuteLoopView.setDataList(numbers(60));
        minuteLoopView.setInitPosition(minutePos);
        minuteLoopView.setLoopListener(item -> minutePos = item);
        secondLoopView.setDataList(numbers(60));
        secondLoopView.setInitPosition(secondPos);
        secondLoopView.setLoopListener(item -> secondPos = item);
        formatLoopView.setDataList(formatList);
        if (formatPos >= formatList.size()) {
            formatPos = 0;
        }
        formatLoopView.setInitPosition(formatPos);
        formatLoopView.setLoopListener(item -> formatPos = item);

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

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            if (mListener != null) {
                String time = format2Digits(hourPos) + ":" + format2Digits(minutePos) + ":" + format2Digits(secondPos);
                String format = formatList.isEmpty() ? "" : formatList.get(formatPos);
                mListener.onTimePickCompleted(hourPos, minutePos, secondPos, time, format);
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
