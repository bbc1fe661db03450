/*
 * Forwards a click to onMultiClick only if 1000 ms have passed since the last accepted click.
 */
package melon.south.com.storelibrary.excel;

import android.view.View;

public abstract class OnMultiClickListener  implements View.OnClickListener  {

    /**
     * This field is static, so an accepted click blocks every listener of this type.
     */
    private static long lastClickTime;
    // 两次点击之间的最小间隔 (1000毫秒)
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
