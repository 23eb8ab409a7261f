package com.brirotra.hzj.ui.widget.autoscroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.ItineraryTabFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Auto scroll ViewPager This ViewPager support auto-scroll function. You can
 * specify in milliseconds how long scrolling time between items. Also it
 * support setting interval (milliseconds) between switching items automatically
 * so your custom interval between each switching automatically.
 * 
 */
public class AutoScrollViewPager extends ViewPager implements
		View.OnTouchListener {

	private static final String TAG = "AutoScrollViewPager";

	/**
	 * The amount of time to delay first scrolling.
	 */
	private static final int AUTO_SCROLL_DELAY_DURATION = 2500;
	
	/**
	 * The amount of time between each scrolling
	 */
	private static final int AUTO_SCROLL_PERIOD_DURATION = 4000;

	/**
	 * The amount of time to spend scrolling between items.
	 */
	private static final int AUTO_SCROLL_DURATION = 1500;
	
	private CustomDurationScroller customDurationScroller;
	
	/**
	 * This is the timer responsible for sliding to the next item at regular
	 * time intervals.
	 */
	private Timer autoScrollTimer;
	
	private TimerTask autoScrollTimerTask;

	/**
	 * {@link Handler} instance for {@link Runnable}
	 */
	private Handler autoScrollHandler = new Handler();

	/**
	 * 用于标识是否已执行{@link #startAutoScroll()}
	 * 
	 * @see #startAutoScroll()
	 * @see #stopAutoScroll()
	 */
	private boolean isCycling;

	/**
	 * 自动滚动功能是否开启
	 */
	private boolean isAutoScroll;

	/**
	 * The amount of time to delay first scrolling
	 */
	private int autoScrollDelay;
	
	private int autoScrollPeriod;
	
	/**
	 * The amount of time to spend scrolling between items
	 */
	private int autoScrollDuration;

	/**
	 * Custom {@code android.view.animation.Interpolator}
	 */
	private static final Interpolator sInterpolator = new Interpolator() {

		@Override
		public float getInterpolation(float t) {

			// Quintic ease-out, f(t) = (t-1)^5 + 1, so f(0) = 0 and f(1) = 1. At t = 0.5 it is
			// already 0.96875, so most of the motion happens early.
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * Used to contain a {@link View.OnTouchListener}
	 */
	private View.OnTouchListener onTouchListenerProxy;
	
	/**
	 * Receives canScrollDown on every touch event, so an outer container can hold off its
	 * pull-down while this pager is being touched.
	 */
	ItineraryTabFragment.ScrollCallBack back;
	
	public void setScrollCallBack(ItineraryTabFragment.ScrollCallBack temBack){this.back = temBack;}


	/**
	 * This {@link Runnable} advance the current item to the next item
	 */
	private Runnable autoScrollRunnable = new Runnable() {

		// Runs on the handler's thread; the timer thread only posts it. It depends on the start
		// position chosen in setAdapter to leave room for +1.
		@Override
		public void run() {

			if (getAdapter() != null) {

				// Keep sliding item if isAutoScroll == true && isCycling == true
				if (isAutoScroll && isCycling) {

					setCurrentItem(getCurrentItem() + 1, true);
				}
			}
		}
	};

	/**
	 * Only instantiated either using code or inflating from Layout.
	 * 
	 * @param context
	 * @param attrs
	 */
	public AutoScrollViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);

		// Retrieve all custom attributes of Layout
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager);

		// Defaults are duration 1500 ms, auto scroll on, delay 2500 ms and period 4000 ms.
		autoScrollDuration = typedArray.getInt(R.styleable.AutoScrollViewPager_auto_scroll_duration,
				AUTO_SCROLL_DURATION);

		isAutoScroll = typedArray.getBoolean(
				R.styleable.AutoScrollViewPager_auto_scroll, true);

		autoScrollDelay = typedArray.getInt(R.styleable.AutoScrollViewPager_auto_scroll_delay,
				AUTO_SCROLL_DELAY_DURATION);
		
		autoScrollPeriod = typedArray.getInt(R.styleable.AutoScrollViewPager_auto_scroll_period,
				AUTO_SCROLL_PERIOD_DURATION);

		// The pager is its own touch listener. Outside listeners are only stored as a proxy; see
		// setOnTouchListener and onTouch.
		super.setOnTouchListener(this);

		// Must come after autoScrollDuration is read, because the new scroller takes that value
		// when it is created.
		trySetupScroller();

		typedArray.recycle();
	}

	/**
	 * Only instantiated programmatically.
	 * 
	 * @param context
	 */
	public AutoScrollViewPager(Context context) {

		this(context, null);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {

		// Instead of setting the listener to this object, set it to "this" in a proxy object
		// and later call it to handle stop/restart auto scroll when needed.
		onTouchListenerProxy = listener;
	}
	
	boolean canPullDown = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// DOWN stops auto scroll and UP restarts it. CANCEL resets canPullDown and also restarts
		// scrolling.
		switch (ev.getAction()) {

			// When the user has her fingers on the screen, stop auto scrolling
			case MotionEvent.ACTION_DOWN:
	
				stopAutoScroll();
				canPullDown = false;
				break;
	
			// If the user has release the UI view, kick the slide show back in motion
			case MotionEvent.ACTION_UP:
	
				startAutoScroll();
				canPullDown = true;
				break;
			// While the user is dragging, pulling down is not allowed
			case MotionEvent.ACTION_MOVE:
				canPullDown = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				startAutoScroll();
				canPullDown = true;
				break;
		}

		// Reported for every event, including actions not listed above, using the last value.
		if(back != null){
			back.canScrollDown(canPullDown);
		}

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (onTouchListenerProxy != null) {

			onTouchListenerProxy.onTouch(view, motionEvent);
		}

		// Returning false leaves the event to ViewPager's own handling. The proxy's return value
		// is ignored.
		return false;

	}
	

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// adapter must not be null, since getCount is called on it. getAdapter() afterwards
		// returns the wrapper, not the adapter passed in.
		CyclePagerAdapterWrapper wrapper = new CyclePagerAdapterWrapper(adapter);
		if (getAdapter() != null) {
			stopAutoScroll();
			setCurrentItem(0);
		}
		
		int count = adapter.getCount();
		trySetupFirstLayout();
		super.setAdapter(wrapper);
		if (count > 1) {
			// 1073741823 is 2^30 - 1. Rounding it down to a multiple of count leaves room to
			// scroll both ways: with count = 4 the start is 1073741820. With zero or one page, no
			// position is set and auto scroll does not start.
			setCurrentItem(1073741823 / count * count);
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		// Stops the timer so it does not keep posting page changes once the view is off the
		// window.
		stopAutoScroll();
	}

	/**
	 * Does nothing if already cycling or if auto scroll is off. Each start creates a new Timer
	 * thread. Timer.schedule throws IllegalArgumentException for a negative delay or a period of 0
	 * or less.
	 */
	public void startAutoScroll() {

		if (isCycling == true || isAutoScroll == false) {

			return;
		}

		autoScrollTimer = new Timer();

		autoScrollTimerTask = new TimerTask() {

			@Override
			public void run() {

				// Timer tasks run on a background thread, and posting moves the page change onto
				// the handler's thread.
				autoScrollHandler.post(autoScrollRunnable);
			}
		};

		autoScrollTimer.schedule(autoScrollTimerTask, autoScrollDelay, autoScrollPeriod);
		isCycling = true;
	}

	public void stopAutoScroll() {

		// While the flag is false this returns early, which is why setAutoScroll stops before
		// changing the flag.
		if (isAutoScroll == false) {

			return;
		}

		// Drops a post that is queued but has not run yet, so no page change follows the stop.
		autoScrollHandler.removeCallbacks(autoScrollRunnable);
		if (autoScrollTimer != null) {

			// A cancelled Timer cannot be reused; startAutoScroll always builds a new one.
			autoScrollTimer.cancel();
		}

		if (autoScrollTimerTask != null) {
			autoScrollTimerTask.cancel();
		}

		isCycling = false;
	}

	public void setAutoScroll(boolean isAutoScroll) {

		if (this.isAutoScroll != isAutoScroll) {

			// Order matters: stopping while the old flag is set, then starting with the new flag,
			// turns cycling off or on correctly.
			stopAutoScroll();

			this.isAutoScroll = isAutoScroll;

			startAutoScroll();
		}
	}

	public boolean isAutoScroll() {

		return isAutoScroll;
	}

	public boolean isCycling() {

		return isCycling;
	}
	
	public void setAutoScrollPeriod(int autoScrollPeriod) {
		if (this.autoScrollPeriod != autoScrollPeriod) {
			this.autoScrollPeriod = autoScrollPeriod;

			// Restarts so the new period takes effect. It only runs if auto scroll is on.
			stopAutoScroll();
			startAutoScroll();
		}
	}

	public int getAutoScrollPeriod() {
		return autoScrollPeriod;
	}
	
	public void setAutoScrollDuration(int duration){
		if(this.autoScrollDuration != duration){
			this.autoScrollDuration = duration;
			// The scroller is null only when setup by reflection failed, so this retries with the
			// new duration.
			if (customDurationScroller != null) {
				customDurationScroller.setCustomDuration(autoScrollDuration);
			}else{
				trySetupScroller();
			}
		}
	}

	public int getAutoScrollDuration() {

		return autoScrollDuration;
	}

	/**
	 * Using reflection to replace {@link ViewPager}'s member {@link Scroller}
	 * to {@link CustomDurationScroller}. Therefore, scroller's scrolling time
	 * duration can be customized.
	 */
	private void trySetupScroller() {

		try {

			// Relies on ViewPager's private field mScroller. If setup fails, the exception is
			// swallowed, the default scroller stays, and the duration settings have no effect.
			Field scrollerField = ViewPager.class
					.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			customDurationScroller = new CustomDurationScroller(getContext(),
					sInterpolator);
			
			customDurationScroller.setCustomDuration(autoScrollDuration);
			scrollerField.set(this, customDurationScroller);

		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	/**
	 * Using reflection to set {@link ViewPager}'s member mFirstLayout to true
	 * before a new adapter is set.
	 */
	private void trySetupFirstLayout() {

		try {

			// Relies on the private field mFirstLayout. Failures are swallowed silently.
			Field firstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
			firstLayout.setAccessible(true);
			firstLayout.set(this, true);

		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	/**
	 * Both startScroll forms are overridden, so every scroll through this scroller takes
	 * customDuration ms, not only the automatic ones.
	 */
	static class CustomDurationScroller extends Scroller {

		private int customDuration = AUTO_SCROLL_DURATION;

		public CustomDurationScroller(Context context) {
			super(context);
		}

		public CustomDurationScroller(Context context,
				Interpolator interpolator) {
			super(context, interpolator);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public CustomDurationScroller(Context context,
				Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		/**
		 * ViewPager use startScroll 3-args method.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {

			// Ignore received duration, use preset fixed duration value.
			super.startScroll(startX, startY, dx, dy, customDuration);
		}

		/**
		 * Scroller use startScroll 5-args method.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {

			// Ignore received duration, use preset fixed duration value.
			super.startScroll(startX, startY, dx, dy, customDuration);
		}

		public void setCustomDuration(int customDuration) {

			this.customDuration = customDuration;
		}
	}
}
