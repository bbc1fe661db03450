/*
 * A line item that scales only in width, with a 1 mm minimum, and is created 20 by 2 mm by
 * default. The static create methods build either a new line or one restored from a
 * LineItemModule; the restored one runs fromBean before create. toBean writes the same fields back
 * out. copy and updateMirrorAttribute carry over the line type, width and dash list.
 */
package com.melbebex.print.draw.view.element.shape.line;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ScaleMode;
import com.melbebex.print.draw.view.element.shape.LineShapeItemView;
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule;

import java.util.ArrayList;

/**
 * 线段元素
 */
public class LineItemView extends LineShapeItemView {

    public LineItemView(@NonNull Context context) {
        // 线段只能横向拉长
        super(context, ItemType.LINE, ScaleMode.SCALE_X, 1f);
    }

    private void create() {
        // 新建的线段 20mm 长，高度按触控区域 2mm
        create(20f, 2f);
    }

    @NonNull
    @Override
    public BaseItemModuleEx toBean() {
        // handleToBean fills in the common item fields first. The line fields are then added, with
        // the dash list copied so the module and the view do not share it.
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
        // If the mirror is null or not a line item, nothing is copied.
        if (mirror instanceof LineItemView) {
            copyLineTo((LineItemView) mirror);
        }
    }

    @Override
    public BaseItemView copy() {
        LineItemView itemView = new LineItemView(getContext());
        handleCopy(itemView);
        copyLineTo(itemView);
        // create runs only after the copied fields are set, because it lays out the item and
        // builds its preview.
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
        // Loading the module first means create lays out and previews the restored state.
        lineItemView.fromBean(itemModule);
        lineItemView.create();
        return lineItemView;
    }
}
