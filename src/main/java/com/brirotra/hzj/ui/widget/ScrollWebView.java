/*
 * WebView subclass that offers the two usual constructors and a nested listener interface for
 * scroll positions given as x and y offsets.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView{

	public ScrollWebView(Context context) {
        super(context);
    }
	
	/**
	 * This two-argument form is the one Android calls when the view is inflated from an XML
	 * layout.
	 */
	public ScrollWebView(Context context, AttributeSet attrs) {
		
        super(context, attrs);
    }

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    	
    }
	
	public interface OnScrollChangedListener {

        void onScroll(int scrollX, int scrollY);
    }
}
