/*
 * Shows a paged exchange log in a RecyclerView with pull-to-refresh and load-more. An int extra
 * keyed StepExchangeLogActivity selects the endpoint: 0 (also the default) requests gold_log, any
 * other value requests jifen_log, and the title follows the choice. num holds the last page asked
 * for: processUIByNet and a refresh reset it to 1, a load-more raises it before requesting, and a
 * failed later page steps it back. disposeData rebuilds the list and adapter for page 1 and
 * appends the rows of later pages.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.adapter.StepExchangeLogListAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.StepExchangeLogBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

public class StepExchangeLogActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvSearchList;
    private SmartRefreshLayout refreshLayout;

    Context mContext;
    int num = 1;
    /**
     * Rows shown by courseAdapter; later pages are added to this same list, and it is null after
     * an empty first page.
     */
    ArrayList LoadList;
    StepExchangeLogListAdapter courseAdapter = null;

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
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvSearchList = (RecyclerView) findViewById(R.id.rvSearchList);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        setRefresh();

        // Placeholder title; processData replaces it once it has read the type extra.
        tvTitle.setText("积分兑换记录");
    }

    @Override
    public void processUIByNet() {
        num = 1;
        processData("1");
    }

    //手机返回键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回
    private void back() {
        finish();
    }

    //上下刷新
    public void setRefresh() {
        //刷新头布局
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //刷新尾布局
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                num = 1;
                processData("" + 1);
            }
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; onFault lowers it again if that page fails.
                num++;
                processData("" + num);
            }
        });
    }

    public void processData(final String page) {
        // Read again on each request, so refreshes and later pages keep the same endpoint.
        int type = getIntent().getIntExtra("StepExchangeLogActivity", 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Step");
        if (type == 0) {
            map.put("a", "gold_log");
            tvTitle.setText("金币兑换记录");
        } else {
            map.put("a", "jifen_log");
            tvTitle.setText("积分兑换记录");
        }
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("p", page);

        final int finalType = type;
        PostSubscribe.getData(map, map2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                disposeData(data, page, finalType);
                // Both indicators are stopped, since either gesture may have started this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                if (!page.equals("1")) {
                    // Example: with num at 2, a load-more requests page 3; if that fails, num
                    // becomes 2 again and the next load-more asks for page 3 once more. A failed
                    // page 1 leaves num at 1.
                    num = Integer.parseInt(page) - 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, mContext, true));
    }

    public void disposeData(String data, String page, int type) {
        StepExchangeLogBean bean = new Gson().fromJson(data, StepExchangeLogBean.class);
        // An empty first page shows ListErrorAdapter with a no-data message and clears LoadList,
        // so the next page with rows starts a new list through the branch below.
        if (bean.getData() == null && page.equals("1")) {
            ListErrorAdapter courseAdapter = new ListErrorAdapter();
            courseAdapter.setData("暂无数据");
            rvSearchList.setAdapter(courseAdapter);
            LoadList = null;
        } else {
            ArrayList<StepExchangeLogBean.DataBean> list = (ArrayList<StepExchangeLogBean.DataBean>) bean.getData();
            // Page "1" always builds a new adapter over the fresh list, dropping earlier pages. A
            // later page with data, while no list is stored, starts the list the same way.
            if (page.equals("1") || (LoadList == null && list != null)) {
                LoadList = list;
                courseAdapter = new StepExchangeLogListAdapter(mContext, LoadList, type);
                rvSearchList.setAdapter(courseAdapter);
            } else {
                // A later page without rows leaves the list and adapter unchanged.
                if (list == null)
                    return;
                LoadList.addAll(list);
                // The adapter was built over LoadList, so adding to it and notifying shows the new
                // rows at the end.
                courseAdapter.notifyDataSetChanged();
            }
        }
    }
}
