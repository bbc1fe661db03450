/*
 * Draws one string in white, centred on a grey disc that fills the square view; setText swaps the
 * string and redraws, and an empty or null string draws nothing.
 */
package melon.south.com.loginlibrary.view.side.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bubble beside the side index that shows the letter being touched: a filled circle with the
 * letter in it.
 */
public class QuickSideBarTipsItemView extends View
{
	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mText = "";

	public QuickSideBarTipsItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mBackgroundPaint.setColor(Color.GRAY);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text)
	{
		mText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is set to the offered width, so the view stays square and the disc touches
		// every side.
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mText.isEmpty()) return;
		float radius = getWidth() / 2f;
		canvas.drawCircle(radius, radius, radius, mBackgroundPaint);
		// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs sit centred on the disc.
		canvas.drawText(mText, radius, radius - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
	}
}
