/*
 * Fills the rows of a list that confirms an itinerary's tickets and hotel stays, working from
 * either a day plan (spots and hotels) or a resource model (tickets and hotel rooms), as chosen by
 * the constructor. Ticket or spot rows come first, and at most one hotel row follows at position
 * equal to that first count. getView reuses a ViewHolder kept in the row's tag and writes the
 * name, icon, prices, refund label and time. Hotel rows also hand a room list to a nested
 * BuyItineraryHotelRoomAdapter. When isCompany is set, prices come from group prices; otherwise
 * regular prices are used, with coupon discounts in the day-plan ticket path.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreResourceModel;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;

public class ItineraryPreConfirmItemAdapter extends BaseAdapter {
    private static final String TAG = "ItineraryPreConfirm";
    private Context mContext;

    /**
     * Set only by the day-plan constructor and stays null in resource mode, so every read of it
     * sits under the non-resource branch.
     */
    private CoreDayPlanModel data;
    /**
     * The day-plan constructor replaces this with a fresh empty model, so it is never null in
     * either mode.
     */
    private CoreResourceModel resourceModel;
    /**
     * The number of tickets a coupon covers; rows show and price the discount for at most this
     * many tickets.
     */
    private int couponCount;
    /**
     * Chooses which model getCount, getItem and getView read; set only by the constructors.
     */
    private boolean isResource = false;
    /**
     * When true, group prices are shown in place of regular prices and no coupon maths is applied.
     */
    private boolean isCompany = false;

    /**
     * Day-plan mode: rows come from data's spots and hotels.
     */
    ItineraryPreConfirmItemAdapter(Context context, CoreDayPlanModel data, int couponCount,boolean isCompany) {
        this.mContext = context;
        this.data = data;
        this.resourceModel = new CoreResourceModel();
        this.couponCount = couponCount;
        isResource = false;
        this.isCompany = isCompany;
        Log.d(TAG, "isCompany = "+isCompany);
    }

    /**
     * Resource mode: rows come from the tickets and hotel rooms of resourceModel, and data is left
     * unset.
     */
    ItineraryPreConfirmItemAdapter(Context context, CoreResourceModel resourceModel, int couponCount,boolean isCompany) {
        this.mContext = context;
        this.resourceModel = resourceModel;
        this.couponCount = couponCount;
        isResource = true;
        this.isCompany = isCompany;
    }

    @Override
    public int getCount() {
        if (isResource) {
            // However many hotel rooms there are, they share one extra row. For example, 3 tickets
            // and 2 rooms give 4 rows, and 3 tickets with no rooms give 3.
            return (resourceModel.getHotel_rooms().size()>0?resourceModel.getTickets().size()+1:resourceModel.getTickets().size());
        }
        // Same rule for the day plan: all hotels fold into one row after the spots, so 2 spots and
        // 3 hotels give 3 rows.
        return (data.getHotels().size()>0?data.getSpots().size() + 1:data.getSpots().size());

    }

    @Override
    public Object getItem(int i) {

        if (isResource) {
            // Positions below the ticket count return a ticket. Any higher position maps to
            // hotel_rooms at i minus that count, so with 3 tickets position 3 returns room 0. With
            // no tickets, every position goes to the room list.
            return (resourceModel.getTickets().size() > 0 && i < resourceModel.getTickets().size()) ? resourceModel.getTickets().get(i) : resourceModel.getHotel_rooms().get(i - resourceModel.getTickets().size());

        }
        // Same split for the day plan: spots first, then hotels offset by the spot count.
        return (data.getSpots().size() > 0 && i < data.getSpots().size()) ? data.getSpots().get(i) : data.getHotels().get(i - data.getSpots().size());
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list contents stay the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A null tag also catches rows whose tag was cleared when they were greyed, so those are
        // inflated again instead of reused.
        if(view == null||view.getTag() == null){

            view = LayoutInflater.from(mContext).inflate(R.layout.item_itinerary_date_plan_item,viewGroup,false);
            ViewHolder holder = new ViewHolder(view);

            view.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        // A reused row may have been hidden by one of the GONE branches below, so it is made
        // visible again before it is filled.
        holder.itemLayout.setVisibility(View.VISIBLE);


        if (isResource) {


            // If the ticket list is null, the row is hidden further down instead of filled.
            if (resourceModel.getTickets()!=null) {

                if (i < resourceModel.getTickets().size()) {

                    // Ticket rows have no nested room list; a reused hotel row would otherwise
                    // keep showing one.
                    holder.listViewIntoScrollView.setVisibility(View.GONE);

                    String status = resourceModel.getTickets().get(i).getUse_status();
                    // These four statuses turn the row to the hint colour. A view greyed this way
                    // drops its holder tag, so it is inflated fresh rather than reused for another row.
                    if("expired".equals(status)||"used".equals(status)||"unpay".equals(status)||"refund".equals(status)){
                        view.setTag(null);
                        holder.needIdNumberView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.totalPriceView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.priceView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.timeView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.couponCountView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                    }
                    String refund_status = resourceModel.getTickets().get(i).getRefund_status();
                    // The label is cleared first so a reused row does not keep the previous row's
                    // text. Each of the three refund states checked below sets its own two-line
                    // label and colour, and any other value leaves it blank.
                    holder.refundStatusView.setText("");

                    if("apply_refund".equals(refund_status)){
                        holder.refundStatusView.setText("申请\n退款");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.text_color_basic));
                    }
                    if("refund".equals(refund_status)){
                        holder.refundStatusView.setText("退款\n成功");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.btn_color_green));
                    }

                    if("refund_fail".equals(refund_status)){
                        holder.refundStatusView.setText("退款\n失败");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.btn_color_red));
                    }

                    // The ticket icon; hotel rows use a different drawable.
                    holder.iconView.setImageResource(R.drawable.hzj_26);

                    if (resourceModel.getTickets() != null) {
                        if(isCompany)
                        {
                            // The group unit price goes through formatMoney, is parsed back to a
                            // double, is multiplied by the amount, and is formatted again. The
                            // total is therefore built from the formatted unit price rather than
                            // the raw string.
                            holder.totalPriceView.setText(mContext.getString(R.string.renminbi,
                                    ProjectUtil.formatMoney(Double.valueOf(ProjectUtil.formatMoney(resourceModel.getTickets().get(i).getProduct().getDetail_info().getGroup_price())) * resourceModel.getTickets().get(i).getAmount())));
                            holder.priceView.setText(mContext.getString(R.string.ticket_count_price,
                                    ProjectUtil.formatMoney(resourceModel.getTickets().get(i).getProduct().getDetail_info().getGroup_price()),
                                    String.valueOf(resourceModel.getTickets().get(i).getAmount())));
                        }
                        else
                        {
                            // The same calculation as the company branch, but using the regular
                            // price.
                            holder.totalPriceView.setText(mContext.getString(R.string.renminbi,
                                    ProjectUtil.formatMoney(Double.valueOf(ProjectUtil.formatMoney(resourceModel.getTickets().get(i).getProduct().getDetail_info().getPrice())) * resourceModel.getTickets().get(i).getAmount())));
                            holder.priceView.setText(mContext.getString(R.string.ticket_count_price,
                                    ProjectUtil.formatMoney(resourceModel.getTickets().get(i).getProduct().getDetail_info().getPrice()),
                                    String.valueOf(resourceModel.getTickets().get(i).getAmount())));
                        }

                    }

                    holder.nameView.setText(resourceModel.getTickets().get(i).getProduct().getDetail_info().getTitle());

                    // The coupon line shows the smaller of the ticket amount and couponCount: 5
                    // tickets with couponCount 2 show 2, and 1 ticket shows 1.
                    if (resourceModel.getTickets().get(i).getCoupons() != null) {
                        if(resourceModel.getTickets().get(i).getAmount() > couponCount) {

                            holder.couponCountView.setText(mContext.getString(R.string.ticket_coupon_count, String.valueOf(couponCount)));
                        }
                        else{
                            holder.couponCountView.setText(mContext.getString(R.string.ticket_coupon_count, String.valueOf(resourceModel.getTickets().get(i).getAmount())));
                        }
                    }

                    holder.timeView.setText(mContext.getString(R.string.take_ticket, resourceModel.getTickets().get(i).getUse_time()));
                } else {
                    // This is the single hotel row of resource mode, which shows the nested room
                    // list.
                    holder.listViewIntoScrollView.setVisibility(View.VISIBLE);


                    // Given getCount, this index is always 0 for the hotel row, so the first
                    // room's status decides whether the whole row is greyed. It is also passed to
                    // the nested adapter.
                    String status = resourceModel.getHotel_rooms().get(i - resourceModel.getTickets().size()).getUse_status();

                    if("expired".equals(status)||"used".equals(status)||"unpay".equals(status)||"refund".equals(status)){
                        view.setTag(null);
                        holder.needIdNumberView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.totalPriceView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.priceView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.timeView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                        holder.couponCountView.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
                    }

                    // Refund text for the hotel row comes from the same first room, following the
                    // same three-state rule as the ticket rows.
                    String refund_status = resourceModel.getHotel_rooms().get(i - resourceModel.getTickets().size()).getRefund_status();
                    holder.refundStatusView.setText("");
                    if("apply_refund".equals(refund_status)){
                        holder.refundStatusView.setText("申请\n退款");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.text_color_basic));
                    }
                    if("refund".equals(refund_status)){
                        holder.refundStatusView.setText("退款\n成功");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.btn_color_green));
                    }
                    if("refund_fail".equals(refund_status)){
                        holder.refundStatusView.setText("退款\n失败");
                        holder.refundStatusView.setTextColor(mContext.getResources().getColor(R.color.btn_color_red));
                    }

                    holder.iconView.setImageResource(R.drawable.hzj_13);
                    // The total adds each room's price string once, without a count factor. Rooms
                    // priced "200" and "150" give 350.
                    int roomCount = resourceModel.getHotel_rooms().size();
                    double hotelPrice = 0;
                    for (int t = 0; t < roomCount; t++) {
                        //全部酒店房间价格相加
                        hotelPrice += Double.valueOf(resourceModel.getHotel_rooms().get(t).getPrice());
                    }
                    holder.totalPriceView.setText(mContext.getString(R.string.renminbi, ProjectUtil.formatMoney(hotelPrice)));
                    holder.nameView.setText(resourceModel.getHotel_rooms().get(i - resourceModel.getTickets().size()).getName());
                    // The nested adapter receives every room plus the first room's status.
                    holder.listViewIntoScrollView.setAdapter(new BuyItineraryHotelRoomAdapter(mContext, resourceModel.getHotel_rooms(),status,isCompany));
                    holder.timeView.setText(mContext.getString(R.string.hotel_check_in, resourceModel.getHotel_rooms().get(i - resourceModel.getTickets().size()).getUse_time()));
                }
            }else
            {
                holder.itemLayout.setVisibility(View.GONE);
            }

        } else {

            // Spot rows of the day plan; positions from the spot count upward are the hotel row.
            if (i < data.getSpots().size()) {

                holder.listViewIntoScrollView.setVisibility(View.GONE);

                // A spot without a ticket still takes a row from getCount, but its layout is
                // hidden.
                if(data.getSpots().get(i).getTicket()!=null) {

                    holder.iconView.setImageResource(R.drawable.hzj_26);
                    if (isCompany){
                        // Labels in this mode go through TextScaleUtils.getSpanString with a
                        // factor of 1.3.
                        holder.priceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.ticket_count_price,
                                ProjectUtil.formatMoney(data.getSpots().get(i).getTicket().getGroup_price()),
                                String.valueOf(data.getSpots().get(i).getTicket().getAmount())
                        ), 1.3f));

                        // The company total is group price times amount, with no coupon discount.
                        holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi,
                                ProjectUtil.formatMoney(
                                        Double.valueOf(data.getSpots().get(i).getTicket().getGroup_price()) * data.getSpots().get(i).getTicket().getAmount())), 1.3f));
                    }

                    else
                    {
                        holder.priceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.ticket_count_price,
                                ProjectUtil.formatMoney(data.getSpots().get(i).getTicket().getPrice()),
                                String.valueOf(data.getSpots().get(i).getTicket().getAmount())
                        ), 1.3f));

                        // Only the first coupon in the list is applied.
                        if(data.getSpots().get(i).getTicket().getCoupons().size()>0){
                            // the coupon discount applies to at most couponCount tickets
                            if (data.getSpots().get(i).getTicket().getAmount() > couponCount) {
                                // The first couponCount tickets are charged price minus the
                                // coupon, and the rest are charged full price. With price 50,
                                // coupon 10, amount 5 and couponCount 2, the total is 40×2 + 50×3
                                // = 230.
                                holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi,
                                        ProjectUtil.formatMoney(Double.valueOf(ProjectUtil.formatMoney(String.valueOf(Double.valueOf(data.getSpots().get(i).getTicket().getPrice()) - Double.valueOf(data.getSpots().get(i).getTicket().getCoupons().get(0).getCoupon())))) * couponCount
                                                + Double.valueOf(ProjectUtil.formatMoney(String.valueOf(data.getSpots().get(i).getTicket().getPrice()))) * (data.getSpots().get(i).getTicket().getAmount() - couponCount))

                                ), 1.3f));
                            } else {
                                // When the amount does not exceed couponCount, every ticket is
                                // discounted: price 50, coupon 10 and amount 2 give 80.
                                holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi,
                                        ProjectUtil.formatMoney(Double.valueOf(ProjectUtil.formatMoney(String.valueOf(Double.valueOf(data.getSpots().get(i).getTicket().getPrice()) - Double.valueOf(data.getSpots().get(i).getTicket().getCoupons().get(0).getCoupon())))) * data.getSpots().get(i).getTicket().getAmount())), 1.3f));
                            }
                        }
                        else
                        {
                            // Without coupons, the total is price times amount; 50 × 3 gives 150.
                            holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi,
                                    ProjectUtil.formatMoney(
                                            Double.valueOf(data.getSpots().get(i).getTicket().getPrice()) * data.getSpots().get(i).getTicket().getAmount())), 1.3f));
                        }

                    }

                    holder.nameView.setText(data.getSpots().get(i).getSpot_name());

                    // Cleared first so that company rows and rows without coupons show no coupon
                    // text left over from a reused row.
                    holder.couponCountView.setText("");
                    if(!isCompany){
                        if(data.getSpots().get(i).getTicket().getCoupons().size()>0){
                            if(data.getSpots().get(i).getTicket().getAmount()>couponCount){
                                holder.couponCountView.setText(mContext.getString(R.string.ticket_coupon_count, String.valueOf(couponCount)));
                            }
                            else{
                                holder.couponCountView.setText(mContext.getString(R.string.ticket_coupon_count, String.valueOf(data.getSpots().get(i).getTicket().getAmount())));
                            }


                        }
                        holder.couponCountView.setVisibility(View.VISIBLE);
                    }
                    // A ticket handled by a ticket system with no consumers yet shows the need-ID
                    // notice in place of the price and coupon lines. This overrides the visibility
                    // set just above, and in the other case the coupon view is shown even when its
                    // text is empty.
                    if (data.getSpots().get(i).getTicket().isHas_ticket_system() && data.getSpots().get(i).getTicket().getConsumers().size()==0) {
                        holder.needIdNumberView.setVisibility(View.VISIBLE);
                        holder.priceView.setVisibility(View.GONE);
                        holder.couponCountView.setVisibility(View.GONE);
                    } else {
                        holder.needIdNumberView.setVisibility(View.GONE);
                        holder.priceView.setVisibility(View.VISIBLE);
                        holder.couponCountView.setVisibility(View.VISIBLE);
                    }
                    // Spot rows show the ticket's use time, while hotel rows show a check-in time.
                    holder.timeView.setText(mContext.getString(R.string.take_ticket,
                            data.getSpots().get(i).getTicket().getUse_time()));
                }else
                {
                    holder.itemLayout.setVisibility(View.GONE);
                }


            } else {
                // This is the day plan's single hotel row; i minus the spot count is always 0
                // here, so the first hotel supplies its name, rooms and time.
                holder.listViewIntoScrollView.setVisibility(View.VISIBLE);

                holder.iconView.setImageResource(R.drawable.hzj_13);
                if(isCompany)
                {
                    // The company total is each room's group price times its count. Rooms (300, 2)
                    // and (200, 1) give 800.
                    int roomCount = data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().size();
                    double hotelPrice = 0;
                    for (int t = 0; t < roomCount; t++) {
                        hotelPrice += Double.valueOf(data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().get(t).getGroup_price()) * data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().get(t).getCount();
                    }
                    holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi, ProjectUtil.formatMoney(hotelPrice)), 1.3f));
                }

                else
                {
                    // The same sum using regular room prices, with no coupon applied to hotels.
                    int roomCount = data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().size();
                    double hotelPrice = 0;
                    for (int t = 0; t < roomCount; t++) {
                        hotelPrice += Double.valueOf(data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().get(t).getPrice()) * data.getHotels().get(i - data.getSpots().size()).getHotel_rooms().get(t).getCount();
                    }
                    holder.totalPriceView.setText(TextScaleUtils.getSpanString(mContext.getString(R.string.renminbi, ProjectUtil.formatMoney(hotelPrice)), 1.3f));
                }

                holder.nameView.setText(data.getHotels().get(i - data.getSpots().size()).getName());
                // Unlike the resource-mode hotel row, no use status is passed to the nested
                // adapter here.
                holder.listViewIntoScrollView.setAdapter(new BuyItineraryHotelRoomAdapter(mContext, data.getHotels().get(i - data.getSpots().size()).getHotel_rooms(),isCompany));

                holder.timeView.setText(mContext.getString(R.string.hotel_check_in, data.getHotels().get(i - data.getSpots().size()).getUse_time()));
            }
        }

        return view;
    }


    /**
     * Caches the child views of one inflated row and is stored as that row's tag, so rebinding
     * skips findViewById.
     */
    static class ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        TextView couponCountView;
        TextView priceView;
        TextView totalPriceView;
        TextView timeView;
        TextView needIdNumberView;
        TextView refundStatusView;

        ListViewIntoScrollView listViewIntoScrollView;

        /**
         * Each lookup is cast to a fixed type, so the row layout must contain these ids with
         * matching view classes, or the cast throws.
         */
        public ViewHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_itinerary_date);
            iconView = (ImageView) view.findViewById(R.id.iv_item_itinerary_date_plan_item);
            nameView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_name);
            totalPriceView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_total_price);
            priceView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_price);
            needIdNumberView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_price_tag);
            timeView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_time);
            couponCountView = (TextView) view.findViewById(R.id.tv_item_itinerary_date_plan_coupon_count);
            refundStatusView = (TextView)view.findViewById(R.id.tv_item_itinerary_date_plan_item_refund_status);

            listViewIntoScrollView = (ListViewIntoScrollView) view.findViewById(R.id.lvsv_item_itinerary_date_plan_price);

        }

    }
}
