/*
 * Snaps a RecyclerView laid out by PagerGridLayoutManager to whole pages, and makes a fling move
 * at most one page forward. findTargetSnapPosition turns the manager's scroll offset and the fling
 * velocity into the first adapter position of a page. findSnapView gives the view of the current
 * page's first position. calculateDistanceToFinalSnap asks the manager how far away that view's
 * page is. Any other layout manager gets no snap view, no target position and a zero distance.
 */
package com.melbebex.print.draw.view.operate.sample.pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * description: 配合 PagerGridLayoutManager，滑动停止后对齐到整页；快速滑动翻一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 is the x distance and index 1 is the y distance, so only the axis the manager
        // scrolls on is filled. A manager that is not a pager gets {0, 0}, which leaves the list
        // where it is.
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            // The target view is mapped to its page, and the distance is measured to that page,
            // not to the view itself.
            int page = manager.getPageIndexOfPosition(manager.getPosition(targetView));
            int distance = manager.getDistanceToPage(page);
            if (manager.canScrollHorizontally()) {
                out[0] = distance;
            } else {
                out[1] = distance;
            }
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int position = manager.getFirstPositionOfPage(manager.getCurrentPageIndex());
            // Returns null while that position has no attached view, for example while the page is
            // scrolled off screen.
            return manager.findViewByPosition(position);
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            // Returning NO_POSITION declines the snap, so the RecyclerView handles the fling
            // normally.
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int pageSize = manager.getPageSizeInScrollDirection();
        // Guards the division below against a zero page size before layout.
        if (pageSize <= 0) {
            return RecyclerView.NO_POSITION;
        }
        // 当前所在页（向下取整）按速度方向前进或停留
        int page = manager.getCurrentOffset() / pageSize;
        if (velocity > 0) {
            page += 1;
        }
        // Clamps the page to 0..total-1. With zero pages, min gives -1 and max lifts it to 0.
        page = Math.max(0, Math.min(page, manager.getTotalPageCount() - 1));
        return manager.getFirstPositionOfPage(page);
    }
}
