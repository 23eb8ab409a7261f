/*
 * Shows the user's friend list, fetched page by page from the core user API. It lets the user add,
 * edit or delete friends, or pick friends to hand back to the host. Arguments read in onCreate
 * pick the mode: product 0 is the plain list, and product greater than 0 is selection mode. In
 * selection mode, chooseFriends (ordered) and chooseFrisMap (by id) are kept in step and shared
 * with the adapter. Every change (search, refresh, add, edit, delete) resets paging and calls
 * getMyFriendsList, which fills the shared datas list. Results reach the hosting activity through
 * MyFriendListener.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CoreFriendsListModel;
import com.brirotra.hzj.ui.adapter.MyFriendsAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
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

/**
 * 我的好友 或 选择好友
 * 参数：
 *      friend：ArrayList<CoreFriendModel>
 *               （代表已经被选择过了的好友）
 *      product：int
 *               （大于0时为选择好友模式）
 */
public class MyFriendsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    /**
     * Used both as the log tag and as the page name given to the analytics start/end calls in
     * onResume and onPause.
     */
    private static final String TAG = "MyFriendsFragment";
    /**
     * The hosting activity must implement this, because onAttach casts the context to it.
     */
    public interface MyFriendListener {
        /**
         * 选好好友列表后，点击确定按钮后返回到上一层
         */
        void returnChooseFriendList(ArrayList<CoreFriendModel> chooseFriends);

        /**
         * 无修改直接返回
         */
        void onClickBack();
    }
    /**
     * Taken from the host in onAttach and set to null in onDetach; the back button and confirm
     * handlers call it directly.
     */
    private MyFriendListener mListener;

    @BindView(R.id.btv_my_friends)      ButtonTitleView titleView;
    @BindView(R.id.lv_my_friends)       PullableListView listView;
    @BindView(R.id.et_search)           EditText searchView;
    @BindView(R.id.iv_clear)            ImageView clearView;
    @BindView(R.id.tv_empty)            TextView emptyView;
    @BindView(R.id.iv_hint_add_people)  ImageView hintAddPeopleView;    // forTicket 为 2 且列表为空时显示
    @BindView(R.id.btn_confirm)         TextView confirmView;
    @BindView(R.id.tv_my_friend_confirm) TextView confirmAddView;
    @BindView(R.id.layout_add_friend)   LinearLayout addFriendLayout;
    @BindView(R.id.ptrl_friend)         PullToRefreshLayout refreshLayout;
    @BindView(R.id.et_add_friend_name)  EditText nameView;
    @BindView(R.id.et_add_friend_phone) EditText phoneView;
    @BindView(R.id.et_add_friend_id_number) EditText numberView;

    // Variable
    private MyFriendsAdapter adapter;
    /**
     * Current search text. It is sent as the "search" parameter only when non-empty, so "" means
     * an unfiltered list.
     */
    private String filter = "";
    private ArrayList<CoreFriendModel> datas;
    /**
     * One-based page index. New queries reset it to 1, onLoadMore increments it before requesting,
     * and getMyFriendsList steps it back if a page above 1 fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Kept in step with the three form fields by TextWatchers. They stay null until a field is
     * first edited; setText("") later sets them to "".
     */
    private String name, phone, idNumber;
    /**
     * -1 means the form adds a new friend. Any other value is the id of the friend being edited,
     * set by an item click in mode 0.
     */
    private int modifyFriendId = -1;

    /**
     * Read from the "product" argument. 0 gives the long-click-delete and click-edit list; 1 and 2
     * toggle selection on click; 2 also shows the add-people image when the list is empty.
     */
    private int forTicket;      // 大于0时为选择好友模式
    /**
     * Selected friends in the order they were picked. It is created only when forTicket > 0, so in
     * mode 0 it stays null.
     */
    private ArrayList<CoreFriendModel> chooseFriends;
    /**
     * Index of the selection by friend id for quick membership checks. The same instance is handed
     * to the adapter, so edits here change what the rows show after notifyDataSetChanged.
     */
    private SparseArray<CoreFriendModel> chooseFrisMap;


    public MyFriendsFragment() {

    }

    /**
     * No arguments, so onCreate reads product as 0 and the fragment opens in plain-list mode.
     */
    public static MyFriendsFragment newInstance(){
        MyFriendsFragment fragment = new MyFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * friends are the already-selected friends; a product above 0 turns on selection mode.
     */
    public static MyFriendsFragment newInstance(ArrayList<CoreFriendModel> friends, int product) {
        MyFriendsFragment fragment = new MyFriendsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("friend", friends);
        args.putInt("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chooseFrisMap = new SparseArray<>();
        // Relies on an arguments Bundle being present; both factory methods set one.
        forTicket = getArguments().getInt("product", 0);
        if (forTicket > 0) {
            chooseFriends = getArguments().getParcelableArrayList("friend");
            if (chooseFriends == null) {
                chooseFriends = new ArrayList<>();
            }
            // Seeds the id index from the passed list. If two entries share an id, the map keeps
            // the later one while the list keeps both.
            for (int i = 0, l = chooseFriends.size(); i < l; i++) {
                chooseFrisMap.put(chooseFriends.get(i).getId(), chooseFriends.get(i));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Throws ClassCastException when the host activity does not implement
            // MyFriendListener.
            mListener = (MyFriendListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends, container, false);
        // Binding must come before setActionBar and initView, because both use the bound views.
        ButterKnife.bind(this, view);

        setActionBar();
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first page is requested only once the view exists, since the callback writes to
        // listView and the empty-state views.
        getMyFriendsList();
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickBack();
            }
        });

        // The right title button only opens the form. modifyFriendId is left unchanged, so it is
        // normally -1 here and confirming adds a new friend.
        titleView.setRightRightTextColor(R.color.btn_color_blue);
        titleView.setRightRightTextView(R.string.add_friend);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriendLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     *  初始化界面显示
     *
     */
    private void initView() {
        // Selection mode reveals the confirm-add view; in mode 0 it keeps its layout visibility.
        if (forTicket > 0) {
            confirmAddView.setVisibility(View.VISIBLE);
        }
        datas = new ArrayList<>();
        // The adapter holds datas and chooseFrisMap by reference. Mutating either and then calling
        // notifyDataSetChanged is how rows refresh.
        adapter = new MyFriendsAdapter(getActivity(), datas, chooseFrisMap, forTicket);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // Only values 0, 1 and 2 get item listeners. Any other positive product enables selection
        // state in onCreate but leaves rows without click handling.
        switch (forTicket) {
        case 0://正常显示模式，长按删除，点击修改
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int positionLong, long l) {
                    new AlertDialog(getActivity())
                            .builder()
                            .setMsg(getString(R.string.delete_friend))
                            .setPositiveButton(getString(R.string.confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // positionLong is captured when the long press
                                            // happens. The delete uses whatever friend sits at
                                            // that index in datas when the user confirms.
                                            deleteFriend(datas.get(positionLong).getId());
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    // Returning true consumes the long press, so the normal item click (edit) does
                    // not also fire.
                    return true;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    CoreFriendModel friend = ((MyFriendsAdapter) adapterView.getAdapter()).getItem(position);
                    nameView.setText(friend.getName());
                    phoneView.setText(friend.getPhone());
                    numberView.setText(friend.getId_card_num());
                    // Switches the form to edit mode, so onClickConfirm routes to modifyFriend.
                    modifyFriendId = friend.getId();
                    addFriendLayout.setVisibility(View.VISIBLE);
                }
            });
            break;
        case 1:
        case 2://选择好友
            // The ListView's own checked state is turned on, but the handler below tracks
            // selection in chooseFriends and chooseFrisMap, and the adapter draws from those.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CoreFriendModel friend = ((MyFriendsAdapter) parent.getAdapter()).getItem(position);
                    // Toggle by id. For example, if ids {3,7} are selected, tapping 7 removes it,
                    // leaving [3], and tapping 5 appends it, giving [3,5].
                    if (chooseFrisMap.indexOfKey(friend.getId()) >= 0) {//点击事件，涉及添加或者删除
                        for (int i = 0, l = chooseFriends.size(); i < l; i++) {
                            if (chooseFriends.get(i).getId() == friend.getId()) {
                                // Removes only the first entry with this id, so the remaining
                                // picks keep their original order.
                                chooseFriends.remove(i);//这里保持添加顺序来排列
                                break;
                            }
                        }
                        chooseFrisMap.delete(friend.getId());
                    } else {
                        chooseFriends.add(friend);
                        chooseFrisMap.put(friend.getId(), friend);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            break;
        }

        // These three watchers fire on programmatic setText too. Clearing the form after a save or
        // cancel therefore resets name, phone and idNumber to "".
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
            }
        });
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
            }
        });
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idNumber = s.toString();
            }
        });

        // Typing only shows the clear icon; the filtered request is sent by search(). When the box
        // becomes empty (backspacing or clear()), the filter is dropped and page 1 is reloaded
        // unfiltered.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    clearView.setVisibility(View.VISIBLE);
                }
                else {
                    filter = text;
                    currentPage = 1;
                    getMyFriendsList();
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_DOWN, so one Enter press searches once. Returning false
                // still lets the EditText process the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Setting "" triggers the search watcher's empty branch, which reloads the unfiltered list.
     */
    @OnClick(R.id.iv_clear) public void clear() {
        searchView.setText("");
    }

    @OnClick(R.id.iv_btn_search)
    public void search() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // Takes the text as typed; an empty box yields filter "", which getMyFriendsList sends
        // without a search parameter.
        filter = searchView.getText().toString();
        currentPage = 1;
        getMyFriendsList();
    }

    @OnClick(R.id.btn_confirm)
    public void chooseFriend() {
        Log.d(TAG, "chooseFriends.size() = " + chooseFriends.size());
        // Hands the host the ordered selection list, which exists only in selection mode.
        mListener.returnChooseFriendList(chooseFriends);
    }

    /**
     * 获取好友
     */
    private void getMyFriendsList() {
        // Request parameters: page and page_size, currently 20 per page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("page_size", pageSize);
        if (!TextUtils.isEmpty(filter)) {
            params.put("search", filter);
        }
        mCoreApiFactory.getCoreUserApi().getMyFriendsList(params, new Callback<CoreFriendsListModel>() {
            @Override
            public void onResponse(Response<CoreFriendsListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // A first-page response replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    // When a page comes back empty and nothing is loaded, the list is hidden.
                    // Mode 2 shows the add-people hint and other modes show the empty text.
                    if (response.body().getResults().size() > 0) {
                        datas.addAll(response.body().getResults());
                        if (currentPage == 1) {
                            // Re-setting the adapter on page 1 makes the ListView rebuild its rows
                            // from the start.
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        hintAddPeopleView.setVisibility(View.GONE);
                    } else if (datas.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        if (forTicket == 2) {
                            hintAddPeopleView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (currentPage > 1) {
                    // Steps a failed load-more back so the next pull asks for the same page again.
                    // A failed page 1 needs no rollback.
                    currentPage--;
                }
                // Ends the pull layout's loading state whether or not the response succeeded.
                refreshLayout.loadmoreFinish(0);
            }

            @Override
            public void onFailure(Throwable t) {
                if (currentPage > 1) {
                    currentPage--;
                }
                makeToast(R.string.network_unavailable);
                refreshLayout.loadmoreFinish(0);
            }
        });
    }
    /**
     * An empty click handler makes the form container clickable, so taps on it are consumed
     * instead of reaching the views behind it.
     */
    @OnClick(R.id.layout_add_friend)
    public void onClickAddFriendLayout(){

    }
    @OnClick(R.id.tv_add_friend_cancel)
    public void onClickCancel(){
        addFriendLayout.setVisibility(View.GONE);
        nameView.setText("");
        phoneView.setText("");
        numberView.setText("");
        // Returns the form to add mode for the next time it opens.
        modifyFriendId = -1;
    }
    @OnClick(R.id.tv_add_friend_ok)
    public void onClickConfirm(){
        // The -1 sentinel decides between creating and updating.
        if (modifyFriendId != -1) {
            modifyFriend();
        } else {
            addFriend();
        }
    }
    /**
     * Validation runs name, then phone, then ID number; the first failure shows its own toast.
     * confirmView is disabled at the start and re-enabled on every outcome path.
     */
    private void addFriend(){
        confirmView.setClickable(false);
        if(checkName()){
            if(checkPhone()){
                if(checkIdNumber()){
                    // Sends the current field values; the request runs asynchronously, and the
                    // form stays open until a success response.
                    mCoreApiFactory.getCoreUserApi().addFriend(name, phone, idNumber, new Callback<CoreBase>() {
                        @Override
                        public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                            if(response.isSuccess()){
                                makeToast(getString(R.string.add_friend_success));
                                addFriendLayout.setVisibility(View.GONE);
                                confirmView.setClickable(true);
                                nameView.setText("");
                                phoneView.setText("");
                                numberView.setText("");

                                // 刷新界面
                                currentPage = 1;
                                datas.clear();
                                getMyFriendsList();
                            }else{
                                confirmView.setClickable(true);
                                try {
                                    // A failed response body is parsed as CoreErrorModel and its
                                    // validation message shown. Read errors or malformed JSON are
                                    // only printed, with no toast.
                                    String errStr = response.errorBody().string();
                                    Gson gson = new Gson();
                                    CoreErrorModel error = gson.fromJson(errStr, CoreErrorModel.class);
                                    if (error != null) {
                                        makeToast(error.getValidation_error());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            confirmView.setClickable(true);
                            makeToast(R.string.network_unavailable);
                        }
                    });
                }else{
                    confirmView.setClickable(true);
                    makeToast(getString(R.string.friend_id_number_wrong));
                }
            }else{
                confirmView.setClickable(true);
                makeToast(getString(R.string.friend_phone_wrong));
            }
        }else{
            confirmView.setClickable(true);
            makeToast(getString(R.string.friend_name_wrong));
        }


    }
    /**
     * Same validation chain and clickable handling as addFriend, but the update goes to
     * modifyFriendId with the fields in a map.
     */
    private void modifyFriend(){
        confirmView.setClickable(false);
        if(checkName()){
            if(checkPhone()){
                if(checkIdNumber()){

                    // Map keys are the field names sent to the server: name, phone and
                    // id_card_num.
                    Map<String, String> userObject = new HashMap<>();
                    userObject.put("name", name);
                    userObject.put("phone", phone);
                    userObject.put("id_card_num", idNumber);

                    mCoreApiFactory.getCoreUserApi().modifyFriend(modifyFriendId, userObject, new Callback<CoreBase>() {
                        @Override
                        public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                            if(response.isSuccess()){
                                makeToast(getString(R.string.modify_friend_success));
                                addFriendLayout.setVisibility(View.GONE);
                                confirmView.setClickable(true);
                                nameView.setText("");
                                phoneView.setText("");
                                numberView.setText("");

                                // Reset after a successful edit (and on cancel), so the next
                                // confirm adds a friend again.
                                modifyFriendId = -1;

                                // 刷新界面
                                currentPage = 1;
                                // Page 1 is reloaded so the edited values show.
                                datas.clear();
                                getMyFriendsList();
                            }else{
                                confirmView.setClickable(true);
                                try {
                                    String errStr = response.errorBody().string();
                                    Gson gson = new Gson();
                                    CoreErrorModel error = gson.fromJson(errStr, CoreErrorModel.class);
                                    if (error != null) {
                                        makeToast(error.getValidation_error());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            confirmView.setClickable(true);
                            makeToast(R.string.network_unavailable);
                        }
                    });
                }else{
                    confirmView.setClickable(true);
                    makeToast(getString(R.string.friend_id_number_wrong));
                }
            }else{
                confirmView.setClickable(true);
                makeToast(getString(R.string.friend_phone_wrong));
            }
        }else{
            confirmView.setClickable(true);
            makeToast(getString(R.string.friend_name_wrong));
        }
    }
    /**
     * Accepts 2 to 6 characters, all in the CJK Unified Ideographs range u4e00–u9fa5. A
     * two-character name passes; a single character fails the length check; seven characters or
     * any Latin letter fails the regex.
     */
    private boolean checkName(){
        if(TextUtils.isEmpty(name)){
            return false;
        }else if(name.isEmpty() || name.length() < 2){
            return false;
        }else{
            Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{2,6}$");
            return pattern.matcher(name).matches();
        }
    }

    /**
     * Phone is optional: null or empty returns true. Anything shorter than 11 fails. Otherwise the
     * regex needs exactly 11 digits: a leading 1, a two-digit block from the listed set, then 8
     * digits. For example 13812345678 matches as 1, 38, 12345678.
     */
    private boolean checkPhone(){
        if(TextUtils.isEmpty(phone)){
            return true;
        }else if(phone.length() < 11){
            return false;
        }else{
            Pattern pattern = Pattern.compile("^[1]([3][0-9]|[8][0-9]|[5][0-9]|[7][0-9]|[4][7]|[9][8-9]|[6][6])[0-9]{8}$");
            return pattern.matcher(phone).matches();
        }
    }

    /**
     * 选取了18位身份证   验证有效性
     */
    private boolean checkIdNumber(){
        // The ID number is required and must be at least 18 characters. The regex then fixes the
        // form: a nonzero first digit, 5 more digits, a year starting 18, 19 or 20, month 01–12, a
        // day from 01–31, 3 digits, and a final digit or X/x.
        if(TextUtils.isEmpty(idNumber)){
            return false;
        }else if(idNumber.length() < 18){
            return false;
        }else{
            Pattern pattern = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
            return pattern.matcher(idNumber).matches();
        }
    }
    /**
     * Deletes by server id. On success the list is cleared and page 1 reloaded; on an error
     * response the server's validation message is shown.
     */
    private void deleteFriend(int id){
        mCoreApiFactory.getCoreUserApi().deleteFriend(id, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    // 刷新界面
                    datas.clear();
                    // Reloading from page 1 keeps the list in step with the server after a
                    // removal.
                    currentPage = 1;
                    getMyFriendsList();
                }else{
                    try {
                        String errStr = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel error = gson.fromJson(errStr, CoreErrorModel.class);
                        if (error != null) {
                            makeToast(error.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh restarts at page 1 with the current filter; the success callback then
        // replaces datas.
        currentPage = 1;
        getMyFriendsList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Increments before requesting; getMyFriendsList steps it back if this page fails.
        currentPage++;
        getMyFriendsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page session named by TAG; onPause closes it, so the two calls are
        // paired over each visible period.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
