package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all of its rows, so inside a ScrollView it is as tall as its content
 * and every row shows (the ScrollView does the scrolling).
 */
public class ListViewIntoScrollView extends ListView {

    public ListViewIntoScrollView(Context context) {
        super(context);
    }

    public ListViewIntoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds makes ListView add up every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
