/*
 * Refund list row from item_refund that shows a round icon, a name and a count beside a CheckBox.
 * The Checkable methods delegate to that box, so the row's selection state is the box's state and
 * nothing else stores it.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectRefundOrderView extends RelativeLayout implements Checkable {
    private static final String TAG = "SelectedTeamItemView";
    private TextView nameView, countView;
    private CheckBox cbx;
    private CircleImageView imageView;

    public SelectRefundOrderView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_refund, this);
        cbx = (CheckBox) findViewById(R.id.cb_item_refund);
        imageView = (CircleImageView) findViewById(R.id.civ_item_refund_tag);
        nameView = (TextView) findViewById(R.id.tv_item_refund_name);
        countView = (TextView) findViewById(R.id.tv_item_refun_count);
    }

    @Override
    public boolean isChecked() {
        return cbx.isChecked();
    }

    @Override
    public void setChecked(boolean b) {
        cbx.setChecked(b);
    }

    @Override
    public void toggle() {
        cbx.toggle();
    }

    /**
     * id must be a drawable resource id, which CircleImageView loads as the displayed image.
     */
    public void setImageView(int id) {
        imageView.setImageResource(id);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setCount(String count) {
        countView.setText(count);
    }

    /**
     * Sets the box through setChecked, then logs the state read back from it, which confirms the
     * change took effect.
     */
    public void setCbxCheck(boolean checked) {
        setChecked(checked);
        Log.d(TAG, "cbx.isChecked() = " + cbx.isChecked());
    }
}
