/*
 * Shows one address on a Baidu map: the latitude, longitude and name passed to newInstance become
 * a marker, and the map is centred on it at zoom level 16. The user's stored location is drawn on
 * the location layer and redrawn when UploadLocationService calls getCurrentLocation. A broadcast
 * with the address-change action moves the marker to new coordinates. The receiver lives from
 * onCreate to onDestroy, the location listener from onCreateView to onDestroyView. The host must
 * implement AddressMapListener, whose onBack runs when the title bar's left area is tapped.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.brirotra.hzj.R;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.listener.LocationListener;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.umeng.analytics.MobclickAgent;

public class AddressMapFragment extends BaseFragment implements LocationListener {
    private static final String TAG = "AddressMapFragment";

    /**
     * Address to mark; read from the arguments in onCreate and replaced by each address-change
     * broadcast.
     */
    private double longitude;
    private double latitude;
    private String title;
    private BitmapDescriptor bd;
    /**
     * True until navigateTo has centred the map once on the user's location; after that it only
     * moves the location dot.
     */
    private boolean isFirstLoc = true;

    /**
     * Assigned in getLocation; moveToPosition and navigateTo both depend on it.
     */
    private BaiduMap mBaiduMap;
    private AddressLocationChangedReceiver mReceiver;

    @BindView(R.id.map_baidu) MapView mapView;
    @BindView(R.id.btv_address_map) ButtonTitleView titleView;

    private AddressMapListener mListener;

    /**
     * The keys lat, lng and name must match those read in onCreate and sent in the address-change
     * broadcast.
     */
    public static AddressMapFragment newInstance(double latitude, double longitude, String title) {
        AddressMapFragment fragment = new AddressMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", latitude);
        bundle.putDouble("lng", longitude);
        bundle.putString("name", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing coordinates default to 0, and a missing name to null.
        longitude = getArguments().getDouble("lng", 0);
        latitude = getArguments().getDouble("lat", 0);
        title = getArguments().getString("name");
        // Paired with unregisterReceiver in onDestroy; getActivity() is available here because
        // onAttach has already run.
        registerThisReceiver();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == mListener) {
            // Throws ClassCastException if the host does not implement AddressMapListener.
            mListener = (AddressMapListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener set in initView, so location updates stop reaching this
        // fragment once its map view is gone.
        UploadLocationService.setLocationListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        // MapView needs its lifecycle calls forwarded; the null check covers a view that was never
        // bound.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_map, container, false);
        ButterKnife.bind(this, view);
        setActionBar();
        initView();
        // getLocation assigns mBaiduMap, so it must run before moveToPosition. navigateTo first
        // centres on the user, then moveToPosition recentres on the address, so at start the map
        // shows the address.
        getLocation();
        moveToPosition(new LatLng(latitude, longitude));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        // The map pauses before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBack();
            }
        });
    }

    private void initView() {
        UploadLocationService.setLocationListener(this);
    }

    /**
     * Replaces everything on the map with one growing marker at point and centres there at zoom
     * 16. clear() removes the previous marker, so after a broadcast only the new address is
     * marked. The marker click listener is set again on each call and reads the title field when
     * clicked, so it shows the current name.
     */
    private void moveToPosition(LatLng point) {
        mBaiduMap.clear();
        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark);

        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bd)
                .title(title);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        //在地图上添加Marker
        mBaiduMap.addOverlay(option);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
        mBaiduMap.setMapStatus(msu);
        // 图片点击事件回调
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                TextView textView = new TextView(mapView.getContext());
                textView.setBackgroundResource(R.drawable.popup);
                textView.setPadding(32, 32, 32, 32);
                textView.setText(title);
                final LatLng ll = marker.getPosition();
                // fromView renders the text view into a bitmap here, so hiding the view afterwards
                // does not blank the window; -80 shifts the window on the y axis relative to the
                // marker.
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textView), ll, -80, null);
                textView.setVisibility(View.GONE);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker click as handled.
                return true;
            }
        });
    }

    /**
     * Hides the zoom buttons, fetches the map object and enables its location layer, which
     * setMyLocationData in navigateTo needs before it can draw.
     */
    private void getLocation() {
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        navigateTo();
    }

    private void navigateTo() {
        if (isFirstLoc) {
            // Uses the user's stored coordinates, not the address.
            LatLng point = new LatLng(getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng());
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
            mBaiduMap.setMapStatus(msu);
            isFirstLoc = false;
        }
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(getCoreUser().getCoreUser().getLat());
        locationBuilder.longitude(getCoreUser().getCoreUser().getLng());
        locationBuilder.accuracy(1000);
        MyLocationData locationData = locationBuilder.build();
        mBaiduMap.setMyLocationData(locationData);
    }

    @Override
    public void getCurrentLocation() {
        // Each location update from the service redraws the user's location; the camera moves only
        // on the first call.
        navigateTo();
    }

    public class AddressLocationChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lists only this action, so each delivered intent passes the check.
            if (intent.getAction().equals("com.brirotra.hzj.MESSAGE_ADDRESS_LOCATION_CHANGE")) {
                latitude = intent.getDoubleExtra("lat", 0);
                longitude = intent.getDoubleExtra("lng", 0);
                title = intent.getStringExtra("name");
                // Coordinates missing from the intent fall back to 0 and the name to null before
                // the marker moves.
                moveToPosition(new LatLng(latitude, longitude));
            }
        }
    }

    public void registerThisReceiver() {
        mReceiver = new AddressMapFragment.AddressLocationChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_ADDRESS_LOCATION_CHANGE");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void showAlertDialog() {

    }

    public interface AddressMapListener {
        void onBack();
    }
}
