package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder. The range must be set; the date defaults to now.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title = "";
    private int submitColor = Color.BLACK;
    private int cancelColor = Color.BLACK;
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** start is the earliest time that can be picked, end the latest. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        // Nothing is checked here, and the picker reads the year of start and end when built, so a
        // null range fails there, whereas Android-PickerView falls back to a default span of
        // years.
        this.start = start;
        this.end = end;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, title, submitColor, cancelColor, dialog, date, start, end, type, labels);
    }
}
