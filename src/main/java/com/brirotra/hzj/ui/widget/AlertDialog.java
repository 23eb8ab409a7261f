/*
 * Each setter writes its text onto a view from the inflated layout and raises a matching show
 * flag; nothing is hidden or shown until show(), where setLayout turns every part whose flag is
 * still false to GONE and picks which dividers appear. builder() must be called first, since it
 * creates those views and the Dialog; any setter used before it hits a null field. Every button
 * handler is wrapped by setButton, so the caller's listener runs and the dialog then closes.
 */
package com.brirotra.hzj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotra.hzj.R;

/**
 * A centred dialog built in steps: new AlertDialog(context).builder(), then the setters, then
 * show(). Only what was set is shown: title, message, up to two input fields (read back through
 * txt_edit and txt_edit_bottom) and up to three buttons. A button runs its listener and then
 * closes the dialog.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    /**
     * Public so a button listener can read what was typed, e.g. txt_edit.getText() inside the
     * positive listener, which runs before the dialog closes.
     */
    public EditText txt_edit;
    public EditText txt_edit_bottom;
    private TextView btn_neg;
    private TextView btn_pos;
    private TextView btn_cancel;
    private View line_neg;
    private View line_cancel;

    /**
     * One flag per optional part, all false at start, so a part whose setter is never called stays
     * hidden once show() runs.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showEdit = false;
    private boolean showEditBottom = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showCancelBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before every other method; it inflates the layout, finds each part and creates the
     * Dialog.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.widget_alert_title);
        txt_msg = (TextView) view.findViewById(R.id.widget_alert_msg);
        txt_edit = (EditText) view.findViewById(R.id.widget_alert_edit);
        txt_edit_bottom = (EditText) view.findViewById(R.id.widget_alert_edit_bottom);
        btn_neg = (TextView) view.findViewById(R.id.widget_alert_negative);
        btn_pos = (TextView) view.findViewById(R.id.widget_alert_positive);
        btn_cancel = (TextView) view.findViewById(R.id.widget_alert_cancel);
        line_neg = view.findViewById(R.id.widget_alert_line_negative);
        line_cancel = view.findViewById(R.id.widget_alert_line_cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 85% of the screen width, as tall as the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        // e.g. a screen 1080 px wide gives a dialog 918 px wide.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    /**
     * Shows the upper input field with the given text (null for empty) and hint.
     */
    public AlertDialog setEdit(String text, String hint) {
        showEdit = true;
        fillEdit(txt_edit, text, hint);
        return this;
    }

    /**
     * Shows the lower input field with the given text (null for empty) and hint.
     */
    public AlertDialog setEditBottom(String text, String hint) {
        showEditBottom = true;
        fillEdit(txt_edit_bottom, text, hint);
        return this;
    }

    private static void fillEdit(EditText edit, String text, String hint) {
        edit.setText(text);
        edit.setHint(hint);
        // Puts the cursor after the given text, e.g. "abc" gives position 3; with null text the
        // field is empty and the cursor sits at 0.
        edit.setSelection(edit.getText().length());
    }

    public AlertDialog setCancelable(boolean cancel) {
        // Goes straight to the Dialog; false keeps the back key from closing it, while the buttons
        // still close it.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    public AlertDialog setCancelButton(String text, final View.OnClickListener listener) {
        showCancelBtn = true;
        setButton(btn_cancel, text, listener);
        return this;
    }

    /**
     * Calling the same setter again replaces both the text and the listener, since
     * setOnClickListener keeps only the newest handler.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs first so it can still read the input fields; a null
                    // listener makes the button only close the dialog.
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    private void setLayout() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        txt_edit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        txt_edit_bottom.setVisibility(showEditBottom ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        // A divider only between two shown buttons.
        line_neg.setVisibility(showNegBtn && (showPosBtn || showCancelBtn) ? View.VISIBLE : View.GONE);
        line_cancel.setVisibility(showPosBtn && showCancelBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Visibility is worked out at each show, so setters called after one show take effect on
        // the next.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        // Closes without running any button listener, for callers that end the dialog themselves.
        dialog.dismiss();
    }
}
