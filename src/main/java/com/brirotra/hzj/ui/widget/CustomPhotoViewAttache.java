/*
 * Three matrices split the work: baseMatrix fits the picture into the view's content area,
 * suppMatrix holds the user's zoom and drag, and drawMatrix is base followed by supp and is what
 * the view draws with. Each gesture posts a change onto suppMatrix and calls applyMatrix, which
 * first lets checkBounds shift suppMatrix to keep the picture centred or edge-to-edge, then
 * rebuilds drawMatrix and sets it on the view. The constructor registers itself as the view's
 * touch listener and attacher, so the view's setImageDrawable and onSizeChanged call update(),
 * which refits and clears any zoom.
 */
package com.brirotra.hzj.ui.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Gives a CustomPhotoView pinch zoom, drag and double-tap zoom. The picture is first fitted and
 * centred in the view; it can be zoomed from 1x to 3x of that, and dragged only as far as it
 * still covers the view. update() refits after the picture or the view size changed.
 */
public class CustomPhotoViewAttache implements View.OnTouchListener {

    /**
     * These limits are relative to the fitted size, because getScale reads only suppMatrix, not
     * baseMatrix.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final CustomPhotoView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by getScale on every call.
     */
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CustomPhotoViewAttache(CustomPhotoView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.attacher = this;

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // A NaN or infinite factor is dropped so it cannot spread into suppMatrix.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        // Keep the result within MIN_SCALE..MAX_SCALE.
                        factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                        // e.g. scale 2.5 with a pinch factor of 1.5 is cut to 3 / 2.5 = 1.2,
                        // giving exactly 3.0; at scale 1.0 a factor of 0.5 is raised to 1, so the
                        // picture stays at 1x.
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });

        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // While two fingers pinch, the scroll events they also produce are
                        // ignored, so the pinch does not pan too.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // distanceX and distanceY are the previous position minus the current one,
                        // so they are negated to move the picture with the finger.
                        suppMatrix.postTranslate(-distanceX, -distanceY);
                        applyMatrix();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // Below 2x a double tap zooms to 2x around the tap point; at 2x or more it
                        // returns to 1x, e.g. from 3x the factor is 1/3.
                        float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                        applyMatrix();
                        return true;
                    }
                });

        // If the view has not been laid out yet its size is 0, so baseMatrix stays the identity
        // until onSizeChanged calls update().
        update();
    }

    /**
     * Fits the current picture into the view again and drops any zoom or drag.
     */
    public void update() {
        updateBaseMatrix(imageView.getDrawable());
        suppMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix(Drawable drawable) {
        baseMatrix.reset();
        // Without a picture, or with any size unknown, baseMatrix is left as the identity.
        if (drawable == null) {
            return;
        }
        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales evenly so the whole picture fits and centres it, e.g. 2000×1000 in a
        // 1000×1000 view becomes 1000×500 with its top at 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Both axes are always scaled by the same factor, so the X scale alone is the zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    private int getViewWidth() {
        // The content area inside the padding, which is the space the ImageView draws the matrix
        // into.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void applyMatrix() {
        // The correction goes into suppMatrix before drawMatrix is rebuilt, so the shown matrix
        // already respects the edges.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and otherwise moves it
     * back so no gap shows at an edge.
     */
    private void checkBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // drawMatrix is used here only as scratch to find where the picture lands; applyMatrix
        // rebuilds it after the shift.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);

        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (displayRect.width() <= viewWidth) {
            // e.g. view 1000 wide, picture 800 wide with left at 50: deltaX = 100 − 50 = 50, so
            // the picture moves to left 100.
            deltaX = (viewWidth - displayRect.width()) / 2 - displayRect.left;
        } else if (displayRect.left > 0) {
            // e.g. a picture zoomed to 2000 wide with left at 30 is moved 30 to the left so no gap
            // shows.
            deltaX = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            deltaX = viewWidth - displayRect.right;
        }
        if (displayRect.height() <= viewHeight) {
            deltaY = (viewHeight - displayRect.height()) / 2 - displayRect.top;
        } else if (displayRect.top > 0) {
            deltaY = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            deltaY = viewHeight - displayRect.bottom;
        }
        // The shift is stored in suppMatrix, so later gestures start from the corrected position.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // With no picture the touch is not consumed and can be handled elsewhere.
            return false;
        }
        // While zoomed in, the drag belongs to the picture, not to a pager around it.
        ViewParent parent = v.getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture on ACTION_DOWN: at 1x the parent may still take sideways
            // swipes.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumed once a picture is set, so both detectors see the whole gesture.
        return true;
    }
}
