/*
 * Renders each notification as a list row, reusing the row's holder through the view tag. It
 * toggles a read marker, reformats the creation timestamp into a day and an hour:minute string,
 * and picks an icon from the notification's tag text.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreNotificationModel;

import java.util.ArrayList;

public class MyNotificationAdapter extends MyBaseAdapter<CoreNotificationModel> {

    /**
     * Tag values compared with getTag() in getView. Only KEY_EVENT_TEAM and KEY_TEAM select the
     * hzj_04 icon; every other listed value and any unlisted value falls through to the hzj_09
     * icon.
     */
    private static final String KEY_EVENT = "活动报名";
    private static final String KEY_TEAM = "车队";
    private static final String KEY_EVENT_TEAM = "活动,车队";
    private static final String KEY_ORDER = "订单";
    private static final String KEY_Bill = "支付";
    private static final String KEY_CONSUMPTION = "消费";

    public MyNotificationAdapter(Context context, ArrayList<CoreNotificationModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyNotificationAdapter.ViewHolder viewHolder;
        // A new row is inflated when none is offered or the offered one carries no tag. Otherwise
        // the holder stored by setTag is reused, so findViewById runs once per inflated row.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notification, viewGroup, false);
            viewHolder = new MyNotificationAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyNotificationAdapter.ViewHolder) view.getTag();
        }

        CoreNotificationModel notificationModel = list.get(i);
        // Both branches set visibility because a recycled row keeps the state of whatever
        // notification it showed before.
        if (notificationModel.isReaded()) {
            viewHolder.readedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.readedView.setVisibility(View.GONE);
        }
        // The time must contain a 'T' followed by at least one colon. The part before 'T' becomes
        // the day, and the first two colon-separated fields after it become hh:mm, so seconds are
        // dropped. Input missing either separator makes times[1] or ts[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] times = notificationModel.getCreate_time().split("T");
        String day = times[0];
        String[] ts = times[1].split(":");
        String time = ts[0] + ":" + ts[1];
        viewHolder.timeView.setText(context.getString(R.string.notification_time, day, time));

        viewHolder.titleView.setText(notificationModel.getTitle());

        // A switch on a String calls hashCode on the tag, so a null tag throws
        // NullPointerException here.
        switch (notificationModel.getTag()) {
            case KEY_EVENT_TEAM:
            case KEY_TEAM:
                viewHolder.iconView.setImageResource(R.drawable.hzj_04);
                break;
            case KEY_EVENT:
            case KEY_ORDER:
            case KEY_Bill:
            case KEY_CONSUMPTION:
            default:
                viewHolder.iconView.setImageResource(R.drawable.hzj_09);
                break;
        }
        return view;
    }

    static class ViewHolder {
        ImageView iconView, readedView;
        TextView titleView, timeView;

        public ViewHolder(View view) {
            iconView = view.findViewById(R.id.iv_item_notification);
            titleView = view.findViewById(R.id.tv_item_notification_title);
            timeView = view.findViewById(R.id.tv_item_notification_time);
            readedView = view.findViewById(R.id.iv_item_notification_readed);
        }
    }
}
