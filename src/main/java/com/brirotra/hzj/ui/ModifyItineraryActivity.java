/*
 * Lets the user edit one itinerary product day by day. The user picks a day on a wheel, replaces
 * its spots through AddSpotActivity, chooses a hotel from those near the day's last spot, and
 * saves the whole plan to the server. The product arrives as a parcel in the "product" extra and
 * is the model every edit ends up in: the shown day (currentDayPlanModel) is an element of its day
 * list and is written back at defaultPosition. A chosen hotel is kept at index 0 of a day's hotel
 * list, and a placeholder hotel with id -1 stands for "no hotel". Saving sends each day's spot and
 * hotel ids as JSON, and on success returns the product id to the caller with RESULT_OK.
 */
package com.brirotra.hzj.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.adapter.CustomWheelAdapter;
import com.brirotra.hzj.ui.adapter.ModifyHotelAdapter;
import com.brirotra.hzj.ui.adapter.ModifySpotAdapter;
import com.brirotra.hzj.ui.listener.ModifyItineraryListener;
import com.brirotra.hzj.ui.listener.OnItemSelectedListener;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.WheelView;
import com.brirotra.hzj.utils.ProjectUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ModifyItineraryActivity extends BaseActivity implements ModifyItineraryListener {
    private static final String TAG = "ModifyItineraryActivity";
    /**
     * Request code for AddSpotActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_FOR_ADD_SPOT = 1;

    @BindView(R.id.tv_date)
    TextView dateView;
    @BindView(R.id.lv_day_spot)
    ListView listView;
    @BindView(R.id.lv_hotel_rooms)
    ListViewIntoScrollView roomsListView;
    @BindView(R.id.iv_item_more)
    ImageView moreView;
    @BindView(R.id.tv_item_name)
    TextView nameView;
    @BindView(R.id.tv_item_price)
    TextView priceView;
    @BindView(R.id.ll_day_plan)
    LinearLayout dayPlanLayout;
    @BindView(R.id.wv_day_plan)
    WheelView dayPlanView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    private CoreItineraryProductModel coreItineraryProductModel; //初始变量
    private CoreDayPlanModel currentDayPlanModel; //当前行程变量
    /**
     * Besides its id of -1, its three prices are -1, so any code path that shows a price first
     * checks the id.
     */
    private CoreHotelModel coreEmptyHotelModel; //空酒店
    private ModifySpotAdapter spotAdapter; //景点列表
    private ModifyHotelAdapter hotelAdapter; //酒店列表
    /**
     * currentDay is 1-based and only used for the date label; defaultPosition is the 0-based index
     * into the day list, and the wheel keeps currentDay = defaultPosition + 1.
     */
    private int productId, currentDay = 1;
    private int defaultPosition = 0;
    /**
     * Day index to a one-entry map from hotel id to hotel; rebuilt from the day plans each time
     * the plan is saved.
     */
    private SparseArray<SparseArray<CoreHotelModel>> selectedItems = new SparseArray<>();
    /**
     * The same instance is handed to hotelAdapter, and it holds at most one entry (keyed by hotel
     * id): the hotel currently chosen for the shown day.
     */
    private SparseArray<CoreHotelModel> currentSelectedHotel = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_itinerary);
        // The caller must supply the product under "product"; its id is read at once and reused
        // for the save request and the result.
        coreItineraryProductModel = getIntent().getParcelableExtra("product");
        productId = coreItineraryProductModel.getId();
        // Views are null until bound, so binding must come before loadingView is read below.
        ButterKnife.bind(this);
        // The loading overlay stays visible with its animation until initList hides it.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.start();
        initView();
    }

    @OnClick(R.id.tv_add_spot)
    public void addSpot() {
        Intent intent = new Intent(this, AddSpotActivity.class);
        // Hands over the shown day so the picker starts from its current spots; the new list comes
        // back in onActivityResult.
        intent.putExtra("product", currentDayPlanModel);
        startActivityForResult(intent, REQUEST_FOR_ADD_SPOT);
    }

    @OnClick(R.id.tv_save)
    public void saveSpot() {
        // The overlay covers the screen while the request runs and is hidden in the request
        // callbacks.
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            assemblyParamMaps();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_confirm)
    public void showSpecialDayDayPlan() {
        // Reloads the screen for the day the wheel listener last recorded in defaultPosition and
        // currentDay.
        loadingLayout.setVisibility(View.VISIBLE);
        dayPlanLayout.setVisibility(View.GONE);
        initList();
    }

    @OnClick({R.id.tv_cancel})
    public void cancel() {
        // Only hides the picker; defaultPosition and currentDay keep whatever the wheel last set.
        dayPlanLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_pick_date)
    public void chooseDate() {
        dayPlanLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_item_hotel)
    public void showHotelList() {
        // Toggles the hotel list and swaps the arrow icon to match its open or closed state.
        if (roomsListView.getVisibility() == View.GONE) {
            roomsListView.setVisibility(View.VISIBLE);
            moreView.setImageResource(R.drawable.hzj_15);
        } else {
            moreView.setImageResource(R.drawable.hzj_23);
            roomsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Has no body; the click listener bound to the overlay consumes taps so they don't reach the
     * views underneath while loading.
     */
    @OnClick(R.id.layout_loading)
    public void clickLoading() {
    }


    private void initView() {
        // Placeholder appended to every near-hotel list so "no hotel" can be chosen; id -1 is the
        // value the rest of the code tests.
        coreEmptyHotelModel = new CoreHotelModel();
        coreEmptyHotelModel.setId(-1);
        coreEmptyHotelModel.setLowest_original_room_price((float) -1.0);
        coreEmptyHotelModel.setLowest_room_group_price((float) -1.0);
        coreEmptyHotelModel.setLowest_room_price((float) -1.0);
        coreEmptyHotelModel.setName(getString(R.string.without_hotel));

        int count = coreItineraryProductModel.getDay_plans().size();
        // The wheel is sized from the number of day plans and starts on the first day.
        dayPlanView.setAdapter(new CustomWheelAdapter(count, 1));
        dayPlanView.setCurrentItem(0);
        dayPlanView.setCyclic(false);
        // Selection is only recorded here; nothing is reloaded until the confirm button calls
        // initList.
        dayPlanView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                defaultPosition = position;
                currentDay = position + 1;
            }
        });
        // Shows the first day, since defaultPosition starts at 0.
        initList();
    }

    /**
     * 组装参数
     *
     * @throws JSONException
     */
    private void assemblyParamMaps() throws JSONException {
        // First pass records each day's chosen hotel: the hotel at index 0, or the placeholder
        // when the day has none. Example with 3 days where day 2 has no hotels: {0:{5:A},
        // 1:{-1:placeholder}, 2:{8:C}}.
        int currentDayPlanSize = coreItineraryProductModel.getDay_plans().size();
        for (int day = 0; day < currentDayPlanSize; day++) {
            SparseArray<CoreHotelModel> sparseArray = new SparseArray<>();
            if (coreItineraryProductModel.getDay_plans().get(day).getHotels().size() > 0) {
                sparseArray.put(coreItineraryProductModel.getDay_plans().get(day).getHotels().get(0).getId(),
                        coreItineraryProductModel.getDay_plans().get(day).getHotels().get(0));
            } else {
                sparseArray.put(coreEmptyHotelModel.getId(), coreEmptyHotelModel);
            }
            selectedItems.put(day, sparseArray);
        }

        JSONArray dayPlans = new JSONArray();
        // Second pass builds one object per day, {"spots":[ids],"hotels":[ids]}, in day order.
        for (int i = 0; i < currentDayPlanSize; i++) {
            JSONObject dayPlanData = new JSONObject();

            CoreDayPlanModel currentModel = coreItineraryProductModel.getDay_plans().get(i);
            int spotSize = currentModel.getSpots().size();
            JSONArray spotArray = new JSONArray();
            for (int j = 0; j < spotSize; j++) {
                CoreSpotModel coreSpotModel = currentModel.getSpots().get(j);
                spotArray.put(coreSpotModel.getId());
            }
            dayPlanData.put("spots", spotArray);

            JSONArray hotelArray = new JSONArray();
            // Keys 0..n-1 were put in order, so valueAt(i) is day i's entry. When the chosen hotel
            // is the placeholder the day sends no hotels; otherwise every non-placeholder hotel in
            // the list is sent. Example: [A(5), B(7), placeholder] gives [5,7]; [placeholder, A,
            // B] gives [].
            if (selectedItems.valueAt(i).valueAt(0).getId() != -1) {
                int hotelSize = currentModel.getHotels().size();
                for (int k = 0; k < hotelSize; k++) {
                    CoreHotelModel coreHotelModel = currentModel.getHotels().get(k);
                    if (coreHotelModel.getId() != -1) {
                        hotelArray.put(coreHotelModel.getId());
                    }
                }
            }
            dayPlanData.put("hotels", hotelArray);
            dayPlans.put(dayPlanData);
        }
        JSONObject paramObj = new JSONObject();
        paramObj.put("day_plans", dayPlans);
        String paramValue = paramObj.toString();
        // Sent as UTF-8 JSON, e.g. {"day_plans":[{"spots":[3,9],"hotels":[5]}]}.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramValue);
        mCoreApiFactory.getCoreItineraryApi().modifyItinerary(productId, requestBody, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // On success the caller receives the product id and this screen closes.
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("product_id", productId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    try {
                        // A failed response body is parsed as CoreErrorModel so its validation
                        // message can be toasted.
                        String errorMessage = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(errorMessage, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void initList() {
        // currentDayPlanModel is the list element itself, so edits to it change the product
        // directly.
        currentDayPlanModel = coreItineraryProductModel.getDay_plans().get(defaultPosition);
        dateView.setText(getString(R.string.day_plan, String.valueOf(currentDay)));
        // Both adapters receive the day's own lists, so clear/addAll on those lists shows up after
        // notifyDataSetChanged; the company flag selects group prices over regular prices.
        spotAdapter = new ModifySpotAdapter(this, currentDayPlanModel.getSpots(), getCoreUser().getCoreUser().is_company(), defaultPosition);
        listView.setAdapter(spotAdapter);
        hotelAdapter = new ModifyHotelAdapter(this, currentDayPlanModel.getHotels(), currentSelectedHotel, getCoreUser().getCoreUser().is_company());

        roomsListView.setAdapter(hotelAdapter);
        roomsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked hotel is moved to index 0, the slot the save and price code read as
                // the chosen hotel.
                CoreHotelModel model = ((ModifyHotelAdapter) parent.getAdapter()).getItem(position);
                currentDayPlanModel.getHotels().remove(position);
                currentDayPlanModel.getHotels().add(0, model);
                Log.d(TAG, "coreItineraryProductModel.getDay_plans().size() = " + coreItineraryProductModel.getDay_plans().size());
                Log.d(TAG, "defaultPosition = " + defaultPosition);
                coreItineraryProductModel.getDay_plans().remove(defaultPosition);
                coreItineraryProductModel.getDay_plans().add(defaultPosition, currentDayPlanModel);
                // Removing the previous entry keeps currentSelectedHotel at one entry before the
                // new choice is added.
                if (currentSelectedHotel.size() > 0) {
                    currentSelectedHotel.removeAt(0);
                }
                // The placeholder has no price, so the price text is cleared for it; company users
                // see the group price.
                if (model.getId() != -1) {
                    if (getCoreUser().getCoreUser().is_company()) {
                        priceView.setText(getString(R.string.less_renminbi, ProjectUtil.formatMoney(model.getLowest_room_group_price())));
                    } else {
                        priceView.setText(getString(R.string.less_renminbi, ProjectUtil.formatMoney(model.getLowest_room_price())));
                    }
                } else {
                    priceView.setText("");
                }
                nameView.setText(model.getName());
                currentSelectedHotel.put(model.getId(), model);
                // Redraws the list with the new order and selection.
                hotelAdapter.notifyDataSetChanged();
            }
        });
        // Nearby hotels are looked up for the day's last spot. A day with no spots has none to
        // search from, so the hotel list is left as it was.
        if (currentDayPlanModel.getSpots().size() > 0) {
            getSpotNearHotels(currentDayPlanModel.getSpots().get(currentDayPlanModel.getSpots().size() - 1).getId());
        }
        // Hidden right away; the near-hotel request started above may still be running and updates
        // the views when it returns.
        loadingLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the day unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_FOR_ADD_SPOT:
                // AddSpotActivity returns the day's full new spot list. It replaces the contents
                // in place so spotAdapter, which holds the same list, sees it.
                ArrayList<CoreSpotModel> spots = data.getParcelableArrayListExtra("product");
                currentDayPlanModel.getSpots().clear();
                currentDayPlanModel.getSpots().addAll(spots);
                Log.d(TAG, "coreItineraryProductModel.getDay_plans().size() = " + coreItineraryProductModel.getDay_plans().size());
                Log.d(TAG, "defaultPosition = " + defaultPosition);
                coreItineraryProductModel.getDay_plans().remove(defaultPosition);
                coreItineraryProductModel.getDay_plans().add(defaultPosition, currentDayPlanModel);
                spotAdapter.notifyDataSetChanged();
                // With no spots left there is no last spot to search from, so the hotel list is
                // left as it was.
                if (spots.size() > 0) {
                    getSpotNearHotels(spots.get(spots.size() - 1).getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取景点附近的酒店
     */
    private void getSpotNearHotels(int id) {
        // Loads hotels near spot id and makes them the shown day's hotel choices, selecting the
        // first one.
        mCoreApiFactory.getCoreItineraryApi().getSpotNearHotels(id, new Callback<ArrayList<CoreHotelModel>>() {
            @Override
            public void onResponse(Response<ArrayList<CoreHotelModel>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    ArrayList<CoreHotelModel> coreHotelModels = response.body();
                    // The placeholder is appended last, so "no hotel" is always offered. If the
                    // server returns no hotels the list is just [placeholder] and that is
                    // selected; for [A, B] the list becomes [A, B, placeholder] with A selected.
                    coreHotelModels.add(coreEmptyHotelModel);
                    currentSelectedHotel.clear();
                    if (coreHotelModels.size() == 1) {
                        currentSelectedHotel.put(coreEmptyHotelModel.getId(), coreEmptyHotelModel);
                    } else {
                        currentSelectedHotel.put(coreHotelModels.get(0).getId(), coreHotelModels.get(0));
                    }
                    // Replaced in place so hotelAdapter's list reference stays valid.
                    currentDayPlanModel.getHotels().clear();
                    currentDayPlanModel.getHotels().addAll(coreHotelModels);
                    coreItineraryProductModel.getDay_plans().remove(defaultPosition);
                    coreItineraryProductModel.getDay_plans().add(defaultPosition, currentDayPlanModel);
                    hotelAdapter.notifyDataSetChanged();
                    nameView.setText(currentSelectedHotel.valueAt(0).getName());
                    // Key -1 means the placeholder is selected, so no price is shown; otherwise
                    // the price comes from index 0, which holds the selected hotel.
                    if (currentSelectedHotel.keyAt(0) != -1) {
                        if (getCoreUser().getCoreUser().is_company()) {
                            priceView.setText(getString(R.string.less_renminbi, ProjectUtil.formatMoney(currentDayPlanModel.getHotels().get(0).getLowest_room_group_price())));
                        } else {
                            priceView.setText(getString(R.string.less_renminbi, ProjectUtil.formatMoney(currentDayPlanModel.getHotels().get(0).getLowest_room_price())));
                        }
                    } else {
                        priceView.setText("");
                    }
                } else {
                    try {
                        String errorMessage = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(errorMessage, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are only logged, with no toast, and the hotel list keeps its
                // previous content.
                Log.d(TAG, "错误原因:"+ t.toString());
            }
        });
    }

    @Override
    public void deleteSpot(int id, ArrayList<CoreSpotModel> coreSpotModels) {
        coreItineraryProductModel.getDay_plans().get(id).setSpots(coreSpotModels);
        getSpotNearHotels(coreSpotModels.get(coreSpotModels.size() - 1).getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking; each start in onResume is paired with an end in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ModifyItineraryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ModifyItineraryActivity");
    }
}
