/*
 * Lists the spots of one day plan for editing, each row showing the spot name, its ticket price
 * and a delete icon. Tapping delete removes that spot from the shared list, reports the new list
 * through ModifyItineraryListener together with dayplanPosition, and redraws the rows. The last
 * remaining spot cannot be removed; a toast appears instead. The context passed in must implement
 * ModifyItineraryListener.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.listener.ModifyItineraryListener;

import java.util.ArrayList;

public class ModifySpotAdapter extends MyBaseAdapter<CoreSpotModel> {
    private static final String TAG = "ModifySpotAdapter";
    private boolean isCompany;
    /**
     * Index of the day plan these spots belong to, passed back with every deletion so the listener
     * knows which plan changed.
     */
    private int dayplanPosition;
    private ModifyItineraryListener mListener;

    public ModifySpotAdapter(Context context, ArrayList<CoreSpotModel> list, boolean isCompany, int dayplanPosition) {
        super(context, list);
        this.isCompany = isCompany;
        this.dayplanPosition = dayplanPosition;
        // The cast throws ClassCastException unless the context implements
        // ModifyItineraryListener.
        mListener = (ModifyItineraryListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A recycled row without a tag is inflated again, because its holder could not be
        // recovered.
        if (convertView == null || convertView.getTag() == null) {
            view = inflater.inflate(R.layout.item_modify_spot, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CoreSpotModel spot = list.get(position);
        viewHolder.nameView.setText(spot.getSpot_name());
        // A spot without a ticket shows an empty price. With a ticket, the company flag picks the
        // group price over the plain price, and the raw value goes into the format without
        // formatMoney.
        if (spot.getTicket() != null) {
            if (isCompany) {
                viewHolder.priceView.setText(context.getString(R.string.renminbi, spot.getTicket().getGroup_price()));
            } else {
                viewHolder.priceView.setText(context.getString(R.string.renminbi, spot.getTicket().getPrice()));
            }
        } else {
            viewHolder.priceView.setText("");
        }
        // A fresh listener is attached on every bind so a recycled row's delete icon always
        // carries its current position.
        viewHolder.deleteView.setOnClickListener(new MyOnClickListener(position));
        return view;
    }

    static class ViewHolder {
        TextView nameView;
        TextView priceView;
        ImageView deleteView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_modify_spot_name);
            priceView = (TextView) view.findViewById(R.id.tv_item_modify_spot_price);
            deleteView = (ImageView) view.findViewById(R.id.iv_item_modify_delete);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Position captured at bind time. It stays valid because notifyDataSetChanged after each
         * removal rebinds every row with new positions.
         */
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With one spot left, size is 1 and the toast is shown, so a day plan always keeps at
            // least one spot.
            if (list.size() > 1) {
                list.remove(position);
                // The listener receives the same list object, already without the removed spot.
                mListener.deleteSpot(dayplanPosition, (ArrayList) list);
                // Redraws the rows after the listener has been told, so positions and listeners
                // are rebuilt from the shortened list.
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, "至少得游览一个景点哦", Toast.LENGTH_LONG).show();
            }
        }
    }
}
