/*
 * Shows a bottom popup with province and city wheels and reports the chosen city to a listener. A
 * Builder collects colors, sizes, cyclic flags and the province and city lists; build() inflates
 * the popup and applies the styling once. Each show() rebuilds the province wheel, preselects the
 * configured default province and fills the city wheel with the cities whose province matches the
 * selected province's id. Wheel changes keep mCurrentCity current through onChanged, and the
 * confirm button hands that city to the listener before closing.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.api.CoreApiFactory;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.ui.widget.wheel.CityWheelView;
import com.brirotra.hzj.ui.widget.wheel.OnWheelChangedListener;
import com.brirotra.hzj.ui.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class CityPicker implements CanShow, OnWheelChangedListener
{
    private static final String TAG = "CityPicker";

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    private static final int DEF_VISIBLE_ITEMS = 5;

    /**
     * The constructor overwrites each of these configuration fields with the Builder's value, so
     * their initializers never take effect and the Builder's defaults apply instead, e.g. cancel
     * text #262626 rather than #000000.
     */
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int visibleItems = DEF_VISIBLE_ITEMS;

    private boolean isProvinceCyclic = true;
    private boolean isCityCyclic = true;
    private boolean isDistrictCyclic = true;
    private int padding = 5;

    private String cancelTextColorStr = "#000000";
    private String confirmTextColorStr = "#0000FF";
    private String titleBackgroundColorStr = "#E9E9E9";
    /**
     * Name of the province to preselect on show(); when it is empty, the province wheel keeps its
     * current position.
     */
    private String defaultProvinceName = "";
    private boolean showProvinceAndCity = false;
    private int backgroundPop = 0xa0000000;

    private View popView;
    private PopupWindow popWindow;

    private OnCityItemClickListener listener;
    /**
     * Assigned the Builder's own list objects, not copies, so changes the caller makes to those
     * lists are picked up by the next show().
     */
    protected ArrayList<CoreProvinceModel> mProvinces = new ArrayList<CoreProvinceModel>();
    /**
     * Index-to-name map rebuilt in setUpData and used only to find the default province's index.
     */
    protected SparseArray<String> mProvinceDatas = new SparseArray<String>();
    protected ArrayList<CoreCityModel> mCities = new ArrayList<CoreCityModel>();
    /**
     * Cities of the selected province, rebuilt by updateCities; positions on the city wheel index
     * into this list.
     */
    protected ArrayList<CoreCityModel> tempCities = new ArrayList<CoreCityModel>();

    protected String mCurrentProvinceName;
    protected CoreProvinceModel mCurrentProvince;
    /**
     * The city handed to the listener on confirm; updateCities sets it to the first city, and city
     * wheel changes move it.
     */
    protected CoreCityModel mCurrentCity;

    private Context context;

    private CityWheelView mViewProvince;
    private CityWheelView mViewCity;
    private CityWheelView mViewDistrict;
    private RelativeLayout mRelativeTitleBg;
    private TextView mTvOK;
    private TextView mTvCancel;

    public interface OnCityItemClickListener
    {
        public void onSelected(CoreCityModel model);
    }

    private CityPicker(Builder builder)
    {
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.visibleItems = builder.visibleItems;
        this.isProvinceCyclic = builder.isProvinceCyclic;
        this.isDistrictCyclic = builder.isDistrictCyclic;
        this.isCityCyclic = builder.isCityCyclic;
        this.context = builder.mContext;
        this.padding = builder.padding;

        this.titleBackgroundColorStr = builder.titleBackgroundColorStr;
        this.confirmTextColorStr = builder.confirmTextColorStr;
        this.cancelTextColorStr = builder.cancelTextColorStr;

        this.defaultProvinceName = builder.defaultProvinceName;
        this.showProvinceAndCity = builder.showProvinceAndCity;

        this.backgroundPop = builder.backgroundPop;

        this.mProvinces = builder.provinceModels;
        this.mCities = builder.cityModels;

        // Inflated without a parent; the PopupWindow below becomes its host.
        popView = LayoutInflater.from(context).inflate(R.layout.pop_citypicker, null);
        mViewProvince = (CityWheelView) popView.findViewById(R.id.id_province);
        mViewCity = (CityWheelView) popView.findViewById(R.id.id_city);
        mViewDistrict = (CityWheelView) popView.findViewById(R.id.id_district);

        mRelativeTitleBg = (RelativeLayout) popView.findViewById(R.id.rl_title);
        mTvOK = (TextView) popView.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) popView.findViewById(R.id.tv_cancel);

        // Full-screen popup whose background is a solid ColorDrawable of backgroundPop.
        popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));
        popWindow.setAnimationStyle(R.style.AnimBottom);

        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        // Focusable, so the popup receives key events while it is open.
        popWindow.setFocusable(true);

        // An empty or null color string keeps the layout's own color; a non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException here, at build() time.
        if (!TextUtils.isEmpty(titleBackgroundColorStr))
        {
            mRelativeTitleBg.setBackgroundColor(Color.parseColor(titleBackgroundColorStr));
        }
        if (!TextUtils.isEmpty(confirmTextColorStr))
        {
            mTvOK.setTextColor(Color.parseColor(confirmTextColorStr));
        }
        if (!TextUtils.isEmpty(cancelTextColorStr))
        {
            mTvCancel.setTextColor(Color.parseColor(cancelTextColorStr));
        }

        // In province-and-city mode the district wheel is removed from the layout with GONE.
        if (showProvinceAndCity == true)
        {
            mViewDistrict.setVisibility(View.GONE);
        } else
        {
            mViewDistrict.setVisibility(View.VISIBLE);
        }

        // The picker listens to all three wheels, and onChanged tells them apart by reference.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        mTvCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        // Requires setOnCityItemClickListener to have been called, because the listener is used
        // without a null check; it receives the city last set by updateCities or by the city
        // wheel.
        mTvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(mCurrentCity);
                hide();

            }
        });

    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Runs on every show(), so the province wheel is rebuilt from the current province list and
     * the default province is reselected each time.
     */
    private void setUpData()
    {
        int current = -1;
        mProvinceDatas.clear();
        for (int i = 0; i < mProvinces.size(); i++)
        {
            mProvinceDatas.put(i, mProvinces.get(i).getName());
        }
        // Finds the default province's index by name; e.g. provinces [A, B, C] with default B give
        // current = 1. If no name matches, current stays -1 and the wheel keeps the item it
        // already had.
        if (!TextUtils.isEmpty(defaultProvinceName) && mProvinceDatas.size() > 0)
        {
            for (int i = 0; i < mProvinceDatas.size(); i++)
            {
                // valueAt(i) works as a list lookup here because the keys were put as 0 to n-1, in
                // order.
                if (defaultProvinceName.equals(mProvinceDatas.valueAt(i)))
                {
                    current = i;
                    break;
                }
            }
        }
        ArrayWheelAdapter<CoreProvinceModel> mProvinceAdapter = new ArrayWheelAdapter<CoreProvinceModel>(context, mProvinces);
        mViewProvince.setViewAdapter(mProvinceAdapter);
        if (-1 != current)
        {
            mViewProvince.setCurrentItem(current);
        }

        // The visible count and cyclic mode are applied to all three wheels, the district wheel
        // included.
        mViewProvince.setVisibleItems(visibleItems);
        mViewCity.setVisibleItems(visibleItems);
        mViewDistrict.setVisibleItems(visibleItems);

        mViewProvince.setCyclic(isProvinceCyclic);
        mViewCity.setCyclic(isCityCyclic);
        mViewDistrict.setCyclic(isDistrictCyclic);

        mProvinceAdapter.setPadding(padding);
        mProvinceAdapter.setTextColor(textColor);
        mProvinceAdapter.setTextSize(textSize);
        // Must follow the province selection above, so the city wheel matches the preselected
        // province.
        updateCities();

    }

    /**
     * Reads the selected province and keeps every city whose province field equals that province's
     * id, e.g. province id 3 keeps only cities with province 3. It then shows those cities on a
     * new adapter, starting at the first one.
     */
    private void updateCities()
    {
        int pCurrent = mViewProvince.getCurrentItem();
        // Needs a non-empty province list; get throws if the wheel index is out of range.
        mCurrentProvince = mProvinces.get(pCurrent);
        tempCities.clear();

        for (int i = 0, size = mCities.size(); i < size; i++)
        {
            CoreCityModel tempModel = mCities.get(i);
            if (tempModel.getProvince() == mCurrentProvince.getId())
            {
                tempCities.add(tempModel);
            }
        }

        ArrayWheelAdapter<CoreCityModel> mCityAdapter = new ArrayWheelAdapter<CoreCityModel>(context, tempCities);
        mCityAdapter.setTextColor(textColor);
        mCityAdapter.setTextSize(textSize);
        mViewCity.setViewAdapter(mCityAdapter);
        // The city wheel restarts at item 0 whenever this runs, so the wheel and mCurrentCity stay
        // in step.
        mViewCity.setCurrentItem(0);
        mCityAdapter.setPadding(padding);

        // Requires at least one matching city; with none, get(0) throws IndexOutOfBoundsException.
        mCurrentCity = tempCities.get(0);
    }

    @Override
    public void show()
    {
        // The guard stops a second show() from rebuilding the wheels while the popup is already
        // open.
        if (!isShow())
        {
            setUpData();
            // Anchored at the bottom with zero offsets; popView is passed as the parent view for
            // the call.
            popWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void hide()
    {
        if (isShow())
        {
            popWindow.dismiss();
        }
    }

    @Override
    public boolean isShow()
    {
        return popWindow.isShowing();
    }

    /**
     * Required by CanShow; the body is empty, so a type is neither stored nor used.
     */
    @Override
    public void setType(int type)
    {
    }

    /**
     * A province change rebuilds the city list and resets the city; a city change moves
     * mCurrentCity to the new index. District wheel changes match neither branch and are ignored.
     */
    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue)
    {
        if (wheel == mViewProvince)
        {
            updateCities();
        } else if (wheel == mViewCity)
        {
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCity = tempCities.get(pCurrent);
            Log.d("CityPicker", "pCurrent = " + pCurrent);
            Log.d("CityPicker", "cityName = " + mCurrentCity.getName());
            Log.d("CityPicker", "cityId = " + mCurrentCity.getId());
        }

    }

    /**
     * Fluent builder: each setter returns this, and each build() call makes a new picker with its
     * own inflated popup.
     */
    public static class Builder
    {
        public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
        public static final int DEFAULT_TEXT_SIZE = 18;
        private static final int DEF_VISIBLE_ITEMS = 5;

        private int textColor = DEFAULT_TEXT_COLOR;
        private int textSize = DEFAULT_TEXT_SIZE;
        private int visibleItems = DEF_VISIBLE_ITEMS;

        private boolean isProvinceCyclic = true;
        private boolean isCityCyclic = true;
        private boolean isDistrictCyclic = true;
        private int padding = 5;

        /**
         * These are the defaults the picker actually uses when no setter is called.
         */
        private String cancelTextColorStr = "#262626";
        private String confirmTextColorStr = "#262626";
        private String titleBackgroundColorStr = "#E9E9E9";

        private String defaultProvinceName = "";
        private boolean showProvinceAndCity = false;
        private int backgroundPop = 0xa0000000;

        private Context mContext;

        /**
         * Empty by default; the lists must be filled before show(), since updateCities reads the
         * province at the wheel's index and the first matching city.
         */
        private ArrayList<CoreProvinceModel> provinceModels = new ArrayList<CoreProvinceModel>();
        private ArrayList<CoreCityModel> cityModels = new ArrayList<CoreCityModel>();

        public Builder(Context context)
        {
            this.mContext = context;
        }


        /**
         * Takes a color int, unlike the string-based color options below.
         */
        public Builder backgroundPop(int hexBgColor)
        {
            this.backgroundPop = hexBgColor;
            return this;
        }

        /**
         * A hex string parsed with Color.parseColor at build(); null or empty keeps the layout's
         * color.
         */
        public Builder titleBackgroundColor(String hexBgStrColor)
        {
            this.titleBackgroundColorStr = hexBgStrColor;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean showProvinceAndCity)
        {
            this.showProvinceAndCity = showProvinceAndCity;
            return this;
        }

        public Builder province(String province)
        {
            this.defaultProvinceName = province;
            return this;
        }


        public Builder confirTextColor(String hexStrColor)
        {
            this.confirmTextColorStr = hexStrColor;
            return this;
        }

        public Builder cancelTextColor(String hexStrColor)
        {
            this.cancelTextColorStr = hexStrColor;
            return this;
        }

        public Builder textColor(int textColor)
        {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize)
        {
            this.textSize = textSize;
            return this;
        }

        public Builder visibleItemsCount(int visibleItems)
        {
            this.visibleItems = visibleItems;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic)
        {
            this.isProvinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic)
        {
            this.isCityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic)
        {
            this.isDistrictCyclic = cyclic;
            return this;
        }

        public Builder itemPadding(int padding)
        {
            this.padding = padding;
            return this;
        }


        /**
         * Stored by reference, so the picker works on this same list.
         */
        public Builder provinceModels(ArrayList<CoreProvinceModel> provinceModels)
        {
            this.provinceModels = provinceModels;
            return this;
        }

        public Builder cityModels(ArrayList<CoreCityModel> cityModels)
        {
            this.cityModels = cityModels;
            return this;
        }

        public CityPicker build()
        {
            return new CityPicker(this);
        }

        // The following options are accepted but not used by this picker.
        public Builder city(String city)
        {
            return this;
        }

        public Builder coreApiFactory(CoreApiFactory factory)
        {
            return this;
        }

        public Builder district(String district)
        {
            return this;
        }

        public Builder title(String title)
        {
            return this;
        }

        public Builder titleTextColor(String hexStrColor)
        {
            return this;
        }

    }

}
