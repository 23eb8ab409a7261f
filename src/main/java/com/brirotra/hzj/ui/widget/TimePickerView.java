/*
 * Builds a picker from five WheelViews inflated into the base class's contentContainer, hiding the
 * hour and minute columns for YEAR_MONTH_DAY. A stored Calendar holds the value from setTime;
 * setTime turns each wheel to that value, and choosing a year or month rebuilds the day wheel
 * through updateDays. Confirm builds a Date in getTime from a copy of the stored Calendar and the
 * wheel indexes and hands it to the listener.
 */
package com.brirotra.hzj.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.adapter.CustomWheelAdapter;
import com.brirotra.hzj.ui.listener.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker (Type.YEAR_MONTH_DAY) or date and time picker (Type.ALL) of wheels, with cancel
 * and confirm. Confirm hands the chosen moment to the OnTimeSelectListener and leaves the picker
 * open: the listener calls dismissView() when it accepts the date. Parts the picker does not show
 * (the time of day for YEAR_MONTH_DAY) keep their value from setTime.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Year wheel index 0 stands for 1900; setTime, updateDays and getTime each add or subtract
     * START_YEAR.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Type type;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private final TextView titleView;
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        // Every view lookup below goes through contentContainer, where this layout is placed.
        LayoutInflater.from(context).inflate(R.layout.widget_time_picker, contentContainer);
        titleView = (TextView) contentContainer.findViewById(R.id.widget_time_picker_title);
        yearView = (WheelView) contentContainer.findViewById(R.id.widget_time_picker_year);
        monthView = (WheelView) contentContainer.findViewById(R.id.widget_time_picker_month);
        dayView = (WheelView) contentContainer.findViewById(R.id.widget_time_picker_day);
        hourView = (WheelView) contentContainer.findViewById(R.id.widget_time_picker_hour);
        minuteView = (WheelView) contentContainer.findViewById(R.id.widget_time_picker_minute);
        if (type == Type.YEAR_MONTH_DAY) {
            // Only the layouts are hidden; the hour and minute wheels still exist and setTime
            // still positions them.
            contentContainer.findViewById(R.id.widget_time_picker_hour_layout).setVisibility(View.GONE);
            contentContainer.findViewById(R.id.widget_time_picker_minute_layout).setVisibility(View.GONE);
        }

        yearView.setAdapter(new CustomWheelAdapter(END_YEAR, START_YEAR));
        // Month wheel indexes run 0 to 11, the same as Calendar.MONTH, so no offset is needed.
        monthView.setAdapter(new CustomWheelAdapter(12, 1));
        hourView.setAdapter(new CustomWheelAdapter(23, 0));
        minuteView.setAdapter(new CustomWheelAdapter(59, 0));
        // The number of days follows the chosen year and month.
        OnItemSelectedListener dayCountListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        // The day wheel gets no listener: only a change of year or month can change the number of
        // days.
        yearView.setOnItemSelectedListener(dayCountListener);
        monthView.setOnItemSelectedListener(dayCountListener);

        contentContainer.findViewById(R.id.widget_time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissView();
            }
        });
        contentContainer.findViewById(R.id.widget_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm has no effect.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
            }
        });

        // Positions all wheels on the current date and time until the caller calls setTime.
        setTime(new Date());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Turns the wheels to date (now when null); years outside 1900-2100 go to the nearest end.
     */
    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
        // Example: year 2150 becomes 2100 (index 200) and 1850 becomes 1900 (index 0); the stored
        // calendar keeps the unclamped year, which getTime overwrites.
        int year = Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR)));
        yearView.setCurrentItem(year - START_YEAR);
        monthView.setCurrentItem(calendar.get(Calendar.MONTH));
        // Must run after year and month are set and before the day, because it rebuilds the day
        // adapter for that month; setCurrentItem sends no listener event, so it is called here
        // directly.
        updateDays();
        dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minuteView.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        yearView.setCyclic(cyclic);
        monthView.setCyclic(cyclic);
        dayView.setCyclic(cyclic);
        hourView.setCyclic(cyclic);
        minuteView.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Rebuilds the day wheel for the chosen year and month. clear() drops the time fields before
     * the date is set, and getActualMaximum gives 28 to 31. The old day index is capped at days -
     * 1: moving to February 2023 while on the 31st leaves index 27, the 28th.
     */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayView.getCurrentItem(), days - 1);
        dayView.setAdapter(new CustomWheelAdapter(days, 1));
        dayView.setCurrentItem(day);
    }

    private Date getTime() {
        // Working on a copy leaves the stored calendar unchanged, so repeated confirms start from
        // the same base.
        Calendar chosen = (Calendar) calendar.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, START_YEAR + yearView.getCurrentItem());
        chosen.set(Calendar.MONTH, monthView.getCurrentItem());
        chosen.set(Calendar.DAY_OF_MONTH, dayView.getCurrentItem() + 1);
        if (type == Type.ALL) {
            chosen.set(Calendar.HOUR_OF_DAY, hourView.getCurrentItem());
            chosen.set(Calendar.MINUTE, minuteView.getCurrentItem());
            // Seconds and milliseconds are zeroed so the result falls exactly on the chosen
            // minute.
            chosen.set(Calendar.SECOND, 0);
            chosen.set(Calendar.MILLISECOND, 0);
        }
        return chosen.getTime();
    }
}
