/*
 * Answers the pull layout's edge questions from the first and last visible rows and, when a
 * SwipeMenuCreator is set, runs its own left swipe on top of ListView's touch handling.
 * onTouchEvent sorts each touch once it passes the slop: vertical moves go to ListView, and a move
 * to the left starts a swipe through startSwipe, which builds a new SwipeMenu for the row under
 * the down point. The swipe state is the row position, the menu and an offset; applyMenuOffset
 * moves only that row, and dispatchDraw paints the menu items into the gap the row leaves on its
 * right. closeMenu clears that state; it runs on adapter data changes, on a new adapter and on the
 * down that follows an open menu.
 */
package com.brirotra.hzj.ui.widget.pullView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenu;
import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenuCreator;
import com.brirotra.hzj.ui.widget.refreshLayout.SwipeMenuItem;

/**
 * A ListView inside a PullToRefreshLayout: it can be pulled down when its first row is at the
 * top and pulled up when its last row is at the bottom.
 *
 * With a SwipeMenuCreator set, a row dragged to the left slides open and shows the creator's
 * menu items on its right; let go past half the menu's width it stays open, otherwise it closes.
 * The next touch anywhere on the list closes it again. The adapter stays the one the caller set.
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Per-touch modes: undecided, dragging a row, scrolling the list, and ignoring the rest of a
     * touch that closed a menu.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPING = 1;
    private static final int TOUCH_VERTICAL = 2;
    private static final int TOUCH_SWALLOW = 3;

    private final int mTouchSlop;
    /**
     * One paint shared by all menu titles, which are centred on each item's middle x.
     */
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenu mMenu;
    /**
     * mMenuPosition is an adapter position that counts header views, not a child index;
     * mMenuOffset is the row's x translation, from minus the menu width up to zero.
     */
    private int mMenuPosition = INVALID_POSITION;
    private float mMenuOffset;
    private boolean mMenuOpen;

    private int mTouchState = TOUCH_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * Position under the down point, used if the touch turns into a swipe.
     */
    private int mDownPosition = INVALID_POSITION;

    /**
     * The adapter is kept so the observer can be removed on detach and added back on attach;
     * mObserverRegistered stops it being registered twice.
     */
    private ListAdapter mObservedAdapter;
    private boolean mObserverRegistered;
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeMenu();
        }

        @Override
        public void onInvalidated() {
            closeMenu();
        }
    };

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean canPullDown() {
        // An empty list counts as being at its top, so it can still be pulled to refresh.
        if (getCount() == 0) {
            return true;
        }
        // The first row must be fully down, with its top no higher than the top padding, not
        // merely visible.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        // Unlike pulling down, an empty list refuses a pull up.
        if (getCount() == 0 || getChildCount() == 0) {
            return false;
        }
        // getCount includes header and footer views, so the last of them must be visible with its
        // bottom inside the bottom padding.
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter before registering with the new one, so only one
        // adapter's changes reach the observer.
        if (mObservedAdapter != null && mObserverRegistered) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
            mObserverRegistered = false;
        }
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
            mObserverRegistered = true;
        }
        // A new adapter's rows need not match the open row's position, so any menu is dropped.
        closeMenu();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, so a list shown again still closes its menu on data
        // changes.
        if (mObservedAdapter != null && !mObserverRegistered) {
            mObservedAdapter.registerDataSetObserver(mDataSetObserver);
            mObserverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the adapter from holding this view through the observer.
        if (mObservedAdapter != null && mObserverRegistered) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
            mObserverRegistered = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a row open, the touch is taken from the rows so it can close the menu.
        if (mMenuCreator != null && mMenuOpen && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a creator, the list behaves as a plain ListView.
        if (mMenuCreator == null) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // A down on a list with an open menu only closes it; TOUCH_SWALLOW keeps the rest
                // of that touch, even a tap, from reaching the rows or scrolling the list.
                if (mMenuOpen) {
                    closeMenu();
                    mTouchState = TOUCH_SWALLOW;
                    return true;
                }
                mTouchState = TOUCH_NONE;
                // pointToPosition gives INVALID_POSITION for a point outside any row, and
                // startSwipe then refuses.
                mDownPosition = pointToPosition((int) x, (int) y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_SWALLOW) {
                    return true;
                }
                if (mTouchState == TOUCH_NONE) {
                    float dx = x - mDownX;
                    float dy = y - mDownY;
                    // Vertical travel is checked first; e.g. with a 16 px slop, dx -20 and dy 10
                    // swipes, while dx -20 and dy 20 scrolls.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = TOUCH_VERTICAL;
                    } else if (dx < -mTouchSlop && startSwipe()) {
                        mTouchState = TOUCH_SWIPING;
                        // The list stops its own handling (click, long press, scroll) of this touch.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Keeps the pull layout and any other parent from taking the touch
                            // while the row moves sideways.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mTouchState == TOUCH_SWIPING) {
                    // The offset follows the finger from the down point, clamped to the menu; e.g.
                    // with a 240 px menu, a finger 300 px to the left gives -240, and one moved
                    // right gives 0.
                    mMenuOffset = Math.max(-mMenu.getWidth(), Math.min(0, x - mDownX));
                    applyMenuOffset();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWALLOW) {
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                if (mTouchState == TOUCH_SWIPING) {
                    mTouchState = TOUCH_NONE;
                    // Let go past half the menu, the row opens fully: with a 240 px menu, -130
                    // opens and -110 closes.
                    if (mMenuOffset < -mMenu.getWidth() / 2f) {
                        mMenuOffset = -mMenu.getWidth();
                        mMenuOpen = true;
                        applyMenuOffset();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                // Vertical and undecided touches are reset here and end in ListView's own
                // handling.
                mTouchState = TOUCH_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Builds the menu for the row under the finger; false when there is no such row or the
     * creator gave it no width.
     */
    private boolean startSwipe() {
        // Header and footer rows get no menu; since positions count headers, only positions from
        // getHeaderViewsCount up to getCount minus the footers qualify.
        if (mDownPosition == INVALID_POSITION || mDownPosition < getHeaderViewsCount()
                || mDownPosition >= getCount() - getFooterViewsCount()) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu();
        mMenuCreator.create(menu);
        // A menu with no items or zero widths cannot open; the touch then stays undecided and can
        // still become a scroll.
        if (menu.getWidth() <= 0) {
            return false;
        }
        mMenu = menu;
        mMenuPosition = mDownPosition;
        mMenuOffset = 0;
        return true;
    }

    private void closeMenu() {
        // A change of the list mid-swipe ends the swipe; the rest of that touch is ignored.
        if (mTouchState == TOUCH_SWIPING) {
            mTouchState = TOUCH_SWALLOW;
        }
        // The offset is zeroed and applied before the position is cleared, so every visible row,
        // the swiped one included, ends at translation 0.
        mMenuOpen = false;
        mMenuOffset = 0;
        applyMenuOffset();
        mMenuPosition = INVALID_POSITION;
        mMenu = null;
    }

    /**
     * Only the swiped row is moved; rows reused for other positions are put back in place.
     */
    private void applyMenuOffset() {
        // First visible position plus child index gives the adapter position, so after scrolling,
        // whichever reused view now holds the swiped row gets the offset and all others get 0.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float translation = first + i == mMenuPosition ? mMenuOffset : 0;
            if (child.getTranslationX() != translation) {
                child.setTranslationX(translation);
            }
        }
        // Invalidates even when no row moved, because dispatchDraw paints the menu from
        // mMenuOffset.
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        // Rows bound during layout can carry a translation from another position, so the offsets
        // are re-applied after each pass.
        super.layoutChildren();
        if (mMenuCreator != null) {
            applyMenuOffset();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn while the row is closed or has no menu.
        if (mMenu == null || mMenuOffset >= 0) {
            return;
        }
        // getChildAt gives null once the swiped row scrolls out of view; e.g. position 3 with
        // first visible 10 asks for index -7.
        View child = getChildAt(mMenuPosition - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        int top = child.getTop();
        int bottom = child.getBottom();
        int right = child.getRight();
        // The menu fills the strip the row has uncovered; e.g. right 1080 and offset -240 gives
        // 840 to 1080, and the clip hides the part of the items not yet uncovered during a drag.
        float left = right + mMenuOffset;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        float itemLeft = left;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            int l = (int) itemLeft;
            int r = (int) (itemLeft + item.getWidth());
            Drawable background = item.getBackground();
            if (background != null) {
                background.setBounds(l, top, r, bottom);
                background.draw(canvas);
            }
            if (item.getTitle() != null) {
                mTitlePaint.setColor(item.getTitleColor());
                // Title size is held in sp and converted to pixels on each draw.
                mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        item.getTitleSize(), getResources().getDisplayMetrics()));
                Paint.FontMetrics metrics = mTitlePaint.getFontMetrics();
                // Centres the text vertically: ascent is negative, so subtracting half of ascent
                // plus descent moves the baseline below the row's middle.
                float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(item.getTitle(), (l + r) / 2f, baseline, mTitlePaint);
            }
            // Items are laid left to right, each starting where the previous one's width ended.
            itemLeft += item.getWidth();
        }
        canvas.restore();
    }
}
