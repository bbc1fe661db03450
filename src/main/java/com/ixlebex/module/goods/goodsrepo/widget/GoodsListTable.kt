/*
 * A two-part goods table that keeps one column fixed while the other columns scroll sideways: a
 * fixed header name cell beside a horizontally scrolling header row, and a vertical list whose
 * rows each hold a fixed name cell beside a horizontally scrolling set of values. Horizontal
 * offsets are kept in step in both directions. Scrolling the header moves every bound row.
 * Scrolling a row moves the other rows and the header, and records the offset in offsetX, which
 * rows reapply on vertical scroll and on bind. Selection lives in the content adapter's
 * selectList, toggled by row clicks and reset by setSelect or freshSelect.
 */
package com.ixlebex.module.goods.goodsrepo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.util.Text
import com.ixlebex.appframework_library.expand.marginBottom
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.view.CustomHorizontalScrollView
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.databinding.ViewGoodsListTableBinding
import melon.south.com.baselibrary.local.module.GoodsBean

class GoodsListTable @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var loadMoreListener: (() -> Unit)? = null
    var loadRefreshListener: (() -> Unit)? = null
    private lateinit var binding: ViewGoodsListTableBinding
    private val contentAdapter = SimpleContentAdapter(mutableListOf())

    init {
        LayoutInflater.from(context).inflate(R.layout.view_goods_list_table, this, true)
        binding = ViewGoodsListTableBinding.bind(this)
    }

    init {
        initView()
    }

    private fun initView() {
        // The first Text entry labels the fixed header cell and the remaining entries fill the
        // scrolling header, so with five entries the header row shows four names.
        val subNames = Text.values().toMutableList()
        binding.topGoodsNameTv.text = subNames.removeAt(0).realName
        binding.rvTabRight.adapter = SimpleTopAdapter(subNames)
        binding.innerGoodsRv.adapter = contentAdapter
        // A row's horizontal scroll drives the header so the column titles stay over their values.
        contentAdapter.onContentScrollListener = {
            binding.horScrollview.scrollTo(it, 0)
        }
        binding.innerGoodsRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // During vertical scrolling, recycled holders may now show different rows, so
                // every known holder is snapped back to the last recorded offsetX.
                contentAdapter.mViewHolderList?.let {
                    if (it.size > 0) {
                        for (i in 0 until it.size) {
                            val view = it[i]
                            view.getView<CustomHorizontalScrollView>(R.id.hor_item_scrollview)
                                //可能为null
                                ?.scrollTo(contentAdapter.offsetX, 0)
                        }
                    }
                }
            }
        })
        // Scrolling the header moves every row's scroller to the header's new left offset l.
        binding.horScrollview.setOnCustomScrollChangeListener { view, l, t, oldl, oldt ->
            contentAdapter.mViewHolderList?.let {
                if (it.size > 0) {
                    for (i in 0 until it.size) {
                        val view = it[i]
                        view.getView<CustomHorizontalScrollView>(R.id.hor_item_scrollview)
                            //可能为null
                            ?.scrollTo(l, 0)
                    }
                }
            }

        }
    }

    fun setData(data: List<GoodsBean>) {
        contentAdapter.setNewData(data)
    }

    fun setSelect(isSelect: Boolean) {
        contentAdapter.setSelectMode(isSelect)
    }

    fun setItemClickListener(listener: ((GoodsBean) -> Unit)) {
        contentAdapter.listener = listener
    }

    fun freshSelect(selectList: ArrayList<GoodsBean>) {
        contentAdapter.freshSelect(selectList)
    }

    fun removeSelect(goods: GoodsBean) {
        contentAdapter.removeSelect(goods)
    }

    /**
     * Binds header names for the scrolling header row.
     */
    class SimpleTopAdapter(datas: List<Text>) :
        BaseQuickAdapter<Text, BaseViewHolder>(R.layout.item_top_name, datas) {
        override fun convert(helper: BaseViewHolder, item: Text) {
            helper.setText(R.id.name_tv, item.realName)
        }
    }

    /**
     * Binds one row's value strings into its scrolling cells.
     */
    class SimpleScrollAdapter(datas: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_right_name, datas) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.name_tv, item)
        }
    }

    /**
     * Binds goods rows, tracks selection and shares the horizontal offset between rows.
     */
    class SimpleContentAdapter(datas: List<GoodsBean>) :
        BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_scroll_goods, datas) {
        var listener: ((GoodsBean) -> Unit)? = null
        /**
         * Holds each distinct holder that has been bound, so all visible rows can be scrolled
         * together; holders are reused, so its size stays bounded by the number of holders
         * created.
         */
        val mViewHolderList = ArrayList<BaseViewHolder>()
        private var rightRv: RecyclerView? = null
        private var isSelectMode = false
        val selectList = ArrayList<GoodsBean>()
        /**
         * Last left offset reported by any row scroller, applied to rows as they are bound.
         */
        var offsetX = 0
        var onContentScrollListener: ((offsetX: Int) -> Unit)? = null
        override fun convert(helper: BaseViewHolder, item: GoodsBean) {
            rightRv = helper.getView(R.id.goods_rv)
            val hrizoScrool = helper.getView<CustomHorizontalScrollView>(R.id.hor_item_scrollview)
            val titleTv = helper.getView<TextView?>(R.id.name_tv)
            // Value order here is the order of the scrolling cells in each row.
            val subNames = listOf(
                item.originPlace,
                item.norm,
                item.unit,
                item.retailPrice,
                item.rushPrice,
                item.level,
                item.priceOfficer,
                item.barcode
            )
            val adapter = SimpleScrollAdapter(subNames)
            // Tapping a value cell toggles selection the same way as tapping the row.
            adapter.setOnItemClickListener { _, _, _ -> itemClick(item) }
            rightRv?.adapter = adapter
            helper.setText(R.id.name_tv, item.name)

            // A check icon appears only in select mode; 0 clears the left drawable so reused rows
            // lose a stale icon.
            titleTv?.setCompoundDrawablesWithIntrinsicBounds(
                if (isSelectMode) {
                    if (selectList.contains(item)) R.drawable.ic_goods_checked else R.drawable.ic_goods_check
                } else 0, 0, 0, 0
            )

            helper.getView<ViewGroup?>(R.id.item_layout)?.setOnNotDoubleClickListener {
                itemClick(item)
            }

            if (!mViewHolderList.contains(helper)) {
                mViewHolderList.add(helper)
            }

            // The row that scrolled is skipped and every other row is moved to its offset l.
            hrizoScrool?.setOnCustomScrollChangeListener { _, l, _, _, _ ->
                for (i in 0..mViewHolderList.size - 1) {
                    val view = mViewHolderList[i]
                    if (view != helper) {
                        view.getView<CustomHorizontalScrollView?>(R.id.hor_item_scrollview)
                            //可能为null
                            ?.scrollTo(l, 0)
                    }
                }
                onContentScrollListener?.invoke(l)
                offsetX = l
            }
            // Posted so the scroll runs after the row is laid out and its scroll range is known.
            hrizoScrool.post {
                hrizoScrool.scrollTo(offsetX, 0)
            }
            // Only the last row gets a 20dp bottom margin. With 5 items, position 4 gets it and
            // other positions are reset to 0, because holders are reused.
            helper.itemView.marginBottom(if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(20F) else 0)
        }

        /**
         * Entering or leaving select mode drops any selection and rebinds every row to show or
         * hide the icons.
         */
        fun setSelectMode(selectMode: Boolean) {
            this.isSelectMode = selectMode
            selectList.clear()
            notifyDataSetChanged()
        }

        /**
         * The listener is called before the toggle, so it sees the selection as it was before the
         * click.
         */
        private fun itemClick(item: GoodsBean) {
            listener?.invoke(item)
            if (selectList.contains(item)) {
                selectList.remove(item)
            } else {
                selectList.add(item)
            }
            notifyItemChanged(data.indexOf(item))
        }

        /**
         * Unselects one item and rebinds only its row. Any exception is caught and printed.
         */
        fun removeSelect(goods: GoodsBean) {
            try {
                selectList.remove(goods)
                notifyItemChanged(data.indexOf(goods))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Replaces the selection with the given list, and an empty list leaves nothing selected
         * before all rows are rebound.
         */
        fun freshSelect(goodsList: ArrayList<GoodsBean>) {
            selectList.clear()
            if (goodsList.isNotEmpty()) {
                selectList.addAll(goodsList)
            }
            notifyDataSetChanged()
        }
    }


}
