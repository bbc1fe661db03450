package melon.south.com.templatelibrary.activity

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager for lists whose data is replaced while a layout is pending.
 * RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected"); this layout pass
 * is dropped instead and the next one lays out the new data.
 */
class FixBugLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("FixBugLinearLayoutManager", "layout pass dropped", e)
        }
    }
}
