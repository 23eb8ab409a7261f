/*
 * Lets a view expose its measure step and report whether it is expanded.
 */
package com.brirotra.hzj.ui.widget;

public interface ExpandableAdapterView {
	void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
	boolean isExpanded();
}
