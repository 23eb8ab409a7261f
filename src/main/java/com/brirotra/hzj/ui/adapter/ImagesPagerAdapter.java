/*
 * Supplies the pages of an image pager from a list of URL strings, loading each one with Glide.
 * newView inflates the page layout, and bindView reuses a ViewHolder stored in the view's tag
 * before loading the URL or showing the fallback drawable. The URL list is held by reference, so
 * callers change it in place and call replace to refresh the pages.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.adapter.auto_scroll_adapter.BindableRecyclingPagerAdapter;

import java.util.ArrayList;

/**
 * 滚动显示图片的适配器
 */

public class ImagesPagerAdapter extends BindableRecyclingPagerAdapter<String> {
    private static final String TAG = "ImagesPagerAdapter";
    private Context mContext;
    private ArrayList<String> imgUrls;

    public ImagesPagerAdapter(Context context, ArrayList<String> imgUrls) {
        super(context);
        this.mContext = context;
        this.imgUrls = imgUrls;
    }

    /**
     * Leaves the URL list unset, so getCount reports 0 pages.
     */
    public ImagesPagerAdapter(Context context) {
        super(context);
    }

    public void replace(){
        notifyDataSetChanged();

    }


    @Override
    public String getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public View newView(LayoutInflater inflater, final int position, ViewGroup container) {
        return inflater.inflate(R.layout.load_image_view, container, false);
    }

    @Override
    public void bindView(String item, final int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // For a non-empty URL the same drawable serves as placeholder and error image, and the
        // custom target puts the decoded bitmap straight into the view.
        if(!TextUtils.isEmpty(item)){
            final ViewHolder finalViewHolder = viewHolder;
            Glide.with(mContext)
                    .load(item)
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(new BitmapImageViewTarget(finalViewHolder.imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            finalViewHolder.imageView.setImageBitmap(resource);
                        }
                    });

        } else {
            // Clearing first cancels any request still bound to this recycled view, so an earlier
            // load cannot replace the fallback drawable.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.hzj_68);
        }



    }

    /**
     * A null list counts as zero pages.
     */
    @Override
    public int getCount() {
        if (imgUrls != null) {
            return imgUrls.size();
        } else {
            return 0;
        }


    }

    static class ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView)view.findViewById(R.id.iv_load_image);
        }
    }
}
