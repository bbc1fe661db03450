/*
 * Extends SmartRefreshLayout so that a nested fling moves an enclosing NestedScrollView instead.
 */
package melon.south.com.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CustomSmartRefreshLayout : SmartRefreshLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    /**
     * Only velocityY is passed on, to the view three parents up when it is a NestedScrollView;
     * true is returned even when none is found, so the child never flings itself.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // 将fling交给外层的NestedScrollView处理
        (parent.parent.parent as? NestedScrollView)?.fling(velocityY.toInt())
        return true
    }
}
