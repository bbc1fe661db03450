package melon.south.com.templatelibrary.adapter.layoutManager

import androidx.recyclerview.widget.RecyclerView

/**
 * Flow layout for the machine tags of a search result row. After each layout pass it records how
 * many lines the tags took and the index of the last tag that lies wholly inside the view's height,
 * so the row can put a "..." tag in place of the first hidden one or shrink to one line.
 */
class FlowLayoutManager : com.xiaofeng.flowlayoutmanager.FlowLayoutManager() {

    /**
     * Index of the last item whose bottom is inside the laid-out height; -1 before any layout.
     */
    var lastVisibleIndex = -1
        private set

    val totalLine: Int
        get() = lineCount

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        lastVisibleIndex = -1
        val bottomLimit = height - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (getDecoratedBottom(child) <= bottomLimit) {
                lastVisibleIndex = getPosition(child)
            }
        }
    }
}
