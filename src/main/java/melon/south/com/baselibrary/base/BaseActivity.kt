/*
 * Base for the app's activities: it builds an optional title bar from overridable hooks, runs each
 * activity under the locale held by TextHookUtil, and listens for network and language changes.
 * attachBaseContext wraps the incoming context with that locale before any view exists. When
 * TextHookUtil reports a language change, languageUpdate recreates the activity, and the new
 * instance passes through attachBaseContext again. The network listener is registered in onCreate
 * and the text-change listener in onStart. onDestroy unregisters both and clears XPermissionUtils
 * before the parent's teardown.
 */
package melon.south.com.baselibrary.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.base.SuperActivity
import com.obvavo.watermelon.view.SuperTitleBar

import java.util.Locale

import melon.south.com.baselibrary.R

/**
 * 所有Activity基类
 */
abstract class BaseActivity : SuperActivity(), NetworkUtils.OnNetChangeListener, TextHookUtil.TextChangeListener {

    /**
     * Set only by getTitleLayout, so it stays null when isShowTitleBar is false or when the bar
     * comes from XML through setXmlCreate.
     */
    var mSuperTitleBar: SuperTitleBar? = null
    /**
     * Inflation hook: a SuperTitleBar tag in XML is built with LanguageTextView children cast to
     * TextView instead of plain views, and every other tag goes to the parent's handling.
     */
    override fun setXmlCreate(parent: View?, name: String?, context: Context, attrs: AttributeSet): View? {

        if (name == SuperTitleBar::class.java.name) {
            return SuperTitleBar(
                context,
                attrs,
                LanguageTextView(context) as TextView,
                LanguageTextView(context)as TextView,
                AppCompatImageView(context),
                LanguageTextView(context)as TextView,
                AppCompatImageView(context)
            )
        }

        return super.setXmlCreate(parent, name, context, attrs)
    }

    /**
     * Returns null when isShowTitleBar is false; otherwise it builds the bar in code and applies
     * the get* hooks below, which subclasses override to restyle it.
     */
    override fun getTitleLayout(): View? {
        if (isShowTitleBar()) {
            return SuperTitleBar(
                this,
                true,
                LanguageTextView(this)as TextView,
                LanguageTextView(this)as TextView,
                AppCompatImageView(this),
                LanguageTextView(this)as TextView,
                AppCompatImageView(this)
            ).apply {
                text = getTitleBarText()
                textColor = getTitleBarTextColor()
                setTextSize(getTitleBarTextSize())
                rightTextColor = getRightTitleBarTextColor()
                setRightTextSize(getRightTitleBarTextSize())

                leftTextColor = getLeftTitleBarTextColor()
                setLeftTextSize(getLeftTitleBarTextSize())

                setBackgroundResource(getTitleBarBackground())
                // Icon and click listener are skipped together, so with isShowBackIcon false the
                // left side has neither.
                if (isShowBackIcon()) {
                    leftIcon = getLeftIcon()
                    leftClickListener = getLeftIconClickListener()
                }
                mSuperTitleBar = this
            }
        } else return null
    }


    open fun getTitleBarBackground() = R.drawable.bg_toolbar_whilte


    open fun getLeftTitleBarTextColor() = Color.BLACK
    open fun getLeftTitleBarTextSize() = 17f

    open fun getRightTitleBarTextColor() = Color.BLACK
    open fun getRightTitleBarTextSize() = 17f

    open fun isShowTitleBar() = true

    open fun getTitleBarText() = ""

    open fun getTitleBarTextColor() = Color.BLACK

    open fun getTitleBarTextSize() = 18f

    open fun isShowBackIcon() = true

    open fun getLeftIcon() = R.drawable.ic_back_black

    open fun getLeftIconClickListener(): (View) -> Unit = { v: View ->
        onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        TextHookUtil.instance.registerContextChange(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.transparent))
        NetworkUtils.registerNetWorkListener(this, this)
    }


    /**
     * Empty default; as an override it stays open, so subclasses can react to connectivity
     * changes.
     */
    override fun onNetChange(isNet: Boolean, msg: String) {

    }

    override fun languageUpdate() {
        recreate()
    }

    fun getSimpleName(): String = this.javaClass.simpleName
    /**
     * Each new context is wrapped with the locale TextHookUtil currently holds, so resources load
     * in that language; a null context passes straight to the parent.
     */
    override fun attachBaseContext(newBase: Context?) {
        val local = TextHookUtil.instance.getLocale()
        super.attachBaseContext(if (newBase != null) updateResources(newBase, local) else null)
    }


    fun attachBaseContext(context: Context?, locale: Locale): Context? {
        return if (context != null) updateResources(context, locale) else null
    }

    /**
     * Sets the locale on the context's configuration, pushes it into the existing resources with
     * updateConfiguration, and returns a new context built from that configuration, so both the
     * old resources and the returned context carry the locale.
     */
    private fun updateResources(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
        context?.resources?.updateConfiguration(configuration, displayMetrics)
        return context.createConfigurationContext(configuration)
    }

    override fun onDestroy() {
        XPermissionUtils.clear()
        TextHookUtil.instance.unregisterChange(this)
        NetworkUtils.unRegisterNetWorkListener(this)
        super.onDestroy()

    }

    override fun finish() {
        super.finish()
    }
}
