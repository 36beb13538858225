package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Stand-in for Android-PickerView's picker base: a panel with "取消", the title and "确定" above a row
 * of wheels (NumberPickers), shown in a dialog or over the activity's content. "确定" closes it and
 * reports the wheels' values.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final FrameLayout root;
    private final LinearLayout container;
    private final LinearLayout wheels;
    private Dialog dialog;
    private View shownFor;

    protected BasePickerView(Context context, String title, int submitColor, int cancelColor, boolean isDialog) {
        this.context = context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", cancelColor, pad, v -> dismiss()));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", submitColor, pad, v -> {
            dismiss();
            onSubmit(shownFor);
        }));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        container.addView(bar);
        container.addView(wheels);
        root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
        } else {
            root.setBackgroundColor(0x80000000);
            root.setOnClickListener(v -> dismiss());
        }
    }

    /** The dialog, only when built with isDialog(true). */
    public Dialog getDialog() {
        return dialog;
    }

    /** The panel; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** Shows the picker; v is handed back with the result. */
    public void show(View v) {
        shownFor = v;
        show();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(root);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Adds a wheel, followed by its label unless that is empty. */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheels.addView(wheel);
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            wheels.addView(labelView);
        }
        return wheel;
    }

    /** Reports the wheels' values to the listener. */
    protected abstract void onSubmit(View v);

    private TextView button(String text, int color, int pad, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }
}
