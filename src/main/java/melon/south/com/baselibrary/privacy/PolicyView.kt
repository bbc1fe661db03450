/*
 * A LinearLayout that inflates a content text and a point text, then lets callers set their text,
 * color, size and visibility. The two views are looked up once during construction. setContent
 * puts plain text in place and then turns up to two localized substrings into links that open web
 * views through AppPrivacySettingsUtil.
 */
package melon.south.com.baselibrary.privacy

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.R

/**
 * mContext must be an AppCompatActivity for the links to work, because both click handlers cast
 * it.
 */
class PolicyView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {


    private var contentView: TextView? = null
    private var pointView: TextView? = null


    init {
        initView()
    }


    private fun initView(){
        // attachToRoot is true, so the inflated children are added to this layout and rootView is
        // this view.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.view_policy_layout,this,true)
        contentView = rootView.findViewById(R.id.content_tv)
        pointView = rootView.findViewById(R.id.point_tv)
    }


    /**
     * 设置隐私协议超链接
     */
    private fun initSpanText(){
        val contentText = contentView?.text
        // The spannable is built from whatever text is set now, so it must run after the text is
        // assigned, as setContent does.
        val sp = SpannableString(contentText.toString())
        var privacyStr = LanguageUtil.findLanguageString("app01079", mContext,true)
        // An empty localized string adds no link, and that part of the text stays plain.
        if (!TextUtils.isEmpty(privacyStr)){
            AppPrivacySettingsUtil.setSpanLinked(mContext, sp, privacyStr) {
                AppPrivacySettingsUtil.privacySettingsWebView(mContext as AppCompatActivity)
            }
        }

        var eulaStr = LanguageUtil.findLanguageString("app01189", mContext,true)
        if (!TextUtils.isEmpty(eulaStr)){
            AppPrivacySettingsUtil.setSpanLinked(
                mContext,
                sp,
                eulaStr
            ) { AppPrivacySettingsUtil.userPrivacySettingsWebView(mContext as AppCompatActivity) }
        }

        contentView?.text = sp
        // LinkMovementMethod makes clickable spans respond to taps, and the transparent highlight
        // hides the colored background shown on press.
        contentView?.movementMethod = LinkMovementMethod.getInstance()
        contentView?.highlightColor = Color.TRANSPARENT
    }


    fun getContentView():TextView?{
         return contentView
    }
    fun setContentSize(size:Int){
        // The number is read in sp, so a value of 14 scales with the user's font-size setting.
        contentView?.setTextSize(TypedValue.COMPLEX_UNIT_SP,size.toFloat())
    }


    /**
     * 设置内容
     */
    fun setContent(str:String){
        contentView?.text = str
        // Setting the text drops the earlier spans, so the links are rebuilt on every call.
        initSpanText()
    }

    /**
     * 设置点
     */
    fun setPointView(str:String){
        pointView?.text = str
    }

    /**
     * 设置点颜色
     */
    fun setPointColor(color:Int){
        pointView?.setTextColor(color)
    }


    /**
     * 设置内容颜色
     */
    fun setContentColor(color:Int){
        contentView?.setTextColor(color)
    }


    fun isShowPointView(show:Boolean){
        if(show)
            // Hiding uses GONE rather than INVISIBLE, so the point takes no space.
            pointView?.visibility = VISIBLE
        else
            pointView?.visibility = GONE
    }


}
