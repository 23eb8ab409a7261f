/*
 * Lets the user search users page by page, toggle some of them, and invite the selection to the
 * team given in the intent. searchMembersList builds the query from filter and currentPage and
 * sends it. Pull-to-refresh, load-more, the search button, the Enter key and emptying the search
 * box each reset or move currentPage and then call it. Each request takes a new requestSeq number,
 * and any reply that is not for the latest one is dropped, so an older page or search cannot
 * overwrite a newer one. Chosen users live in selectedItem keyed by user id, which is shared with
 * UserAdapter and read by inviteMember.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreUserListModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.adapter.UserAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class InviteMemberActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "InviteMemberActivity";
    @BindView(R.id.btv_invite_member)
    ButtonTitleView titleView;
    @BindView(R.id.et_search)
    EditText searchView;
    @BindView(R.id.iv_clear)
    ImageView clearView;
    @BindView(R.id.tv_hint)
    TextView hintView;
    @BindView(R.id.ptrl_invite_member)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.lv_invite_member)
    PullableListView listView;

    private int teamId;
    private boolean isNewTeam;
    /**
     * 1-based page number for the next request; load-more raises it, and a failed request for a
     * later page lowers it back.
     */
    private int currentPage = 1;
    /**
     * Count of issued member requests; each callback compares its own number with this to ignore
     * stale replies.
     */
    private int requestSeq;
    private int pageSize = 10;
    /**
     * Search text last committed by search() or by emptying the box; typing alone does not change
     * it.
     */
    private String filter = "";
    private ArrayList<CoreUserModel> datas;
    private UserAdapter adapter;
    /**
     * Selected users keyed by user id, so a user is held at most once; the adapter reads it to
     * mark rows.
     */
    private SparseArray<CoreUserModel> selectedItem;

    public static void startThisActivity(Context context, int team_id, boolean isNewTeam) {
        Intent intent = new Intent(context, InviteMemberActivity.class);
        // The team id travels under the "product_id" key, which onCreate reads back with -1 as the
        // default.
        intent.putExtra("product_id", team_id);
        intent.putExtra("is_new_team", isNewTeam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);
        ButterKnife.bind(this);

        teamId = getIntent().getIntExtra("product_id", -1);
        isNewTeam = getIntent().getBooleanExtra("is_new_team", false);
        setActionBar();
        initView();
        // Loads the first page with an empty filter, which asks for registered users.
        searchMembersList();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; for a newly made team the team detail screen is then
        // opened.
        super.onBackPressed();
        if (isNewTeam) {
            TeamDetailActivity.startThisActivity(this, teamId);
        }
        finish();
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyword();
                InviteMemberActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {

        selectedItem = new SparseArray<>();
        datas = new ArrayList<>();
        adapter = new UserAdapter(this, datas, selectedItem);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Non-empty text only shows the clear button, and a search waits for Enter or the
                // search button. Emptying the box resets filter and page and reloads the
                // registered-user list at once.
                if (!TextUtils.isEmpty(text)) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    filter = text;
                    currentPage = 1;
                    searchMembersList();
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one Enter press starts one search rather than two;
                // returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    hideKeyword();
                }
                return false;
            }
        });
    }

    private void searchMembersList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_size", pageSize);
        params.put("page", currentPage);
        // With a search term the term is sent and the hint is hidden; without one the request asks
        // for registered users and the hint is shown.
        if (!TextUtils.isEmpty(filter)) {
            hintView.setVisibility(View.GONE);
            params.put("search", filter);
        } else {
            hintView.setVisibility(View.VISIBLE);
            params.put("registered", 1);
        }

        // Example: a search sends seq 4, then a refresh sends seq 5; if reply 4 arrives last, it
        // sees requestSeq 5 and returns without touching the list.
        final int seq = ++requestSeq;
        mCoreApiFactory.getCoreUserApi().getUser(params, new Callback<CoreUserListModel>() {
            @Override
            public void onResponse(Response<CoreUserListModel> response, Retrofit retrofit) {
                if (seq != requestSeq) {
                    return;
                }
                if (response.isSuccess()) {
                    // Page 1 replaces the adapter's list, and later pages append to it.
                    if (currentPage == 1) {
                        adapter.refresh(response.body().getResults());
                    } else {
                        adapter.addAll(response.body().getResults());
                    }
                    // The click listener is set again after every successful reply. Each click
                    // toggles the tapped user in selectedItem by id and redraws the rows so the
                    // mark updates.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            CoreUserModel model = ((UserAdapter) adapterView.getAdapter()).getItem(i);
                            if (selectedItem.indexOfKey(model.getId()) >= 0) {
                                selectedItem.remove(model.getId());
                            } else {
                                selectedItem.put(model.getId(), model);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page: a failed page 3 leaves currentPage at 2. Page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    try {
                        String str = response.errorBody().string();
                        Gson gson = new Gson();
                        // The error body is parsed as CoreErrorModel and its validation message is
                        // shown. A body that cannot be read or parsed is only logged.
                        CoreErrorModel errorModel = gson.fromJson(str, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Ends the layout's load state after both success and error replies; stale replies
                // returned earlier and never reach this.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (seq != requestSeq) {
                    return;
                }
                // A network failure rolls the page back the same way as an error reply.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.loadmoreFinish(0);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh keeps the current filter and reloads from the first page.
        currentPage = 1;
        searchMembersList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request is sent; the callbacks lower it again if the request fails.
        currentPage++;
        searchMembersList();
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        // Setting empty text fires afterTextChanged, which resets the filter and page and reloads
        // the list.
        searchView.setText("");
    }

    @OnClick(R.id.iv_search)
    public void search() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // Commits the box text as the filter and restarts from page 1.
        filter = searchView.getText().toString();
        currentPage = 1;
        searchMembersList();
    }

    @OnClick(R.id.tv_invite_member)
    public void inviteMember() {
        // Ids are taken in SparseArray index order, which is ascending by user id; with nothing
        // selected an empty array is sent.
        int size = selectedItem.size();
        int[] user_ids = new int[size];
        for (int i = 0; i < size; i++) {
            user_ids[i] = selectedItem.valueAt(i).getId();
        }
        mCoreApiFactory.getCoreTeamApi().inviteToTeam(teamId, user_ids, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("邀请成员成功");
                    // On success a newly made team goes on to its detail page, then this screen
                    // closes; on error the screen stays open with the selection kept.
                    if (isNewTeam) {
                        TeamDetailActivity.startThisActivity(InviteMemberActivity.this, teamId);
                    }
                    finish();
                } else {
                    try {
                        String str = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(str, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void hideKeyword() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("InviteMemberActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("InviteMemberActivity");
    }
}
