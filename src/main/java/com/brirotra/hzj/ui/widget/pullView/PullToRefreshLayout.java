/*
 * Tracks a vertical pull of its Pullable child with two state rows, a header above the content and
 * a footer below it, all moved together by translation rather than by layout.
 * onInterceptTouchEvent records the down point and hands each move to decidePull, which picks a
 * direction once the finger passes the touch slop. onTouchEvent then adds to pullDownY or pullUpY
 * at half the finger's speed and switches between INIT and a release state as the pull crosses the
 * row height. On ACTION_UP, release either starts a refresh or load and calls the listener, or
 * just lets go; moveBack animates both offsets toward the target the state implies, and
 * applyOffset turns them into translations. loadmoreFinish moves REFRESHING or LOADING to DONE,
 * and the closing animation puts the state back to INIT.
 */
package com.brirotra.hzj.ui.widget.pullView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a Pullable view (PullableListView, PullableScrollView). Pulling it down while it is at
 * its top, past the height of the header, and letting go calls onRefresh; pulling it up while it
 * is at its end, past the height of the footer, calls onLoadMore. The header or footer then stays
 * open showing progress until loadmoreFinish reports the result, which shows for a moment before
 * it closes.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Called from release during touch handling when a pull is let go past the row height; the
     * layout stays REFRESHING or LOADING until loadmoreFinish is called.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Result passed to loadmoreFinish: the request succeeded. */
    public static final int SUCCEED = 0;
    /** Result passed to loadmoreFinish: the request failed. */
    public static final int FAIL = 1;

    /**
     * States of the one shared state machine: a pull down goes INIT, RELEASE_TO_REFRESH,
     * REFRESHING, DONE and back to INIT, while a pull up goes through RELEASE_TO_LOAD and LOADING
     * instead.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * The direction the current touch has locked to; it is reset to PULL_NONE on each down and on
     * up or cancel.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * Height of the header and footer in dp, which is also the pull distance needed to reach a
     * release state.
     */
    private static final int STATE_VIEW_HEIGHT_DP = 60;
    /** The content moves half as far as the finger. */
    private static final float DRAG_RATIO = 2f;
    /**
     * How long the result text shows before the row closes, and how long each closing animation
     * runs, in milliseconds.
     */
    private static final int RESULT_SHOW_MS = 800;
    private static final int MOVE_BACK_MS = 200;

    private int state = INIT;
    private int pullMode = PULL_NONE;
    private OnRefreshListener mListener;

    /**
     * How far the content is pulled down and up, in pixels, each kept at zero or more; applyOffset
     * uses pullDownY minus pullUpY.
     */
    private float pullDownY;
    private float pullUpY;
    private final int stateViewHeight;
    private final int touchSlop;
    /**
     * downY is where the touch began and is used for the slop test; lastY is the previous move, so
     * each move adds only its own step.
     */
    private float downY;
    private float lastY;

    private final LinearLayout refreshView;
    private final ProgressBar refreshProgress;
    private final TextView refreshStateText;
    private final LinearLayout loadmoreView;
    private final ProgressBar loadProgress;
    private final TextView loadStateText;

    /**
     * The running or last return animation; it is cancelled before a new one starts and when a
     * finger grabs the moving content.
     */
    private ValueAnimator moveBackAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 60 dp to pixels; e.g. at density 2.0 the rows are 120 px high, and a pull must
        // reach 120 px, which is 240 px of finger travel.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stateViewHeight = (int) (STATE_VIEW_HEIGHT_DP * getResources().getDisplayMetrics().density);

        // The header is added first and the footer second, so any content children given in XML
        // come after them.
        refreshView = createStateView(context);
        // Relies on the child order set by createStateView: index 0 is the ProgressBar and index 1
        // the TextView.
        refreshProgress = (ProgressBar) refreshView.getChildAt(0);
        refreshStateText = (TextView) refreshView.getChildAt(1);
        LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, stateViewHeight);
        headParams.addRule(ALIGN_PARENT_TOP);
        addView(refreshView, headParams);

        loadmoreView = createStateView(context);
        loadProgress = (ProgressBar) loadmoreView.getChildAt(0);
        loadStateText = (TextView) loadmoreView.getChildAt(1);
        LayoutParams footParams = new LayoutParams(LayoutParams.MATCH_PARENT, stateViewHeight);
        footParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(loadmoreView, footParams);

        // Sets the starting texts of both rows.
        changeState(INIT);
    }

    /**
     * Builds one row: a small hidden progress spinner followed by a grey 14 sp label 8 dp to its
     * right, centred in a horizontal LinearLayout.
     */
    private static LinearLayout createStateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        layout.addView(progress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setTextSize(14);
        text.setTextColor(0xFF666666);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.addView(text, textParams);
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends the refresh or load that is showing progress, with SUCCEED or FAIL. Screens call this
     * after both their refresh and their load more, so it closes whichever is open; with neither
     * open it does nothing.
     */
    public void loadmoreFinish(int refreshResult) {
        // Only a row that is showing progress is finished; a call in INIT, a release state or DONE
        // returns without change, so a second call for the same result does nothing.
        if (state == REFRESHING) {
            refreshProgress.setVisibility(GONE);
            refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        } else if (state == LOADING) {
            loadProgress.setVisibility(GONE);
            loadStateText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        } else {
            return;
        }
        // DONE stops new pulls from starting in decidePull and keeps the move handler from
        // overwriting the result text.
        state = DONE;
        // After RESULT_SHOW_MS the row animates shut: moveBack targets zero because the state is
        // no longer REFRESHING or LOADING, and its end listener returns the state to INIT.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveBack();
            }
        }, RESULT_SHOW_MS);
    }

    /**
     * Sets the state and updates the texts; the release states change only the text and leave the
     * spinner as it was, and DONE has no case, so the result text stays.
     */
    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                refreshProgress.setVisibility(GONE);
                refreshStateText.setText("下拉刷新");
                loadProgress.setVisibility(GONE);
                loadStateText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                refreshStateText.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshProgress.setVisibility(VISIBLE);
                refreshStateText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadStateText.setText("释放立即加载");
                break;
            case LOADING:
                loadProgress.setVisibility(VISIBLE);
                loadStateText.setText("正在加载...");
                break;
        }
    }

    /**
     * Returns the first child that implements Pullable, or null; the header and footer are plain
     * LinearLayouts, so they are passed over.
     */
    private Pullable findPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    /**
     * With no Pullable child, neither direction can start a pull.
     */
    private boolean canPullDown() {
        Pullable pullable = findPullable();
        return pullable != null && pullable.canPullDown();
    }

    private boolean canPullUp() {
        Pullable pullable = findPullable();
        return pullable != null && pullable.canPullUp();
    }

    /**
     * Decides from the finger's way since ACTION_DOWN whether this touch pulls the content.
     */
    private boolean decidePull(float y) {
        // Once a direction is chosen, the rest of the touch keeps it, so the content can be pushed
        // back to zero without the child taking over.
        if (pullMode != PULL_NONE) {
            return true;
        }
        float dy = y - downY;
        // Moves within the touch slop, such as taps and small jitters, stay with the child.
        if (state == DONE || Math.abs(dy) < touchSlop) {
            return false;
        }
        // An open header or footer can be grabbed in either direction whatever the child's scroll;
        // otherwise the direction of travel and the child's edge decide, with a pull down refused
        // while loading and a pull up refused while refreshing.
        if (pullDownY > 0 || (dy > 0 && state != LOADING && canPullDown())) {
            pullMode = PULL_DOWN;
        } else if (pullUpY > 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
            pullMode = PULL_UP;
        } else {
            return false;
        }
        // A finger on a moving header or footer takes it over where it is.
        if (moveBackAnimator != null) {
            moveBackAnimator.cancel();
        }
        // lastY restarts here so the slop distance already travelled does not make the content
        // jump.
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is never taken, so the child still sees taps; a move that decidePull accepts is
        // taken, the child then gets a cancel, and the rest of the touch goes to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return decidePull(ev.getY());
            default:
                return false;
        }
    }

    private void startTouch(float y) {
        downY = y;
        lastY = y;
        pullMode = PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (e.g. an empty list); follow it here.
                startTouch(y);
                // Returning true keeps the later events of this touch coming to the layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that is not a pull is consumed and ignored.
                if (!decidePull(y)) {
                    return true;
                }
                // Dividing by DRAG_RATIO halves the finger's step: a 30 px move pulls the content
                // 15 px.
                float dy = (y - lastY) / DRAG_RATIO;
                lastY = y;
                if (pullMode == PULL_DOWN) {
                    // Clamped at zero, so a pull pushed back past its start stops there instead of
                    // turning into a pull the other way.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // Only INIT and the release states follow the distance; during REFRESHING,
                    // LOADING or DONE the content moves but the state stays.
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // E.g. with 120 px rows, a pullDownY of 119 stays INIT and 120 becomes
                        // RELEASE_TO_REFRESH.
                        changeState(pullDownY >= stateViewHeight ? RELEASE_TO_REFRESH : INIT);
                    }
                } else {
                    // A finger moving up gives a negative dy, so subtracting it makes pullUpY
                    // grow.
                    pullUpY = Math.max(0, pullUpY - dy);
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(pullUpY >= stateViewHeight ? RELEASE_TO_LOAD : INIT);
                    }
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullMode = PULL_NONE;
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * Without a listener, a release state just falls back to INIT and the row closes.
     */
    private void release() {
        if (state == RELEASE_TO_REFRESH && mListener != null) {
            // The state changes before moveBack, so the animation targets the open header, and
            // before the callback, so a listener that calls loadmoreFinish at once finds
            // REFRESHING.
            changeState(REFRESHING);
            moveBack();
            mListener.onRefresh(this);
        } else if (state == RELEASE_TO_LOAD && mListener != null) {
            changeState(LOADING);
            moveBack();
            mListener.onLoadMore(this);
        } else {
            // A pull let go short of the row height, or over a row that is already refreshing or
            // loading, keeps its state and just animates back to that state's target.
            if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                changeState(INIT);
            }
            moveBack();
        }
    }

    /**
     * Animates the content to where the state wants it: header open while refreshing, footer
     * open while loading, otherwise closed.
     */
    private void moveBack() {
        if (moveBackAnimator != null) {
            moveBackAnimator.cancel();
        }
        // Start and target values are captured now, so the animation runs between fixed points
        // even if the state changes while it runs.
        final float startDown = pullDownY;
        final float startUp = pullUpY;
        final float targetDown = state == REFRESHING ? stateViewHeight : 0;
        final float targetUp = state == LOADING ? stateViewHeight : 0;
        // Animates a fraction from 0 to 1 and blends both offsets with it; e.g. from a pullDownY
        // of 180 to a target of 120, halfway gives 150.
        moveBackAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveBackAnimator.setDuration(MOVE_BACK_MS);
        moveBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                pullDownY = startDown + (targetDown - startDown) * fraction;
                pullUpY = startUp + (targetUp - startUp) * fraction;
                applyOffset();
            }
        });
        moveBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation also reaches onAnimationEnd, so this checks that both
                // offsets really reached zero before going from DONE to INIT.
                if (state == DONE && pullDownY == 0 && pullUpY == 0) {
                    changeState(INIT);
                }
            }
        });
        moveBackAnimator.start();
    }

    /**
     * Moves the content by the pull, the header just above it and the footer just below it.
     */
    private void applyOffset() {
        // E.g. with 60 px rows, pullDownY 50 and pullUpY 0 move the content 50 px down and the
        // header to -10, so the header's bottom 50 px show above the content.
        float offset = pullDownY - pullUpY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == refreshView) {
                child.setTranslationY(offset - stateViewHeight);
            } else if (child == loadmoreView) {
                child.setTranslationY(offset + stateViewHeight);
            } else {
                child.setTranslationY(offset);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-applies the translations after each layout, so children added or laid out since the
        // last move get the current offset.
        super.onLayout(changed, l, t, r, b);
        applyOffset();
    }
}
