/*
 * Exposes the line type and line width, in millimetres, of items drawn with strokes.
 */
package com.melbebex.print.draw.view.element.shape;

/**
 * 带线条属性的元素（线段、形状）
 */
public interface ILineItem {
    /**
     * 线类型，1--实线，2--虚线
     */
    int getLineType();

    void setLineType(int lineType);

    /**
     * 线宽（mm）
     */
    float getLineWidth();

    void setLineWidth(float lineWidth);
}
