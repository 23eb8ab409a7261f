package com.brirotra.hzj.ui.widget.viewpagerindicator;

/**
 * Title: IconPagerAdapter
 * <p>
 * Description: 首页icon适配器
 * </p>
 */

public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	int getCount();
}
