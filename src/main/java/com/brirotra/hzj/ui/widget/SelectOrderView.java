/*
 * Row view for choosing a trip order. It inflates item_order_for_travel into itself, keeps
 * references to its checkbox, text fields and dirividerView, and exposes setters to fill them.
 * Check state lives only in the inner CheckBox, and the Checkable methods forward to it, so a list
 * in choice mode that checks its item views reads and drives that box.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

/**
 * 行程订单选择View
 */
public class SelectOrderView extends LinearLayout implements Checkable {

    CheckBox checkBox;
    TextView titleView;
    TextView duringView;
    TextView timeView;
    TextView priceView;
    TextView noPriceView;
    View dirividerView;

    public SelectOrderView(Context context) {
        super(context);
        // Passing this as root attaches the layout's children here and returns this container, so
        // view and this search the same tree. Every lookup below depends on this inflate having
        // run first.
        View view = inflate(getContext(), R.layout.item_order_for_travel, this);
        checkBox = (CheckBox) findViewById(R.id.cb_item_order_for_travel);
        titleView = (TextView) findViewById(R.id.tv_item_order_for_travel_title);
        duringView = (TextView) findViewById(R.id.tv_item_order_for_travel_during);
        timeView = (TextView) findViewById(R.id.tv_item_order_for_travel_time);
        priceView = (TextView) findViewById(R.id.tv_item_order_for_travel_price);
        noPriceView = (TextView) findViewById(R.id.tv_item_order_for_travel_no_car_price);
        dirividerView = view.findViewById(R.id.divide);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    /**
     * Same effect as setChecked, and goes through the same Checkable path.
     */
    public void setCheckBox(boolean checked)
    {
        setChecked(checked);
    }

    public void setTitleView(String title) {
        titleView.setText(title);
    }

    public void setDuringView(String during) {
        duringView.setText(during);
    }
    
    public void setTimeView(String time)
    {
    	timeView.setText(time);
    }

    public void setPriceView(String price) {
        priceView.setText(price);
    }

    public void setNoCarPriceView(String price) {
        noPriceView.setText(price);
    }

    public void setDirividerVisibility(int visibility)
    {
        dirividerView.setVisibility(visibility);
    }
}
