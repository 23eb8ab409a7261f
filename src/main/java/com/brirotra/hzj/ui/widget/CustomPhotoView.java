package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView a CustomPhotoViewAttache zooms and pans. A new picture or a new size refits the
 * picture through the attached CustomPhotoViewAttache.
 */
public class CustomPhotoView extends ImageView {

    CustomPhotoViewAttache attacher;

    public CustomPhotoView(Context context) {
        super(context);
    }

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (attacher != null) {
            attacher.update();
        }
    }
}
