/*
 * Runs the ticket purchase screen for one product: it loads the product by the id in its
 * arguments, fills the views, tracks the traveler count against a coupon allowance and recomputes
 * the total whenever either changes. Most actions depend on coreTicketProductModel, which is set
 * only when the load started in onViewCreated succeeds, so the confirm button, the time picker and
 * activity results do nothing before then. Travelers start as the argument list and are replaced
 * through a friend-picking activity, while the adapter reports count changes back through
 * countChangeListener. Confirming either hands the selection back to the calling activity or posts
 * an order built by order and assemblyParamMaps. A successful share raises the stored coupon
 * allowance through a server call.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreCouponModel;
import com.brirotra.hzj.model.CoreCreatedOrderSuccessModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.MyFriendActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.adapter.ChooseFriendAdapter;
import com.brirotra.hzj.ui.listener.BuySystemTicketCountChangeListener;
import com.brirotra.hzj.ui.listener.BuySystemTicketListener;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the adapter's count-change callback and as a share listener, so both report straight
 * back into this fragment's state.
 */
public class BuySystemTicketFragment extends BaseFragment implements BuySystemTicketCountChangeListener, UMShareListener {

    private static final String TAG = "BuySystemTicketFragment";
    @BindView(R.id.tv_ticket_count)
    TextView offerCountView;
    @BindView(R.id.tv_ticket_name)
    TextView nameView;
    @BindView(R.id.lvisv_buy_ticket)
    ListViewIntoScrollView listViewIntoScrollView;
    @BindView(R.id.tv_buy_ticket_count)
    TextView personCountView;
    @BindView(R.id.tv_buy_ticket_date)
    TextView timeView;
    @BindView(R.id.tv_ticket_price)
    TextView priceView;
    @BindView(R.id.tv_ticket_offers)
    TextView offerView;
    @BindView(R.id.tv_buy_ticket_total_price)
    TextView totalPriceView;
    @BindView(R.id.btv_buy_ticket)
    ButtonTitleView titleView;
    @BindView(R.id.tv_buy_ticket_spot_names)
    TextView spotNameView;
    @BindView(R.id.ll_buy_ticket_warn)
    LinearLayout warnLayout;
    @BindView(R.id.tv_ticket_offer_count_warn)
    TextView warnView;

    /**
     * Traveler count, first taken from the arguments and later set by countChangeListener and by
     * the friend-picker result; it drives the price and the amounts sent with an order.
     */
    private int personCount;
    /**
     * Coupon allowance read once in onCreate, so an increase written by shareAddCouponCount is
     * only seen by a fragment created afterwards.
     */
    private int couponCount;
    /**
     * Coupons applied to the current total, written only by computePrice and sent as use_amount.
     */
    private int useCouponCount;
    /**
     * Set only when a date is picked; if it is still empty at order time, assemblyParamMaps copies
     * takeTicketTime into it.
     */
    private String useTime;
    /**
     * Date string shown as the pick-up date. If the arguments give none, initView sets it to
     * pre_day days after today.
     */
    private String takeTicketTime;
    private int preDay;
    /**
     * Rebuilt on every order call and holds the single resource object added by assemblyParamMaps.
     */
    private JSONArray resourceInfoModels;
    private CoreTicketProductModel coreTicketProductModel;
    private BuySystemTicketListener mListener;
    private ArrayList<CoreFriendModel> friendModels;
    private ChooseFriendAdapter adapter;
    private int ticketId;
    /**
     * First coupon's id, or -1 when the product has no coupons; -1 leaves the coupons block out of
     * the order.
     */
    private int couponId;
    /**
     * -1 means confirming places an order here; any other value means confirming returns the
     * selection to the calling activity.
     */
    private int position;
    /**
     * Starting date for the picker, then the last date the user picked.
     */
    private Date takeTicketDate;
    /**
     * Defaults to 0 and is only passed back in the confirm result.
     */
    private int chooseDay;

    /**
     * Created in initView, so it stays null until the product has loaded.
     */
    TimePickerView pvTime;

    /**
     * The argument keys written here must match the ones onCreate reads.
     */
    public static BuySystemTicketFragment newInstance(int ticket_id, int number, ArrayList<CoreFriendModel> friendModels, String time, int position, int day) {
        BuySystemTicketFragment fragment = new BuySystemTicketFragment();
        Bundle args = new Bundle();
        args.putInt("ticket_id", ticket_id);
        args.putInt("person_count", number);
        args.putParcelableArrayList("friend", friendModels);
        args.putString("time", time);
        args.putInt("position", position);
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendModels = getArguments().getParcelableArrayList("friend");
        ticketId = getArguments().getInt("ticket_id");
        personCount = getArguments().getInt("person_count");
        // Falls back to 5 when no allowance has been stored yet.
        couponCount = getSecurePreferences().getInt("coupon_count", 5);
        takeTicketTime = getArguments().getString("time");
        position = getArguments().getInt("position");
        chooseDay = getArguments().getInt("day", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_system_ticket, container, false);
        // Binding has to happen before setActionBar, which uses the bound titleView.
        ButterKnife.bind(this, view);
        setActionBar();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts here, after binding, because its callback writes to the bound views.
        getTicketProductDetail();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach sets the listener; a host activity that does not implement
        // BuySystemTicketListener makes this cast throw ClassCastException.
        if (mListener == null) {
            mListener = (BuySystemTicketListener) context;
        }
    }


    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The share icon's click handler is attached later, in getTicketProductDetail, once there
        // is a product to share.
        titleView.setRightRightImageView(R.drawable.hzj_22);
        titleView.setRightCenterTextView(R.string.spot_intrduce);
        titleView.setRightCenterLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketDetailActivity.startThisActivity(getActivity(), ticketId);
            }
        });
    }

    private void initView() {
        // The picker always opens at today plus pre_day, even when a time came in the arguments;
        // with a pre_day of 2 it opens two days after today.
        takeTicketDate = DateUtils.getTodayAfter(coreTicketProductModel.getPre_day());
        if (TextUtils.isEmpty(takeTicketTime)) {
            takeTicketTime = DateUtils.getTodayAfterToString(coreTicketProductModel.getPre_day());
        }
        timeView.setText(getString(R.string.take_ticket, takeTicketTime));
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTitle(getString(R.string.picker_title));
        // The adapter receives the same list instance that onActivityResult later clears and
        // refills before calling notifyDataSetChanged.
        adapter = new ChooseFriendAdapter(getActivity(), friendModels, this);
        listViewIntoScrollView.setAdapter(adapter);
        nameView.setText(coreTicketProductModel.getSpot_name());
        // Company users are shown the group price and never see the coupon views below.
        if (getCoreUser().getCoreUser().is_company()) {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getGroup_price()), String.valueOf(friendModels.size())));

        } else {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getPrice()), String.valueOf(friendModels.size())));
        }
        if (coreTicketProductModel.getCoupons().size() > 0) {
            offerView.setText(getString(R.string.renminbi, coreTicketProductModel.getCoupons().get(0).getCoupon()));
        }
        if (!getCoreUser().getCoreUser().is_company()) {
            offerView.setVisibility(View.VISIBLE);
            offerCountView.setVisibility(View.VISIBLE);
            // With 7 travelers and an allowance of 5, the warning shows and the coupon line reads
            // 5; with 3 travelers it reads 3.
            if (personCount > couponCount) {
                warnView.setVisibility(View.VISIBLE);
                offerCountView.setText(getString(R.string.ticket_count, String.valueOf(couponCount)));
            } else {
                warnView.setVisibility(View.GONE);
                offerCountView.setText(getString(R.string.ticket_count, String.valueOf(personCount)));
            }
        }
        personCountView.setText(getString(R.string.buy_ticket_id_information, String.valueOf(personCount)));
    }

    @OnClick(R.id.tv_left)
    public void onClickWarn() {
    }

    @OnClick(R.id.btn_buy_ticket_comfirm)
    public void onClickConfirm() {
        // Taps are ignored until the product detail has loaded.
        if (coreTicketProductModel == null) {
            return;
        }
        try {
            // The date check uses DateUtils.timeIsTrue with preDay; if it rejects the date, a
            // toast naming the spot and preDay is shown instead, and a ParseException is only
            // printed.
            if (DateUtils.timeIsTrue(getActivity(), takeTicketTime, preDay)) {
                // A count of zero shows the warning layout instead of continuing.
                if (personCount == 0) {
                    warnLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // In selection mode the ticket id, day, position, time and travelers go back as
                // RESULT_OK and the activity finishes without placing an order.
                if (position != -1) {
                    Log.d(TAG, "选择的人数 = " + friendModels.size());
                    Intent intent = new Intent();
                    intent.putExtra("ticket_id", ticketId);
                    intent.putExtra("day", chooseDay);
                    intent.putExtra("position", position);
                    intent.putExtra("time", takeTicketTime);
                    intent.putExtra("friend_list", friendModels);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    try {
                        // An order needs at least one traveler in the list; otherwise a toast is
                        // shown.
                        if (friendModels.size() > 0) {
                            order();
                        } else {
                            makeToast("请填写身份信息");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                makeToast("景点" + coreTicketProductModel.getSpot_name() + "请提前" + preDay + "天购票");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_close_warn)
    public void hideWarn() {
        warnLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_buy_ticket_time)
    public void chooseTime() {
        // The picker does not exist until initView has run after the product load.
        if (pvTime == null) {
            return;
        }
        pvTime.setTime(takeTicketDate);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.show();
        //设置时间选择监听
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                takeTicketDate = date;
                // The pick-up time and the use time both take the same formatted date.
                takeTicketTime = DateUtils.getDateString(takeTicketDate);
                useTime = DateUtils.getDateString(takeTicketDate);
                timeView.setText(getString(R.string.take_ticket, takeTicketTime));
                pvTime.dismissView();
            }
        });
    }

    /**
     * Sends the current travelers to the picker; request code 1 is the one onActivityResult
     * handles.
     */
    @OnClick(R.id.ll_buy_ticket_add)
    public void chooseFriend() {
        Log.d(TAG, "friendModels.size() = " + friendModels.size());
        Intent intent = new Intent(getActivity(), MyFriendActivity.class);
        intent.putExtra("friend_list", friendModels);
        startActivityForResult(intent, 1);
    }

    /**
     * Called by the adapter when the count changes. It repeats initView's coupon warning logic and
     * then reprices; computePrice does nothing until the product is loaded.
     */
    @Override
    public void countChangeListener(int count) {
        personCount = count;
        if (personCount > couponCount) {
            warnView.setVisibility(View.VISIBLE);
            offerCountView.setText(getString(R.string.ticket_count, String.valueOf(couponCount)));
        } else {
            warnView.setVisibility(View.GONE);
            offerCountView.setText(getString(R.string.ticket_count, String.valueOf(personCount)));
        }
        personCountView.setText(getString(R.string.buy_ticket_id_information, String.valueOf(personCount)));
        computePrice();
    }

    /**
     * Request code 1 is the one chooseFriend uses. Results with any other code or result, or that
     * arrive before the product has loaded, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (coreTicketProductModel == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Clearing and refilling, rather than reassigning, keeps the list instance the
                    // adapter holds in sync.
                    friendModels.clear();
                    ArrayList<CoreFriendModel> friends = data.getParcelableArrayListExtra("friend_list");
                    friendModels.addAll(friends);
                    adapter.notifyDataSetChanged();
                    // The count is taken from the returned list and replaces any count the adapter
                    // reported earlier.
                    personCount = friendModels.size();
                    if (getCoreUser().getCoreUser().is_company()) {
                        priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getGroup_price()), String.valueOf(friendModels.size())));

                    } else {
                        priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getPrice()), String.valueOf(friendModels.size())));
                    }
                    if (coreTicketProductModel.getCoupons().size() > 0) {
                        offerView.setText(getString(R.string.renminbi, coreTicketProductModel.getCoupons().get(0).getCoupon()));
                    }
                    if (!getCoreUser().getCoreUser().is_company()) {
                        offerView.setVisibility(View.VISIBLE);
                        offerCountView.setVisibility(View.VISIBLE);
                        if (personCount > couponCount) {
                            warnView.setVisibility(View.VISIBLE);
                            offerCountView.setText(getString(R.string.ticket_count, String.valueOf(couponCount)));
                        } else {
                            warnView.setVisibility(View.GONE);
                            offerCountView.setText(getString(R.string.ticket_count, String.valueOf(personCount)));
                        }
                    }
                    personCountView.setText(getString(R.string.buy_ticket_id_information, String.valueOf(personCount)));
                    computePrice();
                    break;
            }
        }
    }

    /**
     * Fetches the product by ticketId. On success it stores the model, wires the share button,
     * copies pre_day, fills the views, picks couponId and prices the ticket. On an error response
     * the body is parsed with Gson into CoreErrorModel and its validation error is shown; on a
     * transport failure a network toast is shown.
     */
    private void getTicketProductDetail() {
        mCoreApiFactory.getCoreTicketsMallApi().getTicketProductDetail(ticketId, new Callback<CoreTicketProductModel>() {
            @Override
            public void onResponse(Response<CoreTicketProductModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreTicketProductModel = response.body();
                    // Setting the share handler here means it can only run once a product exists.
                    titleView.setRightRightLayoutListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onClickShare(coreTicketProductModel);
                        }
                    });
                    preDay = coreTicketProductModel.getPre_day();
                    // initView runs before couponId is chosen; computePrice runs after both.
                    initView();
                    spotNameView.setText(coreTicketProductModel.getSpot_name());
                    if (coreTicketProductModel.getCoupons().size() > 0) {
                        couponId = coreTicketProductModel.getCoupons().get(0).getId();
                    } else {
                        couponId = -1;
                    }
                    computePrice();
                } else {
                    try {
                        String message = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(message, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Prices arrive as strings and are parsed with Float.valueOf. Company users pay group_price
     * times the count and useCouponCount is left unchanged. Others get the first coupon's amount
     * off for up to couponCount travelers. For example, with price 100, a coupon of 10, an
     * allowance of 5 and 7 travelers, the total is 5×90 + 2×100 = 650 and useCouponCount is 5.
     * With 3 travelers it is 3×90 = 270 and useCouponCount is 3.
     */
    private void computePrice() {
        if (null != coreTicketProductModel) {
            float price;
            if (getCoreUser().getCoreUser().is_company()) {
                price = Float.valueOf(coreTicketProductModel.getGroup_price()) * personCount;
            } else {
                String priceS = coreTicketProductModel.getPrice();
                if (personCount < couponCount) {
                    useCouponCount = personCount;
                    if (coreTicketProductModel.getCoupons().size() > 0) {
                        float couponPrice = Float.valueOf(priceS) - Float.valueOf(coreTicketProductModel.getCoupons().get(0).getCoupon());
                        price = couponPrice * personCount;
                    } else {
                        price = Float.valueOf(priceS) * personCount;
                    }
                } else {
                    useCouponCount = couponCount;
                    if (coreTicketProductModel.getCoupons().size() > 0) {
                        float couponPrice = (Float.valueOf(priceS) - Float.valueOf(coreTicketProductModel.getCoupons().get(0).getCoupon())) * couponCount;
                        float nocouponPrice = Float.valueOf(priceS) * (personCount - couponCount);
                        price = couponPrice + nocouponPrice;
                    } else {
                        price = Float.valueOf(priceS) * personCount;
                    }
                }
            }
            // The formatted total is rendered with a 1.3 text scale.
            totalPriceView.setText(TextScaleUtils.getSpanString(getString(R.string.ticket_offer_price, ProjectUtil.formatMoney(String.valueOf(price))), 1.3f));
        }
    }

    /**
     * Sends product, product_amount, use_time and a resources array to the order endpoint. On
     * success it opens the order detail screen for the returned id, and errors are shown the same
     * way as in getTicketProductDetail.
     */
    private void order() throws JSONException {
        resourceInfoModels = new JSONArray();
        try {
            // This has to run before use_time is read below, because it fills useTime from
            // takeTicketTime when no date was picked.
            assemblyParamMaps();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product", ticketId);
        jsonObject.put("product_amount", personCount);
        jsonObject.put("use_time", useTime);
        jsonObject.put("resources", resourceInfoModels);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCoreApiFactory.getCoreTicketsMallApi().order(body, new Callback<CoreCreatedOrderSuccessModel>() {
            @Override
            public void onResponse(Response<CoreCreatedOrderSuccessModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int id = response.body().getId();
                    TicketOrderDetailActivity.startThisActivity(getActivity(), id);
                } else {
                    try {
                        String message = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(message, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Builds the one resource entry: product, times, amount, one consumer object per traveler with
     * name, id number and phone, and a coupons entry only when couponId is not -1. use_amount is
     * whatever the last computePrice call left in useCouponCount.
     */
    private void assemblyParamMaps() throws JSONException {
        if (TextUtils.isEmpty(useTime)) {
            useTime = takeTicketTime;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product", ticketId);
        jsonObject.put("use_time", useTime);
        jsonObject.put("collect_ticket_time", takeTicketTime);
        jsonObject.put("amount", personCount);
        if (null != friendModels && friendModels.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, size = friendModels.size(); i < size; i++) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("consumer_name", friendModels.get(i).getName());
                jsonObject2.put("consumer_id_num", friendModels.get(i).getId_card_num());
                jsonObject2.put("consumer_phone", friendModels.get(i).getPhone());
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("consumers", jsonArray);
        }
        if (couponId != -1) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("coupon", couponId);
            jsonObject1.put("use_amount", useCouponCount);
            jsonArray.put(jsonObject1);
            jsonObject.put("coupons", jsonArray);
        }
        resourceInfoModels.put(jsonObject);
    }

    /**
     * Adds the server's share_coupon_amount to the stored coupon_count, which starts at 5 when
     * nothing is stored. This fragment's couponCount field is left as it was.
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int original = getSecurePreferences().getInt("coupon_count", 5);
                    int total = original + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", total).apply();
                } else {
                    try {
                        String message = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(message, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * A completed share shows a toast and then requests the extra coupons.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        makeToast("分享成功");
        shareAddCouponCount();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        makeToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Page tracking starts here and ends in onPause under the same page name, so the two calls
     * stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("BuySystemTicketFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("BuySystemTicketFragment"); //统计页面
    }

}
