/*
 * Lists login options as rows with an icon and an optional name, and tags the row whose id equals
 * the last-used type. ListAdapter diffs each submitted list with LoginTypeDiffCallback and calls
 * onBindViewHolder for changed rows. Each holder binds its item and passes clicks, filtered
 * through setOnNotDoubleClickListener, to the onClick lambda. setLastType only stores the id, so
 * rows that are already bound keep their tag state until they are bound again.
 */
package melon.south.com.loginlibrary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ImageLoader
import com.pelvalor.languagelibrary.LanguageTextView

import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.ItemLoginTypeBinding

class LoginTypeAdapter(
    private val showName: Boolean = true, private val onClick: (LoginType) -> Unit
) : ListAdapter<LoginType, LoginTypeAdapter.SimpleViewHolder>(LoginTypeDiffCallback()) {

    /**
     * Holds the id of the option to tag and is compared with each item's id on every bind.
     */
    private var lastType: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(
            ItemLoginTypeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), onClick, showName
        )
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val data = getItem(position)
        // An exact id match binds with showTag true, and every other item binds with false, so at
        // most one id value is tagged.
        if (lastType == data.id) {
            holder.bind(data, true)
        } else holder.bind(data, false)
    }

    fun setLastType(lastType: String) {
        this.lastType = lastType
    }

    class SimpleViewHolder(
        private val binding: ItemLoginTypeBinding,
        private val onClick: (LoginType) -> Unit,
        private val showName: Boolean = true
    ) : RecyclerView.ViewHolder(binding.root) {
        private val nameView: LanguageTextView = binding.tName
        private val tagView: LanguageTextView = binding.tTag
        private val iconView: ImageView = binding.ivIcon
        private var data: LoginType? = null

        fun bind(data: LoginType, showTag: Boolean) {
            nameView.text = data.displayName
            // When showName is false, each row shows only its icon and tag.
            nameView.visible(showName)

            tagView.visible(showTag, false)

            ImageLoader.showImage(iconView.context, data.icon, iconView)
            this.data = data
            // The listener is replaced on each bind, so a recycled holder reports the item it now
            // shows, not the one it showed before.
            binding.root.setOnNotDoubleClickListener {
                onClick(data)
            }
        }
    }
}
