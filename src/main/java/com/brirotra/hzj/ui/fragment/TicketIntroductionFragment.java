/*
 * Shows the detail screen for a ticket product or, when built from a spot, for that spot, and
 * lists the itinerary products tied to the ticket. A factory method stores either a product id or
 * a spot with the id -1 in the arguments. onCreate reads them, onCreateView binds the views and
 * picks the header, and onViewCreated starts two separate requests. Their callbacks fill the bound
 * views and report to the host activity through TicketIntroductionListener. The id value -1 is the
 * switch that every step uses to choose between the spot flow and the product flow, and the page
 * start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.adapter.ItineraryProductAdapter;
import com.brirotra.hzj.ui.adapter.OpenTimeAdapter;
import com.brirotra.hzj.ui.adapter.ResourceImageAdapter;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TicketIntroductionFragment extends ScrollViewFragment {

    private static final String TAG = "TicketIntroductionFragment";
    @BindView(R.id.fragment_header_view)
    View headerView;
    @BindView(R.id.fragment_header_200_view)
    View header200View;
    @BindView(R.id.rl_ticket_introduction_price)
    RelativeLayout priceLayout;
    @BindView(R.id.tv_ticket_price)
    TextView priceView;
    @BindView(R.id.tv_ticket_original_price)
    TextView originalPriceView;
    @BindView(R.id.tv_ticket_offers)
    TextView offersView;
    @BindView(R.id.auto_scroll_view_pager)
    AutoScrollViewPager viewPager;
    @BindView(R.id.auto_scroll_indicator)
    AutoScrollCirclePageIndicator indicator;
    @BindView(R.id.tv_ticket_scenic_address)
    TextView scenicAddressView;
    @BindView(R.id.lvisv_open_time)
    ListViewIntoScrollView openView;
    @BindView(R.id.tv_ticket_introduction)
    WebView introductionView;
    @BindView(R.id.tv_related_itinerary)
    TextView relatedItineraryView;
    @BindView(R.id.lv_ticket_introduce)
    ListViewIntoScrollView itineraryListView;
    @BindView(R.id.rl_ticket_offers)
    RelativeLayout offersLayout;
    @BindView(R.id.rl_ticket_introduction)
    RelativeLayout introductionLayout;
    @BindView(R.id.rl_ticket_scenic_address_tag)
    RelativeLayout addressTagLayout;
    @BindView(R.id.ll_ticket_business_hours)
    LinearLayout businessHourLayout;
    @BindView(R.id.view_divider)
    View dividerView;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the response callbacks call it only
     * after an isAdded() check.
     */
    private TicketIntroductionListener mListener;
    /**
     * Filled only by the product-detail response; it stays null in the spot flow, and showMap
     * relies on that to pick which coordinates to send.
     */
    private CoreTicketProductModel coreTicketProductModel;
    /**
     * List handed to itineraryProductAdapter; the itinerary response clears it on page 1 and then
     * appends the results.
     */
    private ArrayList<CoreItineraryProductModel> datas;
    private ItineraryProductAdapter itineraryProductAdapter;
    private ResourceImageAdapter adapter;
    /**
     * currentPage is never changed in this class, so every itinerary response clears the list
     * before adding; pageSize asks for up to 100 items in that single request.
     */
    private int currentPage = 1;
    private int pageSize = 100;
    /**
     * Product id from the arguments, or -1 when the fragment was built from a spot.
     */
    private int id;
    /**
     * Set only in the spot flow, first from the arguments and then replaced by the fetched detail.
     */
    private CoreSpotModel coreSpotModel;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TicketIntroductionFragment.
     */
    public static TicketIntroductionFragment newInstance(int productId) {
        TicketIntroductionFragment fragment = new TicketIntroductionFragment();
        Bundle args = new Bundle();
        // onCreate treats -1 under this key as the spot marker, so a product id of -1 would take
        // the spot path with no spot stored.
        args.putInt("product_id", productId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TicketIntroductionFragment newInstance(CoreSpotModel spot) {
        TicketIntroductionFragment fragment = new TicketIntroductionFragment();
        Bundle args = new Bundle();
        args.putParcelable("product", spot);
        // The -1 id tells onCreate to read the spot parcel instead of using an id.
        args.putInt("product_id", -1);
        fragment.setArguments(args);
        return fragment;
    }

    public TicketIntroductionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by the newInstance methods; with the bare constructor,
        // getArguments() returns null and this call throws.
        id = getArguments().getInt("product_id");
        if (id == -1) {
            coreSpotModel = getArguments().getParcelable("product");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // The host must implement TicketIntroductionListener, or this cast throws
            // ClassCastException.
            mListener = (TicketIntroductionListener) context;
        }
    }

    @Override public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_introduction, container, false);

        ButterKnife.bind(this, view);

        // mScrollView comes from ScrollViewFragment and must be assigned before
        // setScrollViewOnScrollListener() runs; the itinerary callback later scrolls it back to
        // the top.
        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);

        datas = new ArrayList<>();
        // The adapter is given the user's company flag and the stored show_order_count preference,
        // which defaults to false.
        itineraryProductAdapter = new ItineraryProductAdapter(getActivity(), datas, getSecurePreferences(), getCoreUser().getCoreUser().is_company(), getSecurePreferences().getBoolean("show_order_count", false));
        itineraryListView.setAdapter(itineraryProductAdapter);

        setScrollViewOnScrollListener();

        // The product flow shows the standard header and the spot flow shows header200View
        // instead.
        if (id != -1) {
            headerView.setVisibility(View.VISIBLE);
            header200View.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
            header200View.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start only after the views are bound, because their callbacks write into
        // the bound fields.
        getTicketDetail();
        getItineraryListByTicketId();
    }

    private void getTicketDetail() {
        if (id == -1) {
            priceLayout.setVisibility(View.GONE);
            // In the spot flow the price block is hidden and the detail is fetched by the spot's
            // own id.
            mCoreApiFactory.getCoreTicketsMallApi().getSpotDetail(coreSpotModel.getId(), new Callback<CoreSpotModel>() {
                @Override
                public void onResponse(Response<CoreSpotModel> response, Retrofit retrofit) {
                    // An answer that comes after the fragment has left its screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        // The fetched spot replaces the one from the arguments, so showMap later
                        // uses the fetched coordinates and address.
                        coreSpotModel = response.body();
                        scenicAddressView.setText(coreSpotModel.getAddress());
                        addressTagLayout.setVisibility(View.VISIBLE);

                        // Unlike the product flow, the spot flow fills the address, images,
                        // description and hours without checking for empty values.
                        setPagerAdapter(coreSpotModel.getImages_urls());
                        introductionView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        introductionView.loadDataWithBaseURL(null, coreSpotModel.getStyled_description(), "text/html", "UTF-8", null);
                        dividerView.setVisibility(View.VISIBLE);
                        openView.setAdapter(new OpenTimeAdapter(getActivity(), coreSpotModel.getBusiness_time()));
                        businessHourLayout.setVisibility(View.VISIBLE);

                        mListener.setTicketDetail(coreSpotModel);
                    } else {
                        try {
                            // The error body is parsed as CoreErrorModel JSON and its validation
                            // error is toasted; if the body cannot be read, the stack trace is
                            // only printed.
                            String jsonString = response.errorBody().string();
                            CoreErrorModel errorModel = new Gson().fromJson(jsonString, CoreErrorModel.class);
                            TicketIntroductionFragment.this.makeToast(errorModel.getValidation_error());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Transport failures in the spot flow show nothing to the user.
                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            mCoreApiFactory.getCoreTicketsMallApi().getTicketDetail(id, new Callback<CoreTicketProductModel>() {
                @Override
                public void onResponse(Response<CoreTicketProductModel> response, Retrofit retrofit) {
                    // An unsuccessful response here shows nothing, unlike the spot flow, which
                    // toasts the validation error.
                    if (response.isSuccess() && isAdded()) {
                        coreTicketProductModel = response.body();
                        // The host gets the product model before any view is filled.
                        mListener.getTicketDetail(coreTicketProductModel);

                        // Company users see the group price and everyone else sees the regular
                        // price; both are formatted into the renminbi string and shown at 1.5
                        // times the text size.
                        if (getCoreUser().getCoreUser().is_company()) {
                            priceView.setText(TextScaleUtils.getSpanString(getString(R.string.renminbi, ProjectUtil.formatMoney(coreTicketProductModel.getGroup_price())), 1.5f));
                        } else {
                            priceView.setText(TextScaleUtils.getSpanString(getString(R.string.renminbi, ProjectUtil.formatMoney(coreTicketProductModel.getPrice())), 1.5f));
                        }

                        // The coupon text is set only for a non-empty coupon value, but the offers
                        // row becomes visible for every non-company user, with or without that
                        // text.
                        if (!TextUtils.isEmpty(coreTicketProductModel.getCoupon_value())) {
                            offersView.setText(TextScaleUtils.getSpanString(TicketIntroductionFragment.this.getString(R.string.itinerary_detail_save_ticket, ProjectUtil.formatMoney(coreTicketProductModel.getCoupon_value())), 1.2f));
                        }
                        if (!getCoreUser().getCoreUser().is_company()) {
                            offersLayout.setVisibility(View.VISIBLE);
                        }

                        originalPriceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(coreTicketProductModel.getOriginal_price())));
                        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through while keeping
                        // the paint's existing flags.
                        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        setPagerAdapter(coreTicketProductModel.getSpot().getImages_urls());
                        if (!TextUtils.isEmpty(coreTicketProductModel.getSpot().getAddress())) {
                            scenicAddressView.setText(coreTicketProductModel.getSpot().getAddress());
                            addressTagLayout.setVisibility(View.VISIBLE);
                        }
                        // The check is on getDescription, but the WebView loads
                        // getStyled_description.
                        if (!TextUtils.isEmpty(coreTicketProductModel.getSpot().getDescription())) {
                            introductionView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            introductionView.loadDataWithBaseURL(null, coreTicketProductModel.getSpot().getStyled_description(), "text/html", "UTF-8", null);
                            dividerView.setVisibility(View.VISIBLE);
                        }

                        // Business hours are shown only for a non-null, non-empty list.
                        if (coreTicketProductModel.getSpot().getBusiness_time() != null && coreTicketProductModel.getSpot().getBusiness_time().size() > 0) {
                            openView.setAdapter(new OpenTimeAdapter(getActivity(), coreTicketProductModel.getSpot().getBusiness_time()));
                            businessHourLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Only the product flow toasts on a transport failure.
                    TicketIntroductionFragment.this.makeToast(R.string.network_unavailable);
                }
            });
        }
    }

    /**
     * A null list leaves the pager and the introduction block unchanged. A pager without an
     * adapter gets a new one over the list and links the indicator; a pager that has one only
     * calls replace() on it.
     */
    private void setPagerAdapter(ArrayList<String> imageList) {
        if (imageList != null) {
            if (viewPager.getAdapter() == null) {
                adapter = new ResourceImageAdapter(getActivity(), imageList);
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
            } else {
                adapter.replace();
            }

            introductionLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_ticket_scenic_address_tag)
    public void showMap() {
        // Uses the product's spot once a product detail with a spot has arrived; otherwise it uses
        // the spot from the spot flow.
        if (coreTicketProductModel == null || coreTicketProductModel.getSpot() == null) {
            mListener.showMap(coreSpotModel.getLat(), coreSpotModel.getLng(), coreSpotModel.getAddress());
        } else {
            mListener.showMap(coreTicketProductModel.getSpot().getLat(), coreTicketProductModel.getSpot().getLng(), coreTicketProductModel.getSpot().getAddress());
        }
    }

    private void getItineraryListByTicketId() {
        // The query sorts by the user's longitude and latitude, asks for page 1 of up to 100
        // items, and filters by this ticket id with journey_type 10.
        Map<String, Object> map = new HashMap<>();
        map.put("ordering_lng", getCoreUser().getCoreUser().getLng());
        map.put("ordering_lat", getCoreUser().getCoreUser().getLat());
        map.put("page", currentPage);
        map.put("page_size", pageSize);
        // In the spot flow id is -1, and it is sent as it is.
        map.put("dayplan__spots__spotticket", id);
        map.put("journey_type", 10);

        mCoreApiFactory.getCoreTicketsMallApi().getItineraryProductList(map, new Callback<CoreItineraryProductListModel>() {
            @Override
            public void onResponse(Response<CoreItineraryProductListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    // Results are appended after the page-1 clear; the related-itinerary header,
                    // adapter refresh and click handler are applied only when the list is
                    // non-empty.
                    datas.addAll(response.body().getResults());

                    if (datas.size() > 0) {
                        relatedItineraryView.setVisibility(View.VISIBLE);
                        itineraryListView.setAdapter(itineraryProductAdapter);
                        itineraryProductAdapter.notifyDataSetChanged();
                        itineraryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap reads the item at that position from the list's adapter
                                // and opens ItineraryDetailActivity with that item's id.
                                CoreItineraryProductModel model = ((ItineraryProductAdapter) parent.getAdapter()).getItem(position);
                                ItineraryDetailActivity.startThisActivity(getActivity(), model.getId());
                            }
                        });
                    }
                    // The scroll view returns to the top after every successful response, whether
                    // or not any items came back.
                    mScrollView.scrollTo(0, 0);
                } else {
                    // Any unsuccessful response shows a fixed toast message; transport failures
                    // show nothing.
                    makeToast("已加载全部数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Contract the host activity must implement: getTicketDetail receives the product from the
     * product flow, setTicketDetail receives the fetched spot in the spot flow, and showMap
     * receives coordinates and an address when the address row is tapped.
     */
    public interface TicketIntroductionListener {
        void getTicketDetail(CoreTicketProductModel coreTicketProductModel);

        void showMap(double lat, double lng, String name);

        void setTicketDetail(CoreSpotModel spot);
    }
}
