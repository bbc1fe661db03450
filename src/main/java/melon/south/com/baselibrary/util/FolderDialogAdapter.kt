/*
 * Shows the name of each JCFolder in a dialog list, inflating item_folder_dialog only when no
 * recycled row is given.
 */
package melon.south.com.baselibrary.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.local.module.JCFolder

class FolderDialogAdapter(context: Context, data: ArrayList<JCFolder>) : ListBaseAdapter<JCFolder>(context, data) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView = convertView
                ?: LayoutInflater.from(mContext).inflate(R.layout.item_folder_dialog, parent, false).also {
            // The tag holds the tv_name TextView so a recycled row skips the lookup, which means
            // any recycled view must come from this adapter.
            it.tag = it.findViewById<TextView>(R.id.tv_name)
        }
        (convertView.tag as TextView).text = getItem(position).name
        return convertView
    }
}
