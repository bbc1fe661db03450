package melon.south.com.baselibrary.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import melon.south.com.baselibrary.R

/**
 * The load-more footer of the template lists: loading, failed and no-more texts.
 */
class JCLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_jc_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
