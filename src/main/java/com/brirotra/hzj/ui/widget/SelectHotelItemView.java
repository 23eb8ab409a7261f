/*
 * Hotel row that inflates item_modify_hotel into itself, shows a name and a price, and keeps its
 * checked state in an inner check box. The name colour and the price visibility can be changed for
 * each row.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectHotelItemView extends RelativeLayout implements Checkable {
	private static final String TAG = "SelectHotelItemView";

	private CheckBox cbx;
	private TextView nameView;
	private TextView priceView;

	public SelectHotelItemView(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_modify_hotel, this);
		cbx = (CheckBox) findViewById(R.id.cb_item_modify);
		nameView = (TextView) findViewById(R.id.tv_item_modify_hotel_name);
		priceView = (TextView) findViewById(R.id.tv_item_modify_hotel_price);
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

	public void setName(String hotel) {
		nameView.setText(hotel);
	}

	/**
	 * color is a color resource id, not an ARGB value; getColor resolves it against the current
	 * resources.
	 */
	public void setNameColor(int color) {
		nameView.setTextColor(getResources().getColor(color));
	}
	
	public void setPrice(String price) {
		priceView.setText(price);
	}
	
	/**
	 * GONE also frees the price's layout space, and setPrice leaves visibility unchanged.
	 */
	public void hidePrice() {
		priceView.setVisibility(View.GONE);
	}

	public void setCbxCheck(boolean check) {
		setChecked(check);
	}
}
