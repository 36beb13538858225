/*
 * Shows a short, vertically centred toast built from a custom layout holding an image and a line
 * of text. One Toast is kept in a static field and created on the first call only; each later call
 * inflates a fresh view, sets it on that same toast and shows it again, so repeated calls reuse
 * one toast object rather than creating new ones.
 */
package com.evnolia.amss.tools;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;

public class ToastUtil {

    private static Toast toast;

    public static void show(Drawable drawable, String text) {
        if (toast == null) {
            toast = new Toast(MyApplication.getConText());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        }

        View view = LayoutInflater.from(MyApplication.getConText()).inflate(R.layout.toast_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
        imageView.setBackground(drawable);

        TextView textView = (TextView) view.findViewById(R.id.tvText);
        textView.setText(text);

        toast.setView(view);
        toast.show();
    }

}
