/*
 * Lets the user search for teams by a typed filter, pick one from the result list and ask to join
 * it. A text watcher keeps `filter` in step with the input and shows or hides the clear icon.
 * Enter or the search icon calls searchTeam, which empties the list, shows the loading overlay and
 * asks the team API for the first page of matches. A non-empty reply fills `datas` and seeds
 * `selectedTeam` with the first team if nothing is chosen yet. applyJoin then sends a join request
 * for `teamId`, the id of the current selection.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamListModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.adapter.SearchTeamAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Response;
import retrofit.Retrofit;

public class SearchTeamActivity extends BaseActivity {
    private static final String TAG = "SearchTeamActivity";

    @BindView(R.id.lv_search_team)
    ListView listView;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.et_search_team)
    EditText searchTeamView;
    @BindView(R.id.iv_clear)
    ImageView clearView;

    /**
     * `datas` and `selectedTeam` are handed to this adapter in initView; this class changes them
     * and then calls notifyDataSetChanged so the list redraws.
     */
    private SearchTeamAdapter adapter;
    private ArrayList<CoreTeamModel> datas;
    /**
     * Keyed by team id, and it holds at most one entry: it is seeded only while empty, and an item
     * click removes index 0 before putting the clicked team.
     */
    private SparseArray<CoreTeamModel> selectedTeam;

    /**
     * Id of the team in `selectedTeam`; applyJoin sends it with the join request.
     */
    private int teamId;
    /**
     * searchTeam always asks for page 1 with up to `pageSize` results.
     */
    private int pageSize = 100, currentPage = 1;
    /**
     * Mirrors the search box text and is sent as the search term; it starts empty.
     */
    private String filter = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SearchTeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_team);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
        selectedTeam = new SparseArray<>();
        datas = new ArrayList<>();
        adapter = new SearchTeamAdapter(this, datas, selectedTeam);
        listView.setAdapter(adapter);

        searchTeamView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updated on every edit, so a search uses the current text. The clear icon is
                // visible only while the text is non-empty.
                filter = editable.toString();
                if (!TextUtils.isEmpty(filter)) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });
        searchTeamView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //判断是否是“Enter”键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyword(searchTeamView);
                    searchTeam();
                }
                return false;
            }
        });
    }

    @OnClick(R.id.iv_clear)
    public void clickClear() {
        // Setting empty text fires afterTextChanged, which empties `filter` and hides the clear
        // icon.
        searchTeamView.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        hideKeyword(searchTeamView);
        finish();
    }

    @OnClick(R.id.iv_search_tag)
    public void searchTeam() {
        // The list is cleared before the request so old results disappear while the loading
        // overlay shows.
        datas.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        mCoreApiFactory.getCoreTeamApi().searchTeamList(1, pageSize, filter, new retrofit.Callback<CoreTeamListModel>() {
            @Override
            public void onResponse(Response<CoreTeamListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (response.body().getResults().size() > 0) {
                        datas.clear();
                        datas.addAll(response.body().getResults());
                        // The first result is chosen only when nothing is selected, so a selection
                        // from an earlier search is kept across new searches.
                        if (selectedTeam.size() == 0) {
                            teamId = datas.get(0).getId();
                            selectedTeam.put(teamId, datas.get(0));
                        }
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Each successful search sets this listener again, replacing the previous
                        // one.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Keeps a single selection. Example: with {12: A} selected,
                                // tapping team B with id 30 removes A, puts B, and sets teamId to
                                // 30, giving {30: B}.
                                if (selectedTeam.size() > 0) {
                                    selectedTeam.removeAt(0);
                                }
                                SearchTeamAdapter adapter = (SearchTeamAdapter) parent.getAdapter();
                                CoreTeamModel data = adapter.getItem(position);
                                teamId = data.getId();
                                selectedTeam.put(teamId,data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        makeToast("没有找到相关车队");
                    }
                } else {
                    // The error body is parsed as CoreErrorModel and its validation message is
                    // toasted. Read or parse failures are only printed, and the code then falls
                    // through to hide the overlay.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after the success, no-results and error branches, so the overlay is
                // hidden on every response.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failure with no response: hide the overlay and report that the network
                // is unavailable.
                loadingLayout.setVisibility(View.GONE);
                SearchTeamActivity.this.makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.tv_apply_join)
    public void applyJoin() {
        // Shows the overlay until the join request answers. On success it toasts that the request
        // was sent and is waiting for the captain's approval, then closes the screen. Errors are
        // handled as in searchTeam.
        loadingLayout.setVisibility(View.VISIBLE);
        mCoreApiFactory.getCoreTeamApi().applyJoinTeam(teamId, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("申请成功，等待队长同意");
                    finish();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                SearchTeamActivity.this.makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideKeyword(View keywordView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(keywordView.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start here and the page end in onPause use the same page name, so
        // each visible period is recorded as one page view.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchTeamActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchTeamActivity");
    }
}
