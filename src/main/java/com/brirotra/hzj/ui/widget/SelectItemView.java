package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

/**
 * A list row with a name and a check box. Checkable goes to the box, so a list in choice mode
 * shows its selection there. Only the Context constructor exists: it is built in code.
 */
public class SelectItemView extends LinearLayout implements Checkable {

    private TextView nameView;
    private CheckBox cbx;

    public SelectItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.widget_select_item, this);
        nameView = (TextView) findViewById(R.id.widget_select_item_name);
        cbx = (CheckBox) findViewById(R.id.widget_select_item_check);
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

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setCbxCheck(boolean check) {
        setChecked(check);
    }
}
