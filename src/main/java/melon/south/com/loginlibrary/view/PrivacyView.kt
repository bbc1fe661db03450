/*
 * Shows a consent line with a tappable check image, turns agreement names inside the text into
 * clickable links, and can shake itself to prompt the user. The constructor takes the text from an
 * XML attribute or builds it from three localized strings. setContent stores that text, and
 * initSpanText rebuilds it as a SpannableString with link spans. Tapping the text or the image
 * flips isChecked through checkedChange, which swaps the image and notifies the listener
 * registered with setCheckChangeListener.
 */
package melon.south.com.loginlibrary.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.privacy.AppPrivacySettingsUtil
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.databinding.ViewPrivacyBinding
import unnamed.MyURLSpan

/**
 * @description 协议同意View
 */
class PrivacyView : RelativeLayout {


    /**
     * The layout is attached to this view as the view is built, so the binding is ready when the
     * constructor body calls setContent.
     */
    private val binding: ViewPrivacyBinding =
        LayoutInflater.from(context).inflate(R.layout.view_privacy, this, true)
            .let { ViewPrivacyBinding.bind(this) }

    /**
     * Holds the text chosen in the constructor; later setContent calls do not update it.
     */
    private var privacyText = ""

    /**
     * Invoked only from checkedChange, so it fires for taps and for direct calls alike, but not
     * for the initial false state.
     */
    private var checkChangeListener: ((Boolean) -> Unit)? = null
    fun setCheckChangeListener(listener: (Boolean) -> Unit) { checkChangeListener = listener }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //获取自定义属性
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.PrivacyView)
            val tmpText = array.getText(R.styleable.PrivacyView_privacy_text)
            // The fallback joins three localized strings in order; the third is looked up again in
            // initSpanText, so when both lookups return the same string the default text contains
            // that link target.
            privacyText =
                if (tmpText.isNullOrBlank()) {
                    StringBuilder().apply {
                        append(
                            LanguageUtil.findLanguageString(
                                "app01350",
                                context
                            )
                        )
                        append(
                            LanguageUtil.findLanguageString(
                                "app01371",
                                context
                            )
                        )
                        append(
                            LanguageUtil.findLanguageString(
                                "app01372",
                                context
                            )
                        )
                    }.toString()
                } else
                    tmpText.toString()
            setContent(privacyText)
        } catch (e: Exception) {
            //读取属性失败时忽略
        } finally {
            // Recycling in finally returns the TypedArray even if reading or setContent throws;
            // such an exception also skips setContent, leaving the layout's own text.
            array?.recycle()
        }

        // Text and image share one toggle, and each tap inverts the current state.
        binding.tProtocol.setOnClickListener {
            checkedChange(!isChecked)
        }

        binding.cProtocl.setOnClickListener {
            checkedChange(!isChecked)
        }

    }

    /**
     * The plain text is set first because initSpanText reads it back from the TextView; blank text
     * returns early and stays unlinked.
     */
    fun setContent(text: String) {
        binding.tProtocol?.text = text
        initSpanText()
    }

    fun hasChecked(): Boolean {
        return isChecked
    }

    /**
     * Starts false; secondary constructor bodies run after property initializers, so it is already
     * set when the click listeners are attached.
     */
    private var isChecked = false


    /**
     * Calling it with the current value still redraws the image and notifies the listener.
     */
    fun checkedChange(checked: Boolean) {
        this.isChecked = checked
        binding.cProtocl.setImageResource(
            if (this@PrivacyView.isChecked)
                R.drawable.ic_checked
            else
                R.drawable.ic_check
        )
        checkChangeListener?.invoke(checked)
    }

    /**
     * All setSpanLinked calls add spans to the same SpannableString, which is written back to the
     * TextView only at the end.
     */
    private fun initSpanText() {
        val ssBuilder = binding.tProtocol.text.let {
            if (it.isNullOrBlank())
                return@initSpanText

            SpannableString(it.toString())
        }

        // Each target is looked up again and linked only if non-empty; the click casts context to
        // AppCompatActivity, so the view must be created with such an activity's context.
        LanguageUtil.findLanguageString("app01372", context, true)?.let { spanProtocol ->
            if (!TextUtils.isEmpty(spanProtocol)) {
                AppPrivacySettingsUtil.setSpanLinked(
                    context,
                    ssBuilder,
                    spanProtocol,
                    false,
                    listener = object : MyURLSpan.OnLinkClickListener {
                        override fun onLinkClick(view: View) {
                            AppPrivacySettingsUtil.privacySettingsWebView(context as AppCompatActivity)
                        }

                    })
            }
        }

        LanguageUtil.findLanguageString("app01371", context, true)?.let { userSpanProtocol ->
            if (!TextUtils.isEmpty(userSpanProtocol)) {
                AppPrivacySettingsUtil.setSpanLinked(
                    context,
                    ssBuilder,
                    userSpanProtocol,
                    false,

                    listener = object : MyURLSpan.OnLinkClickListener {
                        override fun onLinkClick(view: View) {
                            AppPrivacySettingsUtil.userPrivacySettingsWebView(context as AppCompatActivity)
                        }

                    })
            }
        }

        //联通服务条约"《联通统一认证服务条款》"
        if (ssBuilder.contains("《联通统一认证服务条款》")) {
            // The fixed bracketed phrase, when present, opens the same page as the second link
            // target.
            AppPrivacySettingsUtil.setSpanLinked(
                context, ssBuilder,
                "《联通统一认证服务条款》", false,
                listener = object : MyURLSpan.OnLinkClickListener {
                    override fun onLinkClick(view: View) {
                        AppPrivacySettingsUtil.userPrivacySettingsWebView(context as AppCompatActivity)
                    }
                })
        }
        binding.tProtocol?.text = ssBuilder
        // LinkMovementMethod lets spans receive taps; the transparent highlight hides the tap
        // colour.
        binding.tProtocol?.movementMethod = LinkMovementMethod.getInstance()
        binding.tProtocol?.highlightColor = Color.TRANSPARENT

    }

    /**
     * Created on the first shake and reused afterwards.
     */
    private var shakeAnimation: TranslateAnimation ?= null
    /**
     * 隐私协议晃动，提示用户必须同意
     * */
    fun shake() {
        shakeAnimation.run {

            if (this == null) {
                // Moves 10 px right and back; repeatCount 5 gives six 30 ms passes, about 180 ms,
                // and the sixth pass runs in reverse, so the view ends where it started.
                val tmp = TranslateAnimation(0f, 10f, 0f, 0f).apply {
                    repeatMode = Animation.REVERSE
                    repeatCount = 5
                    duration = 30
                }
                shakeAnimation = tmp
                this@PrivacyView.startAnimation(tmp)
            } else {
                // Inside run, this is the stored animation, but clearAnimation resolves to the
                // view; clearing first lets the reused animation restart from its beginning.
                clearAnimation()
                this@PrivacyView.startAnimation(this)
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running shake so it does not continue after the view leaves the window.
        shakeAnimation?.cancel()
    }

}
