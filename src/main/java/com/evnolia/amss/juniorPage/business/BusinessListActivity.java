/*
 * Shows one course category's header and a paged, sortable list of its courses fetched from the
 * server. onCreate runs processUI, which binds views and builds three sort tabs, and then
 * processUIByNet, which requests page 1 and marks the first tab as selected. Tab taps,
 * pull-to-refresh and load-more all update the shared fields sort, sort_type and num and then call
 * processData. processData posts the request and, on success, fills the header and passes the
 * course list to processDownData. processDownData replaces the list for page 1 and appends for
 * later pages, reusing one adapter.
 */
package com.evnolia.amss.juniorPage.business;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.BusinessListAdapter;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.BusinessListBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessListActivity extends BaseActivity {
    /**根布局*/
    public RelativeLayout rlTittle;
    /**返回键*/
    public ImageView ivBack;
    /**头像*/
    public ImageView ivHead;
    /**标题*/
    public TextView tvTitle;
    /**商家名称*/
    public TextView tvShopName;
    /**课程商家*/
    public TextView tvName;
    /**课程数量*/
    public TextView tvCount;
    /**介绍*/
    public TextView tvIntroduction;
    /**切换器*/
    public LinearLayout llStateSelect;
    /**刷新组件*/
    public SmartRefreshLayout srlRefresh;
    /**列表*/
    public RecyclerView rvContent;
    /**
     * Set in onCreate and used later as the context for Glide loads and for the request
     * subscriber.
     */
    Context mContext;

    /**
     * Holds the three inflated tab views; a tab's position here is its tab index and matches the
     * sort key at the same position in string.
     */
    ArrayList<View> viewList;
    /**
     * Maps tab index to the sort value sent to the server: 0 is default, 1 is time, 2 is hot.
     */
    ArrayList<String> string = new ArrayList<>();
    /**当前tab Index 默认0*/
    int tabSelect = 0;
    /**当前tab 状态 true（向上）  false（向下）*/
    boolean tabSelectU = false;

    /**当前tab页数*/
    int num = 1;
    /**当前选中分类id*/
    String category_id;
    /**展示数据 筛选参数*/
    String sort = "default";
    /**排序方式 DESC倒序 ASC顺序*/
    String sort_type = "DESC";

    /**展示数据*/
    List<BusinessListBean.DataBean.CourseListBean> LoadList;
    /**展示数据适配器*/
    BusinessListAdapter ClassifyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before processUI, because bindViews looks up views in it.
        setContentView(R.layout.activity_business_list);
        mContext = BusinessListActivity.this;
        processUI();

        // Runs after processUI because it reads viewList, which processUI fills.
        processUIByNet();
    }

    @Override
    public void processUI() {
        // The category id comes from the intent extra "id" and is sent with every request from
        // this screen.
        this.category_id = getIntent().getStringExtra("id");

        // Views are bound first so that setRefresh and the tab setup below find srlRefresh and
        // llStateSelect non-null.
        bindViews();

        setRefresh();

        //视图展示方式
        string.add("default");
        string.add("time");
        string.add("hot");

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        //tab
        viewList = new ArrayList<>();
        // Builds exactly three tabs; the click handler and the reset loop both assume indexes 0 to
        // 2.
        for (int i = 0; i< 3;i++){
            // Each tab is inflated with no parent and then added to llStateSelect; text and image
            // are final so the click listener can capture them.
            final View inflate = LayoutInflater.from(this).inflate(R.layout.tab_btn_business, null);
            final TextView text = inflate.findViewById(R.id.text);
            final ImageView image = inflate.findViewById(R.id.image);
            switch (i){
                case 0:
                    text.setText("默认排序");
                    break;
                case 1:
                    text.setText("发布时间");
                    break;
                case 2:
                    text.setText("学习热门");
                    break;

            }
            viewList.add(inflate);

            llStateSelect.addView(inflate);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's position in viewList; outInt also picks the sort key from string.
                    int outInt = viewList.indexOf(inflate);
                    // Tapping the already selected tab flips its direction. Starting from up after
                    // processUIByNet, a tap on tab 0 shows the down arrow and sends ASC, and a
                    // second tap sends DESC again.
                    if (tabSelect == viewList.indexOf(inflate)){
                        if (tabSelectU){
                            tabSelectU = false;
                            image.setBackgroundResource(R.drawable.classify_sort_down);
                            sort = string.get(outInt);
                            sort_type = "ASC";
                        }else {
                            tabSelectU = true;
                            image.setBackgroundResource(R.drawable.classify_sort_up);
                            sort = string.get(outInt);
                            sort_type = "DESC";
                        }

                    }else{
                        // Switching tabs always starts in the up state with DESC. For example,
                        // tapping tab 2 sets sort to hot and sort_type to DESC.
                        tabSelect = viewList.indexOf(inflate);
                        tabSelectU = true;
                        image.setBackgroundResource(R.drawable.classify_sort_up);
                        sort = string.get(outInt);
                        sort_type = "DESC";
                    }

                    // Highlights the tapped tab; the loop then resets the text colour and arrow of
                    // every other tab and hides its bottom view.
                    text.setTextColor(getResources().getColor(R.color.yzzs));
                    for (int j = 0;j < 3;j++){
                        if (tabSelect != j){
                            ((TextView) viewList.get(j).findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.text));
                            (viewList.get(j).findViewById(R.id.image)).setBackgroundResource(R.drawable.classify_sort_unselected);
                            (viewList.get(j).findViewById(R.id.bottom)).setVisibility(View.GONE);
                        }

                    }
                    //重新筛选 重置num
                    num = 1;
                    // Page is passed as "1", which makes processDownData replace the list instead
                    // of appending.
                    processData(category_id,sort,sort_type,"1");
                }
            });
        }

    }

    /**
     * 设置刷新属性
     */
    public void setRefresh(){
        //刷新 加载刷新统一
        srlRefresh.setRefreshHeader(new ClassicsHeader(this));
        // One footer and one header are shared by every request; both finish calls in processData
        // stop whichever of them is active.
        srlRefresh.setRefreshFooter(new ClassicsFooter(this));

        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //重刷新
                num = 1;
                // Refresh keeps the current sort and direction and only goes back to page 1.
                processData(category_id,sort,sort_type,num+"");
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                num++;
                // num is increased before the request, so it already holds the page being loaded;
                // onFault lowers it again if that page fails.
                processData(category_id,sort,sort_type,num+"");
            }
        });

    }
    /**
     * 绑定视图
     */
    private void bindViews() {
        rlTittle = findViewById(R.id.rlTittle);
        ivBack = findViewById(R.id.ivBack);
        ivHead = findViewById(R.id.ivHead);
        tvTitle = findViewById(R.id.tvTitle);
        tvShopName = findViewById(R.id.tvShopName);
        tvName = findViewById(R.id.tvName);
        tvCount = findViewById(R.id.tvCount);
        tvIntroduction = findViewById(R.id.tvIntroduction);
        llStateSelect = findViewById(R.id.llStateSelect);
        srlRefresh = findViewById(R.id.srlRefresh);
        rvContent = findViewById(R.id.rvContent);
    }
    @Override
    public void processUIByNet() {
        // Runs before the tab highlight below is applied. tabSelect is already 0 and tabSelectU
        // becomes true, so the first screen shows tab 0 pointing up and requests DESC.
        processData(category_id,sort,sort_type,"1");
        ((TextView) viewList.get(0).findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.yzzs));
        ((ImageView) viewList.get(0).findViewById(R.id.image)).setBackgroundResource(R.drawable.classify_sort_up);
        tabSelectU = true;

        num = 1;
    }


    /**
     * 获取课程列表
     * @param category_id
     * @param sort
     * @param sort_type
     * @param page
     */
    public void processData(String category_id,String sort,String sort_type,String page){
        // These route values select the server-side action; the page number and filters go in
        // param.
        Map<String, String> map = new HashMap<>();
        map.put("g","Api");
        map.put("m","Course");
        map.put("a","course_list");
        Map<String, String> param = new HashMap<>();
        param.put("category_id",category_id);
        param.put("sort",sort);
        param.put("sort_type",sort_type);
        param.put("p",page);
        // whole is always sent as "1"; p carries the page number as a string.
        param.put("whole","1");

        PostSubscribe.getData(map, param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Both loading indicators are stopped on success and on failure, whichever one
                // started the request.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                BusinessListBean scienceListBean = new Gson().fromJson(result, BusinessListBean.class);

                BusinessListBean.DataBean data;
                // When data is null, nothing is updated and the list keeps its previous contents.
                if((data = scienceListBean.getData()) != null) {

                    //商家介绍
                    if (data.getCategory_info() != null){
                        // Header fields are refreshed on every page response, not only on page 1;
                        // each text is set only when its value is present.
                        Glide.with(mContext).load(data.getCategory_info().getImg())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.app_logo)//占位图
                                        .error(R.drawable.app_logo)//加载错误的图片
                                        //缓存类型
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                .into(ivHead);

                        if (data.getCategory_info().getCategory() != null){
                            tvShopName.setText(data.getCategory_info().getCategory());
                            tvTitle.setText(data.getCategory_info().getCategory());
                        }
                        if (data.getCategory_info().getName() != null){
                            tvName.setText(data.getCategory_info().getName());
                        }
                        if (data.getCategory_info().getCount() != null){
                            // Builds text such as 共12节课，共学习340次 from the count and the total
                            // views. The total is not null-checked.
                            tvCount.setText("共"+data.getCategory_info().getCount()+"节课，共学习"+data.getCategory_info().getTotal_view()+"次");
                        }
                        if (data.getCategory_info().getIntroduction() != null){
                            tvIntroduction.setText(data.getCategory_info().getIntroduction());
                        }

                    }


                    if (data.getCourse_list() != null) {
                        processDownData(data.getCourse_list(), page);
                    } else {
                        // The empty-state adapter replaces the list only on page 1; on a later
                        // page a null list leaves the loaded items shown.
                        if ("1".equals(page)) {
                            ListImageTextErrorAdapter listImageTextErrorAdapter = new ListImageTextErrorAdapter();
                            listImageTextErrorAdapter.setData("暂无数据", R.drawable.count_empty_im);
                            rvContent.setAdapter(listImageTextErrorAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // The page that failed is requested again on the next load-more.
                if (String.valueOf(num).equals(page) && num > 1){
                    num--;
                }
            }
        },mContext,true));
    }


    private void processDownData(List<BusinessListBean.DataBean.CourseListBean> courseList, String page){
        // Branches on the page argument; a later page that no longer matches num belongs to a
        // replaced sort or refresh and is ignored.
        if (!"1".equals(page) && !String.valueOf(num).equals(page)){
            return;
        }
        // Page 1 always replaces the list. A later page also replaces it when no list has been
        // stored yet, for example when page 1 came back without a course list.
        if ("1".equals(page) || LoadList == null){
            LoadList = courseList;
            // The adapter is created once and then reused; setData and setAdapter point it at the
            // new list.
            if (ClassifyAdapter == null){
                ClassifyAdapter = new BusinessListAdapter(this,LoadList);
            }
            ClassifyAdapter.setData(LoadList);
            rvContent.setAdapter(ClassifyAdapter);
        }else{
            // Appends to the same list object the adapter was given, so the notify call below is
            // enough to show the new items.
            LoadList.addAll(courseList);
        }
        ClassifyAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes through back(); every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        this.finish();
    }
}
