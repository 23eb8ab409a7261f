/*
 * Builds the account screen: it inflates the layout, binds its views with ButterKnife, asks the
 * host activity to show loading, then fetches the user's counts through Retrofit and writes them
 * into the row titles. The host must implement AccountListener; it is captured in onAttach,
 * receives the fetched CoreMyStuff, handles the shop-consumption row and is dropped in onDetach.
 * The fetched notification count is also stored as a boolean in secure preferences, which onResume
 * reads to colour the notification row. Most rows open another activity on click. The service row
 * places a phone call to the fetched service number after a confirmation dialog, asking for the
 * CALL_PHONE permission first on Android 6.0 and later.
 */
package com.brirotra.hzj.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMyStuff;
import com.brirotra.hzj.ui.MyConsumptionListActivity;
import com.brirotra.hzj.ui.MyEventListActivity;
import com.brirotra.hzj.ui.MyFavoriteActivity;
import com.brirotra.hzj.ui.MyFriendsActivity;
import com.brirotra.hzj.ui.MyOrderActivity;
import com.brirotra.hzj.ui.MyTravelActivity;
import com.brirotra.hzj.ui.NotificationCenterActivity;
import com.brirotra.hzj.ui.listener.AccountListener;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

/**
 * 我的 页
 */
public class AccountFragment extends ScrollViewFragment {

    private static final String TAG = "AccountFragment";

    /**
     * Last successful response body, null until the first fetch succeeds; call() starts a new
     * fetch instead of dialling while it is null or has no service phone.
     */
    private CoreMyStuff coreMyStuff;

    /**
     * Order row title; once a fetch succeeds it shows the count form if the order count is above
     * zero.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.tv_title_order) TextView orderTitleView;
    @BindView(R.id.iv_icon_notifiication_center) ImageView notificationImageView;
    @BindView(R.id.tv_title_notification_center) TextView notificationTitleView;
    @BindView(R.id.tv_title_consumption) TextView consumptionView;
    @BindView(R.id.tv_title_service) TextView serviceView;
    /**
     * setupView makes this row visible only for a company user, and its click goes to the host
     * listener rather than starting an activity.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.rl_item_shop_consumption) RelativeLayout shopConsumptionLayout;

    /**
     * Host activity cast to AccountListener in onAttach, which throws ClassCastException if the
     * host does not implement it; null after onDetach.
     */
    private AccountListener mListener;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must come before setupView, which touches shopConsumptionLayout and whose fetch
        // later writes into the bound text views.
        ButterKnife.bind(this, view);
        // mListener is already set here because onAttach runs before onCreateView.
        mListener.showLoading();
        setupView();

        // mScrollView is the inherited field; it must be assigned before the scroll listener is
        // installed on it.
        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);
        setScrollViewOnScrollListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义

        // The flag is written only by a successful fetch, so on the first resume it holds the
        // value stored earlier, or false if none was. The icon and colour change only here, not
        // when a fetch completes.
        if (getSecurePreferences().getBoolean("has_notification", false)) {
            notificationImageView.setImageResource(R.drawable.hzj_08);
            notificationTitleView.setTextColor(getResources().getColor(R.color.btn_color_red));
        } else {
            notificationImageView.setImageResource(R.drawable.hzj_07);
            notificationTitleView.setTextColor(getResources().getColor(R.color.text_color_basic));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == mListener) {
            mListener = (AccountListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mListener) {
            mListener = null;
        }
    }

    private void setupView() {
        // Only company users get the shop-consumption row made visible; for others the layout
        // keeps the visibility it was inflated with.
        if (getCoreUser().getCoreUser().is_company()) {
            shopConsumptionLayout.setVisibility(View.VISIBLE);
        }
        getMyStuff();
    }

    /**
     * Fills the rows from one request. Each count picks its label: a count above zero uses the
     * formatted string with the number, e.g. getOrder() of 3 gives my_order_count with "3", while
     * zero or less uses the plain label. On an error response the server's validation_error is
     * toasted; on a transport failure only the network-unavailable toast is shown.
     */
    private void getMyStuff() {
        mCoreApiFactory.getCoreUserApi().getMYStuff(new Callback<CoreMyStuff>() {
            @Override
            public void onResponse(Response<CoreMyStuff> response, Retrofit retrofit) {
                // An answer that comes after the fragment has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    coreMyStuff = response.body();
                    // The host gets the data before the text views are updated.
                    mListener.getCoreUser(coreMyStuff);
                    orderTitleView.setText(coreMyStuff.getOrder() > 0 ? getString(R.string.my_order_count, String.valueOf(coreMyStuff.getOrder())) : getString(R.string.my_order));
                    // Stored so onResume can pick the notification icon and colour; a count of
                    // zero stores false.
                    getSecurePreferences().edit().putBoolean("has_notification", (coreMyStuff.getNotification() > 0)).apply();
                    notificationTitleView.setText(coreMyStuff.getNotification() > 0 ? getString(R.string.my_notification_count, String.valueOf(coreMyStuff.getNotification())): getString(R.string.my_notification));
                    consumptionView.setText(coreMyStuff.getValidation() > 0 ? getString(R.string.my_consumption_count, String.valueOf(coreMyStuff.getValidation())) : getString(R.string.my_consumption));
                    // The service phone is inserted as received, even if empty; call() checks for
                    // that before dialling.
                    serviceView.setText(getString(R.string.call_service_with_phone, coreMyStuff.getService_phone()));
                } else {
                    try {
                        // string() reads the whole body. An IOException here skips the toast and
                        // is only printed; a body that is empty or not JSON skips it too.
                        String errorJson = response.errorBody().string();
                        CoreErrorModel coreError = new Gson().fromJson(errorJson, CoreErrorModel.class);
                        if (coreError != null) {
                            makeToast(coreError.getValidation_error());
                        }
                    } catch (IOException | JsonParseException e) {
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

    @OnClick(R.id.rl_item_order)
    public void clickMyOrder() {
        MyOrderActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_favorite)
    public void clickFavorite() {
        MyFavoriteActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_shop_consumption)
    public void clickShopConsumption() {
        // Unlike the other rows, this one delegates to the host activity.
        mListener.onClickShopConsumption();
    }

    @OnClick(R.id.rl_item_consumption)
    public void clickConsumption() {
        MyConsumptionListActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_my_event)
    public void clickMyEvent() {
        MyEventListActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_travels)
    public void clickTravels() {
        MyTravelActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_notification_center)
    public void clickNotificationCenter() {
        NotificationCenterActivity.startThisActivity(getActivity());
    }

    @OnClick(R.id.rl_item_my_friends)
    public void clickMyFriends() {
        MyFriendsActivity.startThisActivity(getActivity());
    }

    /**
     * Dials the service phone. Without fetched data it starts a new fetch and shows the
     * network-unavailable toast instead, so a later tap after that fetch succeeds can dial.
     */
    @OnClick(R.id.rl_item_service)
    public void call() {
        if (coreMyStuff == null || TextUtils.isEmpty(coreMyStuff.getService_phone())) {
            getMyStuff();
            makeToast(R.string.network_unavailable);
            return;
        }
        // From Android 6.0 CALL_PHONE must be granted at run time, so RxPermissions asks first; on
        // older versions the install-time grant applies and the dialog is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean grant) {
                    // If the user denies the permission, only a fixed toast is shown and no dialog
                    // appears.
                    if (grant) {
                        new AlertDialog(getActivity()).builder().setTitle(getString(R.string.call_service_with_phone, coreMyStuff.getService_phone()))
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL starts the call at once, without the dialer asking;
                                // this dialog is the only confirmation step.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + coreMyStuff.getService_phone()));
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        makeToast("请至设置界面打开相关权限后再试");
                    }
                }
            });
        } else {
            // Same confirmation dialog as the granted branch above.
            new AlertDialog(getActivity()).builder().setTitle(getString(R.string.call_service_with_phone, coreMyStuff.getService_phone()))
                    .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + coreMyStuff.getService_phone()));
                    startActivity(intent);
                }
            }).show();
        }
    }
}
