/*
 * Popup list row built from item_popup_window, made of a name label and a CheckBox. The box holds
 * the row's only check state, and the Checkable methods forward to it so list choice handling can
 * select rows.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectPopupWindowView extends RelativeLayout implements Checkable {
    private static final String TAG = "SelectPopupWindowView";
    private TextView nameView;
    private CheckBox chooseView;

    public SelectPopupWindowView(Context context) {
        super(context);
        // Because inflate returns this container, v.findViewById searches the children just
        // attached.
        View v = inflate(getContext(), R.layout.item_popup_window, this);
        nameView = (TextView) v.findViewById(R.id.tv_group_item);
        chooseView = (CheckBox) v.findViewById(R.id.cb_group_item);
    }

    @Override
    public boolean isChecked() {
        return chooseView.isChecked();
    }

    @Override
    public void setChecked(boolean b) {
        chooseView.setChecked(b);
    }

    @Override
    public void toggle() {
        chooseView.toggle();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Routes through setChecked, so it equals calling the Checkable method.
     */
    public void setCbxCheck(boolean checked) {
        setChecked(checked);
    }
}
