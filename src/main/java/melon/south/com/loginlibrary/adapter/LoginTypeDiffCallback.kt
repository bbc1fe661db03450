package melon.south.com.loginlibrary.adapter

import androidx.recyclerview.widget.DiffUtil
import melon.south.com.loginlibrary.bean.LoginType

/**
 * Login types are enum constants: one is the same item and the same content as itself only.
 */
class LoginTypeDiffCallback : DiffUtil.ItemCallback<LoginType>() {
    override fun areItemsTheSame(oldItem: LoginType, newItem: LoginType): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: LoginType, newItem: LoginType): Boolean = oldItem.id == newItem.id
}
