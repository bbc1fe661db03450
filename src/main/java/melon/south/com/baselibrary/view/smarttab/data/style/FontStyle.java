/*
 * Carries the text size and colour that SmartTable draws with. fillPaint copies both onto the
 * view's Paint at the start of every draw, so changes show on the next redraw.
 */
package melon.south.com.baselibrary.view.smarttab.data.style;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text size in pixels and colour of table text.
 */
public class FontStyle {
    /**
     * By default, text is 28px and dark grey.
     */
    private int textSize = 28;
    private int textColor = Color.parseColor("#333333");

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }
}
