/*
 * Callback contract for reporting scroll changes from a list view, a scroll view or a recycler
 * view, each tagged with the page position it came from, plus adjustScroll, which receives a
 * scroll height and a header height.
 */
package com.brirotra.hzj.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
    void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int pagePosition);
    /**
     * Unlike the list variant, this passes scroll deltas and a single first-visible position, with
     * no visible count or total.
     */
    void onRecyclerViewScroll(RecyclerView recyclerView, int dx, int dy, int firstVisibleItems, int pagePosition);
    void adjustScroll(int scrollHeight, int headerHeight);
}
