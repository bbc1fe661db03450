/*
 * Extension helpers for Android views. They cover click wrappers, margin, size and visibility
 * changes, reading and watching TextView text, SeekBar listeners, image loading through
 * ImageLoader with Glide RequestOptions, and guarded layout requests. The getView overloads share
 * one piece of state: a SparseArray child cache kept in the container's tag. So the container's
 * tag must be null or that array, and the value overloads then overwrite the found child's own
 * tag. The only lambda state is in setDisallowQuickClickListener, where each call keeps its own
 * timing variables in the closure.
 */
package com.ixlebex.appframework_library.expand

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.children

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.SuperUtils

fun View.setOnNotDoubleClickListener(
    outTime: Int = 1000,
    onNoDoubleClickListener: ((View) -> Unit)
) {
    // outTime is handed to OnNoDoubleClickListener, and the caller's lambda only runs from its
    // onNoDoubleClick.
    setOnClickListener(object : OnNoDoubleClickListener(outTime) {
        override fun onNoDoubleClick(v: View) {
            onNoDoubleClickListener(v)
        }
    })
}

fun View.setOnNotDoubleWithNetworkCheckClickListener(
    outTime: Int = 1000,
    onNoDoubleClickListener: ((View) -> Unit)
) {
    setOnClickListener(object : OnNoDoubleClickListener(outTime) {
        override fun onNoDoubleClick(v: View) {
            // When offline, the toast is shown with the resource key as given and the callback is
            // skipped entirely.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
            } else {
                onNoDoubleClickListener(v)
            }
        }
    })
}

fun View.marginEnd(endMargin: Int) {
    // Throws if layoutParams is null or not a MarginLayoutParams, for example before the view is
    // added to a parent.
    val params = layoutParams as MarginLayoutParams
    params.marginEnd = endMargin
    // Assigning layoutParams back makes the view request a new layout, so the edited margin takes
    // effect.
    layoutParams = params
}

fun View.marginBottom(bottomMargin: Int) {
    val params = layoutParams as MarginLayoutParams
    params.bottomMargin = bottomMargin
    layoutParams = params
}

/**
 * Only values above 0 are written, so the default 0 leaves that side unchanged and a margin can't
 * be reset to 0 here. For example, marginSet(topMargin = 16) changes only the top margin. Left and
 * right map to start and end, so in RTL layouts leftMargin lands on the right side.
 */
fun View.marginSet(leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) {
    val params = layoutParams as MarginLayoutParams
    if (leftMargin > 0) {
        params.marginStart = leftMargin
    }
    if (topMargin > 0) {
        params.topMargin = topMargin
    }
    if (rightMargin > 0) {
        params.marginEnd = rightMargin
    }
    if (bottomMargin > 0) {
        params.bottomMargin = bottomMargin
    }
    layoutParams = params
}

fun View.heightChanged(height: Int) {
    // The existing params object is mutated in place, so layoutParams must be non-null, and
    // requestLayout is needed for the change to show.
    layoutParams.height = height
    requestLayout()
}

fun View.widthChanged(width: Int) {
    layoutParams.width = width
    requestLayout()
}

fun View.sizeChanged(width: Int, height: Int) {
    layoutParams.width = width
    layoutParams.height = height
    requestLayout()
}

fun View.visible(isVisible: Boolean, needGone: Boolean = true) {
    // visible(false) gives GONE, while visible(false, false) gives INVISIBLE, which keeps the
    // space.
    if (isVisible) visible() else if (needGone) gone() else invisible()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.changeEnable(isEnable: Boolean) {
    isEnabled = isEnable
    // A disabled view is drawn at 30% opacity.
    alpha = if (isEnable) 1.0f else 0.3f
}

fun TextView.getStringText(): String {
    return if (text.isNotEmpty()) text.toString() else ""
}

fun TextView.getIntText(): Int {
    return if (text.isNotEmpty()) {
        // Empty or unparseable text gives 0. "12a", " 12" and "3.5" all give 0 because toIntOrNull
        // does not trim or truncate.
        text.toString().toIntOrNull() ?: 0
    } else {
        0
    }
}

fun TextView.getFloatText(): Float {
    return if (text.isNotEmpty()) {
        text.toString().toFloatOrNull() ?: 0f
    } else {
        0f
    }
}

fun TextView.getLongText(): Long {
    return if (text.isNotEmpty()) {
        text.toString().toLongOrNull() ?: 0L
    } else {
        0L
    }
}

/**
 * Returns the watcher so the caller can later pass it to removeTextChangedListener.
 */
fun TextView.addAfterTextChanged(listener: (Editable?) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            listener(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

fun TextView.addOnTextChanged(listener: (CharSequence?, start: Int, before: Int, count: Int) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

/**
 * No watcher is returned, so this listener can't be removed on its own later.
 */
fun TextView.addBeforeTextChangedlistener(listener: (CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            listener(s, start, count, after)
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

fun TextView.clear() {
    text = ""
}

fun EditText.clear() {
    setText("")
}

fun EditText.setFocus(isFocus: Boolean) {
    isFocusable = isFocus
    // Focusable in touch mode is set to true in both cases, and focus is only requested when
    // isFocus is true.
    isFocusableInTouchMode = true
    if (isFocus) {
        requestFocus()
    }
}

/**
 * Only progress changes reach the lambda, and touch start and stop are ignored.
 */
fun androidx.appcompat.widget.AppCompatSeekBar.setProgressChangedListener(listener: (SeekBar?, progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            listener(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}

    })
}

// 拖动开始距上次操作不足 outTime 毫秒时，本次拖动的回调全部忽略
fun androidx.appcompat.widget.AppCompatSeekBar.setDisallowQuickClickListener(
    outTime: Int = 200,
    listener: SeekBar.OnSeekBarChangeListener
) {
    // These variables are captured per call, so each SeekBar gets its own timing state. isEffect
    // starts true, so the first drag and any progress set in code before it are forwarded.
    var lastTime = 0L
    var isEffect = true
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        // Progress changes from code are gated too, so after a stop they are dropped until the
        // next accepted drag.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (isEffect) {
                listener.onProgressChanged(seekBar, progress, fromUser)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Trace with outTime 200: a stop at t=1000 sets lastTime 1000. A start at t=1150 is
            // rejected (150 is not above 200) and isEffect stays false. A start at t=1300 is
            // accepted.
            if (System.currentTimeMillis() - lastTime > outTime) {
                lastTime = System.currentTimeMillis()
                isEffect = true
                listener.onStartTrackingTouch(seekBar)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (isEffect) {
                lastTime = System.currentTimeMillis()
                isEffect = false
                listener.onStopTrackingTouch(seekBar)
            }
        }

    })
}

fun View.setOnNotDoubleClickListener(onNoDoubleClickListener: OnNoDoubleClickListener) {
    setOnClickListener(onNoDoubleClickListener)
}

/**
 * 获取View
 * @param viewId View的id
 */
fun <T : View> View.getView(viewId: Int): T {
    // The container's tag must be null or this SparseArray, or the cast throws.
    var viewHolder = this.tag as SparseArray<View?>?
    val viewSparseArray: SparseArray<View?>?
    viewSparseArray =
        if (viewHolder == null) SparseArray() else viewHolder
    viewHolder = viewSparseArray
    // Storing the array in the tag lets later calls on the same container reuse the lookups.
    this.tag = viewHolder
    var childView = viewSparseArray.get(viewId)
    // A missing id is stored as null, so it is looked up again on every call.
    if (childView == null) {
        childView = findViewById(viewId)
        viewSparseArray.put(viewId, childView)
    }
    // Unchecked cast: a wrong T shows up as a ClassCastException where the caller uses the result.
    return childView as T
}

/**
 * 获取View
 * @param viewId View的id
 */
fun <T : View> View.getView(viewId: Int, value: Any): T? {
    var viewHolder = this.tag as SparseArray<View?>?
    val viewSparseArray: SparseArray<View?>?
    viewSparseArray =
        if (viewHolder == null) SparseArray() else viewHolder
    viewHolder = viewSparseArray
    this.tag = viewHolder
    var childView = viewSparseArray.get(viewId)
    if (childView == null) {
        childView = findViewById(viewId)
        viewSparseArray.put(viewId, childView)
    }
    // Throws if viewId is not found. The value replaces the child's tag, so that child can't serve
    // as a getView container afterwards.
    childView!!.tag = value
    return childView as T?
}

/**
 * 获取View
 * @param viewId View的id
 */
fun <T : View> View.getView(viewId: Int, value: Any, listener: View.OnClickListener): T? {
    var viewHolder = this.tag as SparseArray<View?>?
    val viewSparseArray: SparseArray<View?>?
    viewSparseArray =
        if (viewHolder == null) SparseArray() else viewHolder
    viewHolder = viewSparseArray
    this.tag = viewHolder
    var childView = viewSparseArray.get(viewId)
    if (childView == null) {
        childView = findViewById(viewId)
        viewSparseArray.put(viewId, childView)
    }
    childView!!.tag = value
    // The listener can read the child's tag to get the value bound just above.
    childView.setOnClickListener(listener)
    return childView as T?
}

fun ImageView.showImage(url: String, phResId: Int = R.drawable.ic_empty) {
    // A blank URL loads nothing, and the view keeps its current drawable.
    if (url.isNotBlank()) {
        ImageLoader.showImage(SuperUtils.getSuperContext(), url, this, phResId = phResId)
    }
}

fun ImageView.showImageWithHeight(url: String, height: Int) {
    if (url.isNotBlank()) {
        // Width is passed as 0 alongside the fixed height, and ImageLoader decides how that 0 is
        // treated.
        ImageLoader.showImageWithFix(SuperUtils.getSuperContext(), url, this, 0, height)
    }
}

fun ImageView.showImageWithWidth(url: String, width: Int) {
    if (url.isNotBlank()) {
        ImageLoader.showImageWithFix(SuperUtils.getSuperContext(), url, this, width, 0)
    }
}

fun ImageView.showCircleImage(redId: Int, phResId: Int = R.drawable.ic_empty) {
    // RESOURCE caches the cropped result on disk, and PREFER_RGB_565 uses 2 bytes per pixel where
    // Glide can apply it.
    val options = RequestOptions()
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .format(DecodeFormat.PREFER_RGB_565)
        .placeholder(phResId)
    ImageLoader.showImageWithAny(SuperUtils.getSuperContext(), redId, this, options)
}

fun ImageView.showCircleImage(url: String? = null, bitmap: Bitmap? = null, phResId: Int = R.drawable.ic_empty) {
    // With neither source, the placeholder is loaded plainly, without the circle crop.
    if (url.isNullOrBlank() && bitmap == null) {
        ImageLoader.showImage(SuperUtils.getSuperContext(), phResId, this)
    } else {
        val options = RequestOptions()
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(phResId)
        // A bitmap takes precedence over the URL when both are given.
        if (bitmap != null) {
            ImageLoader.showImageWithSize(SuperUtils.getSuperContext(), bitmap, this, 0, 0, options)
        } else {
            // url is non-null here because the blank-url, null-bitmap case took the first branch.
            ImageLoader.showImage(SuperUtils.getSuperContext(), url!!, this, options)
        }
    }
}

fun ImageView.showRoundImage(
    url: String? = null,
    bitmap: Bitmap? = null,
    radius: Int = 50,
    phResId: Int = R.drawable.ic_empty
) {
    if (url.isNullOrBlank() && bitmap == null) {
        ImageLoader.showImage(SuperUtils.getSuperContext(), phResId, this)
    } else {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(phResId)
            .transform(ImageLoader.RoundedCornerCenterCrop(radius))
        if (bitmap != null) {
            ImageLoader.showImageWithSize(SuperUtils.getSuperContext(), bitmap, this, 0, 0, options)
        } else {
            ImageLoader.showImage(SuperUtils.getSuperContext(), url!!, this, options)
        }

    }
}

fun TextView.addAfterTextChangedx(listener: (TextView) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Passes the TextView itself rather than the Editable, so the listener can read it
            // with getStringText or similar.
            listener(this@addAfterTextChangedx)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    }
    addTextChangedListener(watcher)
    return watcher
}

// 不在布局过程中时，任一父布局已请求布局则不安全；在布局过程中时，自身已请求布局则不安全
fun View.isSafeToRequestDirectly(): Boolean {
    return if (!isInLayout) {
        var viewParent = parent
        var parentRequested = false
        // Walks every ancestor up to the root and stops at the first one with a pending layout
        // request.
        while (viewParent != null) {
            if (viewParent.isLayoutRequested) {
                parentRequested = true
                break
            }
            viewParent = viewParent.parent
        }
        !parentRequested
    } else {
        !isLayoutRequested
    }
}

fun View.safeRequestLayout() {
    if (isSafeToRequestDirectly()) {
        this.requestLayout()
    } else {
        // Example: outside a layout pass with a grandparent already waiting for layout, the
        // request is posted to the UI thread instead of issued now.
        post { this.requestLayout() }
    }
}

fun androidx.constraintlayout.widget.Group.setAllOnClickListener(listener: View.OnClickListener) {
    // Each referenced id is looked up from the root view, so the views need not share the Group's
    // parent. The Group itself gets no listener.
    referencedIds.forEach { id ->
        this.rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}


// 批量设置控件可用性, 并为其中的 EditText 设置 hint 值
fun ViewGroup.setGroupEnable(enable: Boolean, hint: String = "请输入") {
    // Only direct children are changed, and nested views keep their state. The hint is written to
    // EditTexts whether enabling or disabling.
    children.forEach { child ->
        child.isEnabled = enable
        if (child is EditText) child.hint = hint
    }
    this.isEnabled = enable
}

fun ViewGroup.scrollHTo(childIndex: Int) {
    // An out-of-range index gives null, and nothing happens.
    getChildAt(childIndex)?.apply {
        post {
            val parentView = this@scrollHTo.parent
            // The child's left is relative to this group, so the group's own left is added. For
            // example, a group at 0 with the child at 240 scrolls to 240. Nothing scrolls unless
            // the direct parent is a HorizontalScrollView.
            if (parentView is HorizontalScrollView) parentView.smoothScrollTo(left + this@scrollHTo.left, 0)
        }
    }
}
