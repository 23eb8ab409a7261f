package com.brirotra.hzj.ui.widget.wheel;

public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when current item clicked
	 *
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(CityWheelView wheel, int itemIndex);
}
