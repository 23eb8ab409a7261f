/*
 * Edits the title of a travel record identified by an id passed in the intent. startThisActivity
 * puts the id under "product_id" along with the current title, and onCreate reads both back. A
 * text watcher keeps title in step with the field, and Enter hides the soft keyboard. The confirm
 * click shows a loading overlay and, if title is non-empty, sends it through the tickets mall API.
 * Every callback path hides the overlay again, and success closes the screen.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ModifyTravelActivity extends BaseActivity {
  private static final String TAG = "ModifyTravelActivity";
  @BindView(R.id.et_create_travel_title) EditText titleView;
  @BindView(R.id.layout_loading) LinearLayout loadingLayout;
  @BindView(R.id.iv_layout_loading) ImageView loadingView;

  private String title;
  /**
   * -1 when the intent has no "product_id" extra; that value would then be sent as the id.
   */
  private int travelId;

  public static void startThisActivity(Context context, int travelId, String title) {
    Intent intent = new Intent(context, ModifyTravelActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("product_id", travelId);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_travel);
    ButterKnife.bind(this);
    travelId = getIntent().getIntExtra("product_id", -1);
    // Until the user edits the field, title keeps this intent value, so confirming without typing
    // sends the title that was passed in.
    title = getIntent().getStringExtra("title");
    initView();
  }

  private void initView() {
    titleView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        title = s.toString();
      }
    });
    titleView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key event to the EditText as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          hideKeyword();
        }
        return false;
      }
    });
  }

  private void modifyTravelTitle() {
    Map<String, Object> req = new HashMap<>();
    // The request body carries only the title; the record is chosen by travelId in the call.
    req.put("title", title);
    mCoreApiFactory.getCoreTicketsMallApi().modifyTravel(travelId, req, new Callback<CoreBase>() {
      @Override public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
        if (response.isSuccess()) {
          makeToast("修改成功");
          // The screen closes only on success; on an error it stays open so the user can edit and
          // confirm again.
          finish();
        } else {
          try {
            String error = response.errorBody().string();
            Gson gson = new Gson();
            CoreErrorModel errorModel = gson.fromJson(error, CoreErrorModel.class);
            makeToast(errorModel.getValidation_error());
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        // Runs after both branches, including when reading the error body throws, so the overlay
        // never stays up after a response.
        loadingLayout.setVisibility(View.GONE);
      }

      @Override public void onFailure(Throwable t) {
        loadingLayout.setVisibility(View.GONE);
        makeToast(R.string.network_unavailable);
      }
    });
  }

  @OnClick(R.id.tv_confirm_bottom) public void modify() {
    ((AnimationDrawable) loadingView.getDrawable()).start();
    loadingLayout.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(title)) {
      modifyTravelTitle();
    } else {
      // An empty or null title undoes the overlay at once and sends nothing.
      loadingLayout.setVisibility(View.GONE);
      makeToast("请输入游记名称");
    }
  }

  //隐藏键盘
  private void hideKeyword() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags 0 hides the keyboard with no extra conditions, using the title field's window token.
    imm.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    //友盟
    MobclickAgent.onPageStart("ModifyTravelActivity");
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd("ModifyTravelActivity");
  }
}
