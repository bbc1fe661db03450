/*
 * Kotlin extension helpers for views: click listeners built on OnNoDoubleClickListener, cached
 * child lookups, image loading, text-change callbacks, and layout requests that are deferred while
 * a layout pass may be running. The three getView overloads share one cache, a SparseArray kept in
 * the parent view's tag, so they can be mixed on the same parent. safeRequestLayout relies on
 * isSafeToRequestDirectly to choose between an immediate request and a posted one.
 */
package com.melbebex.print.draw.util

import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.ixlebex.appframework_library.expand.OnNoDoubleClickListener
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.utiliylibray.util.SuperUtils

/**
 * 功能： view相关扩展方法
 * */


/**
 * 点击扩展方法
 */
fun View.setOnNotDoubleClickListener(onNoDoubleClickListener: OnNoDoubleClickListener) {
    setOnClickListener(onNoDoubleClickListener)
}


fun View.setOnNotDoubleClickListener(
    outTime: Int = 1500,
    onNoDoubleClickListener: (View) -> Unit
) {
    // outTime, 1500 by default, is passed to the OnNoDoubleClickListener constructor, and the
    // lambda runs from onNoDoubleClick.
    setOnClickListener(object : OnNoDoubleClickListener(outTime) {
        override fun onNoDoubleClick(v: View) {
            onNoDoubleClickListener(v)
        }
    })
}


/**
 * RecyclerView item view查找 扩展方法
 */
    fun <T : View> View.getView(id: Int): T {

    // Any tag that is not a SparseArray is replaced by a new empty cache, so the parent's tag must
    // not be used for anything else.
    var viewMap: SparseArray<View>? = this.tag as? SparseArray<View>
    if (viewMap == null) {
        viewMap = SparseArray()
    }
    this.tag = viewMap

    var childView = viewMap[id]
    // A null result from findViewById is stored as well. A stored null reads back as null, so the
    // lookup is repeated on the next call.
    if (childView == null) {
        childView = this.findViewById(id)
        viewMap.put(id, childView)
    }
    return childView as T
}


fun <T : View> View.getView(id: Int, value: Any): T {

    var viewMap: SparseArray<View>? = this.tag as? SparseArray<View>
    if (viewMap == null) {
        viewMap = SparseArray()
    }
    this.tag = viewMap

    var childView = viewMap[id]
    if (childView == null) {
        childView = this.findViewById(id)
        viewMap.put(id, childView)
    }
    // The value goes on the child's own tag, not the parent's, so it does not disturb the cache.
    childView.tag = value
    return childView as T
}


fun <T : View> View.getView(id: Int, value: Any, listener: View.OnClickListener): T {

    var viewMap: SparseArray<View>? = this.tag as? SparseArray<View>
    if (viewMap == null) {
        viewMap = SparseArray()
    }
    this.tag = viewMap

    var childView = viewMap[id]
    if (childView == null) {
        childView = this.findViewById(id)
        viewMap.put(id, childView)
    }
    childView.tag = value
    childView.setOnClickListener(listener)
    return childView as T
}

/**
 * 显示网络图片
 * @param url String
 * @param place Int
 */
fun ImageView.loadUrl(url: String, @DrawableRes place: Int) {
    ImageLoader.showImage(SuperUtils.superContext, url, this, phResId = place)
}

/**
 * 监听输入框内容变化
 */
fun TextView.addOnTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit): TextWatcher? {
    // The returned watcher is the object to pass to removeTextChangedListener. Only onTextChanged
    // forwards its arguments.
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener(s, start, before, count)
        }

    }
    addTextChangedListener(textWatcher)
    return textWatcher
}

/**
 * 监听输入框内容变化
 */
fun TextView.addAfterTextChangedx(listener: (TextView) -> Unit): TextWatcher? {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The callback receives the TextView itself rather than the Editable, so it reads the
            // current text after the change.
            listener(this@addAfterTextChangedx)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
    addTextChangedListener(textWatcher)
    return textWatcher
}

/**
 * View请求重绘只有在安全的时候立即请求重绘，否则推迟到当前循环完成并且可以安全的请求重绘的时候
 */
fun View.safeRequestLayout(){
    if (isSafeToRequestDirectly()){
        requestLayout()
    }else{
        //推迟请求重绘
        post {
            // post queues the request on the view's message queue, so it runs after the current
            // traversal returns.
            requestLayout()
        }
    }
}
/**
 * 在不布局过程中直接请求重绘
 */
fun View.isSafeToRequestDirectly(): Boolean {
    // Example: a view outside layout whose grandparent has a pending layout request returns false
    // when the walk reaches that ancestor. A view inside layout returns true only while it has no
    // pending request of its own.
    if (!isInLayout){//检查是否正在布局过程
        var parent = parent
        while (parent!=null){
            //检查父布局是否正在布局
            if (parent.isLayoutRequested){
                //如果父布局正在布局，则不安全
                return false
            }
            //移向检查父布局的父布局
            parent = parent.parent
        }
        //不再有父布局可检查，并且没有发现父布局正在布局
        return true
    }else{
        //当前View正在布局
        if (!this.isLayoutRequested){
            //布局没有被异步请求过所以是安全的
            return true
        }
    }
    //不安全直接请求重绘
    return false
}
