package com.brirotra.hzj.ui.adapter.auto_scroll_adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter that makes page views with newView and fills them with bindView. A page view
 * taken off the pager is kept and bound again for the next page, so scrolling through many pages
 * creates only a few views.
 */
public abstract class BindableRecyclingPagerAdapter<T> extends PagerAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<View> mRecycledViews = new ArrayList<>();

    public BindableRecyclingPagerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract T getItem(int position);

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (mRecycledViews.isEmpty()) {
            view = newView(mInflater, position, container);
        } else {
            view = mRecycledViews.remove(mRecycledViews.size() - 1);
        }
        bindView(getItem(position), position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is made again after notifyDataSetChanged, so changed items are shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
