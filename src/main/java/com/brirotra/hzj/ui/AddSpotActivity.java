/*
 * Lets the user pick spots for the day plan passed in the "product" extra, then returns the chosen
 * spots as the activity result. onCreate reads the plan and the saved city ids, seeds the
 * selection from the plan's spots, and loads every spot for those cities into the full grid. A
 * search shows its hits in a second grid that takes the full grid's place until the query text
 * changes. Both adapters get the same selectedItems map, so a toggle in either grid shows in both,
 * while chooseItems keeps the order of picking. Confirm rebuilds the list in that order and
 * finishes.
 */
package com.brirotra.hzj.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.ui.adapter.SpotRecyclerAdapter;
import com.brirotra.hzj.ui.listener.OnSpotItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Passed as the click listener to both adapters, so spotItemClick gets a position without knowing
 * which grid was tapped.
 */
public class AddSpotActivity extends BaseActivity implements OnSpotItemClickListener {

    private static final String TAG = "AddSpotActivity";

    @BindView(R.id.iv_spot_search) ImageView searchSpotImageView;
    @BindView(R.id.et_spot_name) EditText searchSpotView;
    @BindView(R.id.rv_spot) RecyclerView spotRecyclerView;
    @BindView(R.id.rv_result_spot) RecyclerView resultSpotRecyclerView;
    @BindView(R.id.layout_loading) LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading) ImageView loadingView;
    @BindView(R.id.iv_clear) ImageView clearView;

    private SpotRecyclerAdapter spotRecyclerAdapter;
    private SpotRecyclerAdapter resultSpotRecyclerAdapter;
    /**
     * Cleared and refilled in place rather than reassigned, because spotRecyclerAdapter was built
     * with this reference.
     */
    private ArrayList<CoreSpotModel> datas;
    private ArrayList<CoreSpotModel> resultDatas;
    /**
     * Spot id to model for each picked spot; spotItemClick toggles entries here, and clickConfirm
     * reads the models from here.
     */
    private SparseArray<CoreSpotModel> selectedItems;
    /**
     * Picked ids in pick order, kept in step with selectedItems so every id here has an entry
     * there. Example: the plan holds ids 5 and 9, then the user taps 12 and then 5, so the list
     * goes [5, 9], then [5, 9, 12], then [9, 12].
     */
    private ArrayList<Integer> chooseItems;

    /**
     * Passed unchanged as the city argument of both spot requests; it is empty if no "cities_id"
     * preference is stored.
     */
    private String cities;
    private CoreDayPlanModel coreDayPlanModel;
    private String searchKey;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spot);

        ButterKnife.bind(this);
        // Must be read before initView, which seeds the selection from this plan's spots.
        coreDayPlanModel = getIntent().getParcelableExtra("product");
        cities = getSecurePreferences().getString("cities_id", "");
        initView();
        getCitiesSpots();
    }

    private void initView() {
        selectedItems = new SparseArray<>();
        chooseItems = new ArrayList<>();

        // Spots already in the plan start as picked, so they are returned on confirm unless the
        // user toggles them off.
        for (int i = 0, length = coreDayPlanModel.getSpots().size(); i < length; i++) {
            selectedItems.put(coreDayPlanModel.getSpots().get(i).getId(), coreDayPlanModel.getSpots().get(i));
            chooseItems.add(coreDayPlanModel.getSpots().get(i).getId());
        }
        ((AnimationDrawable) loadingView.getDrawable()).start();

        datas = new ArrayList<>();
        spotRecyclerAdapter = new SpotRecyclerAdapter(this, datas, getSecurePreferences(), selectedItems, this);
        spotRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        spotRecyclerView.setAdapter(spotRecyclerAdapter);

        resultDatas = new ArrayList<>();
        resultSpotRecyclerAdapter = new SpotRecyclerAdapter(this, resultDatas, getSecurePreferences(), selectedItems, this);
        resultSpotRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        resultSpotRecyclerView.setAdapter(resultSpotRecyclerAdapter);

        // Any edit leaves a visible result grid and shows the full grid again. Non-empty text also
        // empties resultDatas, so old hits never stand beside a changed query; clearing the text
        // keeps them.
        searchSpotView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                searchKey = s.toString();
                if (!TextUtils.isEmpty(searchKey)) {
                    clearView.setVisibility(View.VISIBLE);
                    if (resultSpotRecyclerView.getVisibility() == View.VISIBLE) {
                        resultDatas.clear();
                        resultSpotRecyclerView.setVisibility(View.GONE);
                        spotRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearView.setVisibility(View.GONE);
                    if (resultSpotRecyclerView.getVisibility() == View.VISIBLE) {
                        resultSpotRecyclerView.setVisibility(View.GONE);
                        spotRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchSpotView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter starts the same search as the search icon. Returning false leaves the key
                // to the EditText's own handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyword();
                    searchSpots();
                }
                return false;
            }
        });
    }

    /**
     * Requests all spots for the cities with no query params. On success it replaces datas; on an
     * error response it toasts the server's validation_error when the body parses. The loading
     * layout is hidden on every outcome.
     */
    private void getCitiesSpots() {
        HashMap<String, String> params = new HashMap<>();
        mCoreApiFactory.getCoreItineraryApi().getCitiesSpots(cities, params, new Callback<ArrayList<CoreSpotModel>>() {
            @Override public void onResponse(Response<ArrayList<CoreSpotModel>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    datas.clear();
                    datas.addAll(response.body());
                    spotRecyclerAdapter.notifyDataSetChanged();
                } else {
                    // A failure to read or parse the error body is only logged, so no toast
                    // appears, but the loading layout below is still hidden.
                    try {
                        String errorString = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) {
                            makeToast(coreErrorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Calls the same endpoint with "search" set to the current searchKey.
     */
    private void searchSpots() {
        Map<String, String> params = new HashMap<>();
        params.put("search", searchKey);
        mCoreApiFactory.getCoreItineraryApi().getCitiesSpots(cities, params, new Callback<ArrayList<CoreSpotModel>>() {
            @Override public void onResponse(Response<ArrayList<CoreSpotModel>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The result grid is made visible before it is filled, and from then on
                    // spotItemClick reads positions from resultDatas.
                    resultSpotRecyclerView.setVisibility(View.VISIBLE);
                    spotRecyclerView.setVisibility(View.GONE);
                    resultDatas.clear();
                    resultDatas.addAll(response.body());
                    resultSpotRecyclerAdapter.notifyDataSetChanged();
                } else {
                    try {
                        String errorString = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) {
                            makeToast(coreErrorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.iv_spot_search) public void search() {
        hideKeyword();
        searchSpots();
    }

    /**
     * Setting empty text fires afterTextChanged, which hides the clear icon and brings back the
     * full grid.
     */
    @OnClick(R.id.iv_clear) public void clear() {
        searchSpotView.setText("");
    }

    /**
     * Builds the result in chooseItems order by looking up each id in selectedItems, and returns
     * it under the same "product" key the plan came in on.
     */
    @OnClick(R.id.tv_spot_confirm) public void clickConfirm() {
        Intent intent = new Intent();
        ArrayList<CoreSpotModel> items = new ArrayList<>();
        for (int i = 0, length = chooseItems.size(); i < length; i++) {
            items.add(selectedItems.get(chooseItems.get(i)));
        }
        Log.d(TAG, "items.size() = " + items.size());
        // ArrayList has no dedicated putExtra overload, so the list goes in through the
        // Serializable one.
        intent.putExtra("product", items);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Which list the position refers to is decided by which grid is visible. Tapping a picked spot
     * unpicks it; tapping another spot picks it.
     */
    @Override public void spotItemClick(int position) {
        if (resultSpotRecyclerView.getVisibility() == View.VISIBLE) {
            CoreSpotModel coreSpotModel = resultDatas.get(position);
            if (selectedItems.indexOfKey(coreSpotModel.getId()) < 0) {
                selectedItems.put(coreSpotModel.getId(), coreSpotModel);
                chooseItems.add(coreSpotModel.getId());
            } else {
                selectedItems.remove(coreSpotModel.getId());
                // Integer.valueOf makes remove drop the id by value; a bare int would be taken as
                // an index.
                chooseItems.remove(Integer.valueOf(coreSpotModel.getId()));
            }
            // The full grid is refreshed as well, because the same spot may appear in it with the
            // old selection state.
            resultSpotRecyclerAdapter.notifyDataSetChanged();
            spotRecyclerAdapter.notifyDataSetChanged();
        } else {
            CoreSpotModel coreSpotModel = datas.get(position);
            if (selectedItems.indexOfKey(coreSpotModel.getId()) < 0) {
                selectedItems.put(coreSpotModel.getId(), coreSpotModel);
                chooseItems.add(coreSpotModel.getId());
            } else {
                selectedItems.remove(coreSpotModel.getId());
                chooseItems.remove(Integer.valueOf(coreSpotModel.getId()));
            }
            // Only the full grid needs a refresh here, because the result grid is hidden.
            spotRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the soft keyboard before a search, using the search field's window token.
     */
    private void hideKeyword() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchSpotView.getWindowToken(), 0);
    }

    @Override protected void onResume() {
        super.onResume();
        // Analytics page tracking under TAG; it is paired with the onPageEnd call in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
