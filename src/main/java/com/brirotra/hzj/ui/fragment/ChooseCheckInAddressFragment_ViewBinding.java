/*
 * Connects ChooseCheckInAddressFragment to its inflated layout in the ButterKnife style. The
 * constructor finds each required view by id and stores it in the fragment's package-visible
 * fields. It also attaches debounced click listeners that call clear, addCheckInAddress and
 * onClickInput. The clicked views are kept so unbind can detach their listeners and null every
 * field, and after that the binding cannot be used again.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class ChooseCheckInAddressFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind and checked there to tell whether the bindings were already cleared.
     */
    private ChooseCheckInAddressFragment target;

    /**
     * Views that got click listeners are kept so unbind can remove those listeners.
     */
    private View clearClickView;
    private View confirmClickView;
    private View inputClickView;

    @UiThread
    public ChooseCheckInAddressFragment_ViewBinding(ChooseCheckInAddressFragment target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_choose_check_in_address, "field 'titleView'", ButtonTitleView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view_choose_check_in_address, "field 'mapView'", MapView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_choose_checkk_in_address_input, "field 'searchEditText'", EditText.class);
        target.searchTextView = Utils.findRequiredViewAsType(source, R.id.tv_choose_checkk_in_address_input, "field 'searchTextView'", TextView.class);
        View view;
        // One lookup serves both the clearView field and the clear click handler, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
        target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
        clearClickView = view;
        // A debouncing listener ignores a click that comes right after another debounced click, so
        // a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clear();
            }
        });
        target.resultListView = Utils.findRequiredViewAsType(source, R.id.lv_check_in_address, "field 'resultListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_check_in_address, "method 'addCheckInAddress'");
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.addCheckInAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_choose_check_in_address_input, "method 'onClickInput'");
        inputClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickInput();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChooseCheckInAddressFragment target = this.target;
        // A second call throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.mapView = null;
        target.searchEditText = null;
        target.searchTextView = null;
        target.clearView = null;
        target.resultListView = null;

        // Removing the listeners drops the anonymous classes' references to the fragment they
        // captured.
        clearClickView.setOnClickListener(null);
        clearClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
        inputClickView.setOnClickListener(null);
        inputClickView = null;
    }
}
