/*
 * Reads the search word and kind from the intent, binds one RecyclerView adapter for that kind,
 * and requests page num from the search endpoint. Refresh resets num to 1, and load-more raises it
 * before sending the same request. The reply's list for the kind replaces the backing list on page
 * 1 and is appended on later pages. A failed later page steps num back, so the next load-more asks
 * for that page again.
 */
package com.evnolia.amss.juniorPage.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.resultCourseListAdapter;
import com.evnolia.amss.adapter.resultGoodsListAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.SearchBean;
import com.evnolia.amss.net.bean.SearchCourseListBean;
import com.evnolia.amss.net.bean.SearchGoodsListBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All search hits of one kind ("type" "1" goods, "2" courses) for the word in the
 * "ResultListActivity" extra, page by page: pull to reload, load more to append.
 */
public class ResultListActivity extends BaseActivity {

    Context mContext;
    String word;
    /**
     * "1" means goods. Any other value, null included, is treated as courses for the title, the
     * adapter and the reply list.
     */
    String type;
    /** Current page, 1-based; page 1 replaces the list. */
    int num = 1;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvSearchList;
    /**
     * Backing lists handed to the adapters. show() changes them in place, so notifyDataSetChanged
     * sees the new rows.
     */
    ArrayList<SearchGoodsListBean.DataBean> goods = new ArrayList<>();
    ArrayList<SearchCourseListBean.DataBean> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_list);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        word = getIntent().getStringExtra("ResultListActivity");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tvTitle)).setText("1".equals(type) ? "商品" : "课程");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvSearchList = findViewById(R.id.rvSearchList);
        rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));
        // Only one of the two lists is bound, chosen once here. type is not changed afterwards.
        rvSearchList.setAdapter("1".equals(type) ? new resultGoodsListAdapter(mContext, goods, type)
                : new resultCourseListAdapter(mContext, courses, type));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes show() clear the list before adding the reply.
                num = 1;
                processUIByNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; onFault takes it back, so a failed page is not
                // skipped.
                num++;
                processUIByNet();
            }
        });
    }

    /**
     * The search SearchActivity uses (POST a=search), asking for one kind and one page.
     */
    @Override
    public void processUIByNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("a", "search");
        HashMap<String, String> form = new HashMap<>();
        form.put("word", word);
        form.put("type", type);
        // Sends the 1-based page. For example, the second load-more after the screen opens sends
        // p=3.
        form.put("p", num + "");
        PostSubscribe.getData(map, form, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Both finishers are called whichever gesture started the request, so either
                // spinner stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The search reply holds both kinds: goods under "shop", courses under "context".
                SearchBean.DataBean data = new Gson().fromJson(result, SearchBean.class).getData();
                if ("1".equals(type)) {
                    show(goods, data.getShop());
                } else {
                    show(courses, data.getContext());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Page 1 stays at 1. For example, a failed load of page 3 leaves num at 2, and the
                // next load-more asks for 3 again.
                if (num > 1) {
                    num--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, mContext, true));
    }

    /**
     * Generic, so one routine serves both kinds. A null page adds nothing, leaving an empty list
     * on page 1, but the adapter is still refreshed.
     */
    private <T> void show(List<T> list, List<T> page) {
        if (num == 1) {
            list.clear();
        }
        if (page != null) {
            list.addAll(page);
        }
        rvSearchList.getAdapter().notifyDataSetChanged();
    }
}
