/*
 * Friend-list row that inflates item_friend into itself and fills in name, number and phone text,
 * a divider line and a check box. Checked state lives only in the check box, and setChecked,
 * toggle and setCbxCheck all reach it.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectFriendView extends LinearLayout implements Checkable{

	private static final String TAG = "SelectItemView";
	private TextView nameView;
	private TextView numberView;
	private TextView phoneView;
	private CheckBox chooseView;
	private View lineView;

	public SelectFriendView(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_friend, this);
		nameView = (TextView) findViewById(R.id.tv_item_my_friend_name);
		numberView = (TextView) findViewById(R.id.tv_item_my_friend_id_number);
		phoneView = (TextView) findViewById(R.id.tv_item_my_friend_phone);
		chooseView = (CheckBox) findViewById(R.id.iv_item_friend_choose);
		lineView = findViewById(R.id.view_item_my_friend_line);
	}

	@Override
	public boolean isChecked() {
		return chooseView.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		chooseView.setChecked(checked);
	}

	@Override
	public void toggle() {
		chooseView.toggle();
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setNumber(String number) {
		numberView.setText(number);
	}
	
	public void setPhone(String phone) {
		phoneView.setText(phone);
	}
	
	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE, which is applied to
	 * the divider as given.
	 */
	public void setLineVisiable(int visiable) {
		lineView.setVisibility(visiable);
	}
	
	public void setCbxCheck(boolean check) {
		setChecked(check);
	}
	
	/**
	 * Hiding the check box does not clear it, so isChecked still reports the last state.
	 */
	public void setCbxCheckVisiable(int visiable) {
		chooseView.setVisibility(visiable);
	}
}
