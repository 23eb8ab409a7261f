/*
 * Team-order row that inflates item_new_team into itself and sets title, info, time and price
 * text. The inner check box holds the checked state, which the Checkable methods reach.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectOrderNewTeamItemView extends RelativeLayout implements Checkable {
	private static final String TAG = "SelectedTeamItemView";

	private CheckBox cbx;
	private TextView titleView;
	private TextView infoView;
	private TextView timeView;
	private TextView priceView;

	/**
	 * Only a context constructor exists, so this view is created in code.
	 */
	public SelectOrderNewTeamItemView(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_new_team, this);
		cbx = (CheckBox) findViewById(R.id.cb_item_new_team_check);
		titleView = (TextView) findViewById(R.id.tv_item_new_team_title);
		infoView = (TextView) findViewById(R.id.tv_item_new_team_info);
		timeView = (TextView) findViewById(R.id.tv_item_new_team_time);
		priceView = (TextView) findViewById(R.id.tv_item_new_team_price);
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
	
	public void setInfo(String info){
		infoView.setText(info);
	}
	
	public void setTime(String time){
		timeView.setText(time);
	}
	
	public void setPrice(String price){
		priceView.setText(price);
	}
	
	/**
	 * Goes through setChecked, then logs the state the check box now reports, read back rather
	 * than taken from the argument.
	 */
	public void setCbxCheck(boolean check) {
		setChecked(check);
		Log.d(TAG, "cbx.isChecked() = " + cbx.isChecked());
	}

}
