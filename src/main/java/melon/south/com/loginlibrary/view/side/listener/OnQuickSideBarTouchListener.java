package melon.south.com.loginlibrary.view.side.listener;

/**
 * QuickSideBarView touch event listener
 */
public interface OnQuickSideBarTouchListener
{
	/**
	 * when touched letter has changed
	 *
	 * @param letter touched letter
	 * @param index  position
	 * @param y      view's y
	 */
	void onLetterChanged(String letter, int index, float y);

	/**
	 * when QuickSideBarView was touched
	 *
	 * @param showLetter show current letter or not
	 */
	void onLetterTouching(boolean showLetter);
}
