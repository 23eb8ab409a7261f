/*
 * Image grid cell that inflates list_item_image into itself and holds a square image, a check box
 * for selection and a mask view. setImage loads a picture from a file path with Glide, and the
 * caller shows or hides the mask.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;

import java.io.File;

public class SelectImageView extends RelativeLayout implements Checkable {

	private static final String TAG = "SelectImageView";

	/**
	 * Kept from the constructor so that setImage can hand it to Glide, which ties the load to that
	 * context's lifecycle.
	 */
	private Context mContext;
	private SquareImageView imageView;
	private CheckBox chooseView;
	private View maskView;

	public SelectImageView(Context context) {
		super(context);
		mContext = context;
		inflate(getContext(), R.layout.list_item_image, this);
		imageView = (SquareImageView) findViewById(R.id.iv_item_select);
		chooseView = (CheckBox) findViewById(R.id.cb_item_select);
		maskView = findViewById(R.id.view_item_select);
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
	
	public void setImage(String path) {
		// The same drawable serves as the placeholder while the file decodes and as the fallback
		// if it is missing or unreadable.
		Glide.with(mContext).load(new File(path)).asBitmap().error(R.drawable.hzj_68)
		.placeholder(R.drawable.hzj_68).into(imageView);
	}

	public void setCbxCheck(boolean check) {
		setChecked(check);
	}
	
	public void setViewVisibility(int visiable) {
		maskView.setVisibility(visiable);
	}
}
