/*
 * Compound view that inflates its own layout and shows an image, a label and a numeric badge taken
 * from XML attributes. The constructor stores the attributes in fields, then initView copies them
 * into the bound child views. setBadge can be called again later to rebuild the badge with another
 * count.
 */
package melon.south.com.mainlibrary.v.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.nekocode.badge.BadgeDrawable
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixlebex.appframework_library.expand.visible
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.databinding.ViewBubbleBinding

class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var textStr = ""
    private var iconResId = 0
    private var badgeNum = 0

    private lateinit var binding: ViewBubbleBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bubble, this, true)
        // Binding runs after inflation because it looks up the child views that inflate has just
        // attached to this layout.
        binding = ViewBubbleBinding.bind(this)
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.ViewBubble)
            iconResId = array.getResourceId(R.styleable.ViewBubble_image_src, 0)
            textStr = array.getString(R.styleable.ViewBubble_bubble_name) ?: ""
            badgeNum = array.getInt(R.styleable.ViewBubble_badge_num, 0)
        } catch (e: Exception) {
            // Unreadable attributes fall back to the defaults
        } finally {
            // This runs even when reading fails, and the null check covers obtainStyledAttributes
            // itself throwing.
            array?.recycle()
        }
        initView()
    }

    private fun initView() {
        binding.ivImage.setImageResource(iconResId)
        binding.tvName.text = textStr
        setBadge()
    }

    /**
     * The count defaults to the XML badge_num, but a call with another value does not change that
     * field, so a later setBadge() goes back to the XML count.
     */
    fun setBadge(num: Int = badgeNum) {
        binding.ivBadge.visible(num > 0)
        binding.ivBadge.setImageDrawable(
            BadgeDrawable.Builder()
                .type(1)
                .badgeColor(ColorUtils.getColor(R.color.red_fb4b42))
                .textSize(SizeUtils.dp2px(10f).toFloat())
                .number(num)
                .build()
        )
    }
}
