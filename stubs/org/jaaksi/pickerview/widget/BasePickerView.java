package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for jaaksi pickerview's BasePickerView: the wheel's base type and its row formatter.
 */
public abstract class BasePickerView extends View {

    /** Turns a row's value into the text shown for it. */
    public interface Formatter {
        CharSequence format(BasePickerView pickerView, int position, CharSequence charSequence);
    }

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
