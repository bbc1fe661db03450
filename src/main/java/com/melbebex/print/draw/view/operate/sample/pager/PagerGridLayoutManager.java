/*
 * Lays out adapter items in pages of rows by columns, filled row by row, with the pages placed
 * side by side along the scroll axis. The only scroll state is one offset along that axis, offsetX
 * or offsetY. Each scroll, and each layout with items, clamps the offset, places the visible
 * children again through fill, and calls notifyPages, which reports the page count and current
 * page only when they change. getDistanceToPage, getPageIndexOfPosition and
 * computeScrollVectorForPosition give a paging or smooth scroller its distances and direction.
 */
package com.melbebex.print.draw.view.operate.sample.pager;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 分页网格布局，每页 rows 行 columns 列，按页横向（HORIZONTAL）或纵向（VERTICAL）排列
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        /**
         * 页数变化
         */
        void onPageSizeChanged(int pageSize);

        /**
         * 选中的页
         */
        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * This is the number of items per page. For example, 2 rows and 4 columns give 8.
     */
    private final int onePageSize;

    /**
     * This is the pixel scroll offset from the start of page 0. Only the offset for the active
     * orientation moves; the other one is pinned to 0.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Both values start at -1, which page counts and indexes never reach, so the first notifyPages
     * call always reports.
     */
    private int lastPageCount = -1;
    private int lastPageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
        this.onePageSize = rows * columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A wrap_content height holds rows of tiles as tall as the first tile measures at its column's width.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // The first item is measured only when the height is not exact and items exist. Example:
        // width 400 with no padding and 4 columns gives 100-wide tiles. If the first tile is then
        // 80 tall with 2 rows, the wanted height is 160, and an AT_MOST limit of 120 gives 120.
        if (heightMode != View.MeasureSpec.EXACTLY && getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = view.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            // The probe view goes back to the recycler so the layout pass can reuse it.
            recycler.recycleView(view);
        }
        setMeasuredDimension(width, height);
    }

    public int getTotalPageCount() {
        int count = getItemCount();
        if (count <= 0) {
            return 0;
        }
        // This is ceiling division. For example, 10 items at 8 per page make 2 pages.
        return (count + onePageSize - 1) / onePageSize;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int getPageSizeInScrollDirection() {
        return orientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
    }

    int getCurrentOffset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    public int getCurrentPageIndex() {
        int pageSize = getPageSizeInScrollDirection();
        if (pageSize <= 0) {
            return 0;
        }
        // The result is the page whose start is nearest. For example, offset 250 with 400 px pages
        // gives 0.625, which rounds to page 1.
        return Math.round(getCurrentOffset() / (float) pageSize);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            // With no items, all children are removed, both offsets return to 0, and 0 pages are
            // reported.
            removeAndRecycleAllViews(recycler);
            offsetX = offsetY = 0;
            notifyPages();
            return;
        }
        int maxOffset = getMaxOffset();
        // This clamp matters when the data or size shrinks. Example: with 400 px pages the offset
        // is 800 on page 3. If only 9 items remain at 8 per page, there are 2 pages, and the
        // offset drops to 400.
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? maxOffset : 0);
        offsetY = Math.min(offsetY, orientation == VERTICAL ? maxOffset : 0);
        fill(recycler);
        notifyPages();
    }

    private int getMaxOffset() {
        int pages = getTotalPageCount();
        // At the maximum offset, the last page starts at the start of the viewport.
        return Math.max(0, (pages - 1) * getPageSizeInScrollDirection());
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All children are scrapped and the visible ones are placed again from scratch on every
        // call.
        detachAndScrapAttachedViews(recycler);
        // Integer division can leave pixels unused at the end. For example, 403 px across 4
        // columns gives 100 px each and 3 px spare.
        int itemWidth = getUsableWidth() / columns;
        int itemHeight = getUsableHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            // Example: item 10 at 8 per page with 4 columns falls on page 1 at row 0, column 2.
            // Horizontally, with 400 px pages and offset 400, that gives left = 200 + 400 - 400 =
            // 200.
            int page = i / onePageSize;
            int indexInPage = i % onePageSize;
            int row = indexInPage / columns;
            int column = indexInPage % columns;
            int left = getPaddingLeft() + column * itemWidth;
            int top = getPaddingTop() + row * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * getUsableWidth() - offsetX;
            } else {
                top += page * getUsableHeight() - offsetY;
            }
            // 只摆放可见区域内的元素
            if (left + itemWidth < 0 || left > getWidth() || top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Because the layout params are exact sizes, the child is measured at exactly the cell
            // size. The used amounts passed next do not change that.
            lp.width = itemWidth;
            lp.height = itemHeight;
            measureChildWithMargins(view, getWidth() - itemWidth, getHeight() - itemHeight);
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int pageCount = getTotalPageCount();
        if (pageCount != lastPageCount) {
            lastPageCount = pageCount;
            pageListener.onPageSizeChanged(pageCount);
        }
        int pageIndex = getCurrentPageIndex();
        if (pageIndex != lastPageIndex) {
            lastPageIndex = pageIndex;
            pageListener.onPageSelect(pageIndex);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset is clamped to between 0 and the maximum, and the amount actually consumed is
        // returned, so RecyclerView learns when an edge is hit. For example, offset 700, maximum
        // 800 and dx 300 give a new offset of 800 and return 100.
        int newOffset = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The vertical offset follows the same clamping and return rule, applied to offsetY.
        int newOffset = Math.max(0, Math.min(offsetY + dy, getMaxOffset()));
        int consumed = newOffset - offsetY;
        offsetY = newOffset;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    /**
     * 到第 pageIndex 页起点还需滚动的距离
     */
    int getDistanceToPage(int pageIndex) {
        int pages = getTotalPageCount();
        // The target page is limited to the pages that exist; with no pages, it falls to 0.
        // Example: 400 px pages at offset 500 give 300 to page 2 and -500 to page 0.
        int target = Math.max(0, Math.min(pageIndex, pages - 1));
        return target * getPageSizeInScrollDirection() - getCurrentOffset();
    }

    /**
     * 页的第一个元素的位置
     */
    int getFirstPositionOfPage(int pageIndex) {
        // For example, page 2 at 8 items per page starts at position 16.
        return pageIndex * onePageSize;
    }

    int getPageIndexOfPosition(int position) {
        // For example, position 15 at 8 items per page is on page 1.
        return position / onePageSize;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int distance = getDistanceToPage(getPageIndexOfPosition(targetPosition));
        // A distance of zero counts as forward, so the scroller always gets a non-zero unit vector
        // along the scroll axis.
        int direction = distance < 0 ? -1 : 1;
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
