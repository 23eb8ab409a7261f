/*
 * Draws a dot for each page of the pager's adapter, the current one opaque white and the others
 * translucent. setViewPager redraws on page selection and, when the pager's adapter is replaced,
 * moves a DataSetObserver from the old adapter to the new one, so data changes re-measure and
 * redraw. With a CyclePagerAdapter the dot count comes from getCycleCount and the pager's current
 * item is reduced modulo that count.
 */
package com.brirotra.hzj.ui.widget.autoscroll.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.CyclePagerAdapter;

/**
 * A row of dots under an AutoScrollViewPager, one per real page, with the current page's dot
 * filled. The pager's endless positions are folded back onto the real pages.
 */
public class AutoScrollCirclePageIndicator extends View {

    private static final float RADIUS_DP = 3.5f;
    private static final float GAP_DP = 8;
    private static final int FILL_COLOR = 0xFFFFFFFF;
    private static final int PAGE_COLOR = 0x88FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private AutoScrollViewPager mViewPager;
    /**
     * The adapter that now holds mDataSetObserver, kept so it can be unregistered when the pager's
     * adapter changes.
     */
    private PagerAdapter mObservedAdapter;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The page count may have changed, so both size and dots are recomputed.
            requestLayout();
            invalidate();
        }
    };

    public AutoScrollCirclePageIndicator(Context context) {
        this(context, null);
    }

    public AutoScrollCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mGap = GAP_DP * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(AutoScrollViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                observe(newAdapter);
            }
        });
        // The pager may already have an adapter, which the change listener would not report.
        observe(viewPager.getAdapter());
    }

    private void observe(PagerAdapter adapter) {
        // Unregistering first keeps the observer on at most one adapter.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // Without a pager or an adapter the view measures to its padding only and draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof CyclePagerAdapter) {
            // For the endless wrapper getCount would be Integer.MAX_VALUE; getCycleCount gives the
            // real pages.
            return ((CyclePagerAdapter) adapter).getCycleCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count diameters plus count - 1 gaps, plus 1 px against truncation: at density 2 with 3
        // pages that is 3 x 14 + 2 x 16 + 1 = 75 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // One page needs no indicator.
        if (count <= 1) {
            return;
        }
        // Folds the endless position back: item 1000 with 3 pages is dot 1. For a plain adapter
        // the item is already below count and stays as it is.
        int current = mViewPager.getCurrentItem() % count;
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row in the padded area, then moves in by one radius to reach the first dot's
        // centre.
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == current ? FILL_COLOR : PAGE_COLOR);
            canvas.drawCircle(startX + i * (2 * mRadius + mGap), centerY, mRadius, mPaint);
        }
    }
}
