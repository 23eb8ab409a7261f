/*
 * Hosts MyFriendsFragment as a full-screen friend picker for tickets and returns the chosen
 * friends to the caller. The preselected list arrives in the extra friend_list, and the result
 * goes back under the same key with RESULT_OK. Backing out finishes without setting a result.
 */
package com.brirotra.hzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.ui.fragment.MyFriendsFragment;
import com.brirotra.hzj.variables.GlobalVariables;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyFriendActivity extends BaseActivity implements MyFriendsFragment.MyFriendListener {
    private static final String TAG = "MyFriendActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null if the caller sent no list, and it is passed straight to the fragment.
        ArrayList<CoreFriendModel> selectedFriends =
                getIntent().getParcelableArrayListExtra("friend_list");
        Fragment fragment = MyFriendsFragment.newInstance(selectedFriends, GlobalVariables.TYPE_FOR_TICKET);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // android.R.id.content serves as the container, so this activity sets no layout of its
            // own.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void returnChooseFriendList(ArrayList<CoreFriendModel> friendList) {
        Intent data = new Intent();
        data.putExtra("friend_list", friendList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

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
