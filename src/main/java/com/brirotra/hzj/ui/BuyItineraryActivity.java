/*
 * Loads an itinerary product by id, keeps only the spots that carry a ticket, lets the user set
 * the departure date, the number of travellers, tourists and hotel rooms, shows the prices, and
 * submits one JSON order. After onCreate, initView builds the adapter, the date picker and the
 * count watcher. getProductDetail then fills haveTicketDayPlanModels, initData applies defaults,
 * and computePrice updates the totals. Every later edit (date, count, a result from the ticket or
 * hotel screen) mutates that same list in place and redraws it. On confirm, judgePersonInfo checks
 * tourist ID coverage, assemblyParamMaps fills resourceInfoModels, and the order is posted.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCreatedOrderSuccessModel;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreItineraryDetailModel;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.adapter.BuyItineraryProductAdapter;
import com.brirotra.hzj.ui.listener.ChooseHotelListener;
import com.brirotra.hzj.ui.listener.ChooseTicketListener;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.TimePickerView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements both chooser listeners so rows can open the ticket and hotel screens; their results
 * come back through onActivityResult, keyed by the two request codes below.
 */
public class BuyItineraryActivity extends BaseActivity implements ChooseHotelListener,ChooseTicketListener{
    private static final String TAG = "BuyItineraryActivity";
    /**
     * Request codes tell onActivityResult which child screen returned, so it knows which extras to
     * read.
     */
    private static final int REQUEST_HOTEL_CODE = 0x01;
    private static final int REQUEST_TICKET_CODE= 0x02;
    @BindView(R.id.btv_buy_itinerary)
    ButtonTitleView titleView;
    @BindView(R.id.tv_itinerary_time)
    TextView timeView;
    @BindView(R.id.et_person_count)
    EditText peopleCountView;
    @BindView(R.id.tv_original_price)
    AutoResizeTextView originalPriceView;
    @BindView(R.id.tv_special_price)
    AutoResizeTextView offerPriceView;
    @BindView(R.id.tv_confirm_order)
    TextView confirmView;
    @BindView(R.id.tv_total_price)
    AutoResizeTextView totalPriceView;
    @BindView(R.id.lv_itinerary_plan)
    ListViewIntoScrollView planListView;
    @BindView(R.id.ll_buy_ticket_warn)
    LinearLayout warnLayout;
    @BindView(R.id.tv_special_price_unit)
    AutoResizeTextView offerPriceTagView;
    @BindView(R.id.tv_buy_ticket_spot_names)
    TextView spotNameView;

    TimePickerView pvTime;
    private BuyItineraryProductAdapter adapter;
    /**
     * Set from a successful detail response; only its day plans are read, in getProductDetail.
     */
    private CoreItineraryDetailModel coreItineraryDetailModel;//产品详情
    /**
     * Stays -1 when the launching intent carries no product_id extra.
     */
    public int productId;
    /**
     * Kept in step with departureTime; the date feeds the picker, the string feeds DateUtils day
     * offsets, the adapter and the request parameters.
     */
    private Date departureDate;
    private String departureTime;
    /**
     * Accumulates order resources in assemblyParamMaps; it is replaced with an empty array after a
     * failed request so the next confirm does not append a second copy.
     */
    private JSONArray resourceInfoModels;
    /**
     * Caps how many tickets per spot get the first coupon's discount, in computePrice and in the
     * coupon use_amount.
     */
    private int couponCount;//优惠券数量
    /**
     * Offset in days for the earliest departure the picker accepts; nothing in this class changes
     * it, so today is the earliest accepted date.
     */
    private int maxPreTakeTicketDay = 0;//提前取票天数
    /**
     * Defaults to 1, and empty text in the count field falls back to 1; a typed 0 is kept and
     * later rejected by order().
     */
    private int personCount = 1;//出行人数
    /**
     * Comma-joined names of ticket-system spots with fewer tourists than tickets; order() only
     * proceeds while it is empty.
     */
    private String needIdInfoSpots ="";
    /**
     * Same list instance the adapter displays; index i is day i counted from the departure date.
     */
    private ArrayList<CoreDayPlanModel> haveTicketDayPlanModels;


    /**
     * Entry point for other screens; the id travels as the product_id extra read in onCreate.
     */
    public static void startThisActivity(Context context,int productId){
        Intent intent =new Intent(context,BuyItineraryActivity.class);
        intent.putExtra("product_id",productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_itinerary);
        productId = getIntent().getIntExtra("product_id",-1);
        resourceInfoModels = new JSONArray();
        // Falls back to 5 coupons when the preference was never stored.
        couponCount = getSecurePreferences().getInt("coupon_count", 5);
        haveTicketDayPlanModels = new ArrayList<>();
        // Binding must come before setActionBar and initView because both touch the bound views.
        ButterKnife.bind(this);
        setActionBar();
        initView();
        // Called last so the adapter and list view exist when the asynchronous response arrives.
        getProductDetail();
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                hideKeyword();
                finish();
            }
        });
    }


    private void initView(){
        confirmView.setText(R.string.confirm_order);
        // Departure defaults to today, an offset of 0 days.
        departureDate = DateUtils.getTodayAfter(0);
        departureTime = DateUtils.getTodayAfterToString(0);
        // Receives the shared list itself, so in-place edits appear after notifyDataSetChanged;
        // the departure string and company flag are fixed at construction.
        adapter = new BuyItineraryProductAdapter(this,haveTicketDayPlanModels,
                getSecurePreferences().getInt("coupon_count", 5),departureTime,getCoreUser().getCoreUser().is_company(),screenWidth);
        timeView.setText(getString(R.string.itinerary_departure,departureTime));
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTitle(getString(R.string.picker_title));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //跟新出行时间
                if (date.getTime() >=DateUtils.getTodayAfter(maxPreTakeTicketDay).getTime() ){
                    // Reached only when the picked date is not before today plus
                    // maxPreTakeTicketDay; earlier dates show a toast and leave the picker open.
                    departureDate = date;
                    departureTime = DateUtils.getDateString(departureDate);
                    timeView.setText(getString(R.string.itinerary_departure, departureTime));
                    pvTime.dismissView();
                    // Each day plan is re-dated from the new departure: if departure is day D, the
                    // plan at index 2 gets D+2 for all its tickets and hotels.
                    int planCount = haveTicketDayPlanModels.size();
                    ArrayList<CoreDayPlanModel> dayPlanModels = new ArrayList<>();
                    for (int i =0;i<planCount;i++){
                        String specifiedDayAfterTime = DateUtils.getSpecifiedDayAfterToString(departureTime,i);
                        CoreDayPlanModel dayPlanModel = haveTicketDayPlanModels.get(i);
                        //有门票跟新时间
                        int spotCount = dayPlanModel.getSpots().size();
                        for(int j=0;j<spotCount;j++){
                            dayPlanModel.getSpots().get(j).getTicket().setUse_time(specifiedDayAfterTime);
                        }
                        //有酒店跟新时间
                        int hotelCount = dayPlanModel.getHotels().size();
                        for (int j=0;j<hotelCount;j++){
                            dayPlanModel.getHotels().get(j).setUse_time(specifiedDayAfterTime);
                        }
                        dayPlanModels.add(dayPlanModel);
                    }
                    // clear then addAll keeps the same list instance; the models inside are the
                    // same objects already edited above.
                    haveTicketDayPlanModels.clear();
                    haveTicketDayPlanModels.addAll(dayPlanModels);
                    // A new adapter is built because departureTime is passed only through its
                    // constructor.
                    adapter = new BuyItineraryProductAdapter(BuyItineraryActivity.this,haveTicketDayPlanModels
                            ,getSecurePreferences().getInt("coupon_count", 5),departureTime
                            ,getCoreUser().getCoreUser().is_company(),screenWidth);
                    planListView.setAdapter(adapter);
                }else {
                    makeToast(R.string.departure_time_early);
                }
            }
        });
        // The picker opens on the current departure date.
        pvTime.setTime(departureDate);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        planListView.setAdapter(adapter);
        // Set before the watcher is attached, so this initial "1" does not trigger a price
        // recalculation.
        peopleCountView.setText("1");
        peopleCountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every edit; each change rewrites ticket amounts and
                // prices.
                String personCountStr = s.toString();
                if (!TextUtils.isEmpty(personCountStr)){
                    personCount = Integer.parseInt(personCountStr);
                }else {
                    personCount =1;
                }
                //改变adapter中的数据
                int arrayCount = haveTicketDayPlanModels.size();
                ArrayList<CoreDayPlanModel> dayPlanModels = new ArrayList<>();
                for (int i =0;i<arrayCount;i++){
                    CoreDayPlanModel dayPlanModel = haveTicketDayPlanModels.get(i);
                    //更新门票数量
                    int spotCount = dayPlanModel.getSpots().size();
                    for(int j=0;j<spotCount;j++){
                        // Every ticket gets personCount as its amount, replacing amounts set
                        // earlier from returned tourist lists.
                        dayPlanModel.getSpots().get(j).getTicket().setAmount(personCount);
                    }
                 dayPlanModels.add(dayPlanModel);
                }
                haveTicketDayPlanModels.clear();
                haveTicketDayPlanModels.addAll(dayPlanModels);
                // The data changed in place, so notifying the current adapter is enough; the
                // totals are then recomputed from the new amounts.
                adapter.notifyDataSetChanged();
                computePrice();
            }
        });
    }

    //选择时间
    @OnClick(R.id.tv_itinerary_time)
    public void chooseTime(){
        // Hides the keyboard so it does not cover the picker.
        hideKeyword();
        pvTime.show();
    }

    //确认订单
    @OnClick(R.id.tv_confirm_order)
    public void onClickConfirm(){
        // A JSONException while building the request is only logged, and no request is sent.
        try {
            order();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_cancel_warn)
    public void hideWarn(){
        // Hides the missing-ID warning that order() shows.
        warnLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_buy_ticket_warn)
    public void onClickWarn(){}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 计算金额
     */
    private void computePrice(){

        // totalPrice sums list prices (ticket price × amount, room original_price × count);
        // offerPrice sums what is actually charged, and the on-screen saving is their difference.
        int hadTicketDayPlanSize = haveTicketDayPlanModels.size();
        double totalPrice =0d;
        double offerPrice = 0d;
        for (int i =0;i<hadTicketDayPlanSize;i++) {
            CoreDayPlanModel dayPlanModel = haveTicketDayPlanModels.get(i);
            int spotCount = dayPlanModel.getSpots().size();
            for (int j = 0; j < spotCount; j++) {
                CoreSpotModel spotModel = dayPlanModel.getSpots().get(j);
                totalPrice += Double.valueOf(spotModel.getTicket().getPrice())*spotModel.getTicket().getAmount();
                // Company users pay the ticket group_price for every ticket and never use coupons
                // here.
                if (getCoreUser().getCoreUser().is_company()) {
                    offerPrice +=Double.valueOf(spotModel.getTicket().getGroup_price())*spotModel.getTicket().getAmount();
                } else {
                    //如果门票有优惠券
                    if (spotModel.getTicket().getCoupons().size()>0){
                        //如果优惠券个数大于购买门票数
                        if (couponCount>spotModel.getTicket().getAmount()){
                            offerPrice += (Double.valueOf(spotModel.getTicket().getPrice()) - Double.valueOf(spotModel.getTicket().getCoupons().get(0).getCoupon()))*spotModel.getTicket().getAmount();
                        }else {
                            offerPrice += (Double.valueOf(spotModel.getTicket().getPrice()) - Double.valueOf(spotModel.getTicket().getCoupons().get(0).getCoupon()))*couponCount
                                    +Double.valueOf(spotModel.getTicket().getPrice())*(spotModel.getTicket().getAmount()-couponCount);
                        }
                    }else {
                        offerPrice += Double.valueOf(spotModel.getTicket().getPrice())*spotModel.getTicket().getAmount();
                    }
                }
            }
            int hotelCount = dayPlanModel.getHotels().size();
            for (int j = 0; j < hotelCount; j++) {
                CoreHotelModel hotelModel = dayPlanModel.getHotels().get(j);
                // Only the chosen hotel counts, and only its rooms with a positive count.
                if (hotelModel.isChooseHotel()){
                    int roomCount = hotelModel.getHotel_rooms().size();
                    for (int z=0;z<roomCount;z++){
                        CoreRoomModel roomModel = hotelModel.getHotel_rooms().get(z);
                        if (roomModel.getCount()>0){
                            // Company users are charged the room group_price, others the room
                            // price.
                            if (getCoreUser().getCoreUser().is_company()){

                                offerPrice += (Double.valueOf(roomModel.getGroup_price())*roomModel.getCount());
                            }else {
                                offerPrice +=(Double.valueOf(roomModel.getPrice())*roomModel.getCount());
                            }

                               // The list total always uses original_price, whatever the user
                               // type.
                               totalPrice += (Double.valueOf(roomModel.getOriginal_price())*roomModel.getCount());
                        }
                    }

                }
            }

        }
        // Example: list total 500 and charged 440 gives 60, shown with a minus sign to non-company
        // users; company users see only the list and charged totals.
        double saveMoney = totalPrice-offerPrice;
        originalPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(String.valueOf(totalPrice))));
        if (!getCoreUser().getCoreUser().is_company()) {
            offerPriceTagView.setVisibility(View.VISIBLE);
            offerPriceView.setVisibility(View.VISIBLE);
            offerPriceView.setText(getString(R.string.negative_renminbi, ProjectUtil.formatMoney(String.valueOf(saveMoney))));
        }else {
            offerPriceTagView.setVisibility(View.GONE);
            offerPriceView.setVisibility(View.GONE);
        }
        // The charged total is shown enlarged by a factor of 1.3.
        totalPriceView.setText(TextScaleUtils.getSpanString(getString(R.string.total_renminbi,ProjectUtil.formatMoney(offerPrice)),1.3f));
    }


    private void order() throws JSONException {
        // Refreshes needIdInfoSpots and the spot-name text, which the check below reads.
        judgePersonInfo();
        // A typed 0 blocks the order with a toast.
        if (personCount!=0) {
            // An order is sent only when every ticket-system ticket has at least as many tourists
            // as tickets.
            if (TextUtils.isEmpty(needIdInfoSpots)) {
                // Appends one resource entry for the product and one per ticket and chosen room
                // into resourceInfoModels.
                assemblyParamMaps();
                JSONObject params = new JSONObject();
                params.put("product", productId);
                // The itinerary itself is always ordered once; the traveller count goes in
                // people_amount.
                params.put("product_amount", 1);
                params.put("use_time", departureTime);
                params.put("people_amount", personCount);
                params.put("resources", resourceInfoModels);
                String json = params.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // Disabled while the request is in flight to block duplicate submissions; both
                // failure paths enable it again.
                confirmView.setEnabled(false);
                mCoreApiFactory.getCoreTicketsMallApi().order(body, new Callback<CoreCreatedOrderSuccessModel>() {
                    @Override
                    public void onResponse(Response<CoreCreatedOrderSuccessModel> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // On success, the new order id opens the order detail screen, and
                            // RESULT_OK tells the caller that an order was placed.
                            int orderId = response.body().getId();//生成订单的id
                            LineDetailActivity.startThisActivity(BuyItineraryActivity.this, orderId);
                            BuyItineraryActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            // The assembled resources are discarded so the next confirm rebuilds
                            // them from the current state.
                            resourceInfoModels=new JSONArray();
                            confirmView.setEnabled(true);
                            try {
                                // The error body is parsed as CoreErrorModel and its validation
                                // message is shown; an IOException while reading it is only
                                // logged.
                                String str = response.errorBody().string();
                                CoreErrorModel errorModel = new Gson().fromJson(str, CoreErrorModel.class);
                                makeToast(errorModel.getValidation_error());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        resourceInfoModels=new JSONArray();
                        confirmView.setEnabled(true);
                        makeToast(R.string.network_unavailable);
                    }
                });
            }else {
                // Shows the warning bar whose text judgePersonInfo just set to the spot names
                // lacking tourists.
                warnLayout.setVisibility(View.VISIBLE);
            }
        }else {
            makeToast("商品购买数量不能为0");
        }
    }

    /**
     * 组装参数
     * @throws JSONException
     */
    private void assemblyParamMaps() throws JSONException {
        // The first entry describes the itinerary product with the traveller count and departure
        // date; the entries for each day follow in list order.
        JSONObject productParams = new JSONObject();
        productParams.put("product", productId);
        productParams.put("amount",  personCount);
        productParams.put("use_time", departureTime);
        resourceInfoModels.put(productParams);
        int dayPlanCount = haveTicketDayPlanModels.size();
        for (int i=0;i<dayPlanCount;i++){
            CoreDayPlanModel dayPlanModel = haveTicketDayPlanModels.get(i);
            int spotCount = dayPlanModel.getSpots().size();
            //门票信息
            for (int j=0;j<spotCount;j++){
                CoreSpotModel model = dayPlanModel.getSpots().get(j);
                // Every kept spot adds a ticket entry, tagged with its day plan id.
                resourceInfoModels.put(assemblyTicketParamMaps(model.getTicket(),dayPlanModel.getId()));
            }
            //酒店信息
            int hotelCount = dayPlanModel.getHotels().size();
            for (int k =0;k<hotelCount;k++){
                CoreHotelModel hotelModel = dayPlanModel.getHotels().get(k);
                // Only the chosen hotel's rooms with a positive count become resources, dated by
                // the hotel's use_time.
                if (hotelModel.isChooseHotel()) {
                    int roomCount = hotelModel.getHotel_rooms().size();
                    for (int z=0;z<roomCount;z++){
                        CoreRoomModel roomModel = hotelModel.getHotel_rooms().get(z);
                        if (roomModel.getCount()>0) {
                            resourceInfoModels.put(assemblyRoomParamMaps(hotelModel.getHotel_rooms().get(z),hotelModel.getUse_time(),dayPlanModel.getId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 组装门票信息
     */
    private JSONObject assemblyTicketParamMaps(final CoreTicketProductModel ticketModel,int dayPlanId) throws JSONException {
        JSONObject ticketParamMap = new JSONObject();
        // collect_ticket_time is sent equal to use_time.
        ticketParamMap.put("product", ticketModel.getId());
        ticketParamMap.put("amount",  ticketModel.getAmount());
        ticketParamMap.put("use_time",  ticketModel.getUse_time());
        ticketParamMap.put("collect_ticket_time", ticketModel.getUse_time());
        ticketParamMap.put("dayplan", dayPlanId);
        JSONArray tourists = new JSONArray();
        //游客信息
        if (ticketModel.getConsumers()!=null){
            int size = ticketModel.getConsumers().size();
            for (int i =0;i<size;i++){
                JSONObject consumerMap = new JSONObject();
                consumerMap.put("consumer_name", ticketModel.getConsumers().get(i).getName());
                consumerMap.put("consumer_id_num", ticketModel.getConsumers().get(i).getId_card_num());
                consumerMap.put("consumer_phone", ticketModel.getConsumers().get(i).getPhone());
                tourists.put(consumerMap);
            }
            if (size>0) {
                ticketParamMap.put("consumers", tourists);
            }
        }
        // The coupons key appears for any ticket with coupons; for company users it is an empty
        // array.
        if (ticketModel.getCoupons().size()>0){
            JSONArray couponArray = new JSONArray();
            //企业客户不使用优惠券
            if (!getCoreUser().getCoreUser().is_company()) {
                JSONObject couponMap = new JSONObject();
                couponMap.put("coupon", ticketModel.getCoupons().get(0).getId());
                // use_amount is the smaller of amount and couponCount: amount 7 with couponCount 5
                // sends 5, and amount 3 sends 3.
                if (ticketModel.getAmount() > couponCount) {
                    couponMap.put("use_amount", couponCount);
                } else {
                    couponMap.put("use_amount", ticketModel.getAmount());
                }
                couponArray.put(couponMap);
            }
            ticketParamMap.put("coupons", couponArray);
        }

        return ticketParamMap;
    }

    /**
     * 酒店房间
     */
    private JSONObject assemblyRoomParamMaps(CoreRoomModel roomModel,String userTime,int dayPlanId) throws JSONException {
        // One room entry: room id, room count, the hotel's date and the day plan it belongs to.
        JSONObject params = new JSONObject();
        params.put("product",roomModel.getId());
        params.put("amount", roomModel.getCount());
        params.put("use_time",userTime);
        params.put("dayplan",dayPlanId);
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens leave the state unchanged.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_HOTEL_CODE:
                // day is the day-plan index passed out in updateHotelRoom; that day's hotel list
                // is replaced by the returned one.
                int position = data.getIntExtra("day",-1);
                ArrayList<CoreHotelModel> hotelModels = data.getParcelableArrayListExtra("hotel_list");
                haveTicketDayPlanModels.get(position).setHotels(hotelModels);
                // Reattaching the adapter redraws the list before the totals are recomputed.
                planListView.setAdapter(adapter);
                computePrice();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_TICKET_CODE:
                //门票信息
                int ticketDay = data.getIntExtra("day",-1);
                int spotPosition = data.getIntExtra("position",-1);
                Log.d(TAG, "ticketDay = " + ticketDay);
                Log.d(TAG, "position = "+spotPosition);
                String ticketTime = data.getStringExtra("time");
                // If no friend_list extra comes back, the empty list makes the ticket amount 0.
                ArrayList<CoreFriendModel> ticketFriendList = new ArrayList<CoreFriendModel>();
                if (data.hasExtra("friend_list")) {
                    ticketFriendList = data.getParcelableArrayListExtra("friend_list");
                    Log.e(TAG,"返回的用户数 = "+ticketFriendList.size());
                }
                CoreTicketProductModel ticketProductModel = haveTicketDayPlanModels.get(ticketDay).getSpots().get(spotPosition).getTicket();
                ticketProductModel.setConsumers(ticketFriendList);
                // The amount follows the tourist count, so judgePersonInfo finds this ticket fully
                // covered.
                ticketProductModel.setAmount(ticketFriendList.size());
                ticketProductModel.setUse_time(ticketTime);
                haveTicketDayPlanModels.get(ticketDay).getSpots().get(spotPosition).setTicket(ticketProductModel);
                planListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                computePrice();
                break;
        }
    }


    /**
     * 初始化数据
     */
    private void initData() throws JSONException {

        // Applies defaults once after loading: each ticket gets amount 1 and the date of its day
        // offset, and each day's first hotel is preselected with one of its first room.
        int planCount = haveTicketDayPlanModels.size();
        ArrayList<CoreDayPlanModel> dayPlanModels = new ArrayList<>();
        for (int i =0;i<planCount;i++){
            String specifiedDayAfterTime = DateUtils.getSpecifiedDayAfterToString(departureTime,i);
            CoreDayPlanModel dayPlanModel = haveTicketDayPlanModels.get(i);
            //门票信息更新其中的时间信息
            int spotCount = dayPlanModel.getSpots().size();
            for(int j=0;j<spotCount;j++){
                CoreSpotModel spotModel = dayPlanModel.getSpots().get(j);
                // Only tickets with a ticket system get a tourist list; it holds the current user
                // when the profile has an ID number, otherwise it is empty.
                if (spotModel.getTicket().isHas_ticket_system()){
                     final ArrayList<CoreFriendModel> friendList = new ArrayList<>();
                     if (!TextUtils.isEmpty(getCoreUser().getCoreUser().getId_number())) {
                          CoreFriendModel friendModel = new CoreFriendModel();
                          friendModel.setName(getCoreUser().getCoreUser().getName());
                          friendModel.setId_card_num(getCoreUser().getCoreUser().getId_number());
                          friendList.add(friendModel);
                          Log.d(TAG, "添加默认游客");
                    }
                    spotModel.getTicket().setConsumers(friendList);
                }
                dayPlanModel.getSpots().get(j).getTicket().setAmount(1);
                dayPlanModel.getSpots().get(j).getTicket().setUse_time(specifiedDayAfterTime);
            }
            //酒店信息更新时间信息
            int hotelCount = dayPlanModel.getHotels().size();
            for (int j=0;j<hotelCount;j++){
                dayPlanModel.getHotels().get(j).setUse_time(specifiedDayAfterTime);
                // The first hotel of each day is chosen by default and the others are unchosen;
                // this requires the first hotel to have at least one room.
                if (j==0){
                    dayPlanModel.getHotels().get(j).setChooseHotel(true);
                    dayPlanModel.getHotels().get(j).getHotel_rooms().get(0).setCount(1);
                }else {
                    dayPlanModel.getHotels().get(j).setChooseHotel(false);
                }
            }
            dayPlanModels.add(dayPlanModel);
        }
        haveTicketDayPlanModels.clear();
        haveTicketDayPlanModels.addAll(dayPlanModels);
        // The adapter shows the defaults, and the totals are computed for the first time.
        adapter.notifyDataSetChanged();
        computePrice();
    }

    /**
     * 从网上获取产品详情
     */
    private void getProductDetail(){
        // Fetches the itinerary, rebuilds haveTicketDayPlanModels from it, then runs initData.
        mCoreApiFactory.getCoreTicketsMallApi().getItineraryProductDetail(productId, new Callback<CoreItineraryDetailModel>() {
            @Override
            public void onResponse(Response<CoreItineraryDetailModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreItineraryDetailModel = response.body();
                    ArrayList<CoreDayPlanModel> dayPlanModels = new ArrayList<>();
                    dayPlanModels.addAll(coreItineraryDetailModel.getDay_plans());
                    int hadPlanDays = dayPlanModels.size();
                    for (int i =0;i<hadPlanDays;i++){
                        // A fresh day plan holds only spots whose ticket is non-null, so later
                        // loops call getTicket() without null checks; route, id and the hotel list
                        // reference are copied.
                        CoreDayPlanModel dayPlanModel = new CoreDayPlanModel();
                        //景点有门票的则显示
                        ArrayList<CoreSpotModel> hadTicketSpots = new ArrayList<>();
                        int spotCount = dayPlanModels.get(i).getSpots().size();
                        for (int j=0;j<spotCount;j++){
                            if (dayPlanModels.get(i).getSpots().get(j).getTicket()!=null){
                                hadTicketSpots.add(dayPlanModels.get(i).getSpots().get(j));
                            }
                        }
                        dayPlanModel.setSpots(hadTicketSpots);
                        dayPlanModel.setRoute(dayPlanModels.get(i).getRoute());
                        dayPlanModel.setId(dayPlanModels.get(i).getId());
                        dayPlanModel.setHotels(dayPlanModels.get(i).getHotels());
                        // Appended to the existing list; each call adds one entry per server day
                        // plan.
                        haveTicketDayPlanModels.add(dayPlanModel);
                    }
                    planListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    try {
                        // Runs after the list is filled so the defaults apply to the loaded plans.
                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    //请求错误
                    try {
                        String str = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(str, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure is logged and reported as a network problem; the list stays
                // empty.
                Log.d(TAG,"错误信息："+t.toString());
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void chooseTicket(CoreTicketProductModel ticketProductModel, int ticketDay, int spotPosition) {
        // Sends the current tourists and date to the ticket screen; day and position return with
        // the result so onActivityResult can find the same ticket.
        Intent intent = new Intent(this,BuyTicketActivity.class);
        intent.putExtra("ticket_id",ticketProductModel.getId());
        intent.putExtra("day", ticketDay);
        intent.putExtra("friend_list",ticketProductModel.getConsumers());
        intent.putExtra("position",spotPosition);
        intent.putExtra("time",ticketProductModel.getUse_time());
        Log.d(TAG,"跳转 ticketDay = "+ticketDay);
        Log.d(TAG,"跳转 position = "+spotPosition);
        startActivityForResult(intent,REQUEST_TICKET_CODE);
    }

    @Override
    public void updateHotelRoom(ArrayList<CoreHotelModel> coreHotelModels,String time,int day,int dayPlan) {
        // Sends the day's hotels to the hotel list in choose mode; the returned day index selects
        // which day plan's hotels are replaced.
        Intent intent = new Intent(this,HotelListActivity.class);
        intent.putExtra("hotel_list",coreHotelModels);
        intent.putExtra("is_choose_hotel",true);
        intent.putExtra("time",time);
        intent.putExtra("day",day);
        intent.putExtra("day_plan",dayPlan);
        startActivityForResult(intent,REQUEST_HOTEL_CODE);
    }
    private boolean judgePersonInfo(){
        // Example: spots A and C lacking tourists build "A,C," and the trailing comma is trimmed
        // to "A,C"; with none lacking, the field stays empty and the label is not touched.
        needIdInfoSpots = "";
        StringBuilder stringBuilder = new StringBuilder("");
        int dayPlan = haveTicketDayPlanModels.size();
        for (int i=0;i<dayPlan;i++){
            CoreDayPlanModel model = haveTicketDayPlanModels.get(i);
            int spotCount = model.getSpots().size();
            for (int j=0;j<spotCount;j++){
                CoreSpotModel spotModel = model.getSpots().get(j);
                if (spotModel.getTicket().isHas_ticket_system()) {
                    // Requires a non-null tourist list on every ticket-system ticket, which
                    // initData sets.
                    if (spotModel.getTicket().getAmount() > spotModel.getTicket().getConsumers().size()) {
                        stringBuilder.append(spotModel.getSpot_name());
                        stringBuilder.append(",");
                    }
                }
            }
        }
        if(stringBuilder.length()>0){
            needIdInfoSpots = stringBuilder.substring(0,stringBuilder.length()-1);
            spotNameView.setText(needIdInfoSpots);
        }
        return TextUtils.isEmpty(needIdInfoSpots);
    }

    private void hideKeyword(){
        // Hides the soft keyboard using the count field's window token.
        InputMethodManager manager = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE));
        manager  .hideSoftInputFromWindow(peopleCountView.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking are paired with onPause, with TAG as the page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
