package com.brirotra.hzj.ui.widget.autoscroll;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the real adapter of an AutoScrollViewPager so its pages repeat without end: with two or
 * more pages it reports Integer.MAX_VALUE positions and maps each to position % real count.
 * getCycleCount gives the real number of pages, e.g. for a page indicator. A change the real
 * adapter announces is passed on to the pager.
 */
public class CyclePagerAdapterWrapper extends PagerAdapter implements CyclePagerAdapter {

    private final PagerAdapter adapter;

    public CyclePagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCycleCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    private int toRealPosition(int position) {
        int count = adapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = adapter.getItemPosition(object);
        // Only "unchanged" and "gone" mean the same through the wrapper; a real index does not.
        return position == POSITION_UNCHANGED ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
