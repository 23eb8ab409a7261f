/*
 * Fills a list with SelectUserView rows built from CoreUserModel entries. Each row shows avatar,
 * phone and nickname, with its divider hidden. The checkbox is ticked when the user's id is a key
 * in the selectedModels SparseArray, which the caller passes in and this adapter only reads.
 * Offline users get the translucent overlay and hint-colored phone and name text.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.widget.SelectUserView;

import java.util.ArrayList;

public class UserAdapter extends MyBaseAdapter<CoreUserModel> {
    /**
     * Keyed by user id; a present key means the row is checked, whatever the stored value.
     */
    private SparseArray<CoreUserModel> selectedModels;


    public UserAdapter(Context context, ArrayList<CoreUserModel> list, SparseArray<CoreUserModel> selectedModels) {
        super(context, list);
        this.selectedModels = selectedModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code instead of inflated, and recycled views from this adapter are
        // always SelectUserView.
        if (convertView == null) {
            convertView = new SelectUserView(context);
        }

        CoreUserModel subUser = list.get(position);

        // indexOfKey returns a non-negative index only for a present key. A user with id 42 is
        // checked exactly when 42 is a key, and unchecked otherwise, so a recycled row never keeps
        // a stale tick.
        if (selectedModels.indexOfKey(subUser.getId()) >= 0) {
            ((SelectUserView) convertView).setCbxCheck(true);
        } else {
            ((SelectUserView) convertView).setCbxCheck(false);
        }
        ((SelectUserView) convertView).setAvatar(subUser.getAvatar_url());
        ((SelectUserView) convertView).setPhone(subUser.getPhone());
        ((SelectUserView) convertView).setName(subUser.getNickname());

        ((SelectUserView) convertView).setDividerVisible(View.GONE);

        // Offline users get the translucent overlay shown and hint-colored phone and name text.
        if (!subUser.isOnline()) {
            ((SelectUserView) convertView).setTransparent(View.VISIBLE);
            ((SelectUserView) convertView).setPhoneViewColor(convertView.getResources().getColor(R.color.text_color_hint));
            ((SelectUserView) convertView).setNameViewColor(convertView.getResources().getColor(R.color.text_color_hint));
        } else {
            ((SelectUserView) convertView).setTransparent(View.GONE);
            ((SelectUserView) convertView).setNameViewColor(convertView.getResources().getColor(R.color.text_color_basic));
        }

        // The checkbox, texts, divider, overlay and name color are reset here on every bind.
        return convertView;
    }
}
