/*
 * Binds font list rows whose look depends on each FontInfoBean's downType: a download button, a
 * percent progress group, or a downloaded state that may show a VIP lock. A caller registers a
 * download listener, and a tap on the button in the idle state passes it the item and its
 * position. The caller then moves the row on with refresh while downloading, refreshFinish when
 * done and refreshDefault to reset. Each of these changes the entry in the shared data list and
 * asks RecyclerView to rebind that row; progress updates are sent as a partial payload. The
 * default font is drawn on its own path with no download controls.
 */
package melon.south.com.mainlibrary.settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.showImageWithHeight
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.LanguageTextView

import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.mainlibrary.R

class FontManagerAdapter(list:ArrayList<FontInfoBean>) : BaseRecyclerAdapter<FontInfoBean>(list) {

    /**
     * Set through setDownListener and null until then, so download taps before that call do
     * nothing.
     */
    private var downListener : ((FontInfoBean, Int) -> Unit)? = null

    fun setDownListener(downListener: (FontInfoBean, Int) -> Unit) {
        this.downListener = downListener
    }

    /**
     * Time of the last accepted progress update, read and written only by refresh; it starts at
     * construction time, so the 100 ms window counts from then.
     */
    private var lastTime = System.currentTimeMillis()

    override fun getLayoutId(): Int {
        return R.layout.item_font
    }

    override fun onBind(
        holderContent: ContentViewHolder,
        t: FontInfoBean?,
        payloads: MutableList<Any>
    ) {
        if (t == null){
            return
        }
        // An empty payload means a full bind; partial binds from refresh carry "progress" and
        // leave the name text as it was.
        if (payloads.isEmpty()){
            holderContent.getView<TextView>(R.id.tv_text).text = FontUtils.getDisplayFontName(t.fontLibBean)
        }
        // The divider is hidden only on the last row, e.g. with 5 items only position 4 has none.
        holderContent.getView<View>(R.id.v_divide).visible(holderContent.adapterPosition != data.size - 1)
        val lockImg = holderContent.itemView.findViewById<ImageView>(R.id.iv_lock)
        // Rows are recycled, so the lock is hidden first and only the downloaded branch can show
        // it again.
        lockImg.gone()
        // The default font needs no download: it shows the progress group with a fixed label,
        // hides the download, thumbnail and VIP views, and returns before the state switch.
        if (FontUtils.isDefaultFont(t.fontLibBean.code)){
            holderContent.getView<Group>(R.id.group).visibility = View.VISIBLE
            holderContent.getView<LanguageTextView>(R.id.tv_progress).text = "app01184"
            holderContent.getView<ImageView>(R.id.iv_down).visibility = View.GONE
            holderContent.itemView.findViewById<LanguageTextView>(R.id.tv_text).visible()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).gone()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_vip_tag).gone()
            holderContent.itemView.findViewById<LanguageTextView>(R.id.tv_text).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
            return
        }
        when (t.downType) {
            FontInfoBean.TYPE_ALREADY_DOWN -> {
                holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).imageTintList = null
                holderContent.getView<Group>(R.id.group).visibility = View.GONE
                holderContent.getView<ImageView>(R.id.iv_down).isEnabled = false
                // The lock takes the place of the download icon only for a VIP font while
                // VipHelper.canUseVipFunc() returns false.
                val showLock = t.fontLibBean.isVip && !VipHelper.canUseVipFunc()
                holderContent.getView<View>(R.id.iv_down).visible(!showLock)
                holderContent.getView<View>(R.id.iv_lock).visible(showLock)
                holderContent.getView<ImageView>(R.id.iv_lock).setOnClickListener {
                    (holderContent.itemView.context as? AppCompatActivity)?.let {
                        VipHelper.canUseVipFunc(it) {

                        }
                    }
                }
                holderContent.getView<ImageView>(R.id.iv_down).setOnClickListener {

                }
            }
            FontInfoBean.TYPE_DOWNING -> {
                holderContent.getView<Group>(R.id.group).visibility = View.VISIBLE
                // Shows the stored percent, e.g. progress 42 shows "42%".
                holderContent.getView<TextView>(R.id.tv_progress).text = "${t.progress}%"
                holderContent.getView<ImageView>(R.id.iv_down).visibility = View.GONE
                holderContent.getView<ImageView>(R.id.iv_down).setOnClickListener {

                }
            }
            else -> {
                holderContent.getView<Group>(R.id.group).visibility = View.GONE
                holderContent.getView<ImageView>(R.id.iv_down).visibility = View.VISIBLE
                holderContent.getView<ImageView>(R.id.iv_down).isEnabled = true
                holderContent.getView<ImageView>(R.id.iv_down).setOnClickListener {
                    // The position is read at tap time, so it follows any moves since the bind.
                    downListener?.invoke(t,holderContent.adapterPosition)
                }
            }
        }
        // Puts the VIP tag drawable at the end of the name text for VIP fonts and clears it for
        // others.
        holderContent.itemView.findViewById<LanguageTextView>(R.id.tv_text).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,if (t.fontLibBean.isVip) com.melbebex.print.draw.R.drawable.ic_font_vip_tag else 0,0)
        val needShowImg = t.fontLibBean.thumbnailUrl.length > 0
        // A thumbnail replaces the text name only when its URL is non-empty and the network is
        // connected; it loads at 54 dp height with its own VIP tag view. Otherwise the text name
        // comes back and both image views are hidden.
        if (needShowImg && NetworkUtils.isConnected()) {
            holderContent.itemView.findViewById<LanguageTextView>(R.id.tv_text).gone()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).visible()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).showImageWithHeight(t.fontLibBean.thumbnailUrl,SizeUtils.dp2px(54f))
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_vip_tag).visible(t.fontLibBean.isVip)
        } else {
            holderContent.itemView.findViewById<LanguageTextView>(R.id.tv_text).visible()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_thumb).gone()
            holderContent.itemView.findViewById<AppCompatImageView>(R.id.iv_font_vip_tag).gone()
        }

    }

    override fun onBind(holderContent: ContentViewHolder, t: FontInfoBean?) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /**
     * Called during a download with a row index and percent; marks the entry as downloading and
     * rebinds with the "progress" payload, so the name text is not reset.
     */
    fun refresh(index : Int, progress : Int){
        val now = System.currentTimeMillis()
        // Progress updates closer than 100 ms apart are dropped
        if (now - lastTime <= 100){
            return
        }
        data[index].progress = progress
        data[index].downType = FontInfoBean.TYPE_DOWNING
        notifyItemChanged(index,"progress")
        // Updated only for accepted updates, so the window is measured from the last update shown.
        lastTime = now
    }

    /**
     * Not throttled, so the finished state applies even right after a progress update; the full
     * rebind redraws the name and thumbnail too.
     */
    fun refreshFinish(index : Int){
        data[index].downType = FontInfoBean.TYPE_ALREADY_DOWN
        notifyItemChanged(index)
    }

    fun refreshDefault(index : Int){
        // Puts the row back in the download-button state with a full rebind; progress keeps its
        // last value.
        data[index].downType = FontInfoBean.TYPE_CLICK_DOWN
        notifyItemChanged(index)
    }

}
