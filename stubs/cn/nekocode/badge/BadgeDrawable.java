// Stand-in for nekocode's BadgeDrawable (not served): a rounded badge in one colour showing a
// number in white. Only the builder members the app calls.
package cn.nekocode.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
    public static final int TYPE_NUMBER = 1;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private BadgeDrawable(Builder builder) {
        backgroundPaint.setColor(builder.badgeColor);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(builder.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        text = String.valueOf(builder.number);
        height = (int) (builder.textSize * 1.4f);
        width = Math.max(height, (int) (textPaint.measureText(text) + builder.textSize * 0.8f));
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int type = TYPE_NUMBER;
        private int badgeColor = Color.RED;
        private float textSize = 24f;
        private int number;

        /**
         * The type is stored but never read, so every badge draws its number. The library's
         * builder also offers text badge types, which are drawn differently.
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder badgeColor(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
