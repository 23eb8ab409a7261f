/*
 * Lets a user edit a car team: it loads the team's captain, leader and name, lists members page by
 * page in a pull-to-refresh list, and sends changes through the team API callbacks. Tapping a
 * non-captain row opens an overlay whose two options either make that member captain or flip their
 * car status, and long-pressing another member offers to remove them. Member changes reload the
 * list from page 1 on success, while team updates that carry the name and captain finish the
 * activity with RESULT_OK. The fields captain, leader, teamName and tempName are filled by
 * getTeamDetail's reply and read later by changeCaptain, so a save sent before that reply arrives
 * carries their default values.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamMembersListModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.adapter.EditMemberAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements OnRefreshListener so the pull-down and pull-up gestures of refreshLayout drive paging
 * through onRefresh and onLoadMore.
 */
public class EditTeamActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private final static String TAG = "EditTeamActivity";

    @BindView(R.id.btv_edit_team)
    ButtonTitleView titleView;
    @BindView(R.id.et_edit_team_name)
    EditText nameView;
    @BindView(R.id.ptrl_edit_team)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.plv_edit_team)
    PullableListView listView;
    @BindView(R.id.ll_edit_member)
    LinearLayout editMemberLayout;
    @BindView(R.id.tv_member_captain)
    TextView captainView;
    @BindView(R.id.tv_member_car_own)
    TextView ownView;

    /**
     * The same list instance the adapter shows; getMemberList clears and appends to it in place
     * and then notifies the adapter, so it must not be replaced with a new list.
     */
    private ArrayList<CoreTeamMemberModel> datas;
    private EditMemberAdapter adapter;
    /**
     * Sent as page_size with every member request, together with page and car_team.
     */
    private int pageSize = 10;
    /**
     * 1-based page for the next request; onLoadMore raises it before asking, and a failed request
     * steps it back.
     */
    private int currentPage = 1;
    /**
     * Read from the team_id extra, -1 when absent; it keys the detail, member list, update and
     * delete calls.
     */
    private int teamId;
    /**
     * Conversation id from the msg_id extra, removed from the chat client once the team is
     * dissolved.
     */
    private String hxId;
    /**
     * Captain's user id as loaded by getTeamDetail; clickCaptain swaps it only for the length of
     * one request.
     */
    private int captain;
    /**
     * Team membership id of the last tapped row, the key passed to updateTeamMember.
     */
    private int currentMemberId;
    /**
     * App user id of the last tapped row, which clickCaptain sends as the new captain.
     */
    private int currentUserId;
    // true when the selected member has no car and would be promoted to owner
    private boolean updateToOwner;
    /**
     * Name loaded from the server, also shown as the name field's hint.
     */
    private String teamName;
    /**
     * Name sent on save: whatever is typed, or teamName when the field has been emptied.
     */
    private String tempName;
    /**
     * Leader's user id; when it equals the signed-in user's id, saves also send a leader value.
     */
    private int leader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team);
        ButterKnife.bind(this);

        teamId = getIntent().getIntExtra("team_id", -1);
        hxId = getIntent().getStringExtra("msg_id");
        // getTeamDetail's reply is asynchronous; the members are first fetched from onStart, which
        // runs after initView has created datas and the adapter.
        getTeamDetail();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart and restarts at page 1, so the reload replaces the rows.
        currentPage = 1;
        getMemberList();
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(this);
        datas = new ArrayList<>();
        adapter = new EditMemberAdapter(EditTeamActivity.this, datas);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Compares the row's app user id with the signed-in user's id, so only other
                // members can be removed; a removal reloads the list from page 1.
                if (datas.get(position).getApp_user().getId() != getCoreUser().getCoreUser().getId()) {
                    new AlertDialog(EditTeamActivity.this).builder().setMsg(getString(R.string.delete_member)).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMember(datas.get(position).getId());
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    makeToast("不能把自己移出车队");
                }
                // Returning true consumes the long press so the item click does not fire as well.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoreTeamMemberModel model = (CoreTeamMemberModel) parent.getAdapter().getItem(position);
                // Captain rows are ignored, so the overlay is never offered for the current
                // captain.
                if (!model.is_captain()) {
                    // With has_car above zero the second option reads as member and will clear the
                    // car flag; otherwise it reads as car owner and will set it.
                    if (model.getHas_car() > 0) {
                        captainView.setText(R.string.member_position_captain);
                        ownView.setText(R.string.member_position_member);
                        updateToOwner = false;
                    } else {
                        captainView.setText(R.string.member_position_captain);
                        ownView.setText(R.string.member_position_car_owner);
                        updateToOwner = true;
                    }

                    editMemberLayout.setVisibility(View.VISIBLE);
                    // Both ids are kept for the overlay buttons: the membership id for car
                    // changes, the user id for the captain change.
                    currentMemberId = model.getId();
                    currentUserId = model.getApp_user().getId();
                }
            }
        });

        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tempName = s.toString();
                // Emptying the field falls back to the loaded name, so once the detail has arrived
                // a save never sends an empty name.
                if (TextUtils.isEmpty(tempName)) {
                    tempName = teamName;
                }
            }
        });
    }

    /**
     * Deletes by team membership id, not user id; success rebuilds the list from page 1, an error
     * reply toasts the server's validation message, and a transport failure toasts a network
     * message.
     */
    private void deleteMember(int teamMemberId) {
        mCoreApiFactory.getCoreTeamApi().deleteTeamMember(teamMemberId, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    currentPage = 1;
                    getMemberList();
                } else {
                    try {
                        // Error bodies are parsed as CoreErrorModel JSON; if reading the body
                        // fails the error is only logged.
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Requests one page of this team's members; a successful reply either replaces the rows on
     * page 1 or appends them on later pages.
     */
    private void getMemberList() {
        Map<String, Integer> params = new HashMap<>();
        params.put("page_size", pageSize);
        params.put("page", currentPage);
        params.put("car_team", teamId);
        mCoreApiFactory.getCoreTeamApi().getTeamMembersList(params, new retrofit.Callback<CoreTeamMembersListModel>() {
            @Override
            public void onResponse(Response<CoreTeamMembersListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Page 1 clears first, so pull-to-refresh and the reloads after edits do not
                    // duplicate rows.
                    if (currentPage == 1) datas.clear();
                    datas.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes onLoadMore's increment so the next pull asks for the same page: if
                    // page 3 fails, currentPage returns to 2 and the next load more retries page
                    // 3.
                    if (currentPage > 1) currentPage--;
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The load-more indicator is closed after success and error replies alike.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                // Same rollback as an error reply, for transport failures.
                if (currentPage > 1) currentPage--;
                refreshLayout.loadmoreFinish(0);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.ll_edit_member)
    public void onClickLayout() {
        // Tapping the overlay backdrop just hides it without sending anything.
        editMemberLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_member_captain)
    public void clickCaptain() {
        // changeCaptain builds its params from captain before it returns, so captain holds the
        // tapped user only during that call and is restored right after; a later confirm still
        // sends the loaded captain.
        int previousCaptain = captain;
        captain = currentUserId;
        changeCaptain(false);
        captain = previousCaptain;
        editMemberLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_member_car_own)
    public void clickCarOwn() {
        // updateToOwner was set by the last row tap and chooses which has_car value is sent.
        if (updateToOwner) {
            changeMemberPositionToOwner();
        } else {
            changeMemberPositionToMember();
        }
        editMemberLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_edit_team_dissolve)
    public void clickDissolve() {
        // The team is only dissolved after the user confirms; cancel just closes the dialog.
        new AlertDialog(EditTeamActivity.this).builder().setMsg(getString(R.string.dissolve_team)).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissolveTeam();
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @OnClick(R.id.tv_edit_team_confirm)
    public void clickConfirm() {
        // Saves the possibly edited name with the captain unchanged; success closes the activity.
        changeCaptain(true);
    }

    /**
     * Sends has_car 10 for the tapped member; success toasts and reloads from page 1 so the row
     * shows its new status.
     */
    private void changeMemberPositionToOwner() {
        Map<String, Object> params = new HashMap<>();
        params.put("has_car", 10);
        mCoreApiFactory.getCoreTeamApi().updateTeamMember(currentMemberId, params, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("修改成功");
                    // Restart at page 1 so the list is rebuilt with the change.
                    currentPage = 1;
                    getMemberList();
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Sends has_car 0, the reverse of changeMemberPositionToOwner, with the same reload on
     * success.
     */
    private void changeMemberPositionToMember() {
        Map<String, Object> params = new HashMap<>();
        params.put("has_car", 0);
        mCoreApiFactory.getCoreTeamApi().updateTeamMember(currentMemberId, params, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("修改成功");
                    currentPage = 1;
                    getMemberList();
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Sends name and captain to updateTeam in one call; success returns RESULT_OK to the caller
     * and finishes, while an error reply keeps the screen open and toasts the server's message.
     */
    private void changeCaptain(final boolean change){
        Map<String, Object> params = new HashMap<>();
        params.put("name", tempName);
        params.put("captain", captain);
        // the leader hands leadership over together with the captaincy
        if (leader == getCoreUser().getCoreUser().getId()) {
            params.put("leader", captain);
        }

        mCoreApiFactory.getCoreTeamApi().updateTeam(teamId, params, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Deletes the team on the server; only on success does it remove the hxId chat conversation
     * and open TeamActivity.
     */
    private void dissolveTeam() {
        mCoreApiFactory.getCoreTeamApi().deleteTeam(teamId, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("车队解散成功");
                    mEMClient.chatManager().deleteConversation(hxId, true);
                    TeamActivity.startThisActivity(EditTeamActivity.this);
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Fills captain, leader, teamName and tempName from the team record; tempName starts as the
     * loaded name, so saving without typing keeps it.
     */
    private void getTeamDetail() {
        mCoreApiFactory.getCoreTeamApi().getTeamDetail(teamId, new retrofit.Callback<CoreTeamModel>() {
            @Override
            public void onResponse(Response<CoreTeamModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    captain = response.body().getCaptain();
                    leader = response.body().getLeader();
                    teamName = response.body().getName();
                    tempName = teamName;
                    // The name is set as a hint, not as text, so the field starts empty and
                    // afterTextChanged does not run until the user types.
                    nameView.setHint(teamName);
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(error, CoreErrorModel.class);
                        if (model != null) makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure captain, leader and the names keep their defaults.
            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page 1, which clears the rows when the reply arrives.
        currentPage = 1;
        getMemberList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request; getMemberList's error and failure paths step it back.
        currentPage++;
        getMemberList();
    }

    private void hideKeyword() {
        // Hides the soft keyboard bound to the name field's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameView.getWindowToken(),0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking is paired: session resume and page start here, pause and page end in
        // onPause, both keyed by TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
