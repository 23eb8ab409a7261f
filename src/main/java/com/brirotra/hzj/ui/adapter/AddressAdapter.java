/*
 * Lists POI search results as SelectAddressView rows showing name and address. It checks the row
 * whose coordinates equal those of the entry at key 0 of the caller's selectedModel sparse array.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.brirotra.hzj.ui.widget.SelectAddressView;

import java.util.ArrayList;

public class AddressAdapter extends MyBaseAdapter<PoiInfo> {

    private static final String TAG = "AddressAdapter";
    /**
     * Shared with the caller, and only the entry at key 0 is read; a changed selection shows after
     * the list is rebound.
     */
    private SparseArray<PoiInfo> selectedModel;

    public AddressAdapter(Context context, ArrayList<PoiInfo> list, SparseArray<PoiInfo>
            selectedModel) {
        super(context, list);
        this.selectedModel = selectedModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = new SelectAddressView(context);
        }
        PoiInfo model = list.get(position);
        SelectAddressView selectAddressView = (SelectAddressView) convertView;
        selectAddressView.setTitle(model.name);
        selectAddressView.setSubTitle(model.address);
        // Matching uses exact double equality on latitude and longitude, so every POI at the same
        // point as the selection is checked.
        if (selectedModel.size() > 0
                && model.location.latitude == selectedModel.get(0).location.latitude

                && model.location.longitude == selectedModel.get(0).location.longitude) {
            selectAddressView.setCbxCheck(true);
        } else {
            // Unchecking explicitly is required because a recycled row keeps the check state of
            // the row it showed before.
            selectAddressView.setCbxCheck(false);
        }

        return convertView;
    }
}
