/*
 * Hosts a three-screen flow for building the list of people to sign up for an event, showing one
 * fragment at a time in R.id.ll_container. The screens are the sign-up list (key 5), the person
 * edit form (key 6) and the friend picker (key 2). Each reports back through a listener callback,
 * which updates the shared lists signUpPersonModels and chooseFriendModels and then calls
 * showFragment to build the next screen from that state. currentFragment holds the key last shown
 * so that back navigation can pick a target, and fromList records that the edit form or picker was
 * opened from the list. When the logged-in user has an ID number, that user is seeded as the first
 * entry of both lists.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventPersonInfoModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CorePersonModel;
import com.brirotra.hzj.ui.fragment.EventSignUpAddFragment;
import com.brirotra.hzj.ui.fragment.EventSignUpListFragment;
import com.brirotra.hzj.ui.fragment.MyFriendsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 活动人员添加
 */
public class EventSignUpActivity extends BaseActivity implements EventSignUpListFragment.EventSignUpListListener, EventSignUpAddFragment.EventSignUpAddListener, MyFriendsFragment.MyFriendListener {
    private final static String TAG = "EventSignUpActivity";
    private int id;
    private String price;
    private String priceWithCar;
    /**
     * Key last passed to showFragment: 5 for the list, 6 for the edit form, 2 for the friend
     * picker.
     */
    private int currentFragment;
    private EventSignUpListFragment eventSignUpListFragment;
    private EventSignUpAddFragment eventSignUpAddFragment;
    private MyFriendsFragment myFriendsFragment;

    /**
     * Person handed to the edit form; replaced by updatePerson before key 6 is shown.
     */
    private CoreEventPersonInfoModel chooseFriendModel;
    /**
     * Friends pre-selected in the picker, passed to MyFriendsFragment.newInstance each time key 2
     * is shown.
     */
    private ArrayList<CoreFriendModel> chooseFriendModels;
    /**
     * People now on the sign-up list, passed to the list fragment; confirm edits it in place and
     * returnChooseFriendList replaces it outright.
     */
    private ArrayList<CoreEventPersonInfoModel> signUpPersonModels;
    //判断当前编辑人员在list中的位置
    private int modifyPosition = -1;
    //判断是否是点击我的好友进入
    private boolean fromList = false;

    /**
     * Puts the event id and both price strings under the same extra keys that onCreate reads.
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen.
     */
    public static void startThisActivity(Context context, int projectId, String price, String priceWithCar) {
        Intent intent = new Intent(context, EventSignUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", projectId);
        intent.putExtra("price", price);
        intent.putExtra("price_with_car", priceWithCar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        // Falls back to -1 when the extra is absent.
        id = getIntent().getIntExtra("product_id", -1);
        price = getIntent().getStringExtra("price");
        priceWithCar = getIntent().getStringExtra("price_with_car");
        //初始化对象
        chooseFriendModel = new CoreEventPersonInfoModel();
        chooseFriendModels = new ArrayList<>();
        signUpPersonModels = new ArrayList<>();
        // The user is seeded only when an ID number is present. The same name, ID number and phone
        // go into both lists with id -1, so the list and the picker both start with the user
        // included.
        if (!TextUtils.isEmpty(getCoreUser().getCoreUser().getId_number())) {
            CoreEventPersonInfoModel infoModel = new CoreEventPersonInfoModel();
            infoModel.setName(getCoreUser().getCoreUser().getName());
            infoModel.setId_card_num(getCoreUser().getCoreUser().getId_number());
            infoModel.setPhone(getCoreUser().getCoreUser().getPhone());
            infoModel.setId(-1);

            CoreFriendModel friendModel = new CoreFriendModel();
            friendModel.setName(getCoreUser().getCoreUser().getName());
            friendModel.setId_card_num(getCoreUser().getCoreUser().getId_number());
            friendModel.setPhone(getCoreUser().getCoreUser().getPhone());
            friendModel.setId(-1);

            signUpPersonModels.add(infoModel);
            chooseFriendModels.add(friendModel);
        }

        showFragment(5);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back from the list closes the screen; back from the edit form or the picker returns to
        // the list. Any other key takes no extra step.
        switch (currentFragment) {
            case 5:
                finish();
                break;
            case 6:
                showFragment(5);
                break;
            case 2:
                showFragment(5);
                break;
        }
    }

    /**
     * Each call hides every existing fragment, removes the previous instance for the requested
     * key, and adds a new one built from the current fields, so the shown screen always reflects
     * the latest lists. Instances for the other keys are only hidden, not removed.
     * commitAllowingStateLoss lets the switch go through even after instance state has been saved.
     */
    private void showFragment(int i) {
        currentFragment = i;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        hideFragment(fragmentTransaction);
        switch (i) {
            case 5:
                if (eventSignUpListFragment != null) {
                    fragmentTransaction.remove(eventSignUpListFragment);
                }
                eventSignUpListFragment = EventSignUpListFragment
                        .newInstance(id, signUpPersonModels, price, priceWithCar);
                fragmentTransaction.add(R.id.ll_container, eventSignUpListFragment);
                break;
            case 6:
                if (eventSignUpAddFragment != null) {
                    fragmentTransaction.remove(eventSignUpAddFragment);
                }
                eventSignUpAddFragment = EventSignUpAddFragment
                        .newInstance(modifyPosition, chooseFriendModel);
                fragmentTransaction.add(R.id.ll_container, eventSignUpAddFragment);
                break;
            case 2:
                if (myFriendsFragment != null) {
                    fragmentTransaction.remove(myFriendsFragment);
                }
                myFriendsFragment = MyFriendsFragment.newInstance(chooseFriendModels, 2);
                fragmentTransaction.add(R.id.ll_container, myFriendsFragment);
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (eventSignUpListFragment != null) fragmentTransaction.hide(eventSignUpListFragment);
        if (eventSignUpAddFragment != null) fragmentTransaction.hide(eventSignUpAddFragment);
        if (myFriendsFragment != null) fragmentTransaction.hide(myFriendsFragment);
    }

    @Override
    public void addPerson() {
        // Setting fromList makes the picker's back callback return to the list.
        fromList = true;
        showFragment(2);
    }

    @Override
    public void updatePerson(int position, CoreEventPersonInfoModel coreEventPersonInfoModel) {
        // Stores position and model for the edit form; confirm later gets the position back to
        // decide between replacing and appending.
        fromList = true;
        chooseFriendModel = coreEventPersonInfoModel;
        modifyPosition = position;
        showFragment(6);
    }

    @Override
    public void deletePerson(int position) {
        // Removes by index from chooseFriendModels, the list handed to the picker; an out-of-range
        // position throws IndexOutOfBoundsException.
        chooseFriendModels.remove(position);
    }

    @Override
    public void confirm(int position, CoreEventPersonInfoModel coreEventPersonInfoModel) {
        // Car info is read here only to log it.
        CorePersonModel corePersonModel = coreEventPersonInfoModel.getCar_info();
        if (corePersonModel == null) {
            Log.e("result", "confirm: " + position + " --- " + "Car_info() == null");
        } else {
            Log.e("result", "confirm: " + position + " --- " + corePersonModel.getCar_num());
        }
        Log.d(TAG, "position = " + position);
        Log.d(TAG, "signUpPersonModels.size() = " + signUpPersonModels.size());

        if (position != -1) {
            signUpPersonModels.remove(position);

            Log.d(TAG, "signUpPersonModels.size() = " + signUpPersonModels.size());
            signUpPersonModels.add(position, coreEventPersonInfoModel);

            Log.d(TAG, "signUpPersonModels.size() = " + signUpPersonModels.size());
        } else {
            signUpPersonModels.add(coreEventPersonInfoModel);
        }

        Log.d(TAG, "signUpPersonModels.size() = " + signUpPersonModels.size());
        if (signUpPersonModels.size() > 0) {
            showFragment(5);
        } else {
            makeToast("请添加参加活动的人员信息");
        }
    }

    @Override
    public void clickBack() {
        // Returns to the list when the flow came from it, otherwise closes the activity.
        if (fromList) {
            showFragment(5);
        } else {
            finish();
        }
    }

    @Override
    public void onClickBack() {
        // Returns to the list when fromList is set, otherwise shows the edit form.
        if (fromList) {
            showFragment(5);
        } else {
            showFragment(6);
        }
    }

    /**
     * Reuses an existing sign-up entry whose phone and name both equal the friend's, so details
     * already entered for that person stay attached. Otherwise it builds a new entry with only
     * phone, name and ID number.
     */
    private CoreEventPersonInfoModel buildPersonInfo(CoreFriendModel friend) {
        for (CoreEventPersonInfoModel personInfoModel : signUpPersonModels) {
            if (personInfoModel.getPhone().equals(friend.getPhone())
                    && personInfoModel.getName().equals(friend.getName())
                    ) {
                return personInfoModel;
            }
        }
        CoreEventPersonInfoModel personInfoModel = new CoreEventPersonInfoModel();
        personInfoModel.setPhone(friend.getPhone());
        personInfoModel.setName(friend.getName());
        personInfoModel.setId_card_num(friend.getId_card_num());
        return personInfoModel;
    }

    @Override
    public void returnChooseFriendList(ArrayList<CoreFriendModel> coreFriendModelArrayList) {
        ArrayList<CoreEventPersonInfoModel> personInfoModelArrayList = new ArrayList<>();
        int size = coreFriendModelArrayList.size();
        for (int i = 0; i < size; i++) {
            personInfoModelArrayList.add(buildPersonInfo(coreFriendModelArrayList.get(i)));
        }
        signUpPersonModels = personInfoModelArrayList;
        Log.d(TAG, "signUpPersonModels.size() = " + signUpPersonModels.size());
        showFragment(5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EventSignUpActivity");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EventSignUpActivity");
    }
}
