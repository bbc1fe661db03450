package com.melbebex.print.draw.view.canvas.gesture;

/**
 * 画板手势事件回调
 */
public interface DrawCanvasListener {
    /**
     * 画板平移
     */
    void onDrawCanvasMove(int dx, int dy);

    /**
     * 画板缩放
     */
    void onDrawCanvasScale(float centerX, float centerY, float scale);

    /**
     * 画板空白处单击
     */
    void onSingleTapConfirmed();

    /**
     * 元素开始拖动
     */
    void onItemMoveStart();

    /**
     * 元素拖动结束
     */
    void onItemMoveEnd();
}
