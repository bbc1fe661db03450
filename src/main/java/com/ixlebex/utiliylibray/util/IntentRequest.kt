/*
 * Builds an Intent step by step and launches it for a result through an RxFragment looked up for
 * the host FragmentActivity. A caller gets an instance from newBuilder and chains setters, each of
 * which calls the Intent method and returns this. It may set the request code, then ends with
 * startForResult, which passes the code, this intent and the listener to the fragment.
 */
package com.ixlebex.utiliylibray.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

class IntentRequest private constructor(val mContext: FragmentActivity) : Intent() {
    private val fragment: RxFragment

    /**
     * Default request code, used unless setRequestCode replaces it before startForResult.
     */
    private var mCode = 18

    init {
        // The fragment is resolved at construction, so each builder stays tied to the activity
        // given to newBuilder.
        fragment = RxFragment.getFragment(mContext)
    }

    fun startForResult(listener: (requestCode: Int, resultIntent: Intent) -> Unit) {
        // mCode is read here at call time, so setRequestCode has effect only if it is called
        // before this.
        fragment.requestIntent(mCode, this, listener)
    }

    fun setRequestCode(code: Int): IntentRequest {
        mCode = code
        return this
    }

    /**
     * The return type is narrowed to IntentRequest so a chain keeps the builder type after an
     * Intent setter.
     */
    override fun setClass(packageContext: Context, cls: Class<*>): IntentRequest {
        super.setClass(packageContext, cls)
        return this
    }

    override fun setAction(action: String?): IntentRequest {
        super.setAction(action)
        return this
    }

    override fun addCategory(category: String?): IntentRequest {
        super.addCategory(category)
        return this
    }

    override fun setType(type: String?): IntentRequest {
        super.setType(type)
        return this
    }

    fun setClass(tCLass: Class<*>): IntentRequest {
        setClass(mContext, tCLass)
        return this
    }

    /**
     * This is inline and reified, so it can be called from Kotlin only. T's class is fixed at each
     * call site.
     */
    inline fun <reified T> setClass(): IntentRequest {
        setClass(mContext, T::class.java)
        return this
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

    override fun putExtra(name: String?, value: Int): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtra(name: String?, value: Array<String>?): IntentRequest {
        super.putExtra(name, value)
        return this
    }

    override fun putExtras(extras: Bundle): IntentRequest {
        super.putExtras(extras)
        return this
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: FragmentActivity): IntentRequest {
            return IntentRequest(context)
        }
    }
}
