package com.evnolia.amss.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BanSlideViewpager extends ViewPager {

    private boolean scrollable = false;

    public BanSlideViewpager(Context context) {
        super(context);
    }

    public BanSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean enabled) {
        this.scrollable = enabled;
    }

    /**
     * Both handlers pass touches on to ViewPager paging only when the flag is set;
     * otherwise events are not consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return scrollable && super.onInterceptTouchEvent(ev);

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return scrollable && super.onTouchEvent(ev);

    }
}
