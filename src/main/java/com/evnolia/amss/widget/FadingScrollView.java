package com.evnolia.amss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that fades a given view in as the content scrolls: transparent at the top, opaque
 * after 150dp.
 */
public class FadingScrollView extends ScrollView {

    private View fadingView;

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadingView(View view) {
        fadingView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fadingView != null) {
            fadingView.setAlpha(Math.min(1f, t / (150 * getResources().getDisplayMetrics().density)));
        }
    }
}
