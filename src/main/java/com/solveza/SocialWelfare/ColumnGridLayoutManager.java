package com.solveza.SocialWelfare;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager whose columns fill a roughly constant amount of horizontal space.
 * When used with a RecyclerView, it will dynamically change the span count based on the size of the RecyclerView.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Held weakly so this manager never keeps a detached RecyclerView alive; an empty reference
     * means "not attached".
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Last value passed to setSpanCount, used as the requested count on every recompute.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns requestedCount unchanged when no view is attached, its width is still 0, or the
     * screen is not large. Otherwise it picks the count whose column width is closest to the
     * full-screen width divided by requestedCount. For example, with a screen of 1000 and
     * requestedCount = 2 the target is 500; at width 1600, 2 gives 300 off, 3 gives 33 and 4 gives
     * 100, so it returns 3. requestedCount must be non-zero on large screens.
     */
    protected final int computeSpanCount(int requestedCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Width 0 means the view is not laid out yet, so the count is recomputed after layout.
            // Each such call adds another listener.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return requestedCount;
        }
        Context context = recyclerView.getContext();
        if (DeviceUtils.isLargeScreen(context)) {
            int width = recyclerView.getWidth();
            // Column width the requested span count would give on the full screen.
            int columnWidth = DeviceUtils.getScreenWidth(context) / requestedCount;
            int bestCount = requestedCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // Try up to 9 larger span counts and stop once the difference starts growing.
            for (int step = 0; step < 9; step++) {
                int candidate = requestedCount + step;
                int abs = Math.abs((width / candidate) - columnWidth);
                if (abs < bestDiff) {
                    bestDiff = abs;
                    bestCount = candidate;
                } else if (abs > previousDiff) {
                    return bestCount;
                }
                previousDiff = abs;
            }
            return bestCount;
        }
        recyclerView.getWidth();
        return requestedCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // super.setSpanCount leaves spanCount as asked, so later recomputes start from the
        // requested count, not from this adjusted one.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * One-shot listener that recomputes the span count once the view has a width.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            View view = this.recyclerView;
            // removeGlobalOnLayoutListener is the name before API 16; removeOnGlobalLayoutListener
            // exists from API 16.
            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
