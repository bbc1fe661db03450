/*
 * Shows a full-screen popup holding one non-looping wheel picker over a list of strings, with
 * cancel and confirm buttons. Callers set it up through Builder, whose build() runs the
 * constructor; the constructor copies the settings and inflates the layout immediately. Scrolling
 * the wheel updates typePos, and confirm hands typePos and the same list to OnTypePickedListener.
 * showPopWin slides the picker panel up after showing the window, and both buttons start a
 * slide-down that closes the window only when the animation ends.
 */
package com.melbebex.print.draw.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.obvavo.watermelon.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SimplePickerPopWin extends PopupWindow implements View.OnClickListener{
    private static final String TAG = "SimplePickerPopWin";

    private int btnTextsize;//text btnTextsize of cancel and confirm button
    private String textCancel;
    private String textConfirm;
    private int colorCancel;
    private int colorConfirm;
    /**
     * Set in initView to half the screen height and applied to the picker container, not to the
     * popup window.
     */
    private int pickerHeight;

    private OnTypePickedListener mListener;

    private Context mContext;
    private View view;

    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView tvTitle;
    private View contentView;
    private View pickerContainerV;

    /**
     * Public, so callers can adjust the wheel after build(); the selection still reaches typePos
     * only through the loop listener set in initView.
     */
    public LoopView typeLoopView;
    /**
     * Index reported on confirm: the initial position, then the wheel's latest selection.
     */
    private int typePos;
    private List<String> lists;
    private int position;


    /**
     * Defaults apply to any setter left uncalled; empty button texts keep whatever labels the
     * layout defines.
     */
    public static class Builder{
        private int btnTextSize = 14;
        private int viewTextSize = 25;
        private String textCancel = "";
        private String textConfirm = "";
        private int colorCancel = Color.parseColor("#5c88c1");
        private int colorConfirm = Color.parseColor("#5c88c1");
        private Context context;
        private OnTypePickedListener listener;
        private View view;
        private List<String> lists = new ArrayList<>();
        private int position = 0;

        public Builder(Context context, OnTypePickedListener listener){
            this.context = context;
            this.listener = listener;
        }

        public Builder textCancel(String textCancel){
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm){
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder view(View view){
            this.view = view;
            return this;
        }

        public Builder colorCancel(int colorCancel){
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm){
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder btnTextSize(int textSize){
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize){
            this.viewTextSize = textSize;
            return this;
        }

        /**
         * The list is kept by reference and later handed back to the listener; a null list makes
         * the constructor throw when initTypePickerView calls size().
         */
        public Builder loopList(List<String> lists){
            this.lists = lists;
            return this;
        }
        public Builder loopViewPosition(int position){
            this.position = position;
            return this;
        }

        public SimplePickerPopWin build(){
            return new SimplePickerPopWin(this);
        }
    }

    /**
     * 控件赋值
     */
    public SimplePickerPopWin(Builder builder){
        // Every field must be copied before initView runs, because initView reads colours, sizes,
        // texts and the list.
        this.textCancel = builder.textCancel;
        this.textConfirm = builder.textConfirm;
        this.mContext = builder.context;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.btnTextsize = builder.btnTextSize;
        this.lists = builder.lists;
        this.position = builder.position;
        // typePos starts at the requested position, so confirming without scrolling reports it.
        // A position past the list end is reset to the picker's first item in initTypePickerView.
        this.typePos = builder.position;
        this.mListener = builder.listener;
        this.view = builder.view;
        initView();
    }

    public interface OnTypePickedListener{
        void onTypePickCompleted(int typePos, List<String> lists);
    }

    private void initView() {
        // Inflated without a parent, so the root's layout params come from the popup once the view
        // is set as its content.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_win_simple_picker, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setTextColor(colorCancel);
        cancelBtn.setTextSize(btnTextsize);

        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        tvTitle = contentView.findViewById(R.id.tv_title);
        confirmBtn.setTextColor(colorConfirm);
        confirmBtn.setTextSize(btnTextsize);

        typeLoopView = contentView.findViewById(R.id.picker_type);

        int screenHeight = AppUtils.INSTANCE.getScreenHeight(mContext);
        // For example, a 1920-pixel-high screen gives a 960-pixel picker panel.
        pickerHeight = (int)(0.5*screenHeight);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        ViewGroup.LayoutParams layoutParams1 = pickerContainerV.getLayoutParams();
        // The params object is changed in place; this relies on the container already having
        // layout params from its parent in the layout.
        layoutParams1.height = pickerHeight;

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // onClick has no branch for the content view, so taps on the dimmed area are consumed and
        // do not close the popup.
        contentView.setOnClickListener(this);

        if(!TextUtils.isEmpty(textConfirm)){
            confirmBtn.setText(textConfirm);
        }
        if(!TextUtils.isEmpty(textCancel)){
            cancelBtn.setText(textCancel);
        }
        this.setTouchable(true);
        this.setFocusable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key for a
        // focusable window.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With full-screen size, the content view itself acts as the backdrop behind the bottom
        // panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Invoked with the index of the item the wheel settles on, so typePos always follows the
        // user's last scroll.
        typeLoopView.setLoopListener(item -> {
            typePos = item;
            Log.d(TAG, "onItemSelect: typePos = " + typePos);
        });
        // Turning off looping keeps indexes within 0 to size minus 1 instead of wrapping from the
        // last item back to the first.
        typeLoopView.setCanLoop(false);
        initTypePickerView();
    }

    private void initTypePickerView() {
        typeLoopView.setDataList(lists);
        // For example, position 5 with three items skips setInitPosition and resets typePos to 0;
        // an empty list also takes this branch.
        if(position < lists.size()){
            typeLoopView.setInitPosition(position);
        }else{
            typePos = 0;
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; the content view matches neither branch.
        if(v == cancelBtn){
            dismissPopWin();
        }else if(v == confirmBtn){
            // The listener runs before the dismiss animation starts, so it sees the popup still
            // showing.
            if(mListener != null){
                mListener.onTypePickCompleted(typePos, getLists());
            }
            dismissPopWin();
        }
    }

    public void showPopWin(Activity activity) {
        if (null != activity) {
            // The Y delta runs from one panel height to zero, so the panel starts fully below its
            // place and slides up.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            // A supplied anchor view takes precedence; otherwise the activity's decor view anchors
            // the window at the bottom.
            if(view != null){
                this.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
            }else{
                this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }

    }

    public void dismissPopWin() {

        // The reverse of the show animation: the Y delta goes from zero to one panel height,
        // sliding the panel down out of sight.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            // dismiss() waits for the slide to finish; the window stays showing and touchable for
            // those 400 ms.
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
    }

    /**
     * Returns the same list passed to the builder, not a copy.
     */
    public List<String> getLists() {
        return lists;
    }
}
