/*
 * Shows a paged list of member bills grouped by date, each group with nested detail rows. The
 * first request asks for page 1 with empty start and end times. Tapping rlQuery opens
 * MemberSelectTimeActivity for a result; the chosen start and end are turned into Unix seconds and
 * the list reloads from page 1. Load-more asks for the page after num, and num changes only when a
 * request succeeds. processData sends the request and disposeData either replaces the adapter or
 * appends to the shared LoadList. start_time, end_time and num are shared by the range picker,
 * load-more and the first load.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberBillLogBeen;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberBillLogActivity extends BaseActivity {

    Context mContext;
    private ImageView ivBack;
    private RelativeLayout rlQuery;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvLikeList;

    private LinearLayout llTop;
    String time = "1";
    /**
     * The last page number that loaded successfully; starts at 1 and is reset to 1 when a new
     * range is picked.
     */
    int num = 1;
    BillLogAdapter Adapter;
    /**
     * The same list instance is stored by BillLogAdapter, so later pages appended here show up
     * after notifyDataSetChanged.
     */
    List<MemberBillLogBeen.DataBean> LoadList;
    /**
     * Empty until a range is picked; afterwards it holds Unix seconds as text, as does end_time.
     */
    String start_time = "";
    String end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_bill_log);
        mContext = this;
        processUI();
        // Runs after processUI so the refresh layout and list exist before the first response
        // arrives.
        processUIByNet();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rlQuery = (RelativeLayout) findViewById(R.id.rlQuery);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);
        llTop = (LinearLayout) findViewById(R.id.llTop);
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
        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));
        rvLikeList.setHasFixedSize(true);
        rvLikeList.setNestedScrollingEnabled(false);
        setRefresh();
        rlQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberSelectTimeActivity.class);
                // Request code 100 is matched in onActivityResult together with result code 200.
                MemberBillLogActivity.this.startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled picker, leaves the range and the
        // list unchanged.
        if (requestCode == 100 && resultCode == 200) {
            String start = data.getStringExtra("start");
            String end = data.getStringExtra("end");
            // Parses text with year, month and day markers followed by 24-hour time, using the
            // device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

            try {
                Date startDate = sdf.parse(start);
                // getTime() is in milliseconds; integer division drops the rest, so 90,061,000 ms
                // becomes "90061".
                start_time = startDate.getTime() / 1000 + "";
                Date endDate = sdf.parse(end);
                end_time = endDate.getTime() / 1000 + "";

            } catch (ParseException e) {
                // If start fails to parse, neither field changes; if only end fails, start is
                // updated and end keeps its old value. In both cases the request below is still
                // sent.
                e.printStackTrace();
            }


            num = 1;
            // A previous range may have switched load-more off on its last page, so a new range
            // turns it back on.
            refreshLayout.setEnableLoadMore(true);
            processData(start_time, end_time, num + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 是否触发按键为back键
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    public void setRefresh() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced only once the request succeeds, so a failed page is
                // asked for again next time.
                processData(start_time, end_time, (num + 1) + "");

            }
        });

    }

    /**
     * The parameters shadow the fields of the same names; the page number is copied into the num
     * field only inside onSuccess.
     */
    public void processData(final String start_time, String end_time, final String num) {
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("g", "Api");
        hashmap.put("m", "Vip");
        hashmap.put("a", "bill_info");

        Map<String, String> parameter = new HashMap<>();
        parameter.put("start_time", start_time);
        parameter.put("end_time", end_time);
        // The page number is sent as text under key "p".
        parameter.put("p", num);

        PostSubscribe.getData(hashmap, parameter, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MemberBillLogBeen been = new Gson().fromJson(result, MemberBillLogBeen.class);
                MemberBillLogActivity.this.num = Integer.parseInt(num);
                if (been.getData() != null) {
                    // Fewer than 10 rows marks the last page, so load-more is switched off.
                    // Picking a new range switches it back on.
                    if (been.getData().size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // Checks the start_time parameter, so llTop is hidden when no range has been
                    // chosen; nothing here shows it again.
                    if (start_time.equals("")) {
                        llTop.setVisibility(View.GONE);
                    }
                }
                // disposeData parses the result a second time and receives the page number that
                // was requested.
                disposeData(result, time, num);
                // One callback serves the first load, range reloads and load-more, so both
                // spinners are stopped.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // The error text is parsed as JSON and its message is shown as a toast.
                ErrorInfoJson json = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, json.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    @Override
    public void processUIByNet() {
        processData(start_time, end_time, num + "");
    }


    /**
     * Page "1" replaces what is shown. A null list there shows a placeholder adapter with an
     * empty-state text and image, while an empty list gives an empty BillLogAdapter. On later
     * pages a null list leaves the shown list as it was.
     */
    public void disposeData(String result, String time, String num) {
        List<MemberBillLogBeen.DataBean> list;

        Gson gson = new Gson();
        MemberBillLogBeen been = gson.fromJson(result, MemberBillLogBeen.class);
        list = been.getData();
        // A later page that comes while no list is stored, after an empty first page, is shown
        // as a first page.
        if (num.equals("1") || LoadList == null) {
            if (list == null) {
                ListImageTextErrorAdapter adapter = new ListImageTextErrorAdapter();
                adapter.setData("暂无数据", R.drawable.count_empty_im);
                rvLikeList.setAdapter(adapter);
                return;
            } else {
                // The new adapter holds this same list, so the appends in the else branch reach
                // it.
                LoadList = list;
                Adapter = new BillLogAdapter(mContext, LoadList);
                rvLikeList.setAdapter(Adapter);
            }
        } else {
            if (list != null) {
                LoadList.addAll(list);
                Adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each row is one date group showing its date and total price, with one inflated detail line
     * per bill in the group added to llDetailed.
     */
    public class BillLogAdapter extends RecyclerView.Adapter<BillLogAdapter.VH> {

        Context mContext;
        List<MemberBillLogBeen.DataBean> mdate;

        public BillLogAdapter(Context context, List<MemberBillLogBeen.DataBean> date) {
            mContext = context;
            mdate = date;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bill_log, null);
            VH holder = new VH(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.tvTime.setText(mdate.get(position).getDate());
            holder.tvMoney.setText(mdate.get(position).getTotal_price());
            // 复用的条目先清掉上次添加的明细行
            holder.llDetailed.removeAllViews();
            // Detail lines are inflated anew on every bind, one for each item in the group's list;
            // an empty list leaves llDetailed empty.
            for (int i = 0; i < mdate.get(position).getList().size(); i++) {
                View child = LayoutInflater.from(mContext).inflate(R.layout.bill_log, null);
                TextView tvUserName = (TextView) child.findViewById(R.id.tvUserName);
                TextView tvName = (TextView) child.findViewById(R.id.tvName);
                TextView tvCardName = (TextView) child.findViewById(R.id.tvCardName);
                TextView tvCardDate = (TextView) child.findViewById(R.id.tvCardDate);
                TextView tvCardMoney = (TextView) child.findViewById(R.id.tvCardMoney);
                tvUserName.setText(mdate.get(position).getList().get(i).getUser_name());
                tvCardName.setText(mdate.get(position).getList().get(i).getCard_name());
                tvCardDate.setText(mdate.get(position).getList().get(i).getDate());
                // The price is shown with a leading "+".
                tvCardMoney.setText("+" + mdate.get(position).getList().get(i).getPrice());
                tvName.setText(mdate.get(position).getList().get(i).getCollection());
                holder.llDetailed.addView(child);

            }

        }

        @Override
        public int getItemCount() {
            // The size of the shared list, which grows as later pages are appended.
            return mdate.size();
        }


        class VH extends RecyclerView.ViewHolder {

            private TextView tvTime;
            private TextView tvMoney;
            private TextView tvCount;
            private LinearLayout llDetailed;

            public VH(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                tvCount = (TextView) itemView.findViewById(R.id.tvCount);
                llDetailed = (LinearLayout) itemView.findViewById(R.id.llDetailed);
            }

        }


    }

}
