/*
 * Builds and launches an Intent fluently: IntentRequest is itself an Intent, created only through
 * newBuilder with a FragmentActivity, and its setter overrides call the Intent version and return
 * this so calls can chain. Construction fetches a helper fragment from RxFragment for that
 * activity. startActivity launches with a scene-transition animation bundle made from the
 * activity, while startForResult hands the request code, this intent and the listener to the
 * fragment. setRequestCode must be called before startForResult, or the default code is sent.
 */
package com.obvavo.watermelon.util

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

class IntentRequest private constructor(val mContext: FragmentActivity) : Intent() {
    private val fragment: com.obvavo.watermelon.util.RxFragment

    /**
     * Request code passed to startForResult; stays 18 unless setRequestCode changes it first.
     */
    private var mCode = 18
    fun startActivity() {
        ActivityCompat.startActivity(
            mContext, this,
            ActivityOptionsCompat.makeSceneTransitionAnimation(mContext).toBundle()
        )
    }

    fun startForResult(listener: (code: Int, data: Intent) -> Unit) {
        fragment.requestIntent(mCode, this, listener)
    }

    fun setRequestCode(code: Int): IntentRequest {
        mCode = code
        return this
    }

    override fun setClass(packageContext: Context, cls: Class<*>): IntentRequest {
        super.setClass(packageContext, cls)
        return this
    }

    override fun setAction(action: String?): IntentRequest {
        super.setAction(action)
        return this
    }

    fun setClass(tCLass: Class<*>): IntentRequest {
        return setClass(mContext, tCLass)
    }

    /**
     * Reified form: setClass<Foo>() resolves to setClass(mContext, Foo::class.java), using the
     * stored activity as package context.
     */
    inline fun <reified T> setClass(): IntentRequest {
        return setClass(mContext, T::class.java)
    }

    override fun putExtra(name: String?, value: Serializable?): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: Boolean): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: String?): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: ByteArray?): Intent {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: Int): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: Float): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    /**
     * Runs at construction, so the fragment exists before any startForResult call; it is looked up
     * from the activity given to newBuilder.
     */
    init {
        fragment=com.obvavo.watermelon.util.RxFragment.getFragment(mContext)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: FragmentActivity): IntentRequest {
            return IntentRequest(context)
        }
    }
}
