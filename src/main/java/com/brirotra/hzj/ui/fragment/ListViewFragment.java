package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * A parallax page whose content is a list. The first list in the page's view is found when the
 * view is made, and its scrolling is reported to the host.
 */
public abstract class ListViewFragment extends ScrollTabHolderFragment {
    private AbsListView mListView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = findListView(view);
        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (mScrollTabHolder != null) {
                        mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount,
                                totalItemCount, mPosition);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListView = null;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView == null) {
            return;
        }
        // A list already scrolled past its first row stays where it is while the header is
        // fully scrolled away.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        mListView.setSelectionFromTop(0, scrollHeight - headerHeight);
    }

    private static AbsListView findListView(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView listView = findListView(group.getChildAt(i));
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }
}
