package melon.south.com.baselibrary.view.smarttab.utils;

import android.content.Context;

/**
 * dp to pixels on the given context's screen.
 */
public class DensityUtils {
    public static int dp2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
