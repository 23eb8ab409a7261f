/*
 * Shows an animated icon as its own application-level window, which is added to the WindowManager
 * as soon as the view is constructed, and lets the user drag or tap it. Touches on the inflated
 * root view drive the position: the touch handler rewrites the window's layout x/y and pushes them
 * with updateViewLayout, while the shared mDraging flag tells the click handler whether the
 * gesture was a drag. On release the final position is stored and handed to the listener. show,
 * hide, moveTo and destroy then change visibility, restore that position or remove the window.
 */
package com.brirotra.hzj.ui.widget.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.listener.FloatListener;
import com.brirotra.hzj.utils.SecurePreferences;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    private final static String TAG = "FloatView";

    /**
     * Minimum gap in milliseconds between two accepted clicks; a click within 200 ms of the last
     * accepted one is dropped.
     */
    private static final int CLICK_INTERVAL_TIME = 200;

    /** 触屏按下时的X */
    private float mTouchStartX;
    /** 触屏按下时的Y */
    private float mTouchStartY;

    /** 是否正在拖动 */
    private boolean mDraging;

    /** 系统窗口管理 */
    private WindowManager mWindowManager;
    /** 显示view */
    private ImageView floatView;
    /** 参数 */
    private WindowManager.LayoutParams mWmParams;
    /** 当前的浮窗X，应该对应与floatView的X */
    private float currentFloatX = 0;
    /** 当前的浮窗Y，应该对应与floatView的Y */
    private float currentFloatY = 0;

    private int mScreenWidth;

    private Context mContext;

    /** Click 计时器 */
    private long mLastClickTime = 0;

    /** 动画是否在运行 */
    private boolean isRunning = false;

    /** 回调接口 */
    private FloatListener mListener;

    /**
     * Starts at position 0,0 and leaves mListener null, so only the three-argument constructor
     * supplies click and position callbacks.
     */
    public FloatView(Context context, AttributeSet attrs) {
        super(context);
        init(context);
    }

    /**
     * Restores the last saved window position from the float_x and float_y preferences (0 when
     * absent) before init places the window there.
     */
    public FloatView(Context context, SecurePreferences securePreferences, FloatListener listener) {
        super(context);
        currentFloatX = securePreferences.getFloat("float_x", 0);
        currentFloatY = securePreferences.getFloat("float_y", 0);
        mListener = listener;
        init(context);
    }

    /**
     * Must run after currentFloatX/Y are set, because they become the initial window x/y; it ends
     * by adding this view to the window manager, so construction alone puts it on screen.
     */
    private void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics screenMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(screenMetrics);
        mScreenWidth = screenMetrics.widthPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        // 悬浮窗不获取焦点
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner, the
        // same origin as getRawX/getRawY in onTouch.
        mWmParams.x = (int) currentFloatX;
        mWmParams.y = (int) currentFloatY;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createView(mContext));
        mWindowManager.addView(this, mWmParams);
    }

    /**
     * 生成自定义view
     */
    private View createView(Context context) {
        View floatRootView = LayoutInflater.from(context).inflate(R.layout.widget_float_view, null);
        floatView = (ImageView) floatRootView.findViewById(R.id.pj_float_view_icon_imageView);
        // The cast requires the layout's image drawable to be an AnimationDrawable; the animation
        // is started here and not stopped anywhere in this class.
        AnimationDrawable anim = (AnimationDrawable) floatView.getDrawable();
        anim.start();
        floatRootView.setOnTouchListener(this);
        floatRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // 拖动结束后会抬起手，同时触发click事件，此处屏蔽chick事件
                if (clickTime - mLastClickTime < CLICK_INTERVAL_TIME) {
                    return;
                }
                // Only accepted clicks move the timer, so taps 150 ms apart alternate: at 0
                // accepted, at 150 dropped (150 < 200), at 300 accepted (300 - 0 >= 200).
                mLastClickTime = clickTime;
                // mDraging is still true after a drag's ACTION_UP because only ACTION_DOWN clears
                // it, which keeps the click that follows a drag from reaching the listener.
                if (!mDraging) {
                    mListener.clickFloatView();
                }
            }
        });
        // Measuring with unspecified specs gives the root its natural size before it is attached
        // to the window.
        floatRootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED));

        return floatRootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "starAni ontouch isRunning = " + isRunning);
        // 动画进行时不能对事件进行相应
        if (isRunning) {
            return false;
        }
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 获取相对View的坐标，即以此View左上角为原点
            mTouchStartX = event.getX();
            mTouchStartY = event.getY();
            floatView.setPadding(0, 0, 0, 0);
            mWmParams.alpha = 1.0f;
            // 更新浮动窗口位置参数
            mWindowManager.updateViewLayout(this, mWmParams);
            // Each new gesture starts as a possible click; ACTION_MOVE turns it into a drag once
            // the finger leaves the 3-pixel dead zone around the down point.
            mDraging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float mMoveStartX = event.getX();
            float mMoveStartY = event.getY();
            // 如果移动量大于3才移动
            if (Math.abs(mTouchStartX - mMoveStartX) <= 3 && Math.abs(mTouchStartY - mMoveStartY) <= 3) {
                break;
            }
            // 进行移动时告知不可进行点击
            mDraging = true;
            if (mMoveStartX > 15) {
            }

            // 更新浮动窗口位置参数
            mWmParams.x = (int) (x - mTouchStartX);
            mWmParams.y = (int) (y - mTouchStartY);
            mWindowManager.updateViewLayout(this, mWmParams);
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 获取拖动过程中最后一次悬浮窗坐标
            currentFloatX = mWmParams.x;
            currentFloatY = mWmParams.y;
            // 将悬浮窗的坐标传给回调，在上层进行恢复
            mListener.getCurrentPosition(currentFloatX, currentFloatY);

            mTouchStartY = mTouchStartX = 0;
            break;
        default:
            break;
        }

        // Returning false leaves the event unconsumed, so the root view's own click handling still
        // runs on ACTION_UP.
        return false;
    }

    /**
     * 删除floatView
     */
    private void removeFloatView() {
        try {
            // removeView throws if this view is not attached; the exception is printed and
            // swallowed, so calling destroy a second time does not crash.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示浮窗
     */
    public void show() {
        // Only a hidden view is changed; x and y are left as they are, so the window reappears
        // where it was last laid out.
        if (getVisibility() != View.VISIBLE) {
            // 更新状态
            setVisibility(View.VISIBLE);
            mWmParams.alpha = 1.0f;
            // 更新位置
            mWindowManager.updateViewLayout(this, mWmParams);
            Log.d(TAG, "THMTYPEAPP getVisibility() != View.VISIBLE");
        } else {
            Log.d(TAG, "THMTYPEAPP getVisibility() == View.VISIBLE");
        }
    }

    /**
     * 浮窗销毁
     */
    public void destroy() {
        removeFloatView();
    }

    /**
     * 隐藏浮窗
     */
    public void hide() {
        // Only the visibility changes; the window stays registered with the window manager until
        // destroy.
        setVisibility(View.GONE);
    }

    /**
     * When hidden, makes the view visible and moves the window back to the position saved at the
     * end of the last drag (or loaded in the constructor); when already visible it does nothing.
     */
    public void moveTo() {
        if (getVisibility() != View.VISIBLE) {
            // 更新状态
            setVisibility(View.VISIBLE);
            mWmParams.x = (int) currentFloatX;
            mWmParams.y = (int) currentFloatY;
            // 更新位置
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

}
