/*
 * Items are only collected in sheetItemList until show(); setSheetItems then turns them into rows
 * in contentLayout, with thin dividers between them, and caps the visible height at seven rows.
 * builder() must run before any other method, because it creates the views and the Dialog that
 * setTitle, setSheetItems and the click handlers use; calling them earlier throws a
 * NullPointerException on those null fields.
 */
package com.brirotra.hzj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen, with an optional title and a
 * cancel button: new ActionSheetDialog(context).builder(), then setTitle/addSheetItem, then
 * show(). Tapping an item closes the sheet and calls its listener with the item's number,
 * counted from 1 in the order the items were added.
 */
public class ActionSheetDialog {

    /**
     * The only colour offered; its ARGB value becomes the row's text colour, and an item added
     * with a null colour also gets Blue.
     */
    public enum SheetItemColor {
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the item's 1-based position in the order of addSheetItem calls, not a list
         * index.
         */
        void onClick(int which);
    }

    /**
     * Row height in dp, turned into pixels at the screen density, e.g. density 3 gives 135 px per
     * row.
     */
    private static final int ITEM_HEIGHT_DP = 45;
    /**
     * With 10 items at density 3 the scroll area is fixed to 7 × 135 = 945 px and the other three
     * rows scroll into view.
     */
    private static final int MAX_VISIBLE_ITEMS = 7;

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private View contentScrollView;
    private LinearLayout contentLayout;
    /**
     * Kept across show() calls, so a sheet shown twice lists every item added so far.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the views and the Dialog every other method relies on, so it must come first in the
     * chain.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_action_sheet_dialog, null);
        titleView = (TextView) view.findViewById(R.id.widget_action_sheet_title);
        contentScrollView = view.findViewById(R.id.widget_action_sheet_scroll);
        contentLayout = (LinearLayout) view.findViewById(R.id.widget_action_sheet_content);
        view.findViewById(R.id.widget_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background plus bottom gravity and full width make the dialog sit
        // as a strip along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        // A visible title also makes setSheetItems put a divider above the first item.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Old rows are removed first, so a repeated show() rebuilds the rows rather than adding
        // them twice.
        contentLayout.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        int itemHeight = (int) (ITEM_HEIGHT_DP * density);
        // Past MAX_VISIBLE_ITEMS the list scrolls instead of growing.
        if (sheetItemList.size() > MAX_VISIBLE_ITEMS) {
            contentScrollView.getLayoutParams().height = itemHeight * MAX_VISIBLE_ITEMS;
        }
        // Starts true only under a shown title; after the first row it is always true, so a
        // divider precedes each later row.
        boolean needLine = titleView.getVisibility() == View.VISIBLE;
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Final copy of the 1-based number, captured by this row's click handler.
            final int index = i + 1;
            final SheetItem sheetItem = sheetItemList.get(i);
            if (needLine) {
                View line = new View(context);
                line.setBackgroundColor(0xFFC6C6C6);
                contentLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            needLine = true;

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(sheetItem.color == null ? SheetItemColor.Blue.color : sheetItem.color.color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs; an item with a null listener just
                    // closes it.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            contentLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    public void show() {
        // Rows are built only now, so every item added between builder() and show() appears.
        setSheetItems();
        dialog.show();
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
