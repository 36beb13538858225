/*
 * Shows saved nutrition-log records in a paged RecyclerView, fetched through GetSubscribe with
 * list_nutrition_log, and opens a tapped record in NutritionCalculateActivity by its id. onCreate
 * binds the views and the load-more listener, then requests page 1; each pull-up increments num
 * and requests that page. The response handler parses the JSON into rows and passes them to
 * processData(List, String), which uses num and LoadList to decide whether to replace the rows,
 * append them or show the empty view. num and LoadList are the paging state shared by the
 * listener, the network callbacks and that method.
 */
package com.evnolia.amss.juniorPage.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.adapter.MyCollectAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MyCollectbean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvList;
    private SmartRefreshLayout srlRefresh;
    ListImageTextErrorAdapter listErrorAdapter;
    Context mContext;
    MyCollectAdapter adapter;
    /**
     * Rows currently shown. After the first non-empty page, this is the list the adapter was built
     * on, and later pages are appended to it in place.
     */
    List<MyCollectbean.DataBean> LoadList;
    /**
     * Number of the last requested page, starting at 1. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    int num=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        mContext = this;
        processUI();
        processUIByNet();
    }
    public void setRefresh() {
        // Only pull-up loading is used here, so page 1 is fetched once, from processUIByNet.
        srlRefresh.setEnableRefresh(false);//关闭刷新
        srlRefresh.setRefreshFooter(new ClassicsFooter(mContext));//经典样式
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // num is raised before the request because the response handler reads num to treat
                // the rows as a later page. Example: after page 1, a pull-up sets num to 2 and
                // asks for "2".
                num++;
                processData(num+"");
            }
        });
    }

    private void processRV() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void processUI() {
        bindViews();
        setRefresh();
        processRV();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        rvList = findViewById(R.id.rvList);
        srlRefresh = findViewById(R.id.srlRefresh);
    }

    @Override
    public void processUIByNet() {
        processData("1");
        // Resetting num means the next pull-up asks for page 2, and the response to this request
        // is handled as the first page.
        num=1;
    }

    public void processData(String page){
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "list_nutrition_log");
        map.put("p", page);
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The footer's loading state is ended before parsing, so it is cleared on every
                // outcome.
                srlRefresh.finishLoadMore();
                MyCollectbean bean = new Gson().fromJson(result, MyCollectbean.class);
                List<MyCollectbean.DataBean> list = bean.getData();
                // A missing data array is ignored: the list keeps its current rows and no empty
                // view is shown.
                if(list!=null) {
                    processData(list,page);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                srlRefresh.finishLoadMore();
                // A failed later page lowers num again, so the next pull-up retries the same page.
                // For example, if page 3 fails, num goes back to 2 and the next pull-up asks for 3
                // again.
                if (!"1".equals(page)) {
                    num--;
                }
            }
        }));
    }

    /**
     * When num is 1, or a later page has rows while none are stored, this replaces the rows or
     * shows the empty view. Any other value appends, and an empty page marks the end of data.
     */
    public void processData(List<MyCollectbean.DataBean> list,String page){
        if(num==1 || (LoadList==null && list.size()!=0)) {
            if (list != null && list.size() != 0) {
                LoadList=list;
                if (adapter == null) {
                    // The adapter is created only once and is reused for later first pages.
                    adapter = new MyCollectAdapter(this, LoadList);
                }
                // The adapter is set again because listEmpty may have swapped in the placeholder
                // adapter.
                rvList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Tapping a row opens the calculation screen with that record's id, which puts
                // that screen into its saved-record mode.
                adapter.setOnItemClickListener(new MyCollectAdapter.CollectItemClickListener() {
                    @Override
                    public void itemClick(String id) {
                        Intent intent = new Intent(mContext, NutritionCalculateActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                });
            } else {
                listEmpty();
            }
        }else{
            if(list==null||list.size()==0){
                // An empty or missing later page ends paging: the footer switches to its
                // no-more-data state and nothing is appended.
                srlRefresh.finishLoadMoreWithNoMoreData();
                return;
            }
            // Example: 10 rows from page 1 plus 10 rows from page 2 leave 20 rows in LoadList.
            LoadList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void listEmpty() {
        if (listErrorAdapter == null) {
            listErrorAdapter = new ListImageTextErrorAdapter();
        }
        // The placeholder message and image replace the list adapter, and the same placeholder
        // instance is reused on later empty results.
        listErrorAdapter.setData("还没有食物计算记录，去收藏吧~~", R.drawable.count_empty_im);
        rvList.setAdapter(listErrorAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
