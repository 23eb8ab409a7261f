package com.brirotra.hzj.ui.widget.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView inside a PullToRefreshLayout: it can be pulled down when scrolled to the top and
 * pulled up when scrolled to the bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getChildCount() == 0) {
            return false;
        }
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
