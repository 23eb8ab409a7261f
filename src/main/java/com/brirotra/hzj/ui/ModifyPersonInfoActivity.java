/*
 * Shows the signed-in user's profile and lets them edit the nickname, the city, and the real name
 * with ID number. Each edit ends in updateUserInfo, which sends only the fields it was given and
 * copies the server's reply back into the stored user and the text views. onCreate fills the views
 * from getCoreUser() and starts getProvince, whose success chains into getCities. That second call
 * fills cityModels and builds cityPicker, so the city row can only show the picker once both
 * requests have succeeded. A coupon instructions overlay is opened by the coupon row and hidden by
 * the close button.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityListModel;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.model.CoreProvincesListModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.CityPicker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ModifyPersonInfoActivity extends BaseActivity {
    /**
     * Used as the page name reported to the analytics agent in onResume and onPause.
     */
    private static final String TAG = "ModifyPersonInfoActivity";

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    @BindView(R.id.tv_modify_person_info_nick_name)
    TextView nickNameView;
    @BindView(R.id.tv_modify_person_info_phone)
    TextView phoneView;
    @BindView(R.id.tv_modify_person_info_city)
    TextView cityView;
    @BindView(R.id.tv_modify_person_info_name)
    TextView nameView;
    @BindView(R.id.tv_modify_person_info_id_number)
    TextView idNumberView;
    @BindView(R.id.tv_modify_person_info_coupon_count)
    TextView couponCountView;
    @BindView(R.id.layout_coupon_instructions)
    LinearLayout couponInstructionsLayout;
    @BindView(R.id.tv_coupon_instructions_count)
    TextView couponInstructionsCountView;
    @BindView(R.id.tv_coupon_instructions)
    TextView couponInstructionsView;

    /**
     * Starts as an empty list and is replaced by the server's list when getProvince succeeds; that
     * list is what the picker is built with.
     */
    private ArrayList<CoreProvinceModel> provinceModels;//省份数据
    /**
     * The same list object for the activity's whole life: getCities refills it in place. A size of
     * 0 means the cities have not been loaded yet, and onClickCity uses that to decide between
     * refetching and showing the picker.
     */
    private ArrayList<CoreCityModel> cityModels;//市数据
    /**
     * Stays null until getCities succeeds. It is only dereferenced when cityModels is non-empty,
     * which happens in the same callback that assigns it.
     */
    private CityPicker cityPicker;//城市选择器


    /**
     * Starts the screen with no extras, because every value shown is read from the stored user.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ModifyPersonInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_person_info);
        ButterKnife.bind(this);
        initView();
        // Runs after initView because its callbacks write into the lists that initView creates.
        getProvince();
    }

    private void initView() {

        // Both lists are created before any request, so onClickCity's size check never sees null,
        // even if the user taps before a response arrives.
        this.provinceModels = new ArrayList<>();
        this.cityModels = new ArrayList<>();
        nickNameView.setText(getCoreUser().getCoreUser().getNickname());
        phoneView.setText(getCoreUser().getCoreUser().getPhone());
        cityView.setText(getCoreUser().getCoreUser().getGps_city());
        nameView.setText(getCoreUser().getCoreUser().getName());
        idNumberView.setText(getCoreUser().getCoreUser().getId_number());
        // The coupon count fills three string resources. The instructions text receives it twice,
        // so that format takes two arguments.
        couponCountView.setText(getString(R.string.person_coupon_count,
                String.valueOf(getCoreUser().getCoreUser().getCouponCount())));
        couponInstructionsCountView.setText(getString(R.string.coupon_count,
                String.valueOf(getCoreUser().getCoreUser().getCouponCount())));
        couponInstructionsView.setText(getString(R.string.coupon_instrutions,
                String.valueOf(getCoreUser().getCoreUser().getCouponCount()),
                String.valueOf(getCoreUser().getCoreUser().getCouponCount())));
        // Hidden at start; the province and city fetches run without the loading overlay.
        loadingLayout.setVisibility(View.GONE);

    }

    @OnClick(R.id.rl_modify_person_info_nick_name)
    public void onClickNickName() {
        final AlertDialog dialog = new AlertDialog(ModifyPersonInfoActivity.this).builder();
        dialog.setMsg(getString(R.string.title_modify_name))
                .setEdit(getCoreUser().getCoreUser().getNickname(),
                        getString(R.string.hint_modify_name))
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The overlay stays up until updateUserInfo's callback hides it, on
                        // success, error or failure.
                        loadingLayout.setVisibility(View.VISIBLE);
                        // The edited text is read when confirm is pressed. If it is empty,
                        // modifyNickName sends a request with no fields.
                        modifyNickName(dialog.txt_edit.getText().toString());

                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard in the same way as hideKeyword.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }).show();
    }

    @OnClick(R.id.rl_modify_person_info_city)
    public void onClickCity() {

        // With no cities loaded, the fetch chain is restarted and nothing is shown yet. The user
        // has to tap again after both requests succeed to get the picker.
        if (cityModels.size() == 0) {
            getProvince();
        } else {
            cityPicker.show();
        }
    }

    @OnClick(R.id.rl_modify_person_info_id_number)
    public void onClickIdNumber() {
        // Opens the same two-field dialog as onClickName: the top field holds the real name and
        // the bottom field the ID number.
        final AlertDialog dialog = new AlertDialog(ModifyPersonInfoActivity.this).builder();
        dialog.setTitle(getString(R.string.modify_identity_information))
                .setEdit(getCoreUser().getCoreUser().getName(),
                        getString(R.string.modify_person_info_name))
                .setEditBottom(getCoreUser().getCoreUser().getId_number(),
                        getString(R.string.modify_person_info_id_number))
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is hidden before validation so the toast or the loading
                        // overlay is not covered.
                        hideKeyword(view);
                        modifyPersonInfo(dialog.txt_edit.getText().toString(),
                                dialog.txt_edit_bottom.getText().toString());
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyword(view);
            }
        }).show();
    }

    @OnClick(R.id.rl_modify_person_info_name)
    public void onClickName() {
        // Shares its dialog and its submit path with onClickIdNumber, so both rows edit name and
        // ID number together.
        final AlertDialog dialog = new AlertDialog(ModifyPersonInfoActivity.this).builder();
        dialog.setTitle(getString(R.string.modify_identity_information))
                .setEdit(getCoreUser().getCoreUser().getName(),
                        getString(R.string.modify_person_info_name))
                .setEditBottom(getCoreUser().getCoreUser().getId_number(),
                        getString(R.string.modify_person_info_id_number))
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyword(view);
                        modifyPersonInfo(dialog.txt_edit.getText().toString(),
                                dialog.txt_edit_bottom.getText().toString());
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyword(view);
            }
        }).show();
    }

    @OnClick(R.id.rl_modify_person_info_coupon_count)
    public void clickCouponCount() {
        // Shows the overlay on top of the profile; only close() hides it again.
        couponInstructionsLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        couponInstructionsLayout.setVisibility(View.GONE);
    }

    /**
     * Having a click listener makes the overlay clickable, so taps on it are taken by the overlay
     * and do not reach the rows underneath.
     */
    @OnClick(R.id.layout_coupon_instructions)
    public void instructionsLayout() {
        //消费点击事件，不做处理
    }

    /**
     * 设置、修改昵称
     */
    private void modifyNickName(String newName) {
        // Empty strings and -1 mean "leave unchanged" to updateUserInfo. For example, "Tom" yields
        // the request body {nickname: "Tom"}.
        updateUserInfo(newName, "", -1, "", "");

    }

    private void modifyPersonInfo(String realName, String idCard) {
        // Shown first and hidden again on either validation failure, so it stays visible only when
        // a request is actually sent.
        loadingLayout.setVisibility(View.VISIBLE);
        if (checkName(realName)) {//姓名合法，通过验证
            if (checkIdNumber(idCard)) {//身份证合法，上传验证
                // Only name and id_number go into the request; nickname, city and gps_city are
                // left out by their empty or -1 values.
                updateUserInfo("", "", -1, realName, idCard);
            } else {
                loadingLayout.setVisibility(View.GONE);
                makeToast(getString(R.string.friend_id_number_wrong));
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            makeToast(getString(R.string.friend_name_wrong));
        }
    }

    /**
     * 修改个人信息
     */
    private void updateUserInfo(String nick_Name, String gps_city, int city, String name, String idNumber) {

        // Only non-empty strings and a city other than -1 become keys. For example, ("",
        // "Hangzhou", 12, "", "") gives {gps_city: "Hangzhou", city: 12}.
        Map<String, Object> updateInfoParams = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(nick_Name)) {
            updateInfoParams.put("nickname", nick_Name);
        }
        if (!TextUtils.isEmpty(gps_city)) {
            updateInfoParams.put("gps_city", gps_city);
        }
        if (city != -1) {
            updateInfoParams.put("city", city);
        }
        if (!TextUtils.isEmpty(name)) {
            updateInfoParams.put("name", name);
        }
        if (!TextUtils.isEmpty(idNumber)) {
            updateInfoParams.put("id_number", idNumber);
        }
        // The update targets the stored user's id, and the map is sent as the request fields.
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(), updateInfoParams, new Callback<CoreUserModel>() {
            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {

                if (response.isSuccess()) {
                    makeToast(R.string.update_success);
                    CoreUserModel coreUserModel = response.body();
                    CoreUserModel currentUser = getCoreUser().getCoreUser();
                    currentUser.setPhone(coreUserModel.getPhone());
                    // An empty nickname from the server falls back to the phone number, so the
                    // nickname row is not left blank.
                    if (coreUserModel.getNickname().isEmpty()) {
                        currentUser.setNickname(coreUserModel.getPhone());
                    } else {
                        currentUser.setNickname(coreUserModel.getNickname());
                    }
                    currentUser.setName(coreUserModel.getName());
                    currentUser.setGps_city(coreUserModel.getGps_city());
                    currentUser.setCity(coreUserModel.getCity());
                    currentUser.setId_number(coreUserModel.getId_number());
                    currentUser.setAvatar_url(coreUserModel.getAvatar_url());
                    currentUser.setAddress(coreUserModel.getAddress());
                    // The copied fields are written back into the stored user before the views are
                    // refreshed. The views are then read from that stored copy.
                    getCoreUser().setCoreUser(currentUser);
                    nickNameView.setText(getCoreUser().getCoreUser().getNickname());
                    nameView.setText(getCoreUser().getCoreUser().getName());
                    phoneView.setText(getCoreUser().getCoreUser().getPhone());
                    idNumberView.setText(getCoreUser().getCoreUser().getId_number());
                    cityView.setText(getCoreUser().getCoreUser().getGps_city());
                    couponCountView.setText(getString(R.string.person_coupon_count,
                            String.valueOf(getCoreUser().getCoreUser().getCouponCount())));
                } else {
                    try {
                        // For a non-success status, the error body is parsed as CoreErrorModel and
                        // its validation message is toasted. Read or parse errors are only logged,
                        // and no toast is shown.
                        String errorInfo = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorInfo, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both the success and the error branch, so the overlay shown by the
                // caller is always cleared.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // On a transport failure the stored user and the views are left as they were.
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });

    }

    private boolean checkIdNumber(String idCardId) {
        if (TextUtils.isEmpty(idCardId)) {
            return false;
        }
        // Inputs shorter than 18 characters are rejected before the regex runs. An 18-character
        // input still has to match the full pattern.
        if (idCardId.length() < 18) {
            return false;
        }
        // The pattern takes exactly 18 characters: a 6-digit area code that does not start with 0,
        // a year from 1800–2099, a month from 01–12, a day from 01–31, 3 digits, and a final digit
        // or X/x. The final character is only matched, not computed from the other digits.
        String regex = "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        return Pattern.compile(regex).matcher(idCardId).matches();
    }

    /**
     * 姓名只支持中文，最短两位数，最长6位数
     */
    private boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The 2-character minimum is checked here and again by the regex. Names longer than 6
        // characters are rejected only by the regex.
        if (name.isEmpty() || name.length() < 2) {
            return false;
        }
        // Accepts 2 to 6 characters in the range U+4E00–U+9FA5. For example, "张三" matches, while
        // "张A" or a 7-character name do not.
        String regex = "^[\\u4e00-\\u9fa5]{2,6}$";
        return Pattern.compile(regex).matcher(name).matches();
    }

    //获取省份列表
    private void getProvince() {
        Map<String, Integer> provinceFilters = new HashMap<String, Integer>();
        // Only the first page of up to 50 provinces is requested; no further pages are fetched.
        provinceFilters.put("page", 1);
        provinceFilters.put("page_size", 50);
        mCoreApiFactory.getCoreCityApi().getProvinces(provinceFilters, new Callback<CoreProvincesListModel>() {
            @Override
            public void onResponse(Response<CoreProvincesListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreProvincesListModel provinceListModel = response.body();
                    // Replaces the initial empty list. The city request starts only after this
                    // success, so the picker is never built without provinces.
                    provinceModels = provinceListModel.getResults();
                    //获取全部市
                    getCities();
                } else {
                    try {
                        String errorInfo = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorInfo, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //请求失败
                makeToast(R.string.network_unavailable);
            }
        });
    }

    //获取全部的市
    private void getCities() {
        Map<String, Object> cityFilters = new HashMap<String, Object>();
        // Asks for up to 400 cities in a single page, and the whole result set is treated as the
        // full city list.
        cityFilters.put("page_size", 400);
        cityFilters.put("page", 1);
        mCoreApiFactory.getCoreCityApi().getCities(cityFilters, new Callback<CoreCityListModel>() {
            @Override
            public void onResponse(Response<CoreCityListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreCityListModel coreCityListModel = response.body();
                    // Refills the list created in initView. The picker receives this same list
                    // object.
                    cityModels.clear();
                    cityModels.addAll(coreCityListModel.getResults());

                    // Built once per successful fetch with the province list and the shared city
                    // list. A later refetch builds a new picker over the same refilled cityModels.
                    cityPicker = new CityPicker.Builder(ModifyPersonInfoActivity.this)
                            .textSize(20).title(getString(R.string.choose_city))
                            .provinceCyclic(false).cityCyclic(false)
                            .onlyShowProvinceAndCity(true)
                            .visibleItemsCount(7).itemPadding(10)
                            .provinceModels(provinceModels)
                            .cityModels(cityModels)
                            .coreApiFactory(mCoreApiFactory).build();

                    cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(CoreCityModel cityModel) {
                            // Picking a city sends both its name as gps_city and its id as city.
                            // cityView is updated from the server's reply, not from the pick.
                            updateUserInfo("", cityModel.getName(), cityModel.getId(), "", "");
                        }
                    });
                } else {
                    try {
                        String errorInfo = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorInfo, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Nothing is retried here. Because cityModels stays empty, the next tap on the
                // city row starts the whole fetch chain again.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyword(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the clicked dialog button's window is used, which is the window that holds
        // the dialog's edit fields.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call is paired with onPause so the analytics agent can time both the session and
        // this page under TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session timing opened in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

}
