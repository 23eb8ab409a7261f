/*
 * Shows hotel room options as rows with an image, category name, current price, crossed-out
 * original price and a breakfast note. getView reuses a tagged row's ViewHolder or inflates
 * item_room and tags a new one, then writes every field from the CoreRoomModel at that position.
 * The picture is first reset to a default drawable and is then loaded with Glide only when the
 * model has an image URL.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class RoomAdapter extends MyBaseAdapter<CoreRoomModel> {

    public RoomAdapter(Context context, ArrayList<CoreRoomModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a holder tag is handled as if no view were given.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_room, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A final copy is needed because the anonymous Glide target below captures the holder.
        final ViewHolder finalViewHolder = viewHolder;

        CoreRoomModel roomModel = list.get(position);

        viewHolder.originalPriceView.setText(context.getString(R.string.renminbi, roomModel.getOriginal_price()));// 原价
        // setFlags adds the strike-through flag to the existing paint flags.
        viewHolder.originalPriceView.getPaint().setFlags(viewHolder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        viewHolder.areaView.setText(context.getString(R.string.room_area, roomModel.getPrice()));// 面积
        viewHolder.nameView.setText(roomModel.getCategory());// 名称
        // The current price text is passed through TextScaleUtils.getSpanString with a factor of
        // 1.5f.
        viewHolder.priceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, roomModel.getPrice()), 1.5f));// 现价
        // Both branches set text, so a recycled row never keeps another room's breakfast note.
        if (roomModel.isHas_breakfast()) { // 是否含早餐
            viewHolder.breakfastView.setText(R.string.have_breakfast);
        } else {
            viewHolder.breakfastView.setText(R.string.not_have_breakfast);
        }
        // 加载图片
        Glide.clear(viewHolder.imageView);
        // Clearing cancels any Glide load still tied to a recycled image view, and the default
        // drawable then replaces the previous room's picture; rows without a URL keep this
        // default.
        viewHolder.imageView.setImageResource(R.drawable.hzj_68);
        if (!TextUtils.isEmpty(roomModel.getImage_url())) {
            // The bitmap goes into a custom ViewTarget, with the same drawable shown while loading
            // and on error.
            Glide.with(context)
                    .load(roomModel.getImage_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .into(new ViewTarget<ImageView, Bitmap>(finalViewHolder.imageView) {

                        // Called on success; it only places the decoded bitmap and does not run
                        // the given animation.
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            finalViewHolder.imageView.setImageBitmap(resource);
                        }
                    });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        TextView areaView;
        TextView breakfastView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_item_room);
            nameView = (TextView) view.findViewById(R.id.tv_room_name);
            priceView = (TextView) view.findViewById(R.id.tv_room_price);
            originalPriceView = (TextView) view.findViewById(R.id.tv_room_original_price);
            areaView = (TextView) view.findViewById(R.id.tv_room_area);
            breakfastView = (TextView) view.findViewById(R.id.tv_room_breakfast);
        }
    }
}
