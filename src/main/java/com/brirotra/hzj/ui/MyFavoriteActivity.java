/*
 * Shows the user's favorites as four swipeable fragment pages (itineraries, events, tickets,
 * travels) with a row of tab labels above them. Tapping a label moves the ViewPager to that page
 * index. Swiping reports back through onPageScrolled, which marks one label as selected. The tab
 * constants tie both directions together, so label clicks, fragment order and the selection switch
 * all use the same 0 to 3 numbering. Analytics page timing opens in onResume and closes in
 * onPause.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.adapter.CustomFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.BaseFragment;
import com.brirotra.hzj.ui.fragment.FavoriteEventFragment;
import com.brirotra.hzj.ui.fragment.FavoriteItineraryFragment;
import com.brirotra.hzj.ui.fragment.FavoriteTicketsFragment;
import com.brirotra.hzj.ui.fragment.FavoriteTravelsFragment;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MyCollectActivity";

    /**
     * These are ViewPager page indexes. They must match the order of fragments in initViewPager.
     */
    private static final int KEY_TAB_ITINERARY = 0;
    private static final int KEY_TAB_EVENT = 1;
    private static final int KEY_TAB_TICKETS = 2;
    private static final int KEY_TAB_TRAVELS = 3;

    @BindView(R.id.btv_my_favorite)
    ButtonTitleView titleView;
    @BindView(R.id.tv_favorite_itinerary)
    TextView tabItineraryView;
    @BindView(R.id.tv_favorite_event)
    TextView tabEventView;
    @BindView(R.id.tv_favorite_tickets)
    TextView tabTicketsView;
    @BindView(R.id.tv_favorite_travels)
    TextView tabTravelsView;
    @BindView(R.id.view_pager_my_favorite)
    ViewPager viewPager;

    /**
     * Fragment list handed to the pager adapter; an item's index in this list is its page index.
     */
    private ArrayList<BaseFragment> fragments;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity Context.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        // initViewPager uses the bound viewPager, so binding must happen first.
        ButterKnife.bind(this);

        setActionBar();
        initViewPager();
    }

    private void setActionBar() {
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // The add order fixes the page index: itinerary 0, event 1, tickets 2, travels 3.
        fragments.add(FavoriteItineraryFragment.newInstance());
        fragments.add(FavoriteEventFragment.newInstance());
        fragments.add(FavoriteTicketsFragment.newInstance());
        fragments.add(FavoriteTravelsFragment.newInstance());
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Registering this activity as the listener is what keeps the tab labels in step with
        // swipes.
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick(R.id.tv_favorite_itinerary)
    public void onClickItinerary() {
        // Moves the pager to page 0; the label highlight then changes through onPageScrolled, not
        // here.
        viewPager.setCurrentItem(KEY_TAB_ITINERARY);
    }

    @OnClick(R.id.tv_favorite_event)
    public void onClickEvent() {
        viewPager.setCurrentItem(KEY_TAB_EVENT);
    }

    @OnClick(R.id.tv_favorite_tickets)
    public void onClickTickets() {
        viewPager.setCurrentItem(KEY_TAB_TICKETS);
    }

    @OnClick(R.id.tv_favorite_travels)
    public void onClickTravels() {
        viewPager.setCurrentItem(KEY_TAB_TRAVELS);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge, so during a drag the highlight follows the lower
        // of the two visible pages. Dragging from page 2 back toward 1 selects the event label as
        // soon as the drag starts. Dragging from 1 to 2 keeps the event label until page 2
        // settles.
        switch (position) {
            case KEY_TAB_ITINERARY:
                tabItineraryView.setSelected(true);
                tabEventView.setSelected(false);
                tabTicketsView.setSelected(false);
                tabTravelsView.setSelected(false);
                break;
            case KEY_TAB_EVENT:
                tabItineraryView.setSelected(false);
                tabEventView.setSelected(true);
                tabTicketsView.setSelected(false);
                tabTravelsView.setSelected(false);
                break;
            case KEY_TAB_TICKETS:
                tabItineraryView.setSelected(false);
                tabEventView.setSelected(false);
                tabTicketsView.setSelected(true);
                tabTravelsView.setSelected(false);
                break;
            case KEY_TAB_TRAVELS:
                tabItineraryView.setSelected(false);
                tabEventView.setSelected(false);
                tabTicketsView.setSelected(false);
                tabTravelsView.setSelected(true);
                break;
        }
    }

    /**
     * Selection is handled in onPageScrolled, so nothing is needed here.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
