/*
 * Lets the user pick one departure city and hands it back to the hosting activity as a result. The
 * city passed in the arguments starts as the selection. That selection is held both in
 * selectedCities, the list sent back, and in selectedItems, keyed by city id, which is handed to
 * CityAdapter. The displayed list, cities, is cleared and refilled in place when a province is
 * tapped, when a filter search finds matches and when the filter text becomes empty. The adapter
 * is notified after each refill. confirm puts the selection in an Intent, sets RESULT_OK and
 * finishes the activity.
 */
package com.brirotra.hzj.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.ui.adapter.CityAdapter;
import com.brirotra.hzj.ui.adapter.ProvinceAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.CityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ItineraryDepartureCityFragment extends BaseFragment {
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "ItineraryDepartureCityFragment";
    @BindView(R.id.btv_itinerary_departure_city)
    ButtonTitleView titleView;
    @BindView(R.id.layout_province)
    LinearLayout provinceLayout;
    @BindView(R.id.elv_province)
    ListView provinceListView;
    /**
     * ListView控件中显示的城市列表
     */
    private ArrayList<CoreCityModel> cities;
    /**
     * 已选中的城市列表
     */
    private ArrayList<CoreCityModel> selectedCities;
    /**
     * key为城市ID，value为选中的城市
     */
    private SparseArray<CoreCityModel> selectedItems;
    private CityAdapter cityAdapter;
    @BindView(R.id.lv_support_city)
    ListView listView;
    private ProvinceAdapter provinceAdapter;
    /**
     * Id of the most recently tapped province, 0 until one is chosen; it picks which cities
     * CityUtils returns.
     */
    private int selectedProvinceId = 0;
    @BindView(R.id.et_city_filter_box)
    EditText filterView;
    @BindView(R.id.tv_empty)
    TextView emptyView;
    @BindView(R.id.iv_search_clear)
    ImageView clearView;
    /**
     * Current filter text with spaces removed, updated on every edit; an empty value means no
     * filter is active.
     */
    private String citiesFilter = "";

    public ItineraryDepartureCityFragment() {
    }

    /**
     * The city is stored under "selected_cities"; onCreate reads it back and calls getId on it
     * directly, so a city must be supplied.
     */
    public static ItineraryDepartureCityFragment newInstance(CoreCityModel selectCities) {
        ItineraryDepartureCityFragment fragment = new ItineraryDepartureCityFragment();
        Bundle args = new Bundle();
        args.putParcelable("selected_cities", selectCities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collections are created here, before onCreateView, because initView passes them to
        // CityAdapter.
        cities = new ArrayList<>();
        selectedCities = new ArrayList<>();
        selectedItems = new SparseArray<>();
        Bundle bundle = getArguments();
        CoreCityModel model = bundle.getParcelable("selected_cities");
        // The single selection is mirrored in both structures; every later change has to update
        // both, as the list click handler does.
        selectedCities.add(model);
        selectedItems.put(model.getId(), model);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itinerary_departure_city, container, false);
        // Binding must come before setActionBar and initView, because both use the bound views.
        ButterKnife.bind(this, view);
        setActionBar();
        initView();
        return view;
    }

    private void setActionBar() {
        titleView.setTitle(R.string.title_fragment_destination);
        titleView.setRightRightImageView(R.drawable.hzj_12);
        titleView.setRightRightTextView(R.string.tag_province);
        // The title's right-hand button opens the province overlay; tapping a province hides it
        // again.
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        // The list starts out holding every city the application provides.
        cities.addAll(mApp.getCities());
        cityAdapter = new CityAdapter(getActivity(), cities, selectedItems);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is single: both structures are cleared before the tapped city is
                // added, so choosing city 5 after city 3 leaves only key 5 in selectedItems.
                CoreCityModel model = ((CityAdapter) parent.getAdapter()).getItem(position);
                selectedCities.clear();
                selectedCities.add(model);
                selectedItems.clear();
                selectedItems.put(model.getId(), model);
                // Redraws the rows; the adapter was given selectedItems at construction, so the
                // new choice can show as selected.
                cityAdapter.notifyDataSetChanged();
            }
        });

        /* 初始化Province Adapter */
        provinceAdapter = new ProvinceAdapter(getActivity(), mApp.getProvinces());
        provinceListView.setAdapter(provinceAdapter);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoreProvinceModel model = ((ProvinceAdapter) parent.getAdapter()).getItem(position);
                // 获取该省份的城市列表
                selectedProvinceId = model.getId();
                // The province name replaces the title's right-hand label, showing which province
                // the list is now limited to.
                titleView.setRightRightTextView(model.getName());
                ArrayList<CoreCityModel> citiesList = new CityUtils(mApp.getCities(), mApp.getCitiesArray())
                        .getCitiesByProvince(selectedProvinceId);
                // The shared list is emptied and refilled rather than replaced, and then the
                // adapter is told to refresh.
                cities.clear();
                cities.addAll(citiesList);
                listView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                /* 联动 更换成 选择城市 */
                provinceLayout.setVisibility(View.GONE);
            }
        });

        // 过滤框
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped, so input made only of spaces counts as empty and triggers
                // the reset below.
                citiesFilter = s.toString().replace(" ", "");
                if (!TextUtils.isEmpty(citiesFilter)) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    // An empty filter restores the full city list and hides the no-results text; a
                    // non-empty one only shows the clear icon, and the search runs on Enter or the
                    // filter icon.
                    clearView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    /* 重置数据 */
                    cities.clear();
                    cities.addAll(mApp.getCities());
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        filterView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press search once instead of on both
                // key down and key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 关闭软键盘
                    hideKeyword();
                    getFilterCities();
                }
                // Returning false lets the key event continue to the EditText's own handling.
                return false;
            }
        });
    }


    @OnClick(R.id.iv_city_filter)
    public void getFilterCities() {
        // Nothing happens while the filter is empty.
        if (!TextUtils.isEmpty(citiesFilter)) {
            // 从本地城市列表中过滤
            ArrayList<CoreCityModel> citiesList = new CityUtils(mApp.getCities(), mApp.getCitiesArray()).filterCities(citiesFilter);
            // When nothing matches, the previous list stays on screen and only the empty message
            // is shown.
            if (citiesList.size() > 0) {
                cities.clear();
                cities.addAll(citiesList);
                cityAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_search_clear)
    public void onClickClear() {
        // setText("") fires afterTextChanged, which hides the clear icon and restores all cities;
        // the province label is cleared to match.
        titleView.setRightRightTextView("");
        filterView.setText("");
    }

    @OnClick(R.id.tv_confirm)
    public void confirm() {
        if (selectedCities.size() > 0) {
            // The list goes back under the same "selected_cities" key, with is_departure set so
            // the receiver knows this is the departure pick.
            Intent data = new Intent();
            data.putExtra("selected_cities", selectedCities);
            data.putExtra("is_departure", true);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            makeToast("请选择出发城市");
        }
    }

    private void hideKeyword() {
        // 关闭软键盘
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the filter box's window token.
        m.hideSoftInputFromWindow(filterView.getWindowToken(), 0);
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
}
