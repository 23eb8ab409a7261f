/*
 * Row view that inflates the item_address layout into itself and shows a title, a subtitle and a
 * check box. Its Checkable methods all delegate to that check box, so a list in choice mode can
 * drive the row's checked state directly.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectAddressView extends RelativeLayout implements Checkable {
	private static final String TAG = "SelectAddressView";

	private CheckBox cbx;
	private TextView titleView;
	private TextView subTitleView;

	public SelectAddressView(Context context) {
		super(context);
		// Inflating into this attaches the layout as children, and the lookups below depend on
		// that; calling findViewById before it would return null.
		inflate(getContext(), R.layout.item_address, this);
		cbx = (CheckBox) findViewById(R.id.cb_item_address);
		titleView = (TextView) findViewById(R.id.item_address_view);
		subTitleView = (TextView) findViewById(R.id.item_location_view);
	}

	@Override
	public boolean isChecked() {
		return cbx.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		cbx.setChecked(checked);

	}

	@Override
	public void toggle() {
		cbx.toggle();
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setSubTitle(String subTitle){
		subTitleView.setText(subTitle);
	}
	
	/**
	 * Goes through setChecked, then logs the state read back from the check box rather than the
	 * argument.
	 */
	public void setCbxCheck(boolean check) {
		setChecked(check);
		Log.d(TAG, "cbx.isChecked() = " + cbx.isChecked());
	}

}
