package com.brirotra.hzj.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brirotra.hzj.ui.fragment.ScrollTabHolderFragment;

/**
 * Pager of the parallax-header screens: a fixed number of pages. Each page that is a
 * ScrollTabHolderFragment is told its position, so the scrolls it reports can be matched to the
 * page shown, and is kept so the screen can line its scroll up with the header.
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int mNumFragments;
    private final SparseArray<ScrollTabHolderFragment> mScrollTabHolders = new SparseArray<>();

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof ScrollTabHolderFragment) {
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) object;
            fragment.setPosition(position);
            mScrollTabHolders.put(position, fragment);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mScrollTabHolders.remove(position);
    }

    /**
     * @return the page at position, or null when it is not a ScrollTabHolderFragment or not made
     */
    public ScrollTabHolderFragment getScrollTabHolder(int position) {
        return mScrollTabHolders.get(position);
    }
}
