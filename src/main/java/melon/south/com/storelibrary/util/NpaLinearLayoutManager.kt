package melon.south.com.storelibrary.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager with predictive item animations turned off, so items removed
 * from the file list while a change animation runs do not make RecyclerView read stale positions.
 */
class NpaLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
