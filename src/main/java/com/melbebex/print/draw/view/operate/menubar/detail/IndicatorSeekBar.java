/*
 * Seek bar that draws a text label under the bar at the current progress position. The label comes
 * from one of two string arrays, chosen by whether the language utility reports simplified
 * Chinese, and is indexed by the current progress. setValues fixes the step count by setting max
 * to the list size minus one before applying the progress. The padding set in init keeps half a
 * thumb width clear on each side and 50 px free below the bar for the label.
 */
package com.melbebex.print.draw.view.operate.menubar.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.melbebex.print.draw.R;
import com.pelvalor.languagelibrary.utils.TextHookUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带指示器的seekBar
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    private int mThumbWidth = dp2px(30);
    private int mThumbHeight = dp2px(30);
    private Paint mPaint;

    /**
     * Starts with four entries; setValues replaces them, and only their count affects the bar,
     * through max.
     */
    private List<Float> mValues = new ArrayList<>();


    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, so the paint exists before the first onDraw.
     */
    private void init() {
        mValues.add(1.0f);
        mValues.add(2.0f);
        mValues.add(3.0f);
        mValues.add(4.0f);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#262626"));
        mPaint.setTextSize(sp2px(12));
        //使用padding属性标识控件绘制区域
        setPadding(mThumbWidth / 2,0,mThumbWidth / 2,50);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress indexes the string array directly, so the chosen array needs at least max + 1
        // entries.
        int progress = getProgress();
        String textIndicator = "";

        if (TextHookUtil.Companion.getInstance().isSimpleChinese()){
            String[] strings = getResources().getStringArray(R.array.font_list_zh_cn);
            textIndicator = strings[progress];
        }else {
            String[] strings = getResources().getStringArray(R.array.font_list_other);
            textIndicator = strings[progress];
        }

        float indicatorLength = mPaint.measureText(textIndicator);

        // The x position is the share of the track width at the current progress, shifted so the
        // label is centred in a thumb-wide slot. For example, a 600 px track at progress 2 of max
        // 4 gives 300 plus half of thumb width minus text width. The y value is a baseline 45 px
        // below the thumb height, inside the 50 px bottom padding.
        canvas.drawText(textIndicator, (float) (getProgressDrawable().getBounds().width()) * getProgress() / getMax()
                + (mThumbWidth-indicatorLength)/2, mThumbHeight + 45,
                mPaint);
    }

    public void setValues(List<Float> datas , int currprogress){
        mValues.clear();
        mValues.addAll(datas);
        // With four values, max becomes 3, so progress runs from 0 to 3.
        setMax(mValues.size()-1);
        setProgress(currprogress);
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
    }
    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,getResources().getDisplayMetrics());
    }
}
