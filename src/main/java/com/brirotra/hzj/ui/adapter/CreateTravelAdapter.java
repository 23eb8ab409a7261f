/*
 * Shows a grid of picked images followed by one extra cell that acts as an add button.
 * getItemCount returns the image count plus one and stores the image count in end.
 * onBindViewHolder and the click handlers compare positions against end to tell the add cell from
 * an image. Images load from local file paths through Glide into a SimpleTarget kept on each
 * holder. Clicks go to the WriteTravelListener as either an add request or the clicked image's
 * path.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreImageModel;
import com.brirotra.hzj.ui.listener.WriteTravelListener;
import com.brirotra.hzj.ui.widget.SquareImageView;
import com.brirotra.hzj.utils.SecurePreferences;

import java.io.File;
import java.util.ArrayList;

public class CreateTravelAdapter extends RecyclerView.Adapter<CreateTravelAdapter.ViewHolder> {

    private static final String TAG = "CreateTravelAdapter";

    private Context mContext;
    private ArrayList<CoreImageModel> datas;
    private SecurePreferences mSecurePreferences;

    private WriteTravelListener mListener;

    // 最后一项（添加图片按钮）的位置
    int end;

    public CreateTravelAdapter(Context context, ArrayList<CoreImageModel> datas, SecurePreferences sp,
                               WriteTravelListener listener) {
        mContext = context;
        this.datas = datas;
        mSecurePreferences = sp;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_travel,
                parent, false);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A reused holder may still have a load pending for an earlier image; clearing it stops
        // that bitmap from landing in the row now bound.
        if (viewHolder.target != null) {
            Glide.clear(viewHolder.target);
        }
        // Relies on end having been set by getItemCount. For example, with 3 images end is 3,
        // positions 0 to 2 are images and position 3 is the add button.
        if (position == end) {
            viewHolder.imageView.setImageResource(R.drawable.hzj_92);
        } else {
            // The same drawable serves as placeholder and error image. The target is kept so the
            // next bind of this holder can clear it.
            viewHolder.target = Glide.with(mContext).load(new File(datas.get(position).getPath()))
                    .asBitmap().error(R.drawable.hzj_68).placeholder(R.drawable.hzj_68)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            viewHolder.imageView.setImageBitmap(resource);
                        }
                    });
        }

        // The position is stored as the tag and read back on click, where it is compared with end
        // as it stands at click time.
        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                if (id == end) {
                    mListener.addImage();
                } else {
                    mListener.clickImage(datas.get(id).getPath());
                }
            }
        });

    }

    // 添加一系列数据
    public void addAll(ArrayList<CoreImageModel> np) {
        // Replaces the list rather than appending to it.
        datas = np;
        notifyDataSetChanged();
    }

    // 清空数据
    public void clean() {
        datas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Updated on each call so that end tracks the current list size; an empty list gives a
        // single cell, the add button.
        end = datas.size();
        return end + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView imageView;
        public SimpleTarget<Bitmap> target;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SquareImageView) itemView.findViewById(R.id.iv_item_create_travel);
        }
    }
}
