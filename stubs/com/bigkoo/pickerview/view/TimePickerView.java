package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: one wheel per shown field (year, month 1-12, day,
 * hour, minute, second), starting at the given date; the confirmed time is kept within the range.
 * Fields without a wheel keep the given date's values.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, String title, int submitColor,
                          int cancelColor, boolean isDialog, Calendar date, Calendar start, Calendar end,
                          boolean[] type, String[] labels) {
        super(context, title, submitColor, cancelColor, isDialog);
        this.listener = listener;
        this.date = date;
        this.start = start;
        this.end = end;
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                wheels[i] = addWheel(labels[i]);
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> fitDays());
            }
        }
        fitDays();
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = (Calendar) date.clone();
        c.set(value(0), value(1), 1, value(3), value(4), value(5));
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        listener.onTimeSelect((c.before(start) ? start : c.after(end) ? end : c).getTime(), v);
    }

    /** Limits the day wheel to the days of the chosen month. */
    private void fitDays() {
        if (wheels[2] != null) {
            Calendar c = (Calendar) date.clone();
            c.set(value(0), value(1), 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** The Calendar value of field i: its wheel's, else the given date's. */
    private int value(int i) {
        return wheels[i] == null ? date.get(FIELDS[i]) : wheels[i].getValue() - (i == 1 ? 1 : 0);
    }
}
