// Stand-in for the IndicatorSeekBar library (not served by a registry): a seek bar between min and max
// whose progress snaps to tickCount ticks, drawn as a track and a thumb, reporting to OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int tickCount = 0;
    private OnSeekChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(6);
        thumbPaint.setColor(Color.rgb(0x53, 0x7F, 0xB7));
        setMinimumHeight(48);
    }

    public void setMin(float min) {
        this.min = min;
        if (this.max < min) this.max = min;
        setProgressInternal(progress, false);
    }

    public void setMax(float max) {
        this.max = max;
        if (this.min > max) this.min = max;
        setProgressInternal(progress, false);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        setProgressInternal(progress, false);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    /** The progress rounded to a whole number, as the library reports it. */
    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void setProgressInternal(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        if (tickCount > 1 && max > min) {
            float step = (max - min) / (tickCount - 1);
            clamped = min + Math.round((clamped - min) / step) * step;
        }
        boolean changed = clamped != progress;
        progress = clamped;
        if (changed && listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = Math.round(progress);
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return false;
        float ratio = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / width));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgressInternal(min + ratio * (max - min), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(min + ratio * (max - min), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressInternal(min + ratio * (max - min), true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** As wide as given; as tall as the thumb's track needs (the minimum height and padding). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + 12;
        float right = getWidth() - getPaddingRight() - 12;
        float cy = getHeight() / 2f;
        // Only a plain track and a round thumb are drawn here, while the IndicatorSeekBar library
        // also draws the indicator bubble its name refers to, plus tick marks, as its settings
        // ask.
        canvas.drawLine(left, cy, right, cy, trackPaint);
        float ratio = max > min ? (progress - min) / (max - min) : 0;
        canvas.drawCircle(left + ratio * (right - left), cy, 12, thumbPaint);
    }
}
