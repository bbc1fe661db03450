/*
 * Filters repeated item clicks from a BaseQuickAdapter list. The first click is passed on straight
 * away. After that, a click is passed on only when more than outTime milliseconds have gone by
 * since the last click that was passed on. Subclasses handle the clicks that get through in
 * onThrottleItemClick, which receives a non-null adapter and view.
 */
package melon.south.com.baselibrary.base

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlebex.appframework_library.expand.safeLet
import kotlin.math.abs

abstract class OnThrottleItemClickListener(private var outTime: Int = 1000) : BaseQuickAdapter.OnItemClickListener {
    private var lastTime = 0L
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // 首次点击直接响应，之后只有超过 outTime 毫秒的点击才响应
        if (lastTime == 0L) {
            adapter.safeLet(view) { adapterIn, viewIn ->
                onThrottleItemClick(adapterIn, viewIn, position)
            }
            lastTime = System.currentTimeMillis()
        } else {
            val time = System.currentTimeMillis()
            // abs also lets a click through if the clock has moved backwards. Dropped clicks do
            // not reset lastTime. With outTime 1000 and clicks at 0, 600 and 1200 ms, the click at
            // 600 is dropped and the click at 1200 is handled, since 1200 > 1000.
            if (abs(time - lastTime) > outTime) {
                lastTime = time
                adapter.safeLet(view) { adapterIn, viewIn ->
                    onThrottleItemClick(adapterIn, viewIn, position)
                }
            }
        }
    }

    abstract fun onThrottleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    )

}
