package com.evnolia.amss.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-" [number] "+" stepper. The buttons only report the current number (subListener,
 * addListener) and the caller sets the new one; "-" at the minimum reports onWarningMinInput
 * instead. Typing reports editListener; setting the number from code reports nothing.
 */
public class NumberPickerView extends LinearLayout {

    private final EditText etNumber;
    private int minNum;
    private boolean setting;
    private OnClickInputListener listener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView tvSub = button("-");
        etNumber = new EditText(context);
        etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        etNumber.setGravity(Gravity.CENTER);
        etNumber.setMinEms(3);
        addView(etNumber);
        TextView tvAdd = button("+");
        tvSub.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (getNumText() <= minNum) {
                listener.onWarningMinInput(minNum);
            } else {
                listener.subListener(getNumText());
            }
        });
        tvAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.addListener(getNumText());
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!setting && listener != null) {
                    listener.editListener(getNumText());
                }
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(30, 10, 30, 10);
        addView(button);
        return button;
    }

    public NumberPickerView setCurrentNum(int num) {
        setting = true;
        etNumber.setText(String.valueOf(num));
        setting = false;
        return this;
    }

    public NumberPickerView setMinDefaultNum(int minNum) {
        this.minNum = minNum;
        return this;
    }

    public void setmOnClickInputListener(OnClickInputListener listener) {
        this.listener = listener;
    }

    /** The number shown; an empty field counts as 0. */
    public int getNumText() {
        String text = etNumber.getText().toString();
        try {
            return text.isEmpty() ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    public interface OnClickInputListener {
        void onWarningForInventory(int inventory);

        void onWarningMinInput(int minNum);

        void onWarningMaxInput(int maxNum);

        void subListener(int currentNum);

        void addListener(int currentNum);

        void editListener(int currentNum);
    }
}
