/*
 * Declares getCycleCount, an int count that implementing adapters must supply.
 */
package com.brirotra.hzj.ui.widget.autoscroll;

public interface CyclePagerAdapter {
	/**
	 * 载入的布局的数目
	 */
	public int getCycleCount();
}
