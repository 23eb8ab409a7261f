/*
 * Shows the detail of one of the user's events, either as a sign-up record or as a paid order,
 * depending on the flag given to newInstance. Each onResume reloads the record through the core
 * user API, and the response fills the header, prices and passenger list and sets the status badge
 * and the two bottom buttons. The stored checkStatus or payStatus from that response then decides
 * what the left and right buttons do: cancel, refund, pay, open a team or call customer service.
 * The host must be a MyEventDetailActivity that implements MyEventDetailListener; it receives each
 * loaded model and every pay request.
 */
package com.brirotra.hzj.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMySignUpModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.ConsumptionVerificationActivity;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.RefundApplicationActivity;
import com.brirotra.hzj.ui.TeamDetailActivity;
import com.brirotra.hzj.ui.adapter.EventSignUpAdapter;
import com.brirotra.hzj.ui.widget.ActionSheetDialog;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyEventDetailFragment extends BaseFragment {
    private static final String TAG = "MyEventDetailFragment";
    /**
     * Every BindView field is filled by ButterKnife.bind in onCreateView, so these views can be
     * touched only after the view has been created.
     */
    @BindView(R.id.lv_event_car_info)
    ListViewIntoScrollView listViewIntoScrollView;
    @BindView(R.id.tv_order_title)
    TextView titleView;
    @BindView(R.id.tv_order_header_order_id)
    TextView orderIdView;
    @BindView(R.id.tv_order_header_status)
    TextView statusView;
    @BindView(R.id.tv_order_header_order_time)
    TextView createTimeView;
    @BindView(R.id.tv_order_header_consumption)
    TextView consumptionView;
    @BindView(R.id.tv_order_start_time)
    TextView startTimeView;
    @BindView(R.id.tv_order_empty_seat_count)
    TextView emptySeatView;
    @BindView(R.id.tv_order_car_count)
    TextView carCountView;
    @BindView(R.id.tv_order_no_car_person_count)
    TextView noCarCountView;
    @BindView(R.id.tv_my_event_price)
    TextView totalPriceView;
    @BindView(R.id.tv_order_description)
    TextView descriptionView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_order_header_pay_way)
    LinearLayout payWayLayout;
    @BindView(R.id.tv_order_header_pay_way)
    TextView payWayView;
    @BindView(R.id.ll_order_header_pay_time)
    LinearLayout payTimeLayout;
    @BindView(R.id.tv_order_header_pay_time)
    TextView payTimeView;
    @BindView(R.id.tv_my_event_detail_left)
    TextView leftView;
    @BindView(R.id.tv_my_event_detail_right)
    TextView rightView;
    @BindView(R.id.tv_order_id_tag)
    TextView orderIdTagView;
    @BindView(R.id.tv_order_header_order_time_tag)
    TextView createTimeTagView;
    @BindView(R.id.ll_my_event_price)
    LinearLayout totalPriceLayout;
    @BindView(R.id.ll_my_event_have_car_price)
    LinearLayout haveCarPriceLayout;
    @BindView(R.id.ll_my_event_no_car_price)
    LinearLayout noCarPriceLayout;
    @BindView(R.id.tv_my_event_have_car_price)
    TextView haveCarPriceView;
    @BindView(R.id.tv_my_event_no_car_price)
    TextView noCarPriceView;
    /**
     * Host activity, cast in onCreate; its loading layout is hidden once each detail request ends.
     */
    private MyEventDetailActivity mActivity;

    /**
     * Set in onAttach and cleared in onDetach; the response callbacks treat null as a sign that
     * the fragment has left its host and drop the result.
     */
    private MyEventDetailListener mListener;
    /**
     * Id read from the "product_id" argument; it is used both as the sign-up id and as the order
     * id, depending on isMySignUp.
     */
    private int orderId;
    /**
     * Event id taken from the loaded record; it stays 0 until a detail response arrives, and the
     * description click passes it on.
     */
    private int resourceId;
    private boolean isMySignUp;//是否已报名
    private String checkStatus;//审核状态
    private String payStatus;//订单支付情况
    /**
     * Alipay query string from the loaded order; it is handed to the listener together with the
     * WeChat model when the right button is clicked on an unpaid order.
     */
    private String payInfo;//orderstring
    private CoreWeiXinPayModel coreWeiXinPayModel;
    /**
     * Filled only in order mode; the consumption click and the team branch of onClickRight read
     * it.
     */
    private CoreOrderModel coreOrderModel;
    private CoreMySignUpModel coreMySignUpModel;

    /**
     * The argument keys written here must match the ones onCreate reads back. The order id is
     * stored under "product_id".
     */
    public static MyEventDetailFragment newInstance(int orderId, boolean isMySignUp) {
        MyEventDetailFragment fragment = new MyEventDetailFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", orderId);
        args.putBoolean("is_my_sign_up", isMySignUp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MyEventDetailActivity; any other host throws
        // ClassCastException here.
        mActivity = (MyEventDetailActivity) getActivity();
        orderId = getArguments().getInt("product_id");
        isMySignUp = getArguments().getBoolean("is_my_sign_up");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_event_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The detail is fetched on every resume rather than once, so the badge and buttons are
        // rebuilt whenever the fragment comes back to the foreground, for example after an
        // activity it started has finished.
        getEventDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement MyEventDetailListener, or the cast throws
        // ClassCastException.
        if (mListener == null) {
            mListener = (MyEventDetailListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener is what lets late network callbacks see that the fragment is
        // detached and return early.
        mListener = null;
    }

    @OnClick(R.id.tv_order_description)
    public void onClickDescription() {
        // Opens the event page for resourceId; the description view is only made visible after a
        // successful load has set that id.
        EventDetailActivity.startThisActivity(getActivity(), resourceId);
    }

    @OnClick(R.id.tv_order_header_consumption)
    public void onClickConsumption() {
        // Builds the verification data from the first order product only. The consumption view is
        // made visible only when that product's use_status is "unused" or "paid", so this relies
        // on coreOrderModel having been loaded in order mode.
        CoreConsumptionModel consumptionModel = new CoreConsumptionModel();
        consumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getTitle());
        consumptionModel.setOrder_id(coreOrderModel.getOrder_id());
        consumptionModel.setUse_time(coreOrderModel.getUse_time());
        consumptionModel.setUse_status(coreOrderModel.getOrder_products().get(0).getUse_status());
        consumptionModel.setValidation_info(coreOrderModel.getOrder_products().get(0).getValidation_info());
        consumptionModel.setQrcode_url(coreOrderModel.getOrder_products().get(0).getQrcode_url());
        consumptionModel.setValid_code(coreOrderModel.getOrder_products().get(0).getValid_code());
        ConsumptionVerificationActivity.startThisActivity(getActivity(), consumptionModel);
    }

    /**
     * Chooses the endpoint from isMySignUp. Both branches fill the same header, counts and
     * passenger list, and both hide the loading layout whether or not the response succeeded.
     */
    private void getEventDetail() {
        if (isMySignUp) {
            mCoreApiFactory.getCoreUserApi().getMySignUpDetail(orderId, new Callback<CoreMySignUpModel>() {
                @Override
                public void onResponse(Response<CoreMySignUpModel> response, Retrofit retrofit) {
                    // A response that arrives after onDetach is ignored entirely, including the
                    // loading layout update, so no view of a detached fragment is touched.
                    if (mListener == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        //已报名
                        coreMySignUpModel = response.body();
                        // The listener gets the model before any view is filled; checkStatus must
                        // be stored before viewChangesWithCheckStatus, because that method
                        // switches on it.
                        mListener.getMySignUpDetail(coreMySignUpModel);
                        checkStatus = coreMySignUpModel.getCheck_status();
                        viewChangesWithCheckStatus();
                        // Only "success" and "checking" show the left button, and onClickLeft runs
                        // cancelOrder for exactly those two values; any other check status leaves
                        // the left button as it was.
                        if ("success".equals(checkStatus)) {
                            leftView.setText(R.string.cancel_sign_up);
                            leftView.setVisibility(View.VISIBLE);
                        } else if ("checking".equals(checkStatus)) {
                            leftView.setText(R.string.cancel_order);
                            leftView.setVisibility(View.VISIBLE);
                        }
                        descriptionView.setVisibility(View.VISIBLE);
                        resourceId = coreMySignUpModel.getTravel_activity().getId();
                        titleView.setText(coreMySignUpModel.getTravel_activity().getTitle());
                        // In sign-up mode the order-id row is reused to show the sign-up time: the
                        // tag text is replaced, and the value is create_at with its "T" separator
                        // turned into a space.
                        orderIdTagView.setText(getString(R.string.sign_up_order_time));
                        orderIdView.setText(coreMySignUpModel.getCreate_at().replace("T", " "));
                        orderIdTagView.setVisibility(View.VISIBLE);
                        orderIdView.setVisibility(View.VISIBLE);
                        startTimeView.setText(getString(R.string.order_departure_time, coreMySignUpModel.getTravel_activity().getStart_time().replace("T", " ")));
                        carCountView.setText(getString(R.string.car_count, String.valueOf(coreMySignUpModel.getActivity_info().getCar())));
                        // The no-car count is has_car_people minus car; for example, 5 people with
                        // 2 cars gives 3.
                        noCarCountView.setText(getString(R.string.no_car_count, String.valueOf(coreMySignUpModel.getActivity_info().getHas_car_people() - coreMySignUpModel.getActivity_info().getCar())));
                        emptySeatView.setText(getString(R.string.empty_seat_count, String.valueOf(coreMySignUpModel.getActivity_info().getEmpty_seat_count())));
                        // Per-person prices divide the parsed total price by the matching head
                        // count, and a count of zero yields "0" instead of a division. For
                        // example, a has_car_price of "300" over 3 people gives "100.0".
                        String haveCarPrice = coreMySignUpModel.getActivity_info().getHas_car_people() > 0 ? String.valueOf(Double.valueOf(coreMySignUpModel.getHas_car_price()) / coreMySignUpModel.getActivity_info().getHas_car_people()) : "0";
                        String noCarPrice = coreMySignUpModel.getActivity_info().getNo_car_people() > 0 ? String.valueOf(Double.valueOf(coreMySignUpModel.getNo_car_price()) / coreMySignUpModel.getActivity_info().getNo_car_people()) : "0";
                        int noCarCount = coreMySignUpModel.getActivity_info().getHas_car_people() - coreMySignUpModel.getActivity_info().getCar();
                        // The adapter receives the per-person prices as strings, the mode flag and
                        // the no-car count computed above; the list rows come from people_infos in
                        // this mode.
                        listViewIntoScrollView.setAdapter(new EventSignUpAdapter(getActivity(), coreMySignUpModel.getPeople_infos(), noCarPrice, haveCarPrice, isMySignUp, noCarCount));
                        // After the list has been filled, the scroll position is reset so that the
                        // page opens at the header.
                        scrollView.scrollTo(0, 0);
                    }
                    // Runs for both successful and unsuccessful responses; only a network failure
                    // also shows a toast.
                    mActivity.setLoadingLayoutVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure only hides the loading layout and shows a toast; the
                    // previously shown data, if any, stays on screen.
                    mActivity.setLoadingLayoutVisibility(View.GONE);
                    makeToast(R.string.network_unavailable);
                }
            });
        } else {
            mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId, new Callback<CoreOrderModel>() {
                @Override
                public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                    if (mListener == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        coreOrderModel = response.body();
                        // Only the first order product is inspected, and the consumption entry
                        // appears when its use_status is "unused" or "paid".
                        if ("unused".equals(coreOrderModel.getOrder_products().get(0).getUse_status()) || "paid".equals(coreOrderModel.getOrder_products().get(0).getUse_status())) {
                            consumptionView.setVisibility(View.VISIBLE);
                        }
                        descriptionView.setVisibility(View.VISIBLE);
                        orderIdView.setVisibility(View.VISIBLE);
                        orderIdTagView.setVisibility(View.VISIBLE);
                        // payStatus has to be assigned before viewChangesWithStatus runs, because
                        // that method switches on it and reads coreOrderModel for expiry and
                        // teams.
                        mListener.getMyEventDetailSuccess(coreOrderModel);
                        payStatus = coreOrderModel.getPay_status();
                        viewChangesWithStatus();
                        resourceId = coreOrderModel.getProduct().getDetail_info().getId();
                        // Both payment payloads are kept so that onClickRight can pass them to the
                        // listener without reloading the order.
                        payInfo = coreOrderModel.getAlipay().getQuery_string();
                        coreWeiXinPayModel = coreOrderModel.getWxpay();
                        titleView.setText(coreOrderModel.getProduct().getDetail_info().getTitle());
                        createTimeTagView.setVisibility(View.VISIBLE);
                        // The creation time is rebuilt as the date part, a space and then only the
                        // hour and minute of the part after "T". For example, a time part of
                        // 09:30:15 is shown as 09:30, so seconds and anything after them are
                        // dropped.
                        String time = coreOrderModel.getCreate_at().split("T")[1];
                        String[] createTimeParts = time.split(":");
                        createTimeView.setText(coreOrderModel.getCreate_at().split("T")[0] + " " + createTimeParts[0] + ":" + createTimeParts[1]);
                        createTimeView.setVisibility(View.VISIBLE);
                        noCarPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(coreOrderModel.getNo_car_price())));
                        haveCarPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(coreOrderModel.getHas_car_price())));
                        totalPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(coreOrderModel.getPrice())));
                        noCarPriceLayout.setVisibility(View.VISIBLE);
                        haveCarPriceLayout.setVisibility(View.VISIBLE);
                        totalPriceLayout.setVisibility(View.VISIBLE);
                        // The pay time and pay way rows are shown only when pay_time is present,
                        // and the time is cut to hours and minutes in the same way as the creation
                        // time.
                        if (coreOrderModel.getPay_time() != null) {
                            String payTime = coreOrderModel.getPay_time().split("T")[1];
                            String[] payTimeParts = payTime.split(":");
                            payTimeView.setText(coreOrderModel.getPay_time().split("T")[0] + " " + payTimeParts[0] + ":" + payTimeParts[1]);
                            payTimeLayout.setVisibility(View.VISIBLE);
                            payWayLayout.setVisibility(View.VISIBLE);
                        }
                        orderIdView.setText(coreOrderModel.getOrder_id());
                        // Any payment_terms other than "weixin", including null, is labelled as
                        // Alipay.
                        if ("weixin".equals(coreOrderModel.getPayment_terms())) {
                            payWayView.setText(R.string.pay_way_weixin);
                        } else {
                            payWayView.setText(R.string.pay_way_alipay);
                        }

                        startTimeView.setText(getString(R.string.order_departure_time, coreOrderModel.getProduct().getDetail_info().getStart_time().replace("T", " ")));
                        carCountView.setText(getString(R.string.car_count, String.valueOf(coreOrderModel.getActivity_info().getCar())));
                        noCarCountView.setText(getString(R.string.no_car_count, String.valueOf(coreOrderModel.getActivity_info().getHas_car_people() - coreOrderModel.getActivity_info().getCar())));
                        emptySeatView.setText(getString(R.string.empty_seat_count, String.valueOf(coreOrderModel.getActivity_info().getEmpty_seat_count())));
                        String haveCarPrice = coreOrderModel.getActivity_info().getHas_car_people() > 0 ? String.valueOf(Double.valueOf(coreOrderModel.getHas_car_price()) / coreOrderModel.getActivity_info().getHas_car_people()) : "0";
                        String noCarPrice = coreOrderModel.getActivity_info().getNo_car_people() > 0 ? String.valueOf(Double.valueOf(coreOrderModel.getNo_car_price()) / coreOrderModel.getActivity_info().getNo_car_people()) : "0";
                        int noCarCount = coreOrderModel.getActivity_info().getHas_car_people() - coreOrderModel.getActivity_info().getCar();
                        // In order mode the list rows are the consumers of the first order
                        // product, with prices computed in the same way as in the sign-up branch.
                        listViewIntoScrollView.setAdapter(new EventSignUpAdapter(getActivity(), coreOrderModel.getOrder_products().get(0).getConsumers(), noCarPrice, haveCarPrice, isMySignUp, noCarCount));
                        scrollView.scrollTo(0, 0);
                    }
                    mActivity.setLoadingLayoutVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable t) {
                    mActivity.setLoadingLayoutVisibility(View.GONE);
                    makeToast(R.string.network_unavailable);
                }
            });
        }
    }

    @OnClick(R.id.tv_my_event_detail_left)
    public void onClickLeft() {
        // This relies on checkStatus or payStatus having been filled by a successful detail load.
        // Statuses without a case do nothing, which matches the statuses for which the left button
        // is made visible.
        if (isMySignUp) {
            switch (checkStatus) {
                case "checking":
                    cancelOrder();
                    break;
                case "success":
                    cancelOrder();
                    break;
            }
        } else {
            // Unpaid orders are cancelled, while paid or usable orders open the refund application
            // for this order id.
            switch (payStatus) {
                case "unpay":
                    cancelOrder();
                    break;
                case "paid":
                case "can_use":
                    RefundApplicationActivity.startThisActivity(getActivity(), orderId, true);
                    break;
            }
        }
    }

    @OnClick(R.id.tv_my_event_detail_right)
    public void onClickRight() {
        // This always switches on payStatus. Each case matches a status for which
        // viewChangesWithStatus makes the right button visible.
        switch (payStatus) {
            case "unpay":
                mListener.toPay(payInfo, coreWeiXinPayModel);
                break;
            case "refund":
                RefundApplicationActivity.startThisActivity(getActivity(), orderId, true);
                break;
            case "paid":
            case "can_use":
            case "used":
                // A single team opens directly, several teams are offered in an action sheet, and
                // an empty list gives a toast saying the event has not started. The right button
                // stays visible in that empty case for paid and used orders.
                if (coreOrderModel.getCar_team_id().size() == 1) {
                    TeamDetailActivity.startThisActivity(getActivity(), coreOrderModel.getCar_team_id().get(0).getId());
                } else if (coreOrderModel.getCar_team_id().size() > 1) {
                    // One sheet item is added per team, in list order, and each item opens the
                    // team picked by its which index.
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder();
                    dialog.setTitle("请选择要进入的车队");
                    for (int i = 0, carCount = coreOrderModel.getCar_team_id().size(); i < carCount; i++) {
                        dialog.addSheetItem(coreOrderModel.getCar_team_id().get(i).getName(), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        TeamDetailActivity.startThisActivity(getActivity(), coreOrderModel.getCar_team_id().get(which - 1).getId());
                                    }
                                });
                    }
                    dialog.show();
                } else {
                    makeToast("活动尚未开始");
                }
                break;
            case "verify_fail":
                // From Android 6.0 (API 23), CALL_PHONE has to be granted at runtime, so it is
                // requested first. Below that version it is granted at install, and the
                // confirmation dialog is shown directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialog is only built inside the subscriber, once the permission result
                    // comes back. A denial shows a toast asking the user to enable the permission
                    // in settings.
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(granted -> {
                                if (granted) { //已经成功的获取到了该权限
                                    //弹窗提示是否呼叫该用户，如呼叫则拨号
                                    new AlertDialog(getActivity()).builder()
                                            .setTitle(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()))
                                            .setNegativeButton(getString(R.string.cancel), v -> {
                                            })
                                            .setPositiveButton(getString(R.string.ok), v -> {
                                                // The service phone number is read again when the
                                                // button is clicked rather than when the dialog is
                                                // built, and ACTION_CALL dials it without any
                                                // further prompt.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                                                startActivity(intent);
                                            }).show();
                                } else {//必须去设置界面开启权限
                                    makeToast("请至设置界面打开相关权限后再试");
                                }
                            });
                } else {
                    //弹窗提示是否呼叫该用户，如呼叫则拨号
                    new AlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()))
                            .setNegativeButton(getString(R.string.cancel), v -> {
                            })
                            .setPositiveButton(getString(R.string.ok), v -> {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                                startActivity(intent);
                            }).show();
                }
                break;
        }
    }

    private void viewChangesWithStatus() {
        // Both buttons are hidden first, so that a status with no case, or one without buttons,
        // does not keep the buttons left over from the previous load on resume.
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        switch (payStatus) {
            case "unpay":
                //订单未支付
                try {
                    // An unpaid order gets the pay and cancel buttons only when
                    // DateUtils.timeIsTrue accepts its use_time with offset 0. Otherwise it is
                    // shown with the expired badge and no buttons.
                    if (DateUtils.timeIsTrue(getActivity(), coreOrderModel.getUse_time(), 0)) {
                        //未过期
                        rightView.setVisibility(View.VISIBLE);
                        rightView.setText(R.string.to_pay);
                        leftView.setVisibility(View.VISIBLE);
                        leftView.setText(R.string.cancel_order);
                        setStatueView(R.string.status_pending, R.color.btn_color_orange);
                    } else {
                        //已过期
                        setStatueView(R.string.expired, R.color.btn_color_gray);
                    }
                } catch (ParseException e) {
                    // If use_time cannot be parsed, the stack trace is printed and the badge keeps
                    // its previous text, with both buttons left hidden.
                    e.printStackTrace();
                }
                break;
            case "paid":
            case "can_use":
                setStatueView(R.string.status_bought, R.color.btn_color_light_green);
                leftView.setVisibility(View.VISIBLE);
                leftView.setText(R.string.refund);
                // The right button is shown even when there are no teams, and its label is
                // switched to the team text only when at least one team exists.
                if (coreOrderModel.getCar_team_id().size() > 0) {
                    rightView.setText(R.string.team);
                }
                rightView.setVisibility(View.VISIBLE);
                break;
            case "used":
                setStatueView(R.string.status_finished, R.color.btn_color_gray);
                if (coreOrderModel.getCar_team_id().size() > 0) {
                    rightView.setText(R.string.team);
                }
                rightView.setVisibility(View.VISIBLE);
                break;
            case "apply_refund"://申请退款
            case "disagree_refund":
                setStatueView(R.string.refund_status_under_review, R.color.btn_color_orange);
                break;
            case "agree_refund":
            case "verify_success":
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                break;
            case "refund":
                // A refunded order offers the refund button again only when can_refund is set;
                // either way the badge shows refund success.
                if (coreOrderModel.isCan_refund()) {
                    //可以申请退款状态
                    rightView.setVisibility(View.VISIBLE);
                    rightView.setText(R.string.refund);
                }
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                break;
            case "verify_fail":
                //退款失败
                setStatueView(R.string.refund_failure, R.color.btn_color_gray);
                rightView.setVisibility(View.VISIBLE);
                // The right button is labelled with the service phone number, and onClickRight
                // offers to call that number for this status.
                rightView.setText(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()));
                break;
            case "expired":
                setStatueView(R.string.expired, R.color.btn_color_gray);
                break;
            case "canceled":
                setStatueView(R.string.status_cancelled, R.color.btn_color_gray);
                break;
        }
    }

    private void viewChangesWithCheckStatus() {
        // Only "checking", "fail" and "enroll_end" change the badge; "success" and any other value
        // leave the status view untouched.
        switch (checkStatus) {
            case "checking":
                setStatueView(R.string.status_under_review, R.color.btn_color_orange);
                break;
            case "fail":
            case "enroll_end":
                setStatueView(R.string.un_success, R.color.btn_color_orange);
                break;
        }
    }

    /**
     * Sets both the badge text and its background, so every status shown here always comes with
     * its colour.
     */
    private void setStatueView(int resId, int colorId) {
        statusView.setText(resId);
        statusView.setBackgroundColor(getResources().getColor(colorId));
    }

    private void cancelOrder() {
        // One confirmation dialog serves both modes, and the positive button decides which cancel
        // endpoint to call from isMySignUp; the negative button's handler is empty.
        new AlertDialog(getActivity()).builder()
                .setTitle("确定取消该报名吗？")
                .setPositiveButton(getString(R.string.ok), v -> {
                    // Both calls send the status "canceled" for orderId. A success shows a toast
                    // and finishes the host activity, so the record is not shown again after
                    // cancellation.
                    if (isMySignUp) {
                        //取消报名
                        mCoreApiFactory.getCoreUserApi().updateMySignUpStatus(orderId, "canceled", new Callback<CoreBase>() {
                            @Override
                            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                                if (response.isSuccess()) {
                                    makeToast("取消成功");
                                    getActivity().finish();
                                } else {
                                    try {
                                        // A rejected request carries JSON in its error body; it is
                                        // parsed into CoreErrorModel and its validation_error is
                                        // shown. An IOException while reading the body is only
                                        // printed.
                                        String errorJson = response.errorBody().string();
                                        Gson gson = new Gson();
                                        CoreErrorModel coreErrorModel = gson.fromJson(errorJson, CoreErrorModel.class);
                                        makeToast(coreErrorModel.getValidation_error());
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
                    } else {
                        //取消未付款订单
                        mCoreApiFactory.getCoreUserApi().cancelUnPayOrder(orderId, "canceled", new Callback<CoreBase>() {
                            @Override
                            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                                // The unpaid-order branch handles its response exactly like the
                                // sign-up branch: it finishes the activity on success and shows
                                // the server's validation error otherwise.
                                if (response.isSuccess()) {
                                    makeToast("取消成功");
                                    getActivity().finish();
                                } else {
                                    try {
                                        String errorJson = response.errorBody().string();
                                        Gson gson = new Gson();
                                        CoreErrorModel coreErrorModel = gson.fromJson(errorJson, CoreErrorModel.class);
                                        makeToast(coreErrorModel.getValidation_error());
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
                })
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .show();
    }

    /**
     * Implemented by the host activity: the first two methods receive the model from a successful
     * load in each mode, and toPay receives both payment payloads when the user chooses to pay an
     * unpaid order.
     */
    public interface MyEventDetailListener {
        void getMyEventDetailSuccess(CoreOrderModel orderModel);

        void getMySignUpDetail(CoreMySignUpModel signUpModel);

        void toPay(String payInfo, CoreWeiXinPayModel weiXinPayModel);
    }
}
