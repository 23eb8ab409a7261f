package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the context, an inflater and the list of items, which it shares
 * with the caller (changes are made to that same list, then the view is notified). Subclasses
 * supply getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the items with the given ones.
     */
    public void refresh(List<T> items) {
        List<T> newItems = new ArrayList<>(items);
        list.clear();
        list.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Appends the given items (the next page).
     */
    public void addAll(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void deleteByPosition(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
