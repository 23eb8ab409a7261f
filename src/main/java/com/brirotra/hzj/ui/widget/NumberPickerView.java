/*
 * Adds to BasePickerView only a constructor that passes the context up.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;

public class NumberPickerView extends BasePickerView {

	public NumberPickerView(Context context) {
		super(context);
	}
	
}
