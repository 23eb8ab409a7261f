/*
 * Shows one consumption voucher from a CoreConsumptionModel passed as a parcelable argument. The
 * title bar gets the model's name, and initView picks between an expired panel and a detail panel
 * by use_status. It then fills the time, address, phone and one of three states according to
 * product_type and status. A loading animation is started first and its layout is hidden once the
 * views are filled. Taps on the address are forwarded to the host activity, which must implement
 * ConsumptionVerificationListener.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.QRUtils;
import com.umeng.analytics.MobclickAgent;

public class ConsumptionVerificationFragment extends BaseFragment {

    private static final String TAG = "ConsumptionVerificationFragment";

    /**
     * Read once in onCreate; setActionBar and initView both dereference it without a null check.
     */
    private CoreConsumptionModel coreConsumptionModel;

    @BindView(R.id.btv_consumption_verification)
    ButtonTitleView titleView;


    @BindView(R.id.iv_consumption_qr)
    ImageView qrView;

    @BindView(R.id.tv_verify_code)
    TextView verifyCode;

    @BindView(R.id.tv_verify_tag_code)
    TextView verifyCodeTag;

    @BindView(R.id.tv_order_id)
    TextView orderIdView;
    @BindView(R.id.tv_order_time)
    TextView timeView;

    @BindView(R.id.tv_order_address)
    TextView addressView;

    @BindView(R.id.tv_order_phone)
    TextView phoneView;

    @BindView(R.id.tv_consumption_time)
    TextView outTimeTimeView;

    @BindView(R.id.tv_consumption_id)
    TextView outTimeOrderIdView;

    @BindView(R.id.rl_consumption_detail)
    RelativeLayout detailLayout;
    @BindView(R.id.rl_consumption_out_time)
    RelativeLayout outTimeLayout;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    @BindView(R.id.layout_consumption_ing)
    RelativeLayout consumptionIngLayout;
    @BindView(R.id.iv_consumption_ing)
    ImageView consumptionIngView;

    @BindView(R.id.layout_consumption_ed)
    RelativeLayout consumptionEdLayout;

    /**
     * Set from the host context in onAttach and cleared in onDetach, so it holds a listener only
     * while the fragment is attached.
     */
    private ConsumptionVerificationListener mListener;


    /**
     * The model travels in the arguments bundle, which the framework restores when it re-creates
     * the fragment.
     */
    public static ConsumptionVerificationFragment newInstance(CoreConsumptionModel model) {
        ConsumptionVerificationFragment fragment = new ConsumptionVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("consumption_model", model);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coreConsumptionModel = getArguments().getParcelable("consumption_model");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // The cast throws ClassCastException if the host context does not implement
            // ConsumptionVerificationListener.
            mListener = (ConsumptionVerificationListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consumption_verification, container, false);
        // Views must be bound before setActionBar and initView read them.
        ButterKnife.bind(this, view);

        setActionBar();
        initView();
        return view;
    }

    private void initView() {
        ((AnimationDrawable) loadingView.getDrawable()).start();

        // Status "expired" shows only the out-of-time panel; every other status shows the detail
        // panel.
        if ("expired".equals(coreConsumptionModel.getUse_status())) {

            outTimeLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);


            // product_type chooses the time label: spot_ticket and activity have their own
            // strings, and any other type uses the hotel wording.
            if ("spot_ticket".equals(coreConsumptionModel.getProduct_type())) {
                outTimeTimeView.setText(getString(R.string.consumption_ticket_time, coreConsumptionModel.getUse_time()));
            } else if ("activity".equals(coreConsumptionModel.getProduct_type())) {
                // 出发时间
                outTimeTimeView.setText(getString(R.string.order_departure_time, coreConsumptionModel.getUse_time()));
            } else {
                outTimeTimeView.setText(getString(R.string.consumption_hotel_time, coreConsumptionModel.getUse_time()));
            }
            outTimeOrderIdView.setText(getString(R.string.consumption_order_id, coreConsumptionModel.getOrder_id()));

        } else {
            outTimeLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            orderIdView.setText(getString(R.string.consumption_order_id, coreConsumptionModel.getOrder_id()));
            // Only spot_ticket shows an address, taken from validation_info; the other types hide
            // addressView, which also removes the tap target for onClickAddress.
            if ("spot_ticket".equals(coreConsumptionModel.getProduct_type())) {
                addressView.setText(getString(R.string.consumption_address, coreConsumptionModel.getValidation_info().getTicket_address()));
                timeView.setText(getString(R.string.consumption_ticket_time, coreConsumptionModel.getUse_time()));
            } else if ("activity".equals(coreConsumptionModel.getProduct_type())) {
                // 出发时间
                timeView.setText(getString(R.string.order_departure_time, coreConsumptionModel.getUse_time()));
                addressView.setVisibility(View.GONE);
            } else {
                timeView.setText(getString(R.string.consumption_hotel_time, coreConsumptionModel.getUse_time()));
                addressView.setVisibility(View.GONE);
            }

            // A null or empty phone hides the row instead of showing an empty label.
            if (!TextUtils.isEmpty(coreConsumptionModel.getPhone())) {
                phoneView.setText(getString(R.string.consumption_phone, coreConsumptionModel.getPhone()));
            } else {
                phoneView.setVisibility(View.GONE);
            }

            // 已支付：显示正在核销动画；未使用且无二维码：显示已核销；否则显示验证码和二维码
            if ("paid".equals(coreConsumptionModel.getUse_status())) {
                ((AnimationDrawable) consumptionIngView.getDrawable()).start();
                consumptionIngLayout.setVisibility(View.VISIBLE);
            } else if ("unused".equals(coreConsumptionModel.getUse_status()) && TextUtils.isEmpty(coreConsumptionModel.getQrcode_url())) {
                consumptionEdLayout.setVisibility(View.VISIBLE);
            } else {
                // The code and QR are shown for every remaining status, for example "unused" with
                // a non-empty qrcode_url.
                verifyCode.setText(coreConsumptionModel.getValid_code());
                verifyCodeTag.setVisibility(View.VISIBLE);
                // Each side of the QR image is four fifths of the screen width, for example 1080
                // px gives 864 px; if the bitmap is null, the image view is left untouched.
                Bitmap mBitmap = QRUtils.createQRImage(coreConsumptionModel.getQrcode_url(), getScreenWidth() * 4 / 5, getScreenWidth() * 4 / 5);
                if (mBitmap != null)
                    qrView.setImageBitmap(mBitmap);
            }
        }
        // Runs at the end of every branch, so the loading overlay is removed once the panels are
        // filled.
        loadingLayout.setVisibility(View.GONE);
    }

    public void setActionBar() {
        titleView.setTitle(coreConsumptionModel.getName());
    }

    /**
     * Hands the tap to the host activity; the fragment itself does nothing with the address.
     */
    @OnClick(R.id.tv_order_address)
    public void onClickAddress() {
        mListener.onClickAddress();
    }

    /**
     * The activity hosting this fragment must implement this, or onAttach fails on its cast.
     */
    public interface ConsumptionVerificationListener {
        void onClickAddress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
