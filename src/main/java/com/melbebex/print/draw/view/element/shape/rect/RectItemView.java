/*
 * A shape item with free scaling and a 2 mm minimum, created 10 by 10 mm by default. graphType
 * selects the outline: 1 circle, 2 ellipse, 4 rounded rectangle, and anything else a plain
 * rectangle. toBean, fromBean, copy and updateMirrorAttribute carry graphType and cornerRadius
 * together with the shared line fields. dragUpdateReviewImage redraws the outline locally into a
 * new bitmap at the item's current pixel size.
 */
package com.melbebex.print.draw.view.element.shape.rect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melbebex.print.draw.util.MultipleTranslateUtils;
import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ScaleMode;
import com.melbebex.print.draw.view.element.shape.LineShapeItemView;
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule;

import java.util.ArrayList;

/**
 * 形状元素：1 圆，2 椭圆，3 矩形，4 圆角矩形
 */
public class RectItemView extends LineShapeItemView {

    /**
     * The default value 3 draws a rectangle, as does any value that is not 1, 2 or 4.
     */
    private int graphType = 3;

    /**
     * 圆角矩形的圆角（mm）
     */
    private float cornerRadius = 2f;

    public RectItemView(@NonNull Context context) {
        super(context, ItemType.SHAPE, ScaleMode.SCALE_RANDOM, 2f);
    }

    public int getGraphType() {
        return graphType;
    }

    public void setGraphType(int graphType) {
        this.graphType = graphType;
    }

    private void create() {
        // 新建的形状 10mm x 10mm
        create(10f, 10f);
    }

    /**
     * 拖拽缩放过程中只在本地画出轮廓，松手后再生成正式预览
     */
    public void dragUpdateReviewImage() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The code leaves early without layout params or with a non-positive size, because
        // Bitmap.createBitmap rejects a width or height of zero or less.
        if (lp == null || lp.width <= 0 || lp.height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 1 px, so a line width that converts to 0 px stays visible.
        float stroke = Math.max(1, MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(lineWidth));
        paint.setStrokeWidth(stroke);
        if (lineType != 1) {
            // Any line type other than 1 is dashed, with dashes and gaps each three stroke widths
            // long. For example, a 2 px stroke gives 6 px on and 6 px off.
            paint.setPathEffect(new DashPathEffect(new float[]{stroke * 3, stroke * 3}, 0));
        }
        // The rectangle is inset by half the stroke, so a stroke centred on the edge stays inside
        // the bitmap. For example, a 100 by 60 item with a 4 px stroke gives the rectangle (2, 2,
        // 98, 58).
        RectF rect = new RectF(stroke / 2, stroke / 2, lp.width - stroke / 2, lp.height - stroke / 2);
        switch (graphType) {
            case 1:
                // A circle uses the shorter side and is centred. For example, a 96 by 56 rectangle
                // gives a radius of 28.
                float radius = Math.min(rect.width(), rect.height()) / 2;
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
                break;
            case 2:
                canvas.drawOval(rect, paint);
                break;
            case 4:
                // The corner radius is stored in millimetres and converted to display pixels here.
                float corner = MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(cornerRadius);
                canvas.drawRoundRect(rect, corner, corner, paint);
                break;
            default:
                canvas.drawRect(rect, paint);
                break;
        }
        getReviewImage().setImageBitmap(bitmap);
    }

    @NonNull
    @Override
    public BaseItemModuleEx toBean() {
        RectItemModule module = new RectItemModule();
        handleToBean(module);
        module.setGraphType(graphType);
        module.setLineType(lineType);
        module.setLineWidth(lineWidth);
        module.setCornerRadius(cornerRadius);
        module.setDashwidth(new ArrayList<>(dashwidth));
        return module;
    }

    private void fromBean(RectItemModule module) {
        handleFromBean(module);
        graphType = module.getGraphType();
        lineType = module.getLineType();
        lineWidth = module.getLineWidth();
        cornerRadius = module.getCornerRadius();
        dashwidth = new ArrayList<>(module.getDashwidth());
    }

    @Override
    protected void updateMirrorAttribute() {
        BaseItemView mirror = getMirrorItemView();
        if (mirror instanceof RectItemView) {
            RectItemView mirrorRect = (RectItemView) mirror;
            // The shape-specific fields are set first, then the shared stroke settings are copied.
            mirrorRect.graphType = graphType;
            mirrorRect.cornerRadius = cornerRadius;
            copyLineTo(mirrorRect);
        }
    }

    @Override
    public BaseItemView copy() {
        RectItemView itemView = new RectItemView(getContext());
        handleCopy(itemView);
        itemView.graphType = graphType;
        itemView.cornerRadius = cornerRadius;
        copyLineTo(itemView);
        itemView.create();
        return itemView;
    }

    public static RectItemView create(Context context) {
        RectItemView rectItemView = new RectItemView(context);
        rectItemView.create();
        return rectItemView;
    }

    public static RectItemView create(Context context, RectItemModule itemModule) {
        RectItemView rectItemView = new RectItemView(context);
        rectItemView.fromBean(itemModule);
        rectItemView.create();
        return rectItemView;
    }
}
