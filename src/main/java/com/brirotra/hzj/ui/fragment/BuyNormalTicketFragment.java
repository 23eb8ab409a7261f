/*
 * Shows the first step of buying a ticket: the product name, the price with the person count, a
 * coupon amount, how many coupons apply, and the pickup date. newInstance packs the arguments and
 * onCreate reads them back. onCreateView then binds the views, and initView fills them and reports
 * the starting date and count to the host activity's listener. The minus and plus buttons and the
 * date picker change personCount and takeTicketTime and push each change to that same listener.
 * Company users get the group price, and for them the coupon views and the warning are left as the
 * layout sets them.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.widget.TimePickerView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ProjectUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class BuyNormalTicketFragment extends BaseFragment {
    private final static String TAG = "BuyNormalTicketFragment";
    @BindView(R.id.tv_buy_ticket_date)
    TextView timeView;
    @BindView(R.id.tv_ticket_name)
    TextView nameView;
    @BindView(R.id.tv_ticket_price)
    TextView priceView;
    @BindView(R.id.tv_buy_ticket_count)
    TextView countView;
    @BindView(R.id.tv_ticket_offers)
    TextView offerView;
    @BindView(R.id.tv_ticket_count)
    TextView offerCountView;
    @BindView(R.id.tv_ticket_offer_count_warn)
    TextView offerCountWranView;

    /**
     * Number of tickets being bought. sup stops at 1 and add stops at 99, but the starting value
     * comes from the arguments without any check.
     */
    private int personCount;
    /**
     * Coupons available to this user, read from the arguments and never changed in this class.
     */
    private int couponCount;
    /**
     * The smaller of personCount and couponCount, recomputed by setCountView.
     */
    private int useCouponCount;
    TimePickerView pvTime;
    /**
     * Date the picker opens on. initView sets it to tomorrow even when a time argument was given,
     * and each accepted pick replaces it.
     */
    private Date takeTicketDate;
    /**
     * Date string shown in timeView and passed to the listener.
     */
    private String takeTicketTime;

    /**
     * The host activity must implement this, because onAttach casts the context to it.
     */
    public interface BuyTicketFirstStepListener {
        void takeTicketTimeChanged(String time);
        void personCountChanged(int count);
    }

    private BuyTicketFirstStepListener mListener;
    private CoreTicketProductModel coreTicketProductModel;

    public BuyNormalTicketFragment() {
    }

    /**
     * Packs the values under the keys onCreate reads. A null or empty time makes initView fall
     * back to tomorrow.
     */
    public static BuyNormalTicketFragment newInstance(CoreTicketProductModel coreTicketProductModel, int personCount, int couponCount, String time) {
        BuyNormalTicketFragment fragment = new BuyNormalTicketFragment();
        Bundle args = new Bundle();
        args.putParcelable("product",coreTicketProductModel);
        args.putInt("person_count", personCount);
        args.putInt("coupon_count", couponCount);
        args.putString("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        coreTicketProductModel = getArguments().getParcelable("product");
        this.personCount = getArguments().getInt("person_count");
        this.couponCount = getArguments().getInt("coupon_count");
        this.takeTicketTime = getArguments().getString("time");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Throws ClassCastException if the host does not implement BuyTicketFirstStepListener.
            // A listener that is already set is kept.
            mListener = (BuyTicketFirstStepListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_buy_normal_ticket, container, false);
        // Fills the @BindView fields through the generated binding class, so it must run before
        // initView touches any view.
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        nameView.setText(coreTicketProductModel.getSpot_name());
        // Company users see the group price and everyone else sees the normal price.
        // managerPersonCount repeats the same choice.
        if (getCoreUser().getCoreUser().is_company()) {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getGroup_price()), String.valueOf(personCount)));
        } else {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getPrice()), String.valueOf(personCount)));
        }
        // Only the first coupon's amount is shown. With an empty list, offerView keeps its layout
        // text.
        if (coreTicketProductModel.getCoupons().size() > 0) {
            offerView.setText(getString(R.string.renminbi, coreTicketProductModel.getCoupons().get(0).getCoupon()));
        }
        //企业用户隐藏门票优惠金额和门票优惠张数UI
        if (!getCoreUser().getCoreUser().is_company()) {
            offerView.setVisibility(View.VISIBLE);
            offerCountView.setVisibility(View.VISIBLE);
        }
        countView.setText(getString(R.string.buy_ticket_count, String.valueOf(personCount)));
        // Tomorrow is also the earliest date that chooseTime accepts.
        takeTicketDate = DateUtils.getTodayAfter(1);
        if (TextUtils.isEmpty(takeTicketTime)) {
            takeTicketTime = DateUtils.getTodayAfterToString(1);
        }
        timeView.setText(getString(R.string.take_ticket, takeTicketTime));
        //初始化一个可选择年月日的时间控件
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTitle(getString(R.string.picker_title));
        setCountView();
        // Reports the starting values so the host has them even if the user changes nothing.
        mListener.takeTicketTimeChanged(takeTicketTime);
        mListener.personCountChanged(personCount);
    }

    /**
     * sup
     */
    @OnClick(R.id.iv_buy_ticket_sup)
    public void sup() {
        // At 1 the minus button does nothing, so counting down from 1 never reaches 0.
        if (personCount == 1) {
            return;
        }
        personCount--;
        setCountView();
        managerPersonCount();
    }

    /**
     * add
     */
    @OnClick(R.id.iv_buy_ticket_add)
    public void add() {
        // At 99 the plus button does nothing, capping the count.
        if (personCount == 99) {
            return;
        }
        personCount++;
        setCountView();
        managerPersonCount();
    }

    /**
     * 数量加减的处理
     */
    private void managerPersonCount() {
        mListener.personCountChanged(personCount);
        // Refreshes the price and count labels with the new personCount, then re-evaluates the
        // coupon warning.
        if (getCoreUser().getCoreUser().is_company()) {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getGroup_price()), String.valueOf(personCount)));
        } else {
            priceView.setText(getString(R.string.ticket_count_price, ProjectUtil.formatMoney(coreTicketProductModel.getPrice()), String.valueOf(personCount)));
        }
        countView.setText(getString(R.string.buy_ticket_count, String.valueOf(personCount)));
        mListener.personCountChanged(personCount);
        // Only runs after a count change, so until the first tap the warning keeps its layout
        // visibility.
        judgeWarnLayoutVisible();
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.ll_buy_ticket_date)
    public void chooseTime() {
        // Opens the picker on the last accepted date, or on tomorrow before any pick.
        pvTime.setTime(takeTicketDate);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.show();
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only dates from tomorrow on are stored, reported, update the label and close the
                // picker; an earlier date shows a toast and the picker stays open.
                if (date.getTime() >= DateUtils.getTodayAfter(1).getTime()) {
                    takeTicketDate = date;
                    // The listener and the label get the formatted string, while the Date is kept
                    // for reopening the picker.
                    takeTicketTime = DateUtils.getDateString(takeTicketDate);
                    mListener.takeTicketTimeChanged(takeTicketTime);
                    timeView.setText(getString(R.string.take_ticket, takeTicketTime));
                    pvTime.dismissView();
                } else {
                    makeToast(R.string.departure_time_early);
                }
            }
        });
    }

    private void setCountView() {
        // For example, personCount 3 and couponCount 2 give 2, while personCount 1 and couponCount
        // 2 give 1.
        useCouponCount = personCount > couponCount ? couponCount : personCount;
        offerCountView.setText(getString(R.string.ticket_count,String.valueOf(useCouponCount)));
    }

    /**
     * 人数超过优惠券数量时显示提示
     */
    private void judgeWarnLayoutVisible() {
        if (!getCoreUser().getCoreUser().is_company()) {
            // For example, 3 people with 2 coupons shows the warning, and 2 people with 2 coupons
            // hides it. Company users' warning visibility is never changed here.
            if (personCount > couponCount) {
                offerCountWranView.setVisibility(View.VISIBLE);
            } else {
                offerCountWranView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking with TAG as the page name. onPause ends it under the same
        // name.
        MobclickAgent.onPageStart(TAG);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
