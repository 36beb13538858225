package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView's OptionsPickerBuilder (pickers shown over the activity's content).
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";
    private int submitColor = Color.BLACK;
    private int cancelColor = Color.BLACK;
    private String[] labels = {"", "", ""};

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Texts shown after the three wheels. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    /** Labels always sit beside their wheel here. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        // The argument is ignored here, whereas in Android-PickerView true shows each label only
        // beside the selected row.
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, title, submitColor, cancelColor, labels);
    }
}
