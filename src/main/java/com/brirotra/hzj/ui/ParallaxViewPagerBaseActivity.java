package com.brirotra.hzj.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.ScrollTabHolderFragment;
import com.brirotra.hzj.ui.widget.ScrollTabHolder;

/**
 * Screen with a header over a pager of scrolling pages (ScrollTabHolderFragment). The page shown
 * reports its scrolling and the subclass moves the header in scrollHeader (usually up to
 * mMinHeaderTranslation). When another page is selected it is scrolled to match the header.
 *
 * In onCreate a subclass sets the values in initValues, finds mViewPager and mHeader, and builds
 * and sets mAdapter in setupAdapter.
 */
public abstract class ParallaxViewPagerBaseActivity extends BaseActivity implements ScrollTabHolder {

    protected View mHeader;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    protected int mMinHeaderTranslation;
    protected int mNumFragments;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;

    /**
     * Sets mHeaderHeight, mMinHeaderHeight, mMinHeaderTranslation and mNumFragments.
     */
    protected abstract void initValues();

    /**
     * Builds mAdapter if needed and sets it on mViewPager.
     */
    protected abstract void setupAdapter();

    /**
     * Moves the header for the page shown scrolled by scrollY pixels.
     */
    protected abstract void scrollHeader(int scrollY);

    private final ViewPager.OnPageChangeListener mParallaxPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mAdapter == null || mHeader == null) {
                        return;
                    }
                    ScrollTabHolderFragment page = mAdapter.getScrollTabHolder(position);
                    if (page != null) {
                        page.adjustScroll((int) (mHeaderHeight + mHeader.getTranslationY()), mHeaderHeight);
                    }
                }
            };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mParallaxPageChangeListener);
            mViewPager.addOnPageChangeListener(mParallaxPageChangeListener);
        }
    }

    private boolean isPageShown(int pagePosition) {
        return mViewPager != null && mViewPager.getCurrentItem() == pagePosition;
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount, int pagePosition) {
        if (!isPageShown(pagePosition)) {
            return;
        }
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        // Past the first row the header is as far up as it goes.
        int scrollY = firstVisibleItem == 0 ? -firstChild.getTop() : mHeaderHeight;
        scrollHeader(scrollY);
    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy,
                                   int pagePosition) {
        if (isPageShown(pagePosition)) {
            scrollHeader(y);
        }
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int dx, int dy, int firstVisibleItems,
                                     int pagePosition) {
        if (isPageShown(pagePosition)) {
            scrollHeader(recyclerView.computeVerticalScrollOffset());
        }
    }

    /**
     * The header follows the pages, so the screen itself does not scroll.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }
}
