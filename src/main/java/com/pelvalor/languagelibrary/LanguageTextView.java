/*
 * A text view that treats its text and hint as language keys, resolves them through LanguageUtil,
 * and remembers the key behind a translation in realID or realIDByHint. The two-argument
 * constructor reads a hint key and start and end colours from XML attributes. After normal drawing
 * it can paint a circle against the right edge, centred vertically, toggled by setNeedBubble.
 */
package com.pelvalor.languagelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

public class LanguageTextView extends AppCompatTextView {
    /**
     * -1 is also the fallback used when the colour attributes are absent in XML.
     */
    private int startColor = -1;
    private int endColor = -1;
    private int indicatorCheckedColor = Color.parseColor("#fb4b42");
    /**
     * Holds the key that produced the shown text, or null when the text was shown as given.
     */
    private String realID;
    private String realIDByHint;
    private float radius = SizeUtils.dp2px(4);//半径
    private boolean needBubble = false;

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得我们所定义的自定义样式属性
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.LanguageTextView, 0, 0);
        String hint = null;
        // The try/finally guarantees the TypedArray is recycled even if reading an attribute
        // throws.
        try {
            hint = a.getString(R.styleable.LanguageTextView_language_hint);
            startColor = a.getColor(R.styleable.LanguageTextView_start_color, -1);
            endColor = a.getColor(R.styleable.LanguageTextView_end_color, -1);
        } finally {
            a.recycle();
        }
        // Applied after recycling; a missing or empty hint leaves the default hint in place.
        if (!TextUtils.isEmpty(hint)) {
            setLanguageHint(hint);
        }
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * text must be non-null, since toString is called on it directly.
     */
    public void setLanguageHint(CharSequence text) {
        String languageStr = LanguageUtil.findLanguageString(text.toString(), getContext());
        // An empty result comes only from empty input or an empty resource string; unmatched keys
        // come back unchanged, so they take the else branch and are recorded.
        if (TextUtils.isEmpty(languageStr)) {
            realIDByHint = null;
            setHint(text);
        } else {
            realIDByHint = text.toString();
            setHint(languageStr);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is ignored, so the previous text stays on screen.
        if (text == null) return;

        String languageStr = LanguageUtil.findLanguageString(text.toString(), getContext());

        //没有对应语言库的key，就是用原来数据
        if (TextUtils.isEmpty(languageStr)) {
            realID = null;
            super.setText(text, type);
        } else {
            realID = text.toString();
            // The key is kept so the text can be resolved again later.
            super.setText(languageStr, type);
        }
    }

    private void setGradient() {
        TextPaint mPaint = getPaint();
        // 文字颜色渐变
        Shader mShader = new LinearGradient(0, 0, getWidth(), getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }


    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unhandled touches go to the parent through normal dispatch.
        if (super.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        showBubble(canvas);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
        invalidate();
    }

    private void showBubble(Canvas canvas) {
        if (needBubble) {
            Paint indicatorPaint = new Paint();
            indicatorPaint.setColor(indicatorCheckedColor);
            // Centring the circle radius pixels in from the right makes it touch the right edge;
            // getHeight() / 2 is integer division, so a height of 41 gives 20.
            canvas.drawCircle(getWidth() - radius, getHeight() / 2, radius, indicatorPaint);
        }
    }
}
