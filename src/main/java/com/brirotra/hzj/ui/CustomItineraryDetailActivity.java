/*
 * Shows one itinerary product as a parallax header above a single-page ViewPager, whose only
 * fragment loads the product and hands it back through getDataFinished to fill the header and set
 * up the VIP and buy buttons. The is_product_id extra picks one of two modes. In the first, the
 * title bar carries modify, favorite and share buttons and buying goes straight to purchase. In
 * the second, the favorite button sits in the centre slot, the buy button opens a sheet offering
 * purchase or favoriting, and the VIP button follows the record status. The shared flags
 * isCollected and isScroll let scrollHeader and the favorite callbacks pick matching title icons,
 * and a receiver registered in onCreate and removed in onDestroy rebuilds the page when a custom
 * itinerary finishes.
 */
package com.brirotra.hzj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.brirotra.hzj.ui.widget.ActionSheetDialog;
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

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CustomItineraryDetailActivity extends ParallaxViewPagerBaseActivity implements ItineraryDetailFragment.ItineraryDetailListener, View.OnClickListener, UMShareListener {
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so any Context, not just an Activity, can launch the screen;
     * onCreate reads the two extras back, and isProductId becomes isSystem.
     */
    public static void startThisActivity(Context context, int productId, boolean isProductId) {
        Intent intent = new Intent(context, CustomItineraryDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", productId);
        intent.putExtra("is_product_id", isProductId);
        context.startActivity(intent);
    }

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private static final String TAG = "CustomItinerary";
    /**
     * The four request codes are told apart in onActivityResult; any other code, and any result
     * that is not RESULT_OK, goes to UMShareAPI instead.
     */
    private static final int REQUEST_VIP_CUSTOM_CODE = 1;
    private static final int REQUEST_FOR_MODIFY_CODE = 2;
    private static final int REQUEST_UNSATISFIED_CODE = 3;
    private static final int REQUEST_BUY_ITINERARY_CODE = 4;

    private LinearLayout loadingLayout;
    private ImageView bgView;
    private TextView vipCustomMadeView;
    private TextView itineraryTitleView;
    private TextView duringView;
    private TextView cityNamesView;
    private TextView periodOfValidityView;
    private TextView saleCountView;
    private TextView buyView;
    private ButtonTitleView titleView;
    /**
     * Null until the fragment calls getDataFinished; shareItinerary returns early while it is
     * still null.
     */
    private CoreItineraryProductModel coreItineraryProductModel;
    private int productId;
    /**
     * Starts from the model's collected flag and is flipped only after a successful favorite
     * response, so the icon shown always follows the last server answer.
     */
    private boolean isCollected = false;
    /**
     * True while the list is scrolled below the top; the favorite-removal callback uses it to
     * choose the unscrolled 'a' icon or the scrolled icon.
     */
    private boolean isScroll = false;
    /**
     * Read from the is_product_id extra; it selects the title bar layout in setActionBar, the icon
     * slots in scrollHeader and the buy flow in onClick.
     */
    private boolean isSystem = false;
    /**
     * Copied from the model in getDataFinished and passed to CustomItineraryPayActivity as "day".
     */
    private int day;
    /**
     * Loaded from the "cities_name" preference in onCreate and forwarded to the pay screen under
     * the "cities_id" key.
     */
    private String cities = "";
    /**
     * Set only in non-system mode, or forced to "satisfied" after favoriting a closed record;
     * collectVipItinerary switches on it, and the empty default falls into its unsatisfied branch.
     */
    private String recordStatus = "";
    private ItineraryDetailReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_detail);
        // Registered before anything else, so a finish broadcast can arrive while the page is
        // still loading; onDestroy unregisters it.
        registerThisReceiver();
        // Falls back to -1 when the extra is missing; this id is given to the fragment, the
        // favorite API and the buy and pay screens.
        productId = getIntent().getIntExtra("product_id", -1);
        isSystem = getIntent().getBooleanExtra("is_product_id", false);
        cities = getSecurePreferences().getString("cities_name", "");
        // initView must come first because setActionBar and the click listeners use the views it
        // assigns.
        initView();
        // Must run before setupAdapter, since it sets mNumFragments, which sizes the adapter and
        // the offscreen limit.
        initValues();
        //noinspection ConstantConditions
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //noinspection ConstantConditions
        mHeader = findViewById(R.id.header);
        setActionBar();
        // Building the adapter creates ItineraryDetailFragment, which loads the product and later
        // calls getDataFinished.
        setupAdapter();
    }

    /**
     * Sets the icons for an unscrolled, transparent header. In system mode the right-right slot
     * shares, the right-center slot modifies and the right-left slot favorites. Otherwise the
     * right-center slot favorites, and the isLeft argument tells favoriteItinerary which slot to
     * repaint.
     */
    private void setActionBar() {
        titleView.setLeftView(R.drawable.hzj_30a);
        titleView.setTitleColor(R.color.white);
        titleView.setLineColor(R.color.white);
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRightRightImageView(R.drawable.hzj_22a);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItinerary();
            }
        });
        if (isSystem) {
            titleView.setRightCenterImageView(R.drawable.hzj_48a);
            titleView.setRightCenterLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomItineraryDetailActivity.this, ModifyItineraryActivity.class);
                    // Passes the loaded model as the "product" extra; a RESULT_OK answer to
                    // REQUEST_FOR_MODIFY_CODE shows the loader and rebuilds the page.
                    intent.putExtra("product", coreItineraryProductModel);
                    startActivityForResult(intent, REQUEST_FOR_MODIFY_CODE);
                }
            });
            titleView.setRightLeftImageView(R.drawable.hzj_25a);
            titleView.setRightLeftLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否登陆
                    if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                        // Toggles the state: if the product is already collected it asks for
                        // removal (status false), otherwise for adding; true marks the right-left
                        // slot.
                        if (isCollected) {
                            favoriteItinerary(false, true);
                        } else {
                            favoriteItinerary(true, true);
                        }
                    } else {
                        // Without a token the user is sent to login, and the tapped action is not
                        // retried afterwards.
                        LoginActivity.startThisActivity(CustomItineraryDetailActivity.this);
                    }
                }
            });
        } else {
            titleView.setRightCenterImageView(R.drawable.hzj_25a);
            titleView.setRightCenterLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否登陆
                    if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                        if (isCollected) {
                            favoriteItinerary(false, false);
                        } else {
                            // isLeft is false here because in this mode the favorite icon lives in
                            // the right-center slot.
                            favoriteItinerary(true, false);
                        }
                    } else {
                        LoginActivity.startThisActivity(CustomItineraryDetailActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Starts the loading animation, which keeps running inside loadingLayout until getDataFinished
     * hides the layout; the cast expects the layout image's drawable to be an AnimationDrawable.
     */
    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        //noinspection ConstantConditions
        AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_layout_loading)).getDrawable();
        loadingAnimationDrawable.start();
        //noinspection ConstantConditions
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //noinspection ConstantConditions
        mHeader = findViewById(R.id.header);
        //noinspection ConstantConditions
        bgView = (ImageView) findViewById(R.id.iv_itinerary_detail);
        vipCustomMadeView = (TextView) findViewById(R.id.tv_vip_itinerary);
        // The VIP and buy views both use this activity's onClick, which tells them apart by view
        // id.
        vipCustomMadeView.setOnClickListener(this);
        titleView = (ButtonTitleView) findViewById(R.id.btv_itinerary_detail);
        itineraryTitleView = (TextView) findViewById(R.id.tv_itinerary_title);
        duringView = (TextView) findViewById(R.id.tv_itinerary_during);
        cityNamesView = (TextView) findViewById(R.id.tv_city_names);
        periodOfValidityView = (TextView) findViewById(R.id.tv_itinerary_period_of_validity);
        saleCountView = (TextView) findViewById(R.id.tv_itinerary_sale_count);
        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setOnClickListener(this);
        // Buy starts out visible; collectVipItinerary later hides it or changes its text in
        // non-system mode.
        buyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {
        // The header's full and minimum heights come from the same dimension, so
        // mMinHeaderTranslation = -height + actionBarSize lets the header slide up until only the
        // action bar height stays visible; for example a 300px header with a 56px bar gives -244.
        final int actionBarSize = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mMinHeaderTranslation = -mMinHeaderHeight + actionBarSize;
        // A single page; ViewPagerAdapter.getItem throws for any position but 0.
        mNumFragments = 1;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Any positive scroll switches to a white title bar with the plain icons, and zero
        // restores the transparent bar with the 'a' icons. The collected icon hzj_24 is the same
        // in both states, so only uncollected slots change.
        if (scrollY > 0) {
            isScroll = true;
            titleView.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setTitleColor(R.color.text_color_basic);
            titleView.setLineColor(R.color.line_color_bold);
            titleView.setLeftView(R.drawable.hzj_30);
            if (isSystem) {
                titleView.setRightRightImageView(R.drawable.hzj_22);
                titleView.setRightCenterImageView(R.drawable.hzj_48);
                if (isCollected) {
                    titleView.setRightLeftImageView(R.drawable.hzj_24);
                } else {
                    titleView.setRightLeftImageView(R.drawable.hzj_25);
                }
            } else {
                titleView.setRightRightImageView(R.drawable.hzj_22);
                if (isCollected) {
                    titleView.setRightCenterImageView(R.drawable.hzj_24);
                } else {
                    titleView.setRightCenterImageView(R.drawable.hzj_25);
                }
            }
        } else {
            isScroll = false;
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleView.setTitleColor(R.color.white);
            titleView.setLineColor(R.color.white);
            titleView.setLeftView(R.drawable.hzj_30a);
            if (isSystem) {
                titleView.setRightRightImageView(R.drawable.hzj_22a);
                titleView.setRightCenterImageView(R.drawable.hzj_48a);
                if (isCollected) {
                    titleView.setRightLeftImageView(R.drawable.hzj_24);
                } else {
                    titleView.setRightLeftImageView(R.drawable.hzj_25a);
                }
            } else {
                titleView.setRightRightImageView(R.drawable.hzj_22a);
                if (isCollected) {
                    titleView.setRightCenterImageView(R.drawable.hzj_24);
                } else {
                    titleView.setRightCenterImageView(R.drawable.hzj_25a);
                }
            }
        }
        // Clamps the upward shift at mMinHeaderTranslation. With -244, scrollY 100 gives -100 and
        // scrollY 500 gives -244. The background then moves a third of that the other way (+81.33
        // at the limit), which produces the parallax.
        float headerTranslate = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(headerTranslate);
        bgView.setTranslationY(-headerTranslate / 3);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is reused while mAdapter is set; onActivityResult clears it so that a fresh
        // fragment is built with the current productId.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps the single fragment attached.
        mViewPager.setOffscreenPageLimit(mNumFragments);
    }

    @Override
    public void getDataFinished(CoreItineraryProductModel coreItineraryProductModel) {
        this.coreItineraryProductModel = coreItineraryProductModel;
        isCollected = coreItineraryProductModel.isCollected();
        if (!isSystem) {
            recordStatus = coreItineraryProductModel.getRecord_status();
            collectVipItinerary();
        } else {
            vipCustomMadeView.setText(R.string.vip_itinerary);
            vipCustomMadeView.setBackgroundResource(R.drawable.btn_light_green);
            vipCustomMadeView.setClickable(true);
            vipCustomMadeView.setVisibility(View.VISIBLE);
        }
        // The cover loads only when a URL is present; Glide decodes it to a Bitmap and the
        // SimpleTarget puts it straight onto bgView.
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
        // Both counts are turned into strings to fill the "during" format resource.
        duringView.setText(getString(R.string.during, String.valueOf(coreItineraryProductModel.getCity_count()), String.valueOf(coreItineraryProductModel.getDay())));
        // Joins the city names, each followed by "、"; for example ["A","B"] builds "A、B、", which
        // the next step trims to "A、B". An empty list leaves an empty string.
        StringBuilder cityNames = new StringBuilder();
        for (String cityName : coreItineraryProductModel.getCity_names()) {
            cityNames.append(cityName);
            cityNames.append("、");
        }
        // drop the trailing separator
        cityNamesView.setText(cityNames.length() > 0 ? cityNames.substring(0, cityNames.length() - 1) : "");
        saleCountView.setText(getString(R.string.sale_count, String.valueOf(coreItineraryProductModel.getSold_count())));
        // Hiding the loader marks that the page has data; onActivityResult and the receiver show
        // it again when they reload.
        loadingLayout.setVisibility(View.GONE);
        day = coreItineraryProductModel.getDay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // 先判断用户是否登录，若未登录，跳转至登录页
                if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                    if (isSystem) {
                        String price;
                        if (getCoreUser().getCoreUser().is_company()) {
                            price = coreItineraryProductModel.getLowest_group_price();
                        } else {
                            price = coreItineraryProductModel.getPrice();
                        }
                        Log.d(TAG, "price = " + price);
                        if (Double.valueOf(price) > 0) {
                            Intent intent = new Intent(CustomItineraryDetailActivity.this, BuyItineraryActivity.class);
                            intent.putExtra("product_id", productId);
                            startActivityForResult(intent, REQUEST_BUY_ITINERARY_CODE);
                        } else {
                            makeToast("本线路暂无资源可购买，嗨皮君正在努力拓展~");
                        }

                    } else {
                        // In non-system mode an action sheet offers two items: buy, which runs the
                        // same price check, and favorite, which toggles with isLeft false to match
                        // this mode's centre slot.
                        new ActionSheetDialog(this)
                                .builder()
                                .setTitle(getString(R.string.choose_auth))
                                .addSheetItem(getString(R.string.itinerary_buy), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        String price;
                                        if (getCoreUser().getCoreUser().is_company()) {
                                            price = coreItineraryProductModel.getLowest_group_price();
                                        } else {
                                            price = coreItineraryProductModel.getPrice();
                                        }
                                        if (Double.valueOf(price) > 0) {
                                            Intent intent = new Intent(CustomItineraryDetailActivity.this, BuyItineraryActivity.class);
                                            intent.putExtra("product_id", productId);
                                            startActivityForResult(intent, REQUEST_BUY_ITINERARY_CODE);
                                        } else {
                                            makeToast("本线路暂无资源可购买，嗨皮君正在努力拓展~");
                                        }
                                    }
                                })
                                .addSheetItem(getString(R.string.my_collect), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (isCollected) {
                                            favoriteItinerary(false, false);
                                        } else {
                                            favoriteItinerary(true, false);
                                        }
                                    }
                                })
                                .show();
                    }
                } else {
                    LoginActivity.startThisActivity(CustomItineraryDetailActivity.this);
                }
                break;
            case R.id.tv_vip_itinerary:
                // 判断是否登陆
                if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                    // The VIP button's current text decides the action. When collectVipItinerary
                    // shows the unsatisfied label, it opens UnsatisfiedActivity with the product
                    // and journey record ids. Any other clickable label opens the pay screen with
                    // day, cities and productId.
                    if (getString(R.string.unsatisfied).equals(vipCustomMadeView.getText())) {
                        Intent intent = new Intent(this, UnsatisfiedActivity.class);
                        intent.putExtra("product_id", coreItineraryProductModel.getId());
                        intent.putExtra("id", coreItineraryProductModel.getJourney_record_id());
                        startActivityForResult(intent, REQUEST_UNSATISFIED_CODE);
                    } else {
                        Intent intent = new Intent(this, CustomItineraryPayActivity.class);
                        intent.putExtra("day", day);
                        intent.putExtra("cities_id", cities);
                        intent.putExtra("product_id", productId);
                        startActivityForResult(intent, REQUEST_VIP_CUSTOM_CODE);
                    }
                } else {
                    LoginActivity.startThisActivity(this);
                }
                break;
        }
    }

    /**
     * status true adds a favorite and false removes it, and isLeft picks the icon slot to repaint.
     * Adding always sets hzj_24 and shows a toast. Removing picks the scrolled or unscrolled icon
     * from isScroll and shows no toast.
     */
    private void favoriteItinerary(final boolean status, final boolean isLeft) {
        mCoreApiFactory.getCoreTicketsMallApi().favorite(productId, status, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (status) {
                        if (isLeft) {
                            titleView.setRightLeftImageView(R.drawable.hzj_24);
                            isCollected = true;
                            makeToast(R.string.collect_success);
                        } else {
                            titleView.setRightCenterImageView(R.drawable.hzj_24);
                            isCollected = true;
                            makeToast(R.string.collect_success);
                        }
                    } else {
                        if (isLeft) {
                            if (isScroll) {
                                titleView.setRightLeftImageView(R.drawable.hzj_25);
                            } else {
                                titleView.setRightLeftImageView(R.drawable.hzj_25a);
                            }
                            isCollected = false;
                        } else {
                            if (isScroll) {
                                titleView.setRightCenterImageView(R.drawable.hzj_25);
                            } else {
                                titleView.setRightCenterImageView(R.drawable.hzj_25a);
                            }
                            isCollected = false;
                        }
                    }
                    // After any successful toggle, if the model's record status is finished,
                    // canceled or satisfied, recordStatus is forced to "satisfied" so the VIP
                    // button turns to the finished style and buy is hidden.
                    if ("finished".equals(coreItineraryProductModel.getRecord_status())
                            || "canceled".equals(coreItineraryProductModel.getRecord_status())
                            || "satisfied".equals(coreItineraryProductModel.getRecord_status())) {
                        recordStatus = "satisfied";
                        collectVipItinerary();
                    }
                } else {
                    // The error body is parsed as CoreErrorModel and its validation message is
                    // shown; an IOException while reading the body is only printed.
                    String error = null;
                    try {
                        error = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel validationError = gson.fromJson(error, CoreErrorModel.class);
                        makeToast(validationError.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Any transport failure shows the generic network message, and the favorite state
                // is left unchanged.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Does nothing until the model is loaded. An empty title or digest is replaced by a string of
     * spaces. The panel offers five platforms, and their outcomes come back through this
     * activity's UMShareListener methods.
     */
    private void shareItinerary() {
        if (coreItineraryProductModel == null) {
            return;
        }
        UMWeb web = new UMWeb(coreItineraryProductModel.getUrl());
        if (!TextUtils.isEmpty(coreItineraryProductModel.getOrigin_title())) {
            web.setTitle(coreItineraryProductModel.getOrigin_title());//标题
        } else {
            web.setTitle("     ");//标题
        }

        web.setThumb(new UMImage(this, "https://cdn.travel-app.example/logo.png"));  //缩略图
        if (!TextUtils.isEmpty(coreItineraryProductModel.getShare_digest())) {
            web.setDescription(coreItineraryProductModel.getShare_digest());//描述
        } else {
            web.setDescription("     ");//描述
        }
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK, for any request, is handed to UMShareAPI and ends
        // handling here.
        if (resultCode != RESULT_OK) {
            UMShareAPI.get(CustomItineraryDetailActivity.this).onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case REQUEST_VIP_CUSTOM_CODE:
            case REQUEST_UNSATISFIED_CODE:
                // Both the VIP and the unsatisfied flows expect the returned intent to carry
                // "product_id" (-1 if absent), open the in-progress screen with it and close this
                // one.
                CustomItineraryIngActivity.startThisActivity(this, data.getIntExtra("product_id", -1));
                finish();
                break;
            case REQUEST_FOR_MODIFY_CODE:
                loadingLayout.setVisibility(View.VISIBLE);
                mAdapter = null;
                // Re-reads the id from the launching intent, so the rebuilt fragment loads the
                // original product id.
                productId = getIntent().getIntExtra("product_id", -1);
                setupAdapter();
                break;
            case REQUEST_BUY_ITINERARY_CODE:
                // A completed purchase closes the detail screen.
                finish();
                break;
            default:
                // Other request codes come from share flows, which UMShareAPI must process.
                UMShareAPI.get(CustomItineraryDetailActivity.this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    // 监听定制结束
    public void registerThisReceiver() {
        // Filtered on one action only, at high priority; registered in onCreate and unregistered
        // in onDestroy.
        receiver = new ItineraryDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.brirotra.hzj.MESSAGE_CUSTOM_ITINERARY_FINISHED");
        registerReceiver(receiver, filter);
    }

    /**
     * An inner class, so it can reach the activity's fields and preferences directly.
     */
    public class ItineraryDetailReceiver extends BroadcastReceiver {

        public ItineraryDetailReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the finish broadcast it takes the new product id, stores it with status
            // "finished" in secure preferences, then reruns header setup and setupAdapter and
            // shows the loader; only getDataFinished hides it again.
            if (intent.getAction().equals("com.brirotra.hzj.MESSAGE_CUSTOM_ITINERARY_FINISHED")) {
                productId = intent.getIntExtra("product_id", -1);
                getSecurePreferences().edit().putInt("customiza_id", productId).apply();
                getSecurePreferences().edit().putString("customiza_status", "finished").apply();
                initValues();
                //noinspection ConstantConditions
                mViewPager = (ViewPager) findViewById(R.id.view_pager);
                //noinspection ConstantConditions
                mHeader = findViewById(R.id.header);
                setActionBar();
                setupAdapter();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in onCreate, so this check passes on every normal destroy.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Builds its only page from productId as it stands when getItem runs, so productId must be
     * current before a new adapter is created.
     */
    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm, int numberOfFragments) {
            super(fm, numberOfFragments);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ItineraryDetailFragment.newInstance(productId);
                default:
                    throw new IllegalArgumentException("Wrong page given "
                            + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title.
            return "";
        }
    }

    /**
     * Adds the server's share_coupon_amount to the stored "coupon_count", which defaults to 5 when
     * nothing is stored; for example, nothing stored and an amount of 2 saves 7. It needs a
     * logged-in user for the user id.
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int couponCount = getSecurePreferences().getInt("coupon_count", 5) + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", couponCount).apply();
                } else {
                    String error;
                    try {
                        error = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel validationError = gson.fromJson(error, CoreErrorModel.class);
                        makeToast(validationError.getValidation_error());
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
     * Share start needs no handling.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Runs after a successful share and then asks the server for the share coupon reward.
        makeToast("分享成功");
        shareAddCouponCount();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Failure only shows a toast and grants no coupons.
        makeToast("分享失败");
    }

    /**
     * A cancelled share is ignored and grants no coupons.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * onResume starts the analytics page session and onPause ends it, both under TAG as the page
     * name.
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
     * "satisfied" shows the finished label on a black, unclickable VIP button and hides buy. Any
     * other value, including the empty default, shows a clickable unsatisfied label, which onClick
     * routes to UnsatisfiedActivity. That branch also makes buy visible with the satisfied text,
     * though tapping buy still opens the action sheet.
     */
    private void collectVipItinerary() {
        switch (recordStatus) {
            // 如果是已结束或已取消就要隐藏纳米君出品
            case "satisfied":
                vipCustomMadeView.setText(getString(R.string.status_finished));
                vipCustomMadeView.setBackgroundResource(R.drawable.bg_btn_black);
                vipCustomMadeView.setClickable(false);
                vipCustomMadeView.setVisibility(View.VISIBLE);
                buyView.setVisibility(View.GONE);
                break;
            default:
                vipCustomMadeView.setText(R.string.unsatisfied);
                vipCustomMadeView.setBackgroundResource(R.drawable.btn_light_green);
                vipCustomMadeView.setClickable(true);
                buyView.setText(R.string.satisfied);
                vipCustomMadeView.setVisibility(View.VISIBLE);
                buyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
