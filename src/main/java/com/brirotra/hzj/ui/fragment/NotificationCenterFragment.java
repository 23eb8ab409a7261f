/*
 * Shows the signed-in user's notifications in a pull-to-refresh list, loaded ten at a time from
 * the user API, and lets the user act on each one. A tap parses the item's JSON args and picks a
 * dialog by its "code". The dialog's buttons start team, order or detail-screen flows, and most of
 * these end in setNotificationReaded, which resets to page 1 and reloads both the list and the
 * stored unread flag. A long press deletes an item, and the title bar can clear all read items.
 * The async callbacks share currentPage, modifyMsgId (the item last tapped or pressed) and
 * coreTeamModel (set before the team member lookup runs).
 */
package com.brirotra.hzj.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMyStuff;
import com.brirotra.hzj.model.CoreNotificationListModel;
import com.brirotra.hzj.model.CoreNotificationModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreTeamMemberModel;
import com.brirotra.hzj.model.CoreTeamMembersListModel;
import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.CheckInActivity;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.LineDetailActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.TeamDetailActivity;
import com.brirotra.hzj.ui.TicketOrderDetailActivity;
import com.brirotra.hzj.ui.adapter.MyNotificationAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.brirotra.hzj.variables.GlobalVariables;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The fragment is also the PullToRefreshLayout listener, so onRefresh and onLoadMore below drive
 * the paging.
 */
public class NotificationCenterFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Title bar whose right-hand text button is wired in setActionBar to clear all read
     * notifications.
     */
    @BindView(R.id.btv_notification_center)
    ButtonTitleView titleView;
    /**
     * List that shows the adapter built in initView; item taps and long presses are also set up
     * there.
     */
    @BindView(R.id.lv_notification_center)
    PullableListView listView;

    /**
     * Supplies the pull-down and pull-up gestures; loadmoreFinish is called on it after every list
     * request ends, on success, error or network failure.
     */
    @BindView(R.id.ptrl_notification_center)
    PullToRefreshLayout refreshLayout;
    //以下是正在加载中提示框动画
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;
    /**
     * Overlay holding loadingView; onRefresh and onLoadMore make it visible, and the list
     * callbacks set it to GONE.
     */
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    /**
     * Page name passed to the analytics start and end calls in onResume and onPause, so both calls
     * must use the same value.
     */
    private static final String TAG = "NotificationCenterFragment";

    /**
     * Empty list handed to the adapter in initView; the list callbacks change what is shown
     * through adapter.refresh and adapter.addAll, not through this field.
     */
    private ArrayList<CoreNotificationModel> datas;
    /**
     * Source of the items for both click listeners and the target of every list response.
     */
    private MyNotificationAdapter adapter;

    /**
     * Loading animation taken from loadingView; hideLoading and the read-failure path set it to
     * null, so every place that starts it reads it from loadingView again first.
     */
    private AnimationDrawable drawable;

    //当前通知页数
    private int currentPage = 1;

    /**
     * Team loaded by getTeamDetail and read in the getTeamMemberList callback for its captain id
     * and off distance. The member request is only sent after this is assigned, so it is set
     * before that callback runs.
     */
    private CoreTeamModel coreTeamModel;

    /**
     * 当前操作的信息ID
     */
    private int modifyMsgId;

    /**
     * Builds the fragment with an empty arguments Bundle; no argument is read anywhere in this
     * class.
     */
    public static NotificationCenterFragment newInstance() {
        NotificationCenterFragment fragment = new NotificationCenterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_notification_center, container, false);
        // Binding must come before setActionBar and initView, because both use the bound views and
        // would find those fields still null without it.
        ButterKnife.bind(this, rootView);

        setActionBar();
        // initView creates the adapter. The first list request is sent only from onViewCreated,
        // after this method returns, so no response can reach a missing adapter.
        initView();
        return rootView;
    }

    /**
     * Adds the clear-all-read action to the title bar behind a confirm dialog. After confirmation
     * clearAllReadedMessage is sent. Any HTTP reply, success or error status, resets to page 1 and
     * reloads the list. A network failure does nothing, and the unread flag is not fetched again
     * on either path.
     */
    private void setActionBar() {
        titleView.setRightRightTextView(R.string.clear_all_readed);

        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //响应已读状态清空事件
                new AlertDialog(getActivity()).builder()
                        .setTitle(getString(R.string.clear_all_readed_messages))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCoreApiFactory.getCoreUserApi().clearAllReadedMessage(new Callback<CoreBase>() {
                                    @Override
                                    public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                                        // Page 1 makes getNotificationList replace the adapter
                                        // contents, so cleared items disappear instead of staying
                                        // above appended pages.
                                        currentPage = 1;
                                        getNotificationList();
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {

                                    }
                                });
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    // The cancel listener is empty; whether the dialog closes is left to
                    // AlertDialog itself.
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }
        });
    }

    /**
     * Both requests start only once the view exists, because their callbacks touch the adapter,
     * the refresh layout and the loading overlay set up in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sent while currentPage is still 1, so the first successful response replaces the empty
        // list.
        getNotificationList();

        // Fetches the user summary only to store the has_notification preference; the list is not
        // affected.
        getNotificationCount();
    }

    /**
     * Starts the loading animation, binds an adapter over an empty list, and installs the refresh,
     * long-press and tap listeners. The overlay is not made visible here, so at start its
     * visibility comes from the layout.
     */
    private void initView() {
        // The cast requires loadingView's drawable to be an AnimationDrawable; a drawable of any
        // other type throws ClassCastException here.
        drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();

        datas = new ArrayList<>();

        adapter = new MyNotificationAdapter(getActivity(), datas);

        listView.setAdapter(adapter);

        // Pulling down calls onRefresh and pulling up calls onLoadMore on this fragment.
        refreshLayout.setOnRefreshListener(this);

        // A long press asks for confirmation and then deletes the pressed item.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CoreNotificationModel model = adapter.getItem(position);

                // Kept in a field because deleteNotification reads modifyMsgId only when the
                // confirm button is pressed, not the list position.
                modifyMsgId = model.getId();

                new AlertDialog(getActivity()).builder()
                        .setTitle(getString(R.string.delete_message))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only on confirm; cancel leaves the item and modifyMsgId as
                                // they are, and modifyMsgId is overwritten by the next tap or long
                                // press.
                                deleteNotification();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();

                // Returning true consumes the long press, so the tap listener below does not also
                // fire for the same gesture.
                return true;
            }
        });

        // A tap opens the dialog chosen by the item's args code. Every dialog action that marks
        // the item read uses modifyMsgId, which is set below.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CoreNotificationModel model = (CoreNotificationModel) adapterView.getAdapter().getItem(i);

                // Saved before the dialog is built, so every setNotificationReaded triggered from
                // that dialog or its follow-up requests marks this item. A later tap on another
                // item overwrites it, even if an earlier request is still in flight.
                modifyMsgId = model.getId();

                // Malformed args, or a missing "code", "id", "user_id" or "signup_id" key, throws
                // JSONException inside showAlertDialogByCode before any dialog is shown. The
                // exception is only printed here, so the tap then has no visible effect.
                try {
                    showAlertDialogByCode(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pull-down handler: shows the overlay and restarts paging at 1, so a successful response
     * replaces everything in the adapter.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //重置加载条
        drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        loadingLayout.setVisibility(View.VISIBLE);

        // Setting 1 before the request also makes getNotificationList drop the reply of any
        // later-page request still in flight, because that reply no longer matches currentPage.
        currentPage = 1;
        getNotificationList();
    }

    /**
     * Pull-up handler: asks for the next page and appends it on success.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //重置加载条
        drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        loadingLayout.setVisibility(View.VISIBLE);

        // Example: with pages 1 and 2 shown, currentPage goes from 2 to 3. If page 3 fails,
        // rollbackPage returns it to 2, so the next pull asks for 3 again instead of skipping to
        // 4.
        currentPage += 1;
        getNotificationList();
    }

    /**
     * Reads the user summary and saves, under has_notification in the secure preferences, whether
     * its notification count is above zero. This fragment never reads that key back.
     */
    private void getNotificationCount() {
        mCoreApiFactory.getCoreUserApi().getMYStuff(new Callback<CoreMyStuff>() {
            @Override
            public void onResponse(Response<CoreMyStuff> response, Retrofit retrofit) {
                // Only a successful reply updates the flag; an error reply falls through to the
                // error-body parsing below and leaves the stored value unchanged.
                if (response.isSuccess()) {

                    //存储是否有新通知
                    boolean hasNotification;
                    // Example: a count of 3 stores true, and 0 stores false; a negative count
                    // would also store false, because only values above zero count.
                    if (response.body().getNotification() > 0) {
                        hasNotification = true;
                    } else {
                        hasNotification = false;
                    }
                    getSecurePreferences().edit().putBoolean("has_notification", hasNotification).apply();
                } else {
                    try {
                        // The error body is parsed as CoreErrorModel, and its validation_error is
                        // shown; a body that is empty or not JSON shows nothing.
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        if (errorModel != null) {
                            // The null check covers an empty error body, which Gson turns into
                            // null instead of throwing.
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only shows a toast; the stored flag keeps its previous value.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Requests one page of 10 using currentPage. The requested page is kept for the callback,
     * which replaces for page 1 and appends otherwise. A response for a page that is no longer
     * current is dropped.
     */
    private void getNotificationList() {
        Map<String, Object> params = new HashMap<>();
        // Example: load more requests page 4, then a pull-down sets currentPage to 1 before page 4
        // returns. The page-4 reply fails the comparison below and is ignored. Its rollback is
        // also skipped, because 4 no longer equals currentPage.
        final int requestPage = currentPage;

        params.put("page_size", 10);
        params.put("page", currentPage);
        // The platform value is sent as a fixed string on every list request, alongside the page
        // and page size.
        params.put("platform", "20");

        mCoreApiFactory.getCoreUserApi().getNotificationList(params, new Callback<CoreNotificationListModel>() {
            @Override
            public void onResponse(Response<CoreNotificationListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (requestPage != currentPage) {
                        // The page was reset while this request was in flight, so its results are dropped.
                    } else if (requestPage == 1) {
                        // Replacing on page 1 covers the first load, a pull-down, and every reload
                        // after a read, delete or clear-all.
                        adapter.refresh(response.body().getResults());
                    } else {
                        // Later pages are appended below what is already shown; the ten-per-page
                        // size keeps them in server order.
                        adapter.addAll(response.body().getResults());
                    }
                } else {
                    // Any non-success status is treated as the end of the list, including an error
                    // past the last page: a fixed toast is shown and the page counter is stepped
                    // back.
                    makeToast("已加载全部数据");
                    rollbackPage(requestPage);
                }

                // loadmoreFinish(0) runs on both paths so the pull layout leaves its loading
                // state. Both this path and onFailure hide loadingLayout.
                refreshLayout.loadmoreFinish(0);
                // This path hides the overlay directly and keeps the drawable field, while
                // onFailure goes through hideLoading, which also clears it.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // After a network failure the adapter keeps whatever it showed before, even for a
                // page-1 reload.
                makeToast(R.string.network_unavailable);
                rollbackPage(requestPage);
                refreshLayout.loadmoreFinish(0);
                hideLoading();
            }
        });
    }

    /**
     * Steps currentPage back when the requested later page did not load and is still current.
     */
    private void rollbackPage(int requestPage) {
        // Page 1 is never rolled back, so currentPage stays at least 1. A counter that a refresh
        // has already changed is left alone. Example: request 3 with current 3 gives 2; request 3
        // with current 1 stays 1.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage -= 1;
        }
    }

    /**
     * 置为已读
     */
    private void setNotificationReaded() {
        // Marks the item whose id is currently in modifyMsgId. Any HTTP reply, not only a success,
        // triggers a reload from page 1 and a fresh unread count, so the list shows the server's
        // state either way.
        mCoreApiFactory.getCoreUserApi().setNotificationReaded(modifyMsgId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // Resetting first makes the reload replace the adapter contents, so the item's new
                // read state replaces the old row instead of being appended.
                currentPage = 1;
                getNotificationList();
                getNotificationCount();
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the overlay is hidden as in hideLoading, and the item stays
                // unread because nothing is reloaded.
                loadingLayout.setVisibility(View.GONE);
                drawable = null;

                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 根据code状态来显示提示弹窗
     *
     * @param model
     */
    private void showAlertDialogByCode(final CoreNotificationModel model) throws JSONException {
        // args is a JSON string on the model; it holds the code and, for some codes, the ids that
        // the buttons need.
        String argsStr = model.getArgs();
        String title = model.getTitle();
        // The read flag shapes every dialog below: a read item gets one OK button that only
        // dismisses, and an unread item gets the action buttons.
        boolean isModelReaded = model.isReaded();

        // The JSONObject constructor throws JSONException on text that is not a JSON object; the
        // tap listener catches it.
        JSONObject argsJSONObject = new JSONObject(argsStr);
        // getInt throws JSONException when "code" is missing or cannot be read as a number.
        int modelCode = argsJSONObject.getInt("code");

        // Cases read any ids they need before building the dialog, so a missing key stops even a
        // read item's dialog from appearing.
        switch (modelCode) {
            // Team invite, keyed by the team "id": an unread item gets agree, disagree and a
            // cancel that only dismisses. Agree and disagree send acceptTeamInvite with true or
            // false, and both mark the item read once a reply arrives.
            case GlobalVariables.NOTIFICATION_TEAM_INVITE:
                final int finalTeamId1 = argsJSONObject.getInt("id");

                final AlertDialog dialog1 = new AlertDialog(getActivity()).builder();
                dialog1.setTitle(title);

                // A read invite cannot be answered again from here; it only shows its title.
                if (isModelReaded) {
                    dialog1.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                } else {
                    dialog1.setPositiveButton(getString(R.string.agree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Agree opens the team screen on success inside agreeTeamInvite, then
                            // marks the item read.
                            agreeTeamInvite(finalTeamId1);
                        }
                    }).setNegativeButton(getString(R.string.disagree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝邀请
                            defuseTeamInvite(finalTeamId1);
                        }
                    }).setCancelButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                }

                dialog1.show();
                break;
            // Plain acknowledgement cases like this one mark the item read from their single
            // unread button and do nothing else.
            case GlobalVariables.NOTIFICATION_TEAM_AGREE_INVITE:
                final AlertDialog dialog2 = new AlertDialog(getActivity()).builder();
                dialog2.setTitle(title);

                if (isModelReaded) {
                    dialog2.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                } else {
                    dialog2.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //置为已读
                            setNotificationReaded();
                        }
                    });
                }

                dialog2.show();
                break;
            case GlobalVariables.NOTIFICATION_REFUSE_TEAM_INVITE:
                final AlertDialog dialog3 = new AlertDialog(getActivity()).builder();
                dialog3.setTitle(title);

                if (isModelReaded) {
                    dialog3.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog3.dismiss();
                        }
                    });
                } else {
                    dialog3.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog3.show();
                break;
            // Join application from another user: "id" is the team and "user_id" is the applicant.
            // Agree and disagree call acceptTeamApply with true or false, and there is no separate
            // cancel button.
            case GlobalVariables.NOTIFICATION_APPLY_JOIN_TEAM:
                final int finalTeamId4 = argsJSONObject.getInt("id");
                final int finalUserId4 = argsJSONObject.getInt("user_id");
                final AlertDialog dialog4 = new AlertDialog(getActivity()).builder();
                dialog4.setTitle(title);

                if (isModelReaded) {
                    dialog4.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog4.dismiss();
                        }
                    });
                } else {
                    dialog4.setPositiveButton(getString(R.string.agree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            acceptTeamApply(finalTeamId4, finalUserId4);
                        }
                    }).setNegativeButton(getString(R.string.disagree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝加入申请
                            defuseTeamApply(finalTeamId4, finalUserId4);
                        }
                    });
                }

                dialog4.show();
                break;
            // Application accepted, keyed by team "id": the unread button opens the team detail
            // screen and then marks the item read.
            case GlobalVariables.NOTIFICATION_TEAM_AGREE_APPLY:
                final int finalTeamId5 = argsJSONObject.getInt("id");
                final AlertDialog dialog5 = new AlertDialog(getActivity()).builder();
                dialog5.setTitle(title);

                if (isModelReaded) {
                    dialog5.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog5.dismiss();
                        }
                    });
                } else {
                    dialog5.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转车队详情
                            TeamDetailActivity.startThisActivity(getActivity(), finalTeamId5);
                            //置为已读
                            setNotificationReaded();
                        }
                    });
                }

                dialog5.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_REFUSE_APPLY:
                final AlertDialog dialog6 = new AlertDialog(getActivity()).builder();
                dialog6.setTitle(title);

                if (isModelReaded) {
                    dialog6.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog6.dismiss();
                        }
                    });
                } else {
                    dialog6.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //置为已读
                            setNotificationReaded();
                        }
                    });
                }

                dialog6.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_REMOVED:
                final AlertDialog dialog7 = new AlertDialog(getActivity()).builder();
                dialog7.setTitle(title);

                if (isModelReaded) {
                    dialog7.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog7.dismiss();
                        }
                    });
                } else {
                    dialog7.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog7.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_FINISHED:
                final AlertDialog dialog8 = new AlertDialog(getActivity()).builder();
                dialog8.setTitle(title);

                if (isModelReaded) {
                    dialog8.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.dismiss();
                        }
                    });
                } else {
                    dialog8.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog8.show();
                break;
            // Member check-in, like the other cases without ids, only needs the title and the read
            // flag.
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_CHECK_IN:
                final AlertDialog dialog9 = new AlertDialog(getActivity()).builder();
                dialog9.setTitle(title);

                if (isModelReaded) {
                    dialog9.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog9.dismiss();
                        }
                    });
                } else {
                    dialog9.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog9.show();
                break;
            // New check-in, keyed by team "id": the unread button starts the two-step team lookup
            // that ends in CheckInActivity, and marks the item read at the same time.
            case GlobalVariables.NOTIFICATION_TEAM_NEW_CHECK_IN:
                final int finalTeamId10 = argsJSONObject.getInt("id");
                final AlertDialog dialog10 = new AlertDialog(getActivity()).builder();
                dialog10.setTitle(title);

                if (isModelReaded) {
                    dialog10.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog10.dismiss();
                        }
                    });
                } else {
                    dialog10.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转签到签退页
                            getTeamDetail(finalTeamId10);
                            // The read request does not wait for the lookup, so the list reload
                            // and the check-in screen can arrive in either order.
                            setNotificationReaded();
                        }
                    });
                }

                dialog10.show();
                break;
            // Deviation and return notices, for the team and for a member, are
            // acknowledgement-only.
            case GlobalVariables.NOTIFICATION_TEAM_DEVIATION:
                final AlertDialog dialog11 = new AlertDialog(getActivity()).builder();
                dialog11.setTitle(title);

                if (isModelReaded) {
                    dialog11.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog11.dismiss();
                        }
                    });
                } else {
                    dialog11.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog11.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_DEVIATION:
                final AlertDialog dialog12 = new AlertDialog(getActivity()).builder();
                dialog12.setTitle(title);

                if (isModelReaded) {
                    dialog12.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog12.dismiss();
                        }
                    });
                } else {
                    dialog12.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog12.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_RETURN:
                final AlertDialog dialog13 = new AlertDialog(getActivity()).builder();
                dialog13.setTitle(title);

                if (isModelReaded) {
                    dialog13.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog13.dismiss();
                        }
                    });
                } else {
                    dialog13.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog13.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_RETURN:
                final AlertDialog dialog14 = new AlertDialog(getActivity()).builder();
                dialog14.setTitle(title);

                if (isModelReaded) {
                    dialog14.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog14.dismiss();
                        }
                    });
                } else {
                    dialog14.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog14.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_JOIN_EVENT_TEAM:
                final AlertDialog dialog15 = new AlertDialog(getActivity()).builder();
                dialog15.setTitle(title);

                if (isModelReaded) {
                    dialog15.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog15.dismiss();
                        }
                    });
                } else {
                    dialog15.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog15.show();
                break;
            // Lead application: "id" is the team and "user_id" is the user who would become
            // leader. Agree sends a team update, while disagree sends nothing to the server.
            case GlobalVariables.NOTIFICATION_TEAM_APPLY_FALLOW:
                final int finalTeamCar16 = argsJSONObject.getInt("id");
                final int finalUserId16 = argsJSONObject.getInt("user_id");

                final AlertDialog dialog16 = new AlertDialog(getActivity()).builder();
                dialog16.setTitle(title);

                if (isModelReaded) {
                    dialog16.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog16.dismiss();
                        }
                    });
                } else {
                    // The team id and the user id are both passed so agreeLead can set that user
                    // as the team's leader.
                    dialog16.setPositiveButton(getString(R.string.agree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //同意
                            agreeLead(finalTeamCar16, finalUserId16);
                        }
                    }).setNegativeButton(getString(R.string.disagree), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝
                            defuseLead(finalTeamCar16);
                        }
                    });
                }

                dialog16.show();
                break;
            // Custom itinerary finished, keyed by order "id": the read request is sent before the
            // itinerary detail screen opens, the reverse of the team-accepted case.
            case GlobalVariables.NOTIFICATION_CUSTOM_ITINERARY_FINISHED:
                final int finalOrderId17 = argsJSONObject.getInt("id");
                final AlertDialog dialog17 = new AlertDialog(getActivity()).builder();
                dialog17.setTitle(title);

                if (isModelReaded) {
                    dialog17.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog17.dismiss();
                        }
                    });
                } else {
                    // Both the read and unread positive buttons are labelled OK; only the unread
                    // one has side effects, and only it comes with a do-nothing cancel.
                    dialog17.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                            ItineraryDetailActivity.startThisActivity(getActivity(), finalOrderId17);
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog17.show();
                break;
            case GlobalVariables.NOTIFICATION_CUSTOM_ITINERARY_CANCEL:
                final AlertDialog dialog18 = new AlertDialog(getActivity()).builder();
                dialog18.setTitle(title);

                if (isModelReaded) {
                    dialog18.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog18.dismiss();
                        }
                    });
                } else {
                    dialog18.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog18.show();
                break;
            case GlobalVariables.NOTIFICATION_ORDER_USED_SUCCESS:
                final AlertDialog dialog19 = new AlertDialog(getActivity()).builder();
                dialog19.setTitle(title);

                if (isModelReaded) {
                    dialog19.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog19.dismiss();
                        }
                    });
                } else {
                    dialog19.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog19.show();
                break;
            // Refund success and refund failure share one body; their dialogs differ only in the
            // title taken from the model.
            case GlobalVariables.NOTIFICATION_ORDER_REFUND_SUCCESS:
            case GlobalVariables.NOTIFICATION_ORDER_REFUND_FAILURE:
                final int orderId20_21 = argsJSONObject.getInt("id");
                final AlertDialog dialog20_21 = new AlertDialog(getActivity()).builder();
                dialog20_21.setTitle(title);

                if (isModelReaded) {
                    dialog20_21.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog20_21.dismiss();
                        }
                    });
                } else {
                    // The screen to open depends on the order's product type, which only the order
                    // detail request can tell.
                    dialog20_21.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order is fetched to find which detail screen fits its
                            // product_type. The notification is marked read on any response, even
                            // an error or an unlisted type, and in those cases no screen opens. On
                            // a network failure the network toast is shown and the item stays unread.
                            mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId20_21, new Callback<CoreOrderModel>() {
                                @Override
                                public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                                    if (response.isSuccess()) {
                                        // Example: product_type "customized_journey" opens
                                        // LineDetailActivity with the order id, "activity" opens
                                        // MyEventDetailActivity with false, and "spot_ticket"
                                        // opens TicketOrderDetailActivity.
                                        String productType = response.body().getProduct_type();
                                        switch (productType) {
                                            case "spot_ticket":
                                                TicketOrderDetailActivity.startThisActivity(getActivity(), orderId20_21);
                                                break;
                                            case "activity":
                                                MyEventDetailActivity.startThisActivity(getActivity(), orderId20_21, false);
                                                break;
                                            case "journey":
                                            case "customized_journey":
                                            case "man_made_journey":
                                                LineDetailActivity.startThisActivity(getActivity(), orderId20_21);
                                                break;
                                        }
                                    }

                                    //置为已读
                                    setNotificationReaded();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // Only a toast here; setNotificationReaded is not called, so a
                                    // retry from the list is still possible.
                                    makeToast(R.string.network_unavailable);
                                }
                            });
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog20_21.show();
                break;
            case GlobalVariables.NOTIFICATION_TEAM_CHECK_FINISHED:
                final AlertDialog dialog22 = new AlertDialog(getActivity()).builder();
                dialog22.setTitle(title);

                if (isModelReaded) {
                    dialog22.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog22.dismiss();
                        }
                    });
                } else {
                    dialog22.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog22.show();
                break;
            // Sign-up success opens the event detail with the order "id" and false; the sign-up
            // failure case below differs in both arguments.
            case GlobalVariables.NOTIFICATION_SIGN_UP_SUCCESS:
                final int orderId23 = argsJSONObject.getInt("id");
                final AlertDialog dialog23 = new AlertDialog(getActivity()).builder();
                dialog23.setTitle(title);

                if (isModelReaded) {
                    dialog23.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog23.dismiss();
                        }
                    });
                } else {
                    dialog23.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The screen is started before the read request, so it opens even if
                            // marking read later fails.
                            MyEventDetailActivity.startThisActivity(getActivity(), orderId23, false);
                            setNotificationReaded();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog23.show();
                break;
            case GlobalVariables.NOTIFICATION_SIGN_UP_FAILURE:
                // This id comes from "signup_id" rather than "id", and true is passed as the third
                // argument instead of false.
                final int signupId24 = argsJSONObject.getInt("signup_id");
                final AlertDialog dialog24 = new AlertDialog(getActivity()).builder();
                dialog24.setTitle(title);

                if (isModelReaded) {
                    dialog24.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog24.dismiss();
                        }
                    });
                } else {
                    dialog24.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyEventDetailActivity.startThisActivity(getActivity(), signupId24, true);
                            setNotificationReaded();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog24.show();
                break;
            // Payment success uses the same order lookup and product_type routing as the refund
            // case, so it also marks read on any reply and opens no screen for an unlisted type.
            case GlobalVariables.NOTIFICATION_PAY_SUCCESS:
                final int orderId25 = argsJSONObject.getInt("id");
                final AlertDialog dialog25 = new AlertDialog(getActivity()).builder();
                dialog25.setTitle(title);

                if (isModelReaded) {
                    dialog25.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog25.dismiss();
                        }
                    });
                } else {
                    dialog25.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId25, new Callback<CoreOrderModel>() {
                                @Override
                                public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                                    if (response.isSuccess()) {
                                        String productType = response.body().getProduct_type();
                                        switch (productType) {
                                            case "spot_ticket":
                                                TicketOrderDetailActivity.startThisActivity(getActivity(), orderId25);
                                                break;
                                            case "activity":
                                                MyEventDetailActivity.startThisActivity(getActivity(), orderId25, false);
                                                break;
                                            case "journey":
                                            case "customized_journey":
                                            case "man_made_journey":
                                                LineDetailActivity.startThisActivity(getActivity(), orderId25);
                                                break;
                                        }
                                    }

                                    //置为已读
                                    setNotificationReaded();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    makeToast(R.string.network_unavailable);
                                }
                            });
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog25.show();
                break;
            // Navigation start, close and change are acknowledgement-only and carry no ids.
            case GlobalVariables.NOTIFICATION_NAVIGATION_START:
                final AlertDialog dialog26 = new AlertDialog(getActivity()).builder();
                dialog26.setTitle(title);

                if (isModelReaded) {
                    dialog26.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog26.dismiss();
                        }
                    });
                } else {
                    dialog26.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog26.show();
                break;
            case GlobalVariables.NOTIFICATION_NAVIGATION_CLOSE:
                final AlertDialog dialog27 = new AlertDialog(getActivity()).builder();
                dialog27.setTitle(title);

                if (isModelReaded) {
                    dialog27.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog27.dismiss();
                        }
                    });
                } else {
                    dialog27.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog27.show();
                break;
            case GlobalVariables.NOTIFICATION_NAVIGATION_CHANGED:
                final AlertDialog dialog28 = new AlertDialog(getActivity()).builder();
                dialog28.setTitle(title);

                if (isModelReaded) {
                    dialog28.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog28.dismiss();
                        }
                    });
                } else {
                    dialog28.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog28.show();
                break;
            // Login on another device only shows the title; no sign-out or other action is taken
            // in this class.
            case GlobalVariables.NOTIFICATION_LOGIN_ON_OTHER_DEVICE:
                final AlertDialog dialog29 = new AlertDialog(getActivity()).builder();
                dialog29.setTitle(title);

                if (isModelReaded) {
                    dialog29.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog29.dismiss();
                        }
                    });
                } else {
                    dialog29.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog29.show();
                break;
            case GlobalVariables.NOTIFICATION_ORDER_OUT_TIME:
                final AlertDialog dialog30 = new AlertDialog(getActivity()).builder();
                dialog30.setTitle(title);

                if (isModelReaded) {
                    dialog30.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog30.dismiss();
                        }
                    });
                } else {
                    dialog30.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog30.show();
                break;
            case GlobalVariables.NOTIFICATION_INVITE:
                final AlertDialog dialog31 = new AlertDialog(getActivity()).builder();
                dialog31.setTitle(title);

                if (isModelReaded) {
                    dialog31.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog31.dismiss();
                        }
                    });
                } else {
                    dialog31.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog31.show();
                break;
            case GlobalVariables.NOTIFICATION_ORDER_OUT_TIME_NOT_PAY:
                final AlertDialog dialog32 = new AlertDialog(getActivity()).builder();
                dialog32.setTitle(title);

                if (isModelReaded) {
                    dialog32.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog32.dismiss();
                        }
                    });
                } else {
                    dialog32.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog32.show();
                break;
            // Team identity, new captain and member online-status changes are acknowledgement-only
            // as well.
            case GlobalVariables.TEAM_IDENTITY_CHANGED:
                final AlertDialog dialog33 = new AlertDialog(getActivity()).builder();
                dialog33.setTitle(title);

                if (isModelReaded) {
                    dialog33.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog33.dismiss();
                        }
                    });
                } else {
                    dialog33.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog33.show();
                break;
            case GlobalVariables.TEAM_BECOME_NEW_CAPTAIN:
                final AlertDialog dialog34 = new AlertDialog(getActivity()).builder();
                dialog34.setTitle(title);

                if (isModelReaded) {
                    dialog34.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog34.dismiss();
                        }
                    });
                } else {
                    dialog34.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog34.show();
                break;
            case GlobalVariables.TEAM_MEMBER_ONLINE_STATUS_CHANGED:
                final AlertDialog dialog35 = new AlertDialog(getActivity()).builder();
                dialog35.setTitle(title);

                if (isModelReaded) {
                    dialog35.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog35.dismiss();
                        }
                    });
                } else {
                    dialog35.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialog35.show();
                break;
            // Payment reminder: same order lookup, routing and read handling as payment success,
            // keyed by "id".
            case GlobalVariables.NOTIFY_PAY:
                final int orderId36 = argsJSONObject.getInt("id");
                final AlertDialog dialog36 = new AlertDialog(getActivity()).builder();
                dialog36.setTitle(title);

                if (isModelReaded) {
                    dialog36.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog36.dismiss();
                        }
                    });
                } else {
                    dialog36.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCoreApiFactory.getCoreUserApi().getMyOrderDetail(orderId36, new Callback<CoreOrderModel>() {
                                @Override
                                public void onResponse(Response<CoreOrderModel> response, Retrofit retrofit) {
                                    if (response.isSuccess()) {
                                        String productType = response.body().getProduct_type();
                                        switch (productType) {
                                            case "spot_ticket":
                                                TicketOrderDetailActivity.startThisActivity(getActivity(), orderId36);
                                                break;
                                            case "activity":
                                                MyEventDetailActivity.startThisActivity(getActivity(), orderId36, false);
                                                break;
                                            case "journey":
                                            case "customized_journey":
                                            case "man_made_journey":
                                                LineDetailActivity.startThisActivity(getActivity(), orderId36);
                                                break;
                                        }
                                    }

                                    //置为已读
                                    setNotificationReaded();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    makeToast(R.string.network_unavailable);
                                }
                            });
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                dialog36.show();
                break;
            // Any code not listed above, including a code added later, gets the plain
            // acknowledgement dialog, so such items can still be marked read.
            default:
                final AlertDialog dialogDefault = new AlertDialog(getActivity()).builder();
                dialogDefault.setTitle(title);

                if (isModelReaded) {
                    dialogDefault.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDefault.dismiss();
                        }
                    });
                } else {
                    dialogDefault.setPositiveButton(getString(R.string.understood), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNotificationReaded();
                        }
                    });
                }

                dialogDefault.show();
                break;
        }
    }

    /**
     * 同意邀请
     *
     * @param id 车队ID
     */
    private void agreeTeamInvite(final int id) {
        // Accepts with true. On success it opens the team detail screen for the same id. The item
        // is marked read after any HTTP reply, so a rejected accept also clears it; only a network
        // failure leaves it unread.
        mCoreApiFactory.getCoreTeamApi().acceptTeamInvite(true, id, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // The id is final so this callback can pass it to TeamDetailActivity.
                if (response.isSuccess()) {
                    //进入车队详情
                    TeamDetailActivity.startThisActivity(getActivity(), id);

                } else {
                    try {
                        // The error body is read once as a string and parsed as CoreErrorModel,
                        // whose validation_error is shown as a toast.
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                setNotificationReaded();
            }

            @Override
            public void onFailure(Throwable t) {
                // Hides the overlay and shows the network toast; the item stays unread.
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Same request as agreeTeamInvite but with false; success only shows a toast, and the item is
     * marked read after any reply.
     */
    private void defuseTeamInvite(int id) {
        mCoreApiFactory.getCoreTeamApi().acceptTeamInvite(false, id, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("已拒绝该车队邀请");
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                setNotificationReaded();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Approves a lead request by updating the team with "leader" set to the applicant's user id.
     * It marks the item read after any reply, and a network failure keeps the item unread.
     */
    private void agreeLead(int carTeamId, int userId) {
        Map<String, Object> params = new HashMap<>();
        // The user id is the only field in the update, so no other team field is sent.
        params.put("leader", userId);

        mCoreApiFactory.getCoreTeamApi().updateTeam(carTeamId, params, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("已同意带队申请");
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                setNotificationReaded();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Refusal makes no server call: it shows a toast and marks the item read, and nothing about
     * the team is changed on this path.
     */
    private void defuseLead(int carTeamId) {
        makeToast("已拒绝带队申请");

        setNotificationReaded();
    }

    /**
     * Accepts userId's application to team id. It shows a toast on success and the validation
     * error otherwise, then marks the item read after any reply.
     */
    private void acceptTeamApply(final int id, int userId) {
        mCoreApiFactory.getCoreTeamApi().acceptTeamApply(true, id, userId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("已同意入队申请");
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                setNotificationReaded();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Same request with false, which declines the application; read handling matches the accept
     * path.
     */
    private void defuseTeamApply(final int id, int userId) {
        mCoreApiFactory.getCoreTeamApi().acceptTeamApply(false, id, userId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("已拒绝入队申请");
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                setNotificationReaded();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Deletes the item held in modifyMsgId. Success reloads page 1 and the unread flag, while an
     * error reply only shows a toast, so the list keeps the item.
     */
    private void deleteNotification() {
        mCoreApiFactory.getCoreUserApi().deleteNotification(modifyMsgId, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast(R.string.delete_notification_success);
                    // Reset before reloading so the reply replaces the adapter contents and the
                    // deleted row disappears.
                    currentPage = 1;
                    getNotificationList();
                    getNotificationCount();
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // Reads the drawable again because hideLoading may have set the field to null.
        drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and drops the drawable reference; every later start reads it from
     * loadingView again.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        drawable = null;
    }

    /**
     * 获取车队详情
     *
     * @param id
     */
    private void getTeamDetail(final int id) {
        // First of the two requests behind the check-in screen. It stores the team, then asks for
        // its members. An error reply or a network failure stops the chain with a toast, and no
        // screen opens.
        mCoreApiFactory.getCoreTeamApi().getTeamDetail(id, new Callback<CoreTeamModel>() {
            @Override
            public void onResponse(Response<CoreTeamModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Stored in the field, not passed as an argument, so the member callback reads
                    // the team from here.
                    coreTeamModel = response.body();

                    // Called only after coreTeamModel is assigned, because the member callback
                    // reads the captain and off distance from it.
                    getTeamMemberList(id);
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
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
     * Fetches the team's members, checks whether the signed-in user is among them, and opens
     * CheckInActivity with the result.
     */
    private void getTeamMemberList(final int teamId) {
        Map<String, Integer> params = new HashMap<>();

        params.put("page_size", 100);
        // Only page 1 of up to 100 members is fetched, so membership is checked against those
        // members only.
        params.put("page", 1);
        params.put("car_team", teamId);

        mCoreApiFactory.getCoreTeamApi().getTeamMembersList(params, new Callback<CoreTeamMembersListModel>() {
            @Override
            public void onResponse(Response<CoreTeamMembersListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    //判断用户是否在车队中
                    boolean hasMember = false;

                    ArrayList<CoreTeamMemberModel> memberModels = response.body().getResults();

                    // Stops at the first member whose app user id equals the signed-in user's id.
                    for (CoreTeamMemberModel model : memberModels) {
                        if (model.getApp_user().getId() == getCoreUser().getCoreUser().getId()) {
                            hasMember = true;
                            break;
                        }
                    }
                    // The flag is true only when the user is in the list and is also the captain.
                    // Example: user 7 found with captain 7 gives true; found with captain 9, or
                    // captain 7 but not in the first 100, gives false. The member list and the off
                    // distance, converted with Double.valueOf, are passed along too.
                    CheckInActivity.startThisActivity(getActivity(), teamId, hasMember && coreTeamModel.getCaptain() == getCoreUser().getCoreUser().getId(), memberModels, Double.valueOf(coreTeamModel.getOff_distance()));
                } else {
                    try {
                        String res = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(res, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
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

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same TAG, so analytics can time this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must match the onPageStart call, or the page stays open in analytics.
        MobclickAgent.onPageEnd(TAG);
    }
}
