/*
 * Shows one line-product order: on each resume it loads the order by id, passes the model to the
 * host activity, then fills the header, itinerary list and prices. It also picks the bottom
 * buttons from the pay status string. Both bottom-button handlers switch on that same payStatus,
 * so a button's meaning always matches the label viewChangesWithStatus gave it. The host must be a
 * LineDetailActivity that also implements LineDetailListener and ChooseHotelListener, because
 * onCreate and onAttach cast it to each. The click handlers read coreOrderModel, payStatus and the
 * payment info stored by the last successful load, so they depend on that load having finished.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.RefundApplicationActivity;
import com.brirotra.hzj.ui.TeamActivity;
import com.brirotra.hzj.ui.TeamDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryPreConfirmAdapter;
import com.brirotra.hzj.ui.listener.ChooseHotelListener;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

/**
 * 我的订单详情 Fragment--线路
 */
public class LineDetailFragment extends BaseFragment {

    /**
     * Page name passed to MobclickAgent when the page starts in onResume and ends in onPause.
     */
    private static final String TAG = "LineDetailFragment";

    private static final int REQUEST_CODE = 1;

    /**
     * Host activity cast in onCreate; its loading layout is hidden after every detail request
     * ends, whether it succeeded or failed.
     */
    private LineDetailActivity mActivity;

    @BindView(R.id.tv_order_title)
    TextView titleView;

    @BindView(R.id.tv_order_during)
    TextView duringView;

    @BindView(R.id.tv_order_start_time)
    TextView startTimeView;

    @BindView(R.id.tv_order_person_count)
    TextView personCountView;

    @BindView(R.id.tv_original_price)
    TextView originalPriceView;

    @BindView(R.id.tv_total_price)
    TextView totalPriceView;

    @BindView(R.id.tv_special_price)
    TextView offerPriceView;

    @BindView(R.id.tv_special_price_unit)
    TextView offerPriceTagView;

    /**
     * Itinerary list; it gets an adapter only when the loaded order has at least one journey
     * resource.
     */
    @BindView(R.id.lv_itinerary_plan)
    ListViewIntoScrollView listView;

    /**
     * Header status label; its text and background are written only through setStatueView.
     */
    @BindView(R.id.tv_order_header_status)
    TextView statusView;

    @BindView(R.id.rl_order_header_order_id)
    RelativeLayout orderIdLayout;

    @BindView(R.id.tv_order_header_order_id)
    TextView orderIdView;

    @BindView(R.id.ll_order_header_order_time)
    LinearLayout timeLayout;

    @BindView(R.id.tv_order_header_order_time)
    TextView timeView;

    @BindView(R.id.ll_order_header_pay_time)
    LinearLayout payTimeLayout;

    @BindView(R.id.tv_order_header_pay_time)
    TextView payTimeView;

    @BindView(R.id.ll_order_header_pay_way)
    LinearLayout payWayLayout;

    @BindView(R.id.tv_order_header_pay_way)
    TextView payWayView;

    /**
     * Left bottom button; viewChangesWithStatus sets its text and visibility, and onClickLeft
     * handles it by the same payStatus.
     */
    @BindView(R.id.tv_line_bottom_left)
    TextView bottomLeftView;

    /**
     * Right bottom button; viewChangesWithStatus sets its text and visibility, and onClickRight
     * handles it by the same payStatus.
     */
    @BindView(R.id.tv_line_bottom_right)
    TextView bottomRightView;

    /**
     * Host activity seen as the callback target; assigned in onAttach and set back to null in
     * onDetach.
     */
    private LineDetailListener mListener;

    /**
     * Order from the latest successful response; the click handlers and viewChangesWithStatus read
     * team ids, refund flag and use time from it.
     */
    private CoreOrderModel coreOrderModel;

    /**
     * Alipay query string taken from the loaded order and passed on unchanged to mListener.toPay.
     */
    private String aliPayInfo;

    private CoreWeiXinPayModel weiXinPayInfo;

    /**
     * Status string that drives both the header and the button handlers; it stays null until the
     * first successful response.
     */
    private String payStatus;

    /**
     * Order id read from the arguments; used to fetch the order, to cancel it and to open the
     * refund screen.
     */
    private int orderId;

    /**
     * Product id taken from the order's product detail; it stays 0 until an order has loaded.
     */
    private int productId;


    private ItineraryPreConfirmAdapter adapter;

    private ChooseHotelListener chooseHotelListener;

    /**
     * The id is stored under the "product_id" key, which onCreate reads back into orderId.
     */
    public static LineDetailFragment newInstance(int orderId) {
        LineDetailFragment fragment = new LineDetailFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same "product_id" key as the other factory and also puts the day-plan list in the
     * arguments under "product".
     */
    public static LineDetailFragment newInstance(int orderId, ArrayList<CoreDayPlanModel> coreProductModels) {
        LineDetailFragment fragment = new LineDetailFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", orderId);
        args.putParcelableArrayList("product", coreProductModels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a LineDetailActivity.
        mActivity = (LineDetailActivity) getActivity();
        // getArguments() is non-null only when the fragment was built through one of the
        // newInstance factories.
        orderId = getArguments().getInt("product_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is assigned only while it is still null; the cast throws
        // ClassCastException if the host lacks the interface.
        if (mListener == null) {
            mListener = (LineDetailListener) context;
        }
        if (chooseHotelListener == null) {
            chooseHotelListener = (ChooseHotelListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mListener is cleared here, so a response that arrives later is gated by the isAdded
        // check rather than by this field.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_detail, container, false);
        // Fills every @BindView field from the inflated layout, so it must run before any view is
        // touched.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The order is fetched again on every resume, so status changes made on other screens,
        // such as paying, cancelling or refunding, appear when the user returns.
        getMyItineraryDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @OnClick(R.id.ll_order_header)
    public void toItineraryDetail() {
        // Uses the product id of the loaded order; before the first load succeeds this passes 0.
        ItineraryDetailActivity.startThisActivity(getActivity(), productId);
    }

    /**
     * 获取我的订单详情
     */
    private void getMyItineraryDetail() {
        mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId, new Callback<CoreOrderModel>() {
            @Override
            public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                // isAdded() keeps a response that arrives after the fragment has left its activity
                // from touching views, resources or getActivity().
                if (response.isSuccess() && isAdded()) {
                    coreOrderModel = response.body();
                    // The host is told about the order before any view is filled.
                    mListener.getMyItineraryDetailSuccess(coreOrderModel);
                    productId = coreOrderModel.getProduct().getDetail_info().getId();
                    payStatus = coreOrderModel.getPay_status();
                    // Must run after coreOrderModel and payStatus are assigned, since it reads
                    // both.
                    viewChangesWithStatus();

                    // The adapter gets the use time, the coupon count from secure preferences (5
                    // when unset), the whole order, the company flag and the screen width.
                    if (coreOrderModel.getJourney_resources().size() > 0) {
                        adapter = new ItineraryPreConfirmAdapter(getActivity(),
                                coreOrderModel.getUse_time(),
                                getSecurePreferences().getInt("coupon_count", 5),
                                coreOrderModel, getCoreUser().getCoreUser().is_company(),
                                getScreenWidth());
                        listView.setAdapter(adapter);
                    }

                    // Both payment payloads are kept for the "unpay" case of onClickRight.
                    aliPayInfo = coreOrderModel.getAlipay().getQuery_string();
                    weiXinPayInfo = coreOrderModel.getWxpay();

                    orderIdView.setText(coreOrderModel.getOrder_id());
                    orderIdLayout.setVisibility(View.VISIBLE);

                    // Replacing "T" turns a timestamp like "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd
                    // HH:mm:ss".
                    timeView.setText(coreOrderModel.getCreate_at().replace("T", " "));
                    timeView.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);

                    // The pay time and pay way rows appear only when a pay time exists; the pay
                    // way text below is set either way but stays hidden otherwise.
                    if (coreOrderModel.getPay_time() != null) {
                        // Keeps the date and hours:minutes and drops the seconds, e.g.
                        // "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm". It needs a "T" and at
                        // least one ":" after it.
                        String[] split = coreOrderModel.getPay_time().split("T");
                        String[] split1 = split[1].split(":");
                        payTimeView.setText(split[0] + " " + split1[0] + ":" + split1[1]);
                        payTimeLayout.setVisibility(View.VISIBLE);
                        payWayLayout.setVisibility(View.VISIBLE);
                    }


                    // Only the exact strings "alipay" and "weixin" get named labels; null or any
                    // other value shows the unknown label.
                    if ("alipay".equals(coreOrderModel.getPayment_terms())) {
                        payWayView.setText(R.string.pay_way_alipay);
                    } else if ("weixin".equals(coreOrderModel.getPayment_terms())) {
                        payWayView.setText(R.string.pay_way_weixin);
                    } else {
                        payWayView.setText(R.string.pay_way_unkown);
                    }

                    startTimeView.setText(getString(R.string.order_departure_time, coreOrderModel.getUse_time()));
                    titleView.setText(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
                    duringView.setVisibility(View.VISIBLE);
                    duringView.setText(getString(R.string.during,
                            String.valueOf(coreOrderModel.getProduct().getDetail_info().getCity_count()),
                            String.valueOf(coreOrderModel.getProduct().getDetail_info().getDay())));
                    personCountView.setText(getString(R.string.person_count,
                            String.valueOf(coreOrderModel.getPeople_amount())));
                    originalPriceView.setText(getString(R.string.renminbi,
                            ProjectUtil.formatMoney(coreOrderModel.getOriginal_price())));
                    // The price goes through Double.valueOf and back to a string, so a whole
                    // amount such as 100 reaches formatMoney as "100.0".
                    totalPriceView.setText(getString(R.string.renminbi,
                            ProjectUtil.formatMoney(String.valueOf(Double.valueOf(coreOrderModel.getPrice())))));
                    // Company users do not see the coupon discount; its text is still set below
                    // but stays hidden for them.
                    if (getCoreUser().getCoreUser().is_company()) {
                        offerPriceView.setVisibility(View.GONE);
                        offerPriceTagView.setVisibility(View.GONE);
                    } else {
                        offerPriceView.setVisibility(View.VISIBLE);
                        offerPriceTagView.setVisibility(View.VISIBLE);
                    }
                    offerPriceView.setText(getString(R.string.negative_renminbi,
                            ProjectUtil.formatMoney(coreOrderModel.getCoupon_price())));
                }
                // The loading layout is hidden for both successful and unsuccessful responses;
                // only a successful one fills the views, and only while the fragment is attached.
                mActivity.setLoadingLayoutVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the views as they were and only shows a toast.
                mActivity.setLoadingLayoutVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 底部左侧按钮事件：取消订单或申请退款
     */
    @OnClick({R.id.tv_line_bottom_left})
    public void onClickLeft() {
        // Statuses with no case here make the left button do nothing.
        switch (payStatus) {

            // An unpaid order is cancelled only after the user confirms in this dialog.
            case "unpay":
                (new AlertDialog(getActivity())).builder()
                        .setTitle(getString(R.string.cancel_order_hint))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancels by sending the "canceled" status. On success the whole
                                // screen is closed, unless the user has left it already. An
                                // unsuccessful response shows nothing.
                                mCoreApiFactory.getCoreUserApi().cancelUnPayOrder(orderId, "canceled", new Callback<CoreBase>() {
                                    @Override
                                    public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                                        if (response.isSuccess() && isAdded()) {
                                            makeToast(R.string.cancel_success);
                                            // Closes the whole host activity, not just this
                                            // fragment.
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        // Only failures at the network level show a toast.
                                        makeToast(R.string.network_unavailable);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case "paid":
            case "can_use":
            case "refund":
                // Refund applications are opened only for "paid", "can_use" and "refund".
                RefundApplicationActivity.startThisActivity(getActivity(), orderId, false);
                break;

        }
    }

    /**
     * 底部右侧按钮事件：去支付、车队或联系客服
     */
    @OnClick({R.id.tv_line_bottom_right})
    public void onClickRight() {
        switch (payStatus) {

            // 未支付的状态
            case "unpay":
                // Passes the payment info stored at the last load; either value may be null if the
                // order lacked it.
                mListener.toPay(aliPayInfo, weiXinPayInfo);
                break;

            // 已支付, 未使用的状态 ,创建车队
            case "paid":
            case "can_use":
            case "used":
                // The first team in the order's team list is opened if there is one; otherwise the
                // team-creation screen is opened.
                if (coreOrderModel.getCar_team_id().size() > 0) {
                    TeamDetailActivity.startThisActivity(getActivity(),
                            coreOrderModel.getCar_team_id().get(0).getId());
                } else {
                    TeamActivity.startThisActivity(getActivity());
                }
                break;

            // 退款失败，联系客服
            case "verify_fail":
                // From API 23 on, CALL_PHONE is requested at runtime through RxPermissions before
                // the call dialog is shown. Older versions show the same dialog straight away,
                // because the permission is granted at install time.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // aBoolean is true only when the CALL_PHONE request was granted.
                                if (aBoolean) {
                                    // 申请的权限全部允许
                                    (new AlertDialog(getActivity())).builder()
                                            .setTitle(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()))
                                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            })
                                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // ACTION_CALL starts the call directly instead of
                                                    // opening the dialer, which is why CALL_PHONE is
                                                    // needed.
                                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                                            Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                } else {
                                    // 权限被拒绝，提示用户打开权限
                                    makeToast("请至设置界面打开相关权限后再试");
                                }
                            }
                        });
            }else {
                    (new AlertDialog(getActivity())).builder()
                            .setTitle(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()))
                            .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + getCoreUser().getCoreUser().getService_phone()));
                                    startActivity(intent);
                                }
                            })
                            .show();

                }
                break;
        }
    }

    /**
     * The host implements this: getMyItineraryDetailSuccess runs after each successful load, and
     * toPay runs when the right button is pressed on an unpaid order.
     */
    public interface LineDetailListener {
        void getMyItineraryDetailSuccess(CoreOrderModel coreOrderModel);
        void toPay(String query_string, CoreWeiXinPayModel coreWeiXinPayModel);

    }

    /**
     * Maps payStatus to the header label and colour and to which bottom buttons appear. Both
     * buttons are hidden first, so a redraw shows only the new status's buttons. Unknown statuses
     * leave the header unchanged.
     */
    private void viewChangesWithStatus() {
        bottomLeftView.setVisibility(View.GONE);
        bottomRightView.setVisibility(View.GONE);
        switch (payStatus) {

            // 未支付的状态
            case "unpay":
                try {
                    // An unpaid order offers pay and cancel only while DateUtils.timeIsTrue
                    // accepts the use time; otherwise it is shown as expired. A ParseException
                    // leaves the header untouched and shows no buttons.
                    if (DateUtils.timeIsTrue(getActivity(), coreOrderModel.getUse_time(), 0)) {
                        bottomRightView.setVisibility(View.VISIBLE);
                        bottomRightView.setText(R.string.to_pay);
                        bottomLeftView.setVisibility(View.VISIBLE);
                        bottomLeftView.setText(R.string.cancel_order);
                        setStatueView(R.string.status_pending, R.color.btn_color_orange);
                    } else {
                        setStatueView(R.string.expired, R.color.btn_color_gray);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // 已支付, 未使用的状态 ,创建车队
            case "paid":
            case "can_use":
                setStatueView(R.string.status_bought, R.color.btn_color_light_green);
                bottomLeftView.setVisibility(View.VISIBLE);
                bottomLeftView.setText(R.string.refund);
                // The button says "team" when the order already has a team and "create team"
                // otherwise, matching onClickRight's choice between the team detail and team
                // screens.
                if (coreOrderModel.getCar_team_id().size() > 0) {
                    bottomRightView.setText(R.string.team);
                } else {
                    bottomRightView.setText(R.string.create_team);
                }
                bottomRightView.setVisibility(View.VISIBLE);
                break;
            // 已使用的状态，不能再申请退款
            case "used":
                setStatueView(R.string.status_finished, R.color.btn_color_gray);
                if (coreOrderModel.getCar_team_id().size() > 0) {
                    bottomRightView.setText(R.string.team);
                } else {
                    bottomRightView.setText(R.string.create_team);
                }
                bottomRightView.setVisibility(View.VISIBLE);
                break;
            // 申请退款之后
            case "apply_refund":
            // Orders under refund review show only the header and no buttons.
            case "disagree_refund":
                setStatueView(R.string.refund_status_under_review, R.color.btn_color_orange);
                break;
            // 已退款
            case "refund":
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                // 已退款，可以再次申请退款
                if (coreOrderModel.isCan_refund()) {
                    bottomLeftView.setVisibility(View.VISIBLE);
                    bottomLeftView.setText(R.string.refund);
                }
                break;
            // 同意退款
            case "agree_refund":
                //审核成功状态
            case "verify_success":
                setStatueView(R.string.refund_success, R.color.btn_color_orange);
                break;
            // 退款失败
            case "verify_fail":
                setStatueView(R.string.refund_failure, R.color.btn_color_gray);
                // The right button shows the service phone number, and onClickRight's
                // "verify_fail" case starts the call.
                bottomRightView.setVisibility(View.VISIBLE);
                bottomRightView.setText(getString(R.string.call_service_with_phone, getCoreUser().getCoreUser().getService_phone()));
                break;
            // 已过期
            case "expired":
                setStatueView(R.string.expired, R.color.btn_color_gray);
                break;
            //订单取消成功的状态
            case "canceled":
                setStatueView(R.string.status_cancelled, R.color.btn_color_gray);
                break;
            // 未知状态
            default:
                break;
        }
    }

    /**
     * strId is the label string resource and resId a colour resource resolved through
     * getResources().getColor.
     */
    private void setStatueView(int strId, int resId) {
        statusView.setText(strId);
        statusView.setBackgroundColor(getResources().getColor(resId));
    }

}
