/*
 * Shows one ticket order, fetched again by id each time the fragment resumes, and turns its
 * pay_status into a status badge, bottom buttons and tappable links. getOrderDetail fills the
 * views and keeps the order, its status, ticket id and payment data in fields.
 * viewChangesWithStatus and the click handlers then branch on that stored status. Sharing, paying,
 * showing the address and receiving the loaded order are handed to the host, which must implement
 * TicketOrderDetailListener and be a TicketOrderDetailActivity whose loading layout is hidden when
 * the detail request ends. Cancelling an unpaid order is sent to the server from here and finishes
 * the host on success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.ConsumptionVerificationActivity;
import com.brirotra.hzj.ui.RefundApplicationActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.adapter.TicketOrderFriendAdapter;
import com.brirotra.hzj.ui.listener.TicketOrderDetailListener;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

public class TicketOrderDetailFragment extends BaseFragment {
    /**
     * Used as the page name for MobclickAgent page tracking, started in onResume and ended in
     * onPause.
     */
    private static final String TAG = TicketOrderDetailFragment.class.getSimpleName();

    @BindView(R.id.btv_ticket_order_detail)
    ButtonTitleView titleView;
    @BindView(R.id.tv_order_title)
    TextView orderTitleView;
    @BindView(R.id.tv_order_person_count)
    TextView personCountView;
    @BindView(R.id.tv_order_coupon_count)
    TextView couponView;
    @BindView(R.id.tv_original_price)
    TextView originalPriceView;
    @BindView(R.id.tv_total_price)
    TextView totalPriceView;
    @BindView(R.id.tv_special_price)
    TextView offerPriceView;
    @BindView(R.id.iv_order_person_count)
    ImageView countView;
    @BindView(R.id.ll_ticket_order_detail_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.tv_order_header_order_id)
    TextView orderIdView;
    @BindView(R.id.tv_order_header_order_time)
    TextView timeView;
    @BindView(R.id.tv_order_header_pay_time)
    TextView payTimeView;
    @BindView(R.id.tv_order_header_pay_way)
    TextView payWayView;
    @BindView(R.id.tv_order_header_status)
    TextView statusView;
    @BindView(R.id.tv_order_description)
    TextView descriptionView;
    @BindView(R.id.lv_itinerary_plan)
    ListViewIntoScrollView listViewIntoScrollView;
    @BindView(R.id.ll_order_header_order_time)
    LinearLayout orderTimeLayout;
    @BindView(R.id.rl_order_header_order_id)
    RelativeLayout orderIdLayout;
    @BindView(R.id.tv_ticket_order_bottom_left)
    TextView leftView;
    @BindView(R.id.tv_ticket_order_bottom_right)
    TextView rightView;
    @BindView(R.id.ll_order_header_pay_time)
    LinearLayout payTimeLayout;
    @BindView(R.id.ll_order_header_pay_way)
    LinearLayout payWayLayout;
    @BindView(R.id.tv_order_take_address)
    TextView takeAddressView;
    @BindView(R.id.tv_tag_order_header_order_consumption)
    TextView consumptionView;
    @BindView(R.id.tv_order_start_time)
    TextView startTimeView;

    /**
     * Host activity, cast in onCreate; getOrderDetail uses it to hide the loading layout when a
     * reply or failure arrives.
     */
    private TicketOrderDetailActivity mActivity;
    private TicketOrderFriendAdapter adapter;
    /**
     * Host as listener, set in onAttach and cleared in onDetach; a null value tells a late network
     * callback that the fragment has left its host.
     */
    private TicketOrderDetailListener mListener;
    /**
     * Order id taken from the arguments; sent with the detail, cancel and refund requests.
     */
    private int orderId;
    /**
     * Last order returned by getOrderDetail; null until the first successful response, and read by
     * viewChangesWithStatus, consumption and the payment fields below.
     */
    private CoreOrderModel coreOrderModel;
    /**
     * Product detail id of the loaded order; toTicketDetail opens that ticket, and it stays 0
     * before the first successful load.
     */
    private int ticketId;
    /**
     * pay_status of the loaded order; viewChangesWithStatus, onClickLeft and onClickRight all
     * switch on it.
     */
    private String status;
    /**
     * Alipay query string of the loaded order; onClickRight passes it to the host together with
     * coreWeiXinPayModel for an unpaid order.
     */
    private String payInfo;
    private CoreWeiXinPayModel coreWeiXinPayModel;

    /**
     * Stores the id under the "product_id" argument key, which onCreate reads back into orderId,
     * so the id survives the fragment being recreated from its arguments.
     */
    public static TicketOrderDetailFragment newInstance(int id) {

        Bundle args = new Bundle();
        args.putInt("product_id", id);
        TicketOrderDetailFragment fragment = new TicketOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TicketOrderDetailActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (TicketOrderDetailActivity) getActivity();
        orderId = getArguments().getInt("product_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (mListener == null) {
            // The context must implement TicketOrderDetailListener, or this cast throws
            // ClassCastException.
            mListener = (TicketOrderDetailListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener lets the callback in getOrderDetail see that the fragment was
        // detached and skip touching views.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_order_detail, container, false);
        ButterKnife.bind(this, view);
        setActionBar();
        // The adapter starts empty; getOrderDetail fills it with the consumers of the first order
        // product.
        adapter = new TicketOrderFriendAdapter(getActivity(), new ArrayList<>());

        listViewIntoScrollView.setAdapter(adapter);
        // The consumer list starts collapsed; onClickCountView toggles it together with the
        // person-count icon.
        listViewIntoScrollView.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Puts the share icon in the right-most title slot and forwards its clicks to the host through
     * mListener.
     */
    private void setActionBar() {
        titleView.setRightRightImageView(R.drawable.hzj_57);

        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickShare();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The order is reloaded on every resume, so returning from the pay, refund or verification
        // screens shows the current status.
        getOrderDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Requests the order with orderId and, on a successful response, stores it and fills the
     * header, price and consumer views. Non-success responses leave the views as they were; a
     * network failure also shows a toast.
     */
    private void getOrderDetail() {
        mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId, new Callback<CoreOrderModel>() {
            @Override
            public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                // A null listener means the fragment was detached before the response arrived;
                // returning here keeps the callback away from views and host after that.
                if (mListener == null) {
                    return;
                }
                if (response.isSuccess()) {
                    orderIdLayout.setVisibility(View.VISIBLE);
                    orderTimeLayout.setVisibility(View.VISIBLE);
                    descriptionView.setVisibility(View.VISIBLE);

                    // Stored before anything else because viewChangesWithStatus and the click
                    // handlers read it.
                    coreOrderModel = response.body();
                    adapter.refresh(coreOrderModel.getOrder_products().get(0).getConsumers());

                    // The host receives the loaded order before this fragment fills its own views.
                    mListener.getTicketOrderDetailSuccess(coreOrderModel);

                    ticketId = coreOrderModel.getProduct().getDetail_info().getId();
                    status = coreOrderModel.getPay_status();

                    // Both payment forms are kept so onClickRight can hand them to the host
                    // without another request.
                    payInfo = coreOrderModel.getAlipay().getQuery_string();

                    coreWeiXinPayModel = coreOrderModel.getWxpay();

                    // Must run after status and coreOrderModel are set, since it reads both.
                    viewChangesWithStatus();

                    orderIdView.setText(coreOrderModel.getOrder_id());
                    // Only the "T" is replaced, so seconds stay: "YYYY-MM-DDThh:mm:ss" shows as
                    // "YYYY-MM-DD hh:mm:ss".
                    timeView.setText(coreOrderModel.getCreate_at().replace("T", " "));
                    timeView.setVisibility(View.VISIBLE);
                    // The pay time and pay way rows appear only when the order carries a pay time.
                    if (coreOrderModel.getPay_time() != null) {
                        // Splitting at "T" and then at ":" drops the seconds:
                        // "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD hh:mm".
                        String[] dateAndTime = coreOrderModel.getPay_time().split("T");
                        String[] timeParts = dateAndTime[1].split(":");
                        payTimeView.setText(dateAndTime[0] + " " + timeParts[0] + ":" + timeParts[1]);
                        payTimeLayout.setVisibility(View.VISIBLE);
                        payWayLayout.setVisibility(View.VISIBLE);
                    }
                    // Any payment_terms other than "weixin", null included, shows the Alipay
                    // label; calling equals on the constant keeps a null value from throwing.
                    if ("weixin".equals(coreOrderModel.getPayment_terms())) {
                        payWayView.setText(R.string.pay_way_weixin);
                    } else {
                        payWayView.setText(R.string.pay_way_alipay);
                    }
                    startTimeView.setText(getString(R.string.consumption_ticket_time, coreOrderModel.getUse_time()));
                    takeAddressView.setVisibility(View.VISIBLE);
                    // The pickup address comes from the first order product's validation info;
                    // tapping it asks the host to show the address.
                    takeAddressView.setText(getString(R.string.consumption_address, coreOrderModel.getOrder_products().get(0).getValidation_info().getTicket_address()));
                    orderTitleView.setText(coreOrderModel.getProduct().getDetail_info().getTitle());
                    personCountView.setText(getString(R.string.ticket_person_count, String.valueOf(coreOrderModel.getPeople_amount())));

                    // Company users get no coupon count; the view is hidden instead.
                    if (!getCoreUser().getCoreUser().is_company()) {
                        couponView.setText(getString(R.string.ticket_coupon_count, String.valueOf(coreOrderModel.getOrder_products().get(0).getCoupon_count())));
                    } else {
                        couponView.setVisibility(View.GONE);
                    }
                    originalPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(coreOrderModel.getOriginal_price())));
                    // The price goes through Double before formatting, so a value of 12 reaches
                    // formatMoney as "12.0".
                    totalPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(String.valueOf(Double.valueOf(coreOrderModel.getPrice())))));
                    // The coupon amount uses the negative currency string, so it reads as a
                    // deduction from the original price.
                    offerPriceView.setText(getString(R.string.negative_renminbi, ProjectUtil.formatMoney(coreOrderModel.getCoupon_price())));
                }
                // Reached after both success and error responses, so the loading layout is hidden
                // after any reply.
                mActivity.setLoadingLayoutVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                mActivity.setLoadingLayoutVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Maps pay_status to the badge and bottom buttons. Both buttons are hidden first, so buttons
     * shown for an earlier status do not stay when the order is fetched again on resume. Apart
     * from the expired "unpay" branch, other views are only made visible. Unknown statuses leave
     * the badge unchanged and show no buttons.
     */
    private void viewChangesWithStatus() {
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        switch (status) {
            case "unpay":
                try {
                    // Pay and cancel are offered only when timeIsTrue accepts use_time; otherwise
                    // the order is shown as expired with no buttons. A ParseException leaves the
                    // badge untouched and shows no buttons.
                    if (DateUtils.timeIsTrue(getActivity(), coreOrderModel.getUse_time(), 0)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        rightView.setVisibility(View.VISIBLE);
                        rightView.setText(R.string.to_pay);
                        leftView.setVisibility(View.VISIBLE);
                        leftView.setText(R.string.cancel_order);
                        setStatueView(R.string.status_pending, R.color.btn_color_orange);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        setStatueView(R.string.expired, R.color.btn_color_gray);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // Both statuses allow refund from the left button and open the consumption link. The
            // right button is hidden.
            case "paid":
            case "can_use":
                // Makes the consumption link tappable; consumption() then opens the verification
                // screen with this order's data.
                consumptionView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                setStatueView(R.string.status_bought, R.color.btn_color_light_green);
                leftView.setVisibility(View.VISIBLE);
                leftView.setText(R.string.refund);
                break;
            // The bottom bar is shown, but both buttons stay hidden from the reset at the top of
            // this method.
            case "used":
                bottomLayout.setVisibility(View.VISIBLE);
                setStatueView(R.string.status_finished, R.color.btn_color_gray);
                break;
            case "apply_refund":
            case "disagree_refund":
                setStatueView(R.string.refund_status_under_review, R.color.btn_color_orange);
                break;
            case "agree_refund":
            case "verify_success":
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                break;
            case "refund":
                // can_refund decides whether a refunded order still offers the left button;
                // onClickLeft then sets the badge to refunded and opens the refund application.
                if (coreOrderModel.isCan_refund()) {
                    leftView.setVisibility(View.VISIBLE);
                    leftView.setText(R.string.refund);
                }
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                break;
            case "verify_fail":
                consumptionView.setVisibility(View.VISIBLE);
                setStatueView(R.string.refund_failure, R.color.btn_color_gray);
                rightView.setVisibility(View.VISIBLE);
                // The button text embeds the current user's service phone, and onClickRight offers
                // to call that same number.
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

    /**
     * Both arguments are resource ids: a string for the badge text and a color resolved through
     * the fragment's resources for its background.
     */
    private void setStatueView(int id, int color) {
        statusView.setText(id);
        statusView.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Expands the collapsed list with icon hzj_15, or collapses the expanded list with icon
     * hzj_15a; onCreateView sets the collapsed state.
     */
    @OnClick(R.id.iv_order_person_count)
    public void onClickCountView() {
        if (listViewIntoScrollView.getVisibility() == View.GONE) {
            listViewIntoScrollView.setVisibility(View.VISIBLE);
            countView.setImageResource(R.drawable.hzj_15);
        } else {
            countView.setImageResource(R.drawable.hzj_15a);
            listViewIntoScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Only "unpay" and "verify_fail" act, the two statuses for which viewChangesWithStatus shows
     * this button; any other status does nothing.
     */
    @OnClick(R.id.tv_ticket_order_bottom_right)
    public void onClickRight() {
        switch (status) {
            case "unpay":
                // Both the Alipay query string and the WeChat pay model are passed, so the host
                // has either payment form at hand.
                mListener.toPay(payInfo, coreWeiXinPayModel);
                break;
            case "verify_fail":
                // From API 23 CALL_PHONE is a runtime permission and is requested before the
                // dialog; below that the install-time grant is enough and the dialog opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 判断系统版本
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // The subscriber receives true only when the permission is
                                    // granted.
                                    if (aBoolean) {
                                        new AlertDialog(getActivity()).builder()
                                                .setTitle(getString(R.string.call_service_with_phone,
                                                        getCoreUser().getCoreUser().getService_phone()))
                                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // ACTION_CALL places the call straight away, which
                                                // is why the CALL_PHONE permission is needed.
                                                Intent intent = new Intent(Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                                                startActivity(intent);
                                            }
                                        }).show();
                                    } else {
                                        // A denied permission only shows a toast; no call is
                                        // placed.
                                        makeToast("请至设置界面打开相关权限后再试");
                                    }
                                }
                            });
                } else {
                    new AlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.call_service_with_phone,
                                    getCoreUser().getCoreUser().getService_phone()))
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                            startActivity(intent);
                        }
                    }).show();
                }

                break;
        }
    }

    @OnClick(R.id.tv_order_take_address)
    public void address() {
        mListener.showAddress();
    }

    @OnClick(R.id.tv_tag_order_header_order_consumption)
    public void consumption() {
        // Copies the fields the verification screen needs from the loaded order. This needs
        // coreOrderModel, which exists once viewChangesWithStatus has made the link visible.
        CoreConsumptionModel consumptionModel = new CoreConsumptionModel();
        consumptionModel.setName(coreOrderModel.getProduct().getDetail_info().getTitle());
        consumptionModel.setUse_time(coreOrderModel.getUse_time());
        consumptionModel.setUse_status(coreOrderModel.getUse_status());
        // The QR code, valid code and validation info come from the first order product only.
        consumptionModel.setQrcode_url(coreOrderModel.getOrder_products().get(0).getQrcode_url());
        consumptionModel.setUsed_amount(coreOrderModel.getUsed_amount());
        consumptionModel.setOrder_id(coreOrderModel.getOrder_id());
        // The product type is always "spot_ticket" for this screen.
        consumptionModel.setProduct_type("spot_ticket");
        consumptionModel.setValid_code(coreOrderModel.getOrder_products().get(0).getValid_code());
        consumptionModel.setValidation_info(coreOrderModel.getOrder_products().get(0).getValidation_info());

        ConsumptionVerificationActivity.startThisActivity(getActivity(), consumptionModel);
    }

    /**
     * Only "unpay" (confirm, then cancel) and "paid"/"can_use"/"refund" (refund) take an action.
     * Every other status only re-sets the badge, always in gray. For "refund" it also shows the
     * refunded text rather than the refund_success text set in viewChangesWithStatus.
     */
    @OnClick(R.id.tv_ticket_order_bottom_left)
    public void onClickLeft() {
        switch (status) {
            case "unpay":
                new AlertDialog(getActivity()).builder()
                        .setTitle(getString(R.string.cancel_order_hint))
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is cancelled only after the user confirms in the dialog.
                        cancelOrder();
                    }
                }).show();
                break;
            case "paid":
            case "can_use":
                // Opens the refund application for this order id; the false flag is passed through
                // as is.
                RefundApplicationActivity.startThisActivity(getActivity(), orderId, false);
                break;
            case "used":
                setStatueView(R.string.status_finished, R.color.btn_color_gray);
                break;
            case "apply_refund":
            case "agree_refund":
            case "disagree_refund":
                setStatueView(R.string.refund_status_under_review, R.color.btn_color_gray);
                break;
            case "verify_success":
                setStatueView(R.string.refund_success, R.color.btn_color_gray);
                break;
            case "verify_fail":
                setStatueView(R.string.refund_failure, R.color.btn_color_gray);
                break;
            case "refund":
                setStatueView(R.string.refunded, R.color.btn_color_gray);
                // The badge is changed to refunded before the refund application opens.
                RefundApplicationActivity.startThisActivity(getActivity(), orderId, false);
                break;
            case "expired":
                setStatueView(R.string.expired, R.color.btn_color_gray);
                break;
            case "canceled":
                setStatueView(R.string.status_cancelled, R.color.btn_color_gray);
                break;
        }
    }

    @OnClick(R.id.tv_order_start_time)
    public void toTicketDetail() {
        // ticketId is the product detail id saved by getOrderDetail.
        TicketDetailActivity.startThisActivity(getActivity(), ticketId);
    }

    /**
     * Asks the server to set the order to "canceled". On success the host activity finishes; on an
     * error response the validation error from the JSON body is shown as a toast.
     */
    private void cancelOrder() {
        mCoreApiFactory.getCoreUserApi().cancelUnPayOrder(orderId, "canceled", new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {// success
                    makeToast("取消订单成功");
                    // getActivity() is null once the fragment is detached, so finish is only
                    // called while it is still attached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {// error
                    try {
                        String errorJson = response.errorBody().string();
                        Gson gson = new Gson();
                        // The error body is JSON mapped to CoreErrorModel, whose validation error
                        // becomes the toast text.
                        CoreErrorModel errorModel = gson.fromJson(errorJson, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        // A failure to read the error body is only printed; no toast is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure shows the generic unavailable message and leaves the order on
                // screen unchanged.
                makeToast(R.string.network_unavailable);
            }
        });
    }
}
