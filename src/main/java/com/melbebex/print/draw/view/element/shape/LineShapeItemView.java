/*
 * Base class for stroked items. It holds the line type, the width in millimetres and the dash
 * lengths. It limits the displayed size to between minSizeMm and 200 mm, both converted to pixels.
 * Subclasses pass the item type, scale mode and minimum size to the constructor, load any saved
 * state, and then call create with a default size to lay out the item and build its preview.
 * copyLineTo carries the stroke settings over to mirror items and copies.
 */
package com.melbebex.print.draw.view.element.shape;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melbebex.print.draw.util.MultipleTranslateUtils;
import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ScaleMode;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;

import java.util.ArrayList;

/**
 * 线段与形状共有的部分：线类型、线宽、虚线段，尺寸上下限，新建时的布局
 */
public abstract class LineShapeItemView extends BaseItemView implements ILineItem {

    /**
     * 线类型，1--实线，2--虚线
     */
    protected int lineType = 1;

    /**
     * 线宽（mm）
     */
    protected float lineWidth = 0.4f;

    /**
     * copyLineTo gives each target its own copy of this list, so two items never share one
     * instance.
     */
    protected ArrayList<Float> dashwidth = new ArrayList<>();

    /**
     * 最小宽高（mm）
     */
    private final float minSizeMm;

    protected LineShapeItemView(@NonNull Context context, ItemType itemType, ScaleMode scaleMode, float minSizeMm) {
        super(context);
        setItemType(itemType);
        setScaleMode(scaleMode);
        this.minSizeMm = minSizeMm;
    }

    @Override
    public int getLineType() {
        return lineType;
    }

    @Override
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public int getItemDisplayMaxWidth() {
        // The upper limit is the same in both directions. The lower limit is minSizeMm, which is 1
        // mm for lines and 2 mm for shapes.
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(200f);
    }

    @Override
    public int getItemDisplayMaxHeight() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(200f);
    }

    @Override
    public int getItemDisplayMinWidth() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(minSizeMm);
    }

    @Override
    public int getItemDisplayMinHeight() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(minSizeMm);
    }

    /**
     * 新建的元素取给定的宽高（mm），再铺上预览图
     */
    protected void create(float widthMm, float heightMm) {
        // An item for which isFromBean() is true keeps its existing layout params; only other
        // items get the default size.
        if (!isFromBean()) {
            setLayoutParams(new RelativeLayout.LayoutParams(
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(widthMm),
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(heightMm)));
        }
        // The preview image fills the whole item, so it follows any later change to the item's
        // size.
        getReviewImage().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        updateReviewImage();
        addView(getReviewImage());
    }

    /**
     * 把线条属性抄给另一个元素（镜像、复制）
     */
    protected void copyLineTo(LineShapeItemView other) {
        other.lineType = lineType;
        other.lineWidth = lineWidth;
        // A fresh list is made so that later dash edits on either item do not affect the other.
        other.dashwidth = new ArrayList<>(dashwidth);
    }
}
