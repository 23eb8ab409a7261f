/*
 * Lets the user build an itinerary, a city list whose index 0 is the departure and whose later
 * entries are destinations, and returns it to the calling activity. In departure mode a tap
 * replaces the first entry. In destination mode taps toggle cities at the end, and an id -1
 * placeholder sits at index 1 when only the departure remains. selectedCities keeps the order and
 * selectedItems indexes the same cities by id, so every click handler updates both. The loaded
 * cities can be narrowed by name or by province, and the narrowed set is shown in a separate
 * result list.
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
import android.util.Log;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.model.CoreProvincesListModel;
import com.brirotra.hzj.ui.adapter.CityAdapter;
import com.brirotra.hzj.ui.adapter.ItineraryCityAdapter;
import com.brirotra.hzj.ui.adapter.ProvinceAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ItineraryCityFragment extends BaseFragment{
	private static final String TAG = "ItineraryCityFragment";
	/**
	 * Filled only by getCityList; both the name filter and the province filter read from it, so
	 * they see whatever was loaded last.
	 */
	private ArrayList<CoreCityModel> cities;//用于保存所有已经存在的城市
	@BindView(R.id.layout_province)
	LinearLayout provinceLayout;
	@BindView(R.id.btv_itinerary_city)
	ButtonTitleView titleView;
	@BindView(R.id.elv_itinerary_city)
	ListView itineraryCityListView;
	@BindView(R.id.elv_support_result_city)
	ListView resultCityListView;
	@BindView(R.id.elv_support_city)
	ListView supportCityListView;
	@BindView(R.id.elv_province)
	ListView provinceListView;
	@BindView(R.id.et_city_filter_box)
	EditText cityFilterView;
	@BindView(R.id.iv_search_clear)
	ImageView clearView;
	@BindView(R.id.tv_empty)
	TextView emptyView;
	/**
	 * The itinerary in display order; itineraryCityAdapter draws it and selectedCity returns it as
	 * the result.
	 */
	private ArrayList<CoreCityModel> selectedCities;
	private boolean isDeparture;
	private int position;
	private CityAdapter supportCityAdapter;
	private CityAdapter resultCityAdapter;
	private ItineraryCityAdapter itineraryCityAdapter;
	/**
	 * Cities counted as selected, keyed by id: in departure mode only the departure, otherwise
	 * only destinations, plus the placeholder under key -1.
	 */
	private SparseArray<CoreCityModel> selectedItems;
	private ArrayList<CoreProvinceModel> provinces;
	private ProvinceAdapter provinceAdapter;
	/**
	 * 0 stands for the synthetic all-provinces entry added in getProvincesList.
	 */
	private int selectedProvinceId=0;
	/**
	 * The current filter text with spaces removed; an empty value matches every name.
	 */
	private String citiesFilter="";

	/**
	 * The values travel in the fragment arguments, so they survive re-creation; onCreate and
	 * initView read the same keys back.
	 */
	public static ItineraryCityFragment newInstance(ArrayList<CoreCityModel> selectedCities,boolean isDeparture, int position){
		ItineraryCityFragment fragment = new ItineraryCityFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("selected_cities",selectedCities);
		args.putBoolean("is_departure",isDeparture);
		args.putInt("position",position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing list becomes an empty itinerary, so later code never has to check for null.
		selectedCities = getArguments().getParcelableArrayList("selected_cities");
		if (selectedCities == null) {
			selectedCities = new ArrayList<>();
		}
		// setActionBar() runs before initView(), so the flag is needed here already
		isDeparture = getArguments().getBoolean("is_departure");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_itienrary_city,container,false);
		ButterKnife.bind(this, view);
		setActionBar();
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both requests start only after onCreateView has built the lists and adapters that their
		// callbacks fill.
		getCityList();
		getProvincesList();
	}

	private void setActionBar() {
		if (isDeparture) {
			titleView.setTitle(R.string.title_fragment_departure);
		}else {
			titleView.setTitle(R.string.title_fragment_destination);
		}
		titleView.setRightRightImageView(R.drawable.hzj_12);
		titleView.setRightRightTextView(R.string.tag_province);
		// The province panel is only shown here; hideProvinceLayout and a province pick hide it
		// again.
		titleView.setRightRightLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provinceLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initView() {
		selectedItems = new SparseArray<>();
		cities = new ArrayList<>();
		isDeparture = getArguments().getBoolean("is_departure");
		int size = selectedCities.size();
		// Departure mode marks only index 0 and stops; destination mode marks every entry after
		// it. Example: [A, B, C] gives {A} for departure and {B, C} for destination.
		for(int i = 0; i < size; i++){
			if (isDeparture) {
				if (i == 0) {
					CoreCityModel city = selectedCities.get(i);
					selectedItems.put(city.getId(), city);
					break;
				}
			}else {
				if (i != 0) {
					CoreCityModel city = selectedCities.get(i);
					selectedItems.put(city.getId(), city);
				}
			}
		}
		// -1 when the caller passed no position; the value is only echoed back in the result.
		position = getArguments().getInt("position", -1);
		itineraryCityAdapter = new ItineraryCityAdapter(getActivity(),selectedCities);
		supportCityAdapter = new CityAdapter(getActivity(),cities,selectedItems);
		supportCityListView.setAdapter(supportCityAdapter);
		supportCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				CoreCityModel selectCity = ((CityAdapter) adapterView.getAdapter()).getItem(i);
				// Example in departure mode: with [A, B] and A flagged as departure, a tap on C
				// gives [C, B]; if the first entry is not flagged, C is inserted ahead of it
				// instead.
				if (isDeparture) {
					selectCity.setDeparture(true);
					if (selectedCities.size() > 0 && selectedCities.get(0).isDeparture()){
						selectedItems.remove(selectedCities.get(0).getId());
						selectedCities.remove(0);
					}
					selectedItems.put(selectCity.getId(),selectCity);
					selectedCities.add(0,selectCity);
				}else {
					// The placeholder is only appended when the list holds just the departure, so
					// it sits at index 1 and is removed before the tapped city is handled.
					if (selectedItems.indexOfKey(-1) >= 0) {
						selectedCities.remove(1);
						selectedItems.remove(-1);
					}
					// A city counts as selected when its id is stored, so an equal object from a
					// reloaded list is toggled off as well.
					if (selectedItems.indexOfKey(selectCity.getId()) >= 0) {
						CoreCityModel tempCity = selectedItems.get(selectCity.getId());
						// An entry flagged as departure is never removed by a destination tap.
						if (!tempCity.isDeparture()) {
							Log.d(TAG, "selectedCities.contains(selectCity) = " + selectedCities.contains(tempCity));
							selectedCities.remove(tempCity);
							selectedItems.remove(tempCity.getId());
						}
					}else {
						selectCity.setDeparture(false);
						selectedCities.add(selectCity);
						selectedItems.put(selectCity.getId(),selectCity);
					}
				}

				// Both adapters read the shared list and map, so both must redraw.
				supportCityAdapter.notifyDataSetChanged();
				itineraryCityAdapter.notifyDataSetChanged();
			}
		});
		itineraryCityListView.setAdapter(itineraryCityAdapter);
		itineraryCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Row 0 is the departure, so it cannot be removed from this list.
				if (i > 0){  // 判断是否为起点
					CoreCityModel city = ((ItineraryCityAdapter)adapterView.getAdapter()).getItem(i);
					selectedCities.remove(i);
					selectedItems.remove(city.getId());
					// Example: with [A, B], a tap on B leaves [A], so the id -1 placeholder is
					// appended, giving [A, placeholder]; a later destination tap replaces it.
					if (selectedCities.size() == 1) {
						CoreCityModel tempCity = new CoreCityModel();
						tempCity.setId(-1);
						tempCity.setName("去哪");
						tempCity.setProvince(-1);
						selectedCities.add(tempCity);
						selectedItems.put(tempCity.getId(), tempCity);
					}
					Log.d(TAG, "selectedItems.size() = " + selectedItems.size());
					itineraryCityAdapter.notifyDataSetChanged();
					supportCityAdapter.notifyDataSetChanged();
					// The result adapter exists only after a name or province filter has run.
					if (resultCityAdapter != null){
						resultCityAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		provinces = new ArrayList<>();
		provinceAdapter = new ProvinceAdapter(getActivity(),provinces);
		provinceListView.setAdapter(provinceAdapter);

		cityFilterView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// Enter on key-down runs the same search as the search button; returning false
				// still lets the field handle the key itself.
				if(i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
					KeyboardUtils.hideKeyword(getActivity(),cityFilterView);
					getFilterCities();
				}
				return false;
			}
		});
		cityFilterView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Spaces are stripped only from the stored filter. The emptiness check uses the
				// raw text, so text made only of spaces keeps the result list showing.
				citiesFilter = editable.toString().replace(" ", "");
				// Clearing the text goes back to the full list without a new request.
				if (TextUtils.isEmpty(editable.toString())){
					clearView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					resultCityListView.setVisibility(View.GONE);
					supportCityListView.setVisibility(View.VISIBLE);
				}else {
					clearView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@OnClick(R.id.imb_search_city)
	public void filterCities(){
		KeyboardUtils.hideKeyword(getActivity(),cityFilterView);
		getFilterCities();
	}

	public void getCityList() {
		// The answer arrives asynchronously. On success it replaces cities and switches back to
		// the full list, which is also why a pick of the all-provinces entry calls this.
		mCoreApiFactory.getCoreCityApi().getItineraryCities(new Callback<ArrayList<CoreCityModel>>() {
			@Override
			public void onResponse(Response<ArrayList<CoreCityModel>> response, Retrofit retrofit) {
				if(response.isSuccess()){
					cities.clear();
					resultCityListView.setVisibility(View.GONE);
					supportCityListView.setVisibility(View.VISIBLE);
					cities.addAll(response.body());
					supportCityAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				makeToast(R.string.network_unavailable);
			}
		});
	}

	@OnClick(R.id.btn_next)
	public void selectedCity(){
		if (selectedCities.size() == 0){
			Toast.makeText(getActivity(), R.string.please_choose_city, Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent();
			// The caller reads the list and the position under these keys after RESULT_OK; the
			// hosting activity then closes.
			intent.putExtra("selected_cities",selectedCities);
			intent.putExtra("position",position);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@OnClick(R.id.iv_search_clear)
	public void clear(){
		// Setting empty text fires afterTextChanged, which restores the full list.
		cityFilterView.setText("");
	}

	@OnClick(R.id.imb_cancel)
	public void hideProvinceLayout(){
		provinceLayout.setVisibility(View.GONE);
	}
	private String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Copies the stream in 1024-byte chunks until read returns -1. On an IOException the bytes
		// read so far are returned, and toString decodes them with the platform default charset.
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {

		}
		return outputStream.toString();
	}
	private void getProvincesList(){
		Map<String, Integer> prams = new HashMap<>();
		// Only the first page of 50 provinces is requested, so any beyond that are not listed.
		prams.put("page_size", 50);
		prams.put("page",1);
		mCoreApiFactory.getCoreCityApi().getProvinces(prams, new Callback<CoreProvincesListModel>() {
			@Override
			public void onResponse(Response<CoreProvincesListModel> response, Retrofit retrofit) {
				if (response.isSuccess()){
					// A synthetic entry with id 0 heads the list and stands for no province
					// filter.
					CoreProvinceModel province = new CoreProvinceModel();
					province.setId(0);
					province.setName("全部");
					provinces.add(province);
					provinces.addAll(response.body().getResults());
					provinceAdapter.notifyDataSetChanged();
					// Rows become clickable only after a successful load.
					provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							CoreProvinceModel province = ((ProvinceAdapter)adapterView.getAdapter()).getItem(i);
							selectedProvinceId = province.getId();
							titleView.setRightRightTextView(province.getName());
							// Id 0 reloads the full list from the server; any other id filters the
							// cities already loaded, without a request.
							if (selectedProvinceId != 0) {
								getCitiesByProvince();
							}else {
								getCityList();
							}
							provinceLayout.setVisibility(View.GONE);
						}
					});
				}
			}

			@Override
			public void onFailure(Throwable t) {
				makeToast(R.string.network_unavailable);
			}
		});
	}
	private void hideKeyword(View v) {
		// Hides the soft keyboard attached to the window of v.
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	private void getFilterCities(){
		// Keeps names that contain the filter, so an empty filter keeps every city. Example:
		// filter "ab" keeps "xab" and "abc" but not "ba".
		ArrayList<CoreCityModel> resultCities = new ArrayList<>();
		int size = cities.size();
		// The empty view appears only when no cities are loaded at all, not when the filter
		// matches none.
		if(cities.size() > 0){
			for(int i = 0;i < size; i++){
				CoreCityModel city = cities.get(i);
				if (city.getName().contains(citiesFilter)){
					resultCities.add(city);
				}
			}
			// Each search builds a new adapter that receives the same selectedItems, so its rows
			// reflect the same selection as the full list.
			resultCityAdapter = new CityAdapter(getActivity(), resultCities, selectedItems);
			resultCityListView.setAdapter(resultCityAdapter);
			resultCityListView.setVisibility(View.VISIBLE);
			supportCityListView.setVisibility(View.GONE);
			resultCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Follows the same selection rules as the full list's handler, but refreshes
					// this list's adapter instead.
					CoreCityModel selectCity = ((CityAdapter) adapterView.getAdapter()).getItem(i);
					if (isDeparture) {
						selectCity.setDeparture(true);
						if (selectedCities.size() > 0 && selectedCities.get(0).isDeparture()){
							selectedItems.remove(selectedCities.get(0).getId());
							selectedCities.remove(0);
						}
						selectedItems.put(selectCity.getId(),selectCity);
						selectedCities.add(0,selectCity);
					}else {
						if (selectedItems.indexOfKey(-1) >= 0) {
							selectedCities.remove(1);
							selectedItems.remove(-1);
						}
						if (selectedItems.indexOfKey(selectCity.getId()) >= 0) {
							CoreCityModel tempCity = selectedItems.get(selectCity.getId());
							if (!tempCity.isDeparture()) {
								Log.d(TAG, "selectedCities.contains(selectCity) = " + selectedCities.contains(tempCity));
								selectedCities.remove(tempCity);
								selectedItems.remove(tempCity.getId());
							}
						}else {
							selectCity.setDeparture(false);
							selectedCities.add(selectCity);
							selectedItems.put(selectCity.getId(),selectCity);
						}
					}
					resultCityAdapter.notifyDataSetChanged();
					itineraryCityAdapter.notifyDataSetChanged();
				}
			});
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	private void getCitiesByProvince(){
		ArrayList<CoreCityModel> resultCities = new ArrayList<>();
		int size = cities.size();
		if (cities.size() > 0){
			for (int i = 0;i < size; i++){
				CoreCityModel city = cities.get(i);
				// Province ids are compared as strings. Example: selected id 12 matches a city
				// whose province id is "12".
				if(city.getProvince_id().equals(String.valueOf(selectedProvinceId))){
					resultCities.add(city);
				}
			}
			resultCityAdapter = new CityAdapter(getActivity(),resultCities,selectedItems);
			resultCityListView.setAdapter(resultCityAdapter);
			resultCityListView.setVisibility(View.VISIBLE);
			supportCityListView.setVisibility(View.GONE);
			resultCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					CoreCityModel selectCity = ((CityAdapter) adapterView.getAdapter()).getItem(i);
					if (isDeparture) {
						selectCity.setDeparture(true);
						if (selectedCities.size() > 0 && selectedCities.get(0).isDeparture()){
							selectedItems.remove(selectedCities.get(0).getId());
							selectedCities.remove(0);
						}
						selectedItems.put(selectCity.getId(),selectCity);
						selectedCities.add(0,selectCity);
					}else {
						if (selectedItems.indexOfKey(-1) >= 0) {
							Log.d(TAG, "---------------------------------------------------------");
							selectedCities.remove(1);
							selectedItems.remove(-1);
						}
						if (selectedItems.indexOfKey(selectCity.getId()) >= 0) {
							CoreCityModel tempCity = selectedItems.get(selectCity.getId());
							if (!tempCity.isDeparture()) {
								selectedCities.remove(tempCity);
								selectedItems.remove(tempCity.getId());
							}
						}else {
							selectCity.setDeparture(false);
							selectedCities.add(selectCity);
							selectedItems.put(selectCity.getId(),selectCity);
						}
					}
					resultCityAdapter.notifyDataSetChanged();
					itineraryCityAdapter.notifyDataSetChanged();
				}
			});
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page name so analytics can pair them around the time the page
		// is visible.
		MobclickAgent.onPageStart("ItineraryCityFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryCityFragment");
	}
}
