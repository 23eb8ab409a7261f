/*
 * Draws an on/off switch itself: a rounded track coloured by the checked state, with a white
 * circular thumb at the left end when off and at the right end when on. The listener given to
 * setOnCheckedChangeListener is also kept in mListener, so setCheckedNoEvent can detach it for one
 * setChecked call and then put it back.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it like any
 * CompoundButton. setCheckedNoEvent changes the state without calling the change listener, for
 * showing a stored value.
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;
    private static final int CHECKED_COLOR = 0xFF4CD964;
    private static final int UNCHECKED_COLOR = 0xFFE5E5E5;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    /**
     * Copy of the last listener set, needed because setCheckedNoEvent clears the superclass
     * listener for a moment.
     */
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // With the superclass listener removed, setChecked reports nothing; re-attaching mListener
        // restores whatever setOnCheckedChangeListener last set.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraw so the track colour and thumb side follow the new state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 51 x 31 dp plus padding is the wanted size; resolveSize lets an EXACTLY spec replace it
        // and an AT_MOST spec cap it. At density 2 the width asks for 102 px plus padding.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the track height, so the track ends are semicircles and the thumb fits the height.
        float radius = (bottom - top) / 2;
        mTrackRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The thumb sits radius/12 inside the track, but at least 1 px: a 62 px tall track gives
        // radius 31 and an inset of about 2.58 px.
        float inset = Math.max(1, radius / 12);
        float thumbRadius = radius - inset;
        // The thumb centre is one radius in from the right end when checked, from the left end
        // otherwise.
        float centerX = isChecked() ? right - radius : left + radius;
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(centerX, top + radius, thumbRadius, mPaint);
    }
}
