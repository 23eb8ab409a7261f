package com.brirotra.hzj.ui.fragment;

import android.widget.ScrollView;

import com.brirotra.hzj.ui.widget.NotifyingScrollView;

/**
 * A parallax page whose content is a NotifyingScrollView. Subclasses set mScrollView from their
 * layout and then call setScrollViewOnScrollListener.
 */
public abstract class ScrollViewFragment extends ScrollTabHolderFragment {
    protected NotifyingScrollView mScrollView;

    /**
     * Reports every scroll of mScrollView to the host.
     */
    protected void setScrollViewOnScrollListener() {
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, mPosition);
                }
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mScrollView == null) {
            return;
        }
        mScrollView.scrollTo(0, headerHeight - scrollHeight);
    }
}
