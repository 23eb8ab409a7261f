/*
 * Supplies ad pages to a recycling pager: each page is an image view inflated from a layout, bound
 * to one ad from the list taken from the CoreAdvListModel, and opens a screen chosen by the ad's
 * type when tapped. bindView reuses a ViewHolder kept in the page view's tag, cancels any image
 * load still pending on that holder, shows a placeholder, and then loads the cover bitmap with
 * Glide into a fresh target. A single click listener is shared by all pages and reads the ad back
 * from the image view's tag, so bindView must set that tag before a tap can be handled.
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreAdvListModel;
import com.brirotra.hzj.model.CoreAdvModel;
import com.brirotra.hzj.ui.AdHtmlActivity;
import com.brirotra.hzj.ui.BaseActivity;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.adapter.auto_scroll_adapter.BindableRecyclingPagerAdapter;

import java.util.ArrayList;

/**
 * Description : Pager adapter for ad show.
 */
public class ADPagerAdapter extends BindableRecyclingPagerAdapter<CoreAdvModel> {
    private static final String   TAG = "ADPagerAdapter";
    private              Context  mContext;
    /**
     * Filled in the constructor by casting the context, so the adapter must be created with a
     * BaseActivity or construction fails with a ClassCastException.
     */
    private              BaseActivity mActivity;
    private ArrayList<CoreAdvModel> list;

    public ADPagerAdapter(Context context, CoreAdvListModel data) {
        super(context);
        mContext = context;
        // The adapter reads from whatever list getResults returned; replace() only asks the pager
        // to rebind and does not fetch the list again.
        this.list = data.getResults();
        if(this.mActivity == null){
            this.mActivity = (BaseActivity) context;
        }
    }

    public void replace(){
        notifyDataSetChanged();
    }

    @Override
    public CoreAdvModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public View newView(LayoutInflater layoutInflater, int position, ViewGroup container) {
        return layoutInflater.inflate(R.layout.load_image_view, container, false);
    }

    @Override
    public void bindView(CoreAdvModel advModel, int i, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        CoreAdvModel coreAdvModel = list.get(i);
        // The click listener depends on this tag to find the ad that was tapped.
        viewHolder.imageView.setTag(coreAdvModel);
        viewHolder.imageView.setOnClickListener(click);

        String coreurl = advModel.getCover_url();
        final ViewHolder finalViewHolder = viewHolder;
        // Cancels a load started for the ad this recycled view showed before, so a late bitmap
        // cannot land on a page that now shows a different ad.
        if (finalViewHolder.target != null) {
            Glide.clear(finalViewHolder.target);
            finalViewHolder.target = null;
        }
        // Resets to the placeholder first, so the previous ad's image is not visible while the new
        // cover loads.
        finalViewHolder.imageView.setImageResource(R.drawable.hzj_68);
        // A null or empty cover URL starts no load, so the view shows the placeholder image.
        if (!TextUtils.isEmpty(coreurl)) {
            // The target keeps a reference to the holder, which lets the next bind clear it
            // through the holder.
            finalViewHolder.target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                        glideAnimation) {
                    finalViewHolder.imageView.setImageBitmap(resource);
                }
            };
            Glide.with(mContext).load(coreurl).asBitmap().error(R.drawable.hzj_68).placeholder(R.drawable.hzj_68).centerCrop().into(finalViewHolder.target);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CoreAdvModel data = (CoreAdvModel) view.getTag();
            // Each known type opens its own detail screen; any other type does nothing. The three
            // product screens receive the ad's product value, as an int for the first two and
            // unchanged for journeys.
            switch (data.getAd_type()) {
                case "text"://html
                    AdHtmlActivity.startThisActivity(mContext, data);
                    break;
                case "activity"://电子票
                    EventDetailActivity.startThisActivity(mContext, data.getProduct().intValue());
                    break;
                case "spot_ticket"://景点门票
                    TicketDetailActivity.startThisActivity(mContext, data.getProduct().intValue());
                    break;
                case "journey"://行程
                    ItineraryDetailActivity.startThisActivity(mContext, data.getProduct());
                    break;
                default:
                    break;
            }
        }
    };

    static class ViewHolder {
        ImageView imageView;
        SimpleTarget<Bitmap> target;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_load_image);
        }
    }
}
