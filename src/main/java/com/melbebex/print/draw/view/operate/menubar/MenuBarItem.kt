/*
 * Each constant of this enum is one tab of an editing menu bar, made of a radio button label and a
 * content panel. A constant's initMenuBarItem adds its label to the radio group and its panel to
 * the content root, hides the panel, and returns the constant. Callers then pass the checked
 * button id to refreshCheck on each item: the matching panel is shown and its label made bold, the
 * others are hidden, and any listener is told. Init must run before refreshCheck or switchMode, or
 * reading the lateinit views throws. Enum constants are singletons, so views, flags and listener
 * are shared by every user of a constant, and a second init replaces the stored views.
 */
package com.melbebex.print.draw.view.operate.menubar

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.LanguageRadioButton

enum class MenuBarItem : MenuBarItemInterface {

    //位置
    LOCATION {

        // Every constant follows this pattern: label first, then content panel, then return this
        // so the caller can keep the initialized constant.
        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00168")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_location)

            return this
        }

    },

    //内容
    FONT {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            // needVip is set again here even though it starts false, so a second init of this
            // constant resets it.
            needVip = false
            initMenuBarRadioButton(radioGroup, "app01005")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_font)

            return this
        }

    },

    //文本样式
    FONT_STYLE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            needVip = false
            initMenuBarRadioButton(radioGroup, "app01006")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_font_style)

            return this
        }

    },

    //颜色
    FONT_COLOR {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            // This title is a literal string rather than a key like the others; either way it is
            // assigned to radioButton.text unchanged.
            initMenuBarRadioButton(radioGroup, "颜色")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_font_color)

            return this
        }

    },

    //文字边距
    FONT_MARGIN {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            needVip = false
            initMenuBarRadioButton(radioGroup, "app01007")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_font_margin)

            return this
        }

    },

    //内容编码
    CONTENT_CODING {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01040")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_content_coding)

            return this
        }

    },

    //条形码样式
    BARCODE_STYLE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            // Shares its title string with FONT_STYLE but inflates a separate barcode layout.
            initMenuBarRadioButton(radioGroup, "app01006")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_barcode_style)

            return this
        }
    },

    //二维码内容
    QRCODE_CONTENT {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01040")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_qrcode_content)

            return this
        }
    },

    //图片
    PICTURE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01067")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_picture)

            return this
        }

    },

    //流水规则
    FLOW_RULE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01041")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_flow_rule)

            return this
        }

    },

    //日期
    DATE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01020")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_date)

            return this
        }

    },

    //时间
    TIME {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00010")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_time)

            return this
        }

    },

    //形状
    SHAPE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00011")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_shape)

            return this
        }

    },

    //形状画笔
    SHAPE_STROKE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00013")
            // SHAPE_STROKE, LINE and TABLE_BORDER inflate the same layout, but each call inflates
            // its own new copy, so their panels are separate views.
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_line)

            return this
        }

    },

    //线
    LINE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00013")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_line)

            return this
        }

    },

    // ================================  table ================================

    //表格通用（添加、删除行列等）
    TABLE_COMMON {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app00005")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_table_common)

            return this
        }

    },

    //表格行高列宽
    TABLE_CELL_SIZE {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01016")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_table_cell_size)

            return this
        }

    },

    //边框
    TABLE_BORDER {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "边框")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_line)

            return this
        }

    },

    // ================================  table ================================

    //excel
    EXCEL_IMPORT {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01008")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_excel_import)

            return this
        }

    },

    //excel选择列
    EXCEL_CONTENT {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "选择列")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_excel_content)

            return this
        }

    },

    //文本字段内容
    TEXT_CONTENT {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "app01413")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_text_content)

            return this
        }

    },

    //商品库属性内容
    GOODS_ATTR {

        override fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem {
            initMenuBarRadioButton(radioGroup, "商品库")
            initMenuBarContent(contentRootView, R.layout.menu_bar_item_goods_attr)

            return this
        }

    };

    /**
     * Set by initMenuBarRadioButton; its generated id is what refreshCheck compares against.
     */
    lateinit var radioButton: LanguageRadioButton

    /**
     * Badge inside the same inflated row as radioButton; only switchMode changes whether it shows.
     */
    private lateinit var probationTag: ImageView

    /**
     * The panel for this item, set by initMenuBarContent and shown or hidden by refreshCheck.
     */
    lateinit var contentView: View

    /**
     * Only the constants themselves may change this; it gates the badge in switchMode.
     */
    var needVip = false
        protected set

    fun initMenuBarRadioButton(radioGroup: ViewGroup, title: String) {
        // Because a parent is given, inflate attaches the row and returns radioGroup itself, so
        // children.last() is the row just added. This needs the row layout's root to be a
        // ViewGroup with the LanguageRadioButton first and an ImageView at index 2, or the casts
        // throw ClassCastException.
        LayoutInflater.from(radioGroup.context).inflate(R.layout.menu_bar_radio_button, radioGroup).run {
            this as ViewGroup
            children.last().apply {
                this as ViewGroup
                radioButton = children.first() as LanguageRadioButton
                // Each item gets a unique id; otherwise every button would carry the same id from
                // the shared layout and refreshCheck could not tell them apart.
                radioButton.id = View.generateViewId()

                probationTag = getChildAt(2) as ImageView
                // The badge image depends only on VipHelper.isOverSea() at init time and is not
                // updated later.
                probationTag.setImageResource(if (VipHelper.isOverSea()) R.drawable.ic_vip else R.drawable.ic_font_vip_tag)

                radioButton.text = title
            }
        }
    }

    fun initMenuBarContent(contentRootView: ViewGroup, layoutId: Int) {
        // A layoutId of 0 means no layout; an empty View is added instead so contentView is always
        // set and refreshCheck never hits an uninitialized field.
        if (layoutId != 0) {
            // With attachToRoot true this returns contentRootView, so the newest child,
            // children.last(), is the panel just inflated.
            LayoutInflater.from(contentRootView.context).inflate(layoutId, contentRootView, true)
                .run {
                    this as ViewGroup
                    contentView = children.last()
                }
        } else {
            contentView = View(contentRootView.context).apply {
                contentRootView.addView(this)
            }
        }
        // Panels start hidden; only refreshCheck makes one visible.
        contentView.visibility = View.GONE
    }

    /**
     * Meant to be called on every item with the same checkedId. For example, if checkedId equals
     * FONT's radio button id, FONT's panel becomes VISIBLE with a bold label, and every other item
     * goes GONE with a normal label.
     */
    fun refreshCheck(checkedId: Int) {
        val isChecked = checkedId == radioButton.id
        contentView.apply {
            visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        radioButton.apply {
            setTypeface(null, if (isChecked) Typeface.BOLD else Typeface.NORMAL)
        }
        // Called for unchecked items too, with false, so the listener can undo any state it
        // applied when checked.
        checkStatusListener?.applyCheckStatus(isChecked)
    }

    /**
     * Stores the mode last passed to switchMode.
     */
    protected var isMultiSelect = false

    //非多选模式不显示会员标签
    fun switchMode(isMultiSelect: Boolean = false) {
        // The badge shows only when both needVip and isMultiSelect are true; for example, needVip
        // true in single-select mode still hides it.
        this.isMultiSelect = isMultiSelect
        probationTag.visible(needVip && isMultiSelect)
    }

    /**
     * Null by default; since each constant is a singleton, assigning a listener replaces the
     * previous one for every user of that constant.
     */
    var checkStatusListener: CheckStatusListener? = null

    interface CheckStatusListener {
        fun applyCheckStatus(isChecked: Boolean)
    }
}
