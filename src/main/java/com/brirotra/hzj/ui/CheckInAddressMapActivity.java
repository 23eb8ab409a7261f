/*
 * Shows a list of check-in addresses as markers on a BaiduMap, centred on the current user's
 * stored position. onCreate reads the address list from the launching intent, binds the map view,
 * takes the map from it and centres it. It then builds an overlay manager over the shared
 * overlayOptions list and adds one marker per address. Tapping a marker opens an info window with
 * the address title just above the icon, and any map movement closes it. Map view calls and
 * MobclickAgent page tracking follow the activity lifecycle.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCheckInAddressModel;
import com.brirotra.hzj.utils.BaiduUtil.OverlayManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckInAddressMapActivity extends BaseActivity {
  private static final String TAG = "CheckInAddressMapActivity";

  /**
   * Bundle key under which each marker stores its address title for the click handler.
   */
  private static final String NAME = "address_name";

  /**
   * Makes navigateTo recentre the map only on its first call.
   */
  private boolean isFirstLoc = true;
  @BindView(R.id.map_baidu)
  MapView mapView;
  private BaiduMap mBaiduMap;
  private ArrayList<CoreCheckInAddressModel> datas;
  /**
   * Pixel height of the marker bitmap. showMarkers records it, and the click handler uses it to
   * lift the info window above the icon.
   */
  private int iconHeight;

  // 覆盖物管理器
  private OverlayManager overlayManager;

  // 覆盖物
  private List<OverlayOptions> overlayOptions;
  private Overlay overlay;

  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-activity context. The list
   * travels as a parcelable array extra under "address", the key onCreate reads.
   */
  public static void startThisActivity(Context context, ArrayList<CoreCheckInAddressModel> arrayList) {
    Intent intent = new Intent(context, CheckInAddressMapActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("address", arrayList);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the extra is missing this is null, and showMarkers then fails on datas.size().
    datas = getIntent().getParcelableArrayListExtra("address");

    setContentView(R.layout.activity_check_in_address_map);
    // Binding must come before getLocation, which reads mapView.
    ButterKnife.bind(this);
    // getLocation sets mBaiduMap, so it has to run before the OverlayManager below is constructed
    // with that map.
    getLocation();

    mapView.showZoomControls(false);

    overlayOptions = new ArrayList<>();
    // The manager reads overlayOptions through getOverlayOptions, so addToMap and zoomToSpan work
    // on whatever markers are later added to that list. Its click handlers return false and do not
    // consume events.
    overlayManager = new OverlayManager(mBaiduMap) {
      @Override
      public List<OverlayOptions> getOverlayOptions() {
        return overlayOptions;
      }

      @Override
      public boolean onMarkerClick(Marker marker) {
        return false;
      }

      @Override
      public boolean onPolylineClick(Polyline polyline) {
        return false;
      }
    };
    showMarkers();

  }

  private void getLocation() {
    mapView.showZoomControls(false);
    mBaiduMap = mapView.getMap();
    mBaiduMap.setMyLocationEnabled(true);


    navigateTo();
  }


  /**
   * 让地图移动到当前定位点
   */
  private void navigateTo() {
    if (isFirstLoc) {
      // The position comes from the cached user record, not from a live location fix.
      LatLng latLng = new LatLng(getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng());
      MapStatus status = new MapStatus.Builder()
          .target(latLng)
          .zoom(16f)
          .build();
      MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(status);
      mBaiduMap.setMapStatus(u);

      isFirstLoc = false;
    }

    // The location dot is set on every call, unlike the one-time centring above.
    MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
    locationBuilder.latitude(getCoreUser().getCoreUser().getLat());
    locationBuilder.longitude(getCoreUser().getCoreUser().getLng());
    locationBuilder.accuracy(1000);
    MyLocationData locationData = locationBuilder.build();

    mBaiduMap.setMyLocationData(locationData);
  }


  private void showMarkers() {
    for (int i = 0; i < datas.size(); i++) {
      final CoreCheckInAddressModel model = datas.get(i);
      LatLng point = new LatLng(model.getLat(), model.getLng());

      // decodeResource returns null if the drawable cannot be decoded; that address is then
      // skipped and gets no marker.
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_openmap_mark);
      if (bitmap != null) {
        BitmapDescriptor iconMap = BitmapDescriptorFactory.fromBitmap(bitmap);

        String title = model.getAddress_title();
        int width = bitmap.getWidth();
        iconHeight = bitmap.getHeight();

        OverlayOptions opt = new MarkerOptions().title(title).position(point).icon(iconMap);
        Bundle bundle = new Bundle();
        // The title is stored in the marker's extra info, so the click handler can read it back
        // from the Marker alone.
        bundle.putString(NAME, model.getAddress_title());
        ((MarkerOptions) opt).extraInfo(bundle);

        overlayOptions.add(opt);
        // addToMap and zoomToSpan run after each add, so once the loop finishes the map is fitted
        // to all markers.
        overlayManager.addToMap();
        overlayManager.zoomToSpan();

        // The same kind of listener is set again on each pass, and the last one set handles every
        // marker. It reads the title from whichever marker was tapped.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
          @Override
          public boolean onMarkerClick(Marker marker) {

            View view = getLayoutInflater().inflate(R.layout.layout_map_info_window, null);
            final TextView iconText = (TextView) view.findViewById(R.id.tv_person_name);
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
              String addressName = bundle.getString(NAME);
              iconText.setText(addressName);
            }
            LatLng position = marker.getPosition();
            // Shifts the anchor up by the icon height in screen pixels, then converts it back to a
            // map position. Example: a marker drawn at y=500 with a 60-pixel icon gets its window
            // anchored at y=440.
            Point point1 = mBaiduMap.getProjection().toScreenLocation(position);
            point1.y = point1.y - iconHeight;
            LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point1);

            InfoWindow infoWindow = new InfoWindow(view, latLng, 0);
            mBaiduMap.showInfoWindow(infoWindow);

            // Returning true marks the tap as handled.
            return true;
          }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
          /**
           * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
           * @param status 地图状态改变开始时的地图状态
           */
          public void onMapStatusChangeStart(MapStatus status){
            // Any pan, zoom or programmatic status change closes the open info window.
            mBaiduMap.hideInfoWindow();
          }

          /**
           * 地图状态变化中
           * @param status 当前地图状态
           */
          public void onMapStatusChange(MapStatus status){
          }

          /**
           * 地图状态改变结束
           * @param status 地图状态改变结束后的地图状态
           */
          public void onMapStatusChangeFinish(MapStatus status){
          }
        });
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(TAG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(TAG);
  }

  @Override
  protected void onDestroy() {
    // Location display is turned off before the map view is destroyed.
    mBaiduMap.setMyLocationEnabled(false);
    mapView.onDestroy();
    super.onDestroy();
  }

}
