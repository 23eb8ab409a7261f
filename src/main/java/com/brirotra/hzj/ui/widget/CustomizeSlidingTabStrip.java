/*
 * Shows a horizontally scrolling row of icon tabs, one per ViewPager page, and keeps the row
 * scrolled to follow the pager. setViewPager must come first: it registers PageListener and calls
 * notifyDataSetChanged, which inflates one tab per adapter page and, after the next layout,
 * selects the current tab and scrolls to it. Layout, page drags and the two public step methods
 * all scroll through scrollToChild, which shares lastScrollX and scrollOffset. Tab clicks move the
 * pager and report last-item and destination taps to the CSTPListener.
 */
package com.brirotra.hzj.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.adapter.CustomizeTabAdapter;

public class CustomizeSlidingTabStrip extends HorizontalScrollView {

	private static final String TAG = "CustomizeSlidingTabStrip";

	/**
	 * Callbacks for tab clicks, both called on the registered listener, so one must be set before
	 * any tab is tapped.
	 */
	public interface CSTPListener {
		void onClickLastItem();
		void onClickDestinationItem(int destinationIndex);
	}

	public ViewPager.OnPageChangeListener delegatePageListener;

	private LinearLayout tabsContainer;
	private ViewPager pager;

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private CSTPListener cstpListener;
	private int tabCount;
	private int tabWidth;

	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private boolean shouldExpand = false;

	/**
	 * Distance subtracted from a tab's right edge when scrolling to it; it is set in the first
	 * layout where it is still zero.
	 */
	private int scrollOffset = 0;
	private int lastScrollX = 0;

	private boolean isPaddingMiddle = true;
	private int mPaddingLeft = 0;
	private int mPaddingRight = 0;

	/**
	 * Half the measured width of a guiding line, measured once from the first tab and then reused
	 * as the line width of every tab.
	 */
	private int halfLineWidth = 0;

	private final PageListener pageListener = new PageListener();

	public CustomizeSlidingTabStrip(Context context) {
		this(context, null);
	}

	public CustomizeSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomizeSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tabWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		tabsContainer.setGravity(Gravity.RIGHT);
		addView(tabsContainer);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance");
		}

		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnCSTPListener(CSTPListener cstpListener) {
		this.cstpListener = cstpListener;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {

		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		// The adapter must be a CustomizeTabAdapter, or this cast fails after tabCount has already
		// been read.
		CustomizeTabAdapter adapter = (CustomizeTabAdapter)pager.getAdapter();

		for (int i = 0; i < tabCount; i++) {
			addIconTab(i, adapter.getPageTitle(i).toString(), adapter.getTabDrawableRes(i), adapter.getTabTextColor(i), adapter.isFinal(i));
		}
		// Tab positions are only known after layout, so selection and scrolling wait for the next
		// global layout, and the listener removes itself on its first call.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				currentPosition = pager.getCurrentItem();
				updateTabStrip(currentPosition);
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addIconTab(final int position, String title, int resId, ColorStateList tabTitleColors, boolean isFinal) {
		LinearLayout tabBlockView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_customize_tab, tabsContainer, false);
		ViewHolder holder = (ViewHolder)tabBlockView.getTag();
		if (holder == null) {
			holder = new ViewHolder(tabBlockView);
			tabBlockView.setTag(holder);
		}

		// Measured with unspecified specs so the line reports its natural width; for example, 10
		// px gives a halfLineWidth of 5.
		if (0 == halfLineWidth) {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			holder.leftGuidingLineView.measure(w, h);
			halfLineWidth = holder.leftGuidingLineView.getMeasuredWidth() / 2;
		}

		// Both guiding lines share this params instance, so each is halfLineWidth wide and wraps
		// its height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(halfLineWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.leftGuidingLineView.setLayoutParams(params);
		holder.rightGuidingLineView.setLayoutParams(params);

		holder.tabTitleView.setTextColor(tabTitleColors);
		holder.tabTitleView.setText(title);
		holder.tabIconView.setImageResource(resId);

		// The first tab hides its left line and a final tab hides its right line. Because of the
		// else-if, a tab at position 0 that is also final keeps its right line.
		if (0 == position) {
			holder.leftGuidingLineView.setVisibility(View.INVISIBLE);
		} else if (isFinal) {
			holder.rightGuidingLineView.setVisibility(View.INVISIBLE);
		}

		tabBlockView.setGravity(Gravity.CENTER_HORIZONTAL);
		tabBlockView.setPadding(0, tabBlockView.getPaddingTop(), 0, tabBlockView.getPaddingBottom());
		addTab(position, tabBlockView);
	}

	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomizeTabAdapter adapter = (CustomizeTabAdapter)pager.getAdapter();
				pager.setCurrentItem(position);
				if (adapter.isFinal(position)) {
					cstpListener.onClickLastItem();
				}
				// Positions above 2 report a destination index two lower, so tapping tab 4 reports
				// 2. A final tab above 2 triggers both callbacks.
				if (position > 2) {
					cstpListener.onClickDestinationItem(position - 2);
				}
			}
		});

		tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
	}

	private void scrollToChild(int position, int offset) {
		View child = tabsContainer.getChildAt(position);
		if (child == null) {
			return;
		}
		int newScrollX = child.getRight() + offset;
		// Only the first tab at rest skips the offset. With scrollOffset 100, tab 2 with its right
		// edge at 400 scrolls to 300, while tab 0 at 200 scrolls to 200.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * Scrolls the strip n tabs back from currentPosition, stopping at the first tab; it changes
	 * neither currentPosition nor the pager.
	 */
	public void backTabLastNItem(int nItem) {
		if (currentPosition - nItem < 0) {
			scrollToChild(0,0);
		} else {
			scrollToChild(currentPosition - nItem, 0);
		}
	}

	/**
	 * Works like backTabLastNItem but forward, stopping at the last tab; for example, position 5
	 * of 7 with nItem 2 scrolls to tab 6.
	 */
	public void forwardTabNext2Item(int nItem) {
		if (currentPosition + nItem >= tabCount) {
			scrollToChild(tabCount - 1, 0);
		} else {
			scrollToChild(currentPosition + nItem, 0);
		}
	}

	private void updateTabStrip(int currentPosition) {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setSelected(i == currentPosition);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Pads both sides so the first tab can sit centered. On a 1080 px strip with a 200 px
		// first tab, each side gets 440 px, and scrollOffset becomes 540 - 440 = 100.
		if (isPaddingMiddle && tabsContainer.getChildCount() > 0) {
			int w = tabsContainer.getChildAt(0).getMeasuredWidth();
			mPaddingLeft = mPaddingRight = (getWidth() / 2) - (w / 2);
		}

		if (isPaddingMiddle || mPaddingLeft > 0 || mPaddingRight > 0) {
			int width;
			if (isPaddingMiddle) {
				width = getWidth();
			} else {
				width = getWidth() - mPaddingLeft - mPaddingRight;
			}
			tabsContainer.setMinimumWidth(width);
			setClipToPadding(false);
		}
		setPadding(mPaddingLeft, getPaddingTop(), mPaddingRight, getPaddingBottom());

		if (scrollOffset == 0) {
			scrollOffset = getWidth() / 2 - mPaddingLeft;
		}
		if (pager != null) {
			currentPosition = pager.getCurrentItem();
		}
		currentPositionOffset = 0;
		// Every layout resets the offset and scrolls back to the pager's current tab, so the strip
		// snaps to the selected page.
		scrollToChild(currentPosition, 0);

		super.onLayout(changed, left, top, right, bottom);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;

			// Adds the dragged fraction of the current tab's width; halfway across a 200 px tab
			// adds 100 px, so the strip moves with the drag.
			scrollToChild(position, (int)(positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
			updateTabStrip(position);
		}
	}

	private void updateTabStyle() {
	}

	/**
	 * Holds the views of one inflated tab; ButterKnife fills the fields in the constructor through
	 * the generated binding class.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_tab)
		TextView tabTitleView;
		@BindView(R.id.iv_tab)
		ImageView tabIconView;
		@BindView(R.id.iv_right_guiding_line)
		ImageView rightGuidingLineView;
		@BindView(R.id.iv_left_guiding_line)
		ImageView leftGuidingLineView;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
