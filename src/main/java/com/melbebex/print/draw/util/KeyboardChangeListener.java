/*
 * Detects the soft keyboard appearing and disappearing by measuring how much of the root view the
 * visible window frame leaves uncovered after each global layout pass. The constructor attaches
 * itself to the content view's tree observer. onGlobalLayout compares the new state with the
 * cached isShow and notifies the listener only on a change. destroy detaches the listener and
 * drops the callback, so it should be called when the activity goes away.
 */
package com.melbebex.print.draw.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：根据窗口可见区域的高度变化判断
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度（px），隐藏时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * This is the last reported state. Because it starts false, a layout pass with the keyboard
     * already hidden reports nothing.
     */
    private boolean isShow = false;
    private final Rect visibleRect = new Rect();

    public KeyboardChangeListener(Activity activity) {
        // With a null activity, contentView stays null, so onGlobalLayout returns at once and
        // nothing is ever reported.
        if (activity == null) {
            return;
        }
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void registerKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        contentView.getWindowVisibleDisplayFrame(visibleRect);
        int rootHeight = contentView.getRootView().getHeight();
        // Example: a root view 2000 px tall with the visible bottom at 1200 gives 800, which is
        // more than 500, so the keyboard counts as shown. A visible bottom at 1900 gives 100, so
        // it counts as hidden.
        int keyboardHeight = rootHeight - visibleRect.bottom;
        // 可见区域被遮住超过 1/4 视为键盘弹出
        boolean show = rootHeight > 0 && keyboardHeight > rootHeight / 4;
        if (show != isShow) {
            isShow = show;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        keyBoardListener = null;
    }
}
