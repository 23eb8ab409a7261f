package com.brirotra.hzj.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pickers that slide up from the bottom of an activity. A subclass puts its views
 * into contentContainer; show() lays a dimmed layer with that content over the activity's
 * content, dismissView() takes it away. When cancelable, a tap on the dimmed part dismisses it.
 * The context must be an Activity.
 */
public class BasePickerView {

    protected ViewGroup contentContainer;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private boolean cancelable;

    public BasePickerView(Context context) {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismissView();
                }
            }
        });

        contentContainer = new FrameLayout(context);
        // Taps on the picker itself must not reach the dimmed layer behind it.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
    }

    public void dismissView() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
