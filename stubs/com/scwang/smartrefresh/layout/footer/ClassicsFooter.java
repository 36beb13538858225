package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout's ClassicsFooter: a text line shown at the bottom while loading more.
 */
public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载…");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF2F2F2);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
