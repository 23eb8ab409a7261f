/*
 * Builds a title bar from the view_title_button layout: a back area on the left, a title, and
 * three right-hand slots, each with a text, an image and its own click listener. The two-argument
 * constructor inflates the layout, caches the child views in fields and then applies the XML
 * attributes through init. All the setters rely on that constructor having run. By default the
 * back area finishes the host Activity. Callers can replace that behavior, and can fill or hide
 * the right slots through the public setters, which act directly on the cached views.
 */
package com.brirotra.hzj.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class ButtonTitleView extends FrameLayout {

    private static final String TAG = "ButtonTitleView";

    Context context;

    private RelativeLayout barLayout;

    private RelativeLayout leftLayout;
    private ImageView leftView;
    private View leftLineView;
    private TextView titleView;

    /**
     * Container for the three right slots; setRightLayoutVisible shows or hides all of them at
     * once.
     */
    private LinearLayout rightLayout;
    private LinearLayout rightLeftLayout;
    private LinearLayout rightCenterLayout;
    private LinearLayout rightRightLayout;

    private TextView rightLeftTextView;
    private TextView rightCenterTextView;
    private TextView rightRightTextView;

    private ImageView rightLeftImageView;
    private ImageView rightCenterImageView;
    private ImageView rightRightImageView;

    /**
     * Dividers between the right slots; this class only has methods that show them, so they start
     * with whatever visibility the layout gives them.
     */
    private View leftDividerView;
    private View rightDividerView;

    /**
     * Inflates nothing and leaves every child field null; only instances made by the XML
     * constructor below have the views the setters work on.
     */
    public ButtonTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public ButtonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's views under this FrameLayout, so the
        // findViewById calls below search that tree.
        LayoutInflater.from(context).inflate(R.layout.view_title_button, this);

        barLayout = (RelativeLayout) findViewById(R.id.button_title_view_layout);
        barLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the bar itself.
            }
        });

        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        // Default back behavior finishes the Activity this view lives in; the cast requires the
        // view's context to be an Activity, and setLeftLayoutListener replaces this listener.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        leftView = (ImageView) findViewById(R.id.left_view);
        leftLineView = findViewById(R.id.view_left_line);
        titleView = (TextView) findViewById(R.id.title_view);


        rightLayout = (LinearLayout) findViewById(R.id.ll_right);

        rightLeftLayout = (LinearLayout) findViewById(R.id.ll_right_left);
        rightCenterLayout = (LinearLayout) findViewById(R.id.ll_right_center);
        rightRightLayout = (LinearLayout) findViewById(R.id.ll_right_right);

        rightLeftTextView = (TextView) findViewById(R.id.tv_right_left);
        rightCenterTextView = (TextView) findViewById(R.id.tv_right_center);
        rightRightTextView = (TextView) findViewById(R.id.tv_right_right);

        rightLeftImageView = (ImageView) findViewById(R.id.iv_right_left);
        rightCenterImageView = (ImageView) findViewById(R.id.iv_right_center);
        rightRightImageView = (ImageView) findViewById(R.id.iv_right_right);

        leftDividerView = findViewById(R.id.view_right_left);
        rightDividerView = findViewById(R.id.view_right_right);

        // Runs last because init writes to titleView and barLayout, which must already be looked
        // up.
        init(attrs);
    }

    /**
     * Reads the title text and colors from the ButtonTitleView styleable; a color attribute left
     * out in XML falls back to the text_color_basic or white color resource.
     */
    public void init(AttributeSet attrs) {
        // An unset title gives null, which shows as empty text.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonTitleView);
        String title = a.getString(R.styleable.ButtonTitleView_btv_title);

        int titleColor = a.getColor(R.styleable.ButtonTitleView_btv_title_color, this.getResources().getColor(R.color.text_color_basic));
        int bgColor = a.getColor(R.styleable.ButtonTitleView_btv_background, this.getResources().getColor(R.color.white));
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // The color goes on the inner bar, the same view the setBackgroundColor override paints.
        barLayout.setBackgroundColor(bgColor);

    }

    /**
     * Overridden so the color lands on the inner bar layout instead of on this FrameLayout.
     */
    @Override
    public void setBackgroundColor(int color) {
        barLayout.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int id) {
        titleView.setText(id);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftView(int drawbleId) {
        leftView.setImageResource(drawbleId);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it; the three right-slot text
     * color setters do the same despite their parameter name.
     */
    public void setTitleColor(int resId) {
        titleView.setTextColor(getResources().getColor(resId));
    }

    /**
     * Also takes a color resource id.
     */
    public void setLineColor(int resId) {
        leftLineView.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * Replaces the default listener that finishes the Activity.
     */
    public void setLeftLayoutListener(OnClickListener Listener) {
        leftLayout.setOnClickListener(Listener);
    }


    public void setRightRightLayoutListener(OnClickListener listener) {
        rightRightLayout.setOnClickListener(listener);
    }

    /**
     * Shows the text but leaves the image as it is, unlike the String overload, which also hides
     * the image.
     */
    public void setRightRightTextView(int textId) {
        rightRightTextView.setVisibility(View.VISIBLE);
        rightRightTextView.setText(textId);
    }

    public void setRightRightTextColor(int color) {
        rightRightTextView.setTextColor(getResources().getColor(color));
    }

    /**
     * Showing the text hides the image with GONE, so it frees its space; in this slot the String
     * text and the image are kept mutually exclusive.
     */
    public void setRightRightTextView(String str) {
        rightRightTextView.setVisibility(View.VISIBLE);
        rightRightImageView.setVisibility(View.GONE);
        rightRightTextView.setText(str);
    }

    /**
     * Mirror of the String text setter: shows the image and hides the text.
     */
    public void setRightRightImageView(int drawbleId) {
        rightRightImageView.setVisibility(View.VISIBLE);
        rightRightTextView.setVisibility(View.GONE);
        rightRightImageView.setImageResource(drawbleId);
    }

    public void setRightRightLayoutVisible(int visibility) {
        rightRightLayout.setVisibility(visibility);
    }

    public void setRightRightImageVisible(int visibility) {
        rightRightImageView.setVisibility(visibility);
    }

    public void setRightRightTextVisible(int visibility) {
        rightRightTextView.setVisibility(visibility);
    }

    /**
     * Starts or stops the frame animation only when the image's current drawable is an
     * AnimationDrawable, e.g. one set through setRightRightImageView from an animation-list
     * resource; any other drawable, or none, makes the call a no-op.
     */
    public void setRightRightShark(boolean anim) {
        Drawable drawable = rightRightImageView.getDrawable();
        if (anim) {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        } else {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }
    }

    /**
     * Same as setRightRightShark, for the center slot image.
     */
    public void setRightCenterShark(boolean anim) {
        Drawable drawable = rightCenterImageView.getDrawable();

        if (anim) {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        } else {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }
    }

    public void showRightDividerView() {
        rightDividerView.setVisibility(View.VISIBLE);
    }


    public void setRightCenterLayoutListener(OnClickListener listener) {
        rightCenterLayout.setOnClickListener(listener);
    }

    public void setRightCenterLayoutVisible(int visible) {
        rightCenterLayout.setVisibility(visible);
    }

    public void setRightCenterImageVisible(int visibility) {
        rightCenterImageView.setVisibility(visibility);
    }

    public void setRightCenterTextVisible(int visibility) {
        rightCenterTextView.setVisibility(visibility);
    }

    public void setRightCenterTextView(int textId) {
        rightCenterTextView.setVisibility(View.VISIBLE);
        rightCenterTextView.setText(textId);
    }

    public void setRightCenterTextColor(int color) {
        rightCenterTextView.setTextColor(getResources().getColor(color));
    }

    /**
     * Unlike the right-right image setter, this leaves the center text visible, so the text and
     * the image can show together.
     */
    public void setRightCenterImageView(int drawbleId) {
        rightCenterImageView.setVisibility(View.VISIBLE);
        rightCenterImageView.setImageResource(drawbleId);
    }


    public void showLeftDividerView() {
        leftDividerView.setVisibility(View.VISIBLE);
    }

    public void setRightLeftLayoutListener(OnClickListener listener) {
        rightLeftLayout.setOnClickListener(listener);
    }

    public void setRightLeftTextView(int textId) {
        rightLeftTextView.setVisibility(View.VISIBLE);
        rightLeftTextView.setText(textId);
    }

    public void setRightLeftTextColor(int color) {
        rightLeftTextView.setTextColor(getResources().getColor(color));
    }

    /**
     * As in the center slot, the text and the image are not toggled against each other here.
     */
    public void setRightLeftImageView(int drawbleId) {
        rightLeftImageView.setVisibility(View.VISIBLE);
        rightLeftImageView.setImageResource(drawbleId);
    }

    public void setRightLeftLayoutVisible(int visibility) {
        rightLeftLayout.setVisibility(visibility);
    }

    public void setRightLeftImageVisible(int visibility) {
        rightLeftImageView.setVisibility(visibility);
    }

    public void setRightLeftTextVisible(int visibility) {
        rightLeftTextView.setVisibility(visibility);
    }

    public void setRightLayoutVisible(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Hides the back area with GONE, so it takes no space, but hides the line view only with
     * INVISIBLE, so its space is kept.
     */
    public void isHome() {
        leftLayout.setVisibility(View.GONE);
        leftLineView.setVisibility(View.INVISIBLE);
    }


    /**
     * Changes only the enabled flag of the right-right image; rightRightIisEnabled reads the same
     * flag back.
     */
    public void setRightRightLayoutClickEnable(boolean enabled) {

        rightRightImageView.setEnabled(enabled);
    }

    public boolean rightRightIisEnabled() {
        return rightRightImageView.isEnabled();
    }
}
