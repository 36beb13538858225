package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout's ClassicsHeader: a text line shown at the top while refreshing.
 */
public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新…");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF2F2F2);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
