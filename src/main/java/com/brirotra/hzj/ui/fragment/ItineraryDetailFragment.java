/*
 * Shows one group tour product. onCreate reads the product id from the arguments; onCreateView
 * finds the views, assigns mScrollView and calls setScrollViewOnScrollListener. onViewCreated then
 * starts an asynchronous Retrofit request for the product. A successful response that arrives
 * while the fragment is still added fills prices, description, offer text, the item list and
 * travel notes, and passes the model to the host through ItineraryDetailListener. The host context
 * must implement that interface, since onAttach casts it.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.RecommendTravelsListActivity;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryDetailAdapter;
import com.brirotra.hzj.ui.adapter.TravelsAdapter;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 跟团游详情页面
 */
public class ItineraryDetailFragment extends ScrollViewFragment implements View.OnClickListener {
    /**
     * Page name sent to MobclickAgent on resume and pause.
     */
    private static final String TAG = "ItineraryDetailFragment";
    // 参数
    private int id;
    // 需要与Activity交互
    private ItineraryDetailListener mListener;
    // view
    private TextView originalPriceView;
    private TextView priceView;
    private TextView descriptionView;
    private TextView offerView;
    private ListViewIntoScrollView listViewIntoScrollView;
    /**
     * List of travel notes; its container travelsLayout is made visible only when the product has
     * at least one note.
     */
    private ListViewIntoScrollView travels;
    private RelativeLayout travelsLayout;
    // adapter
    private ItineraryDetailAdapter itineraryDetailAdapter;
    private TravelsAdapter travelsAdapter;

    public ItineraryDetailFragment() {
        // Required empty public constructor
    }

    /**
     * @param id 产品ID
     * @return A new instance of fragment ItineraryDetailFragment.
     */
    public static ItineraryDetailFragment newInstance(int id) {
        // The id is stored under "product_id", and onCreate reads it back under that key.
        ItineraryDetailFragment fragment = new ItineraryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the argument is missing.
        id = getArguments().getInt("product_id", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_itinerary_detail, container, false);
        initView(view);

        // This must be set before onViewCreated starts the request, because the response handler
        // calls smoothScrollBy on it.
        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);
        setScrollViewOnScrollListener();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // ItineraryDetailListener; a listener that is already set is kept.
        if (mListener == null) {
            mListener = (ItineraryDetailListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; a response arriving afterwards fails the isAdded check, so the
        // listener is not called.
        this.mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every view the response handler writes to already exists.
        getItineraryDetail();
    }

    private void initView(View view) {
        originalPriceView = (TextView) view.findViewById(R.id.tv_itinerary_original_price);
        priceView = (TextView) view.findViewById(R.id.tv_itinerary_price);
        // OR-ing in the strike-through flag crosses out the original price while keeping the
        // paint's other flags.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        descriptionView = (TextView) view.findViewById(R.id.tv_itinerary_description);
        descriptionView.setVisibility(View.VISIBLE);
        offerView = (TextView) view.findViewById(R.id.tv_itinerary_offers);
        listViewIntoScrollView = (ListViewIntoScrollView) view.findViewById(R.id.lvisv_itinerary_detail);
        travels = (ListViewIntoScrollView) view.findViewById(R.id.lv_itinerary_detail_travels);
        travelsLayout = (RelativeLayout) view.findViewById(R.id.rl_itinerary_detail_travels);
        // Only the "more" link registers this fragment as its click handler, so onClick does not
        // need to check the view id.
        view.findViewById(R.id.tv_itinerary_detail_more).setOnClickListener(this);
    }

    private void getItineraryDetail() {
        mCoreApiFactory.getCoreTicketsMallApi().getItineraryDetail(id, new Callback<CoreItineraryProductModel>() {
            @Override
            public void onResponse(Response<CoreItineraryProductModel> response, Retrofit retrofit) {
                // isAdded skips a response that arrives after the fragment has left its activity,
                // when getString and getActivity would not work.
                if (response.isSuccess() && isAdded()) {
                    CoreItineraryProductModel model = response.body();
                    // Company accounts see the lowest group price, others the regular price; both
                    // are formatted per capita and passed to TextScaleUtils.getSpanString with
                    // factor 1.5.
                    if (getCoreUser().getCoreUser().is_company()) {
                        priceView.setText(TextScaleUtils.getSpanString(
                                getString(R.string.price_per_capita,
                                        ProjectUtil.formatMoney(model.getLowest_group_price())),
                                1.5f));
                    } else {
                        priceView.setText(TextScaleUtils.getSpanString(
                                getString(R.string.price_per_capita,
                                        ProjectUtil.formatMoney(model.getPrice())),
                                1.5f));
                    }
                    originalPriceView.setText(getString(R.string.price_per_capita, ProjectUtil.formatMoney(model.getOriginal_price())));
                    descriptionView.setText(model.getDescription());
                    offerView.setText(TextScaleUtils.getSpanString(
                            getString(R.string.itinerary_detail_save_price,
                                    ProjectUtil.formatMoney(model.getLowest_coupon())),
                            1.2f));
                    // The offer line is made visible only for non-company users; for company users
                    // it keeps its layout visibility.
                    if (!getCoreUser().getCoreUser().is_company()) {
                        offerView.setVisibility(View.VISIBLE);
                    }
                    // The host receives the model before the detail and travel lists are filled.
                    mListener.getDataFinished(model);
                    itineraryDetailAdapter = new ItineraryDetailAdapter(getActivity(), model, getCoreUser().getCoreUser().is_company());
                    listViewIntoScrollView.setAdapter(itineraryDetailAdapter);
                    // With no travel notes the section keeps its layout state and no item listener
                    // is set.
                    if (model.getTravel_notes().size() > 0) {
                        travelsLayout.setVisibility(View.VISIBLE);
                        travelsAdapter = new TravelsAdapter(getActivity(), model.getTravel_notes());
                        travels.setAdapter(travelsAdapter);
                        travels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CoreTravelsModel model = ((TravelsAdapter) parent.getAdapter()).getItem(position);
                                // isMe tells TravelDetailActivity whether the current user wrote
                                // the tapped note.
                                boolean isMe = model.getAuthor_id() == getCoreUser().getCoreUser().getId();

                                TravelDetailActivity.startThisActivity(getActivity(), model.getId(), model.getTitle(), isMe, model.is_public(), model.getAuthor_name());
                            }
                        });
                    }
                    mScrollView.smoothScrollBy(0, 0);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure is logged and shown as a network toast; the views keep their layout
                // values.
                Log.d(TAG, "错误原因: " + t.toString());
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Opens the recommended travel notes list for this product id.
     */
    @Override
    public void onClick(View v) {
        // 推荐游记列表
        RecommendTravelsListActivity.startThisActivity(getActivity(), id);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Host activities implement this to receive the loaded product once the request succeeds.
     */
    public interface ItineraryDetailListener {
        /**
         * 请求数据完成后，把数据传给Activity
         *
         * @param model 获取到的数据
         */
        void getDataFinished(CoreItineraryProductModel model);
    }
}
