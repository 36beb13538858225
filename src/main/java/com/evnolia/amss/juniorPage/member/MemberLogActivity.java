/*
 * Shows a paged consumption log in a pull-to-refresh list. num holds the last requested page. A
 * pull-down resets it to 1 and load-more increments it, and both paths call processData, which
 * POSTs the spend_log action with p set to that page. Replies go to disposeData, which either
 * starts the list with a new adapter or an empty placeholder, or appends to LoadList and notifies
 * the shared adapter. Success and failure both stop the refresh and load-more indicators, and a
 * failed later page rolls num back.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MemberLogBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberLogActivity extends BaseActivity {
    Context mContext;

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvLikeList;

    /**
     * The page counter starts at 1 and is sent as a decimal string, e.g. 2 becomes "2".
     */
    int num=1;
    /**
     * Set only when a page with data starts the list. Later pages notify this same adapter.
     */
    MenmberLogAdapter Adapter=null;
    /**
     * The list the adapter displays. Because it is the same object the adapter holds, appending
     * here changes the adapter's data.
     */
    ArrayList<MemberLogBean.DataBean> LoadList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_log);
        mContext=this;

        processUI();
        processUIByNet();

    }

    @Override
    public void processUI() {
        bindViews();


        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));

        // setRefresh needs refreshLayout already bound by bindViews.
        setRefresh();

    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);

    }
    @Override
    public void processUIByNet() {
        // The first load uses the current num, which is 1 on creation.
        processData(num+"");

    }


    //刷新
    public void setRefresh() {

        //设置 Header 为 CIassics样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //设置 Footer 为 CIassics样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes disposeData replace the list instead of appending.
                num=1;
                processData(num+"");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After two load-mores num is 3, and a failure on "3" brings it back to 2.
                num++;
                processData(num+"");

            }
        });

    }

    public void processData(final String pageNum) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("g", "Api");
        stringMap.put("m", "Vip");
        stringMap.put("a", "spend_log");

        HashMap<String, String> stringMap1 = new HashMap<>();
        // The page number travels in a separate map from the g, m and a selectors.
        stringMap1.put("p", pageNum);


        PostSubscribe.getData(stringMap, stringMap1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

              // The list is updated before the indicators stop, so the rows are already in place
              // when they do.
              disposeData(result,pageNum);
              refreshLayout.finishLoadMore();
              refreshLayout.finishRefresh();

            }

            @Override
            public void onFault(String errorMsg) {
                // The same finish calls run on failure. Otherwise the refresh or load-more
                // indicator would not stop. A failed later page gives its number back so the
                // next load-more asks for it again.
                if(!pageNum.equals("1") && pageNum.equals(num+"")){
                    // The match with num skips the rollback when a newer request has already moved
                    // the counter. For example, if page "2" fails after a pull reset num to 1, num
                    // stays 1.
                    num--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }
        }, mContext, true));
    }

    public void disposeData(String result, String pageNum) {

        Gson gson = new Gson();
        MemberLogBean bean = gson.fromJson(result, MemberLogBean.class);
        ArrayList<MemberLogBean.DataBean> dataBeans = (ArrayList<MemberLogBean.DataBean>) bean.getData();
        // Page "1" replaces the list and creates a new adapter. With null data it shows the "暂无数据"
        // placeholder instead. A later page with data, while no page-1 reply with data set
        // LoadList, starts the list the same way.
        if(pageNum.equals("1") || (LoadList==null && dataBeans!=null)){
            // With null data on page 1, only the placeholder is installed, and LoadList and
            // Adapter keep their earlier values.
            if(dataBeans==null){

                ListImageTextErrorAdapter errorAdapter = new ListImageTextErrorAdapter();
                errorAdapter.setData("暂无数据",R.drawable.count_empty_im);
                rvLikeList.setAdapter(errorAdapter);
            }else {
                // LoadList takes the parsed list itself, so LoadList and the adapter share one
                // list.
                LoadList=dataBeans;
                Adapter= new MenmberLogAdapter(mContext,LoadList);
                rvLikeList.setAdapter(Adapter);

            }
        }else {
            // Later pages append. Null data on a later page changes nothing.
            if(dataBeans!=null){
                // For example, page 1 brings 10 rows and page 2 brings 10 more, so LoadList grows
                // to 20 and the adapter rebinds its rows.
                LoadList.addAll(dataBeans);
                Adapter.notifyDataSetChanged();
            }
        }

    }


    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }




    /**
     * Holds the list it is given by reference, so appending to LoadList shows up after a notify.
     */
    public class MenmberLogAdapter extends RecyclerView.Adapter<MenmberLogAdapter.VH> {
        Context mContext;
        ArrayList<MemberLogBean.DataBean> mdate;

        public MenmberLogAdapter(Context context, ArrayList<MemberLogBean.DataBean> dataBeans) {
            this.mContext = context;
            this.mdate = dataBeans;
        }

        @Override
        public MenmberLogAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_log, null);
            return new MenmberLogAdapter.VH(convertView);
        }

        @Override
        public void onBindViewHolder(MenmberLogAdapter.VH holder, int position) {


            // Each field gets a fixed label prefix. String concatenation prints a null field as
            // "null".
            holder.tvStoreName.setText("消费门店：" + mdate.get(position).getStore_name());
            //卡名称
            holder.tvCardName.setText("交易卡项：" + mdate.get(position).getCard_name());
            //交易时间
            holder.tvDate.setText("交易时间：" + mdate.get(position).getDate());
            //交易次数
            holder.tvNumber.setText("消费次数：" + mdate.get(position).getNumber());


        }

        @Override
        public int getItemCount() {
            // The count follows LoadList's size, since both refer to the same list.
            return mdate.size();
        }

        class VH extends RecyclerView.ViewHolder {

            private TextView tvStoreName;
            private TextView tvCardName;
            private TextView tvNumber;
            private TextView tvDate;

            public VH(View itemView) {
                super(itemView);

                tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
                tvCardName = (TextView) itemView.findViewById(R.id.tvCardName);
                tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);

            }
        }

    }
}
