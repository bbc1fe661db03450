/*
 * Shows image slots in a quick adapter, loading each URL with a 12 corner radius, or a gray plus
 * icon when the URL is null. Taps go to a single listener as a type code and the layout position:
 * 1 for tapping the image of a type 0 item and 2 for the delete icon, which only items with type
 * above 0 show.
 */
package melon.south.com.mainlibrary.settings.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showRoundImage
import com.ixlebex.appframework_library.expand.visible

import melon.south.com.mainlibrary.R

class ImageAdapter(datas: List<ImageBean>) : BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_img, datas) {

    private var listener : ((type: Int, position : Int) -> Unit)? = null

    fun setListener(listener: (type: Int, position: Int) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        helper.getView<ImageView>(R.id.iv_delete)?.visible(item.type > 0)
        item.url?.let {
            helper.getView<ImageView>(R.id.iv_img).showRoundImage(it,radius = 12)
        } ?: let {
            helper.getView<ImageView>(R.id.iv_img).setImageResource(R.drawable.ic_plus_gray)
        }
        helper.getView<ImageView>(R.id.iv_delete).setOnNotDoubleClickListener {
            // The position is read when tapped, not fixed at bind.
            listener?.invoke(2,helper.layoutPosition)
        }
        helper.getView<ImageView>(R.id.iv_img).setOnNotDoubleClickListener {
            if (item.type == 0) {
                listener?.invoke(1, helper.layoutPosition)
            }
        }
    }
}
