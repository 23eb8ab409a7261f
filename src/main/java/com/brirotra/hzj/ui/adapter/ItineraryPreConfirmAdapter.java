/*
 * Lists an order's journey resources as one card per day, each with its date, its route cities and
 * a nested list of that day's items built by ItineraryPreConfirmItemAdapter. The list, inflater
 * and context come from MyBaseAdapter, which gets coreOrderModel.getJourney_resources() as its
 * data. All nested lists share one click listener. When the order is paid or usable and the tapped
 * item is not used, refunded or expired, the listener copies order and item details into a
 * CoreConsumptionModel and opens ConsumptionVerificationActivity. The order model is therefore
 * read both to build rows and later on every click.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreResourceModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.ConsumptionVerificationActivity;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.DateUtils;

public class ItineraryPreConfirmAdapter extends MyBaseAdapter<CoreResourceModel> {

    private static final String TAG = "ItineraryPreConfirmAdapter";

    /**
     * Start date of the trip; each row's date is derived from it and the row index.
     */
    private String departureDate;
    /**
     * Passed unchanged to every nested item adapter.
     */
    private int couponCount;
    /**
     * Supplies the row data at construction and, on each click, the pay status, order id, use time
     * and product title.
     */
    private CoreOrderModel coreOrderModel;
    /**
     * Passed on to the nested adapters, which use it to choose prices.
     */
    private boolean isCompany;
    private int screenWidth;

    public ItineraryPreConfirmAdapter(Context context, String departureDate, int couponCount, CoreOrderModel coreOrderModel, boolean isCompany, int screenWidth) {
        super(context, coreOrderModel.getJourney_resources());
        this.departureDate = departureDate;
        this.couponCount = couponCount;
        this.coreOrderModel = coreOrderModel;
        this.isCompany = isCompany;
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Missing or untagged views are inflated and given a ViewHolder; tagged ones are reused,
        // which is why the route branches below set visibility both ways.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_itinerary_date_plan, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        CoreResourceModel coreResourceModel = list.get(position);

        // A two-city route shows departure, connector line and destination. A one-city route fills
        // the departure text and hides the destination and connector line. Any other size leaves the
        // city views as they were.
        if (coreResourceModel.getRoute().size() == 2) {
            viewHolder.departureCitiesView.setText(coreResourceModel.getRoute().get(0));
            viewHolder.destinationCitiesView.setText(coreResourceModel.getRoute().get(1));
            viewHolder.destinationCitiesView.setVisibility(View.VISIBLE);
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else if (coreResourceModel.getRoute().size() == 1) {
            viewHolder.departureCitiesView.setText(coreResourceModel.getRoute().get(0));
            viewHolder.destinationCitiesView.setVisibility(View.GONE);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // Day numbers start at 1: position 0 reads as day 1 with offset 0 passed to
        // DateUtils.getSpecifiedDayAfterToString, and position 2 reads as day 3 with offset 2.
        viewHolder.dateView.setText(
                context.getString(R.string.itinerary_item_date, String.valueOf(position + 1), DateUtils.getSpecifiedDayAfterToString(departureDate, position)));

        // A new nested adapter is built on every bind, so a reused card never keeps the previous
        // day's items.
        viewHolder.listViewIntoScrollView.setAdapter(new ItineraryPreConfirmItemAdapter(context, coreResourceModel, couponCount, isCompany));
        // The same listener object serves all days; it reaches the tapped day's data through
        // parent.getAdapter() rather than through the outer position.
        viewHolder.listViewIntoScrollView.setOnItemClickListener(onItemClickListener);

        return convertView;
    }

    // Opens the consumption verification screen for a paid item that is still usable
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The nested adapter can return a day resource or a ticket product; any item that is
            // neither is cast to CoreHotelModel, so it must return only these three types.
            Object object = ((ItineraryPreConfirmItemAdapter) parent.getAdapter()).getItem(position);

            if (object instanceof CoreResourceModel) {
                CoreResourceModel coreResourceModel = (CoreResourceModel) object;

                // The constant on the left of equals keeps a null pay status from throwing; such a
                // click is simply ignored.
                if ("paid".equals(coreOrderModel.getPay_status()) || "can_use".equals(coreOrderModel.getPay_status())) {
                    String status;
                    CoreConsumptionModel coreConsumptionModel;

                    // Tickets come first, followed by the hotel rooms
                    if (position < coreResourceModel.getTickets().size()) {
                        // Tickets are indexed before rooms: with 2 tickets and 1 room, positions 0
                        // and 1 pick tickets and position 2 picks hotel room 2 - 2 = 0.
                        status = coreResourceModel.getTickets().get(position).getUse_status();

                        // Only used, refund and expired block the screen; any other status, null
                        // included, is treated as usable.
                        if (!"used".equals(status) && !"refund".equals(status) && !"expired".equals(status)) {
                            coreConsumptionModel = new CoreConsumptionModel();
                            // The name is the order's product title, not the item's own;
                            // validation info, QR link and code come from the tapped item.
                            coreConsumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
                            coreConsumptionModel.setOrder_id(coreOrderModel.getOrder_id());
                            coreConsumptionModel.setUse_time(coreOrderModel.getUse_time());
                            coreConsumptionModel.setUse_status(status);
                            coreConsumptionModel.setValidation_info(coreResourceModel.getTickets().get(position).getValidation_info());
                            coreConsumptionModel.setQrcode_url(coreResourceModel.getTickets().get(position).getQrcode_url());
                            coreConsumptionModel.setValid_code(coreResourceModel.getTickets().get(position).getValid_code());
                            coreConsumptionModel.setProduct_type("spot_ticket");

                            // Started with the adapter's context, as in the other branches.
                            ConsumptionVerificationActivity.startThisActivity(context, coreConsumptionModel);
                        }
                    } else {
                        // Positions at or past the ticket count index into hotel_rooms after
                        // subtracting the ticket count.
                        status = coreResourceModel.getHotel_rooms().get(position - coreResourceModel.getTickets().size()).getUse_status();

                        if (!"used".equals(status) && !"refund".equals(status) && !"expired".equals(status)) {
                            coreConsumptionModel = new CoreConsumptionModel();
                            coreConsumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
                            coreConsumptionModel.setOrder_id(coreOrderModel.getOrder_id());
                            coreConsumptionModel.setUse_time(coreOrderModel.getUse_time());
                            coreConsumptionModel.setUse_status(status);
                            coreConsumptionModel.setValidation_info(coreResourceModel.getHotel_rooms().get(position - coreResourceModel.getTickets().size()).getValidation_info());
                            coreConsumptionModel.setQrcode_url(coreResourceModel.getHotel_rooms().get(position - coreResourceModel.getTickets().size()).getQrcode_url());
                            coreConsumptionModel.setValid_code(coreResourceModel.getHotel_rooms().get(position - coreResourceModel.getTickets().size()).getValid_code());
                            // Marks the record as a room, unlike spot_ticket in the ticket branch.
                            coreConsumptionModel.setProduct_type("hotel_room");

                            ConsumptionVerificationActivity.startThisActivity(context, coreConsumptionModel);
                        }
                    }
                }
            } else if (object instanceof CoreTicketProductModel) {
                // A single ticket product carries its own status and codes, so the position needs
                // no offset.
                CoreTicketProductModel coreTicketProductModel = (CoreTicketProductModel) object;

                if ("paid".equals(coreOrderModel.getPay_status()) || "can_use".equals(coreOrderModel.getPay_status())) {
                    String status = coreTicketProductModel.getUse_status();

                    if (!"used".equals(status) && !"refund".equals(status) && !"expired".equals(status)) {
                        CoreConsumptionModel coreConsumptionModel = new CoreConsumptionModel();
                        coreConsumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
                        coreConsumptionModel.setOrder_id(coreOrderModel.getOrder_id());
                        coreConsumptionModel.setUse_time(coreOrderModel.getUse_time());
                        coreConsumptionModel.setUse_status(status);
                        coreConsumptionModel.setValidation_info(coreTicketProductModel.getValidation_info());
                        coreConsumptionModel.setQrcode_url(coreTicketProductModel.getQrcode_url());
                        coreConsumptionModel.setValid_code(coreTicketProductModel.getValid_code());
                        coreConsumptionModel.setProduct_type("spot_ticket");

                        ConsumptionVerificationActivity.startThisActivity(context, coreConsumptionModel);
                    }
                }
            } else {
                // A hotel item is handled like a ticket product but marked hotel_room.
                CoreHotelModel coreHotelModel = (CoreHotelModel) object;

                if ("paid".equals(coreOrderModel.getPay_status()) || "can_use".equals(coreOrderModel.getPay_status())) {
                    String status = coreHotelModel.getUse_status();

                    if (!"used".equals(status) && !"refund".equals(status) && !"expired".equals(status)) {
                        CoreConsumptionModel coreConsumptionModel = new CoreConsumptionModel();
                        coreConsumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
                        coreConsumptionModel.setOrder_id(coreOrderModel.getOrder_id());
                        coreConsumptionModel.setUse_time(coreOrderModel.getUse_time());
                        coreConsumptionModel.setUse_status(status);
                        coreConsumptionModel.setValidation_info(coreHotelModel.getValidation_info());
                        coreConsumptionModel.setQrcode_url(coreHotelModel.getQrcode_url());
                        coreConsumptionModel.setValid_code(coreHotelModel.getValid_code());
                        coreConsumptionModel.setProduct_type("hotel_room");

                        ConsumptionVerificationActivity.startThisActivity(context, coreConsumptionModel);
                    }
                }
            }
        }
    };

    /**
     * Holds the card's views so that reused rows skip the findViewById lookups.
     */
    static class ViewHolder {
        AutoResizeTextView dateView;
        TextView departureCitiesView;
        TextView destinationCitiesView;
        ImageView lineView;
        ListViewIntoScrollView listViewIntoScrollView;

        public ViewHolder(View view) {
            dateView = (AutoResizeTextView) view.findViewById(R.id.tv_item_date);
            departureCitiesView = (TextView) view.findViewById(R.id.tv_item_departure_cities);
            destinationCitiesView = (TextView) view.findViewById(R.id.tv_item_destination_cities);
            lineView = (ImageView) view.findViewById(R.id.iv_item_itinerary_date_plan);
            listViewIntoScrollView = (ListViewIntoScrollView) view.findViewById(R.id.elv_itinerary_item);
        }
    }

}
