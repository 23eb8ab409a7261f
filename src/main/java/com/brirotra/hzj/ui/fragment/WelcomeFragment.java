/*
 * Builds one page of a welcome pager: a LinearLayout whose background comes from IDS, picked by
 * the position argument that newInstance stores. On page 3 the layout also gets a bottom-centred
 * button. Tapping it records in SecurePreferences that the first launch is done, opens
 * LoginActivity and finishes the host activity. onResume and onPause report the page's start and
 * end to Umeng analytics under TAG.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.LoginActivity;
import com.brirotra.hzj.utils.DensityUtils;
import com.brirotra.hzj.utils.SecurePreferences;
import com.umeng.analytics.MobclickAgent;

public class WelcomeFragment extends BaseFragment {
    private static final String TAG = "WelcomeFragment";
    /**
     * Backgrounds indexed by page position; valid positions are 0 to 3, and any other value makes
     * IDS[index] throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] IDS = {R.drawable.bg_welcome, R.drawable.bg_welcome, R.drawable.bg_welcome, R.drawable.bg_welcome};
    private SecurePreferences mSecurePreferences;

    /**
     * The position goes into the arguments Bundle, so it survives the fragment being recreated
     * from saved state.
     */
    public static WelcomeFragment newInstance(int position) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSecurePreferences = getSecurePreferences();
        // Expects the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        int index = getArguments().getInt("position");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setBackgroundResource(IDS[index]);

        // Only the last of the four pages gets the button.
        if (index == 3) {// 最后一页
            Button button = new Button(getActivity());
            int buttonHeight = DensityUtils.dip2px(getActivity(), 40.0F);
            int buttonWidth = DensityUtils.dip2px(getActivity(), 200.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(getActivity(), 20.0F));
            button.setLayoutParams(layoutParams);
            button.setBackgroundResource(R.drawable.bg_welcome);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply() saves the flag asynchronously, so the activity switch below does not
                    // wait for the write.
                    mSecurePreferences.edit().putBoolean("first_launcher", false).apply();
                    LoginActivity.startThisActivity(getActivity());
                    // Finishing the host activity takes it off the back stack, so Back from the
                    // login screen does not return to the welcome pages.
                    getActivity().finish();
                }
            });
            layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layout.addView(button);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both use the same TAG, so analytics can match each
        // page start with its end.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
