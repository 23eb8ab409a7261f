/*
 * Draws a scrolling column of adapter rows straight onto its own canvas, using a float position
 * for the row at the centre and currentItem for its rounded, range-kept index. Drags move the
 * position through GestureDetector.onScroll, and flings run a Scroller that computeScroll turns
 * into moveBy steps. When the finger lifts or a fling ends, snap scrolls to the nearest whole row
 * and settle fixes the position there. updateCurrentItem notifies the listeners of each change,
 * while a new adapter or changed data fits currentItem into range directly. The row height is
 * measured from the adapter's first row and cached until the adapter or its data changes.
 */
package com.brirotra.hzj.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brirotra.hzj.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the views a WheelViewAdapter makes, visibleItems rows high, that is dragged
 * or flung and comes to rest with one row between the centre lines. Every change of the current
 * item, by the finger or by setCurrentItem, is reported to the changing listeners. A cyclic
 * wheel wraps from the last row to the first.
 */
public class CityWheelView extends View {

    /**
     * Defaults: five rows shown, 40 dp per row when the adapter gives no height, and 200 ms for
     * the snap to a whole row.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SNAP_DURATION_MS = 200;
    /**
     * The colours are ARGB; the shade is partly transparent, so the rows show through it.
     */
    private static final int LINE_COLOR = 0xFFD5D5D5;
    private static final int SHADE_COLOR = 0x88FFFFFF;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** Index of the row at the centre; fractional while the wheel moves. */
    private float position;
    /**
     * currentItem is the normalized index of Math.round(position), updated by updateCurrentItem as
     * the position moves.
     */
    private int currentItem;
    private int itemHeight;

    /** Passed to the adapter as the rows' parent; never shown itself. */
    private final LinearLayout itemsParent;
    /**
     * One view per drawing slot, passed back to the adapter for reuse; it is emptied when the
     * adapter changes, so views from the old adapter are not reused.
     */
    private View[] rowViews = new View[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller y reached at the previous computeScroll, so each frame moves only by the
     * difference.
     */
    private int lastScrollerY;
    /**
     * flinging and snapping tell computeScroll what the running Scroller is doing, so its end
     * leads to a snap or a settle.
     */
    private boolean flinging;
    private boolean snapping;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Zeroing itemHeight makes getItemHeight measure the first row again.
            itemHeight = 0;
            // The current item is fitted into the new count without notifying listeners; e.g. item
            // 7 of a list that shrinks to 5 non-cyclic rows becomes 4.
            currentItem = normalize(currentItem);
            position = currentItem;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public CityWheelView(Context context) {
        this(context, null);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger down stops any fling or snap where it is.
                scroller.forceFinished(true);
                flinging = false;
                snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old y minus the new y, so dragging up gives a positive distance
                // and moves to later rows; e.g. 20 px with 40 px rows advances half a row.
                moveBy(distanceY / getItemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                snapping = false;
                flinging = true;
                // The fling runs in pixels from 0, with the velocity negated to match onScroll's
                // sign; the wide bounds leave the ends to moveBy, which clamps the position.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -1000000, 1000000);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Any motion is stopped, and the cached row height and views are dropped, since they came
        // from the old adapter.
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        itemHeight = 0;
        rowViews = new View[0];
        // The current item stays where it was, within the new rows.
        currentItem = normalize(currentItem);
        position = currentItem;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        // Changes the measured height, which is this count times the row height plus padding.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        // The position and current item are not re-fitted here; normalize applies the new rule
        // from the next move or draw.
        cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        // Jumps without animation; updateCurrentItem notifies listeners only if the normalized
        // index differs.
        position = normalize(index);
        updateCurrentItem();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // The double modulo keeps negative indexes in range: with 5 items, -1 becomes 4 and 7
            // becomes 2.
            return ((index % count) + count) % count;
        }
        // Non-cyclic indexes are clamped to the ends: with 5 items, -1 gives 0 and 7 gives 4.
        return Math.max(0, Math.min(count - 1, index));
    }

    private void updateCurrentItem() {
        // Math.round picks the nearest row, so 2.4 gives 2 and 2.5 gives 3; in a cyclic wheel of 5
        // items, position 5.0 reports item 0.
        int index = normalize(Math.round(position));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy of the list, so one may add listeners during the
            // loop.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * The height of one row, taken from the adapter's first row.
     */
    private int getItemHeight() {
        // Row 0 is measured unconstrained and its height cached; a null view or a zero height
        // leaves the cache at zero, and the 40 dp default is returned.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, itemsParent);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight > 0) {
            return itemHeight;
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * The step is in rows, not pixels; callers divide by getItemHeight.
     */
    private void moveBy(float items) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        position += items;
        if (!cyclic) {
            float clamped = Math.max(0, Math.min(count - 1, position));
            // While snapping, hitting an end does not stop the Scroller, so the snap still
            // finishes and calls settle.
            if (clamped != position && !snapping) {
                // A fling stops at either end.
                scroller.forceFinished(true);
            }
            position = clamped;
        }
        updateCurrentItem();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Keeps parents such as a scroll container from taking the drag once it starts on the
        // wheel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If this up started a fling, the Scroller is running and the snap waits for
        // computeScroll; otherwise the wheel snaps now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; it returns once the Scroller has no more steps.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Each frame turns the Scroller's pixel step into rows; e.g. 60 px with 40 px rows is 1.5
        // rows.
        moveBy((y - lastScrollerY) / (float) getItemHeight());
        lastScrollerY = y;
        if (!scroller.isFinished()) {
            invalidate();
            return;
        }
        // When the animation ends, a finished snap settles on its row, and a finished fling starts
        // a snap.
        if (snapping) {
            settle();
        } else if (flinging) {
            flinging = false;
            snap();
        }
    }

    private void snap() {
        // E.g. position 2.3 with 40 px rows gives target 2 and distance -12 px, so the snap moves
        // 0.3 rows back.
        float target = Math.round(position);
        int distance = Math.round((target - position) * getItemHeight());
        lastScrollerY = 0;
        // Already on a row, so the wheel settles without animating.
        if (distance == 0) {
            settle();
            return;
        }
        snapping = true;
        scroller.startScroll(0, 0, 0, distance, SNAP_DURATION_MS);
        invalidate();
    }

    private void settle() {
        snapping = false;
        lastScrollerY = 0;
        // Rounding removes what the pixel steps left over; position is then set to currentItem so
        // a cyclic wheel wraps into range, e.g. 6 with 5 items becomes 1.
        position = Math.round(position);
        updateCurrentItem();
        position = currentItem;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is visibleItems rows plus padding; e.g. 5 rows of 40 px with no padding asks for
        // 200 px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        // Unless the width is exact, every row is built and measured unconstrained to find the
        // widest, with the previous view passed back for reuse.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int widest = 0;
            View view = null;
            for (int i = 0; i < getItemsCount(); i++) {
                view = viewAdapter.getItem(i, view, itemsParent);
                if (view != null) {
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    widest = Math.max(widest, view.getMeasuredWidth());
                }
            }
            width += widest;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowHeight = getItemHeight();
        int rowWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = getItemsCount();
        if (count > 0 && rowWidth > 0) {
            // Enough slots to cover half the height in rows, with one spare on each side; e.g. 200
            // px with 40 px rows gives half = 4 and 10 slots, for i from -4 to 5.
            int half = (int) Math.ceil(getHeight() / (float) rowHeight / 2) + 1;
            if (rowViews.length != 2 * half + 2) {
                rowViews = new View[2 * half + 2];
            }
            // Rows are counted from the floor of the position, so a fractional position still
            // covers the row just below.
            int base = (int) Math.floor(position);
            for (int i = -half; i <= half + 1; i++) {
                int index = base + i;
                // A non-cyclic wheel leaves slots past either end empty; a cyclic one wraps the
                // index through normalize.
                if (!cyclic && (index < 0 || index >= count)) {
                    continue;
                }
                int slot = i + half;
                View row = viewAdapter.getItem(normalize(index), rowViews[slot], itemsParent);
                if (row == null) {
                    continue;
                }
                rowViews[slot] = row;
                row.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                row.layout(0, 0, rowWidth, rowHeight);
                canvas.save();
                // A row's top sits (index - position) rows from the centre, less half a row; e.g.
                // with centre 100, row height 40 and position 2.5, row 2 starts at 60 and row 3 at
                // 100.
                canvas.translate(getPaddingLeft(), centerY + (index - position) * rowHeight - rowHeight / 2f);
                row.draw(canvas);
                canvas.restore();
            }
        }

        // Rows away from the centre are shaded, the centre row is framed by two lines.
        float bandTop = centerY - rowHeight / 2f;
        float bandBottom = centerY + rowHeight / 2f;
        paint.setColor(SHADE_COLOR);
        canvas.drawRect(0, 0, getWidth(), bandTop, paint);
        canvas.drawRect(0, bandBottom, getWidth(), getHeight(), paint);
        paint.setColor(LINE_COLOR);
        // Lines are one dp wide but never thinner than one pixel.
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        canvas.drawLine(0, bandTop, getWidth(), bandTop, paint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, paint);
    }
}
