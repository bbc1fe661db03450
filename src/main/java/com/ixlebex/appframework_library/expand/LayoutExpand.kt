package com.ixlebex.appframework_library.expand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates a layout with no parent.
 */
fun Context.getViewById(layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null)

fun Fragment.getViewById(layoutId: Int): View = layoutInflater.inflate(layoutId, null)

/**
 * Inflates a layout with this group's layout params, not attached to it.
 */
fun ViewGroup.getViewById(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)

@Suppress("UNCHECKED_CAST")
@JvmName("getViewByIdInParent")
fun <T : View> getViewById(parent: ViewGroup, layoutId: Int): T = parent.getViewById(layoutId) as T

@Suppress("UNCHECKED_CAST")
@JvmName("getTypedViewById")
fun <T : View> getViewById(context: Context, layoutId: Int): T = context.getViewById(layoutId) as T

/**
 * Runs block with both values when neither is null; null otherwise.
 */
inline fun <T1 : Any, T2 : Any, R> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
    if (first != null && second != null) block(first, second) else null

@JvmName("safeLetWith")
inline fun <T1 : Any, T2 : Any, R> T1?.safeLet(second: T2?, block: (T1, T2) -> R?): R? = safeLet(this, second, block)
