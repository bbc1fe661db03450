/*
 * Binds an ArrayList of rows to a RecyclerView, with an optional footer row after the last item
 * showing load-more state. Positions below data.size are content rows passed to onBind, and
 * position data.size is the footer. Loading more is a flag handshake: loading() sets isLoading,
 * and the scroll listener or autoLoad calls loadMoreListener only while isLoading and isLoadAll
 * are false. The caller must call loadEnd when the page arrives, or no further load is requested.
 * With the default footer layout, loading and loadEnd also switch the footer's text and spinner
 * through loadStatus.
 */
package melon.south.com.baselibrary.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlebex.appframework_library.utils.AppUtils
import com.melbebex.print.draw.rv.ExtensionRV

import melon.south.com.baselibrary.R

/**
 * @param data 数据项list
 */
abstract class BaseRecyclerAdapter<T>(
    var data: ArrayList<T>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener, View.OnLongClickListener {

    /**
     * Footer state, compared with LOAD_ING, LOAD_END and LOAD_COMPLETE; loading and loadEnd change
     * it only for the default footer layout.
     */
    private var loadStatus = LOAD_ING

    private var isDefaultFootLayout = false
    private var hasFoot = false
    private var isLoadAll = false
    private var isLoading = false
    open var isAlwaysShowFootViewByEnd: Boolean = false
        set(value) {
            field = value
        }
    var loadMoreListener: (() -> Unit)? = null

    /**
     * Selects the load trigger: when true, the scroll listener stands aside and autoLoad, run on
     * each footer bind, starts loads; when false, only scrolling to the end does.
     */
    private var isNeedAutoLoad = false

    private var onItemClickListener: (() -> Unit)? = null

    private var onItemLongClickListener: (() -> Boolean)? = null

    protected var mRecyclerView: RecyclerView? = null
    override fun onClick(v: View) {
        onItemClickListener?.invoke()
    }

    override fun onLongClick(v: View): Boolean {
        return onItemLongClickListener?.invoke() ?: false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast needs a LinearLayoutManager or a subclass; another manager type makes
                // it throw.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val itemCount = recyclerView.adapter?.itemCount.run {
                    this ?: 0
                } - 1

                val lastCompletelyVisibleItemPosition =
                    linearLayoutManager?.findLastCompletelyVisibleItemPosition().run {
                        this ?: 0
                    }
                // An empty list has no children, so its item count of -1 is never compared.
                // Example: 10 rows and no footer give itemCount 9 here; when scrolling settles
                // with row 9 fully visible, a load starts unless everything is loaded, a load is
                // running or auto-load is on.
                if (recyclerView.childCount > 0) {
                    if (lastCompletelyVisibleItemPosition == itemCount) {
                        if (isLoadAll) return
                        if (isLoading) return
                        if (isNeedAutoLoad) return
                        loading()
                        loadMoreListener?.invoke()
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView: View
        return when (viewType) {
            TYPE_CONTENT -> {
                contentView = LayoutInflater.from(parent.context)
                    .inflate(getLayoutId(), parent, false)
                contentView.setOnClickListener(this)
                contentView.setOnLongClickListener(this)
                ContentViewHolder(contentView)
            }
            TYPE_FOOT -> {
                val inflater = LayoutInflater.from(parent.context)
                // A footer requires the subclass to override getFootViewId with a layout id, since
                // the default null fails the !! here.
                contentView = inflater.inflate(getFootViewId()!!, parent, false)
                hasFoot = true
                // With any layout other than DEFAULT_FOOT_LAYOUT, loading and loadEnd leave
                // loadStatus and the footer row untouched.
                isDefaultFootLayout = getFootViewId() == DEFAULT_FOOT_LAYOUT
                FootViewHolder(contentView)
            }
            else -> throw RuntimeException("你脑子有坑吧？")
        }
    }

    open fun getFootViewId(): Int? = null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val isContentViewHolder = holder is ContentViewHolder
        if (isContentViewHolder) {
            // Rows are recycled, so the tag is rewritten on every bind to hold the row's current
            // position.
            holder.itemView.tag = position
            onBind(holder as ContentViewHolder, data[position], payloads)
        } else if (holder is FootViewHolder) {
            // Any footer layout must contain tv_msg and pb_load, because these are looked up
            // whichever layout was inflated.
            when (loadStatus) {
                LOAD_ING
                -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_msg)
                        .setText(holder.itemView.context.getString(R.string.brvah_loading))
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.VISIBLE
                }
                LOAD_END -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_msg)
                        .setText(holder.itemView.context.getString(R.string.brvah_load_end))
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }
                LOAD_COMPLETE -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_msg)
                        .setText(holder.itemView.context.getString(R.string.brvah_load_end))
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }
            }
            // 自动加载
            autoLoad()
        }

        // 接口调用
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
            if (isContentViewHolder) {
                onBind(holder as ContentViewHolder, data!![position], payloads)
            }
        }
    }

    /**
     * The listener is posted rather than called, so it runs after the current bind pass instead of
     * inside onBindViewHolder. loading() runs first, so a second footer bind before the post runs
     * sees isLoading and returns.
     */
    fun autoLoad() {

        if (!isNeedAutoLoad) return
        if (data.size < 0) return
        if (isLoadAll) return
        if (isLoadAll) return
        if (isLoading) return
        loading()
        mRecyclerView?.post { loadMoreListener?.invoke() }
    }


    /**
     * Example: with hasFoot set, 5 rows give 6 positions with the footer at 5, while an empty list
     * gives 0, so no footer shows without content.
     */
    override fun getItemCount(): Int = if (hasFoot) if (data.size == 0) 0 else data.size + 1 else data.size

    override fun getItemViewType(position: Int): Int = when (position) {
        data.size -> TYPE_FOOT
        else -> TYPE_CONTENT
    }

    fun loading() {
        isLoading = true
        if (isDefaultFootLayout) {
            loadStatus = LOAD_ING
            if (itemCount > 0) {
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    /**
     * Pass true when no more pages exist: isLoadAll then blocks both triggers, and the default
     * footer shows the end text.
     */
    fun loadEnd(isLoadAll: Boolean = false) {
        isLoading = false
        this.isLoadAll = isLoadAll
        if (isDefaultFootLayout) {
            loadStatus = if (isLoadAll) LOAD_END else LOAD_ING
            if (itemCount > 0) {
                // With isAlwaysShowFootViewByEnd true, the footer is dropped instead of refreshed:
                // hasFoot is cleared and position data.size, where it sat, is announced as
                // removed.
                if (isAlwaysShowFootViewByEnd) {
                    isDefaultFootLayout = false
                    hasFoot = false
                    notifyItemRemoved(data.size)
                } else {
                    notifyItemChanged(itemCount - 1)
                }
            }
        }
    }

    /**
     * Replaces the rows with this list (the same object, so later changes to it show).
     */
    @JvmName("replaceData")
    fun setData(list: ArrayList<T>) {
        // On the JVM the property data already has a setter named setData taking the same type,
        // hence the replaceData name for this function.
        data = list
        notifyDataSetChanged()
    }

    /**
     * 根据子Item布局返回ItemId
     */
    abstract fun getLayoutId(): Int

    /**
     * 鞋子你的数据绑定方法
     *
     * @param holderContent 持有者
     * @param t 数据实体
     */
    abstract fun onBind(holderContent: ContentViewHolder, t: T?)

    /**
     * 更新自定义数据
     *
     * @param holderContent
     * @param t
     * @param payloads
     */
    open fun onBind(
        holderContent: ContentViewHolder,
        t: T?,
        payloads: MutableList<Any>,
    ) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * 数据项持有者的内部类
     */
    class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), ExtensionRV {
        override fun getActionWidth(): Float = AppUtils.dip2px(140).toFloat()

        /**
         * 这里我们把holder的view作为参数传入，在holder内部根据view的id
         * 获取view对象，这样做可以省去很多冗长的findviewbyid代码
         */
        fun <V : View?> getView(viewId: Int): V {
            // The cast is unchecked, so a wrong V fails where the result is used, and a missing id
            // yields null.
            return itemView.findViewById<View>(viewId) as V
        }
    }

    /**
     * 底部的holder
     */
    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * 这里我们把holder的view作为参数传入，在holder内部根据view的id
         * 获取view对象，这样做可以省去很多冗长的findviewbyid代码
         */
        fun <V : View?> getView(viewId: Int): V {
            return itemView.findViewById<View>(viewId) as V
        }
    }

    companion object {
        private const val TYPE_CONTENT = 1

        private const val TYPE_FOOT = 2

        private const val LOAD_ING = 69

        private const val LOAD_END = 70

        private const val LOAD_COMPLETE = 71

        val DEFAULT_FOOT_LAYOUT = R.layout.layout_foot
    }
}
