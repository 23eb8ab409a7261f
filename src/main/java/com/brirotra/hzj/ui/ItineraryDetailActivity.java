/*
 * Shows one itinerary product in a collapsing parallax header above a single-page pager, and
 * handles buying, favouriting and sharing it. The activity starts with a loading overlay and no
 * product; the pager's fragment loads the product and hands it back through getDataFinished, which
 * fills the header views, stores the model and hides the overlay. Share and buy depend on that
 * stored model, and favouriting reads its result into isCollected. Scrolling restyles the title
 * bar between a transparent state with white icons and a white state with dark icons, and the
 * favourite icon follows both isCollected and isScroll.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.ItineraryDetailFragment;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.DateUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.text.ParseException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the fragment's data listener, the buy button's click handler and the share SDK's result
 * callback.
 */
public class ItineraryDetailActivity extends ParallaxViewPagerBaseActivity implements ItineraryDetailFragment.ItineraryDetailListener,
        View.OnClickListener, UMShareListener {

    private static final String TAG = "ItineraryDetailActivity";

    private LinearLayout loadingLayout;

    private ButtonTitleView titleView;
    private ImageView bgView;
    private TextView itineraryTitleView;
    private TextView duringView;
    private TextView cityNamesView;
    private TextView periodOfValidityView;
    private TextView saleCountView;
    private TextView buyView;

    /**
     * Read from the launching intent; -1 when the extra is absent.
     */
    private int productId;
    /**
     * Null until the fragment reports its data, so share returns early before then.
     */
    private CoreItineraryProductModel coreItineraryProductModel;
    /**
     * Mirrors the server's favourite state; set from the loaded model and updated only after a
     * successful favourite request.
     */
    private boolean isCollected = false;
    /**
     * True while the header is scrolled, so a later favourite toggle can pick the icon variant
     * matching the current bar background.
     */
    private boolean isScroll = false;

    /**
     * NEW_TASK lets this be started from a non-activity context; the product id goes under the
     * same extra key that onCreate reads.
     */
    public static void startThisActivity(final Context context, final int productId) {
        Intent intent = new Intent(context, ItineraryDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initView must run before setActionBar, which styles titleView, and initValues must set
        // mNumFragments before setupAdapter builds the pager adapter from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_detail);
        productId = getIntent().getIntExtra("product_id", -1);
        initView();
        initValues();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        setActionBar();
        setupAdapter();
    }

    /**
     * Starts with the white icon set that suits the transparent bar over the cover image.
     */
    private void setActionBar() {
        titleView.setLeftView(R.drawable.hzj_30a);
        titleView.setTitleColor(R.color.white);
        titleView.setLineColor(R.color.white);

        titleView.setRightRightImageView(R.drawable.hzj_22a);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                shareItinerary();
            }
        });

        titleView.setRightCenterImageView(R.drawable.hzj_25a);
        titleView.setRightCenterLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A non-empty stored token counts as logged in; otherwise the user is sent to log
                // in and nothing is toggled.
                if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                    // Requests the opposite of the current state; isCollected changes only when
                    // the server call succeeds.
                    if (isCollected) {
                        favoriteItinerary(false);
                    } else {
                        favoriteItinerary(true);
                    }
                } else {
                    LoginActivity.startThisActivity(ItineraryDetailActivity.this);
                }
            }
        });
    }

    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // Starts the frame animation of the loading spinner, which runs until getDataFinished
        // hides its layout.
        AnimationDrawable animation = (AnimationDrawable) (((ImageView) findViewById(R.id.iv_layout_loading)).getDrawable());
        animation.start();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        bgView = (ImageView) findViewById(R.id.iv_itinerary_detail);
        titleView = (ButtonTitleView) findViewById(R.id.btv_itinerary_detail);
        itineraryTitleView = (TextView) findViewById(R.id.tv_itinerary_title);
        duringView = (TextView) findViewById(R.id.tv_itinerary_during);
        cityNamesView = (TextView) findViewById(R.id.tv_city_names);
        periodOfValidityView = (TextView) findViewById(R.id.tv_itinerary_period_of_validity);
        saleCountView = (TextView) findViewById(R.id.tv_itinerary_sale_count);
        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setOnClickListener(this);
        buyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {
        // The minimum and full header heights come from the same dimension, so the header can
        // slide up until only an action-bar-high strip is left.
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        // Negative bound on header translation, e.g. a 300px header and 56px action bar give -244.
        mMinHeaderTranslation = -mMinHeaderHeight + actionBarHeight;
        mNumFragments = 1;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Any positive scroll switches to the white bar with dark icons; zero returns to the
        // transparent bar with white icons. The collected icon is the same drawable in both
        // states.
        if (scrollY > 0) {
            isScroll = true;
            titleView.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setTitleColor(R.color.text_color_basic);
            titleView.setLineColor(R.color.line_color_bold);
            titleView.setLeftView(R.drawable.hzj_30);

            titleView.setRightRightImageView(R.drawable.hzj_22);
            if (isCollected) {
                titleView.setRightCenterImageView(R.drawable.hzj_24);
            } else {
                titleView.setRightCenterImageView(R.drawable.hzj_25);
            }
        } else {
            isScroll = false;
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleView.setTitleColor(R.color.white);
            titleView.setLineColor(R.color.white);
            titleView.setLeftView(R.drawable.hzj_30a);

            titleView.setRightRightImageView(R.drawable.hzj_22a);
            if (isCollected) {
                titleView.setRightCenterImageView(R.drawable.hzj_24);
            } else {
                titleView.setRightCenterImageView(R.drawable.hzj_25a);
            }
        }

        // Clamps the header shift: with the -244 bound, scrollY 100 gives -100 and a background
        // shift of about 33, while scrollY 400 stops at -244 and about 81.
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        // background moves at a third of the header speed for a parallax effect
        bgView.setTranslationY(-newTranslationY / 3);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused if this is called again.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // Keeping every page alive, here just the one, stops the pager from destroying the
        // fragment that supplies the data.
        mViewPager.setOffscreenPageLimit(mNumFragments);
    }

    @Override
    public void getDataFinished(CoreItineraryProductModel coreItineraryProductModel) {
        this.coreItineraryProductModel = coreItineraryProductModel;
        isCollected = coreItineraryProductModel.isCollected();
        // Only the collected case changes the icon here; otherwise the icon set earlier stays.
        if (isCollected) {
            titleView.setRightCenterImageView(R.drawable.hzj_24);
        }
        // The cover is loaded as a bitmap into a custom target and set directly on the parallax
        // background view; without a cover URL the background keeps its layout image.
        if (!TextUtils.isEmpty(coreItineraryProductModel.getCover_url())) {
            Glide.with(this)
                    .load(coreItineraryProductModel.getCover_url())
                    .asBitmap()
                    .error(R.drawable.hzj_68)
                    .placeholder(R.drawable.hzj_68)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            bgView.setImageBitmap(bitmap);
                        }
                    });
        }
        itineraryTitleView.setText(coreItineraryProductModel.getOrigin_title());
        duringView.setText(getString(R.string.during, String.valueOf(coreItineraryProductModel.getCity_count()),
                String.valueOf(coreItineraryProductModel.getDay())));
        StringBuilder stringBuilder = new StringBuilder();
        // Joins names with the separator after each one, e.g. two cities give "A、B、" before the
        // trailing separator is cut to "A、B"; no cities leave an empty string.
        for (String cityName : coreItineraryProductModel.getCity_names()) {
            stringBuilder.append(cityName);
            stringBuilder.append("、");
        }
        // drop the trailing separator
        cityNamesView.setText(stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "");
        periodOfValidityView.setVisibility(View.VISIBLE);
        periodOfValidityView.setText(getString(R.string.period_of_validity, coreItineraryProductModel.getStart_date(),
                coreItineraryProductModel.getEnd_date()));
        // Sold count is shown only when the stored preference flag is set, and stays hidden by
        // default.
        if (getSecurePreferences().getBoolean("show_order_count", false)) {
            saleCountView.setText(getString(R.string.sale_count, String.valueOf(coreItineraryProductModel.getSold_count())));
            saleCountView.setVisibility(View.VISIBLE);
        }
        try {
            // The buy button is disabled and restyled when the date helper reports the end date as
            // expired or the status is anything other than "on"; if the end date can't be parsed
            // the error is only logged and the button stays enabled.
            if (DateUtils.getTimeDifferenceAddDay(this, coreItineraryProductModel.getEnd_date()).equals(getString(R.string.expired)) ||
                    !coreItineraryProductModel.getStatus().equals("on")) {
                buyView.setText("线路已过期");
                buyView.setBackgroundColor(getResources().getColor(R.color.text_color_basic));
                buyView.setTextColor(getResources().getColor(R.color.white));
                buyView.setClickable(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hidden last, after every header field has been filled.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Requires a stored token; without one the login screen opens instead.
                if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                    double minPrice;
                    // Company users are checked against the lowest group price, everyone else
                    // against the plain price; both come as strings and are parsed here.
                    if (getCoreUser().getCoreUser().is_company()) {
                        minPrice = Double.valueOf(coreItineraryProductModel.getLowest_group_price());
                    } else {
                        minPrice = Double.valueOf(coreItineraryProductModel.getPrice());
                    }
                    // A price of zero or below means there is nothing to buy, so a toast is shown
                    // instead of opening the purchase screen.
                    if (minPrice > 0) {
                        BuyItineraryActivity.startThisActivity(this, productId);
                    } else {
                        makeToast("本线路暂无资源可购买，嗨皮君正在努力拓展~");
                    }
                } else {
                    LoginActivity.startThisActivity(this);
                }
                break;
        }
    }

    /**
     * Sends the favourite or unfavourite request for this product and updates the icon and
     * isCollected only on a successful response.
     */
    private void favoriteItinerary(final boolean isCollect) {
        mCoreApiFactory.getCoreTicketsMallApi().favorite(productId, isCollect, new Callback<CoreBase>() {
            @Override
            public void onResponse(final Response<CoreBase> response, final Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (isCollect) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                        isCollected = true;
                        makeToast(R.string.collect_success);
                    } else {
                        // The uncollected icon must match the bar: dark on the white scrolled bar,
                        // white on the transparent one.
                        if (isScroll) {
                            titleView.setRightCenterImageView(R.drawable.hzj_25);
                        } else {
                            titleView.setRightCenterImageView(R.drawable.hzj_25a);
                        }
                        isCollected = false;
                    }
                } else {
                    try {
                        // Non-success responses carry a JSON error body whose validation message
                        // is shown; a failure to read that body is only logged.
                        String json = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(json, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Called on network-level failure, separate from an error status from the server.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void shareItinerary() {
        if (coreItineraryProductModel == null) {
            return;
        }
        String iconUrl;
        // Prefers the HTTPS cover as the share thumbnail and falls back to a fixed logo URL when
        // it is empty.
        if (!TextUtils.isEmpty(coreItineraryProductModel.getCover_https_url())) {
            iconUrl = coreItineraryProductModel.getCover_https_url();
        } else {
            iconUrl = "https://images.example/logo.png";
        }
        UMWeb web = new UMWeb(coreItineraryProductModel.getUrl());

        if (!TextUtils.isEmpty(coreItineraryProductModel.getOrigin_title())) {
            web.setTitle(coreItineraryProductModel.getOrigin_title());
        } else {
            // A string of spaces, rather than an empty title, is used when the product has none;
            // the description below gets the same treatment.
            web.setTitle("     ");
        }
        web.setThumb(new UMImage(this, iconUrl));
        if (!TextUtils.isEmpty(coreItineraryProductModel.getShare_digest())) {
            web.setDescription(coreItineraryProductModel.getShare_digest());
        } else {
            web.setDescription("     ");
        }

        // Opens the share panel for five platforms, with this activity receiving the start,
        // result, error and cancel callbacks.
        new ShareAction(ItineraryDetailActivity.this)
                .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish platform logins and shares
        // that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // After a share succeeds, the server is told so that the share coupon reward can be added.
        makeToast("分享成功");
        shareAddCouponCount();
    }

    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(final Response<CoreCouponCountModel> response, final Retrofit retrofit) {
                if (response.isSuccess()){
                    // Adds the server's share reward to the locally stored coupon count, starting
                    // from the default 5 when none is stored, and saves it asynchronously with
                    // apply.
                    int couponCount = getSecurePreferences().getInt("coupon_count", 5) + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", couponCount).apply();
                } else {
                    try {
                        String json = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(json, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        makeToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    /**
     * Paired with onPause so the analytics library records a session and a page view under this
     * activity's tag.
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

    /**
     * Supplies the pager's only page, the detail fragment for this product.
     */
    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        ViewPagerAdapter(final FragmentManager fm, final int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(final int position) {
            switch (position) {
                case 0:
                    return ItineraryDetailFragment.newInstance(productId);
                default:
                    // Position 0 is the only valid page, matching the count of one set in
                    // initValues.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Every page title is empty.
            return "";
        }
    }
}
