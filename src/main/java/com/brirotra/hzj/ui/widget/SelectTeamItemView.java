/*
 * Team search result row from item_search_team with name, remark and tag texts and a CheckBox.
 * Check state is held only by that box, which the Checkable methods read and change.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

public class SelectTeamItemView extends RelativeLayout implements Checkable {
    private static final String TAG = "SelectedTeamItemView";
    private TextView nameView, tagView, remarkView;
    private CheckBox cbx;

    public SelectTeamItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_search_team, this);
        cbx = (CheckBox) findViewById(R.id.cb_item_search_team);
        nameView = (TextView) findViewById(R.id.tv_item_search_team_name);
        remarkView = (TextView) findViewById(R.id.tv_item_search_team_remark);
        tagView = (TextView) findViewById(R.id.tv_item_search_team_tag);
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

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * TextView.setText(int) takes id as a string resource id, so a number with no matching
     * resource throws Resources.NotFoundException instead of showing the digits.
     */
    public void setTagView(int id) {
        tagView.setText(id);
    }

    public void setRemark(String remark) {
        remarkView.setText(remark);
    }

    /**
     * Applies the state through setChecked and logs what the box reports afterwards.
     */
    public void setCbxCheck(boolean checked) {
        setChecked(checked);
        Log.d(TAG, "cbx.isChecked() = " + cbx.isChecked());
    }
}
