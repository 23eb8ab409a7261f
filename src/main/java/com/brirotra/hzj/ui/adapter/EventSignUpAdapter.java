/*
 * Lists the people signed up for an event, with name, contact, ID number, licence plate, a
 * transport tag and the price each pays. The constructor decides once which people without car
 * info still get the car-inclusive price, capped by notNeedCarLimit. getView reads that set by
 * position to choose between priceWithCar and price.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventPersonInfoModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

import java.util.ArrayList;

public class EventSignUpAdapter extends MyBaseAdapter<CoreEventPersonInfoModel> {

    private static final String TAG = "EventSignUpAdapter";
    private String price;
    private String priceWithCar;

    private boolean isMySignUp;

    /**
     * price and priceWithCar are money strings passed to ProjectUtil.formatMoney for display;
     * isMySignUp hides the price column.
     */
    public EventSignUpAdapter(Context context, ArrayList<CoreEventPersonInfoModel> list, String price, String priceWithCar, boolean isMySignUp, int notNeedCarLimit) {
        super(context, list);
        this.price = price;
        this.priceWithCar = priceWithCar;
        this.isMySignUp = isMySignUp;

        int size = list.size();

        // The first notNeedCarLimit people without car info, in list order, have their positions
        // recorded. For example, with four entries [car, none, none, none] and a limit of 2,
        // positions 1 and 2 are recorded and position 3 is not. A limit of 0 or less records
        // nothing.
        for (int i = 0; i < size && notNeedCarPersonInfo.size() < notNeedCarLimit; i++) {
            if (list.get(i).getCar_info() == null) {
                notNeedCarPersonInfo.add(i);
            }
        }

    }

    /**
     * This field is declared below the constructor, but field initializers run before the
     * constructor body, so the list exists when the constructor fills it. It holds positions, so
     * it matches people only while the list keeps the order it had at construction.
     */
    private ArrayList<Integer> notNeedCarPersonInfo = new ArrayList<>();


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_event_sign_up, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CoreEventPersonInfoModel info = list.get(position);
        if (isMySignUp) {
            holder.totalPriceView.setVisibility(View.GONE);
        } else {
            holder.totalPriceView.setVisibility(View.VISIBLE);
        }
        // Consumer name and phone take precedence. When the consumer name is empty, the name,
        // phone and ID card fields are used instead. A phone, if present, is combined with the
        // name through the event_sign_up_person_name template.
        if (!TextUtils.isEmpty(info.getConsumer_name())) {
            if (!TextUtils.isEmpty(info.getConsumer_phone())) {
                holder.nameView.setText(context.getString(R.string.event_sign_up_person_name, info.getConsumer_name(), info.getConsumer_phone()));
            } else {
                holder.nameView.setText(info.getConsumer_name());
            }

            holder.idView.setText(info.getConsumer_id_num());
        } else {
            if (!TextUtils.isEmpty(info.getPhone())) {
                holder.nameView.setText(context.getString(R.string.event_sign_up_person_name, info.getName(), info.getPhone()));
            } else {
                holder.nameView.setText(info.getName());
            }

            holder.idView.setText(info.getId_card_num());
        }

        // 个人处理
        if (info.getCar_info() != null) {
            holder.licensePlateView.setText(info.getCar_info().getCar_num());
            holder.licensePlateView.setVisibility(View.VISIBLE);
            holder.tagView.setText(R.string.drive);
            holder.tagView.setText(R.string.by_car);
            holder.tagView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            holder.totalPriceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, ProjectUtil.formatMoney(priceWithCar)), 1.3f));
        } else {
            holder.licensePlateView.setVisibility(View.GONE);

            // Recorded positions pay priceWithCar and get the normal tag; any other person without
            // car info pays price under the red by_car_need_car tag.
            if (notNeedCarPersonInfo.contains(position)) {
                //免车费
                holder.totalPriceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, ProjectUtil.formatMoney(priceWithCar)), 1.3f));
                holder.tagView.setText(R.string.by_car);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.text_color_basic));
            } else {
                holder.totalPriceView.setText(TextScaleUtils.getSpanString(context.getString(R.string.renminbi, ProjectUtil.formatMoney(price)), 1.3f));
                holder.tagView.setText(R.string.by_car_need_car);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.btn_color_red));
            }


        }


        return convertView;
    }


    static class ViewHolder {

        @BindView(R.id.tv_item_event_name)
        TextView nameView;
        @BindView(R.id.tv_item_event_total_price)
        TextView totalPriceView;
        @BindView(R.id.tv_item_event_id_number)
        TextView idView;
        @BindView(R.id.tv_item_event_license_plate)
        TextView licensePlateView;
        @BindView(R.id.tv_item_event_tag)
        TextView tagView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
