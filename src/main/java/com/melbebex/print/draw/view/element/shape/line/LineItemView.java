package com.melbebex.print.draw.view.element.shape.line;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melbebex.print.draw.util.MultipleTranslateUtils;
import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ScaleMode;
import com.melbebex.print.draw.view.element.shape.ILineItem;
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule;

import java.util.ArrayList;

/**
 * 线段元素
 */
public class LineItemView extends BaseItemView implements ILineItem {

    /**
     * 线类型，1--实线，2--虚线
     */
    private int lineType = 1;

    /**
     * 线宽（mm）
     */
    private float lineWidth = 0.4f;

    private ArrayList<Float> dashwidth = new ArrayList<>();

    public LineItemView(@NonNull Context context) {
        super(context);
        setItemType(ItemType.LINE);
        // 线段只能横向拉长
        setScaleMode(ScaleMode.SCALE_X);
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
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(200f);
    }

    @Override
    public int getItemDisplayMaxHeight() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(200f);
    }

    @Override
    public int getItemDisplayMinWidth() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(1f);
    }

    @Override
    public int getItemDisplayMinHeight() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(1f);
    }

    private void create() {
        // 新建的线段 20mm 长，高度按触控区域 2mm
        if (!isFromBean()) {
            setLayoutParams(new RelativeLayout.LayoutParams(
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(20f),
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(2f)));
        }
        getReviewImage().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        updateReviewImage();
        addView(getReviewImage());
    }

    @NonNull
    @Override
    public BaseItemModuleEx toBean() {
        LineItemModule module = new LineItemModule();
        handleToBean(module);
        module.setLineType(lineType);
        module.setLineWidth(lineWidth);
        module.setDashwidth(new ArrayList<>(dashwidth));
        return module;
    }

    private void fromBean(LineItemModule module) {
        handleFromBean(module);
        lineType = module.getLineType();
        lineWidth = module.getLineWidth();
        dashwidth = new ArrayList<>(module.getDashwidth());
    }

    @Override
    protected void updateMirrorAttribute() {
        BaseItemView mirror = getMirrorItemView();
        if (mirror instanceof LineItemView) {
            LineItemView mirrorLine = (LineItemView) mirror;
            mirrorLine.lineType = lineType;
            mirrorLine.lineWidth = lineWidth;
            mirrorLine.dashwidth = new ArrayList<>(dashwidth);
        }
    }

    @Override
    public BaseItemView copy() {
        LineItemView itemView = new LineItemView(getContext());
        handleCopy(itemView);
        itemView.lineType = lineType;
        itemView.lineWidth = lineWidth;
        itemView.dashwidth = new ArrayList<>(dashwidth);
        itemView.create();
        return itemView;
    }

    public static LineItemView create(Context context) {
        LineItemView lineItemView = new LineItemView(context);
        lineItemView.create();
        return lineItemView;
    }

    public static LineItemView create(Context context, LineItemModule itemModule) {
        LineItemView lineItemView = new LineItemView(context);
        lineItemView.fromBean(itemModule);
        lineItemView.create();
        return lineItemView;
    }
}
