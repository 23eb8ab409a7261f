/*
 * Lets the user build a custom itinerary from a trip length and an ordered list of cities, then
 * requests that itinerary from the server. The cities list holds the departure at index 0 and
 * destinations after it. initView turns this list into ViewPager pages and tab models: one
 * duration page, one departure page and one page per destination. City picking is handed to
 * ItineraryCityActivity, whose result replaces cities and the selected position and triggers a
 * full rebuild of the pages. The confirm button joins the city ids, saves them and the names in
 * secure preferences and sends them with the duration; on success the detail screen opens and the
 * host activity finishes.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CustomizeTabModel;
import com.brirotra.hzj.ui.CustomItineraryDetailActivity;
import com.brirotra.hzj.ui.ItineraryCityActivity;
import com.brirotra.hzj.ui.adapter.CustomWheelAdapter;
import com.brirotra.hzj.ui.adapter.CustomizeTabAdapter;
import com.brirotra.hzj.ui.listener.OnItemSelectedListener;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.CustomizeSlidingTabStrip;
import com.brirotra.hzj.ui.widget.WheelView;
import com.brirotra.hzj.utils.CityUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CustomizeItineraryFragment extends BaseFragment {

    private static final String TAG = "CustomizeItineraryFr";
    private CustomizeTabAdapter customizeTabAdapter;
    private ArrayList<CustomizeTabModel> models;
    /**
     * Trip length in days, default 3; the wheel shows it at index during - 1 and the API receives
     * it unchanged.
     */
    private int during = 3;
    /**
     * Index of the destination tab last clicked in the tab strip, passed to the city picker;
     * removing a destination moves it back by one but never below 0.
     */
    private int position = 0;

    @BindView(R.id.btv_customize_itinerary)
    ButtonTitleView titleView;

    @BindView(R.id.csts_customize)
    CustomizeSlidingTabStrip tabStrip;

    @BindView(R.id.view_pager_customize)
    ViewPager viewPager;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;

    /**
     * Ordered selection where index 0 is the departure and every later entry is a destination,
     * with id -1 marking a placeholder. It is seeded once by initData, then replaced by the
     * picker's result or shortened by a destination's close button.
     */
    private ArrayList<CoreCityModel> cities;

    /**
     * The Bundle is empty; no arguments are read back.
     */
    public static CustomizeItineraryFragment newInstance() {
        CustomizeItineraryFragment fragment = new CustomizeItineraryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_itinerary, container, false);
        ButterKnife.bind(this, view);
        // Order matters: binding must come first because every later step uses the bound views,
        // and initData must fill cities before initView reads it.
        setActionBar();
        initData();
        initView();
        setListener();
        return view;
    }

    private void setActionBar() {
        titleView.setRightRightTextView(R.string.confirm);

        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customItinerary();
            }
        });
    }

    /**
     * Seeds cities only while it is null. If the profile has a city name, the departure takes it,
     * and also its id when CityUtils knows the name; otherwise the departure is a placeholder with
     * id -1. The second entry is a placeholder destination with id -1 and province -1, which
     * customItinerary rejects until it is replaced.
     */
    private void initData() {
        CityUtils cityUtils = new CityUtils(mApp.getCities(), mApp.getCitiesArray());
        if (cities == null) {
            cities = new ArrayList<>();
            SparseArray<CoreCityModel> citySparseArray = new SparseArray<>();

            CoreCityModel city = new CoreCityModel();
            if (!TextUtils.isEmpty(getCoreUser().getCoreUser().getCity_name())) {
                city.setName(getCoreUser().getCoreUser().getCity_name());
                if (cityUtils.getCityByCityName(getCoreUser().getCoreUser().getCity_name()) != null) {
                    city.setId(cityUtils.getCityByCityName(getCoreUser().getCoreUser().getCity_name()).getId());
                }
            } else {
                city.setId(-1);
                city.setName("从哪儿去");
            }

            city.setDeparture(true);
            city.setProvince(24);

            CoreCityModel city2 = new CoreCityModel();
            citySparseArray.put(getCoreUser().getCoreUser().getCity(), city2);
            city2.setId(-1);
            city2.setName("去哪");
            city2.setProvince(-1);

            cities.add(city);
            cities.add(city2);
        }
    }

    /**
     * Rebuilds every page and tab from scratch on each call, so it can run again after the picker
     * returns or a destination is removed; the old adapter is simply replaced.
     */
    private void initView() {
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();

        models = new ArrayList<>();
        ArrayList<View> pageViews = new ArrayList<>();
        ArrayList<View> regionViews = new ArrayList<>();

        ColorStateList colorStateBlackBlue = getResources().getColorStateList(R.color.btn_text_color_blue_black);
        ColorStateList colorStateBlackGreen = getResources().getColorStateList(R.color.btn_text_color_green_black);

        View durationView = getActivity().getLayoutInflater().inflate(R.layout.layout_vacation_during, null);
        View departureView = getActivity().getLayoutInflater().inflate(R.layout.layout_departure, null);

        departureView.findViewById(R.id.rl_custom_departure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDeparture();
            }
        });
        AutoResizeTextView customizeDeparturePosition = (AutoResizeTextView) departureView.findViewById(R.id.tv_custom_departure_name);

        CustomizeTabModel model;
        View view;
        // One tab more than there are cities, because the duration tab comes first. With cities of
        // size 3, i runs 0 to 3 and gives duration, departure, cities[1] and cities[2]; i - 1 maps
        // each destination tab to its city.
        for (int i = 0; i < cities.size() + 1; ++i) {
            if (i == 0) {
                model = CustomizeTabModel.newCustomize(false, R.drawable.btn_tab_calendar,
                        getString(R.string.default_during, String.valueOf(during)), colorStateBlackBlue);
                view = durationView;
            } else if (i == 1) {
                model = CustomizeTabModel.newCustomize(false, R.drawable.btn_tab_departure,
                        cities.get(0).getName(), colorStateBlackBlue);
                // The departure page keeps its layout text when the name equals the departure
                // string resource.
                if (!cities.get(0).getName().equals(getString(R.string.departure))) {
                    customizeDeparturePosition.setText(cities.get(0).getName());
                }
                view = departureView;
            } else {
                final int finalI = i;
                // Only the final tab, where i equals cities.size(), is created with the flag set
                // to true.
                if (i == cities.size()) {
                    model = CustomizeTabModel.newCustomize(true, R.drawable.btn_tab_destination,
                            cities.get(i - 1).getName(), colorStateBlackGreen);
                } else {
                    model = CustomizeTabModel.newCustomize(false, R.drawable.btn_tab_destination,
                            cities.get(i - 1).getName(), colorStateBlackGreen);
                }
                View regionView = getActivity().getLayoutInflater().inflate(R.layout.layout_destination, null);
                regionView.findViewById(R.id.rl_custom_destination).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDestination();
                    }
                });
                AutoResizeTextView customizeRegion = (AutoResizeTextView) regionView.findViewById(R.id.tv_custom_destination_name);
                ImageView customizeDest = (ImageView) regionView.findViewById(R.id.iv_custom_destination_close);
                customizeRegion.setText(cities.get(i - 1).getName());
                // The close button appears only for a destination whose name differs from the
                // destination string resource.
                if (!cities.get(i - 1).getName().equals(getString(R.string.destination))) {
                    customizeDest.setVisibility(View.VISIBLE);
                    customizeDest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finalI captures this tab's index, so the click removes the matching
                            // city. If that leaves only the departure, a placeholder destination
                            // is appended so that index 1 still exists for the pages and for
                            // customItinerary.
                            cities.remove(finalI - 1);
                            if (cities.size() == 1) {
                                CoreCityModel model = new CoreCityModel();
                                model.setId(-1);
                                model.setName("去哪");
                                model.setProvince(-1);
                                cities.add(model);
                            }
                            if (position > 0) {
                                position--;
                            }
                            initView();
                        }
                    });
                }
                regionViews.add(regionView);
                // regionViews fills from 0 while i starts at 2, so this is the region view added
                // just above.
                view = regionViews.get(i - 2);
            }

            pageViews.add(view);
            models.add(model);
        }

        customizeTabAdapter = new CustomizeTabAdapter(models, pageViews);
        viewPager.setAdapter(customizeTabAdapter);

        tabStrip.setViewPager(viewPager);

        // The loading overlay is hidden once the adapter and strip are set.
        loadingLayout.setVisibility(View.GONE);

        WheelView wheelView = (WheelView) durationView.findViewById(R.id.wv_vacation_during);
        wheelView.setAdapter(new CustomWheelAdapter(7, 1));

        // Wheel indexes start at 0 while days start at 1. During 3 selects index 2, and picking
        // index 6 gives during 7, which also shows a toast.
        wheelView.setCurrentItem(during - 1);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                during = index + 1;
                if (during == 7) {
                    makeToast("7天以上的定制请先生成线路，再进行人工定制。");
                }
                ColorStateList colorStateBlue = getResources().getColorStateList(R.color.btn_text_color_blue_black);
                CustomizeTabModel model = CustomizeTabModel.newCustomize(false, R.drawable.btn_tab_calendar,
                        getString(R.string.default_during, String.valueOf(during)), colorStateBlue);
                // Only the duration tab model at index 0 is swapped, and both the adapter and the
                // strip are notified, so the pages themselves stay as they are.
                models.remove(0);
                models.add(0, model);
                customizeTabAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }
        });

    }

    private void setListener() {
        tabStrip.setOnCSTPListener(new CustomizeSlidingTabStrip.CSTPListener() {
            @Override
            public void onClickLastItem() {

            }

            @Override
            public void onClickDestinationItem(int position) {
                // Stores the clicked destination's index for use by selectDestination.
                CustomizeItineraryFragment.this.position = position;
            }
        });
    }

    /**
     * Both pickers pass the full city list and use request code 1. The departure picker sends
     * position -1; the destination picker sends the last tab clicked.
     */
    public void selectDeparture() {
        Intent intent = new Intent(getActivity(), ItineraryCityActivity.class);
        intent.putExtra("selected_cities", cities);
        intent.putExtra("is_departure", true);
        intent.putExtra("position", -1);
        startActivityForResult(intent, 1);
    }

    public void selectDestination() {
        Intent intent = new Intent(getActivity(), ItineraryCityActivity.class);
        intent.putExtra("selected_cities", cities);
        intent.putExtra("is_departure", false);
        intent.putExtra("position", position);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result replaces position and cities from the returned extras, but the pages are
        // rebuilt only for request code 1.
        if (resultCode == Activity.RESULT_OK) {
            position = data.getIntExtra("position", -1);
            cities = data.getParcelableArrayListExtra("selected_cities");
            if (requestCode == 1) {
                initView();
            }
        }
    }

    /**
     * Empty handler that the view binding attaches to the loading overlay, so a tap on the overlay
     * triggers nothing.
     */
    @OnClick(R.id.layout_loading)
    public void clickProgressBar() {

    }

    private void customItinerary() {
        // Index 1 is the first destination. An id of -1 means the placeholder is still there, so
        // nothing is sent.
        if (cities.get(1).getId() == -1) {
            makeToast("请选择目的地");
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        int size = cities.size();
        StringBuilder citiesId = new StringBuilder();
        StringBuilder citiesName = new StringBuilder();
        for (int i = 0; i < size; ++i) {
            citiesId.append(cities.get(i).getId());
            citiesId.append(",");

            citiesName.append(cities.get(i).getName());
            citiesName.append("-");
        }
        // Each loop pass adds a trailing separator, which is trimmed here: ids 5 and 12 build
        // "5,12," and become "5,12". The check above already read index 1, so both builders hold
        // at least two entries here.
        String cityIds = citiesId.substring(0, citiesId.length() - 1);
        String cityNames = citiesName.substring(0, citiesName.length() - 1);

        // The ids and names are saved before the request is sent, whatever its outcome.
        getSecurePreferences().edit().putString("cities_id", cityIds).putString("cities_name", cityNames).apply();

        mCoreApiFactory.getCoreItineraryApi().customItinerary(during, cityIds, new Callback<CoreItineraryProductModel>() {
            @Override
            public void onResponse(Response<CoreItineraryProductModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The fragment may have been detached while the call ran; in that case nothing
                    // more happens and the loading overlay is not hidden.
                    if (getActivity() == null) {
                        return;
                    }
                    CustomItineraryDetailActivity.startThisActivity(getActivity(), response.body().getId(),true);
                    getActivity().finish();
                } else {
                    try {
                        // The error body is parsed as JSON into CoreErrorModel and its detail is
                        // shown. Read failures and runtime errors, such as unparsable JSON, are
                        // only printed, and the overlay is hidden either way.
                        String body = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(body, CoreErrorModel.class);
                        makeToast(errorModel.getDetail());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures show a generic message, log the cause and hide the overlay.
                makeToast(R.string.network_unavailable);
                Log.d(TAG, "错误原因: " + t.toString());
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported under TAG in onResume and onPause, so each visible
        // period is recorded as a pair.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
