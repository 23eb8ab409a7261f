/*
 * Opens the user's friend list as a full-screen fragment and closes once the fragment calls back
 * through MyFriendListener. Both callbacks, the returned friend list and the back click, end the
 * screen the same way. onResume and onPause pair the analytics page start and end under TAG.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.ui.fragment.MyFriendsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The user's own friend list (add, edit, delete), the browse mode of MyFriendsFragment. Picking
 * friends for an order is MyFriendActivity.
 */
public class MyFriendsActivity extends BaseActivity implements MyFriendsFragment.MyFriendListener {
    private static final String TAG = "MyFriendsActivity";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a Context that is not an Activity, such as
     * the application.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyFriendsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like MyFriendActivity, the fragment fills android.R.id.content.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyFriendsFragment.newInstance()).commit();
    }

    @Override
    public void returnChooseFriendList(ArrayList<CoreFriendModel> chooseFriends) {
        finish();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here must be matched by onPageEnd with the same TAG in onPause, so the page
        // is timed only while visible.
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
