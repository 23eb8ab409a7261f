/*
 * Connects the layout's views to TeamDetailActivity's fields and routes four clicks to its handler
 * methods. The two-argument constructor does all the lookups under a given root, and the
 * one-argument form uses the window's decor view. The views that carry listeners are kept in
 * fields so that unbind can detach their listeners, and unbind then nulls every bound field. It
 * works only once per binding; a second call throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.SwitchButton;

public class TeamDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, which also marks the binding as used up.
     */
    private TeamDetailActivity target;

    /**
     * These four keep the clicked views (member tab, map tab, chat, check-in) only so that unbind
     * can remove their listeners.
     */
    private View view2131297588;
    private View view2131297587;
    private View view2131297015;
    private View view2131297019;

    @UiThread
    public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeamDetailActivity_ViewBinding(final TeamDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is not in the layout or the view has the wrong
        // type; the description string names the field or method in that error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_team_detail, "field 'titleView'", ButtonTitleView.class);
        target.monitorButton = Utils.findRequiredViewAsType(source, R.id.sb_team_detail_monitor, "field 'monitorButton'", SwitchButton.class);
        // The member tab is both a bound field and a click target, so it is found once, cast for
        // the field, and stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_team_detail_member_list_tag, "field 'memberTagView' and method 'onClickMemberTag'");
        target.memberTagView = Utils.castView(view, R.id.tv_team_detail_member_list_tag, "field 'memberTagView'", TextView.class);
        view2131297588 = view;
        // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberTag();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_team_detail_maps_tag, "field 'mapTagView' and method 'onClickMapsTag'");
        target.mapTagView = Utils.castView(view, R.id.tv_team_detail_maps_tag, "field 'mapTagView'", TextView.class);
        view2131297587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMapsTag();
            }
        });
        target.checkInCountView = Utils.findRequiredViewAsType(source, R.id.tv_team_detail_check_in_count, "field 'checkInCountView'", TextView.class);
        target.chatCountView = Utils.findRequiredViewAsType(source, R.id.tv_team_detail_chat_count, "field 'chatCountView'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_team_detail_bottom_tab, "field 'bottomLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
        // Chat and check-in only have click handlers and no activity field, so they are found
        // without a cast.
        view = Utils.findRequiredView(source, R.id.rl_chat, "method 'onClickChat'");
        view2131297015 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_in, "method 'onClickCheckIn'");
        view2131297019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckIn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamDetailActivity target = this.target;
        // Guards against unbinding twice; target is nulled right after this check, so the second
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.monitorButton = null;
        target.memberTagView = null;
        target.mapTagView = null;
        target.checkInCountView = null;
        target.chatCountView = null;
        target.bottomLayout = null;
        target.loadingLayout = null;
        target.loadingView = null;

        // Detaches each listener before dropping the stored view, so the views no longer call into
        // the activity.
        view2131297588.setOnClickListener(null);
        view2131297588 = null;
        view2131297587.setOnClickListener(null);
        view2131297587 = null;
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
        view2131297019.setOnClickListener(null);
        view2131297019 = null;
    }
}
