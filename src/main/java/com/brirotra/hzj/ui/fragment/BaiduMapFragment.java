/*
 * Shows a car team on a Baidu map and lets members manage the team's shared navigation
 * destination. A task reposts itself every 10 seconds to fetch the member list. Each poll updates
 * the leader position and the current user's role flags, then redraws a range circle around the
 * leader and a marker for each member who has a car or is a captain. The team detail request
 * supplies the circle radius and the destination; it runs at view creation, after the address
 * picker returns and on two broadcast actions. The navigation, cancel and follow-me buttons push
 * team updates through the same API. Both callbacks write the navi fields, openNavi and the role
 * flags, so the UI shows whichever response arrived last.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamMembersListModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.SetNavigationAddressActivity;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.utils.BaiduUtil.OverlayManager;
import com.brirotra.hzj.utils.DistanceUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 百度地图界面
 */
public class BaiduMapFragment extends BaseFragment {

    /**
     * Bound in onCreateView; its lifecycle is forwarded in onResume, onPause and onDestroy.
     */
    @BindView(R.id.map_baidu)
    MapView mapView;

    /**
     * Pixel height of the last icon decoded in showMarkers, so all markers share one value; used
     * to raise info windows above the marker.
     */
    private int iconHeight;

    @BindView(R.id.cb_navigation)
    ImageView navigationView;
    @BindView(R.id.cb_follow_me)
    ImageView followMeView;

    @BindView(R.id.tv_map_hint)
    TextView mapHintView;

    /**
     * Replaced on every successful poll with page 1 of the team's members.
     */
    private ArrayList<CoreTeamMemberModel> allMembers;
    /**
     * Members that get a marker, rebuilt on each poll from allMembers.
     */
    private ArrayList<CoreTeamMemberModel> hasCarMembers;

    private BaiduMap mBaiduMap;
    private UiSettings uiSettings;
    /**
     * Nothing here changes it, so each poll asks for page 1 with page size 100, and members past
     * the first 100 are never seen.
     */
    private int currentPage = 1;
    private boolean isFirstLoc = true;//!< 首次定位时移动到自己所在位置
    /**
     * Lets zoomToSpan run only on the first non-empty marker set, so later polls keep the user's
     * own zoom.
     */
    private boolean isFirstShowMarker = true;
    private static final String TAG = "BaiduMapFragment";
    /**
     * Bundle key for the nickname in marker extraInfo, read back by the marker click listener.
     */
    private static final String NAME = "person_name";
    /**
     * Its getOverlayOptions returns overlayOptions, so it draws whatever showMarkers last put in
     * that list.
     */
    private OverlayManager overlayManager;
    private List<OverlayOptions> overlayOptions;
    /**
     * Both stay false until the first poll finds the current user's member record.
     */
    private boolean isCaptain = false;
    private boolean isLeader = false;

    @BindView(R.id.rl_navigation)
    RelativeLayout navigationLayout;
    @BindView(R.id.tv_cancel_navigation)
    TextView cancelNavigationView;
    @BindView(R.id.tv_navigation_address)
    TextView navigationAddressView;

    /**
     * True while the team has an active destination. It decides whether the navigation button
     * opens the address picker or starts navigation.
     */
    private boolean openNavi = false;

    /**
     * Created when the fragment is constructed; runs the polling task and is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Current destination. A latitude and longitude of 0 mean none: closeNavigation resets them to
     * 0, and the poll checks both for non-zero.
     */
    private String naviAddress = "";
    private double naviLongitude = 0;
    private double naviLatitude = 0;
    /**
     * Set from the current user's has_car count being above 0 on each poll.
     */
    private boolean hasCar = false;
    /**
     * Leader id and position from the last poll that found a leader; the circle is centred here,
     * at 0,0 until then.
     */
    private int leaderUserId = 0;
    private double leaderLat = 0;
    private double leaderLng = 0;
    /**
     * Circle radius and the distance beyond which a member is drawn out of range; replaced by the
     * team's off_distance, with 1000 before that.
     */
    private int range = 1000;


    /**
     * Read from the arguments in onCreate and passed on to SetNavigationAddressActivity.
     */
    private int teamId;
    private int productId;
    private String productType;

    /**
     * Registered in onCreate, unregistered in onDestroy.
     */
    private BaiduMapReceiver receiver;

    /**
     * The only path here that sets arguments; onCreate reads these keys, so creating the fragment
     * any other way leaves getArguments null.
     */
    public static BaiduMapFragment newInstance(int teamId, int productId, String productType) {
        BaiduMapFragment baiduMapFragment = new BaiduMapFragment();
        Bundle args = new Bundle();
        args.putInt("team_id", teamId);
        args.putInt("product_id", productId);
        args.putString("product_type", productType);
        baiduMapFragment.setArguments(args);
        return baiduMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so it relies on the fragment already being attached when onCreate
        // runs.
        registerThisReceiver();

        allMembers = new ArrayList<>();
        hasCarMembers = new ArrayList<>();

        teamId = getArguments().getInt("team_id");
        productId = getArguments().getInt("product_id");
        productType = getArguments().getString("product_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        ButterKnife.bind(this, view);
        // Must come after bind, because its callback writes to the bound views.
        getTeamDetail();
        // Must run before the OverlayManager below is built, because it assigns mBaiduMap, which
        // the manager is given.
        getLocation();

        mapView.showZoomControls(false);//!< 关闭默认的缩放按钮
        mapView.showScaleControl(true);//!< 显示比例尺
        overlayOptions = new ArrayList<>();
        // Both click overrides return false, leaving marker clicks to the listener set in
        // showMarkers.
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
        // The first member poll runs on the next looper turn; the task then reposts itself every
        // 10 seconds.
        handler.post(task);
        return view;
    }

    /**
     * 取消导航
     */
    @OnClick(R.id.tv_cancel_navigation)
    public void cancelNavigation() {
        // Only the positive button acts, clearing the destination on the server through
        // closeNavigation.
        new AlertDialog(getActivity()).builder().setMsg("确定取消导航吗?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNavigation();//结束导航
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 加载地图
     */
    private void getLocation() {
        // Sets up the map: no rotation gestures, compass on, own-location layer on, then a
        // one-time centring.
        mBaiduMap = mapView.getMap();
        uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
        uiSettings.setCompassEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
        navigateTo();
    }

    /**
     * 跳转到所在地
     */
    private void navigateTo() {
        if (isFirstLoc) {
            // Centres on the lat/lng stored in the user profile at zoom 16, not on a live location
            // fix.
            LatLng ll = new LatLng(getCoreUser().getCoreUser().getLat(), getCoreUser().getCoreUser().getLng());
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus
                    .Builder()
                    .target(ll)
                    .zoom(16.0f)
                    .build());
            mBaiduMap.setMapStatus(update);
            isFirstLoc = false;
        }
    }

    /**
     * 地图上显示每个人头像
     */
    private void showMarkers() {
        // Removes every overlay so that each poll rebuilds the circle and all markers from
        // scratch.
        mBaiduMap.clear();
        mBaiduMap.setTrafficEnabled(true);

        overlayOptions.clear();
        mapView.invalidate();
        LatLng overlayLat = new LatLng(leaderLat, leaderLng);

        // Fill is ARGB, so the 0x30 alpha keeps the circle translucent; the radius is range,
        // centred on the leader.
        CircleOptions circleOptions = new CircleOptions().center(overlayLat).radius(range).fillColor(0x303387FB);
        mBaiduMap.addOverlay(circleOptions);


        for (CoreTeamMemberModel model : hasCarMembers) {
            boolean isOutOfRange = false;
            // Distance is measured to the leader's last known position, before the zero check
            // below.
            double distanceMeter = DistanceUtils.distanceOfTwoPoints(model.getApp_user().getLat(), model.getApp_user().getLng(), leaderLat, leaderLng);
            // Example: with range 1000, a member 1500 away is out of range and gets the extra
            // arrow icon.
            if (distanceMeter > range) {
                isOutOfRange = true;
            }

            // A zero latitude or longitude counts as no location, and such members get no marker
            // at all.
            if (model.getApp_user().getLat() != 0 && model.getApp_user().getLng() != 0) {
                LatLng latLng = new LatLng(model.getApp_user().getLat(), model.getApp_user().getLng());

                Bitmap oldBitmap = null;
                // Icon rule: no car and not a captain gives hzj_102; otherwise the leader gets
                // hzj_77b, online members hzj_77 and offline members hzj_77a.
                if (model.getHas_car() == 0 && !model.is_captain()) {
                    oldBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hzj_102);
                } else {
                    if (leaderUserId == model.getApp_user().getId()) {//!< 如果是领队
                        oldBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hzj_77b);
                    } else if (model.getApp_user().isOnline()) {//!< 如果在线
                        oldBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hzj_77);
                    } else {//不在线
                        oldBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hzj_77a);
                    }
                }
                // Members with no car who are not captains are skipped here, so the bitmap decoded
                // for them is not shown.
                if (model.getHas_car() == 0 && !model.is_captain()) {
                    continue;
                }
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(oldBitmap);
                String title = model.getApp_user().getAddress();
                oldBitmap.getWidth();
                iconHeight = oldBitmap.getHeight();
                MarkerOptions option = null;
                // Out-of-range members get both the avatar and the arrow bitmap as the marker's
                // icon list; others get only the avatar.
                if (isOutOfRange) {
                    Bitmap direction = BitmapFactory.decodeResource(this.getResources(), R.drawable.hzj_78);
                    BitmapDescriptor arrowBitmap = BitmapDescriptorFactory.fromBitmap(direction);
                    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
                    icons.add(bitmapDescriptor);
                    icons.add(arrowBitmap);
                    option = new MarkerOptions().title(title).position(latLng).icons(icons);
                } else {
                    option = new MarkerOptions().title(title).position(latLng).icon(bitmapDescriptor);
                }
                Log.d(TAG, "direction = " + model.getApp_user().getDirection());
                // Rotates the marker by the member's reported direction value.
                option.rotate(model.getApp_user().getDirection());
                // Carries nickname and coordinates so the click listener can show the name and
                // navigate to this member without a lookup.
                Bundle extraInfo = new Bundle();
                extraInfo.putString(NAME, model.getApp_user().getNickname());
                extraInfo.putDouble("lng", model.getApp_user().getLng());
                extraInfo.putDouble("lat", model.getApp_user().getLat());

                option.extraInfo(extraInfo);
                overlayOptions.add(option);
                overlayManager.addToMap();


                // The listener uses no loop variables and reads everything from the clicked
                // marker, so setting it on each pass gives the same behaviour.
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_map_info_window, null);
                        TextView personNameView = (TextView) view.findViewById(R.id.tv_person_name);
                        TextView naviView = (TextView) view.findViewById(R.id.tv_navi);
                        // Only captains see the blue header and navi button. Tapping the window
                        // makes this member the team destination and opens Baidu Map navigation.
                        if (isCaptain) {//!< 如果是车队长
                            personNameView.setBackgroundResource(R.drawable.bg_btn_top_blue);
                            naviView.setVisibility(View.VISIBLE);
                        }
                        final Bundle extraInfo = marker.getExtraInfo();
                        if (extraInfo != null) {
                            personNameView.setText(extraInfo.getString(NAME));
                            if (isCaptain) {//如果是车队长
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        naviAddress = extraInfo.getString(NAME);
                                        naviLongitude = extraInfo.getDouble("lng");
                                        naviLatitude = extraInfo.getDouble("lat");
                                        makeToast("路线规划中");
                                        // setNavi is asynchronous and reads the fields just set,
                                        // so they must be assigned before this call.
                                        setNavi();
                                        Intent intent = new Intent();
                                        intent.setData(Uri.parse("baidumap://map/navi?location=" +
                                                naviLatitude + "," + naviLongitude));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        LatLng ll = marker.getPosition();
                        // Moves the anchor up by the icon height on screen. Example: a marker at
                        // y=800 with a 60-pixel icon anchors the window at y=740, converted back
                        // to a LatLng.
                        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                        p.y -= iconHeight;
                        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);


                        // The y offset is 0 because the upward shift is already built into llInfo.
                        InfoWindow infoWindow = new InfoWindow(view, llInfo, 0);
                        mBaiduMap.showInfoWindow(infoWindow);
                        // Returning true consumes the click.
                        return true;
                    }
                });
                mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                        // The pixel shift baked into the anchor only fits the map state it was
                        // computed for, so the window closes once the map starts moving.
                        mBaiduMap.hideInfoWindow();
                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {

                    }
                });
            }
        }
        // Fits the view to the markers once, and only when at least one marker was added.
        if (isFirstShowMarker && !overlayOptions.isEmpty()) {
            overlayManager.zoomToSpan();
            isFirstShowMarker = false;
        }
    }

    private Runnable task = new Runnable() {
        public void run() {
            // Schedules the next run before sending the request, so polling goes on whether or not
            // this response arrives.
            handler.postDelayed(this, 10000);
            getTeamMemberList();
        }
    };

    /**
     * 获取车队的所有成员
     */
    private void getTeamMemberList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("page_size", 100);
        map.put("page", currentPage);
        map.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi()
                .getTeamMembersList(map, new Callback<CoreTeamMembersListModel>() {
                    @Override
                    public void onResponse(Response<CoreTeamMembersListModel> response, Retrofit retrofit) {
                        // On success both lists are cleared and refilled, so members who left the
                        // team drop off.
                        if (response.isSuccess()) {
                            allMembers.clear();
                            hasCarMembers.clear();
                            allMembers.addAll(response.body().getResults());
                            int size = allMembers.size();
                            for (int i = 0; i < size; i++) {
                                // If several members are leaders, the last one wins; if none is,
                                // the previous leader values stay in place.
                                if (allMembers.get(i).is_leader()) {//如果是领队
                                    leaderUserId = allMembers.get(i).getApp_user().getId();
                                    leaderLat = allMembers.get(i).getApp_user().getLat();
                                    leaderLng = allMembers.get(i).getApp_user().getLng();
                                }
                                // The current user's own record sets the role flags and the
                                // visibility of the buttons and hint.
                                if (allMembers.get(i).getApp_user().getId() == getCoreUser().getCoreUser().getId()) {//!< 如果是我自己
                                    isCaptain = allMembers.get(i).is_captain();
                                    navigationView.setVisibility(isCaptain ? View.VISIBLE : View.GONE);
                                    isLeader = allMembers.get(i).is_leader();
                                    followMeView.setImageResource(isLeader ? R.drawable.hzj_75b : R.drawable.hzj_75a);
                                    hasCar = allMembers.get(i).getHas_car() > 0;
                                    if (isCaptain || hasCar || isLeader) {
                                        // A known destination shows the navigation button as
                                        // active for captains, car owners and the leader.
                                        if (naviLatitude != 0 && naviLongitude != 0) {
                                            openNavi = true;
                                            navigationView.setImageResource(R.drawable.hzj_76b);
                                            navigationView.setVisibility(View.VISIBLE);
                                        }
                                        mapHintView.setVisibility(View.GONE);
                                        followMeView.setVisibility(View.VISIBLE);
                                    } else {
                                        followMeView.setVisibility(View.GONE);
                                        mapHintView.setVisibility(View.VISIBLE);
                                        hasCarMembers.add(allMembers.get(i));
                                    }
                                }
                                // Car owners and captains are drawn on the map.
                                if (allMembers.get(i).getHas_car() > 0 || allMembers.get(i).is_captain()) {//!< 如果有车，或者是车队长
                                    hasCarMembers.add(allMembers.get(i));
                                }
                            }
                            // Runs after the loop so the leader position used for the circle is
                            // final.
                            showMarkers();
                        } else {
                            // Parses the error body as a CoreErrorModel and shows its validation
                            // error.
                            try {
                                String errorBodyStr = response.errorBody().string();
                                CoreErrorModel model = new com.google.gson.Gson().fromJson(errorBodyStr, CoreErrorModel.class);
                                makeToast(model.getValidation_error());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * 获取车队详情
     */
    private void getTeamDetail() {
        mCoreApiFactory.getCoreTeamApi().getTeamDetail(teamId, new Callback<CoreTeamModel>() {
            @Override
            public void onResponse(Response<CoreTeamModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Takes the radius and the saved destination from the team, replacing any
                    // destination set locally.
                    range = response.body().getOff_distance();
                    naviLatitude = response.body().getLat();
                    naviLongitude = response.body().getLng();
                    naviAddress = response.body().getAddress();

                    if (response.body().isNavigation()) {
                        navigationLayout.setVisibility(View.VISIBLE);
                        navigationAddressView.setText(naviAddress);
                        navigationAddressView.setVisibility(View.VISIBLE);
                        // Only the team captain may cancel navigation.
                        if (getCoreUser().getCoreUser().getId() == response.body().getCaptain()) {
                            cancelNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            cancelNavigationView.setVisibility(View.GONE);
                        }
                    } else {
                        navigationLayout.setVisibility(View.GONE);
                        navigationAddressView.setVisibility(View.GONE);
                        cancelNavigationView.setVisibility(View.GONE);
                    }
                    // For the captain the button image tracks whether navigation is on, and the
                    // button is always visible.
                    if (getCoreUser().getCoreUser().getId() == response.body().getCaptain()) {
                        if (!response.body().isNavigation()) {//未开启导航
                            openNavi = false;
                            navigationView.setImageResource(R.drawable.hzj_76a);

                        } else {//已开启导航
                            openNavi = true;
                            navigationView.setImageResource(R.drawable.hzj_76b);
                        }
                        navigationView.setVisibility(View.VISIBLE);
                    }

                    // hasCar and isCaptain come from the member poll; if this response arrives
                    // before the first poll, both are false and this block is skipped.
                    if ((hasCar || isCaptain) && response.body().isNavigation()) {
                        openNavi = true;
                        navigationView.setImageResource(R.drawable.hzj_76b);
                    }

                } else {
                    try {
                        String errorBodyStr = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBodyStr, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 发起导航
     */
    @OnClick(R.id.cb_navigation)
    public void setNavigation() {
        // With no active destination it opens the address picker with request code 1; otherwise it
        // saves the current destination again and starts Baidu Map navigation to it.
        if (!openNavi) {
            Intent intent = new Intent(getActivity(), SetNavigationAddressActivity.class);
            intent.putExtra("team_id", teamId);
            intent.putExtra("product_id", productId);
            intent.putExtra("product_type", productType);
            startActivityForResult(intent, 1);
        } else {
            setNavi();
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/navi?location=" +
                    naviLatitude + "," + naviLongitude));
            startActivity(intent);
        }
    }

    /**
     * 申请带队
     */
    @OnClick(R.id.cb_follow_me)
    public void applyFollowMe() {
        // Leaders get no action. A captain can take the lead directly; other members send a
        // request to the captain.
        if (!isLeader) {
            if (isCaptain) {//!< 如果是车队长
                new AlertDialog(getActivity()).builder().setTitle("确认由自己来带队吗?")
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                leadBySelf();
                            }
                        }).show();

            } else {
                new AlertDialog(getActivity()).builder().setTitle("确认向队长申请带队吗?")
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                followMe();
                            }
                        }).show();
            }
        }
    }

    /**
     * Sends the lead request; the result appears only as a toast, and the role flags change on a
     * later poll.
     */
    private void followMe() {
        mCoreApiFactory.getCoreTeamApi().applyFollowMe(teamId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("申请已提交，等待队长同意");

                } else {
                    try {
                        String errorBodyStr = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBodyStr, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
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

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the map before the fragment itself is paused.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Stops the 10-second polling so no further requests are scheduled after destruction.
        handler.removeCallbacks(task);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the address picker (request code 1) refreshes the team detail,
        // which picks up the new destination.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            getTeamDetail();
        }
    }

    /**
     * 结束导航
     */
    private void closeNavigation() {
        // Clears the destination on the server. Local fields and the UI are reset only when the
        // update succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("navigation", false);
        map.put("lat", 0);
        map.put("lng", 0);
        map.put("address", "");
        mCoreApiFactory.getCoreTeamApi().updateTeam(teamId, map, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    naviLongitude = 0;
                    naviLatitude = 0;
                    naviAddress = "";
                    openNavi = false;
                    navigationView.setImageResource(R.drawable.hzj_76a);
                    navigationLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void leadBySelf() {
        Map<String, Object> map = new HashMap<>();
        // Makes the current user the leader. On success only the icon changes; isLeader is updated
        // on the next poll.
        map.put("leader", getCoreUser().getCoreUser().getId());
        mCoreApiFactory.getCoreTeamApi().updateTeam(teamId, map, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    followMeView.setImageDrawable(getResources().getDrawable(R.drawable.hzj_75b));
                    makeToast("已由自己来带队");
                } else {
                    try {
                        String errorBodyStr = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(errorBodyStr, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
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
     * Both actions refresh the team detail, so navigation state and range follow changes pushed to
     * this device.
     */
    public class BaiduMapReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.brirotra.hzj.MESSAGE_OPEN_GPS": {
                    getTeamDetail();
                }
                break;
                case "com.brirotra.hzj.MESSAGE_CLOSE_GPS": {
                    getTeamDetail();
                }
                break;
            }
        }
    }

    /**
     * 注册广播
     */
    public void registerThisReceiver() {
        receiver = new BaiduMapReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Registered at high priority for the two actions named below.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_OPEN_GPS");
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_CLOSE_GPS");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Saves the current naviLatitude, naviLongitude and naviAddress as the team's active
     * destination, so callers must set those fields first.
     */
    private void setNavi() {
        Map<String, Object> map = new HashMap<>();
        map.put("navigation", true);
        map.put("lat", naviLatitude);
        map.put("lng", naviLongitude);
        map.put("address", naviAddress);
        mCoreApiFactory.getCoreTeamApi().updateTeam(teamId, map, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    openNavi = true;
                    navigationView.setImageDrawable(getResources().getDrawable(R.drawable.hzj_76b));
                    // On success the banner shows the address with a fixed suffix and becomes
                    // visible.
                    navigationAddressView.setText(naviAddress + "的位置");
                    navigationLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }
}
