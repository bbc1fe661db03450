/*
 * Fades a Toolbar in and its AppBarLayout out as the app bar scrolls inside a CoordinatorLayout.
 * layoutDependsOn caches both heights and their difference once nonzero, and
 * onDependentViewChanged divides the app bar's offset by that difference to get the opacity.
 */
package melon.south.com.mainlibrary.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 随 AppBarLayout 滑动改变 Toolbar 透明度的 Behavior
 */
class TranslucentBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<Toolbar>(context, attrs) {
    private var mToolbarHeight = 0
    private var mGap: Int = 0
    private var mAppBarHeight = 0
    //获取需要监听的view
    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: Toolbar,
        dependency: View
    ): Boolean {
        //判断获取用户监听是否为AppBarLayout
        val dependsOn = dependency is AppBarLayout
        if (dependsOn && 0 == mAppBarHeight) {//只获取一次高度
            val appBarLayout = dependency as AppBarLayout
            mAppBarHeight = appBarLayout.height
        }
        if (0 == mToolbarHeight) {//只获取一次高度
            mToolbarHeight = child.height
        }
        if (0 != mAppBarHeight && 0 != mToolbarHeight) {//计算高度差
            // The fade runs over this distance; an app bar of 300 and a toolbar of 100 give 200.
            mGap = mAppBarHeight - child.height
        }
        return dependsOn
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: Toolbar,
        dependency: View
    ): Boolean {
        //下拉时dependency.getY()为正数
        //上滑时dependency.getY()为负数
        var y = dependency.y
        y = abs(y)
        // With a gap of 200 and y of -150, percent is 0.75: toolbar alpha 0.75, app bar alpha
        // 0.25^1.5, about 0.125.
        var percent = y / mGap
        // Values near either end snap to fully shown or hidden.
        if (percent > 0.9f) {
            percent = 1.0f
        }
        if (percent < 0.1f) {
            percent = 0.0f
        }
        if (percent <= 0) {
            child.visibility = View.INVISIBLE
        } else {
            child.visibility = View.VISIBLE
        }
        child.alpha = percent
        dependency.alpha = Math.pow(1 - percent.toDouble(), 1.5).toFloat()
        return true
    }
}
