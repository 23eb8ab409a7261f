/*
 * Lets the user write a travel note with text, a location and up to six photos, uploads the photos
 * and posts the note. The picker's result fills mSelectPath, which the grid adapter shows. The
 * bottom button checks the input and calls createTravel, which starts one upload per selected
 * image whose id is not -1. Each finished upload calls uploadFinish, and once the links collected
 * equal uploadCount it builds the JSON and sends one of two requests, chosen by whether a product
 * or order id was passed in. Text watchers mirror both text fields into location and content, so
 * the request always uses the current text.
 */
package com.brirotra.hzj.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreImageModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.MaxImageActivity;
import com.brirotra.hzj.ui.MultiImageSelectorActivity;
import com.brirotra.hzj.ui.MyTravelActivity;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.adapter.CreateTravelAdapter;
import com.brirotra.hzj.ui.listener.WriteTravelListener;
import com.brirotra.hzj.utils.UploadUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

public class WriteTravelFragment extends BaseFragment implements WriteTravelListener, UploadUtils.UploadListener {

    private static final String TAG = "WriteTravelFragment";

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    @BindView(R.id.rv_create_travel)
    RecyclerView imageViews;
    @BindView(R.id.et_create_travel_location)
    EditText locationView;
    @BindView(R.id.et_create_travel)
    EditText editText;

    /**
     * Current photo selection; the adapter is given this same list, so it must be changed in place
     * and followed by notifyDataSetChanged.
     */
    private ArrayList<CoreImageModel> mSelectPath = new ArrayList<>();
    /**
     * Upload links, collected one per finished upload. Once the count matches uploadCount, the
     * request is sent.
     */
    private ArrayList<String> picFileArray = new ArrayList<>();
    /**
     * Number of uploads started by the latest createTravel; uploadFinish waits until picFileArray
     * reaches this count.
     */
    private int uploadCount;
    /**
     * Local paths of the current selection, kept parallel to mSelectPath and passed to the
     * full-screen viewer.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    private CreateTravelAdapter adapter;
    private AnimationDrawable drawable;

    private String location;
    private String content;
    private String title;

    private int travelId;
    /**
     * -1 means no product or order was given; uploadFinish then posts a moment to travelId instead
     * of creating a new note.
     */
    private int chooseProductId = -1;

    /**
     * Decides whether chooseProductId is sent under the "product" key or the "order" key.
     */
    private boolean isProductId = false;

    /**
     * Used when adding to an existing note; "product_id" is never set, so chooseProductId stays -1
     * and the moment request is used.
     */
    public static WriteTravelFragment newInstance(int travelD) {
        WriteTravelFragment fragment = new WriteTravelFragment();
        Bundle args = new Bundle();
        args.putInt("travel_id", travelD);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when creating a new note for a product or order; "travel_id" is absent, so travelId
     * becomes -1.
     */
    public static WriteTravelFragment newInstance(int product, String title, boolean isProductId) {
        WriteTravelFragment fragment = new WriteTravelFragment();
        Bundle args = new Bundle();
        args.putInt("product_id", product);
        args.putString("title", title);
        args.putBoolean("is_product_id", isProductId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each read has a default, so a missing argument gives -1 or false; title is null when
        // absent.
        travelId = getArguments().getInt("travel_id", -1);
        isProductId = getArguments().getBoolean("is_product_id", false);
        chooseProductId = getArguments().getInt("product_id", -1);
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_travel_second, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Watchers are added before the fields are filled, so the setText calls below also update
     * location and content.
     */
    private void initView() {
        locationView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                location = editable.toString();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                content = editable.toString();
            }
        });
        // The loading ImageView's drawable must be an AnimationDrawable, or this cast throws.
        drawable = (AnimationDrawable) loadingView.getDrawable();
        // Prefills the location with the user's profile address, which also sets location through
        // its watcher.
        locationView.setText(getCoreUser().getCoreUser().getAddress());
        adapter = new CreateTravelAdapter(getActivity(), mSelectPath, getSecurePreferences(), this);
        imageViews.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        imageViews.setAdapter(adapter);
        // content lives on the fragment, so when the view is rebuilt this puts the text back; on
        // first creation it is null and the editor stays empty.
        editText.setText(content);
    }

    /**
     * Shows the loading overlay and starts the uploads; the request is sent later from
     * uploadFinish. Example: images with ids 5, -1 and 8 give uploadCount 2 and two uploads.
     */
    private void createTravel() {
        drawable.start();
        loadingLayout.setVisibility(View.VISIBLE);
        // links from an earlier attempt would keep the count from matching again
        picFileArray.clear();
        // Reset before counting, because uploadFinish compares against this value.
        uploadCount = 0;
        int length = mSelectPath.size();
        for (int i = 0; i < length; i++) {
            if (mSelectPath.get(i).getId() != -1) {
                uploadCount++;
                UploadUtils.uploadImage(mApp, (WriteTravelFragment.this), mSelectPath.get(i).getPath(), null);
            }
        }
    }

    /**
     * Posting needs non-empty text and at least one photo; otherwise a toast explains what is
     * missing and nothing is sent.
     */
    @OnClick(R.id.tv_create_bottom)
    public void onClickBottom() {
        if (!TextUtils.isEmpty(content)) {
            if (mSelectPath.size() > 0) {
                createTravel();
            } else {
                makeToast("请添加路途中的照片");
            }
        } else {
            makeToast("游记内容不能为空哦");
        }
    }

    /**
     * On API 23 and above, camera and storage access are requested at runtime, and the picker
     * opens only when the combined result is true; older versions open it directly.
     */
    @Override
    public void addImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                choosePhoto(1);
                            } else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            choosePhoto(1);
        }
    }

    @Override
    public void clickImage(String path) {
        // The viewer gets the clicked path together with all selected paths.
        MaxImageActivity.startThisActivity(getActivity(), path, imgUrls);
    }

    /**
     * Opens the multi-image picker with the camera shown, a limit of six, and the current
     * selection preselected; request code 1 is handled in onActivityResult.
     */
    public void choosePhoto(int mode) {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 6);
        intent.putExtra("select_count_mode", mode);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, 1);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current selection unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                ArrayList<CoreImageModel> models = data.getParcelableArrayListExtra("select_result");
                // The picker returns the whole selection, including the preselected images, so the
                // list is replaced rather than appended to.
                mSelectPath.clear();
                mSelectPath.addAll(models);
                imgUrls.clear();
                for (CoreImageModel coreImageModel : models) {
                    imgUrls.add(coreImageModel.getPath());
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Called once per finished upload; links are stored in arrival order. Example: with
     * uploadCount 3, the first two calls return early and the third builds and sends the request.
     */
    @Override
    public void uploadFinish(String link) {
        picFileArray.add(link);

        final int size = picFileArray.size();
        if (size != uploadCount) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < size; i++) {
                jsonArray.put(picFileArray.get(i));
            }
            // The "images" key is added only when at least one link came back.
            if (size > 0) {
                jsonObject.put("images", jsonArray);
            }
            jsonObject.put("location", location);
            // A product or order id wraps the moment in a new travel note; otherwise the moment is
            // attached to travelId.
            if (chooseProductId != -1) {
                JSONObject object = new JSONObject();
                object.put("moment_note", jsonObject);
                object.put("title", title);
                if (isProductId) {
                    object.put("product", chooseProductId);
                } else {
                    object.put("order", chooseProductId);
                }
                object.put("is_public", true);
                String jsonString = object.toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                mCoreApiFactory.getCoreUserApi().addTravel(requestBody, new Callback<CoreTravelsModel>() {
                    @Override
                    public void onResponse(Response<CoreTravelsModel> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            CoreTravelsModel model = response.body();
                            // On success the new note's detail screen opens, and the host activity
                            // returns RESULT_OK and closes.
                            TravelDetailActivity.startThisActivity(getActivity(), model.getId(), model.getTitle(), true,
                                    model.is_public(), model.getAuthor_name());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            drawable.stop();
                            loadingLayout.setVisibility(View.GONE);
                            // The error body is read as a CoreErrorModel and its validation
                            // message is shown; the overlay is already hidden so the user can try
                            // again.
                            try {
                                String message = response.errorBody().string();
                                Gson gson = new Gson();
                                CoreErrorModel errorModel = gson.fromJson(message, CoreErrorModel.class);
                                makeToast(errorModel.getValidation_error());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        drawable.stop();
                        loadingLayout.setVisibility(View.GONE);
                        makeToast(R.string.network_unavailable);
                    }
                });
            } else {
                // Attaches the moment to the existing note passed to the first newInstance.
                jsonObject.put("travel_note", travelId);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                mCoreApiFactory.getCoreUserApi().addMomentTravel(body, new Callback<CoreBase>() {
                    @Override
                    public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // On success the user goes to their travel list, and the host activity
                            // returns RESULT_OK and closes.
                            makeToast("游记发表成功");
                            drawable.stop();
                            drawable = null;
                            MyTravelActivity.startThisActivity(getActivity());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            drawable.stop();
                            loadingLayout.setVisibility(View.GONE);
                            try {
                                String message = response.errorBody().string();
                                Gson gson = new Gson();
                                CoreErrorModel errorModel = gson.fromJson(message, CoreErrorModel.class);
                                makeToast(errorModel.getValidation_error());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        drawable.stop();
                        loadingLayout.setVisibility(View.GONE);
                        makeToast(R.string.network_unavailable);
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the location field to the profile address, and the watcher copies it into location.
     */
    @OnClick(R.id.tv_create_travel_get_location)
    public void getLocationAddress() {
        locationView.setText(getCoreUser().getCoreUser().getAddress());
    }

    // swallows taps while the loading overlay is shown
    @OnClick(R.id.layout_loading)
    public void onClickLoading(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported as a pair, one in onResume and one in onPause,
        // under the same page name.
        MobclickAgent.onPageStart("WriteTravelFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WriteTravelFragment");
    }
}
