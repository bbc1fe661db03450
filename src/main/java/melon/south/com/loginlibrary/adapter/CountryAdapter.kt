/*
 * Shows a list of JCountry entries, each with its display name, its phone code after a plus sign,
 * and a letter header above the first entry of each sortKey run. Items come from mData in
 * RecyclerBaseAdapter, and row clicks go to the inherited itemClickListener with the row position.
 * Whether a row shows its header is decided on its first bind by comparing its sortKey with the
 * previous item's, so each letter appears once only if the list is already grouped by sortKey.
 */
package melon.south.com.loginlibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvalor.languagelibrary.LanguageTextView

import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.JCountry

/**
 * 国家选择
 */
class CountryAdapter(context: Context, data: ArrayList<JCountry>) :
    RecyclerBaseAdapter<JCountry, CountryAdapter.CountryVH>(context, data) {

    private val letters = ArrayList<String>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryVH {
        val view =
            LayoutInflater.from(this.mContext).inflate(R.layout.item_country, parent, false)
        return CountryVH(
            view
        )
    }

    override fun onBindViewHolder(holder: CountryVH, position: Int) {
        // showIndex 0 means not yet decided. The first item of each sortKey group in list order
        // gets 1 and shows the letter header; later items with that key get -1 and hide it. The
        // result is stored on the item, so rebinding keeps it.
        if (mData[position].showIndex == 0) {
            // Position 0 always takes the header branch. With sortKeys A, A, B, position 1 matches
            // position 0 and hides its header, while position 2 differs and shows B.
            if (position > 0 && mData[position - 1].sortKey == mData[position].sortKey) {
                mData[position].showIndex = -1
                holder.setDate(mData[position])
            } else {
                mData[position].showIndex = 1
                holder.setDate(mData[position])
                letters.add(mData[position].sortKey)
            }
        } else {
            holder.setDate(mData[position])
        }

        // The listener is set again on every bind and captures this bind's position, so a click
        // reports the index the row had when it was last bound.
        holder.itemView.findViewById<LinearLayout>(R.id.llCountry).setOnClickListener {
            itemClickListener?.onItemClickListener(position)
        }
    }

    inner class CountryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setDate(country: JCountry) {
            // Only 1 shows the header; 0 and -1 both hide it.
            if (country.showIndex == 1) {
                // The # group gets fixed text instead of the bare symbol; every other group shows
                // its sortKey as the header.
                if (country.sortKey == "#") {
                    itemView.findViewById<LanguageTextView>(R.id.tvIndex).text = "app00698"
                } else {
                    itemView.findViewById<LanguageTextView>(R.id.tvIndex).text = country.sortKey
                }
                itemView.findViewById<LanguageTextView>(R.id.tvIndex).visibility = View.VISIBLE
            } else
                itemView.findViewById<LanguageTextView>(R.id.tvIndex).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.tvName).text = country.displayName
            itemView.findViewById<TextView>(R.id.tvCode).text = "+${country.phoneCode}"
        }

    }
}
