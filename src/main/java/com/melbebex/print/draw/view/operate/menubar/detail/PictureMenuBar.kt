/*
 * Lets the menu bar set a picture item's image processing value (0 to 255) and its free-drag mode.
 * updateMenuBar shows the current value on a seek bar and a label. It then listens for drags,
 * which update the item and its preview at once and log one before/after change with
 * DrawItemActionManager per drag. A switch turns free dragging on or off and picks the matching
 * ScaleMode.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.ScaleMode
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener

class PictureMenuBar : BaseMenuBar() {
    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.PICTURE)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        // Items that are not a PictureItemView leave the view unchanged. Index 1 is taken as the
        // entry holding the processing controls.
        val pictureItemView = itemView as? PictureItemView ?: return
        updatePictureMenuView(menuBarItems[1].contentView, pictureItemView)
    }

    private fun updatePictureMenuView(contentView: View, pictureItemView: PictureItemView) {
        val imageThresholdSeekBar = contentView.getView<AppCompatSeekBar>(R.id.imageThresholdSeekBar)
        val currentImageThreshold = contentView.getView<TextView>(R.id.currentImageThreshold)

        // Values above 255 are capped for display only: 300 shows as 255, and the item keeps 300
        // until the user drags.
        val imageProcessingValue = if (pictureItemView.imageProcessingValue > 255) 255 else pictureItemView.imageProcessingValue

        imageThresholdSeekBar.run {
            max = 255
            progress = imageProcessingValue
        }

        currentImageThreshold.text = imageProcessingValue.toString()

        imageThresholdSeekBar.setDisallowQuickClickListener(listener = object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write back. Each step updates the label, the item's value and
                // its preview.
                if (fromUser){
                    currentImageThreshold.text = progress.toString()
                    pictureItemView.imageProcessingValue = progress
                    pictureItemView.updateReviewImage()
                }
            }

            // This is set when the listener is built and again at each touch start, so it holds
            // the value from before the drag.
            private var beforeValue = pictureItemView.imageProcessingValue

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                beforeValue = pictureItemView.imageProcessingValue
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The value is read 100 ms after release. It is logged even when it equals the
                // starting value, and the logging is skipped when the parent is not an
                // ItemDecorView.
                pictureItemView.postDelayed({
                    val afterValue = pictureItemView.imageProcessingValue
                    val itemDecorView = pictureItemView.parent as? ItemDecorView
                        ?: return@postDelayed
                    DrawItemActionManager.recordChangePictureProcessingValue(
                            arrayListOf(itemDecorView), beforeValue, afterValue
                    )
                },100)
            }
        })

        val swFreeDrag = contentView.getView<Switch>(R.id.swFreeDrag)
        // The listener is attached before isChecked is set. If the switch's state differs from the
        // item, setting isChecked fires the listener, which resets scaleMode to match
        // allowFreeDrag: checked gives SCALE_RANDOM and unchecked gives SCALE_FIX.
        swFreeDrag.setOnCheckedChangeListener { _, isChecked ->
            pictureItemView.allowFreeDrag = isChecked
            pictureItemView.scaleMode = if (isChecked) ScaleMode.SCALE_RANDOM else ScaleMode.SCALE_FIX
        }
        swFreeDrag.isChecked = pictureItemView.allowFreeDrag
    }
}
