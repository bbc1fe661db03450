/*
 * Drives a RecyclerView list of font choices and mirrors the download state reported by a
 * FontTypeListManager. Assigning fontTypeListManager registers the adapter as its listener. The
 * manager then pushes the whole list through refreshAllList, and per-item progress, completion and
 * reset through refresh, refreshFinish and refreshDefault. These callbacks and the click handlers
 * built in onBind share data, currentPosition and currentFontCode. Small changes use
 * notifyItemChanged with a RefreshBean payload so onBind only touches the check and progress ring,
 * while fontTypeListener receives picks and scroll requests.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.SizeUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.showImageWithHeight
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.rv.SuperRecyclerAdapter
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.viplibrary.VipDialog
import com.ixlebex.viplibrary.VipHelper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FontTypeAdapter : SuperRecyclerAdapter<FontTypeItem>(R.layout.font_type_item),
    FontTypeListManager.FontTypeListManagerListener {

    companion object {
        const val TYPE_CLICK_DOWN = 1
        const val TYPE_DOWNING = 2
        const val TYPE_ALREADY_DOWN = 3
    }

    interface OnFontTypeListener {
        fun scrollToSelectFontType(position: Int)
        fun pickFontType(fontLibBean: FontLibBean)
    }

    /**
     * Payload for partial rebinds. A selection change carries isSelected with progress 0, and a
     * progress update carries progress with isSelected false. onBind applies both fields in either
     * case.
     */
    data class RefreshBean(var isSelected: Boolean = false, var progress: Int = 0)

    private var currentFontCode = ""

    var fontTypeListener: OnFontTypeListener? = null

    /**
     * Index into data of the selected item, or -1 before any selection; the click handler uses it
     * to unselect the previous item, so it is recomputed whenever data is rebuilt or reordered.
     */
    private var currentPosition = -1//当前选中的字体索引

    var fontTypeListManager: FontTypeListManager? = null
        set(value) {
            // Registering here means the manager's callbacks reach this adapter as soon as the
            // manager is assigned.
            value?.fontTypeListManagerListener = this
            field = value
        }

    //上一次刷新的时间
    private var lastTime = System.currentTimeMillis()

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        t: FontTypeItem,
        payloads: List<Any>
    ) {
        // The lock icon is only visible for VIP fonts the user cannot use; tapping it opens the
        // VIP pay dialog, which needs an AppCompatActivity context.
        holder.itemView.findViewById<ImageView>(R.id.lockIcon).setOnClickListener {
            if (holder.itemView.context is AppCompatActivity) {
                VipDialog.showVipPayDialog((holder.itemView.context as AppCompatActivity))
            }
        }

        // Taps follow downType: a downloaded font becomes the selection, a font that is
        // downloading ignores taps, and any other state asks the manager to download. t is the
        // item captured at bind time.
        holder.itemView.setOnClickListener {
            when (t.downType) {
                FontTypeItem.TYPE_ALREADY_DOWN -> {
                    if (!t.isSelected) {
                        // Re-checks the font on disk even though downType says downloaded; if it
                        // is not found, the user gets a toast instead of a selection.
                        if (FontUtils.isFontDownload(t.fontLibBean.code)) {
                            // Unselect the previous item first so this path leaves a single check
                            // shown.
                            if (currentPosition != -1) {
                                data[currentPosition].isSelected = false
                                notifyItemChanged(currentPosition, RefreshBean(isSelected = false))
                            }
                            // indexOf matches by identity because FontTypeItem does not override
                            // equals, so this finds this exact instance in data.
                            currentPosition = data.indexOf(t)
                            currentFontCode = t.fontLibBean.code
                            data[currentPosition].isSelected = true
                            notifyItemChanged(currentPosition, RefreshBean(isSelected = true))
                            fontTypeListener?.pickFontType(t.fontLibBean)
                        } else {
                            ToastInstance.INSTANCE.showToast("app01166")
                        }
                    }
                }
                FontTypeItem.TYPE_DOWNING -> {
                }
                else -> {
                    // Uses the holder's adapter position at tap time rather than the bind-time
                    // position, which can be stale after items move.
                    fontTypeListManager?.down(t, holder.bindingAdapterPosition)
                }
            }
        }

        // Partial rebind: only the first payload is read, and only the download icon, progress
        // ring and check change; text, thumbnail, lock and divider keep what the last full bind
        // set.
        if (!payloads.isNullOrEmpty()) {
            (payloads[0] as? RefreshBean)?.apply {
                holder.itemView.findViewById<ImageView>(R.id.downloadIcon)
                    .gone()
                // The ring stays hidden at progress 0, so a selection payload, which carries 0,
                // hides it.
                holder.itemView.findViewById<CircleProgressBar>(R.id.downloadProgress)
                    .visible(progress > 0)
                holder.itemView.findViewById<CircleProgressBar>(R.id.downloadProgress)
                    .progress = progress
                holder.itemView.findViewById<ImageView>(R.id.fontTypeSelectIcon)
                    .visible(isSelected)
            }

        } else {
            // Full bind sets every view an item can change, because holders are recycled between
            // fonts.
            val displayFontName = FontUtils.getDisplayFontName(t.fontLibBean)
            holder.itemView.findViewById<TextView>(R.id.fontType).text = displayFontName
            //checkIcon
            holder.itemView.findViewById<ImageView>(R.id.fontTypeSelectIcon)
                .visible(t.isSelected)
            holder.itemView.findViewById<ImageView>(R.id.lockIcon)
                .gone()
            // The divider is hidden only on an item whose code equals the code of the last item in
            // data.
            holder.itemView.findViewById<View>(R.id.fontTypeItemDivider)
                .visible(t.fontLibBean.code != data.lastOrNull()?.fontLibBean?.code)

            // 设置缩略图
            if (t.fontLibBean.thumbnailUrl.isNotEmpty() && NetworkUtils.isConnected()) {
                // With a thumbnail URL and a network connection, the font shows as a 50 dp high
                // image with a separate VIP tag view; otherwise its name shows as text with the
                // VIP drawable at the end side.
                holder.itemView.findViewById<TextView>(R.id.fontType).gone()
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb)
                    .showImageWithHeight(t.fontLibBean.thumbnailUrl, SizeUtils.dp2px(50f))
                // 显示vip标识
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_vip_tag)
                    .visible(t.fontLibBean.isVip)
            } else {
                // 设置vip标识
                holder.itemView.findViewById<TextView>(R.id.fontType)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        if (t.fontLibBean.isVip) R.drawable.ic_font_vip_tag else 0, 0
                    )
                holder.itemView.findViewById<TextView>(R.id.fontType).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).gone()
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_vip_tag).gone()
            }

            // Downloaded fonts clear the thumbnail tint and hide both download views, and the lock
            // appears for a VIP font when VipHelper.canUseVipFunc() is false. Other states show
            // the download icon, and the ring then appears only through progress payloads.
            if (t.downType == FontTypeItem.TYPE_ALREADY_DOWN) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb)
                    .imageTintList = null
                holder.itemView.findViewById<ImageView>(R.id.downloadIcon)
                    .visibility = View.GONE
                holder.itemView.findViewById<CircleProgressBar>(R.id.downloadProgress)
                    .visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.lockIcon)
                    .visible(t.fontLibBean.isVip && !VipHelper.canUseVipFunc())
            } else {
                holder.itemView.findViewById<ImageView>(R.id.downloadIcon)
                    .visible()
                holder.itemView.findViewById<CircleProgressBar>(R.id.downloadProgress)
                    .gone()
            }
        }
    }

    /**
     * 应用字体样式
     */
    private fun applyFontStyle(textView: TextView, fontCode: String) {
        val fontFile = File(FontUtils.customFontFile, FontUtils.getFontFileName(fontCode))

        if (fontFile.exists()) {
            try {
                val typeface = Typeface.createFromFile(fontFile)
                textView.typeface = typeface
            } catch (e: Exception) {
                textView.typeface = Typeface.DEFAULT
                e.printStackTrace()
            }
        } else {
            textView.typeface = Typeface.DEFAULT
        }
    }

    /**
     * Rebuilds data from a fresh list. The default font always goes first as a downloaded item
     * with progress 100, input items with the default code are dropped, and items whose code
     * equals fontCode are marked selected. updateCurrentFont then reorders and notifies.
     */
    override fun refreshAllList(fontTypeItems: ArrayList<FontTypeItem>, fontCode: String) {
        currentFontCode = fontCode
        data.clear()
        //增加默认的字体
        val defaultFontTypeItem = FontTypeItem(FontUtils.getDefaultFont()).apply {
            downType = FontTypeItem.TYPE_ALREADY_DOWN
            progress = 100
        }
        data.add(defaultFontTypeItem)
        //添加其余的字体
        data.addAll(fontTypeItems.filterNot { FontUtils.isDefaultFont(it.fontLibBean.code) })
        //选择选中的字体
        data.forEach {
            if (it.fontLibBean.code == currentFontCode) {
                it.isSelected = true
                currentPosition = data.indexOf(it)
            }
        }

        updateCurrentFont()
    }

    /*
     * 更新当前的字体选择
     */
    fun updateCurrentFont() {
        //获取除默认字体外的字体信息
        val list = ArrayList<FontTypeItem>().apply {
            // Reorders data as the default font, then fonts with a downloadTime newest first, then
            // fonts without one in their existing order, and finally scrolls to the selection.
            addAll(data.filterNot { FontUtils.isDefaultFont(it.fontLibBean.code) })
        }
        //进行字体分类
        val savedList = ArrayList<FontTypeItem>()
        val unSavedList = ArrayList<FontTypeItem>()
        list.forEach {
            if (TextUtils.isEmpty(it.fontLibBean.downloadTime)) {
                unSavedList.add(it)
            } else {
                savedList.add(it)
            }
        }

        //已经保存的字体进行下载时间排序
        savedList.sort()
        // sort() uses FontTypeItem.compareTo, oldest first, so reversing gives newest first. Only
        // items with a non-empty downloadTime reach this list.
        savedList.reverse()
        //重新组装
        list.clear()
        list.addAll(savedList)
        list.addAll(unSavedList)

        //保存默认的字体
        val defaultFont = data.firstOrNull { FontUtils.isDefaultFont(it.fontLibBean.code) }
        //更新数据源列表
        data.clear()
        defaultFont?.let {
            data.add(it)
        }
        data.addAll(list)
        //刷新列表
        currentPosition = data.indexOfFirst { it.isSelected }
        // With no selected item, index 0 (the default font) counts as current, although its
        // isSelected stays false.
        if (currentPosition == -1) {
            currentPosition = 0
        }
        // A full notify is needed because items may have changed position.
        notifyDataSetChanged()
        //列表滚动至选中的字体位置
        if (currentPosition % 2 == 0) {
            // Odd positions are rounded down to the preceding even one before scrolling, e.g. 5
            // scrolls to 4 and 4 stays 4.
            fontTypeListener?.scrollToSelectFontType(currentPosition)
        } else {
            fontTypeListener?.scrollToSelectFontType(currentPosition - 1)
        }
    }

    /**
     * Progress callback from the manager; an item not found by identity in data is ignored.
     */
    override fun refresh(fontTypeItem: FontTypeItem, progress: Int) {
        val index = data.indexOf(fontTypeItem)
        if (index < 0) {
            return
        }

        val timeMillis = System.currentTimeMillis()
        // Throttle: an update is applied only if more than 100 ms have passed since the last
        // applied one, counted from adapter creation the first time. Skipped values are dropped,
        // not queued.
        if (timeMillis - lastTime > 100) {
            data[index].progress = progress
            // Marking the item DOWNING turns taps on it into no-ops until refreshFinish or
            // refreshDefault changes the state.
            data[index].downType = FontTypeItem.TYPE_DOWNING
            notifyItemChanged(index, RefreshBean(progress = progress))
            lastTime = timeMillis
        }
    }

    override fun refreshFinish(fontTypeItem: FontTypeItem) {
        val index = data.indexOf(fontTypeItem)
        if (index < 0) {
            return
        }
        // Marks the item downloaded at 100 and stamps downloadTime in the pattern
        // FontTypeItem.dateFormat parses, so it sorts first among downloaded fonts at the next
        // updateCurrentFont. notifyItemChanged without a payload triggers a full bind.
        data[index].downType = FontTypeItem.TYPE_ALREADY_DOWN
        data[index].progress = 100 //下载完成进度设置为100
        //设置下载时间
        data[index].fontLibBean.downloadTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        notifyItemChanged(index)
    }

    override fun refreshDefault(fontTypeItem: FontTypeItem) {
        val index = data.indexOf(fontTypeItem)
        if (index < 0) {
            return
        }
        // Returns the item to the need-download state so the next tap calls down again; progress
        // is left unchanged.
        data[index].downType = FontTypeItem.TYPE_CLICK_DOWN
        notifyItemChanged(index)
    }
}
