/*
 * Shows a ticket product, or a bare scenic spot, under a parallax header with a view pager of
 * fragments below it. When launched with a product id (id other than -1), it shows two pages
 * (introduction and notes) and enables buying, sharing and favoriting. When launched with a
 * parcelable CoreSpotModel, id stays -1: buying and the tab bar are hidden, there is one page, and
 * the title bar has no share or favorite buttons. The introduction fragment calls back
 * getTicketDetail or setTicketDetail to fill the header, and calls showMap to open a map overlay
 * in rl_container, which a back press hides. A successful Umeng share requests coupons, and the
 * returned amount is added to a stored preference.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.AddressMapFragment;
import com.brirotra.hzj.ui.fragment.ScrollViewFragment;
import com.brirotra.hzj.ui.fragment.TicketIntroductionFragment;
import com.brirotra.hzj.ui.fragment.TicketNoteFragment;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Response;
import retrofit.Retrofit;

public class TicketDetailActivity extends ParallaxViewPagerBaseActivity implements ViewPager.OnPageChangeListener, TicketIntroductionFragment.TicketIntroductionListener, AddressMapFragment.AddressMapListener, UMShareListener {

    /**
     * Also reported to MobclickAgent as the page name in onResume and onPause.
     */
    private static final String TAG = "TicketsDetailActivity";

    /**
     * Product id from the intent, or -1 in spot mode. It decides the page count, the header sizes,
     * which title buttons are set up, and what page 0 receives.
     */
    private int id;

    /**
     * True while the header is scrolled below the top. After an unfavorite, it picks between the
     * dark and light empty-star icons.
     */
    private boolean isScroll = false;
    /**
     * Favorite state. It is read from the product detail and updated only after a successful
     * favorite request. Its value decides whether the center title button adds or removes the
     * favorite.
     */
    private boolean isCollected = false;

    /**
     * Set only in spot mode, from the "product" parcelable extra, and passed to the introduction
     * page.
     */
    private CoreSpotModel coreSpotModel;
    /**
     * Null until the introduction fragment delivers the detail, so share and buy do nothing before
     * then.
     */
    private CoreTicketProductModel coreTicketProductModel;

    /**
     * Created on the first showMap and kept afterwards. Later locations reach it by broadcast.
     */
    private AddressMapFragment addressMapFragment;

    /**
     * Hosts the map overlay. Its visibility decides what back does.
     */
    @BindView(R.id.rl_container)
    RelativeLayout container;
    @BindView(R.id.btv_ticket_detail)
    ButtonTitleView titleView;
    @BindView(R.id.iv_ticket_detail)
    ImageView bgView;
    @BindView(R.id.tv_ticket_detail_title)
    TextView ticketTitleView;
    @BindView(R.id.tv_ticket_detail_sub_title)
    TextView ticketSubTitleView;
    @BindView(R.id.tv_ticket_detail_grade)
    TextView ticketGradeView;
    @BindView(R.id.tv_ticket_detail_sale_count)
    TextView saleCountView;
    @BindView(R.id.tv_ticket_detail_last_buy_time)
    TextView ticketLastBuyTimeView;
    @BindView(R.id.tv_ticket_detail_min_buy_count)
    TextView minBuyView;

    @BindView(R.id.ll_ticket_detail_introduce)
    LinearLayout introduceLayout;
    @BindView(R.id.tv_ticket_detail_introduce)
    TextView introduceView;
    @BindView(R.id.tv_ticket_detail_information)
    TextView informationView;
    @BindView(R.id.tv_buy_ticket)
    TextView buyTicketView;

    /**
     * Product mode. NEW_TASK lets callers pass a non-activity context.
     */
    public static void startThisActivity(Context context, int id) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    /**
     * Spot mode. No "product_id" extra is set, so onCreate reads -1 and falls back to the
     * parcelable.
     */
    public static void startThisActivity(Context context, CoreSpotModel coreSpotModel) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product", coreSpotModel);
        context.startActivity(intent);
    }

    /**
     * Closes an open map overlay first, and finishes only when no overlay is showing.
     */
    @Override
    public void onBackPressed() {
        if (container.getVisibility() == View.VISIBLE)
            onBack();
        else
            finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        ButterKnife.bind(this);
        // id must be read before initView and initValues, because both branch on it. The spot
        // model is only read when no product id was passed.
        id = getIntent().getIntExtra("product_id", -1);
        if (id == -1) {
            coreSpotModel = getIntent().getParcelableExtra("product");
        }

        // initValues sets mNumFragments, and setupAdapter below reads it, so this order must be
        // kept.
        initView();
        initValues();
        // Marks the introduce tab as selected to match page 0, which the pager shows first.
        introduceView.setSelected(true);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        setActionBar();
        setupAdapter();

    }

    /**
     * Spot mode has one page and nothing to buy, so the buy button and the two-tab bar are hidden.
     */
    private void initView() {
        if (id == -1) {
            buyTicketView.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.GONE);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);

    }

    /**
     * The back icon is always set. The share (right) and favorite (center) buttons and their
     * listeners exist only in product mode.
     */
    private void setActionBar() {
        titleView.setLeftView(R.drawable.hzj_30a);
        if (id != -1) {
            titleView.setRightRightImageView(R.drawable.hzj_22a);
            titleView.setRightRightLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTicketDetail();
                }
            });
            titleView.setRightCenterImageView(R.drawable.hzj_25a);
            titleView.setRightCenterLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored token means the user is not logged in, so the login screen
                    // opens instead of a favorite request. Otherwise the request sends the
                    // opposite of isCollected.
                    if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                        if (isCollected) {
                            favoriteTicket(false);
                        } else {
                            favoriteTicket(true);
                        }
                    } else {
                        LoginActivity.startThisActivity(TicketDetailActivity.this);
                    }
                }
            });
        }
    }


    /**
     * Sizes the header and sets how far it may slide up. For example, with header_view_size 300,
     * large_view_size 100 and action_bar_height 50, mMinHeaderTranslation is -300+100+50 = -150,
     * so the header can move up at most 150 px. Spot mode uses auto_scroll_view_size and a large
     * size of 0.
     */
    @Override
    protected void initValues() {
        if (id != -1) {
            int largeViewSize = getResources().getDimensionPixelSize(R.dimen.large_view_size);
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_view_size);
            mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_view_size);
            mMinHeaderTranslation = -mMinHeaderHeight + largeViewSize + actionBarHeight;
        } else {
            int largeViewSize = 0;
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
            mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
            mMinHeaderTranslation = -mMinHeaderHeight + largeViewSize + actionBarHeight;
        }
        if (id != -1)
            mNumFragments = 2;
        else
            mNumFragments = 1;
    }

    /**
     * Does something only in product mode. When scrollY is above 0, the title bar gets a white
     * background, dark text and dark icons. At 0 it turns transparent with white icons. When
     * collected, hzj_24 is used in both states.
     */
    @Override
    protected void scrollHeader(int scrollY) {
        if (id != -1) {
            if (scrollY > 0) {
                isScroll = true;
                titleView.setBackgroundColor(getResources().getColor(R.color.white));
                titleView.setRightRightImageView(R.drawable.hzj_57);
                titleView.setTitleColor(R.color.text_color_basic);
                titleView.setLeftView(R.drawable.hzj_30);
                if (isCollected)
                    titleView.setRightCenterImageView(R.drawable.hzj_24);
                else
                    titleView.setRightCenterImageView(R.drawable.hzj_25);
            } else {
                isScroll = false;
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
                titleView.setRightRightImageView(R.drawable.hzj_22a);
                titleView.setTitleColor(R.color.white);
                titleView.setLeftView(R.drawable.hzj_30a);
                if (isCollected)
                    titleView.setRightCenterImageView(R.drawable.hzj_24);
                else
                    titleView.setRightCenterImageView(R.drawable.hzj_25a);
            }
            // Clamps the header movement. With mMinHeaderTranslation -150, scrollY 80 gives -80,
            // but scrollY 400 stops at -150. The background image moves a third of that distance
            // the other way (for example 50 px at the clamp), which creates the parallax effect.
            float newTranslation = Math.max(-scrollY, mMinHeaderTranslation);
            mHeader.setTranslationY(newTranslation);
            bgView.setTranslationY(-newTranslation / 3);
        }
    }

    /**
     * The adapter is created only once. An offscreen limit equal to the page count keeps every
     * page alive, so switching tabs does not rebuild a page.
     */
    @Override
    protected void setupAdapter() {
        if (mAdapter == null)
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * The tab text views drive the pager. onPageSelected then updates which tab looks selected.
     */
    @OnClick(R.id.tv_ticket_detail_introduce)
    public void onClickIntroduce(){
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_ticket_detail_information)
    public void onClickNote(){
        mViewPager.setCurrentItem(1);
    }

    /**
     * Called by the introduction fragment in product mode. Only a true isCollected changes the
     * star here; otherwise the icon from setActionBar stays.
     */
    @Override
    public void getTicketDetail(CoreTicketProductModel coreTicketProductModel) {
        this.coreTicketProductModel = coreTicketProductModel;
        isCollected = coreTicketProductModel.isCollected();
        if (isCollected)
            titleView.setRightCenterImageView(R.drawable.hzj_24);
        ticketTitleView.setText(coreTicketProductModel.getSpot().getSpot_name());
        ticketSubTitleView.setText("（" + coreTicketProductModel.getSpot().getCity_name() + "）");
        // An empty grade or "0" shows the spot_grad string with a fixed word. Any other value goes
        // through spot_grade.
        if (TextUtils.isEmpty(coreTicketProductModel.getSpot().getGrade()) || "0".equals(coreTicketProductModel.getSpot().getGrade())) {
            ticketGradeView.setText(getString(R.string.spot_grad, "著名"));
        } else {
            ticketGradeView.setText(getString(R.string.spot_grade, coreTicketProductModel.getSpot().getGrade()));
        }
        ticketLastBuyTimeView.setText(getString(R.string.last_buy_time, String.valueOf(coreTicketProductModel.getPre_day())));
        // The minimum-count notice appears only when buyers must take more than one ticket.
        if (coreTicketProductModel.getMin_buy_count() > 1) {
            minBuyView.setVisibility(View.VISIBLE);
            minBuyView.setText(getString(R.string.limit_ticket_count, String.valueOf(coreTicketProductModel.getMin_buy_count())));
        }
        // The sold count appears only if the stored show_order_count flag is true. It defaults to
        // hidden.
        if (getSecurePreferences().getBoolean("show_order_count", false)) {
            saleCountView.setText(getString(R.string.sale_count, String.valueOf(coreTicketProductModel.getSold_count())));
            saleCountView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(coreTicketProductModel.getSpot().getCover_url())) {
            // Loaded through a SimpleTarget, so the bitmap is set on bgView by hand. hzj_68 is
            // shown while loading and if loading fails.
            Glide.with(this)
                    .load(coreTicketProductModel.getSpot().getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bgView.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Spot-mode counterpart of getTicketDetail. It has no purchase data, so the last-buy line is
     * made INVISIBLE, which keeps its space in the layout.
     */
    @Override
    public void setTicketDetail(CoreSpotModel coreSpotModel) {
        ticketTitleView.setText(coreSpotModel.getSpot_name());
        ticketSubTitleView.setText("（" + coreSpotModel.getCity_name() + "）");
        if (TextUtils.isEmpty(coreSpotModel.getGrade()) || "0".equals(coreSpotModel.getGrade())) {
            ticketGradeView.setText(getString(R.string.spot_grad, "著名"));
        } else {
            ticketGradeView.setText(getString(R.string.spot_grade, coreSpotModel.getGrade()));
        }
        ticketLastBuyTimeView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(coreSpotModel.getCover_url())) {
            Glide.with(this)
                    .load(coreSpotModel.getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bgView.setImageBitmap(resource);
                        }
                    });
        }
    }

    @Override
    public void showMap(double lat, double lng, String address) {
        showFragment(lat, lng, address);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Each page change first resets the header and title bar to their unscrolled state through
     * scrollHeader(0), then moves the tab selection.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                scrollHeader(0);
                introduceView.setSelected(true);
                informationView.setSelected(false);
                break;
            case 1:
                scrollHeader(0);
                introduceView.setSelected(false);
                informationView.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Only hides the overlay. The map fragment stays added, so the next showMap sends a broadcast
     * instead of creating another one.
     */
    @Override
    public void onBack() {
        container.setVisibility(View.GONE);
    }

    /**
     * collected is true to add a favorite and false to remove one. On success the star and
     * isCollected are updated; only adding shows a toast. On an error response, the body is parsed
     * as CoreErrorModel and its validation_error is shown. A transport failure shows the network
     * message.
     */
    private void favoriteTicket(final boolean collected) {
        mCoreApiFactory.getCoreTicketsMallApi().favorite(id, collected, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (collected) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                        isCollected = true;
                        makeToast(R.string.collect_success);
                    } else {
                        if (isScroll)
                            titleView.setRightCenterImageView(R.drawable.hzj_25);
                        else
                            titleView.setRightCenterImageView(R.drawable.hzj_25a);
                        isCollected = false;
                    }
                } else {
                    try {
                        String strJson = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(strJson, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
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
     * Does nothing until the product detail has arrived. A fixed logo URL stands in for a missing
     * https cover. An empty title or digest falls back to a run of spaces. The share panel offers
     * five platforms and reports back to this activity's UMShareListener methods.
     */
    private void shareTicketDetail() {
        if (coreTicketProductModel == null)
            return;
        String imageUrl = TextUtils.isEmpty(coreTicketProductModel.getSpot().getCover_https_url()) ? "https://static.example/logo.png" : coreTicketProductModel.getSpot().getCover_https_url();
        UMWeb web = new UMWeb(coreTicketProductModel.getUrl());
        if (!TextUtils.isEmpty(coreTicketProductModel.getSpot().getSpot_name())) {
            web.setTitle(coreTicketProductModel.getSpot().getSpot_name());
        } else {
            web.setTitle("     ");
        }
        web.setThumb(new UMImage(this, imageUrl));
        if (!TextUtils.isEmpty(coreTicketProductModel.getSpot().getShare_digest())) {
            web.setDescription(coreTicketProductModel.getSpot().getShare_digest());
        } else {
            web.setDescription("     ");
        }
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    /**
     * Without a stored token, the login screen opens. With one, the user's own name and ID number
     * are prefilled as a traveller, but only if an ID number is on file. The purchase screen opens
     * only once the product detail is loaded.
     */
    @OnClick(R.id.tv_buy_ticket)
    public void buyTicket() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {


            ArrayList<CoreFriendModel> listFriend = new ArrayList<>();
            if (!TextUtils.isEmpty(getCoreUser().getCoreUser().getId_number())) {
                CoreFriendModel coreFriendModel = new CoreFriendModel();
                coreFriendModel.setName(getCoreUser().getCoreUser().getName());
                coreFriendModel.setId_card_num(getCoreUser().getCoreUser().getId_number());
                listFriend.add(coreFriendModel);
                Log.d(TAG, "添加默认游客");
            }

            if (coreTicketProductModel != null)
                BuyTicketActivity.startThisActivity(this, id, listFriend, coreTicketProductModel.getUrl(), coreTicketProductModel.getPre_day());
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    /**
     * Forwards results to the Umeng share SDK so it can finish shares that returned from another
     * app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first call creates the map fragment with the given location. Later calls send the
     * MESSAGE_ADDRESS_LOCATION_CHANGE broadcast with lat, lng and name extras, so the existing
     * fragment is told about the new place. Either way the container is made visible.
     */
    private void showFragment(double lat, double lng, String address) {
        if (addressMapFragment == null) {
            addressMapFragment = AddressMapFragment.newInstance(lat, lng, address);
            getSupportFragmentManager().beginTransaction().add(R.id.rl_container, addressMapFragment).commit();
        } else {
            Intent intent = new Intent();
            intent.setAction("com.brirotra.hzj.MESSAGE_ADDRESS_LOCATION_CHANGE");
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("name", address);
            sendBroadcast(intent);
        }
        if (container.getVisibility() == View.GONE)
            container.setVisibility(View.VISIBLE);
    }

    /**
     * Builds pages by position. Titles are always empty.
     */
    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
        ViewPagerAdapter(FragmentManager fragmentManager, int numFragments) {
            super(fragmentManager, numFragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            ScrollViewFragment fragment;
            // Page 0 gets the spot model in spot mode and the product id otherwise. Page 1 is the
            // notes page for the product id. Any other position throws, so the page count must
            // stay at 1 or 2.
            switch (position) {
                case 0:
                    if (id == -1)
                        fragment = TicketIntroductionFragment.newInstance(coreSpotModel);
                    else
                        fragment = TicketIntroductionFragment.newInstance(id);
                    break;
                case 1:
                    fragment = TicketNoteFragment.newInstance(id);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return fragment;
        }
    }

    /**
     * Asks the server for a share reward for the current user. On success, the returned
     * share_coupon_amount is added to the stored coupon_count, which counts as 5 if never stored:
     * for example, 5 plus a reward of 2 stores 7. Errors are handled as in favoriteTicket.
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new retrofit.Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int count = getSecurePreferences().getInt("coupon_count", 5);
                    count = count + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", count).apply();
                } else {
                    try {
                        String strJson = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(strJson, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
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
     * A finished share shows a toast and then requests the coupon reward.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        makeToast("分享成功");
        shareAddCouponCount();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        makeToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * onPageStart here and onPageEnd in onPause bracket each visible period of this screen for
     * analytics.
     */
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

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
