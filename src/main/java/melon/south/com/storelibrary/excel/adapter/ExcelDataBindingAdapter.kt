/*
 * Binds each ExcelDataBindingBean to a row that shows its 1-based position, its column and its
 * transcoding value. The bean's enabled flag picks one of two styles. When enabled is true the row
 * is greyed, the edit icon is the unclickable one and the modification area stops taking clicks.
 * Otherwise the row is coloured and editable. Taps on the modification and forbidden areas are
 * passed to the public callbacks, which receive the row's adapter position.
 */
package melon.south.com.storelibrary.excel.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.utils.LanguageUtil

import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.ExcelDataBindingBean

/**
 * excel数据绑定重组的adapter
 */
class ExcelDataBindingAdapter(layoutResId: ArrayList<ExcelDataBindingBean>) : BaseQuickAdapter<ExcelDataBindingBean, BaseViewHolder>(
R.layout.adapter_excel_databinding, layoutResId)
{
    override fun convert(holderContent: BaseViewHolder, t: ExcelDataBindingBean?)
    {
        if(t == null)
            return

        val tvSerialNumber = holderContent.getView<TextView>(R.id.tv_serial_number)
        val tvColumn = holderContent.getView<TextView>(R.id.tv_column)
        val tvTranscoding = holderContent.getView<TextView>(R.id.tv_transcoding)
        val ivEdit = holderContent.getView<ImageView>(R.id.iv_edit)
        val tvModification = holderContent.getView<TextView>(R.id.tv_modification)
        val ivForbidden = holderContent.getView<ImageView>(R.id.iv_forbidden)
        val tvForbidden = holderContent.getView<TextView>(R.id.tv_forbidden)
        val llForbidden = holderContent.getView<LinearLayout>(R.id.ll_forbidden)
        val llModification = holderContent.getView<LinearLayout>(R.id.ll_modification)
        val vDivide = holderContent.getView<View>(R.id.v_divide)

        // The click listener is set before the clickable flag is set further down, because
        // setOnClickListener makes the view clickable again and would undo isClickable = false.
        // The position is read when the tap happens, not at bind time.
        llModification.setOnClickListener {
            modificationListener?.invoke(holderContent.adapterPosition)
        }

        tvColumn.text = LanguageUtil.findLanguageString("app00133", mContext) + ":" + t.column

        // A null transcending still shows the label and colon, so the row never shows a bare
        // value.
        if(t.transcending != null){
            tvTranscoding.text = LanguageUtil.findLanguageString("app00134", mContext) + ":" + t.transcending
        }else{
            tvTranscoding.text = LanguageUtil.findLanguageString("app00134", mContext) + ":"
        }

        // The number shown is the index of the first equal bean in the data plus one. For example,
        // the third bean shows "3". Equal beans all get the first match's number.
        tvSerialNumber.text = (getData().indexOf(t) + 1).toString()
        if(t.enabled == true){
            tvSerialNumber.setBackgroundResource(R.drawable.shape_oval_unselected)
            tvSerialNumber.setTextColor(Color.parseColor("#cccccc"))
            tvColumn.setTextColor(Color.parseColor("#cccccc"))
            tvTranscoding.setTextColor(Color.parseColor("#cccccc"))
            tvModification.setTextColor(Color.parseColor("#cccccc"))
            tvSerialNumber.setTextColor(Color.parseColor("#cccccc"))
            // The forbidden label holds the key string itself. forbiddenListener later receives
            // this text and can tell which of the two states was tapped.
            tvForbidden.text = "app00500"
            ivEdit.setImageResource(R.drawable.ic_edit_unclickable)
            ivForbidden.setImageResource(R.drawable.ic_enabled)
            llModification.isClickable = false
        }else{
            tvSerialNumber.setBackgroundResource(R.drawable.shape_oval)
            tvSerialNumber.setTextColor(Color.parseColor("#537FB7"))
            tvColumn.setTextColor(Color.parseColor("#333333"))
            tvTranscoding.setTextColor(Color.parseColor("#999999"))
            tvModification.setTextColor(Color.parseColor("#666666"))
            tvSerialNumber.setTextColor(ColorUtils.getColor(R.color.colorAccent))
            tvForbidden.text = "app00501"
            ivEdit.setImageResource(R.drawable.ic_edit_clickable)
            ivForbidden.setImageResource(R.drawable.ic_forbidden)
            llModification.isClickable = true
        }

        // The divider is hidden only for the last row. With 5 items, position 4 passes false and
        // positions 0 to 3 pass true.
        vDivide.visible(!(holderContent.adapterPosition == getData().size -1))

        llForbidden.setOnClickListener {
            forbiddenListener?.invoke(holderContent.adapterPosition,tvForbidden.text.toString())
        }

    }

    /**
     * Called with the adapter position when the modification area is tapped. Taps only reach it
     * while the bean's enabled flag is not true.
     */
    var modificationListener: ((position: Int) -> Unit)? = null//修改监听
    /**
     * Receives the position and the current forbidden label key, either "app00500" or "app00501".
     */
    var forbiddenListener: ((position: Int, text:String) -> Unit)? = null//forbiddenListener数据禁用
    var onItemClick: ((position: Int) -> Unit)? = null//点击监听
}
