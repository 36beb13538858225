/*
 * Shows the recipes for one meal type, chosen by the int extra "recipe" (1 to 4, default 1), as a
 * paged list fetched from the Bodyfat recipes_list endpoint. The field num holds the current page:
 * pull-to-refresh resets it to 1, load-more increments it, and a failed request steps it back.
 * Each successful response is parsed with Gson into been, and setData then either replaces the
 * list on page 1 or appends to it on later pages. Tapping a recipe opens ShowWebActivity with that
 * recipe's url.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.adapter.RecipeAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.recipeListBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.List;

public class RecipeActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvSearchList;
    recipeListBean been;
    /**
     * Page number of the latest request. It starts at 1 and is changed only by the refresh and
     * load-more listeners and by onFault.
     */
    int num = 1;
    int intExtra;
    RefreshLayout refreshLayout;
    RecipeAdapter adapter;
    /**
     * The list shown by the adapter and read by the item click listener; later pages are appended
     * to it.
     */
    List<recipeListBean.DataBean> data;
    Context mContext;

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
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A missing extra gives 1. Values 1 to 4 set the breakfast, lunch, dinner or late-snack
        // title below. Any other value keeps the layout's title but is still sent as the request
        // type.
        intExtra = getIntent().getIntExtra("recipe", 1);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        //初始化刷新
        setRefresh();
        rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));

        switch (intExtra) {
            case 1:
                tvTitle.setText("健康早餐");
                break;
            case 2:
                tvTitle.setText("纤体午餐");
                break;
            case 3:
                tvTitle.setText("清新晚餐");
                break;
            case 4:
                tvTitle.setText("宵夜加餐");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * 设置刷新
     */
    public void setRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refreshing restarts from page 1, so setData replaces the list instead of
                // appending to it.
                num = 1;
                processData(num);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request, and onFault moves it back if the
                // request fails.
                num++;
                processData(num);
            }
        });
    }

    @Override
    public void processUIByNet() {
        // The first load requests page 1 while num is still 1, so setData takes its replace
        // branch.
        processData(1);
    }

    ListErrorAdapter listErrorAdapter;

    /**
     * The parameter shadows the field. Callers pass either the field's value or 1, and setData
     * reads the field, not this parameter.
     */
    private void processData(int num) {

        HashMap<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "recipes_list");
        // type is the meal type from the intent and p is the one-based page number, both sent as
        // strings.
        map.put("type", intExtra + "");
        map.put("p", num + "");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                // Both indicators are finished whichever gesture started the request, so neither
                // one is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                been = new Gson().fromJson(result, recipeListBean.class);

                if (been != null) {
                    setData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: load-more raises num from 2 to 3; if page 3 fails, num returns to 2 and
                // the next load-more asks for page 3 again. A failed refresh leaves num at 1.
                if (RecipeActivity.this.num > 1) {
                    RecipeActivity.this.num--;
                }
            }
        }, mContext, true));
    }

    private void setData() {
        // On page 1, a response with data rebinds the adapter and replaces data. A response
        // without data shows the no-recipes message through ListErrorAdapter instead.
        if (this.num == 1) {
            if (been.getData() != null) {
                if (adapter == null) {
                    adapter = new RecipeAdapter();
                }
                rvSearchList.setAdapter(adapter);

                data = been.getData();
                adapter.setData(data, this);
                adapter.notifyDataSetChanged();
                // The listener looks up data at click time, so positions of appended items resolve
                // against the grown list.
                adapter.setOnItemClickListener(new RecipeAdapter.RecipeItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        intent.putExtra("url", data.get(position).getUrl());
                        startActivity(intent);
                    }
                });

            } else {
                if (listErrorAdapter == null) {
                    listErrorAdapter = new ListErrorAdapter();
                }
                listErrorAdapter.setData("暂无食谱数据");
                rvSearchList.setAdapter(listErrorAdapter);
            }

        } else {
            // A later page is ignored when no first page has been stored or when the response
            // carries no data.
            if (data == null || been.getData() == null) {
                return;
            }
            // New items go onto the end of data, and the whole adapter is notified.
            data.addAll(been.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
