/*
 * Screen for creating a team check-in event: the user picks a future time and adds one or more
 * addresses, then submits them together. Addresses are chosen in a ChooseCheckInAddressFragment
 * that lives in containerView, which is shown and hidden by changing its visibility, with
 * mapVisible tracking whether it is open. The fragment reports back through onClickBack and
 * addAddress, and each chosen address is appended to datas, which backs the list adapter.
 * onClickCreate needs both a time and at least one address, posts them as JSON, and on success
 * opens CheckInActivity and closes this screen.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCheckInAddressModel;
import com.brirotra.hzj.model.CoreCheckInModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.ui.adapter.CheckInAddressAdapter;
import com.brirotra.hzj.ui.fragment.ChooseCheckInAddressFragment;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements the fragment's listener so the address picker can hand a chosen address back here or
 * ask for the overlay to close.
 */
public class NewCheckInActivity extends BaseActivity implements ChooseCheckInAddressFragment.ChooseCheckInAddressListener {
    private static final String TAG = "NewCheckInActivity";
    @BindView(R.id.lv_check_in_address)
    ListView listView;
    @BindView(R.id.et_check_in_time)
    TextView timeView;
    @BindView(R.id.rl_new_check_in_container)
    RelativeLayout containerView;
    /**
     * Chosen addresses in the order they were added; the same order is used for the
     * check_addresses array sent to the server.
     */
    private ArrayList<CoreCheckInAddressModel> datas;
    /**
     * Not used on this screen except to be handed on unchanged to CheckInActivity after a
     * successful create.
     */
    private ArrayList<CoreTeamMemberModel> members;
    private CheckInAddressAdapter adapter;
    /**
     * Read from the "product_id" extra, -1 if absent, and sent as car_team.
     */
    private int teamId;
    /**
     * Null until a time at or after the moment of selection is picked; holds the "yyyy-MM-dd
     * HH:mm" text that is both shown and sent as check_time.
     */
    private String checkInTime;
    TimePickerView pvTime;
    /**
     * Mirrors whether containerView is visible, so onBackPressed knows to close the overlay
     * instead of leaving.
     */
    private boolean mapVisible = false;
    /**
     * Only carried through to CheckInActivity.
     */
    private double offDistance=0.0f;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start this screen. The team id goes
     * under the "product_id" key, which onCreate reads back.
     */
    public static void startThisActivity(final Context context, int teamId, ArrayList<CoreTeamMemberModel> member, double offDistance) {
        Intent intent = new Intent(context, NewCheckInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", teamId);
        intent.putExtra("member_list", member);
        intent.putExtra("off_distance", offDistance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_in);
        ButterKnife.bind(this);
        teamId = getIntent().getIntExtra("product_id",-1);
        offDistance = getIntent().getDoubleExtra("off_distance",0.0f);
        members = getIntent().getParcelableArrayListExtra("member_list");
        initView();
        // On recreation the fragment manager restores the picker fragment itself, so it is added
        // only on a fresh start to avoid a second copy in the container.
        if (savedInstanceState == null) {
            getMap();
        }

    }

    private void initView(){
        pvTime = new TimePickerView(NewCheckInActivity.this, TimePickerView.Type.ALL);
        pvTime.setTitle(getString(R.string.picker_title));
        datas = new ArrayList<>();
        adapter = new CheckInAddressAdapter(NewCheckInActivity.this,datas);
        listView.setAdapter(adapter);
        // Returning true consumes the long press. The dialog captures position, so confirming
        // removes the row that was pressed, and the adapter is refreshed to match datas.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog(NewCheckInActivity.this).builder()
                        .setMsg(getString(R.string.delete_check_in_address))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datas.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                return true;
            }
        });
    }

    /**
     * The fragment is added once and stays attached; opening and closing the picker afterwards
     * only changes containerView's visibility.
     */
    private void getMap(){
        getSupportFragmentManager().beginTransaction().add(R.id.rl_new_check_in_container, ChooseCheckInAddressFragment.newInstance()).commit();
    }


    @OnClick(R.id.tv_create_check_in)
    public void onClickCreate(){
        // The time is checked before the addresses, so with both missing only the time prompt is
        // shown.
        if(!TextUtils.isEmpty(checkInTime)){
            if(datas.size()!=0){
                JSONObject object = new JSONObject();
                try {
                    object.put("car_team",teamId);
                    object.put("check_time",checkInTime);
                    object.put("status",20);
                    JSONArray array = new JSONArray();
                    int size = datas.size();
                    for(int i=0; i<size; i++){
                        JSONObject object1 = new JSONObject();
                        object1.put("lat",datas.get(i).getLat());
                        object1.put("lng",datas.get(i).getLng());
                        object1.put("address",datas.get(i).getAddress());
                        array.put(object1);
                    }
                    object.put("check_addresses",array);
                    // For two addresses the body has the form
                    // {"car_team":id,"check_time":text,"status":20,"check_addresses":[{lat,lng,address},{lat,lng,address}]}.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                    mCoreApiFactory.getCoreTeamApi().addCheckInEvent(body, new retrofit.Callback<CoreCheckInModel>() {
                        @Override
                        public void onResponse(Response<CoreCheckInModel> response, Retrofit retrofit) {
                            if(response.isSuccess()){
                                // The same teamId, members and offDistance are passed on, and
                                // finish() removes this form from the back stack.
                                CheckInActivity.startThisActivity(NewCheckInActivity.this,teamId,true,members,offDistance);
                                finish();
                            }else{
                                try {
                                    // The error body is parsed as CoreErrorModel and its
                                    // validation_error is shown. An IOException while reading it,
                                    // or a body that is empty or not JSON, is only logged, with no toast.
                                    String error = response.errorBody().string();
                                    CoreErrorModel errorModel = new Gson().fromJson(error,CoreErrorModel.class);
                                    if(errorModel != null){
                                        makeToast(errorModel.getValidation_error());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Reached when the request gets no HTTP response at all; server error
                            // statuses go to the else branch above.
                            makeToast(R.string.network_unavailable);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                makeToast("请选择签到地址");
            }
        }else{
            makeToast("请选择签到时间");
        }
    }

    @OnClick(R.id.tv_add_check_in_address)
    public void onClickAddCheckInAddress(){
        // Shows the picker fragment that was added in onCreate.
        mapVisible = true;
        containerView.setVisibility(View.VISIBLE);

    }



    @OnClick(R.id.ll_check_in_time)
    public void onClickTime() {
        // Each time it opens, the picker starts at the current moment.
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The chosen moment must not be earlier than now. If it is, for example 10:00
                // chosen at 10:05 on the same day, a toast is shown, the picker stays open and
                // checkInTime keeps its old value.
                if(calendar.getTimeInMillis()>=System.currentTimeMillis()){
                    checkInTime = getTime(date);
                    timeView.setText(checkInTime);
                    pvTime.dismissView();
                }else{
                    makeToast(R.string.check_in_time_early);
                }

            }
        });
    }

    /**
     * A new formatter is built on each call, using the device's default time zone. The output has
     * minute precision, so seconds are dropped.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Called by the fragment to close the overlay without adding anything.
     */
    @Override
    public void onClickBack() {
        mapVisible = false;
        containerView.setVisibility(View.GONE);
    }

    @Override
    public void addAddress(String address, LatLng latLng) {
        mapVisible = false;
        containerView.setVisibility(View.GONE);
        CoreCheckInAddressModel model = new CoreCheckInAddressModel();
        model.setAddress(address);
        model.setLat(latLng.latitude);
        model.setLng(latLng.longitude);
        datas.add(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, Back only closes it; a second Back leaves the screen.
        if(mapVisible){
            mapVisible = false;
            containerView.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics duration and page tracking, which onPause ends.
        MobclickAgent.onResume(this);       //统计时长
        MobclickAgent.onPageStart("NewCheckInActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("NewCheckInActivity");
    }
}
