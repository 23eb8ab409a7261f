/*
 * Lets the user pick a check-in address in two ways: typing a keyword runs a city POI search and
 * lists the point results, and tapping the map or a map POI drops a marker and reverse-geocodes
 * that spot into address text. The chosen text is kept in searchKey and the coordinates in
 * choosePosition, and the confirm button hands both to the host activity through
 * ChooseCheckInAddressListener. The map first centers on the coordinates from getCoreUser. The
 * fragment registers as UploadLocationService's location listener, so later callbacks refresh the
 * location dot. Two views share the input slot: an editable field while searching and a read-only
 * text once an address is settled.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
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
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.adapter.AddressAdapter;
import com.brirotra.hzj.ui.listener.LocationListener;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChooseCheckInAddressFragment extends BaseFragment implements OnGetPoiSearchResultListener, LocationListener
{
    private static final String TAG = "ChooseCheckInAddressFragment";
    @BindView(R.id.btv_choose_check_in_address)
    ButtonTitleView titleView;
    @BindView(R.id.map_view_choose_check_in_address)
    MapView mapView;
    @BindView(R.id.et_choose_checkk_in_address_input)
    EditText searchEditText;
    @BindView(R.id.tv_choose_checkk_in_address_input)
    TextView searchTextView;
    @BindView(R.id.iv_clear)
    ImageView clearView;
    @BindView(R.id.lv_check_in_address)
    ListView resultListView;
    private ChooseCheckInAddressListener mListener;
    private BaiduMap mBaiduMap;
    /**
     * True until navigateTo has centered the camera once; after that, location updates move only
     * the location dot and leave the view the user may have panned or picked.
     */
    private boolean isFirstLoc = true;
    private PoiSearch mPoiSearch;
    /**
     * The same list instance is handed to AddressAdapter in initPoiSearch, so results are changed
     * in place and followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<PoiInfo> poiInfoList;
    private SparseArray<PoiInfo> selectedItem;
    private AddressAdapter adapter;
    /**
     * Address text that confirm sends. It is set by typing, by picking a list row, or by a
     * successful reverse geocode, and it starts empty so confirm does nothing until one of those
     * happens.
     */
    private String searchKey = "";
    /**
     * Coordinates of the last map tap, map POI tap or located list pick, and null until one
     * happens. The reverse-geocode callback compares it by reference to drop stale results.
     */
    private LatLng choosePosition;
    private MyMapClickListener mapClickListener;
    /**
     * Marker icon, recreated on each moveToPosition call.
     */
    private BitmapDescriptor bd;


    public ChooseCheckInAddressFragment()
    {

    }


    public static ChooseCheckInAddressFragment newInstance()
    {
        ChooseCheckInAddressFragment fragment = new ChooseCheckInAddressFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        view = inflater.inflate(R.layout.fragment_choose_check_in_addressr, container, false);
        // Binding must come before the init calls, because all of them use the bound views.
        ButterKnife.bind(this, view);
        setActionBar();
        // initPoiSearch must run before initView, which attaches the adapter that initPoiSearch
        // creates; getLocation then sets mBaiduMap, which the back listener from setActionBar
        // reads only when clicked.
        initPoiSearch();
        initView();
        getLocation();
        return view;
    }

    private void setActionBar()
    {
        titleView.setLeftLayoutListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Turns off the location layer before handing control back to the host.
                mBaiduMap.setMyLocationEnabled(false);
                mListener.onClickBack();
            }
        });
    }

    private void initView()
    {
        // Registers this fragment so UploadLocationService can call getCurrentLocation;
        // onDestroyView clears it again.
        UploadLocationService.setLocationListener(this);
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Every keystroke updates searchKey and, when the text is non-empty, fires a new
                // search whose results arrive later in onGetPoiResult.
                searchKey = charSequence.toString();
                if (!TextUtils.isEmpty(searchKey))
                {
                    clearView.setVisibility(View.VISIBLE);
                    // Hard-coded fallback city name, used when the user's GPS city is empty.
                    String city = "重庆市";
                    if (!TextUtils.isEmpty(getCoreUser().getCoreUser().getGps_city()))
                        city = getCoreUser().getCoreUser().getGps_city();
                    // pageCapacity(30) asks for up to 30 POIs in one page, and only the first page
                    // is requested.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(charSequence.toString()).pageCapacity(30));
                    resultListView.setVisibility(View.VISIBLE);
                }
                else
                {
                    resultListView.setVisibility(View.GONE);
                    clearView.setVisibility(View.GONE);
                    poiInfoList.clear();
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                hideKeyword();
                PoiInfo item = ((AddressAdapter) adapterView.getAdapter()).getItem(i);
                String name = item.name;
                String lowerAddress = item.address;
                // Address and name are joined with no separator, e.g. address "5 Main Rd" and name
                // "Mall" give "5 Main RdMall". If the item has a location, the reverse geocode
                // started by moveToPosition may later overwrite this text with the geocoded
                // address.
                searchKey = lowerAddress + name;
                searchTextView.setText(searchKey);
                searchTextView.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                LatLng location = item.location;
                if (location != null) moveToPosition(location);
                // A row without an address goes back to editing: writing the name into the edit
                // field fires onTextChanged, which sets searchKey to the name, shows the clear
                // icon and runs a fresh search that reopens the list.
                if (TextUtils.isEmpty(lowerAddress))
                {
                    searchEditText.setText(name);
                    searchTextView.setVisibility(View.GONE);
                    searchEditText.setVisibility(View.VISIBLE);
                    clearView.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement ChooseCheckInAddressListener, otherwise this cast
        // throws ClassCastException on attach.
        mListener = (ChooseCheckInAddressListener) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.tv_confirm_check_in_address)
    public void addCheckInAddress()
    {
        // choosePosition can still be null here if the text was only typed, so the host may
        // receive a null location.
        if (!TextUtils.isEmpty(searchKey))
        {
            mListener.addAddress(searchKey, choosePosition);
        }
    }

    @OnClick(R.id.rl_choose_check_in_address_input)
    public void onClickInput()
    {
        // Setting the text fires onTextChanged, so a non-empty searchKey starts a new search and
        // shows the list again.
        searchEditText.setText(searchKey);
        searchEditText.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_clear)
    public void clear()
    {
        clearView.setVisibility(View.GONE);
        // Setting empty text runs the empty branch of onTextChanged, which resets searchKey to
        // empty, so confirm does nothing until a new address is chosen.
        searchEditText.setText("");
        searchTextView.setText("");
        resultListView.setVisibility(View.GONE);
        poiInfoList.clear();
        adapter.notifyDataSetChanged();
    }


    private void initPoiSearch()
    {
        mPoiSearch = PoiSearch.newInstance();
        poiInfoList = new ArrayList<>();
        selectedItem = new SparseArray<>();
        // The adapter keeps references to poiInfoList and selectedItem, so both must stay the same
        // instances for the fragment's lifetime.
        adapter = new AddressAdapter(getActivity(), poiInfoList, selectedItem);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void getLocation()
    {
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // The location layer must be on for the setMyLocationData call in navigateTo to show
        // anything.
        mBaiduMap.setMyLocationEnabled(true);
        navigateTo();
        mapClickListener = new MyMapClickListener();
        mBaiduMap.setOnMapClickListener(mapClickListener);
    }

    private void navigateTo()
    {
        if (isFirstLoc)
        {
            // Centers at zoom 16 on the coordinates held by the core user object.
            LatLng latLng = new LatLng(getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng());
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                    target(latLng).
                    zoom(16f).build());
            mBaiduMap.setMapStatus(update);
            isFirstLoc = false;
        }
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(getCoreUser().getCoreUser().getLat());
        builder.longitude(getCoreUser().getCoreUser().getLng());
        // A fixed accuracy of 1000 is used rather than a measured one, so the accuracy circle is
        // always the same size.
        builder.accuracy(1000f);
        mBaiduMap.setMyLocationData(builder.build());

    }

    private void moveToPosition(final LatLng latLng)
    {
        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark);
        choosePosition = latLng;
        // Clears every overlay so only the newest marker stays on the map.
        mBaiduMap.clear();
        // A fresh GeoCoder is created for each call, and each one destroys itself in its own
        // callback.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        geoCoder.reverseGeoCode(option);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
        {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
            {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
            {
                geoCoder.destroy();
                // latLng is the value captured by this call. If a later tap has replaced
                // choosePosition, the references differ and this stale result is ignored. Failed
                // or empty lookups also leave the text and map unchanged.
                if (latLng != choosePosition || reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                        || TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) return;
                searchKey = reverseGeoCodeResult.getAddress();
                searchTextView.setText(searchKey);
                searchTextView.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
                // The marker is added only after a successful lookup, so a failed geocode leaves
                // the map cleared with no marker.
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).
                        icon(bd).title(reverseGeoCodeResult.getAddress());
                markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                mBaiduMap.addOverlay(markerOptions);
            }
        });
        // The camera moves right away, without waiting for the geocode.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                target(latLng).zoom(16f).build());
        mBaiduMap.setMapStatus(update);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult)
    {
        // If searchKey became empty before the result arrived, the result is ignored and only the
        // edit field is shown.
        if (!TextUtils.isEmpty(searchKey))
        {
            searchEditText.setVisibility(View.VISIBLE);
            searchTextView.setVisibility(View.GONE);
            // These error codes count as no result: a toast is shown and the list is emptied. Any
            // other non-success code leaves the current list unchanged.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || poiResult.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY
                    || poiResult.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS || poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                    || poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD
                    )
            {
                Toast.makeText(getActivity(), R.string.no_return, Toast.LENGTH_SHORT).show();
                poiInfoList.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            // Also requires the edit field to still hold text, so a result that arrives after the
            // field was cleared is not shown.
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && !TextUtils.isEmpty(searchEditText.getText().toString()))
            {
                if (poiInfoList.size() > 0) poiInfoList.clear();
                for (PoiInfo info : poiResult.getAllPoi())
                {
                    // Keeps only POIs of type POINT and drops null entries and those of other
                    // POITYPE values.
                    if (info != null && info.type == PoiInfo.POITYPE.POINT)
                        poiInfoList.add(info);
                }
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            searchEditText.setVisibility(View.VISIBLE);
            searchTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult)
    {
        // On success the toast shows "name: address"; on any error it shows the generic no-result
        // message.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR)
        {
            Toast.makeText(getActivity(), R.string.no_return, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(getActivity(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult)
    {

    }

    @Override
    public void showAlertDialog()
    {

    }

    /**
     * Called through LocationListener. Because isFirstLoc is already false after the first call,
     * only the location dot moves.
     */
    @Override
    public void getCurrentLocation()
    {
        navigateTo();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregisters so the service stops calling navigateTo once the map views are gone.
        UploadLocationService.setLocationListener(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The location layer is switched off first, then the map view is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Releases the POI search created in initPoiSearch.
        mPoiSearch.destroy();
    }

    /**
     * Sends both plain map taps and taps on map POIs to moveToPosition, so either one selects a
     * spot and starts reverse geocoding.
     */
    private class MyMapClickListener implements BaiduMap.OnMapClickListener
    {

        @Override
        public void onMapClick(LatLng latLng)
        {
            ChooseCheckInAddressFragment.this.moveToPosition(latLng);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi)
        {
            ChooseCheckInAddressFragment.this.moveToPosition(mapPoi.getPosition());
            return false;
        }
    }

    private void hideKeyword()
    {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume and onPause pair page start and page end under the same TAG for analytics page
        // tracking.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The host activity implements this interface; addAddress receives the final text and the
     * coordinates, which may be null.
     */
    public interface ChooseCheckInAddressListener
    {
        void addAddress(String address, LatLng location);

        void onClickBack();
    }
}
