/*
 * A bottom-tab view that inflates a layout holding a label and an icon, filled from the
 * constructor's title and drawable id; the label's weight can be toggled and the call chained.
 */
package melon.south.com.mainlibrary.v

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.mainlibrary.R

class CustomTabView: LinearLayout {
    private lateinit var tabName: LanguageTextView
    private var title:String = ""
    private var icon:Int = 0

    constructor(title:String, resId:Int, context: Context) : super(context) {
        this.title = title
        this.icon = resId
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout to this view, so the view returned
        // here is this view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_main_tab, this)
        tabName = view.findViewById(R.id.tvTab)
        tabName.text = title
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        ivIcon.setImageResource(icon)
    }

    /**
     * Switches between the bold and the normal default typeface and returns this so that calls can
     * be chained.
     */
    fun setTextBold(isBold:Boolean) :CustomTabView {
        if (isBold) {
            tabName.typeface =  Typeface.DEFAULT_BOLD
        } else {
            tabName.typeface =  Typeface.DEFAULT
        }
        return this
    }

}
