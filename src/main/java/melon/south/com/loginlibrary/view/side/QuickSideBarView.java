/*
 * Draws a list of strings as equal-height rows down the view and turns a touch or drag into the
 * row under the finger. onTouchEvent maps the y position to a clamped row index kept in mChoose,
 * which onDraw paints blue, and tells the listener when that row changes and when touching starts
 * and ends; lifting or cancelling clears the choice.
 */
package melon.south.com.loginlibrary.view.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import melon.south.com.loginlibrary.view.side.listener.OnQuickSideBarTouchListener;

/**
 * Index bar of letters drawn top to bottom; touching or dragging over it reports the letter
 * under the finger.
 */
public class QuickSideBarView extends View
{
	private final List<String> mLetters = new ArrayList<>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnQuickSideBarTouchListener mListener;
	private int mChoose = -1;

	public QuickSideBarView(Context context)
	{
		this(context, null);
	}

	public QuickSideBarView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetters(List<String> letters)
	{
		mLetters.clear();
		mLetters.addAll(letters);
		invalidate();
	}

	public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener)
	{
		mListener = listener;
	}

	private float itemHeight()
	{
		// Each row gets an equal share of the height, e.g. 26 letters on 520 px give 20 px rows;
		// with no letters it is 0.
		return mLetters.isEmpty() ? 0 : (float) getHeight() / mLetters.size();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float itemHeight = itemHeight();
		for (int i = 0; i < mLetters.size(); i++)
		{
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			// The baseline is the row bottom minus half the room left beside the text size: with
			// 20 px rows and 12 px text, row 0 sits at 20 - 4 = 16.
			canvas.drawText(mLetters.get(i), getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mLetters.isEmpty()) return super.onTouchEvent(event);
		float y = event.getY();
		// Clamping keeps drags past either end on the first or last letter: with 20 px rows, y =
		// 45 gives row 2 and y = -30 gives 0.
		int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (y / itemHeight())));
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mChoose = -1;
				if (mListener != null) mListener.onLetterTouching(false);
				invalidate();
				break;
			default:
				if (index != mChoose)
				{
					mChoose = index;
					if (mListener != null) mListener.onLetterChanged(mLetters.get(index), index, itemHeight() * index + itemHeight() / 2);
					invalidate();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) mListener.onLetterTouching(true);
				break;
		}
		// Consuming every event, the down included, keeps the later move and up events coming to
		// this view.
		return true;
	}
}
