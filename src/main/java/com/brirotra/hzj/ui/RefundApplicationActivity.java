/*
 * Lets the user request a refund for products of one order. onCreate reads the order id and the
 * event flag, binds the views, sets up the selectable list, and then fetches the refundable
 * products. Those products fill the shared datas list and are all preselected in selectedItems.
 * Tapping submit checks that a reason was typed and that something is selected. assemblyParamMaps
 * then builds a JSON body and posts it against the fetched order's id, and the loading overlay
 * stays visible until each outcome is handled.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreOrderProductModel;
import com.brirotra.hzj.ui.adapter.RefundAdapter;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

public class RefundApplicationActivity extends BaseActivity {

    private static final String TAG = "RefundApplicationActivity";

    @BindView(R.id.lv_refund_application)
    ListViewIntoScrollView listView;

    @BindView(R.id.et_refund_application)
    EditText refundReasonView;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    private RefundAdapter adapter;
    /**
     * Backing list shared with RefundAdapter; it is filled once, from the fetch response.
     */
    private ArrayList<CoreOrderProductModel> datas;
    /**
     * Selected products keyed by product id, so tapping the same id again toggles it off; the
     * adapter receives the same instance to render selection state.
     */
    private SparseArray<CoreOrderProductModel> selectedItems;

    /**
     * Id of the first refundable product; in event mode it is the only product sent.
     */
    private   int refundOrderId;
    private boolean isEvent;
    /**
     * Stays null until the fetch succeeds; assemblyParamMaps refuses to submit while it is null.
     */
    private CoreOrderModel coreOrderModel;
    /**
     * Latest text of the reason field as kept by the TextWatcher; null until the user types.
     */
    private String refundReason;

    private int orderId;

    /**
     * The order id travels under the "product_id" extra, which onCreate reads back with -1 as the
     * default.
     */
    public static void startThisActivity(Context context, int orderId, boolean isEvent) {
        Intent intent = new Intent(context, RefundApplicationActivity.class);
        intent.putExtra("product_id", orderId);
        intent.putExtra("is_event", isEvent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_application);

        isEvent = getIntent().getBooleanExtra("is_event", false);
        orderId = getIntent().getIntExtra("product_id",-1);
        // Binding has to happen before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        getOrderCanRefundProductList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        datas = new ArrayList<>();
        selectedItems = new SparseArray<>();
        adapter = new RefundAdapter(this,datas,selectedItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoreOrderProductModel model = (CoreOrderProductModel) parent.getAdapter().getItem(position);

                // Toggles by product id: a present id is removed and an absent one is added, then
                // the adapter is refreshed so the row's look follows.
                if (selectedItems.indexOfKey(model.getId()) >= 0){
                    selectedItems.remove(model.getId());
                }else {
                    selectedItems.put(model.getId(),model);
                }

                adapter.notifyDataSetChanged();
            }
        });

        ((AnimationDrawable) loadingView.getDrawable()).start();
        // Mirrors every edit into refundReason so submit can read the current text without
        // querying the view.
        refundReasonView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refundReason = s.toString();
            }
        });

    }

    /**
     * 组装退款请求
     * @throws JSONException
     */
    private void assemblyParamMaps() throws JSONException {
        // Body shape: {"refund_reason": text, "refund_products": [{"order_product": id,
        // "refund_amount": n}, ...]}.
        JSONObject paramJson = new JSONObject();
        paramJson.put("refund_reason",refundReason);
        JSONArray jsonArray = new JSONArray();
        // Event orders ignore the selection and refund one unit of the first product.
        if (isEvent){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_product",refundOrderId);
            jsonObject.put("refund_amount",1);
            jsonArray.put(jsonObject);
        }else {
            int size = selectedItems.size();
            for (int i=0;i<size;i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_product",selectedItems.valueAt(i).getId());
                // Refunds the unused quantity, e.g. amount 3 with used_amount 1 gives
                // refund_amount 2.
                jsonObject.put("refund_amount",selectedItems.valueAt(i).getAmount()-selectedItems.valueAt(i).getUsed_amount());
                jsonArray.put(jsonObject);
            }
        }
        paramJson.put("refund_products",jsonArray);
        String postData = paramJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        // Checked only after the body is built; until the fetch succeeds there is no order id to
        // post to, so the overlay is dropped and a toast is shown instead.
        if (coreOrderModel == null) {
            loadingLayout.setVisibility(View.GONE);
            makeToast("没有可退款的商品");
            return;
        }
        // Posts against the order id from the fetched model, not the orderId extra; on success the
        // screen closes.
        mCoreApiFactory.getCoreUserApi().refund(coreOrderModel.getOrder_id(), body, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("退款申请成功，服务商审核通过后即可退款");
                    finish();
                }else {
                    // Error bodies are parsed as CoreErrorModel and its validation message is
                    // toasted; a body that cannot be read is only logged.
                    try {
                        String errorResponse = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel error = gson.fromJson(errorResponse, CoreErrorModel.class);
                        makeToast(error.getValidation_error());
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

    /**
     * Submit handler, wired to the view's clicks by the binding class.
     */
    @OnClick(R.id.tv_refund_application)
    public void refundApplication() {
        // The overlay is shown first, so each rejecting branch below must hide it again.
        loadingLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(refundReason)) {
            // Event mode needs no selection because its payload comes from refundOrderId.
            if (isEvent || selectedItems.size() > 0) {
                try {
                    assemblyParamMaps();
                } catch (JSONException e) {
                    loadingLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                makeToast("请选择要退款的商品");
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            makeToast("请填写退款理由");
        }
    }

    /**
     * 获取可退款的商品
     */
    private void getOrderCanRefundProductList() {
        mCoreApiFactory.getCoreUserApi().getOrderCanRefundProductList(orderId, new retrofit.Callback<CoreOrderModel>() {
            @Override
            public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    coreOrderModel = response.body();
                    if (coreOrderModel.getOrder_products().size() > 0) {
                        if (isEvent) {
                            // The list is hidden in event mode because selection plays no part
                            // there.
                            listView.setVisibility(View.GONE);
                        }
                        refundOrderId = coreOrderModel.getOrder_products().get(0).getId();
                        datas.addAll(coreOrderModel.getOrder_products());
                        // Every fetched product starts out selected, so submitting without any
                        // taps refunds all of them.
                        for (int i=0,size=datas.size();i<size;i++){
                            selectedItems.put(datas.get(i).getId(),datas.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        makeToast("没有可退款的商品");
                    }
                    loadingLayout.setVisibility(View.GONE);
                }else {
                    loadingLayout.setVisibility(View.GONE);
                    // Same error handling as in the refund call: the validation message is
                    // toasted, and a read failure is only logged.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel error = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(error.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start to the Umeng analytics SDK under the activity's name; onPause closes
        // the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RefundApplicationActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RefundApplicationActivity");
    }
}
