/*
 * Shows tourist spots in a RecyclerView as tiles with a cover image, a name and a tag icon that
 * marks selected spots. Selection lives in a SparseArray keyed by spot id that the caller owns.
 * The adapter only reads it, both when binding and when getSelectedItem collects the checked
 * spots. Taps on the name open TicketDetailActivity for that spot, while taps on the image go to
 * the OnSpotItemClickListener with the holder's adapter position.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.listener.OnSpotItemClickListener;
import com.brirotra.hzj.ui.widget.SquareImageView;
import com.brirotra.hzj.utils.SecurePreferences;

import java.util.ArrayList;

public class SpotRecyclerAdapter extends RecyclerView.Adapter<SpotRecyclerAdapter.ViewHolder> {
    private static final String TAG = "CityRecyclerViewAdapter";

    private Context mContext;
    private ArrayList<CoreSpotModel> datas;
    private SecurePreferences mSecurePreferences;
    private OnSpotItemClickListener mListener;
    /**
     * Read-only here; a spot counts as selected when its id is a key, whatever value is stored.
     */
    private SparseArray<CoreSpotModel> selectedItems;


    public SpotRecyclerAdapter(Context context, ArrayList<CoreSpotModel> datas,
                               SecurePreferences securePreferences, SparseArray<CoreSpotModel> selectedItems,
                               OnSpotItemClickListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.mSecurePreferences = securePreferences;
        this.mListener = listener;
        this.selectedItems = selectedItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_spot, parent, false);
        // The holder is also kept as the view's tag; when no tag is found, a new holder is built
        // with the shared click listener.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view, mListener);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Walks datas in order and keeps the spots whose ids are keys. For datas with ids 5, 8 and 9
     * and keys 9 and 5, it returns spot 5 then spot 9, and a key with no matching spot adds
     * nothing.
     */
    public ArrayList<CoreSpotModel> getSelectedItem() {
        ArrayList<CoreSpotModel> models = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (isItemChecked(i)) {
                models.add(datas.get(i));
            }
        }
        return models;
    }

    /**
     * Looks up the id of the spot at index, not the index itself.
     */
    private boolean isItemChecked(int index) {
        if (selectedItems.indexOfKey(datas.get(index).getId()) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(datas.get(position).getSpot_name());
        // Both branches run, so a reused holder does not keep another spot's tag.
        if (isItemChecked(position)) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        // 设置图片
        if (!TextUtils.isEmpty(datas.get(position).getCover_url())) {
            // Loading into the holder's image view replaces any earlier request made for it.
            Glide.with(mContext)
                    .load(datas.get(position).getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(viewHolder.imageView);
        } else {
            // Without a URL the default image is set explicitly, so a reused holder does not keep
            // an old picture, and its earlier load is cancelled.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.hzj_68);
        }
        // 名称点击事件
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time and reads datas only when the name is
                // tapped.
                TicketDetailActivity.startThisActivity(mContext, datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Forwards taps on the image to the listener, which is set once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView nameView;
        public SquareImageView imageView;
        public ImageView tagView;

        private OnSpotItemClickListener sListener;

        public ViewHolder(View view, OnSpotItemClickListener listener) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_spot_name);
            imageView = (SquareImageView) view.findViewById(R.id.iv_spot);
            tagView = (ImageView) view.findViewById(R.id.iv_spot_tag);
            this.sListener = listener;

            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener the tap is ignored. Otherwise the current adapter position is
            // logged and passed on; it may be NO_POSITION if the item has just been removed.
            if (sListener != null) {
                Log.d(TAG, "getAdapterPosition() = " + getAdapterPosition());
                sListener.spotItemClick(getAdapterPosition());
            }
        }
    }

}
