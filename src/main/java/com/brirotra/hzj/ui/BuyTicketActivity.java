/*
 * Hosts the ticket purchase flow and handles sharing. startThisActivity packs the product id,
 * friend list, link and day count into the intent; onCreate reads them back and adds
 * BuySystemTicketFragment into the content view on a fresh start. The fragment calls onClickShare,
 * which opens a share panel; a successful share calls shareAddCouponCount, which adds the amount
 * returned by the server to the stored "coupon_count". onActivityResult forwards results to the
 * share SDK so the share flows it started can finish.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreFriendModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.ui.fragment.BuySystemTicketFragment;
import com.brirotra.hzj.ui.listener.BuySystemTicketListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class BuyTicketActivity extends BaseActivity implements BuySystemTicketListener, UMShareListener {

    private static final String TAG = BuyTicketActivity.class.getSimpleName();
    /**
     * The link target of the shared web page, read from the "img_url" extra in onCreate.
     */
    private String shareUrl;


    /**
     * The itinerary count goes into the "day" extra, which onCreate reads as availableCount.
     */
    public static void startThisActivity(Context from, int productId, ArrayList<CoreFriendModel> friendList, String imgUrl,
                                         int itineraryCount) {
        Intent intent = new Intent(from, BuyTicketActivity.class);
        intent.putExtra("ticket_id", productId);
        intent.putExtra("friend_list", friendList);
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("day", itineraryCount);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the ButterKnife-annotated fields of this activity.
        ButterKnife.bind(this);
        shareUrl = getIntent().getStringExtra("img_url");

        int ticketId = getIntent().getIntExtra("ticket_id", -1);
        ArrayList<CoreFriendModel> friendList = getIntent().getParcelableArrayListExtra("friend_list");
        // The number of friends is handed to the fragment separately from the list itself.
        int count = friendList.size();
        // startThisActivity does not set "time" or "position", so a launch through it reads null
        // and -1 here.
        String startTime = getIntent().getStringExtra("time");
        int availableCount = getIntent().getIntExtra("day", -1);
        int position = getIntent().getIntExtra("position", -1);
        // On recreation the fragment manager restores the fragment it already has, so the fragment
        // is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    BuySystemTicketFragment.newInstance(ticketId, count, friendList, startTime, position, availableCount)).commit();
        }

    }

    private void shareTicket(CoreTicketProductModel product) {
        String url = "https://images.example/logo.png";
        // Uses the product's cover URL as the thumbnail and falls back to the fixed image URL when
        // the cover is empty.
        String shareUrlImg = !TextUtils.isEmpty(product.getCover_https_url()) ? product.getCover_https_url() : url;
        String spotNameTitle = product.getSpot_name();
        String shareTitle = product.getShare_digest();
        UMWeb umWeb = new UMWeb(shareUrl);
        // When the spot name is empty, a string of spaces is used as the title, and the
        // description below falls back the same way.
        if (!TextUtils.isEmpty(spotNameTitle)) {
            umWeb.setTitle(spotNameTitle);
        } else {
            umWeb.setTitle("     ");
        }
        umWeb.setThumb(new UMImage(this, shareUrlImg));
        if (!TextUtils.isEmpty(shareTitle)) {
            umWeb.setDescription(shareTitle);
        } else {
            umWeb.setDescription("     ");
        }

        // Offers five platforms, and this activity receives the UMShareListener callbacks.
        new ShareAction(this)
                .setDisplayList(
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umWeb)
                .setCallback(this)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Passes activity results to the share SDK so it receives the results of the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * 分享后 增加优惠券数量
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(),
                new retrofit.Callback<CoreCouponCountModel>() {
                    @Override
                    public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            CoreCouponCountModel model = response.body();
                            // Adds the server's amount to the stored count, which starts at 5 when
                            // nothing is stored; for example, 5 stored plus an amount of 2 saves
                            // 7.
                            int coupon = getSecurePreferences().getInt("coupon_count", 5) + model.getShare_coupon_amount();
                            getSecurePreferences().edit().putInt("coupon_count", coupon).apply();
                        } else {
                            try {
                                String json = response.errorBody().string();
                                CoreErrorModel model = new Gson().fromJson(json, CoreErrorModel.class);
                                // A body that Gson parses to null shows no toast; read and parse
                                // errors are only logged.
                                if (model != null) {
                                    makeToast(model.getValidation_error());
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
                        // Any network failure of the coupon request shows the generic
                        // network-unavailable message.
                        makeToast(R.string.network_unavailable);
                    }
                });
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    //分享成功对应的方法
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only a completed share earns coupons; errors show a toast, and start and cancel do
        // nothing.
        makeToast("分享成功");
        shareAddCouponCount();
    }

    //分享失败对应的方法
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        makeToast("分享失败");
    }

    //分享被取消的方法
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onClickShare(CoreTicketProductModel product) {
        shareTicket(product);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Page tracking uses the class's simple name, and onPause ends the same page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
