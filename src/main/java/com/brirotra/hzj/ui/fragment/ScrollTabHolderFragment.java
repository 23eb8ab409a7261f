package com.brirotra.hzj.ui.fragment;

import android.content.Context;

import com.brirotra.hzj.ui.widget.ScrollTabHolder;

/**
 * A page of a parallax-header screen (ParallaxViewPagerBaseActivity). It reports the scrolling of
 * its content, with its page position, to the host when the host is a ScrollTabHolder, and it can
 * be scrolled to line up with the header when it becomes the page shown.
 */
public abstract class ScrollTabHolderFragment extends BaseFragment {
    protected ScrollTabHolder mScrollTabHolder;
    protected int mPosition;

    /**
     * Set by ParallaxFragmentPagerAdapter when the page is placed.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScrollTabHolder) {
            mScrollTabHolder = (ScrollTabHolder) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mScrollTabHolder = null;
    }

    /**
     * Scrolls the content so that it lines up with a header of which scrollHeight pixels out of
     * headerHeight are still shown.
     */
    public abstract void adjustScroll(int scrollHeight, int headerHeight);
}
