/*
 * setViewPager listens to the pager's scroll callbacks, keeping the page at the left of the scroll
 * and how far it has moved on, and watches the pager's adapter so a change in page count redraws
 * the line. onDraw paints the full width in the background colour, then one segment of width
 * divided by page count, placed at page plus offset. The default height is 2 dp.
 */
package com.brirotra.hzj.ui.widget;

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

/**
 * A line under a ViewPager split into one segment per page. The whole line has the background
 * colour and the current page's segment the selected colour; the segment follows the pager as it
 * is dragged.
 */
public class LineIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorBackground = 0xFFE5E5E5;
    private int mIndicatorSelectedBackground = 0xFF037BFF;
    private ViewPager mViewPager;
    private PagerAdapter mObservedAdapter;
    /**
     * mPosition is the page at the left of the current scroll and mPositionOffset the fraction
     * from 0 up to 1 that it has moved toward the next page.
     */
    private int mPosition;
    private float mPositionOffset;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public LineIndicator(Context context) {
        super(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * color is a colour value, not a resource id.
     */
    public void setIndicatorBackground(int color) {
        mIndicatorBackground = color;
        invalidate();
    }

    /**
     * color is a colour value, not a resource id.
     */
    public void setIndicatorSelectedBackground(int color) {
        mIndicatorSelectedBackground = color;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Starts at the pager's current page so the segment is right before any scroll callback
        // arrives.
        mPosition = viewPager.getCurrentItem();
        mPositionOffset = 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                // Follows adapter swaps, so the observer always sits on the adapter the pager now
                // uses.
                observe(newAdapter);
            }
        });
        observe(viewPager.getAdapter());
    }

    private void observe(PagerAdapter adapter) {
        // The old adapter is released so its data changes stop redrawing this view.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2 dp, e.g. 6 px at density 3; resolveSize keeps an exact height given by the layout.
        int defaultHeight = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        mPaint.setColor(mIndicatorBackground);
        canvas.drawRect(left, top, right, bottom, mPaint);

        // With no pager, no adapter or no pages only the background line is drawn.
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float segment = (right - left) / count;
        // e.g. width 300 and 3 pages give segments of 100; page 1 with offset 0.5 puts the segment
        // at 150 to 250.
        float start = left + (mPosition + mPositionOffset) * segment;
        mPaint.setColor(mIndicatorSelectedBackground);
        canvas.drawRect(start, top, start + segment, bottom, mPaint);
    }
}
