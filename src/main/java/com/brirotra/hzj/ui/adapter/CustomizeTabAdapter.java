package com.brirotra.hzj.ui.adapter;

import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brirotra.hzj.model.CustomizeTabModel;

import java.util.ArrayList;

/**
 * Pages of the itinerary customizing screen: one view per page, and per page the tab model
 * (icon, title, title colour, last-tab flag) that CustomizeSlidingTabStrip draws. The model list
 * is shared with the caller, which replaces entries and then notifies.
 */
public class CustomizeTabAdapter extends PagerAdapter {
    private ArrayList<CustomizeTabModel> models;
    private ArrayList<View> views;

    public CustomizeTabAdapter(ArrayList<CustomizeTabModel> models, ArrayList<View> views) {
        this.models = models;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getTitle();
    }

    public int getTabDrawableRes(int position) {
        return models.get(position).getIconRes();
    }

    public ColorStateList getTabTextColor(int position) {
        return models.get(position).getTextColor();
    }

    public boolean isFinal(int position) {
        return models.get(position).isFinal();
    }
}
