package com.melbebex.print.draw.view.element.shape.rect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melbebex.print.draw.util.MultipleTranslateUtils;
import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ScaleMode;
import com.melbebex.print.draw.view.element.shape.ILineItem;
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx;
import com.ixlebex.appframework_library.common.module.template.item.ItemType;
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule;

import java.util.ArrayList;

/**
 * 形状元素：1 圆，2 椭圆，3 矩形，4 圆角矩形
 */
public class RectItemView extends BaseItemView implements ILineItem {

    private int graphType = 3;

    private int lineType = 1;

    private float lineWidth = 0.4f;

    /**
     * 圆角矩形的圆角（mm）
     */
    private float cornerRadius = 2f;

    private ArrayList<Float> dashwidth = new ArrayList<>();

    public RectItemView(@NonNull Context context) {
        super(context);
        setItemType(ItemType.SHAPE);
        setScaleMode(ScaleMode.SCALE_RANDOM);
    }

    public int getGraphType() {
        return graphType;
    }

    public void setGraphType(int graphType) {
        this.graphType = graphType;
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
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(2f);
    }

    @Override
    public int getItemDisplayMinHeight() {
        return MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(2f);
    }

    private void create() {
        // 新建的形状 10mm x 10mm
        if (!isFromBean()) {
            setLayoutParams(new RelativeLayout.LayoutParams(
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(10f),
                    MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(10f)));
        }
        getReviewImage().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        updateReviewImage();
        addView(getReviewImage());
    }

    /**
     * 拖拽缩放过程中只在本地画出轮廓，松手后再生成正式预览
     */
    public void dragUpdateReviewImage() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp.width <= 0 || lp.height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        float stroke = Math.max(1, MultipleTranslateUtils.INSTANCE.getDisplayPxByPhysicalMm(lineWidth));
        paint.setStrokeWidth(stroke);
        if (lineType != 1) {
            paint.setPathEffect(new DashPathEffect(new float[]{stroke * 3, stroke * 3}, 0));
        }
        RectF rect = new RectF(stroke / 2, stroke / 2, lp.width - stroke / 2, lp.height - stroke / 2);
        switch (graphType) {
            case 1:
                float radius = Math.min(rect.width(), rect.height()) / 2;
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
                break;
            case 2:
                canvas.drawOval(rect, paint);
                break;
            case 4:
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
            mirrorRect.graphType = graphType;
            mirrorRect.lineType = lineType;
            mirrorRect.lineWidth = lineWidth;
            mirrorRect.cornerRadius = cornerRadius;
            mirrorRect.dashwidth = new ArrayList<>(dashwidth);
        }
    }

    @Override
    public BaseItemView copy() {
        RectItemView itemView = new RectItemView(getContext());
        handleCopy(itemView);
        itemView.graphType = graphType;
        itemView.lineType = lineType;
        itemView.lineWidth = lineWidth;
        itemView.cornerRadius = cornerRadius;
        itemView.dashwidth = new ArrayList<>(dashwidth);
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
