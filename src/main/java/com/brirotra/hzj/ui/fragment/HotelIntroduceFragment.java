/*
 * Shows one hotel's introduction, fetched by id in a single request: description, prices, check-in
 * and leave times, phone, address, facility flags and an image carousel. The id comes in through
 * newInstance's arguments and is read in onCreate. The host Context must implement
 * HotelIntroduceListener, which receives the loaded model and address taps. onCreateView binds the
 * views and wires the scroll view, and onViewCreated then starts the fetch. The response fills the
 * views only if the request succeeded and a listener is still attached.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.ui.adapter.ImagesPagerAdapter;
import com.brirotra.hzj.ui.widget.NotifyingScrollView;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HotelIntroduceFragment extends ScrollViewFragment {

  private static final String TAG = "HotelIntroduceFragment";

  @BindView(R.id.tv_hotel_introduce)
  WebView introduceView;

  @BindView(R.id.tv_hotel_introduce_start_time)
  TextView startTimeView;

  @BindView(R.id.tv_hotel_introduce_leave_time)
  TextView leaveTimeView;

  @BindView(R.id.tv_hotel_introduce_phone)
  TextView phoneView;

  @BindView(R.id.tv_hotel_introduce_address)
  TextView addressView;

  @BindView(R.id.tv_hotel_detail_price)
  TextView priceView;

  @BindView(R.id.tv_hotel_detail_original_price)
  TextView originalPriceView;

  @BindView(R.id.tv_wifi)
  TextView wifiView;

  @BindView(R.id.tv_parking)
  TextView parkingView;

  @BindView(R.id.tv_meeting)
  TextView meetingView;

  @BindView(R.id.tv_resturant)
  TextView resturantView;

  @BindView(R.id.tv_hotel_special)
  TextView hotelSpecialView;

  @BindView(R.id.tv_rest_play)
  TextView restPlayView;

  @BindView(R.id.tv_room_service)
  TextView roomServiceView;

  @BindView(R.id.auto_scroll_view_pager)
  AutoScrollViewPager viewPager;

  @BindView(R.id.auto_scroll_indicator)
  AutoScrollCirclePageIndicator indicator;

  /**
   * Set in onAttach and cleared in onDetach; the response handler checks it, so a reply that
   * arrives after detach leaves the views untouched.
   */
  private HotelIntroduceListener mListener;
  /**
   * Null until the first successful response; onClickAddress uses this to ignore taps before
   * loading.
   */
  private CoreHotelModel coreHotelModel;

  private int id;

  private ImagesPagerAdapter imagesPagerAdapter;

  /**
   * The id is stored under "product_id", the key onCreate reads back.
   */
  public static HotelIntroduceFragment newInstance(int id) {

    HotelIntroduceFragment fragment = new HotelIntroduceFragment();
    Bundle args = new Bundle();
    args.putInt("product_id", id);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires arguments set through newInstance; without them getArguments() is null.
    id = getArguments().getInt("product_id");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (mListener == null) {
      // The cast throws ClassCastException if the host does not implement HotelIntroduceListener.
      mListener = (HotelIntroduceListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_hotel_introduce, container, false);
    ButterKnife.bind(this, view);
    // mScrollView is assigned before setScrollViewOnScrollListener runs, so that call uses this
    // layout's scroll view.
    this.mScrollView = (NotifyingScrollView) view.findViewById(R.id.scroll_view);
    setScrollViewOnScrollListener();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupView();
  }

  private void setupView() {

    mCoreApiFactory.getCoreTicketsMallApi().getHotelDetail(id, new Callback<CoreHotelModel>() {
      @Override public void onResponse(Response<CoreHotelModel> response, Retrofit retrofit) {
        if (response.isSuccess() && mListener != null) {
          coreHotelModel = response.body();
          // The listener receives the model before any view is filled.
          mListener.getHotelDetail(coreHotelModel);

          introduceView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
          // The HTML is loaded only when the plain description is non-empty; it renders the styled
          // description as UTF-8 text/html with no base URL.
          if (!TextUtils.isEmpty(coreHotelModel.getDescription())) {
            introduceView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            introduceView.loadDataWithBaseURL(null, coreHotelModel.getStyled_description(), "text/html", "UTF-8", null);
          }

          // Company users see the lowest group room price and other users the lowest room price;
          // both are formatted into the less_renminbi string and styled by TextScaleUtils.
          if (getCoreUser().getCoreUser().is_company()) {
            priceView.setText(TextScaleUtils.getSpanString(
                getString(R.string.less_renminbi, ProjectUtil.formatMoney(coreHotelModel.getLowest_room_group_price()))));
          } else {
            priceView.setText(TextScaleUtils.getSpanString(getString(R.string.less_renminbi,
                ProjectUtil.formatMoney(coreHotelModel.getLowest_room_price()))));
          }
          originalPriceView.setText(getString(R.string.less_renminbi,
              ProjectUtil.formatMoney(coreHotelModel.getLowest_original_room_price())));
          // setFlags adds strike-through to the existing paint flags, to mark the original
          // price.
          originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
          addressView.setText(coreHotelModel.getAddress());
          startTimeView.setText(coreHotelModel.getArrival_time());
          leaveTimeView.setText(coreHotelModel.getLeave_time());
          phoneView.setText(coreHotelModel.getPhone());
          // Facility views are only ever set selected here, never cleared, so a false flag leaves
          // the view in its layout state.
          if (coreHotelModel.isHas_free_wifi()) {
            wifiView.setSelected(true);
          }
          if (coreHotelModel.isHas_restaurant()) {
            resturantView.setSelected(true);
          }
          if (coreHotelModel.isHas_free_parking()) {
            parkingView.setSelected(true);
          }
          if (coreHotelModel.isHas_meeting_room()) {
            meetingView.setSelected(true);
          }
          hotelSpecialView.setText(coreHotelModel.getHotel_specialty());
          roomServiceView.setText(coreHotelModel.getRoom_service());
          restPlayView.setText(coreHotelModel.getEntertainment());
          // A null image list skips the carousel entirely.
          setPagerAdapter(coreHotelModel.getImages_urls());

        }
      }

      @Override public void onFailure(Throwable error) {
        // On failure coreHotelModel stays null, so address taps do nothing.
        makeToast(R.string.network_unavailable);
      }
    });
  }

  private void setPagerAdapter(ArrayList<String> imageList) {

    if (imageList != null) {
      imagesPagerAdapter = new ImagesPagerAdapter(getActivity(), imageList);
      viewPager.setAdapter(imagesPagerAdapter);
      // The indicator is attached after the pager has its adapter, so it has the image pages to
      // follow.
      indicator.setViewPager(viewPager);
    }
  }

  @OnClick(R.id.tv_hotel_introduce_address)
  public void onClickAddress() {
    if (coreHotelModel == null) {
      return;
    }
    // Forwards the hotel's coordinates to the host.
    mListener.onClickAddress(coreHotelModel.getLat(), coreHotelModel.getLng());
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
   * Callbacks the host activity must provide: one receives the loaded hotel and the other receives
   * the hotel's coordinates when the address is tapped.
   */
  public interface HotelIntroduceListener {

    void getHotelDetail(CoreHotelModel coreHotelModel);

    void onClickAddress(double lat, double lng);
  }
}
