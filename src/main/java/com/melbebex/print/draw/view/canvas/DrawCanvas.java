/*
 * Hosts the label editing canvas: a fixed background layout with the printable drawing area, plus
 * one ItemDecorView child per placed element, tracked in mItemDecorViewList in stacking order
 * (index 0 lowest). Elements enter through addItemView or addItemDecorViews and leave through the
 * delete and remove methods, which keep the child views and the list in step. Alignment, rotation
 * and import clearing work on that list and report before and after states to
 * DrawItemActionManager. dispatchDraw draws dashed guide lines around the selected elements and an
 * optional print-safe frame over the children, and touches are routed by hand to the element under
 * the finger.
 */
package com.melbebex.print.draw.view.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.melbebex.print.draw.R;
import com.melbebex.print.draw.manager.action.CommonLocationInfo;
import com.melbebex.print.draw.manager.action.DrawItemActionManager;
import com.melbebex.print.draw.manager.excel.ImportHandler;
import com.melbebex.print.draw.util.SizeUtils;
import com.melbebex.print.draw.view.canvas.gesture.DrawCanvasListener;
import com.melbebex.print.draw.view.element.BaseItemView;
import com.melbebex.print.draw.view.element.ItemDecorView;
import com.melbebex.print.draw.view.element.image.QrCodeItemView;
import com.melbebex.print.draw.view.element.shape.rect.RectItemView;
import com.melbebex.print.draw.view.element.table.TableItemView;
import com.melbebex.print.draw.view.element.text.TextHandler;
import com.melbebex.print.draw.view.element.time.TimeItemView;
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler;
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal;
import com.ixlebex.appframework_library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** *绘制画布区域，处理所有视图元素的添加与删除功能 */
public class DrawCanvas extends RelativeLayout implements ItemDecorView.ItemDecorViewListener {

    private static final String TAG = "DragView";

    public static final int DRAW_CANVAS_MARGIN_LEFT = 0;

    private DrawCanvasListener drawCanvasListener;

    /**
     * Alignment is delegated to this helper, which holds a reference back to this canvas to read
     * and move the selected items.
     */
    private AdjustLocationHandler adjustLocationHandler = new AdjustLocationHandler(this);

    //负责整个绘制区域的背景部分
    private RelativeLayout mDrawViewContainer;
    //绘制区域大小
    private RelativeLayout mDrawView;

    /**
     * Source of background paths for setDrawBackground; applyTemplate must be called before any
     * background is set, or the access there throws a NullPointerException.
     */
    private TemplateModuleLocal mTemplateModuleLocal;
    //当前背景的路径
    private int backgroundPathIndex = -1;

    /**
     * Offsets of the drawing area inside this canvas, passed to every new ItemDecorView;
     * adjustDrawViewSize replaces them, so only items created afterwards receive the new values.
     */
    private int drawViewContainerLeftMargin = SizeUtils.dp2px(getContext(),28);
    private int drawViewContainerTopMargin = SizeUtils.dp2px(getContext(),28);

    /**
     * Element chosen on ACTION_DOWN; later events of the same gesture are sent to it until the
     * next down event picks again.
     */
    private ItemDecorView touchItemDecorView;

    /**
     * Screen size in pixels, used to stretch the guide lines across the visible screen.
     */
    private Point screenPoint;

    /**
     * Reused by drawPath on every frame to avoid allocating a Rect per draw.
     */
    private Rect rect = new Rect();

    /**
     * All three constructors end in init(), so the layout and paints are ready whatever inflation
     * path is used.
     */
    public DrawCanvas(Context context) {
        super(context);
        init();
    }

    public DrawCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getBackgroundPathIndex() {
        return backgroundPathIndex;
    }

    /**
     * 设置画画监听.
     *
     * @param drawCanvasListener 手势事件监听
     */
    public void setDrawCanvasListener(DrawCanvasListener drawCanvasListener) {
        this.drawCanvasListener = drawCanvasListener;
    }

    /* 初始化自定义控件属性设置 */
    private void init() {
        Log.e(TAG, "init()");
        // The list field has no initializer, so it must be created here before anything adds or
        // reads elements.
        mItemDecorViewList = new ArrayList<>();
        // Field initializers such as the two paints run after super() and before this body, so
        // initDrawLine finds them already created.
        initDrawLine();
        initLayout();
        screenPoint = SizeUtils.getScreenSize(getContext());
    }

    private void initLayout(){
        // Inflated without a root; the cast below relies on drawViewContainer's parent in the
        // layout file being a FrameLayout.
        View  contentView = LayoutInflater.from(getContext()).inflate(R.layout.draw_canvas_layout, null);
        mDrawViewContainer = contentView.findViewById(R.id.drawViewContainer);
        mDrawView = contentView.findViewById(R.id.drawView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDrawViewContainer.getLayoutParams();
        lp.leftMargin = drawViewContainerLeftMargin;
        lp.topMargin = drawViewContainerTopMargin;
        lp.rightMargin = SizeUtils.dp2px(getContext(),16);
        lp.bottomMargin = SizeUtils.dp2px(getContext(),16);
        mDrawViewContainer.setLayoutParams(lp);
        // The inflated content becomes child 0, which is why table elements are later inserted at
        // child index 1, just above the background and below all other elements.
        addView(contentView);
    }

    private ArrayList<ItemDecorView> mItemDecorViewList;

    /**
     * 获取当前处于选中状态的视图元素.
     *
     * @return 所有视图元素
     */
    public ArrayList<BaseItemView> getSelectItemViews() {
        // Built fresh on each call from the decor views' selection state, in stacking order from
        // bottom to top.
        ArrayList<BaseItemView> mList = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            if (itemDecorView.isSelected()) {
                mList.add(itemDecorView.getItemView());
            }
        }
        return mList;
    }

    public boolean isEmpty(){
        return getAllItemViews().size() == 0;
    }

    /**
     * 获取当前所有视图元素.
     *
     * @return 所有视图元素
     */
    public ArrayList<BaseItemView> getAllItemViews() {
        // New list each call, so callers may modify it without touching the canvas.
        ArrayList<BaseItemView> mList = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            mList.add(itemDecorView.getItemView());
        }
        return mList;
    }

    public ArrayList<BaseItemView> getAllItemViewsExcludeMirror() {
        ArrayList<BaseItemView> mList = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            // Mirror items are copies driven by another element, so they are left out here and in
            // the other ...ExcludeMirror methods.
            if(!itemDecorView.getItemView().isMirrorItem()){
                mList.add(itemDecorView.getItemView());
            }
        }
        return mList;
    }

    /**
    * 从画布中移除所有导入数据的视图元素.
    */
    public void deleteImportExcelItemViews() {
        // Removal is deferred to a second loop because removing from mItemDecorViewList while the
        // for-each loop iterates it would throw ConcurrentModificationException.
        List<ItemDecorView> needRemoveViews = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            if (itemDecorView.getItemView() instanceof TableItemView) {
                ((TableItemView) itemDecorView.getItemView()).clearImportExcel();
            } else {
                // Only elements that implement ImportHandler and currently hold imported data are
                // affected; QR codes are removed whole, other import elements just have their
                // input cleared.
                if (itemDecorView.getItemView() instanceof ImportHandler && ((ImportHandler) itemDecorView.getItemView()).hasImportExcel()) {
                    if(itemDecorView.getItemView() instanceof QrCodeItemView){
                        needRemoveViews.add(itemDecorView);
                        continue;
                    }
                    //其余导入元素清空内容
                    itemDecorView.getItemView().clearInput();
                }
            }
        }
        for(ItemDecorView itemDecorView : needRemoveViews){
            removeView(itemDecorView);
            mItemDecorViewList.remove(itemDecorView);
            // Each removed QR code is reported to the action manager after it has left the canvas.
            DrawItemActionManager.INSTANCE.replaceExcelHandleAction(itemDecorView.getItemView());
        }
    }

    //清空除指定元素外的导入数据
    public void deleteOtherImportExcelItemViews(BaseItemView handerView) {
        // Same two-pass scheme as deleteImportExcelItemViews, except that the element whose
        // getId_2 equals handerView's is skipped; tables are still cleared whatever their id.
        List<ItemDecorView> needRemoveViews = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            if (itemDecorView.getItemView() instanceof TableItemView) {
                ((TableItemView) itemDecorView.getItemView()).clearImportExcel();
            } else {
                if (itemDecorView.getItemView() instanceof ImportHandler && ((ImportHandler) itemDecorView.getItemView()).hasImportExcel() && !itemDecorView.getItemView().getId_2().equals(handerView.getId_2())) {
                    if(itemDecorView.getItemView() instanceof QrCodeItemView){
                        needRemoveViews.add(itemDecorView);
                        continue;
                    }
                    //其余导入元素清空内容
                    itemDecorView.getItemView().clearInput();
                }
            }
        }
        for(ItemDecorView itemDecorView : needRemoveViews){
            removeView(itemDecorView);
            mItemDecorViewList.remove(itemDecorView);
            DrawItemActionManager.INSTANCE.replaceExcelHandleAction(itemDecorView.getItemView());
        }
    }

    /**
     * 移除当前画布中所有处于选中状态的视图元素.
     *
     * @return 被移除的所有处于选中状态的视图元素
     */
    public ArrayList<ItemDecorView> deleteAllSelectItemViews() {
        // Uses the inner item view's selection flag, and removes in two passes for the same
        // iteration reason as above; the returned list lets the caller restore or record the
        // removed views.
        ArrayList<ItemDecorView> needRemoveList = new ArrayList<>();
        for (ItemDecorView v : mItemDecorViewList) {
            if (v.getItemView().isSelected()) {
                needRemoveList.add(v);
            }
        }
        for (ItemDecorView v : needRemoveList) {
            removeView(v);
            mItemDecorViewList.remove(v);
        }
        return needRemoveList;
    }

    /**
     * 清除画布中所有视图元素.
     */
    public void clearAllItemViews() {
        // Only element views are removed; the background content at child 0 stays in place.
        for (ItemDecorView v : mItemDecorViewList) {
            removeView(v);
        }
        mItemDecorViewList.clear();
    }

    /**
     * 更新所有视图元素位置信息到item model中.
     */
    public void updateItemViewsLocationInfo() {
        // Mirror items are skipped; every other element writes its current layout position back
        // into its model.
        for (ItemDecorView v : mItemDecorViewList) {
            if(v.isMirrorItem()){
                continue;
            }
            v.updateItemViewLocationInfo(0,0,true);
        }
    }

    /**
     * 左、中、右等特殊对齐设置
     *
     */
    public boolean adjustSelectItemViewsLocation(LocationMenuHandler.MoveType moveType) {
        // Snapshots margins and actual margins of each selected non-mirror element before the
        // move, in list order.
        ArrayList<CommonLocationInfo> beforeChangeLocations = new ArrayList<>();
        ArrayList<ItemDecorView> tempSelectItemDecorViewList = getSelectItemDecorViewList();
        for(ItemDecorView itemDecorView : tempSelectItemDecorViewList){
            if(itemDecorView.getItemView().isMirrorItem()){
                continue;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)itemDecorView.getLayoutParams();
            beforeChangeLocations.add(new CommonLocationInfo(lp.leftMargin,lp.topMargin,lp.rightMargin,lp.bottomMargin,itemDecorView.getItemView().getActualLeftMargin(),itemDecorView.getItemView().getActualTopMargin()));
        }
        // The handler reports whether anything moved; models are only refreshed in that case.
        boolean needUpdateItems = adjustLocationHandler.adjustSelectItemViewLocation(moveType);
        if(needUpdateItems){
            updateItemViewsLocationInfo();
        }

        ArrayList<CommonLocationInfo> afterChangeLocations = new ArrayList<>();
        // Built with the same filter and order as the before list, so entry i of each list refers
        // to the same element as long as the adjust step leaves selection and order as they were.
        ArrayList<ItemDecorView> tempafterChangeItemDecorViewList = getSelectItemDecorViewList();
        for(ItemDecorView itemDecorView : tempafterChangeItemDecorViewList){
            if(itemDecorView.getItemView().isMirrorItem()){
                continue;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)itemDecorView.getLayoutParams();
            afterChangeLocations.add(new CommonLocationInfo(lp.leftMargin,lp.topMargin,lp.rightMargin,lp.bottomMargin,itemDecorView.getItemView().getActualLeftMargin(),itemDecorView.getItemView().getActualTopMargin()));
        }
        // The four directional nudge moves are not recorded here; only the other move types
        // produce an undo entry with the paired before and after lists.
        if(moveType != LocationMenuHandler.MoveType.MOVE_LEFT && moveType != LocationMenuHandler.MoveType.MOVE_TOP
         && moveType != LocationMenuHandler.MoveType.MOVE_RIGHT && moveType != LocationMenuHandler.MoveType.MOVE_BOTTOM){
            DrawItemActionManager.INSTANCE.recordChangeCommonLocation(getSelectItemDecorViewListExcludeMirror(),beforeChangeLocations,afterChangeLocations);
        }
        return needUpdateItems;
    }

    /**
     * 选中元素旋转
     */
    public void rotate() {
        ArrayList<ItemDecorView> rotationViews = new ArrayList<>();
        ArrayList<Integer> beforeChangeRotateSum = new ArrayList<>();
        ArrayList<Integer> afterChangeRotateSum = new ArrayList<>();
        // Tables and locked elements are never rotated; for each rotated element the rotation sum
        // is captured just before and just after rota(), so the three lists stay index aligned.
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            final BaseItemView itemView = itemDecorView.getItemView();
            if (itemDecorView.isSelected() && !(itemView instanceof TableItemView) && !itemView.isLock()) {
                rotationViews.add(itemDecorView);
                beforeChangeRotateSum.add(itemDecorView.getItemView().getRotateSum());
                itemDecorView.rota();
                invalidate();
                afterChangeRotateSum.add(itemDecorView.getItemView().getRotateSum());
            }
        }
        // No entry is recorded when nothing was rotated, such as an empty or fully locked
        // selection.
        if(!rotationViews.isEmpty()){
            DrawItemActionManager.INSTANCE.recordChangeCommonRotation(rotationViews,beforeChangeRotateSum,afterChangeRotateSum);
        }
    }

    /**
     * 将指定元素添加到画布中.
     *
     * @param view 自定义的元素
     */
    public ItemDecorView addItemView(BaseItemView view) {
        // Wraps the element in a decor view that knows the drawing area offsets, and sets its
        // centre from getDrawCenter.
        ItemDecorView itemDecorView = new ItemDecorView(getContext(), view,drawViewContainerLeftMargin,drawViewContainerTopMargin);
        itemDecorView.setMListener(this);
        view.freshCenterPoint(getDrawCenter());
        // Tables go to child index 1 and list index 0 so they sit beneath every other element; all
        // others go on top, at the end of both.
        if (itemDecorView.getItemView() instanceof TableItemView) {
            addView(itemDecorView,1);
            mItemDecorViewList.add(0, itemDecorView);
        } else {
            addView(itemDecorView);
            mItemDecorViewList.add(itemDecorView);
        }
        return itemDecorView;
    }

    /**
     * 从画布中移除指定元素.
     *
     * @param itemList view list
     */
    public void removeItemView(List<BaseItemView> itemList) {
        // Relies on each item view's parent being its ItemDecorView; List.remove returns false for
        // views not in the list, and those are left alone.
        for (BaseItemView itemView : itemList) {
            if (mItemDecorViewList.remove(itemView.getParent())) {
                removeView((View) itemView.getParent());
            }
        }
    }

    /**
     * 获取当前画布上绘制区域的宽度.
     */
    public int getDrawViewDisplayWidth() {
        // Reads the layout params, not the measured width, so the value is whatever
        // adjustDrawViewSize last set.
        return ((RelativeLayout.LayoutParams)mDrawView.getLayoutParams()).width;
    }

    /**
     * 获取当前画布上绘制区域的高度.
     */
    public int getDrawViewDisplayHeight() {
        return ((RelativeLayout.LayoutParams)mDrawView.getLayoutParams()).height;
    }

    /**
     * 获取绘制区域中心点坐标.
     */
    public Point getDrawCenter(){
        // Integer halves of the layout size; a 401 by 300 area gives (200, 150).
        Point point = new Point();
        point.x = (getDrawViewDisplayWidth() / 2);
        point.y = (getDrawViewDisplayHeight() / 2);
        return point;
    }

    public void applyTemplate(TemplateModuleLocal template) {
        this.mTemplateModuleLocal = template;
    }

    /**
     * 重新加载DrawCanvas与DrawViewContainer的大小
     *
     * @param drawViewContainerLeftMargin 负责整个绘制区域背景部分,即DrawViewContainer左侧margin
     * @param drawViewContainerTopMargin 负责整个绘制区域背景部分,即DrawViewContainer上侧margin
     * @param drawViewWidth 绘制区域大小
     * @param drawViewHeight 绘制区域大小
     */
    public void adjustDrawViewSize(int drawViewContainerLeftMargin, int drawViewContainerTopMargin, int drawViewWidth, int drawViewHeight) {
        //调整drawViewContainer
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDrawViewContainer.getLayoutParams();
        // Container margins move the whole drawing area inside this canvas; the stored copies
        // below are what new elements will use.
        lp.leftMargin = drawViewContainerLeftMargin;
        lp.topMargin = drawViewContainerTopMargin;

        this.drawViewContainerLeftMargin = drawViewContainerLeftMargin;
        this.drawViewContainerTopMargin = drawViewContainerTopMargin;

        //调整drawView
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mDrawView.getLayoutParams();
        // The drawing area gets an explicit pixel size, and requestLayout applies it.
        lp1.width = drawViewWidth;
        lp1.height = drawViewHeight;
        mDrawView.requestLayout();
    }

    /**
     * set template background.
     *
     * @param backgroundIndex background item index
     */
    public void switchDrawBackground(int backgroundIndex) {
        // Skips the reload and image request when the same index is already shown.
        if(backgroundPathIndex != backgroundIndex){
            setDrawBackground(backgroundIndex);
        }
    }

    /**
     * Paints are created at field initialization and configured once in initDrawLine.
     */
    private Paint dottedLinePaint = new Paint();
    private Paint redLinePaint = new Paint();
    private float redLineMargin = 0;

    private void initDrawLine(){
        // Clears the skip-drawing flag a ViewGroup has by default, so this layout takes part in
        // its own drawing.
        setWillNotDraw(false);
        dottedLinePaint.setAntiAlias(true);
        dottedLinePaint.setStrokeWidth(1);
        dottedLinePaint.setColor(ContextCompat.getColor(getContext(),R.color.draw_item_view_selected));
        dottedLinePaint.setStyle(Paint.Style.STROKE);
        //设置是虚线
        PathEffect effect = new DashPathEffect(new float[] { 10, 5},0);
        dottedLinePaint.setPathEffect(effect);

        redLinePaint.setAntiAlias(true);
        redLinePaint.setStrokeWidth((float)SizeUtils.dp2px(getContext(),2));
        redLinePaint.setStyle(Paint.Style.STROKE);
        redLinePaint.setColor(ContextCompat.getColor(getContext(),R.color.cffff6767));
        //设置是虚线
        PathEffect effect1 = new DashPathEffect(new float[] { 20, 16},0);
        redLinePaint.setPathEffect(effect1);

        redLineMargin = SizeUtils.dp2px(getContext(),16);
    }

    public void setPivot(float pivotX, float pivotY){
        setPivotX(pivotX);
        setPivotY(pivotY);
    }

    public void setScale(float scale){
        // The pivot is reset to the top-left corner so scaling keeps that corner fixed and the
        // canvas grows right and down.
        setPivot(0,0);
        setScaleX(scale);
        setScaleY(scale);
    }

    private boolean drawPrintArea = false;
    /**
     * Insets of the print frame from the drawing area edges: index 0 left, 1 right, 2 top, 3
     * bottom, as used by drawPrintArea.
     */
    private int[] printRect = new int[4];

    /**
     * 绘制打印安全区域.
     */
    private void drawPrintArea(Canvas canvas){
        // Frame lines are in this canvas's coordinates: container margin plus inset. With margins
        // 28, a 400 wide area and left 10, right 10, the vertical lines fall at x = 38 and x =
        // 418.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mDrawViewContainer.getLayoutParams();
        //计算出绘制区域
        float y1 = llp.topMargin;
        float x1 = llp.leftMargin;
        int drawViewHeight = mDrawView.getHeight();
        int drawViewWidth = mDrawView.getWidth();

        //左侧
        canvas.drawLine(x1+printRect[0], y1+printRect[2], x1+printRect[0], y1+drawViewHeight-printRect[3], redLinePaint);
        //上侧
        canvas.drawLine(x1+printRect[0], y1+printRect[2], x1+drawViewWidth-printRect[1], y1+printRect[2], redLinePaint);
        //右侧
        canvas.drawLine(x1+drawViewWidth-printRect[1], y1+printRect[2], x1+drawViewWidth-printRect[1], y1+drawViewHeight-printRect[3], redLinePaint);
        //下侧
        canvas.drawLine(x1+printRect[0], y1+drawViewHeight-printRect[3], x1+drawViewWidth-printRect[1], y1+drawViewHeight-printRect[3], redLinePaint);

        invalidate();
    }

    /**
     * 设置绘制区域背景.
     *
     * @param backgoundIndex local asset
     */
    public void setDrawBackground(int backgoundIndex) {
        // An empty background list falls back to the default drawable and marks no background with
        // -1.
        ArrayList<String> mItems = mTemplateModuleLocal.getLocalBackground();
        if (mItems.isEmpty()) {
            mDrawView.setBackgroundResource(R.drawable.bg_printview);
            backgroundPathIndex = -1;
            return;
        }
        // Out-of-range indexes are ignored and keep the current background and index.
        if (backgoundIndex >= mItems.size() || backgoundIndex < 0) return;
        // The index is stored before the asynchronous load so that the callback can compare
        // against it.
        backgroundPathIndex = backgoundIndex;

        Context mContext = getContext();

        ImageLoader.INSTANCE.getBitmap(mContext, mItems.get(backgroundPathIndex), R.drawable.bg_printview, R.drawable.bg_printview, new ImageLoader.BitmapLoadCallback() {
            @Override
            public void loadSuccess(String url, Bitmap bitmap) {
                //判断当前的背景.
                ArrayList<String> currentItems = mTemplateModuleLocal.getLocalBackground();
                // Loads finish out of order; the bitmap is applied only if the current index still
                // maps to the same path, so a late result from an earlier switch cannot overwrite
                // the newer choice.
                if (backgroundPathIndex >= 0 && backgroundPathIndex < currentItems.size()
                        && currentItems.get(backgroundPathIndex).equals(url)) {
                    mDrawView.setBackground(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void loadFailed() {
                //加载失败
                LogUtils.e("DrawCanvas", "setDrawBackground: loadFailed");
            }
        });
    }

    //更新当前选中元素的字体样式
    public void updateSelectViewFontStyle(Action1<TextHandler> action) {
        // The action is applied only to selected, non-mirror elements that implement TextHandler;
        // others are passed over silently.
        for (BaseItemView itemView : getSelectItemViews()) {
            if (itemView instanceof TextHandler) {
                if(!itemView.isMirrorItem()){
                    action.call(((TextHandler) itemView));
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the guide lines and print frame are painted over the
        // elements.
        super.dispatchDraw(canvas);
        // Guides are drawn when any element asks for them, around the union of the selected
        // non-mirror elements.
        if(reHasDrawPath()){
            float[] dp = computeBounds();
            Path path = drawPath(dp[0],dp[1],dp[2],dp[3]);
            canvas.drawPath(path, dottedLinePaint);
        }

        if(drawPrintArea){
            drawPrintArea(canvas);
        }
    }

    public void switchPrintArea(int[] printRect) {
        // Replaces the insets while keeping the current on or off state.
        switchPrintArea(drawPrintArea, printRect);
    }

    public void switchPrintArea(boolean drawPrintArea, int[] printRect) {
        // Turning the frame off does not call invalidate, so it disappears on the next redraw.
        this.printRect = printRect;
        this.drawPrintArea = drawPrintArea;
        if (drawPrintArea) {
            invalidate();
        }
    }

    public ArrayList<ItemDecorView> getAllItemDecorViews() {
        // Returns the live backing list, not a copy; changes made by a caller act on the canvas
        // state directly.
        return mItemDecorViewList;
    }

    public ArrayList<ItemDecorView> getSelectItemDecorViewList(){
        ArrayList<ItemDecorView> selectedList = new ArrayList<>();
        for (ItemDecorView v : mItemDecorViewList) {
            if (v.isSelected()) {
                selectedList.add(v);
            }
        }
        return selectedList;
    }

    public ArrayList<ItemDecorView> getSelectItemDecorViewListExcludeMirror(){
        ArrayList<ItemDecorView> mList = new ArrayList<>();
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            if (itemDecorView.isSelected() && !itemDecorView.isMirrorItem()) {
                mList.add(itemDecorView);
            }
        }
        return mList;
    }

    public RelativeLayout getDrawViewContainer() {
        return mDrawViewContainer;
    }

    public RelativeLayout getDrawView() {
        return mDrawView;
    }

    public void addItemDecorView(ItemDecorView itemDecorView) {
        // Wraps the single view so both entry points share one insertion path.
        ArrayList<ItemDecorView> list = new ArrayList<>();
        list.add(itemDecorView);
        addItemDecorViews(list);
    }

    public void addItemDecorViews(ArrayList<ItemDecorView> itemDecorViews) {
        for (ItemDecorView itemDecorView : itemDecorViews) {
            // Re-attaches the listener, which lets views that were earlier removed, such as those
            // returned by deleteAllSelectItemViews, be put back.
            itemDecorView.setMListener(this);
            //table特殊处理
            final BaseItemView itemView = itemDecorView.getItemView();
            if (itemDecorView.getItemView() instanceof TableItemView) {
                addView(itemDecorView,1);
                mItemDecorViewList.add(0, itemDecorView);
            } else {
                addView(itemDecorView);
                mItemDecorViewList.add(itemDecorView);
            }

            // Time elements refresh their shown value as soon as they are placed.
            if (itemView instanceof TimeItemView) {
                ((TimeItemView) itemView).instantRefreshForJava();
            }
        }
    }

    public void deleteItemDecorViews(ArrayList<ItemDecorView> list){
        for (ItemDecorView itemDecorView : list) {
            // Removes the view only if it is a direct child; views not on the canvas are ignored
            // in both steps.
            for (int i = 0; i < getChildCount(); i++) {
                if (itemDecorView == getChildAt(i)) {
                    removeView(itemDecorView);
                }
            }
            if(mItemDecorViewList.contains(itemDecorView)){
                mItemDecorViewList.remove(itemDecorView);
            }
        }
    }

    public List<ItemDecorView> getChildList() {
        // Same live list as getAllItemDecorViews, typed as List.
        return mItemDecorViewList;
    }

    private boolean reHasDrawPath(){
        boolean drawPathFlag = false;
        // Stops at the first element that reports a guide should be shown.
        for (ItemDecorView itemDecorView : mItemDecorViewList) {
            if(itemDecorView.showDrawPath()){
                drawPathFlag = true;
                break;
            }
        }
        return drawPathFlag;
    }

    private Path drawPath(float leftC,float topC,float rightC,float bottomC){
        Path path =  new Path();
        float scrollX = getScrollX();
        float scrollY = getScrollY();

        if(screenPoint == null){
            screenPoint = SizeUtils.getScreenSize(getContext());
        }

        // When zoomed out, the visible rect is divided by the scale so lines reach past the
        // visible screen in unscaled coordinates; each edge is capped at 3000. At scale 0.5 a left
        // of 100 becomes 200, while 2000 would give 4000 and is capped to 3000.
        if(getScaleX() < 1){
            getGlobalVisibleRect(rect);

            rect.left = (int) (rect.left / getScaleX() > 3000 ? 3000 : rect.left / getScaleX());
            rect.top = (int) (rect.top / getScaleX() > 3000 ? 3000 : rect.top / getScaleX());
            rect.right = (int) (rect.right / getScaleX() > 3000 ? 3000 : rect.right / getScaleX());
            rect.bottom = (int) (rect.bottom / getScaleX() > 3000 ? 3000 : rect.bottom / getScaleX());
        }else{
            rect.setEmpty();
        }

        // Two horizontal lines through the top and bottom bounds and two vertical lines through
        // the left and right bounds, each running from the scrolled origin minus the extra margin
        // to a screen size beyond it.
        path.moveTo(scrollX - rect.left, topC);
        path.lineTo(scrollX + screenPoint.x + rect.right, topC);

        path.moveTo(scrollX - rect.left, bottomC);
        path.lineTo(scrollX + screenPoint.x + rect.right, bottomC);

        path.moveTo(leftC, scrollY - rect.top);
        path.lineTo(leftC, scrollY + screenPoint.y + rect.bottom);

        path.moveTo(rightC, scrollY - rect.top);
        path.lineTo(rightC, scrollY + screenPoint.y + rect.bottom);

        return path;
    }

    private float[] computeBounds(){
        // With nothing selected all four bounds stay 0.
        float[] bounds = new float[]{0,0,0,0};
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;

        List<ItemDecorView> itemDecorViewList = getSelectItemDecorViewListExcludeMirror();
        if(itemDecorViewList.isEmpty()){
            return bounds;
        }
        // Bounds start from the first selected element and widen to cover each one. Boxes
        // (10,20,50,60) and (30,5,80,40) give left 10, top 5, right 80, bottom 60.
        ItemDecorView first = itemDecorViewList.get(0);
        left = first.getItemViewDisplayLeft();
        top = first.getItemViewDisplayTop();
        right = first.getItemViewDisplayRight();
        bottom = first.getItemViewDisplayBottom();
        bounds[0] = left;
        bounds[1] = top;
        bounds[2] = right;
        bounds[3] = bottom;

        for (ItemDecorView itemDecorView : itemDecorViewList) {
            float itemLeft = itemDecorView.getItemViewDisplayLeft();
            float itemTop = itemDecorView.getItemViewDisplayTop();
            float itemRight = itemDecorView.getItemViewDisplayRight();
            float itemBottom = itemDecorView.getItemViewDisplayBottom();

            if(itemLeft < left){
                left = itemLeft;
            }

            if(itemTop < top){
                top = itemTop;
            }

            if(itemRight > right){
                right = itemRight;
            }

            if(itemBottom > bottom){
                bottom = itemBottom;
            }
        }

        bounds[0] = left;
        bounds[1] = top;
        bounds[2] = right;
        bounds[3] = bottom;

        return bounds;

    }

    @Override
    public void onRenderDrawCanvas() {
        // Called by an element when it changes, so the guide lines are redrawn to match.
        invalidate();
    }

    @Override
    public void moveStart() {
        // Move notifications are forwarded only when a listener has been set; otherwise they are
        // dropped.
        if(drawCanvasListener != null){
            drawCanvasListener.onItemMoveStart();
        }
    }

    @Override
    public void moveEnd() {
        if(drawCanvasListener != null){
            drawCanvasListener.onItemMoveEnd();
        }

    }

    public boolean interceptTouchEventForItem(MotionEvent event){
        // The target is picked only on ACTION_DOWN using screen coordinates; move and up events
        // reuse it, and false is returned when no element was hit.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            touchItemDecorView = getTouchedItemDecorView((int)event.getRawX(),(int)event.getRawY());
        }
        boolean flag = false;
        if(touchItemDecorView != null){
            flag = touchItemDecorView.dispatchTouchEvent(event);
        }
        return flag;
    }

    //从顶层开始查找被点中的元素，矩形与表格元素最后判断
    private ItemDecorView getTouchedItemDecorView(int rawX,int rawY){
        ItemDecorView touchItemDecorView = null;
        List<ItemDecorView> itemDecorViews = getAllItemDecorViews();
        List<ItemDecorView> rectViewList = new ArrayList<>();
        if(itemDecorViews.isEmpty()){
            return null;
        }else{
            // Walks from the top of the stack down and returns the first ordinary element whose
            // global rect contains the point.
            for (int i = itemDecorViews.size() - 1;i >= 0;i--) {
                ItemDecorView itemDecorView = itemDecorViews.get(i);
                if(itemDecorView.getItemView() instanceof RectItemView){
                    // Rectangles are prepended, so they end up in ascending stack order; tables
                    // are appended after them in descending order.
                    rectViewList.add(0,itemDecorView);
                    continue;
                }

                if(itemDecorView.getItemView() instanceof TableItemView){
                    rectViewList.add(itemDecorView);
                    continue;
                }

                Rect itemGlobalRect = itemDecorView.getItemGlobalRect();
                if(itemGlobalRect.contains(rawX,rawY)){
                    touchItemDecorView = itemDecorView;
                    break;
                }
            }

            // Only when no other element is hit are rectangles and then tables tested. For [table,
            // rect A, text, rect B], the fallback order is rect A, rect B, table.
            if(touchItemDecorView == null){
                for (int j = 0;j < rectViewList.size();j++) {
                    ItemDecorView rectItemDecorView = rectViewList.get(j);
                    Rect itemGlobalRect = rectItemDecorView.getItemGlobalRect();
                    if(itemGlobalRect.contains(rawX,rawY)){
                        touchItemDecorView = rectItemDecorView;
                        break;
                    }
                }
            }
        }

        return touchItemDecorView;
    }

}
