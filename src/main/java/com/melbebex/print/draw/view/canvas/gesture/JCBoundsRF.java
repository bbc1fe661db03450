package com.melbebex.print.draw.view.canvas.gesture;

/**
 * 画板平移的边界（未缩放的内容坐标）。
 * 平移量 X 在 boundsRight..boundsLeft 之间，Y 在 boundsBottom..boundsTop 之间。
 */
public class JCBoundsRF {
    public static float boundsLeft = 0;
    public static float boundsTop = 0;
    public static float boundsRight = 0;
    public static float boundsBottom = 0;
}
