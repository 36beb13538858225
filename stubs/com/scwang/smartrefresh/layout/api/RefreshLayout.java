package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout: the calls the app makes on a refresh layout.
 */
public interface RefreshLayout {
    void setRefreshHeader(ClassicsHeader header);

    void setRefreshFooter(ClassicsFooter footer);

    void setOnRefreshListener(OnRefreshListener listener);

    /** null switches load-more off. */
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Ends a refresh and hides the header. */
    void finishRefresh();

    /** Ends a load-more and hides the footer, so the next pull can load again. */
    void finishLoadMore();

    /** Ends a load-more for good: no further pages, so load-more stops firing. */
    void finishLoadMoreWithNoMoreData();
}
