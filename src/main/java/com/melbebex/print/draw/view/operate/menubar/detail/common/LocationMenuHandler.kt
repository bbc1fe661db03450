/*
 * Connects the location menu's alignment and move buttons to an AdjustLocationListener and keeps
 * moving while a move button is held down. handleLocationMenu makes sure the menu list holds the
 * location item, then gives each button its MoveType and a click listener. Only the four move
 * buttons also get long-press and touch listeners. A long press sets processLongClick and posts a
 * LONG_CLICK message, and WeakHandler repeats the step every 100 ms. ACTION_UP or ACTION_CANCEL
 * clears the queue and the flag, and recycle also drops pending messages.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.melbebex.print.draw.R
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.util.getView
import com.ixlebex.appframework_library.expand.visible
import java.lang.ref.WeakReference

class LocationMenuHandler(private val adjustLocationListener: AdjustLocationListener) {

    /**
     * The handler reaches its owner only through a WeakReference, so a queued repeat message does
     * not keep this object reachable.
     */
    private val handler = WeakHandler(this)

    interface AdjustLocationListener {
        fun adjustLocation(moveType: MoveType): Boolean
    }

    interface CheckStatusListener {
        fun applyCheckStatus(isChecked: Boolean)
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this object
     * must be created on a thread that has one, such as the main thread.
     */
    class WeakHandler(locationMenuHandler: LocationMenuHandler) : Handler() {

        private val menuHandlerRef = WeakReference(locationMenuHandler)

        override fun handleMessage(msg: Message) {
            if (msg.what != LONG_CLICK) return

            val menuHandler = menuHandlerRef.get()
            // The repeat loop stops when the owner has been collected or the press has ended and
            // processLongClick is false.
            if (menuHandler?.processLongClick != true) return

            val type = msg.arg1
            // Only ordinals 8 to 11 pass, which are MOVE_LEFT to MOVE_BOTTOM; for example, arg1 =
            // 8 maps to MOVE_LEFT. This check depends on those four constants staying last and
            // contiguous in MoveType.
            if (type > MoveType.MOVE_BOTTOM.ordinal || MoveType.MOVE_LEFT.ordinal > type) {
                return
            }
            val moveType = MoveType.values()[type]
            // Each step is queued only if the listener reports success, so returning false ends
            // the repeat. At a 100 ms interval this gives about ten steps per second.
            if (menuHandlerRef.get()?.adjustLocation(moveType) == true) {
                val nextMessage = Message.obtain().apply {
                    what = LONG_CLICK
                    arg1 = type
                }
                // msg.target is this handler, so the next step goes to the same queue that touch
                // handling clears.
                msg.target.sendMessageDelayed(nextMessage, 100)
            }
        }
    }

    /**
     * The range check in WeakHandler depends on the order of these constants, so reordering them
     * changes which types can repeat.
     */
    enum class MoveType {
        /**
         * 左对齐
         */
        ALIGN_LEFT,

        /**
         * 水平居中
         */
        CENTER_HORIZONTAL,

        /**
         * 右对齐
         */
        ALIGN_RIGHT,

        /**
         * 左右间距相等
         */
        UNIFORM_HORIZONTAL,

        /**
         * 顶部对齐
         */
        ALIGN_TOP,

        /**
         * 垂直居中
         */
        CENTER_VERTICAL,

        /**
         * 底部对齐
         */
        ALIGN_BOTTOM,

        /**
         * 上下间距相等
         */
        UNIFORM_VERTICAL,

        /**
         * 左移
         */
        MOVE_LEFT,

        /**
         * 上移
         */
        MOVE_TOP,

        /**
         * 右移
         */
        MOVE_RIGHT,

        /**
         * 下移
         */
        MOVE_BOTTOM;
    }

    /**
     * This is the caller's list, stored by handleLocationMenu, and it is null until that first
     * call. Element 0 is treated as the location item whose contentView holds the buttons.
     */
    private var menuBarItems: ArrayList<MenuBarItem>? = null

    var checkStatusListener: CheckStatusListener? = null

    /**
     * This stays true from the start of a long press until ACTION_UP or ACTION_CANCEL, and
     * WeakHandler checks it before every step.
     */
    var processLongClick: Boolean = false
        private set

    /**
     * This is read only at the end of handleLocationMenu, so it must be set before that call;
     * recycle resets it to false.
     */
    var showUniformButton = false

    /**
     * WeakHandler calls this for each repeated move step.
     */
    fun adjustLocation(moveType: MoveType): Boolean {
        return adjustLocationListener.adjustLocation(moveType)
    }

    fun handleLocationMenu(
        menuBarItems: ArrayList<MenuBarItem>,
        menuBarRadioGroup: ViewGroup,
        menuContent: ViewGroup,
    ) {
        this.menuBarItems = menuBarItems
        // When the list is empty, the LOCATION item is built and appended to the caller's list, so
        // index 0 exists afterwards. A non-empty list is assumed to already start with the
        // location item.
        if (menuBarItems.isEmpty()) {
            MenuBarItem.LOCATION.initMenuBarItem(menuBarRadioGroup, menuContent)
                .apply {
                    checkStatusListener = object : MenuBarItem.CheckStatusListener {
                        override fun applyCheckStatus(isChecked: Boolean) {
                            // The outer checkStatusListener is read at call time, so assigning it
                            // after setup still takes effect.
                            this@LocationMenuHandler.checkStatusListener?.applyCheckStatus(isChecked)
                        }
                    }
                }
                .let { menuBarItems.add(it) }
        }

        // 单击事件
        val moveTypeListener = View.OnClickListener {
            val moveType = it.tag as? MoveType ?: return@OnClickListener
            // A single click moves or aligns once, and the result is ignored.
            adjustLocationListener.adjustLocation(moveType)
        }
        // 长按事件
        val moveTypeLongListener = View.OnLongClickListener {
            val moveType = it.tag as? MoveType ?: return@OnLongClickListener false
            when (moveType) {
                MoveType.MOVE_LEFT, MoveType.MOVE_TOP,
                MoveType.MOVE_RIGHT, MoveType.MOVE_BOTTOM
                -> {
                    // The flag is set before the first message is posted because handleMessage
                    // does nothing while it is false.
                    processLongClick = true
                    val message = Message.obtain().apply {
                        what = LONG_CLICK
                        arg1 = moveType.ordinal
                    }
                    // The first step runs immediately, and later steps are spaced 100 ms apart by
                    // WeakHandler.
                    handler.sendMessage(message)
                }
                else -> {}
            }
             // Returning true consumes the press, so the view's click listener does not also
             // run on release.
             true
        }
        // 触摸事件
        val moveTypeTouchListener = View.OnTouchListener { view, motionEvent ->
            val moveType = view.tag as? MoveType ?: return@OnTouchListener false
            when (moveType) {
                MoveType.MOVE_LEFT, MoveType.MOVE_TOP,
                MoveType.MOVE_RIGHT, MoveType.MOVE_BOTTOM
                -> when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Pending repeat messages from an earlier press are dropped before a new
                        // press begins.
                        handler.removeCallbacksAndMessages(null)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        handler.removeCallbacksAndMessages(null)
                        processLongClick = false
                    }
                }
                else -> {}
            }
             // Returning false leaves the event to the view, so its click and long-click detection
             // still run.
             false
        }
        // 左对齐
        menuBarItems[0].contentView.getView<View>(
            R.id.alignLeft, MoveType.ALIGN_LEFT, moveTypeListener)
            // 水平居中
        menuBarItems[0].contentView.getView<View>(
            R.id.centerHorizontal, MoveType.CENTER_HORIZONTAL, moveTypeListener)
            // 右对齐
        menuBarItems[0].contentView.getView<View>(
            R.id.alignRight, MoveType.ALIGN_RIGHT, moveTypeListener)
            // 水平均匀
        val uniformHorizontal = menuBarItems[0].contentView.getView<View>(
            R.id.uniformHorizontal, MoveType.UNIFORM_HORIZONTAL, moveTypeListener)
            // 顶部对齐
        menuBarItems[0].contentView.getView<View>(
            R.id.alignTop, MoveType.ALIGN_TOP, moveTypeListener)
            // 垂直居中
        menuBarItems[0].contentView.getView<View>(
            R.id.centerVertical, MoveType.CENTER_VERTICAL, moveTypeListener)
            // 底部对齐
        menuBarItems[0].contentView.getView<View>(
            R.id.alignBottom, MoveType.ALIGN_BOTTOM, moveTypeListener)
            // 垂直均匀
        val uniformVertical = menuBarItems[0].contentView.getView<View>(
            R.id.uniformVertical, MoveType.UNIFORM_VERTICAL, moveTypeListener)
            // 左移
        menuBarItems[0].contentView.getView<View>(
            R.id.moveLeft, MoveType.MOVE_LEFT, moveTypeListener).apply {
            setOnLongClickListener(moveTypeLongListener)
            setOnTouchListener(moveTypeTouchListener)
        }
            // 上移
        menuBarItems[0].contentView.getView<View>(
            R.id.moveTop, MoveType.MOVE_TOP, moveTypeListener).apply {
            setOnLongClickListener(moveTypeLongListener)
            setOnTouchListener(moveTypeTouchListener)
        }
            // 右移
        menuBarItems[0].contentView.getView<View>(
            R.id.moveRight, MoveType.MOVE_RIGHT, moveTypeListener).apply {
            setOnLongClickListener(moveTypeLongListener)
            setOnTouchListener(moveTypeTouchListener)
        }
            // 下移
        menuBarItems[0].contentView.getView<View>(
            R.id.moveBottom, MoveType.MOVE_BOTTOM, moveTypeListener).apply {
            setOnLongClickListener(moveTypeLongListener)
            setOnTouchListener(moveTypeTouchListener)
        }

        // Visibility is applied only here, so a later change to showUniformButton shows up only
        // after handleLocationMenu runs again.
        uniformHorizontal.visible(showUniformButton)
        uniformVertical.visible(showUniformButton)
    }

    /**
     * Returns false before setup or when the list is empty; otherwise it reports the first item's
     * radio button state.
     */
    fun isChecked(): Boolean {
        menuBarItems?.let {
            if (it.isEmpty()) return false
            return it.first().radioButton.isChecked
        } ?: return false
    }

    fun recycle() {
        handler.removeCallbacksAndMessages(null)
        showUniformButton = false
    }

    companion object {
        /**
         * This is the message code shared by the long-press listener and WeakHandler.
         */
        private const val LONG_CLICK = 10001
    }
}
