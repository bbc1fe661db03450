/*
 * Adapts a list of items to a RecyclerView, with an optional trailing footer row that shows
 * load-more progress. Content rows are inflated from getLayoutId and filled through onBind, and
 * the footer sits at position data.size only when getFootViewId returns a layout. Attaching
 * installs a scroll listener that calls loading() and then loadMoreListener once the last row is
 * fully visible. Binding the footer can do the same through autoLoad. Callers finish each load
 * with loadEnd, which clears isLoading and records whether everything is loaded.
 */
package com.melbebex.print.draw.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.utils.AppUtils

/**
 * Adapter for data rows plus an optional trailing footer row that shows the load-more status. The
 * footer is counted from the first attach when a footer layout is supplied.
 */
abstract class BaseRecyclerAdapter<T>(var data: ArrayList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
    View.OnLongClickListener {

    /**
     * TYPE values are the view types from getItemViewType; LOAD values are the footer states kept
     * in loadStatus.
     */
    companion object {
        private const val TYPE_CONTENT = 1//内容
        private const val TYPE_FOOT = 2//分页
        private const val LOAD_ING = 69
        private const val LOAD_END = 70
        private const val LOAD_COMPLETE = 71
        val DEFAULT_FOOT_LAYOUT = R.layout.draw_layout_foot
    }

    /**
     * When true, getItemCount adds one row for the footer.
     */
    private var hasFoot = false

    /**
     * Keeps the footer flags from being read from getFootViewId again on later attaches.
     */
    private var isFootInit = false

    /**
     * Set by loadEnd; once true, neither scrolling nor autoLoad asks for more data.
     */
    private var isLoadAll = false

    //表示当前是否正在加载
    private var isLoading = false

    //设置为总是根据loadAll判断是否显示TYPE_FOOT
    open var isAlwaysShowFootViewByEnd = false

    //是否使用默认的FOOT布局
    private var isDefaultFootLayout = false

    //是否自动触发加载更多操作 在没有触发item_touch 拦截器的情况下(需要需要默认情况为否）
    private var isNeedAutoLoad = false

    var loadMoreListener: (() -> Unit)? = null
    private var onItemClickListener: (() -> Unit)? = null
    private var onItemLongClickListener: (() -> Boolean)? = null

    /**
     * The let discards the nullable result, so onClick returns Unit whether or not a listener is
     * set.
     */
    override fun onClick(v: View?) = onItemClickListener?.invoke().let {}

    /**
     * With no listener this returns false, so the long press is not consumed.
     */
    override fun onLongClick(v: View?) = onItemLongClickListener?.invoke() ?: false

    protected var mRecyclerView: RecyclerView? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Removing the listener stops a detached RecyclerView from still triggering loads.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        if (!isFootInit) {
            isFootInit = true
            hasFoot = getFootViewId() != null
            isDefaultFootLayout = getFootViewId() == DEFAULT_FOOT_LAYOUT
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val totalItemCount = recyclerView.adapter?.itemCount ?: 0
                val lastVisibleItem = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                // With 10 items and a footer, itemCount is 11, so a load starts when position 10,
                // the footer, is fully visible; without a footer it starts at position 9.
                if (recyclerView.childCount > 0 && lastVisibleItem == totalItemCount - 1) {
                    if (isLoadAll) return
                    if (isLoading) return
                    // In auto-load mode the scroll path is skipped and footer binding requests the
                    // next page instead.
                    if (isNeedAutoLoad) return
                    // Calling loading() first sets isLoading, so further scroll events do nothing
                    // until loadEnd.
                    loading()
                    loadMoreListener?.invoke()
                }
            }
        }.also { recyclerView.addOnScrollListener(it) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_CONTENT -> {
                val holder = ContentViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(getLayoutId(), parent, false)
                )
                // The adapter itself handles every row's clicks; the row position is in
                // itemView.tag, set during binding.
                holder.itemView.setOnClickListener(this)
                holder.itemView.setOnLongClickListener(this)
                holder
            }
            TYPE_FOOT -> {
                //footview
                val holder = FootViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(getFootViewId()!!, parent, false)
                )
                // hasFoot is also set on first attach when a footer layout is supplied.
                hasFoot = true
                // The default footer layout must be detected here because loading and loadEnd only
                // refresh the footer when this flag is true.
                isDefaultFootLayout = getFootViewId() == DEFAULT_FOOT_LAYOUT
                holder
            }
            else -> {
                throw RuntimeException("你脑子有坑吧？")
            }
        }

    /**
     * Left empty because all binding happens in the payload overload below, which RecyclerView
     * calls.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        val isContentHolder = holder is ContentViewHolder

        if (isContentHolder) {
            holder.itemView.tag = position
            // A full bind happens only when there are no payloads; partial updates go to the
            // payload onBind further down.
            if (payloads.isEmpty()) onBind(holder as ContentViewHolder, data[position])
        } else if (holder is FootViewHolder) {
            when (loadStatus) {
                LOAD_ING -> {
                    (holder.itemView.findViewById<TextView>(R.id.tv_msg)).text =
                        holder.itemView.context.getString(R.string.brvah_loading)
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.VISIBLE
                }
                LOAD_END ->{
                    (holder.itemView.findViewById<TextView>(R.id.tv_msg)).text =
                        holder.itemView.context.getString(R.string.brvah_load_end)
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }
                LOAD_COMPLETE -> {
                    (holder.itemView.findViewById<TextView>(R.id.tv_msg)).text =
                        holder.itemView.context.getString(R.string.brvah_load_end)
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }
            }
            // Binding the footer means it is on screen, so auto-load fires from here.
            autoLoad()
        }

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
            if (isContentHolder) {
                onBind(holder as ContentViewHolder, data[position], payloads)
            }
        }

    }


    abstract fun getLayoutId(): Int
    abstract fun onBind(holderContent: ContentViewHolder, t: T)
    open fun onBind(holderContent: ContentViewHolder, t: T, payloads: MutableList<Any>) {}

    /**
     * 是否自动加载更多，否时需要指定加载更多监听器
     */
    fun autoLoad() {
        if (!isNeedAutoLoad) return
        if (data.size < 0) return
        if (isLoadAll) return
        if (isLoadAll) return
        if (isLoading) return
        loading()
        // Posting delays the listener until the current bind or layout pass ends, since changing
        // adapter data during that pass is not allowed.
        mRecyclerView?.post {
            loadMoreListener?.invoke()
        }
    }

    class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        ExtensionRV {
        /**
         * Returns 140 dp converted to pixels by AppUtils.dip2px.
         */
        override fun getActionWidth(): Float = AppUtils.dip2px(140).toFloat()

        fun <V : View> getView(@IdRes viewId: Int): V {
            return itemView.findViewById(viewId)
        }
    }
    /**
     * Subclasses return a layout id to enable the footer; null means no footer row is ever
     * counted.
     */
    open fun getFootViewId(): Int ?{
        return null
    }
    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <V : View> getView(@IdRes viewId: Int): V {
            return itemView.findViewById(viewId)
        }
    }

    override fun getItemCount(): Int {
        if (hasFoot) {
            // With a footer, an empty list gives 0 rows, so the footer never shows alone; 5 items
            // give 6 rows.
            return if (data.size == 0) 0 else data.size + 1
        }
        return data.size
    }

    private var loadStatus = LOAD_ING

    /**
     * Position data.size exists only when the footer row is counted.
     */
    override fun getItemViewType(position: Int) =
        if (position == data.size) TYPE_FOOT else TYPE_CONTENT


    //对外设置当前状态，并刷新
    fun loading() {
        // Setting this blocks repeat requests from scrolling and autoLoad until loadEnd clears it.
        isLoading = true
        if (isDefaultFootLayout) {
            loadStatus = LOAD_ING
            // When a footer is present, itemCount - 1 is the footer row, which is redrawn with the
            // loading text.
            if (itemCount > 0) {
                notifyItemChanged(itemCount - 1)
            }
        }

    }

    fun loadEnd(isLoadAll: Boolean =false) {
        isLoading = false
        this.isLoadAll = isLoadAll
        if (isDefaultFootLayout) {
            // If not everything is loaded, the footer goes back to the loading state, ready for
            // the next request.
            loadStatus = if (isLoadAll) LOAD_END else LOAD_ING
            if (itemCount > 0) {
                if (isAlwaysShowFootViewByEnd) {
                    isDefaultFootLayout = false
                    hasFoot = false
                    // data.size is the footer's position; clearing hasFoot first removes it from
                    // getItemCount to match the removal.
                    notifyItemRemoved(data.size)
                } else {
                    notifyItemChanged(itemCount - 1)
                }
            }
        }
    }

}
