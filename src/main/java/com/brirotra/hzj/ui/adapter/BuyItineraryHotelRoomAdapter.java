/*
 * Shows one text row per hotel room, in one of two modes set by the constructor: a list of
 * CoreRoomModel (datas) or a list of CoreHotelModel (resourceModel) together with a use status.
 * Each row fills the room_info string with a category, a formatted price (the group price when
 * isCompany) and a count or amount. Whichever list is non-empty drives both the count and the
 * binding.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class BuyItineraryHotelRoomAdapter extends BaseAdapter{

    private Context mContext;
    private String useStatus;

    private ArrayList<CoreRoomModel> datas;
    private ArrayList<CoreHotelModel> resourceModel;

    private boolean    isCompany;

    LayoutInflater inflater;

    private static final String TAG = "BuyItineraryHotelRoomAdapter";

    /**
     * Room mode: resourceModel starts as an empty list, so getCount never dereferences null.
     */
    public BuyItineraryHotelRoomAdapter(Context mContext, ArrayList<CoreRoomModel> datas, boolean isCompany) {
        this.mContext = mContext;
        this.datas = datas;
        this.resourceModel = new ArrayList<>();
        this.isCompany = isCompany;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Hotel mode: datas starts empty, so getCount and getView fall through to resourceModel.
     */
    public BuyItineraryHotelRoomAdapter(Context mContext, ArrayList<CoreHotelModel>
            resourceModel, String useStatus, boolean isCompany) {
        this.mContext = mContext;
        this.resourceModel = resourceModel;
        this.useStatus = useStatus;

        datas = new ArrayList<>();

        this.isCompany = isCompany;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The mode is chosen on each call: with datas empty and three hotels the count is 3, with
        // two rooms it is 2 whatever resourceModel holds.
        return datas.size() == 0 ? resourceModel.size() : datas.size();
    }

    @Override
    public CoreRoomModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A recycled view that has no tag is inflated again, so every bound view has a holder.
        if(view == null || view.getTag() == null){
            view = inflater.inflate(R.layout.item_hotel_room_price, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(datas.size() > 0) {
            CoreRoomModel coreTicketModel = datas.get(position);
            String price = isCompany ? coreTicketModel.getGroup_price() : coreTicketModel.getPrice();

            // In this mode the 1.3 scaling is applied to the whole formatted string, whereas hotel
            // mode applies it to the price argument before formatting.
            holder.infoView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.room_info,
                    coreTicketModel.getCategory(), ProjectUtil.formatMoney(price),
                    String.valueOf(coreTicketModel.getCount())), 1.3f));

        }else {
            // Orders whose status is expired, used, unpay or refund show in the hint colour; any
            // other status, including null, uses the basic text colour.
            if ("expired".equals(useStatus) || "used".equals(useStatus) || "unpay".equals(useStatus) || "refund".equals(useStatus)) {
                holder.infoView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            } else {
                holder.infoView.setTextColor(mContext.getResources().getColor(R.color.text_color_basic));
            }

            // Company orders show the group price, others the regular price; the category and
            // amount are the same in both branches.
            if(isCompany) {
                holder.infoView.setText(mContext.getString(R.string.room_info, resourceModel.get
                                (position).getProduct().getDetail_info().getCategory(),
                        TextScaleUtils.getSpanString(ProjectUtil.formatMoney(resourceModel.get
                                (position).getProduct().getDetail_info().getGroup_price()), 1.3f),
                        String.valueOf(resourceModel.get(position).getAmount())));
            }else {
                holder.infoView.setText(mContext.getString(R.string.room_info, resourceModel.get
                                (position).getProduct().getDetail_info().getCategory(),
                        TextScaleUtils.getSpanString(ProjectUtil.formatMoney(resourceModel.get
                                (position).getProduct().getDetail_info().getPrice()), 1.3f),
                        String.valueOf(resourceModel.get(position).getAmount())));
            }
        }
        return view;
    }

    static class ViewHolder{
        private TextView infoView;
        ViewHolder(View view){
            infoView = (TextView) view.findViewById(R.id.tv_item_room_info);
        }
    }

}
