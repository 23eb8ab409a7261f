/*
 * Keeps the candidate places in one shared list: the product places loaded at start or the results
 * of a name search. A third source, a point tapped on the map, goes straight to choose. The
 * adapter works on the places list and on selectedItem, so every change goes through showPlaces or
 * a put on key 0, followed by notifyDataSetChanged. Product places show while the search field is
 * empty; typing runs a city search whose results come back to this fragment, and clearing the
 * field brings the product places back. A list tap or a map tap ends in choose, which stores
 * choosePosition and chooseAddress, and confirm sends these to the team API.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.adapter.AddressAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Picks the navigation target of a team: one of the places of the team's product (the spots and
 * hotels of a journey, the spot of a ticket), a place found by name, or a point tapped on the map.
 * Confirming starts the team's navigation to it (navigation, lat, lng, address) and returns
 * RESULT_OK to the map screen.
 */
public class SetNavigationAddressFragment extends BaseFragment implements OnGetPoiSearchResultListener {
    private static final String TAG = "SetNavigationAddressFragment";

    private ButtonTitleView titleView;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private EditText searchView;
    private View clearView;
    private TextView chosenView;
    private ListView listView;

    private int productId;
    private String productType;
    private int teamId;

    private PoiSearch mPoiSearch;
    /**
     * The places of the product, shown while no name is searched.
     */
    private ArrayList<PoiInfo> productPlaces = new ArrayList<>();
    /**
     * The list the adapter shows. showPlaces replaces its contents but never the reference,
     * because the adapter was built on this very object.
     */
    private ArrayList<PoiInfo> places = new ArrayList<>();
    /**
     * The chosen place sits under key 0, as AddressAdapter expects.
     */
    private SparseArray<PoiInfo> selectedItem = new SparseArray<>();
    private AddressAdapter adapter;

    /**
     * Null until a place is chosen, and confirm sends nothing while it is null.
     */
    private LatLng choosePosition;
    private String chooseAddress = "";

    public static Fragment newInstance(int productId, String productType, int teamId) {
        SetNavigationAddressFragment fragment = new SetNavigationAddressFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", productId);
        args.putString("product_type", productType);
        args.putInt("team_id", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing id. A null productType, or any type other than journey and
        // spot_ticket, leaves productPlaces empty.
        productId = getArguments().getInt("product_id", -1);
        productType = getArguments().getString("product_type");
        teamId = getArguments().getInt("team_id", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_navigation_address, container, false);
        titleView = (ButtonTitleView) view.findViewById(R.id.btv_set_navigation_address);
        mapView = (MapView) view.findViewById(R.id.map_set_navigation_address);
        searchView = (EditText) view.findViewById(R.id.et_navigation_address_search);
        clearView = view.findViewById(R.id.iv_navigation_address_clear);
        chosenView = (TextView) view.findViewById(R.id.tv_navigation_address_chosen);
        listView = (ListView) view.findViewById(R.id.lv_navigation_address);

        titleView.setTitle("设置导航目的地");
        // The adapter gets the same places list and selectedItem map that the rest of the fragment
        // changes in place.
        adapter = new AddressAdapter(getActivity(), places, selectedItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                hideKeyboard();
                // The item comes from the adapter, so it is a product place or a search result
                // depending on what places holds at the time of the tap.
                PoiInfo info = ((AddressAdapter) parent.getAdapter()).getItem(position);
                selectedItem.put(0, info);
                adapter.notifyDataSetChanged();
                // The shown text is the address followed by the name with no separator, or just
                // the name when the address is empty. For example, address "X Road" and name
                // "Museum" give "X RoadMuseum".
                choose(info.location, TextUtils.isEmpty(info.address) ? info.name : info.address + info.name);
            }
        });
        // PoiSearch gets this fragment as its listener before any searchInCity call, so the
        // results arrive in onGetPoiResult. It is destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke that leaves text in the field starts a
                // new search.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearView.setVisibility(View.GONE);
                    showPlaces(productPlaces);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    // The search uses the user's GPS city, or a fixed city name when that is
                    // empty, and asks for at most 30 results per page.
                    String city = getCoreUser().getCoreUser().getGps_city();
                    if (TextUtils.isEmpty(city)) {
                        city = "重庆市";
                    }
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(30));
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which hides this button and brings
                // back the product places.
                searchView.setText("");
            }
        });
        view.findViewById(R.id.tv_confirm_navigation_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // The map opens centred on the user's stored position at zoom 14, and choose later moves
        // it to the chosen point at zoom 16.
        LatLng myPosition = new LatLng(getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myPosition).zoom(14f).build()));
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map and a tap on a map POI both go through reverse geocoding of
                // the tapped position.
                reverseGeoCode(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                reverseGeoCode(mapPoi.getPosition());
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded only once the views exist, because the callbacks read searchView and notify the
        // adapter.
        getProductPlaces();
    }

    private void getProductPlaces() {
        // journey gathers every spot and every hotel of every day plan, in day order; spot_ticket
        // gives the one spot of the ticket; any other type loads nothing.
        if ("journey".equals(productType)) {
            mCoreApiFactory.getCoreTicketsMallApi().getItineraryDetail(productId, new Callback<CoreItineraryProductModel>() {
                @Override
                public void onResponse(Response<CoreItineraryProductModel> response, Retrofit retrofit) {
                    // A reply without day plans shows nothing, and a day whose spot or hotel list
                    // is null just skips that list. For example, a day with 2 spots and 1 hotel
                    // adds 3 places: the spots first, then the hotel.
                    if (response.isSuccess() && response.body().getDay_plans() != null) {
                        for (CoreDayPlanModel dayPlan : response.body().getDay_plans()) {
                            if (dayPlan.getSpots() != null) {
                                for (CoreSpotModel spot : dayPlan.getSpots()) {
                                    addProductPlace(spot.getSpot_name(), spot.getAddress(), spot.getLat(), spot.getLng());
                                }
                            }
                            if (dayPlan.getHotels() != null) {
                                for (CoreHotelModel hotel : dayPlan.getHotels()) {
                                    addProductPlace(hotel.getName(), hotel.getAddress(), hotel.getLat(), hotel.getLng());
                                }
                            }
                        }
                        // showProductPlaces shows them only while the field is empty, so the
                        // results of a search already under way are not overwritten.
                        showProductPlaces();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    makeToast(R.string.network_unavailable);
                }
            });
        } else if ("spot_ticket".equals(productType)) {
            mCoreApiFactory.getCoreTicketsMallApi().getTicketDetail(productId, new Callback<CoreTicketProductModel>() {
                @Override
                public void onResponse(Response<CoreTicketProductModel> response, Retrofit retrofit) {
                    if (response.isSuccess() && response.body().getSpot() != null) {
                        CoreSpotModel spot = response.body().getSpot();
                        addProductPlace(spot.getSpot_name(), spot.getAddress(), spot.getLat(), spot.getLng());
                        showProductPlaces();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    makeToast(R.string.network_unavailable);
                }
            });
        }
    }

    /**
     * Wraps a product place in a PoiInfo, so product places and search results can share the
     * adapter and the click handler. Only name, address and location are set.
     */
    private void addProductPlace(String name, String address, double lat, double lng) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.location = new LatLng(lat, lng);
        productPlaces.add(info);
    }

    private void showProductPlaces() {
        if (TextUtils.isEmpty(searchView.getText().toString())) {
            showPlaces(productPlaces);
        }
    }

    /**
     * Copies the items into places. Passing productPlaces therefore copies its items, and later
     * edits of places leave productPlaces intact.
     */
    private void showPlaces(ArrayList<PoiInfo> list) {
        places.clear();
        places.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A result that arrives after the field was cleared is dropped, so it does not replace the
        // product places that are shown again.
        if (TextUtils.isEmpty(searchView.getText().toString())) {
            return;
        }
        ArrayList<PoiInfo> found = new ArrayList<>();
        // Only results without an error are used, and entries without a location are dropped
        // because choose needs a position. For example, 30 hits of which 2 have no location give
        // 28 rows.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
            for (PoiInfo info : poiResult.getAllPoi()) {
                if (info != null && info.location != null) {
                    found.add(info);
                }
            }
        }
        // An empty result both shows the toast and clears the list.
        if (found.isEmpty()) {
            makeToast(R.string.no_return);
        }
        showPlaces(found);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * A new GeoCoder is made for each tap and destroyed in its own callback once used. latLng is
     * final so the callback can still use the tapped point.
     */
    private void reverseGeoCode(final LatLng latLng) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                String address = result == null ? null : result.getAddress();
                // When no address comes back, the text falls back to "lat,lng". For example,
                // latitude 29.5 and longitude 106.5 give "29.5,106.5".
                choose(latLng, TextUtils.isEmpty(address) ? latLng.latitude + "," + latLng.longitude : address);
                geoCoder.destroy();
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Marks the point on the map and shows its address as the chosen target.
     */
    private void choose(LatLng latLng, String address) {
        choosePosition = latLng;
        chooseAddress = address;
        chosenView.setText(address);
        // clear removes the earlier overlays, so only the marker of the current choice is shown.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark)).title(address));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build()));
    }

    private void confirm() {
        // Nothing is sent until a place has been chosen from the list or on the map.
        if (choosePosition == null) {
            makeToast("请选择导航目的地");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // navigation true together with lat, lng and address forms the body sent to updateTeam for
        // teamId.
        map.put("navigation", true);
        map.put("lat", choosePosition.latitude);
        map.put("lng", choosePosition.longitude);
        map.put("address", chooseAddress);
        mCoreApiFactory.getCoreTeamApi().updateTeam(teamId, map, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("已开启导航");
                    // RESULT_OK tells the calling screen that navigation was started, and the
                    // activity then closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        // errorModel may be null, so it is checked first. A body that is not JSON
                        // throws JsonSyntaxException, which is only logged and shows no toast.
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException | JsonSyntaxException e) {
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

    /**
     * Hides the soft keyboard with the search field's window token after a list tap.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so the analytics agent times
        // this page between them.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view and the POI search that were created in onCreateView.
        mapView.onDestroy();
        mPoiSearch.destroy();
    }
}
