/*
 * Base popup for the date and time pickers. A subclass passes its Builder to this constructor,
 * which copies the settings; it then calls initView with its layout and picker ids and fills the
 * value pickers returned. The format picker, both buttons and the slide animations live here, and
 * a confirm tap calls the subclass's onConfirm with the selected format before the popup slides
 * away. formatPos is the only selection kept here; the subclasses track the value positions
 * through their own listeners. initView must run before showPopWin or dismissPopWin, since both
 * animate the container it looks up.
 */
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
import java.util.List;

/**
 * What the date and time pickers share: a full-screen popup with value pickers and a format picker,
 * cancel and confirm buttons, the slide in and out. The choice is reported only on confirm; with
 * the value not settable only the format can be changed.
 */
public abstract class FormatPickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    /**
     * Anchor for showAtLocation; when it is null, the activity's decor view is used instead.
     */
    private final View view;
    private final int btnTextSize;
    private final int viewTextSize;
    private final List<String> formatList;
    /**
     * Fixed at construction; subclasses read it to disable their pickers.
     */
    protected final boolean valueSetEnable;

    /**
     * Index into formatList; initView resets it to 0 when the builder's index is past the end.
     */
    private int formatPos;

    private View pickerContainerV;
    private TextView cancelBtn;
    private TextView confirmBtn;

    /**
     * Self-typed builder: each setter casts this to B so chained calls keep the subclass type and
     * its extra setters, which needs the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final Context context;
        int btnTextSize = 14;
        int viewTextSize = 25;
        View view;
        /**
         * Empty by default, in which case confirm reports an empty format.
         */
        List<String> formatList = new ArrayList<>();
        int formatIndex = 0;
        /**
         * Package-private so the subclass builders can set it through their own named setters.
         */
        boolean valueSetEnable = true;

        Builder(Context context) {
            this.context = context;
        }

        public B btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return (B) this;
        }

        public B viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return (B) this;
        }

        public B view(View view) {
            this.view = view;
            return (B) this;
        }

        public B formatList(List<String> formatList) {
            this.formatList = formatList;
            return (B) this;
        }

        public B formatIndex(int formatIndex) {
            this.formatIndex = formatIndex;
            return (B) this;
        }
    }

    FormatPickerPopWin(Builder<?> builder) {
        this.mContext = builder.context;
        this.view = builder.view;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.formatList = builder.formatList;
        this.formatPos = builder.formatIndex;
        this.valueSetEnable = builder.valueSetEnable;
    }

    /**
     * Inflates the layout, styles the buttons and pickers, hides the value pickers (by id) when the
     * value can't be set and fills the format picker; the caller fills the value pickers it gets back.
     */
    LoopView[] initView(int layoutId, int... valuePickerIds) {
        View contentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        cancelBtn.setTextSize(btnTextSize);
        confirmBtn.setTextSize(btnTextSize);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
        confirmBtn.setTextColor(Color.parseColor("#5c88c1"));
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        LoopView formatLoopView = contentView.findViewById(R.id.picker_format);
        LoopView[] valueLoopViews = new LoopView[valuePickerIds.length];
        for (int i = 0; i < valuePickerIds.length; i++) {
            valueLoopViews[i] = contentView.findViewById(valuePickerIds[i]);
            // The value pickers are hidden, not removed, so the returned array still holds one
            // view per id, in the order the ids were given.
            valueLoopViews[i].setVisibility(valueSetEnable ? View.VISIBLE : View.GONE);
            valueLoopViews[i].setTextSize(viewTextSize);
            // No looping, so a wheel stops at its first and last entries instead of wrapping
            // around.
            valueLoopViews[i].setCanLoop(false);
        }
        formatLoopView.setTextSize(viewTextSize);
        formatLoopView.setCanLoop(false);
        formatLoopView.setLoopListener(item -> formatPos = item);
        formatLoopView.setDataList(formatList);
        // An out-of-range index falls back to the first format: formatIndex 3 with two formats
        // selects index 0.
        if (formatPos >= formatList.size()) {
            formatPos = 0;
        }
        formatLoopView.setInitPosition(formatPos);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The content view gets this listener too, but onClick acts only on the two buttons, so
        // taps elsewhere do nothing.
        contentView.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        // With focusable set, a non-null background lets the PopupWindow be dismissed by the back
        // key.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return valueLoopViews;
    }

    /**
     * Zero-pads single digits: 7 becomes 07 and 12 stays 12.
     */
    static String format2Digits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Reports the chosen value with the chosen format ("" when there is no format list).
     */
    abstract void onConfirm(String format);

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            // An empty format list reports an empty string instead of indexing into the list.
            onConfirm(formatList.isEmpty() ? "" : formatList.get(formatPos));
            dismissPopWin();
        }
    }

    public void showPopWin(Activity activity) {
        // A null activity shows nothing.
        if (null != activity) {
            // Slides the picker container up from one own-height below its final place, over 400
            // ms.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            // Shown at the bottom of the given view, or of the decor view when none was given;
            // initView sizes it to the full screen.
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
            // The window closes only after the slide-out ends, so the container is seen leaving;
            // cancel and confirm both go through here.
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
    }
}
