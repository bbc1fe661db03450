/*
 * Wraps one BaseItemView in a RelativeLayout that draws its selection border and corner icon and
 * turns touches into clicks, double clicks, drags or bottom-right resizes on a DrawCanvas. On down
 * it saves the current margins and size, then picks a resize or move mode with getDirection and
 * getItemGlobalRect. Move events either resize the child through the reInit methods or shift this
 * view through center. On up or cancel it passes the before and after states to
 * DrawItemActionManager. Position lives in this view's layout margins and is copied into
 * itemView.actualLeftMargin/actualTopMargin; onMeasure sizes the view to the content bitmap or
 * table and relocation keeps it placed across rotations.
 */
package com.melbebex.print.draw.view.element

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.CommonLocationInfo
import com.melbebex.print.draw.manager.action.CommonSizeAdditionalInfo
import com.melbebex.print.draw.manager.action.CommonSizeInfo
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * 描述: 可操作的View
 */
class ItemDecorView(context: Context,
                    val itemView: BaseItemView,
                    val baseMarginLeft: Int,
                    val baseMarginTop: Int) : RelativeLayout(context) {

    /**
     * Direction codes stored in dragDirection; getDirection only ever returns CENTER or
     * RIGHT_BOTTOM, and the move handler resizes only for RIGHT_BOTTOM.
     */
    companion object {
        private const val TAG = "ItemDecorView"

        // 触摸点位置
        private const val CENTER = 25
        private const val LEFT_TOP = 17
        private const val LEFT_BOTTOM = 19
        private const val RIGHT_TOP = 18
        private const val RIGHT_BOTTOM = 20
        private const val TOP = 21
        private const val BOTTOM = 23
        private const val LEFT = 22
        private const val RIGHT = 24
    }

    /**
     * Gets moveStart on every move event, and moveEnd followed by onRenderDrawCanvas on up or
     * cancel; when null no one is told.
     */
    var mListener: ItemDecorViewListener? = null

    /**
     * isMove becomes true once the finger is more than 10 px from the down point and then decides,
     * on up, that the gesture was not a click.
     */
    private var isMove = false// 区分点击还是移动
    private var isScale = false// 是否处于缩放
    /**
     * hasMove and hasScale are set only when a move or size change was really applied, and only
     * they cause a record to be made on up or cancel.
     */
    private var hasMove = false
    private var hasScale = false

    /**
     * True from the first move event until up or cancel; read by others through showDrawPath().
     */
    private var showDrawPath = false//显示绘制路线

    private val dragIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_drag_item)// 绘制图标 - 普通图标
    private val dragIconVip =
            BitmapFactory.decodeResource(resources, R.drawable.ic_drag_item_vip)// 绘制图标 - Vip图标
    private val lockIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_item_lock)// 锁定图标

    private val iconRect = RectF()//绘制icon的Rect
    /**
     * Extra pixels by which getItemGlobalRect grows the item's hit rect; it has no initializer, so
     * init must assign it (half the drag icon height).
     */
    var enhanceLength: Int
    private var lastHeight = 0//记录上次选择Item的高度
    /**
     * Content size seen by the previous onMeasure; 0 means no measure has happened yet, which
     * onMeasure treats as the first placement.
     */
    var lastBitmapH = 0
    var lastBitmapW = 0
    /**
     * clickCount and firstClickTime together detect a second click within 300 ms of the first on
     * ACTION_UP.
     */
    private var clickCount = 0// 连续点击次数
    private var firstClickTime = 0L// 第一次点击时间
    private var touchStartTime = 0L// 点击开始时间
    private var touchEndTime = 0L// 点击结束时间
    private val lineRectPaint = Paint()
    private val lineWidth = SizeUtils.dp2px(1.5f)
    private val dashWidth = SizeUtils.dp2px(3f).toFloat()

    private var dragDirection = CENTER// 拖动方向

    private var touchStartX = 0f// touch事件的起始x坐标
    private var touchStartY = 0f// touch事件的起始y坐标
    private var lastX = 0f// 上一次触摸的x坐标
    private var lastY = 0f// 上一次触摸的y坐标

    private var oriLeft = 0
    private var oriRight = 0
    private var oriTop = 0
    private var oriBottom = 0

    /**
     * Distance in pixels from the resize corner inside which a down starts a resize;
     * scaleTouchArea is reset to it whenever the parent is a DrawCanvas.
     */
    private val touchAreaLength = 80// 调整大小触摸范围
    private var scaleTouchArea = 80// 当前画布下的调整大小范围
    /**
     * Initialised from the drag icon size, so dragIcon must be decoded above these lines.
     */
    private var minTouchWidth = dragIcon.width// 直接移动范围 宽
    private var minTouchHeight = dragIcon.height// 直接移动范围 高

    // Action记录
    private var beforeLocationInfo = CommonLocationInfo(0, 0,//左外边距，上外边距
            0, 0,// 右外边距，下外边距
            0, 0// ，绘制区域偏移
    )
    private var beforeSizeInfo = CommonSizeInfo(0, 0)// 操作前View宽高信息

    /**
     * Order matters: initLine reads the mirror flag for the dash style, the child must be added
     * before the view is drawn, and enhanceLength needs minTouchHeight.
     */
    init {
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        clipChildren = false
        clipToPadding = false
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        initLine()// 初始化选中边框
        addView(itemView)
        applyRotation()
        enhanceLength = minTouchHeight / 2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only down events are filtered; returning false here means this view gets none of the
        // later events of that gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && filterTouchEvent(event)) {
            // 部分操作事件需要屏蔽掉 比如 点击一个Item和一个TableView重叠，如果点击到Item的非重叠区域上也会触发TableView的点击事件，所以对此做处理
            return false
        }
        // Raw screen coordinates are divided by the canvas scale only when zoomed in (scale > 1),
        // so dx and dy match canvas pixels; when zoomed out they stay raw.
        var relOffsetX = event.rawX
        var relOffsetY = event.rawY
        (parent as? DrawCanvas)?.let {
            // 处理缩放和触摸区域
            if (it.scaleX > 1) {
                relOffsetX = relOffsetX / it.scaleX
                relOffsetY = relOffsetY / it.scaleY
            }
            scaleTouchArea = touchAreaLength
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(TAG, "onTouchEvent: down itemType = ${itemView.itemType}")
                isMove = false
                isScale = false
                hasMove = false
                hasScale = false
                // 记录操作前位置信息
                beforeLocationInfo = CommonLocationInfo(
                        (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                        (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                        (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                        (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                        itemView.actualLeftMargin,
                        itemView.actualTopMargin
                )

                // With a rotation the margins and translation are stored as well, so a size change
                // can be restored together with the position it caused.
                beforeSizeInfo = if (rotation == 0f) {
                    CommonSizeInfo(itemView.width, itemView.height)
                } else {
                    CommonSizeInfo(itemView.width, itemView.height, CommonSizeAdditionalInfo(
                            (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                            itemView.actualLeftMargin,
                            itemView.actualTopMargin,
                            translationX,
                            translationY
                    ))
                }

                // handleTouchUp starts equal to the selection state and is cleared as soon as a
                // drag or resize actually begins.
                itemView.handleTouchUp = itemView.isSelected
                // 表格Cell按下检测
                (itemView as? TableItemView)?.checkTableCellTouchDown(event.rawX.toInt(), event.rawY.toInt())
                // 触发回调
                itemView.customGestureListener?.onTouchDown()

                // Edges and touch points are reset here; dx and dy on move are measured from
                // lastX/lastY, the total offset from touchStartX/touchStartY.
                touchStartTime = System.currentTimeMillis()
                oriLeft = left
                oriRight = right
                oriTop = top
                oriBottom = bottom
                touchStartX = relOffsetX
                touchStartY = relOffsetY
                lastX = relOffsetX
                lastY = relOffsetY
                // Uses raw, unscaled coordinates because getItemGlobalRect works in screen
                // coordinates too.
                dragDirection = getDirection(event.rawX, event.rawY)
                // 非镜像对象同步其镜像对象的旋转
                if (!isMirrorItem()) {
                    (itemView.mirrorItemView?.parent as? ItemDecorView)?.rotaByMirror()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d(TAG, "onTouchEvent: move")
                showDrawPath = true
                mListener?.moveStart()
                // 当前Item被锁定时不能移动或变形
                if (itemView.isLock) {
                    return true
                }
                val touchRawOffsetX = relOffsetX - touchStartX
                val touchRawOffsetY = relOffsetY - touchStartY
                val dx = relOffsetX - lastX// 从上次回调到目前为止，手指移动的差值
                val dy = relOffsetY - lastY
                lastX = relOffsetX
                lastY = relOffsetY

                // Example: down at (100,100) and now at (106,108) gives a distance of exactly 10,
                // which is not above 10, so it is still a click; at (106,109) it becomes a move.
                if (Math.sqrt(
                        touchRawOffsetX.toDouble().pow(2.0) + touchRawOffsetY.toDouble().pow(
                            2.0
                        )
                    ) > 10
                ) {
                    clickCount = 0
                    isMove = true
                }
                // Resizing needs a down inside the corner area and a non-mirror item; mirrors only
                // change size through calls from their original.
                if (dragDirection == RIGHT_BOTTOM && !isMirrorItem()) {
                    itemView.handleTouchUp = false
                    isScale = true
                    // 根据缩放模式处理变形
                    when (itemView.scaleMode) {
                        ScaleMode.SCALE_RANDOM -> {
                            // 根据不同旋转角度触发同样的随机变形
                            when (rotation) {
                                90f -> reInitXYPosition(dy, -dx)
                                180f -> reInitXYPosition(-dx, -dy)
                                270f -> reInitXYPosition(-dy, dx)
                                else -> reInitXYPosition(dx, dy)
                            }
                        }
                        ScaleMode.SCALE_X -> {
                            when (rotation) {
                                90f -> reInitXPosition(dy)
                                180f -> reInitXPosition(-dx)
                                270f -> reInitXPosition(-dy)
                                else -> reInitXPosition(dx)
                            }
                        }
                        else -> {
                            // Height over width keeps the aspect ratio: for 200x100, scaleXY is
                            // 0.5, so dx = 10 at rotation 0 calls reInitFixPosition(10, 5).
                            val scaleXY = itemView.measuredHeight.toFloat() / itemView.measuredWidth.toFloat()
                            when (rotation) {
                                90f -> reInitFixPosition(dy, scaleXY * dy)
                                180f -> reInitFixPosition(-dx, -scaleXY * dx)
                                270f -> reInitFixPosition(-dy, -scaleXY * dy)
                                else -> reInitFixPosition(dx, scaleXY * dx)
                            }
                        }
                    }
                } else {
                    // Before the 10 px threshold is crossed nothing moves; after it each move
                    // shifts the view by the rounded delta since the last event.
                    if (isMove) {
                        itemView.handleTouchUp = false
                        center(dx.roundToInt(), dy.roundToInt(), false)
                        hasMove = true
                    }
                }
            }
            // Records moves and size changes the same way as up, but does no click counting and
            // always returns false.
            MotionEvent.ACTION_CANCEL -> {
                Log.d(TAG, "onTouchEvent: cancel")
                showDrawPath = false
                mListener?.moveEnd()
                mListener?.onRenderDrawCanvas()
                itemView.customGestureListener?.onTouchUp()
                // 记录移动和缩放操作
                if (hasMove) {
                    // The after state is read from the margins that center has already written
                    // during the drag.
                    val afterLocationInfo = CommonLocationInfo(
                            (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                            itemView.actualLeftMargin,
                            itemView.actualTopMargin
                    )
                    DrawItemActionManager.recordChangeCommonLocation(
                            arrayListOf(this),
                            arrayListOf(beforeLocationInfo),
                            arrayListOf(afterLocationInfo)
                    )
                }
                if (hasScale) {
                    val afterSizeInfo = if (rotation == 0f) {
                        CommonSizeInfo(itemView.width, itemView.height)
                    } else {
                        CommonSizeInfo(itemView.width, itemView.height, CommonSizeAdditionalInfo(
                                (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                                itemView.actualLeftMargin,
                                itemView.actualTopMargin,
                                translationX,
                                translationY
                        ))
                    }
                    DrawItemActionManager.recordChangeCommonSize(arrayListOf(this), beforeSizeInfo, afterSizeInfo)
                }
                isMove = false
                isScale = false
                hasMove = false
                hasScale = false
                return false
            }
            MotionEvent.ACTION_UP -> {
                Log.d(TAG, "onTouchEvent: up")
                showDrawPath = false
                mListener?.moveEnd()
                mListener?.onRenderDrawCanvas()
                itemView.customGestureListener?.onTouchUp()
                // 点击 或 上滑操作
                if (!isMove) {
                    // Example: first up at t=0 sets clickCount to 1; a second up at t=250 is a
                    // double click and resets both values; a second up at t=400 counts as a new
                    // first click.
                    clickCount++
                    if (clickCount == 1) {
                        // 记录第一次点击时间
                        firstClickTime = System.currentTimeMillis()
                        // 表格Cell抬起检测
                        (itemView as? TableItemView)?.checkTableCellTouchUp(event.rawX.toInt(), event.rawY.toInt())
                    } else if (System.currentTimeMillis() - firstClickTime <= 300) {
                        // 双击后操作
                        if (itemView !is TableItemView) {
                            itemView.customGestureListener?.onDoubleClick()
                        } else {
                            (itemView as? TableItemView)?.checkTableCellDoubleClick(event.rawX.toInt(), event.rawY.toInt())
                        }
                        firstClickTime = 0
                        clickCount = 0
                    } else {
                        // 记录第一次点击时间
                        firstClickTime = System.currentTimeMillis()
                        clickCount = 1
                        // 表格Cell抬起检测
                        (itemView as? TableItemView)?.checkTableCellTouchUp(event.rawX.toInt(), event.rawY.toInt())
                    }
                }
                // 记录移动和缩放操作
                if (hasMove) {
                    val afterLocationInfo = CommonLocationInfo(
                            (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                            (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                            itemView.actualLeftMargin,
                            itemView.actualTopMargin
                    )
                    DrawItemActionManager.recordChangeCommonLocation(
                            arrayListOf(this),
                            arrayListOf(beforeLocationInfo),
                            arrayListOf(afterLocationInfo)
                    )
                }
                if (hasScale) {
                    val afterSizeInfo = if (rotation == 0f) {
                        CommonSizeInfo(itemView.width, itemView.height)
                    } else {
                        CommonSizeInfo(itemView.width, itemView.height, CommonSizeAdditionalInfo(
                                (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                                (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                                itemView.actualLeftMargin,
                                itemView.actualTopMargin,
                                translationX,
                                translationY
                        ))
                    }
                    DrawItemActionManager.recordChangeCommonSize(arrayListOf(this), beforeSizeInfo, afterSizeInfo)
                }
                isMove = false
                isScale = false
                hasMove = false
                hasScale = false
                touchEndTime = System.currentTimeMillis()
                // Touches shorter than 100 ms return false; longer ones fall through and return
                // true.
                if (touchEndTime - touchStartTime < 100) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * x y方向缩放
     */
    fun reInitXYPosition(dx: Float, dy: Float) {
        // Tables handle their own resize; other items add the deltas to their measured size and
        // set an axis to 0 to mark it out of range, so the other axis can still change. Example:
        // width 100, minimum 40, dx = -70 gives 30, so the width stays unchanged.
        if (itemView is TableItemView) {
            (itemView as TableItemView).adjustTableSize(dx, dy)
        } else {
            var w = itemView.measuredWidth + dx
            var h = itemView.measuredHeight + dy
            if ((dx < 0 && w < itemView.getItemDisplayMinWidth()) ||
                    (dx > 0 && w > itemView.getItemDisplayMaxWidth())) {
                w = 0f
            }
            if ((dy < 0 && h < itemView.getItemDisplayMinHeight()) ||
                    (dy > 0 && h > itemView.getItemDisplayMaxHeight())) {
                h = 0f
            }
            if (w > 0 || h > 0) {
                //更新控件大小信息
                if (w > 0) {
                    // Only layout params are changed here; the new size takes effect on the next
                    // layout pass.
                    itemView.layoutParams.width = w.roundToInt()
                }
                if (h > 0) {
                    itemView.layoutParams.height = h.roundToInt()
                }
                //更新联动信息
                if (itemView is RectItemView) {
                    itemView.dragUpdateReviewImage()
                } else {
                    itemView.updateReviewImage()
                }
                hasScale = true
            }

            // 镜像对象不需要处理变换方向
            if (!itemView.isMirrorItem()) {
                (itemView.mirrorItemView as? ItemDecorView)?.reInitXYPosition(-dx, -dy)
            }
        }
    }

    /**
     * X方向缩放
     */
    private fun reInitXPosition(dx: Float) {
        // Returns unless the change moves toward and stays inside the allowed range; dx = 0 also
        // returns, since neither clause holds.
        val w = itemView.measuredWidth + dx
        if (!((dx < 0 && w >= itemView.getItemDisplayMinWidth()) ||
                (dx > 0 && w <= itemView.getItemDisplayMaxWidth()))) {
            return
        }

        if (itemView.rotateSum != 0) {
            if (lastHeight != itemView.height) {
                if (lastHeight == 0) {
                    lastHeight = itemView.height
                } else {
                    lastHeight = itemView.height
                }
            }
        }

        itemView.layoutParams.width = (itemView.measuredWidth + dx).roundToInt()
        itemView.updateReviewImage()
        hasScale = true

        // 镜像对象不需要处理变换方向
        if (!itemView.isMirrorItem()) {
            (itemView.mirrorItemView as? ItemDecorView)?.reInitXPosition(-dx)
        }
    }

    /**
     * 按照固定比例调整
     */
    private fun reInitFixPosition(dx: Float, dy: Float) {
        // Both axes must stay inside their limits, or neither changes, so a fixed-ratio item keeps
        // its ratio at the limits.
        var w = itemView.measuredWidth + dx
        var h = itemView.measuredHeight + dy
        if ((dx < 0 && w < itemView.getItemDisplayMinWidth()) ||
                (dx > 0 && w > itemView.getItemDisplayMaxWidth())) {
            w = 0f
        }
        if ((dy < 0 && h < itemView.getItemDisplayMinHeight()) ||
                (dy > 0 && h > itemView.getItemDisplayMaxHeight())) {
            h = 0f
        }
        if (w > 0 && h > 0) {
            itemView.layoutParams.width = (itemView.measuredWidth + dx).roundToInt()
            itemView.layoutParams.height = (itemView.measuredHeight + dy).roundToInt()
            //更新联动信息
            if (itemView is RectItemView) {
                itemView.dragUpdateReviewImage()
            } else {
                itemView.updateReviewImage()
            }
            hasScale = true
        }

        // 镜像对象不需要处理变换方向
        if (!itemView.isMirrorItem()) {
            (itemView.mirrorItemView as? ItemDecorView)?.reInitFixPosition(-dx, -dy)
        }
    }

    /**
     * 强制居中到画布
     */
    fun forceCenterInCanvas() {
        // Posted to the parent so it runs after the pending layout pass, when width, height and
        // left are known.
        try {
            parent.let {
                if (it != null) {
                    (it as? ViewGroup)?.post {
                        val canvas = it as DrawCanvas
                        // Example: display width 600, width 200, left 50, baseMarginLeft 20 gives
                        // dx = 200 - 50 + 20 = 170, so the new left margin is 220, centred inside
                        // the area that starts at baseMarginLeft.
                        center((canvas.drawViewDisplayWidth - width) / 2 - left + baseMarginLeft,
                                (canvas.drawViewDisplayHeight - height) / 2 - top + baseMarginTop,
                                false
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 按偏移量移动控件
     */
    private fun center(
            dx: Int,
            dy: Int,
            needUpdateItemView: Boolean = true,
            freshMirror: Boolean = true
    ) {
        // New edges come from the current laid-out edges plus the offset; oriLeft etc. also keep
        // the target until layout catches up.
        oriLeft = left + dx
        oriTop = top + dy
        oriRight = right + dx
        oriBottom = bottom + dy

        layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
            // Left and top margins carry the position; right and bottom are set to the negated
            // right and bottom edges.
            setMargins(oriLeft, oriTop, -oriRight, -oriBottom)
        }
        // With needUpdateItemView the deltas are added because left and top still hold the old
        // position until the next layout.
        if (needUpdateItemView) {
            updateItemViewLocationInfo(dx, dy, freshMirror)
        } else {
            updateItemViewLocationInfo(freshMirror = freshMirror)
        }
    }

    /**
     * 获取拖动方向
     */
    private fun getDirection(x: Float, y: Float): Int {
        // The resize corner moves with rotation. Example at 0°: rect right 500, bottom 400, touch
        // at (450,350) is 50 px from both edges, under 80, so RIGHT_BOTTOM.
        val rect = getItemGlobalRect()
        when (rotation) {
            90f -> {
                if (x - rect.left < scaleTouchArea && rect.bottom - y < scaleTouchArea) {
                    return RIGHT_BOTTOM
                }
            }
            180f -> {
                if (x - rect.left < scaleTouchArea && y - rect.top < scaleTouchArea) {
                    return RIGHT_BOTTOM
                }
            }
            270f -> {
                if (rect.right - x < scaleTouchArea && y - rect.top < scaleTouchArea) {
                    return RIGHT_BOTTOM
                }
            }
            else -> {
                if (rect.right - x < scaleTouchArea && rect.bottom - y < scaleTouchArea) {
                    return RIGHT_BOTTOM
                }
            }
        }
        return CENTER
    }

    /**
     * 获取Item在基于Window状态栏标题栏下矩形的信息
     * 计算一下在canvas缩放情况下 触发误差 计算出几个dp的误差
     */
    fun getItemGlobalRect(): Rect {
        // The widths are taken before the rect is grown, so the later checks compare the item's
        // visible size with et.
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        val w = rect.right - rect.left
        val h = rect.bottom - rect.top
        var et = enhanceLength
        (parent as? DrawCanvas)?.let {
            // When zoomed out the margin grows: enhanceLength 24 and scaleX 0.5 give 24 + round(24
            // - 12) * 2 = 48 pixels.
            et = if (it.scaleX < 1) enhanceLength + (enhanceLength - enhanceLength * it.scaleX).roundToInt() * 2 else enhanceLength
        }
        // 加强触摸响应区域
        rect.inset(-et, -et)
        // 根据不同选中控件旋转角度调整以增加调整大小触发效果
        if (rotation == 90f) {
            if (w > et) {
                rect.right -= et
            }
            if (h > et) {
                rect.top += et
            }
        } else if (rotation == 180f) {
            if (w > et) {
                rect.right -= et
            }
            if (h > et) {
                rect.bottom -= et
            }
        } else if (rotation == 270f) {
            if (w > et) {
                rect.left += et
            }
            if (h > et) {
                rect.bottom -= et
            }
        } else {
            if (w > et) {
                rect.left += et
            }
            if (h > et) {
                rect.top += et
            }
        }
        return rect
    }

    /**
     * 初始化辅助线
     */
    private fun initLine() {
        setWillNotDraw(false)
        lineRectPaint.isAntiAlias = true
        lineRectPaint.isDither = true
        lineRectPaint.strokeWidth = lineWidth.toFloat()
        // Set again on every draw by drawSelectedRect; this sets the start colour and stroke
        // style.
        lineRectPaint.color = ContextCompat.getColor(context, R.color.draw_item_view_selected)
        lineRectPaint.style = Paint.Style.STROKE
        // A mirror gets a dashed border with equal dash and gap lengths; a non-mirror keeps a
        // solid line.
        if (isMirrorItem()) {// 以虚线形式 尝试区分Item和Mirror
            val effects = DashPathEffect(
                    floatArrayOf(
                            dashWidth,
                            dashWidth
                    ), 0F
            )
            lineRectPaint.pathEffect = effects
        }
    }

    /**
     * Drawn after the children so the border and icon sit on top of the item.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isSelected) {
            drawSelectedRect(canvas)
            drawIcon(canvas)
        }
    }

    /**
     * 绘制拖拽图标
     */
    private fun drawIcon(canvas: Canvas) {
        // Mirrors show only the border; they have no drag or lock icon because they cannot be
        // resized by touch.
        if (isMirrorItem()) {
            return
        }
        if (!itemView.isLock) {
            // Each icon is centred on the bottom-right corner, so half of it lies outside this
            // view's bounds.
            iconRect.left = width.toFloat() - dragIcon.width / 2f
            iconRect.top = height.toFloat() - dragIcon.height / 2f
            iconRect.right = width.toFloat() + dragIcon.width / 2f
            iconRect.bottom = height.toFloat() + dragIcon.height / 2f
            canvas.drawBitmap(
                    if (itemView.hasVipResource()) dragIconVip else dragIcon,
                    iconRect.left,
                    iconRect.top,
                    null
            )
        } else {// 当前对象已被锁定 在其右下角显示锁定标识
            iconRect.left = width.toFloat() - lockIcon.width / 2f
            iconRect.top = height.toFloat() - lockIcon.height / 2f
            iconRect.right = width.toFloat() + lockIcon.width / 2f
            iconRect.bottom = height.toFloat() + lockIcon.height / 2f
            canvas.drawBitmap(
                    lockIcon,
                    iconRect.left,
                    iconRect.top,
                    null
            )
        }
    }

    /**
     * 绘制选中框
     */
    private fun drawSelectedRect(canvas: Canvas) {
        // The colour is chosen on every draw because it depends on the item's current VIP resource
        // state.
        lineRectPaint.color = ContextCompat.getColor(
                context,
                if (itemView.hasVipResource()) R.color.draw_item_view_selected_vip else R.color.draw_item_view_selected
        )
        val rect = RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
        )
        canvas.drawRect(rect, lineRectPaint)
    }

    /**
     * 是否绘制移动线路
     */
    fun showDrawPath(): Boolean {
        return showDrawPath
    }

    /**
     * The measured size is forced to the bitmap or table size, whatever the parent asked for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w: Int
        val h: Int
        if (itemView is TableItemView) {
            w = (itemView as TableItemView).getTableWidth()
            h = (itemView as TableItemView).getTableHeight()
        } else {
            w = itemView.bitmapW
            h = itemView.bitmapH
        }
        // Only a change in content size moves the view; a size seen before leaves the margins
        // alone.
        if (lastBitmapH != h || lastBitmapW != w) {
            if (lastBitmapW != 0 && lastBitmapH != 0) {
                // 尺寸变化后重新定位
                relocation(w - lastBitmapW, h - lastBitmapH)
            } else {
                // 首次创建这里要做矫正
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    // First placement: base margin plus the item's stored offset, with right and
                    // bottom margins negative, as in center.
                    this.leftMargin = baseMarginLeft + itemView.actualLeftMargin
                    this.topMargin = baseMarginTop + itemView.actualTopMargin
                    this.rightMargin = -this.leftMargin - this.width
                    this.bottomMargin = -this.topMargin - this.height
                }
            }
            lastBitmapH = h
            lastBitmapW = w
        }
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }

    /**
     * The item's offset is this view's left plus the child's position inside it minus the base
     * margin; the deltas cover calls made before layout has updated left and top.
     */
    fun updateItemViewLocationInfo(deltaX: Int = 0, deltaY: Int = 0, freshMirror: Boolean = true) {
        itemView.actualLeftMargin = left + itemView.left - baseMarginLeft + deltaX
        itemView.actualTopMargin = top + itemView.top - baseMarginTop + deltaY
        if (freshMirror) {
            itemView.relayoutMirrorItem()// 重新布局镜像对象位置
        }
    }

    /**
     * Rotates the item first, then copies its rotateSum onto this view's rotation.
     */
    fun rota() {
        itemView.rota()
        applyRotation()
    }

    /**
     * Only copies the rotation and does not rotate the item, so the mirror follows its original
     * without turning again.
     */
    fun rotaByMirror() {
        applyRotation()
    }

    fun applyRotationRevokeRecover() {
        applyRotation()
        itemView.reRotateMirrorItem()
    }

    private fun applyRotation() {
        // Every rotation check in this class compares with exactly 90, 180 or 270; any other value
        // falls into the default branches.
        rotation = itemView.rotateSum.toFloat()
    }

    /**
     * 旋转ItemDecorView布局重定位
     * @param offsetWidth 偏移宽度 图片实际宽度 - 上一次图片实际宽度
     * @param offsetHeight 偏移高度 图片实际高度 - 上一次图片实际高度
     */
    private fun relocation(offsetWidth: Int, offsetHeight: Int) {
        // Moves the view so the rotated content keeps its place when the bitmap size changes.
        // Example at 90°: width +20, height +10 gives center(-15, 5), using integer division.
        when (itemView.rotateSum) {
            0 -> center(0, 0, freshMirror = false)
            90 -> center(-(offsetWidth + offsetHeight) / 2, (offsetWidth - offsetHeight) / 2, freshMirror = false)
            180 -> center(-offsetWidth, -offsetHeight, freshMirror = false)
            270 -> center((-offsetWidth + offsetHeight) / 2, (-offsetWidth - offsetHeight) / 2, freshMirror = false)
        }
    }

    /**
     * 获取ItemView绝对显示位置 和ItemView有旋转角度关系 对视觉层面的左边界
     */
    val itemViewDisplayLeft: Float get() {
        // At 90° or 270° the visible box has width and height swapped around the same centre.
        // Example: 200x100 gives left +50, right -50, top -50, bottom +50, a 100x200 box.
        var left = (left + itemView.left).toFloat()
        when (itemView.rotateSum) {
            90 -> left += (itemView.width - itemView.height) * 0.5f
            270 -> left += (itemView.width - itemView.height) * 0.5f
        }
        return left
    }

    /**
     * 获取ItemView绝对显示位置 和ItemView有旋转角度关系 对视觉层面的右边界
     */
    val itemViewDisplayRight: Float get() {
        var right = (left + itemView.right).toFloat()
        when (itemView.rotateSum) {
            90 -> right -= (itemView.width - itemView.height) * 0.5f
            270 -> right -= (itemView.width - itemView.height) * 0.5f
        }
        return right
    }

    /**
     * 获取ItemView绝对显示位置 和ItemView有旋转角度关系 对视觉层面的上边界
     */
    val itemViewDisplayTop: Float get() {
        var top = (top + itemView.top).toFloat()
        when (itemView.rotateSum) {
            90 -> top -= (itemView.width - itemView.height) * 0.5f
            270 -> top -= (itemView.width - itemView.height) * 0.5f
        }
        return top
    }

    /**
     * 获取ItemView绝对显示位置 和ItemView有旋转角度关系 对视觉层面的下边界
     */
    val itemViewDisplayBottom: Float get() {
        // For tables the bottom is the visible top plus the table height, with no rotation
        // correction.
        if (itemView is TableItemView) {
            return itemViewDisplayTop + (itemView as TableItemView).getTableHeight().toFloat()
        }
        var bottom = (top + itemView.bottom).toFloat()
        when (itemView.rotateSum) {
            90 -> bottom += (itemView.width - itemView.height) * 0.5f
            270 -> bottom += (itemView.width - itemView.height) * 0.5f
        }
        return bottom
    }

    /**
     * Only rect and table items are filtered, so a down that lands on another kind of item's hit
     * rect is left to that item.
     */
    private fun filterTouchEvent(event: MotionEvent): Boolean {
        if (itemView !is RectItemView && itemView !is TableItemView) {
            return false
        }
        (parent as? DrawCanvas)?.let { canvas ->
            val childList = canvas.getChildList()
            val myRect = Rect()
            itemView.getGlobalVisibleRect(myRect)
            for (itemDecorView in childList) {
                // Other rect and table items, this one included, are skipped; only the grown hit
                // rect of any other kind of item can block the down.
                if (itemDecorView.itemView is TableItemView || itemDecorView.itemView is RectItemView) {
                    continue
                }
                if (itemDecorView.getItemGlobalRect().contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return true
                }
            }
        }
        return false
    }

    fun isMirrorItem(): Boolean {
        return itemView.isMirrorItem()
    }

    /**
     * Implemented by the owner of this view to react to drags and to redraw the canvas when a
     * gesture ends.
     */
    interface ItemDecorViewListener {
        fun moveStart()
        fun moveEnd()
        fun onRenderDrawCanvas()
    }

}
