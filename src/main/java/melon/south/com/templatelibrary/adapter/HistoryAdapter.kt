/*
 * Lists search history strings under a header row that holds a clear button. The button is hidden
 * when there is no history. Otherwise it forwards taps to the listener set through
 * setOnClearHistoryListener, and does nothing while none is set.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import android.widget.ImageView
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.templatelibrary.R

class HistoryAdapter : SuperRecyclerAdapter<String>(R.layout.item_search_keywords) {

    private var mOnClearHistoryListener: (() -> Unit)? = null

    fun setOnClearHistoryListener(listener: () -> Unit) {
        mOnClearHistoryListener = listener
    }

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: String,
        payloads: MutableList<Any>
    ) {
        holder.itemView.findViewById<LanguageTextView>(R.id.ltvKeywords).text = item
    }

    /**
     * Visibility reflects data at bind time, so the header must be rebound after the history
     * changes for the button to appear or hide.
     */
    override fun onHeadBind(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.itemView.findViewById<ImageView>(R.id.iv_clear_history).visibility =
            if (data.isEmpty()) View.GONE else View.VISIBLE
        // The listener field is read at tap time, so a listener set after binding still takes
        // effect.
        holder.itemView.findViewById<ImageView>(R.id.iv_clear_history).setOnClickListener {
            mOnClearHistoryListener?.invoke()
        }
    }
}
