/*
 * Draws the adapter's items as text around a float position that touch gestures move and a
 * Scroller animates. A drag moves position directly; a fling runs the Scroller, and computeScroll
 * feeds its offsets to moveBy. On release, or when a fling ends, snap animates to the nearest
 * whole index and settle then fixes selectedItem and calls the listener. setAdapter and
 * setCurrentItem stop any motion and jump without notifying, and getCurrentItem reports the last
 * resting item even in the middle of a gesture.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.brirotra.hzj.ui.adapter.WheelAdapter;
import com.brirotra.hzj.ui.listener.OnItemSelectedListener;

/**
 * A vertical wheel of the adapter's items (shown as text) that is dragged or flung and always
 * comes to rest with one item between the two centre lines. When it comes to rest after a
 * gesture, the listener gets that item's index. A cyclic wheel wraps from the last item to the
 * first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final float TEXT_SIZE_SP = 18;
    /**
     * Each row is twice the text size tall: 18 sp at scale 2 is 36 px, so a row is 72 px and five
     * rows 360 px.
     */
    private static final float ITEM_HEIGHT_RATIO = 2.0f;
    private static final int SNAP_DURATION_MS = 200;
    private static final int CENTER_TEXT_COLOR = 0xFF2A2A2A;
    private static final int OUTER_TEXT_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFD5D5D5;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;

    /** Index of the item at the centre; fractional while the wheel moves. */
    private float position;
    /**
     * Index the wheel last came to rest on; it stays put while position moves during a gesture.
     */
    private int selectedItem;

    private final float itemHeight;
    private final Paint outerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller Y already applied to position; computeScroll moves by the difference, and it is
     * reset to 0 whenever a new scroll starts from 0.
     */
    private int lastScrollerY;
    /**
     * flinging and snapping tell computeScroll what to do when the Scroller finishes: a finished
     * fling leads to a snap, a finished snap to settle.
     */
    private boolean flinging;
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        itemHeight = textSize * ITEM_HEIGHT_RATIO;
        outerTextPaint.setTextSize(textSize * 0.9f);
        outerTextPaint.setColor(OUTER_TEXT_COLOR);
        outerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setColor(CENTER_TEXT_COLOR);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap in progress without settling, so the wheel can
                // be caught mid-motion.
                scroller.forceFinished(true);
                flinging = false;
                snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, and dividing by itemHeight turns
                // pixels into items: dragging up one row raises position by 1, which brings the
                // next index to the centre.
                moveBy(distanceY / itemHeight);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                snapping = false;
                flinging = true;
                // The velocity is negated to match onScroll's sign; the wide bounds keep the
                // Scroller from stopping early, leaving the ends to moveBy's clamp on a non-cyclic
                // wheel.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -1000000, 1000000);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        // The old selection is wrapped or clamped into the new count: index 30 on a 28-item cyclic
        // adapter becomes 2, or 27 when not cyclic.
        selectedItem = normalize(selectedItem);
        position = selectedItem;
        // The width depends on the widest item text, so measuring must run again.
        requestLayout();
        invalidate();
    }

    /**
     * Puts the item at the centre without telling the listener.
     */
    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        selectedItem = normalize(currentItem);
        position = selectedItem;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // The double modulo keeps negative indexes in range: -1 with 12 items gives 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void moveBy(float items) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        position += items;
        if (!cyclic) {
            float clamped = Math.max(0, Math.min(count - 1, position));
            if (clamped != position && !snapping) {
                // A fling stops at either end.
                scroller.forceFinished(true);
            }
            position = clamped;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel does not take the gesture.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Asks the parent, such as a scrolling container, not to take over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling is detected on ACTION_UP inside the call above, so a running Scroller here means
        // computeScroll will snap later; a release after a plain drag snaps at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        moveBy((y - lastScrollerY) / itemHeight);
        lastScrollerY = y;
        if (!scroller.isFinished()) {
            invalidate();
            return;
        }
        // Reached only on the step that finishes the Scroller; the flags choose settle or snap.
        if (snapping) {
            settle();
        } else if (flinging) {
            flinging = false;
            snap();
        }
    }

    private void snap() {
        // Nearest whole index: position 3.4 with 72 px rows gives target 3 and a scroll of -29 px.
        float target = Math.round(position);
        int distance = Math.round((target - position) * itemHeight);
        lastScrollerY = 0;
        // Already aligned, so it settles at once without animating.
        if (distance == 0) {
            snapping = true;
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
        // Wraps or clamps a position that ran past the ends, e.g. -1 on a 12-item cyclic wheel
        // becomes 11, and position is reset to that index.
        selectedItem = normalize(Math.round(position));
        position = selectedItem;
        invalidate();
        if (onItemSelectedListener != null) {
            // Called after every snap, even when the item did not change.
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    private String getItemText(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, centerTextPaint.measureText(getItemText(i)));
        }
        // The widest text plus one row height, i.e. half a row of room on each side.
        int width = (int) (widest + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Rows needed to cover half the view plus a spare: a 360 px view with 72 px rows gives 4,
        // so rows -4 to 5 around the floored position are drawn.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        int base = (int) Math.floor(position);
        for (int i = -half; i <= half + 1; i++) {
            int index = base + i;
            // A non-cyclic wheel leaves blank rows beyond its ends; a cyclic one takes the text
            // through normalize.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float itemCenterY = centerY + (index - position) * itemHeight;
            // Only the row within half an item of the centre gets the larger, darker paint.
            Paint paint = Math.abs(index - position) < 0.5f ? centerTextPaint : outerTextPaint;
            // Moves the baseline so the text is vertically centred on its row.
            float baseline = itemCenterY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(getItemText(normalize(index)), centerX, baseline, paint);
        }
    }
}
