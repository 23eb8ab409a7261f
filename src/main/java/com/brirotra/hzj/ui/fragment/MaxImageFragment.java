/*
 * Shows one image from a URL full screen, with a looping loading animation over it until the load
 * ends. newInstance packs the URL and a list into the arguments, and onCreate reads the URL back.
 * onCreateView inflates the layout, binds the views and starts the animation. onViewCreated then
 * starts an asynchronous Glide load whose callbacks either put the bitmap in place or hide the
 * overlay on failure. Page start and end are reported to the analytics SDK under TAG for as long
 * as the fragment is resumed.
 */
package com.brirotra.hzj.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.CustomPhotoView;
import com.brirotra.hzj.ui.widget.CustomPhotoViewAttache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MaxImageFragment extends BaseFragment {
    /**
     * Page name given to both onPageStart and onPageEnd; the two calls need the same name to be
     * paired.
     */
    private static final String TAG = "MaxImageFragment";

    @BindView(R.id.max_pic_view)
    CustomPhotoView maxPicView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;

    /**
     * URL read from the "img_url" argument; it stays null when the fragment has no arguments.
     */
    private String scaleImage;

    private CustomPhotoViewAttache photoViewAttache;


    public static MaxImageFragment newInstance(String imgUrl, ArrayList<String> images) {

        MaxImageFragment fragment = new MaxImageFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this back with getString under the same key, which works because the
        // stored object is a String.
        bundle.putSerializable("img_url", imgUrl);
        bundle.putSerializable("images", images);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            scaleImage = getArguments().getString("img_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_max_image, container, false);

        // Binding must come before initView, which dereferences loadingView.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }


    private void initView() {

        // The cast requires the loading ImageView's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setPicture();
    }

    private void setPicture() {
        float[] matrix = new float[10];
        maxPicView.getImageMatrix().getValues(matrix);

        // The load is asynchronous. The loading layout is hidden in onResourceReady, once a
        // bitmap arrives, or in onLoadFailed when the load fails.
        Glide.with(getActivity()).load(scaleImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                // Glide calls this on the main thread, so the views can be changed directly.
                maxPicView.setImageBitmap(bitmap);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Stops the frame animation and hides the overlay; maxPicView gets no bitmap from
                // this load.
                super.onLoadFailed(e, errorDrawable);
                ((AnimationDrawable) loadingView.getDrawable()).stop();
                loadingLayout.setVisibility(View.GONE);
            }
        });
        // Created right after the load is queued and before any bitmap arrives, so it starts from
        // whatever image maxPicView holds at this moment.
        photoViewAttache = new CustomPhotoViewAttache(maxPicView);
        photoViewAttache.update();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each resumed stretch counts as one page view.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The body is empty, but a view with a click listener becomes clickable, so taps on the
     * loading overlay are consumed instead of reaching the views beneath it.
     */
    @OnClick(R.id.layout_loading)
    public void clickLoadingLayout() {

    }

}
