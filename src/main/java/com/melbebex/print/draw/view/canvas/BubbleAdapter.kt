/*
 * Shows each image path as a row with its image and 1-based number, and reports which row was
 * tapped. The adapter itself listens to every image view's clicks and reads the position back from
 * the view's tag.
 */
package com.melbebex.print.draw.view.canvas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.expand.showImage

class BubbleAdapter(val data: java.util.ArrayList<String>) : androidx.recyclerview.widget.RecyclerView.Adapter<BubbleAdapter.qipaoViewHolder>(),
    View.OnClickListener{

    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onClick(v: View?) {
        // A missing or non-Int tag falls back to position 0.
        onItemClickListener?.invoke(v?.tag as? Int ?: 0)
    }

    class qipaoViewHolder(val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val tv: TextView
        val iv: ImageView

        init {
            tv = view.findViewById(R.id.item_qiao_t)
            iv = view.findViewById(R.id.item_qipao_i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): qipaoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_qipao, parent, false)
        return qipaoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: qipaoViewHolder, position: Int) {
        holder.iv.showImage(data[position])
        // The label is 1-based, so position 0 shows "1".
        holder.tv.text = (position + 1).toString()
        // The tag is rewritten on every bind, so a recycled view reports its current position.
        holder.iv.tag = position
        holder.iv.setOnClickListener(this)
    }
}
