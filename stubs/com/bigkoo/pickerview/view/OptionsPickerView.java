package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView: three independent wheels of items (shown with
 * String.valueOf); "确定" reports the row of each.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int submitColor,
                             int cancelColor, String[] labels) {
        super(context, title, submitColor, cancelColor, false);
        this.listener = listener;
        for (int i = 0; i < 3; i++) {
            wheels[i] = addWheel(labels[i]);
        }
    }

    /**
     * Each list must be non-null and non-empty here: an empty one gives setMaxValue(-1), which
     * NumberPicker rejects, whereas Android-PickerView hides the wheel for a null list.
     */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        setItems(wheels[0], options1);
        setItems(wheels[1], options2);
        setItems(wheels[2], options3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        wheels[1].setValue(option2);
        wheels[2].setValue(option3);
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
    }

    private static <T> void setItems(NumberPicker wheel, List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }
}
