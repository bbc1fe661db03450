/*
 * Drives a folder strip in which the folder at currentIndex is highlighted and a trailing
 * footModule entry shows as an add button. Two flags, isEdit and isFolderEdit, are set through
 * refreshByStatus and refreshIsFolderEditStatus. They gray out unselected folders. Each setter
 * removes the footModule entry when its mode is switched on and re-appends it when switched off,
 * then redraws the whole list. Taps are ignored while isEdit is on unless isFolderEdit is also on,
 * and long presses are consumed without action. The migrationModule folder gets its own icons for
 * the selected and unselected states.
 */
package melon.south.com.templatelibrary.adapter

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.templatelibrary.R

class FolderAdapter : SuperRecyclerAdapter<JCFolder>(R.layout.item_folder) {

    /**
     * Index into data of the highlighted folder; currentData throws IndexOutOfBoundsException
     * if it is out of range.
     */
    var currentIndex = 0
    private var isEdit = false
    private var isFolderEdit = false

    override fun onClick(v: View, position: Int) {
        // Blocks taps only in plain edit mode; folder edit mode still passes them to the base
        // handler.
        if (isEdit && !isFolderEdit) return
        super.onClick(v, position)
    }

    val currentData: JCFolder get() {
        return data[currentIndex]
    }

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: JCFolder,
        payloads: MutableList<Any>
    ) {
        // The highlight compares against the bind position, so rows must be rebound after
        // currentIndex changes for the highlight to move.
        if (currentIndex == position) {
            holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    mContext.getDrawable(R.drawable.ic_folder_open),
                    null,
                    null
                )
            holder.itemView.setBackgroundColor(Color.WHITE)
            // Checked after the open-folder icon is set, so the migration folder's own icon
            // replaces it.
            if (item.id == JCFolder.migrationModule.id) {
                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        mContext.getDrawable(R.drawable.ic_qianyidianji),
                        null,
                        null
                    )
            }
        } else {
            // Unselected folders are grayed in either edit mode; otherwise they get the default
            // color and icon.
            if (isEdit || isFolderEdit) {
                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.font_aux))
                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        mContext.getDrawable(R.drawable.ic_folder_gray),
                        null,
                        null
                    )
            } else {
                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.c888888))
                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        mContext.getDrawable(R.drawable.ic_folder_default),
                        null,
                        null
                    )
            }
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            if (item.id == JCFolder.migrationModule.id) {

                holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        mContext.getDrawable(R.drawable.ic_qianyi_weidianji),
                        null,
                        null
                    )
            }
        }
        // Runs after the selection branches, so the footModule entry always shows the add icon and
        // primary color, even at currentIndex. Its background still follows the selection branch.
        if (item.id == JCFolder.footModule.id) {
            holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                .setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    mContext.getDrawable(R.drawable.ic_folder_add),
                    null,
                    null
                )
        }
        holder.itemView.findViewById<LanguageTextView>(R.id.ltv_folder).text = item.name
    }

    fun refreshByStatus(isEdit: Boolean) {
        this.isEdit = isEdit
        if (isEdit) {
            // The entry is looked up anywhere in data, but the removal takes position itemCount -
            // 1. That matches it when it sits at the end, where the else branch appends it.
            val tmp = data.firstOrNull {
                it.id == JCFolder.footModule.id
            }
            if (tmp != null) {
                data.removeAt(itemCount - 1)
            }
        } else {
            val tmp = data.firstOrNull {
                it.id == JCFolder.footModule.id
            }
            if (tmp == null) {
                // The lookup above keeps this to one footer when the method is called repeatedly
                // with false.
                data.add(JCFolder.footModule)
            }
        }
        // A full redraw is needed so every row picks up the new gray or default styling.
        notifyDataSetChanged()
    }

    /**
     * Does the same footer removal and re-adding as refreshByStatus, but for folder edit mode,
     * which keeps taps enabled.
     */
    fun refreshIsFolderEditStatus(isFolderEdit: Boolean) {
        this.isFolderEdit = isFolderEdit
        if (isFolderEdit) {
            val tmp = data.firstOrNull {
                it.id == JCFolder.footModule.id
            }
            if (tmp != null) {
                data.removeAt(itemCount - 1)
            }
        } else {
            val tmp = data.firstOrNull {
                it.id == JCFolder.footModule.id
            }
            if (tmp == null) {
                data.add(JCFolder.footModule)
            }
        }
        notifyDataSetChanged()
    }

    override fun onLongClick(v: View, position: Int): Boolean {
        // Returning true consumes long presses without calling the base handler, so nothing else
        // reacts to them.
        return true
    }
}
