/*
 * Shows one hotel product under a collapsing parallax header, with two pager pages (introduction
 * and rooms) built from the id given to startThisActivity. getHotelDetail receives the loaded
 * hotel model, fills the header text and cover image and hides the loading overlay; until then
 * sharing does nothing. Scrolling moves the header and restyles the title bar, while tab clicks
 * and page changes keep the two tab labels in step. Address clicks open a map fragment in an
 * overlay container, and a completed share adds the server's coupon amount to a stored count.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.AddressMapFragment;
import com.brirotra.hzj.ui.fragment.HotelIntroduceFragment;
import com.brirotra.hzj.ui.fragment.RoomDisplayFragment;
import com.brirotra.hzj.ui.fragment.ScrollTabHolderFragment;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The activity is its own listener for tab clicks, page changes, both fragment callbacks and share
 * results, so all these paths share the fields below.
 */
public class HotelDetailActivity extends ParallaxViewPagerBaseActivity
        implements View.OnClickListener,
        HotelIntroduceFragment.HotelIntroduceListener,
        ViewPager.OnPageChangeListener,
        AddressMapFragment.AddressMapListener,
        UMShareListener {
    private static final String TAG = "HotelDetailActivity";
    private AddressMapFragment addressMapFragment;
    private TextView hotelTitleView;
    private TextView hotelSubTitleView;
    private TextView hotelIntroduceTabView;
    private TextView roomDisplayTabView;
    private RelativeLayout addressLayout;
    /**
     * Product id from the intent, -1 when the extra is absent; passed unchanged to both page
     * fragments.
     */
    private int id;
    private ButtonTitleView titleView;
    private TextView cancelTimeView;
    private ImageView bgView;
    /**
     * Null until getHotelDetail runs; shareHotelDetail returns early while it is null.
     */
    private CoreHotelModel coreHotelModel;
    private LinearLayout loadingLayout;
    private ImageView loadingView;
    private AnimationDrawable drawable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void startThisActivity(Context context, int productId) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        id = getIntent().getIntExtra("product_id", -1);
        // initView runs first because setActionBar uses titleView, and initValues must precede
        // setupAdapter, which reads mNumFragments.
        initView();
        initValues();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        setActionBar();
        setupAdapter();
    }

    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(this);
        loadingView = (ImageView) findViewById(R.id.iv_layout_loading);
        // The cast needs the loading image's drawable to be an AnimationDrawable, otherwise it
        // throws.
        drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        bgView = (ImageView) findViewById(R.id.iv_hotel_detail);
        titleView = (ButtonTitleView) findViewById(R.id.btv_hotel_detail);
        hotelTitleView = (TextView) findViewById(R.id.tv_hotel_detail_title);
        hotelSubTitleView = (TextView) findViewById(R.id.tv_hotel_detail_sub_title);
        hotelIntroduceTabView = (TextView) findViewById(R.id.tv_hotel_detail_introduce);
        cancelTimeView = (TextView) findViewById(R.id.tv_hotel_detail_cancel_time);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_container);
        hotelIntroduceTabView.setOnClickListener(this);
        roomDisplayTabView = (TextView) findViewById(R.id.tv_hotel_detail_room_display);
        roomDisplayTabView.setOnClickListener(this);
        // The introduction tab starts selected to match page 0, which is shown first.
        hotelIntroduceTabView.setSelected(true);
    }

    private void setActionBar() {
        // These are the same icons scrollHeader uses for the transparent title bar, matching the
        // unscrolled state.
        titleView.setLeftView(R.drawable.hzj_30a);
        titleView.setRightRightImageView(R.drawable.hzj_22a);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHotelDetail();
            }
        });
    }

    @Override
    protected void initValues() {
        final int largeViewSize = getResources().getDimensionPixelSize(R.dimen.large_view_size);
        final int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_view_size);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_view_size);
        // Example: header 250 px, large view 60 px and action bar 48 px give -250 + 60 + 48 =
        // -142. The header can then slide up at most 142 px, leaving 108 px of it visible.
        mMinHeaderTranslation = -mMinHeaderHeight + largeViewSize + actionBarHeight;
        // Two pages, matching the two cases in ViewPagerAdapter.getItem.
        mNumFragments = 2;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Any positive scroll gives a white title bar with dark icons; a scrollY of 0 or less
        // restores the transparent style.
        if (scrollY > 0) {
            titleView.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setRightRightImageView(R.drawable.hzj_57);
            titleView.setTitleColor(R.color.text_color_basic);
            titleView.setLeftView(R.drawable.hzj_30);
        } else {
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleView.setRightRightImageView(R.drawable.hzj_22a);
            titleView.setTitleColor(R.color.white);
            titleView.setLeftView(R.drawable.hzj_30a);
        }
        // Clamps the upward slide. With mMinHeaderTranslation -142, scrollY 100 gives max(-100,
        // -142) = -100; scrollY 400 gives -142, so the header stops there.
        float headerTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        Log.d(TAG, "translationY = " + headerTranslationY);
        mHeader.setTranslationY(headerTranslationY);
        // The cover moves a third as far, in the opposite direction: for -100 it moves down by
        // about 33.3, which gives the parallax effect.
        bgView.setTranslationY(-headerTranslationY / 3);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused if setupAdapter runs again.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the loading overlay also reach this switch; they match no case, so they do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_hotel_detail_introduce:
                // Changing the page triggers onPageSelected, which updates the tab labels.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_hotel_detail_room_display:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void getHotelDetail(CoreHotelModel coreHotelModel) {
        this.coreHotelModel = coreHotelModel;
        hotelTitleView.setText(coreHotelModel.getName());
        // Only hotels that allow cancellation show their deadline, formatted into
        // hotel_cancel_time.
        if (coreHotelModel.isCan_unsubscribe()) {
            cancelTimeView.setText(getString(R.string.hotel_cancel_time, coreHotelModel.getUnsubscribe_time()));
        } else {
            cancelTimeView.setText(R.string.hotel_unable_cancel);
        }
        // The bitmap arrives in a SimpleTarget and is set on bgView by hand. Without a cover URL
        // the background image is left untouched.
        if (!TextUtils.isEmpty(coreHotelModel.getCover_url())) {
            Glide.with(this)
                    .load(coreHotelModel.getCover_url())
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
        // The overlay hides only when the hotel model arrives, so loading ends with this callback.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClickAddress(double lat, double lng) {
        showFragment(lat, lng);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both cases reset the header through scrollHeader(0): the title bar goes back to the
        // transparent style and the translation becomes max(0, mMinHeaderTranslation).
        switch (position) {
            case 0:
                scrollHeader(0);
                hotelIntroduceTabView.setSelected(true);
                roomDisplayTabView.setSelected(false);
                break;
            case 1:
                scrollHeader(0);
                hotelIntroduceTabView.setSelected(false);
                roomDisplayTabView.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBack() {
        // Callback from the map fragment; it only hides the overlay container.
        addressLayout.setVisibility(View.GONE);
    }

    private void shareHotelDetail() {
        if (coreHotelModel == null) {
            return;
        }
        // Falls back to a fixed logo image when the hotel has no HTTPS cover URL.
        String picUrl = !TextUtils.isEmpty(coreHotelModel.getCover_https_url()) ? coreHotelModel.getCover_https_url() : "https://static.hotel-assets.example/logo.png";
        UMWeb web = new UMWeb(coreHotelModel.getUrl());
        if (!TextUtils.isEmpty(coreHotelModel.getName())) {
            web.setTitle(coreHotelModel.getName());
        } else {
            // A blank string of spaces stands in when the name or digest is missing, so the share
            // never gets empty text.
            web.setTitle("     ");
        }
        web.setThumb(new UMImage(this, picUrl));
        if (!TextUtils.isEmpty(coreHotelModel.getShare_digest())) {
            web.setDescription(coreHotelModel.getShare_digest());
        } else {
            web.setDescription("     ");
        }
        // The activity is the share callback, so onResult, onError and onCancel below receive the
        // outcome.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so share flows that return through
        // onActivityResult can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showFragment(double lat, double lng) {
        // The container becomes visible before the transaction so the added or shown fragment can
        // be seen.
        if (addressLayout.getVisibility() == View.GONE) {
            addressLayout.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // The fragment is built once from the first coordinates and the hotel name, so
        // coreHotelModel must be set here. Later calls reuse that instance and ignore their lat
        // and lng.
        if (addressMapFragment == null) {
            addressMapFragment = AddressMapFragment.newInstance(lat, lng, coreHotelModel.getName());
            transaction.add(R.id.rl_container, addressMapFragment);
        } else {
            // A kept instance that is no longer attached is added again; an attached one is only
            // shown.
            if (!addressMapFragment.isAdded()) {
                transaction.add(R.id.rl_container, addressMapFragment);
            } else {
                transaction.show(addressMapFragment);
            }
        }
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // Back first hides the map overlay. When the overlay is already hidden, it finishes the
        // activity directly instead of calling super.
        if (addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private void shareAddCouponCount() {
        // The current user's id is read before the request, so a user must be present.
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    SharedPreferences prefs = getSecurePreferences();
                    // A missing stored count is taken as 5. With nothing stored and a returned
                    // share amount of 2, the stored count becomes 7.
                    int couponCount = prefs.getInt("coupon_count", 5) +
                            response.body().getShare_coupon_amount();
                    prefs.edit().putInt("coupon_count", couponCount).apply();
                } else {
                    try {
                        // A non-success status has its error body parsed as CoreErrorModel, and
                        // the validation message is shown. Bodies that cannot be read or parsed
                        // are only logged.
                        String body = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(body, CoreErrorModel.class);
                        if (coreErrorModel != null) {
                            makeToast(coreErrorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Any transport failure shows the network-unavailable text, whatever the cause.
                makeToast(R.string.network_unavailable);
            }
        });
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A completed share shows a toast and then asks the server for the share coupon reward.
        makeToast("分享成功");
        shareAddCouponCount();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A failed share only shows a toast and makes no coupon request.
        makeToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent gets matching start and end calls in onResume and onPause, with TAG as the
        // page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Builds both pages from the product id; ParallaxFragmentPagerAdapter is given the page count.
     */
    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(int position) {
            ScrollTabHolderFragment f;
            switch (position) {
                case 0:
                    f = HotelIntroduceFragment.newInstance(id);
                    break;
                case 1:
                    f = RoomDisplayFragment.newInstance(id);
                    break;
                default:
                    // Only positions 0 and 1 exist, matching mNumFragments of 2; any other
                    // position throws.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tabs are separate TextViews, so the pager's page titles are empty.
            return "";
        }
    }

}
