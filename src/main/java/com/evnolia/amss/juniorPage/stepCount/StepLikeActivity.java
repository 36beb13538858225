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

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.adapter.stepLikeAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.StepLikeBean;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 谁赞过我 / 我赞过谁
 */
public class StepLikeActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private CommonTabLayout stlTimeSelect;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvLikeList;
    Context mContext;
    /**
     * Current tab as the string sent to the server: "1" for tab 0, "0" for tab 1.
     */
    String type="1";
    /**
     * Last requested page, counting from 1.
     */
    int num=1;
    stepLikeAdapter Adapter=null;
    /**
     * The list handed to Adapter, so rows added to it appear after a notify. It is null while the
     * empty placeholder is shown.
     */
    ArrayList<StepLikeBean.DataBean> LoadList;
    /**
     * Order matches tab positions 0 and 1 in onTabSelect.
     */
    String[] tittles = {"谁赞过我", "我赞过谁"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_like);
        mContext=this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             back();
            }
        });
        for (int i = 0; i < tittles.length; i++) {
            // The same logo serves as both the selected and unselected icon.
            mTabEntities.add(new TabEntity(tittles[i], R.drawable.app_logo, R.drawable.app_logo));
        }
        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));//创建布局管理

        stlTimeSelect.setTabData(mTabEntities);
        stlTimeSelect.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            // Only positions 0 and 1 exist. Any other position would keep the previous type.
            if(position==0){
                type="1";
            }
            if(position==1){
                type="0";
            }
            // The new tab starts again from page 1, and its reply rebuilds the list.
            num=1;
            processData(type,""+num);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Needs refreshLayout, so it runs after bindViews.
        setRefresh();
    }

    private void bindViews() {
        ivBack = (ImageView)findViewById(R.id.ivBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        stlTimeSelect = (CommonTabLayout)findViewById(R.id.stlTimeSelect);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        rvLikeList = (RecyclerView)findViewById(R.id.rvLikeList);
    }
    @Override
    public void processUIByNet() {
        // The first load uses the initial values, type "1" and page 1.
        processData(type,""+num);
    }
    public void setRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 of the current tab.
                num=1;
                processData(type,""+num);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page counter moves forward before the request is sent, and a failed request
                // moves it back.
                num++;
               // For example, with num at 2, load-more requests page "3". If that fails while the
               // tab is unchanged, num returns to 2, and the next load-more asks for page 3 again.
               processData(type,""+num);
            }
        });
    }
    //type 1 谁赞过我  0 我赞过谁
    public void processData(final String type, final String page){
        // type and page are kept with the request, so the handlers compare them with the fields as
        // they stand when the reply arrives.
        HashMap<String, String> maps = new HashMap<>();//传递给服务器的数据Map
        maps.put("g", "Api");
        maps.put("m", "Step");
        maps.put("a", "fire_list");

        HashMap<String, String> maps2 = new HashMap<>();//传递给服务器的数据Map
        maps2.put("type", type);
        // The page number is sent as a string under the key p.
        maps2.put("p", page);

        PostSubscribe.getData(maps,maps2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                disposeData(result,type,page);
                // Both finish calls run, because the same handler serves refresh and load-more,
                // and either indicator may be active.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // num is rolled back only for a failed page above 1 that is still the latest one
                // for the current tab. After a tab switch or refresh, num is already 1 and is left
                // alone.
                if(!page.equals("1")&&page.equals(""+num)&&type.equals(StepLikeActivity.this.type)){
                    num--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, mContext,true));
    }
    /**
     * Handles a successful reply. page and type are the request's values, and this.type is the tab
     * shown now.
     */
    public void disposeData(String result,String type,String page) {
        //处理服务器返回的数据
        StepLikeBean mStepRank = new Gson().fromJson(result, StepLikeBean.class);
        // The cast needs getData to return an ArrayList; a null data field gives null.
        ArrayList<StepLikeBean.DataBean> arrayList = (ArrayList<StepLikeBean.DataBean>) mStepRank.getData();
        // On page 1 the adapter is rebuilt from scratch. A null result on page 1 shows the empty
        // placeholder instead. A later page with rows for the shown tab, while no list is stored
        // after an empty page 1, is shown as a first page.
        if(page.equals("1")||(LoadList==null&&arrayList!=null&&type.equals(this.type))){
            // Example: page 1 comes back null, so the placeholder is shown and LoadList becomes
            // null; if load-more then returns rows for page 2 on the same tab, they go through
            // this branch as a first page.
            if(arrayList==null){
              //无数据处理
                ListImageTextErrorAdapter a=new ListImageTextErrorAdapter();
                a.setData("暂无数据",R.drawable.count_empty_im);
                rvLikeList.setAdapter(a);
                LoadList = null;
                return;
            }
            LoadList = arrayList;

            // The adapter takes the type of the request that produced the rows.
            Adapter = new stepLikeAdapter(mContext,LoadList,type);
            rvLikeList.setAdapter(Adapter);
        }else{
          // A null result on a later page, or one for a tab no longer shown, adds nothing and
          // keeps the rows already loaded.
          if(arrayList==null||!type.equals(this.type)){
              // An early return also skips notifying, so the shown rows stay untouched.
              return;
          }
          // LoadList is the list the adapter holds, so appending here and notifying is enough to
          // update the view.
          LoadList.addAll(arrayList);
          //通知adapter数据变化
            Adapter.notifyDataSetChanged();
        }

    }
    /**
     * Closes the screen. It is used by both the back icon and the back key.
     */
    private void back() {
        this.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Consuming the back key stops the default handling from running as well.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
