package com.brirotra.hzj.ui.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvinceModel;

import java.util.ArrayList;

/**
 * Shows each item of a list as one centred line of text on a CityWheelView: the name of a
 * province or city model, otherwise the item's toString(). Colour, size (sp) and vertical
 * padding (dp) apply to the rows made from then on.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int DEFAULT_PADDING = 5;

    private Context context;
    private ArrayList<T> items;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int padding = DEFAULT_PADDING;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        dataSetObservable.notifyChanged();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        dataSetObservable.notifyChanged();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        dataSetObservable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    private CharSequence getItemText(int index) {
        T item = items.get(index);
        if (item instanceof CoreProvinceModel) {
            return ((CoreProvinceModel) item).getName();
        }
        if (item instanceof CoreCityModel) {
            return ((CoreCityModel) item).getName();
        }
        return String.valueOf(item);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = getTextView(convertView);
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // A measured TextView needs layout params when its text changes.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        // One line without setSingleLine: a horizontally scrolling centred TextView only finds
        // its scroll position once attached, and wheel rows are drawn without being attached.
        textView.setMaxLines(1);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(0, paddingPx, 0, paddingPx);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
