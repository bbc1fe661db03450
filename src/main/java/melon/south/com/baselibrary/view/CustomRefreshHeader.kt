/*
 * A one-line text header for the refresh layout that follows the pull-down gesture. It names the
 * action while the user pulls and releases, and shows a loading text while refreshing.
 */
package melon.south.com.baselibrary.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * The app's refresh header: one line of text telling the state.
 */
class CustomRefreshHeader(context: Context) : AppCompatTextView(context), RefreshHeader {
    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // 0xFF888888 is outside the Int range, so Kotlin types it as a Long; toInt keeps the same
        // 32 bits as an opaque grey ARGB colour.
        setTextColor(0xFF888888.toInt())
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getView(): View = this

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Other states, such as the end of a refresh, return early and keep the last text shown.
        val key = when (newState) {
            RefreshState.PullDownToRefresh -> "Pull down to refresh"
            RefreshState.ReleaseToRefresh -> "Release to refresh"
            RefreshState.Refreshing -> "Loading…"
            else -> return
        }
        text = key
    }
}
