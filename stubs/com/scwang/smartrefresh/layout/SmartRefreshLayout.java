package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout: hosts its content; a finger dragged down at least 50dp while the
 * content is at its top starts a refresh, dragged up 50dp while it is at its bottom starts a load-more.
 * The header or footer shows until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float pullDistance;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 50 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setRefreshHeader(ClassicsHeader header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setRefreshFooter(ClassicsFooter footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        show(header, false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pull(e.getY() - downY, touchSlop) != 0;
        }
        return false;
    }

    /**
     * Acts only when the finger lifts, with no drag animation; the library moves the header or
     * footer with the finger while it is dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(e.getY() - downY, pullDistance);
            if (pull > 0) {
                refreshing = true;
                show(header, true);
                refreshListener.onRefresh(this);
            } else if (pull < 0) {
                loading = true;
                show(footer, true);
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** 1 for a pull down by more than min that may refresh now, -1 for such a pull up that may load more, else 0. */
    private int pull(float dy, float min) {
        if (dy > min && refreshEnabled && refreshListener != null && !refreshing && !loading && !contentCanScroll(-1)) {
            return 1;
        }
        if (dy < -min && loadMoreEnabled && loadMoreListener != null && !loading && !refreshing && !noMoreData
                && !contentCanScroll(1)) {
            return -1;
        }
        return 0;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
