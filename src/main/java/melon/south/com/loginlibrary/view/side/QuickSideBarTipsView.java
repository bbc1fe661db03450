/*
 * Shows one tips item, added full width inside this RelativeLayout. setText updates the item's
 * text and moves it up or down by changing its top margin, so it sits next to the touched letter.
 */
package melon.south.com.loginlibrary.view.side;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import melon.south.com.loginlibrary.view.side.tipsview.QuickSideBarTipsItemView;

public class QuickSideBarTipsView extends RelativeLayout
{

	/**
	 * Created once in init with RelativeLayout params, which setText casts back and edits.
	 */
	private QuickSideBarTipsItemView mTipsView;

	public QuickSideBarTipsView(Context context)
	{
		this(context, null);
	}

	public QuickSideBarTipsView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		mTipsView = new QuickSideBarTipsItemView(context, attrs);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mTipsView, params);
	}

	public void setText(String letter, int position, float y)
	{
		mTipsView.setText(letter);

		//根据索引动态设置自身位置
		LayoutParams layoutParams = (LayoutParams) mTipsView.getLayoutParams();
		// Worked example: width 280 and y 500 give a margin of 500 - 100 = 400, truncated to an
		// int. Before layout the width is 0, so the margin equals y.
		layoutParams.topMargin = (int) (y - getWidth() / 2.8);
		mTipsView.setLayoutParams(layoutParams);
	}

}
