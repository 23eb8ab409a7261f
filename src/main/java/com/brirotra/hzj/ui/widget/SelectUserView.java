/*
 * Member row from item_member with a round avatar loaded by Glide, name, phone and info texts, a
 * CheckBox, a transparent overlay view and a divider. The Checkable methods delegate to the box,
 * so selection state lives there. The other setters only change the text, color or visibility of
 * single children.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 选择用户View
 */
public class SelectUserView extends RelativeLayout implements Checkable {
    private static final String TAG = "SelecteUserView";
    private TextView infoView, nameView, phoneView;
    private CheckBox cbx;
    private CircleImageView avatarView;
    private View transparentView, dividerView;
    /**
     * Context given to the constructor, kept for the Glide calls in setAvatar.
     */
    private Context mContext;

    public SelectUserView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_member, this);
        mContext = context;
        avatarView = (CircleImageView) findViewById(R.id.civ_item_avatar);
        infoView = (TextView) findViewById(R.id.tv_item_member_leave_info);
        nameView = (TextView) findViewById(R.id.tv_item_member_name);
        phoneView = (TextView) findViewById(R.id.tv_item_member_phone);
        transparentView = findViewById(R.id.view_transparent);
        dividerView = findViewById(R.id.view_divider);
        cbx = (CheckBox) findViewById(R.id.cb_item_member);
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
     * Clears Glide's shared in-memory cache on each call, then keys the request with the current
     * time in milliseconds. That new signature makes every load miss earlier cached results and
     * fetch url again, while hzj_21 shows during loading and on failure. Binding many rows
     * therefore repeats the fetches each time.
     */
    public void setAvatar(String url) {
        Glide.get(mContext).clearMemory();
        Glide.with(mContext).load(url).asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.hzj_21).error(R.drawable.hzj_21).into(avatarView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    /**
     * color is a packed color value for setTextColor, not a color resource id.
     */
    public void setNameViewColor(int color) {
        nameView.setTextColor(color);
    }

    public void setPhoneViewColor(int color) {
        phoneView.setTextColor(color);
    }

    /**
     * visibility is a View constant such as VISIBLE or GONE, applied to the overlay view.
     */
    public void setTransparent(int visibility) {
        transparentView.setVisibility(visibility);
    }

    /**
     * Hides or shows only the box. Its checked state is kept, and isChecked still reports it while
     * the box is hidden.
     */
    public void setCb(int visibility) {
        cbx.setVisibility(visibility);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setCbxCheck(boolean checked) {
        setChecked(checked);
        Log.d(TAG, "cbx.isChecked() = " + cbx.isChecked());
    }

    public void setDividerVisible(int visible)
    {
        dividerView.setVisibility(visible);
    }
}
