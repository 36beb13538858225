/*
 * Shows a user's listening log: it fetches paged results for a chosen time range, lists daily
 * groups in a RecyclerView, and can switch to a monthly bar chart. Each request goes through
 * processData, which stores the parsed response in been and hands the day part to disposeDay.
 * Paging is driven by the load-more footer, which bumps num before asking for the next page;
 * picking a new range resets num to 1. The day list's backing LoadList is shared by reference with
 * BillLogAdapter, so appending to it and notifying the adapter is how later pages appear. The Day
 * and Month buttons redraw from the stored been without a new request.
 */
package com.evnolia.amss.juniorPage.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.littlejie.circleprogress.CircleProgress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.juniorPage.member.MemberSelectTimeActivity;
import com.evnolia.amss.net.bean.BusinessLogBeen;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessLogActivity extends BaseActivity{
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private TextView tvDay;
    private TextView tvMonth;
    private RelativeLayout rlQuery;
    private TextView tvQuery;
    private CircleProgress cpStep;
    private TextView tvClass;
    private TextView tvFairly;
    private LinearLayout llTop;
    private LinearLayout llrv;
    private LinearLayout llChart;
    private RecyclerView rvLikeList;
    private BarChart bcChart;
    private TextView tvLineChratHint;

    Context mContext;
    /**
     * Page counter sent as "p"; starts at 1, is raised before each load-more request and lowered
     * again if that request fails.
     */
    int num=1;

    /**
     * Range bounds in epoch seconds as strings; they stay empty until a range is returned from
     * MemberSelectTimeActivity, and those empty values are sent as-is on the first request.
     */
    String start_time="";
    String end_time="";

    /**
     * Last parsed response; null until the first success, which is why the Day and Month clicks
     * return early on null.
     */
    BusinessLogBeen been;

    /**
     * Same list object the adapter holds, so addAll here plus notifyDataSetChanged shows appended
     * pages.
     */
    List<List<BusinessLogBeen.DataBean.DayBean.ListBean>> LoadList;

    boolean isDay=true;

    BillLogAdapter Adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_log);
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
        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));
        rvLikeList.setHasFixedSize(true);
        rvLikeList.setNestedScrollingEnabled(false);
        setRefresh();


        rlQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext,MemberSelectTimeActivity.class);
                startActivityForResult(intent,100);
            }
        });

        cpStep.setGradientColors(new int[]{Color.parseColor("#f601bf"),Color.parseColor("#d803a6")});
        cpStep.setValue(0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 for request 100 is handled; other results leave the range and list
        // as they were.
        if (requestCode==100&&resultCode==200){
            String start=data.getStringExtra("start");
            String end=data.getStringExtra("end");
            // The pattern must match the strings the picker returns; if parsing fails the old
            // start_time and end_time are kept and still sent.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            try {
                // Milliseconds are divided by 1000 to get seconds, e.g. 1500000000123 ms becomes
                // "1500000000".
                start_time=""+sdf.parse(start).getTime()/1000;
                end_time=""+sdf.parse(end).getTime()/1000;
            }catch (ParseException e){
                e.printStackTrace();
            }
            // A new range starts from page 1 and re-enables load-more, which an earlier short page
            // may have switched off.
            num=1;
            refreshLayout.setEnableLoadMore(true);
            processData(start_time,end_time,num+"");
        }
    }


    public void setRefresh() {
        //设置 Footer
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // num is raised before the call; onFault lowers it again so a failed page can be
                // retried with the same number.
                num++;
                processData(start_time,end_time,num+"");
            }
        });
    }

    /**
     * Sends the range and page as the body plus three fixed head entries through PostSubscribe,
     * and finishes the footer animation on both success and failure.
     */
    public void processData(String start,String end,String page){
        Map<String,String> head=new HashMap<>();
        head.put("g","Api");
        head.put("m","Course");
        head.put("a","course_log");
        Map<String,String> body=new HashMap<>();
        body.put("start_time",start);
        body.put("end_time",end);
        body.put("p",page);
        PostSubscribe.getData(head, body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                been = gson.fromJson(result, BusinessLogBeen.class);
                // Fewer than 10 day groups in a page is taken as the last page, so load-more is
                // switched off; with exactly 10 another request is still allowed.
                if (been.getData()!=null&&been.getData().getDay()!=null&&been.getData().getDay().getList().size()<10){
                    refreshLayout.setEnableLoadMore(false);
                }
                if (been.getData()!=null){
                    disposeData(been.getData(),page);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed first page leaves num at 1; a failed later page undoes the increment
                // from onLoadMore.
                if (!page.equals("1")){
                    num--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // errorMsg is parsed as JSON to get the message shown in the toast.
                ErrorInfoJson error = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }


    @Override
    public void processUIByNet() {
        // The first request uses page 1 and the empty range values.
        processData(start_time,end_time,num+"");
        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (been==null){
                    return;
                }
                setBtn(tvDay);
                // Redraws the list from the stored response with the current page counter rather
                // than re-requesting.
                disposeDay(been.getData().getDay(),num+"");
            }
        });
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (been==null){
                    return;
                }
                setBtn(tvMonth);
                // Redraws the month view from the stored response.
                disposeMonth(been.getData().getMonth());
            }
        });
    }

    public void disposeData(BusinessLogBeen.DataBean data,String page){
        disposeDay(data.getDay(),page);
    }

    /**
     * Shows the day view: either replaces the list (first page) or appends a later page, then sets
     * the summary texts and the ring, whose maximum is 30.
     */
    private void disposeDay(BusinessLogBeen.DataBean.DayBean day,String page) {
        cpStep.setHint("本日听课/分钟");
        rlQuery.setVisibility(View.VISIBLE);
        llChart.setVisibility(View.GONE);
        llrv.setVisibility(View.VISIBLE);
        // A later page while no list is stored, after an empty first page, is shown as a first
        // page.
        if(page.equals("1")||LoadList==null){
            if (day==null){
                // An empty first page shows a placeholder adapter and returns before the summary
                // and ring are touched.
                ListImageTextErrorAdapter listImageTextErrorAdapter=new ListImageTextErrorAdapter();
                listImageTextErrorAdapter.setData("暂无数据", R.drawable.count_empty_im);
                rvLikeList.setAdapter(listImageTextErrorAdapter);
                return;
            }else{
                LoadList=day.getList();
                Adapter=new BillLogAdapter(mContext,LoadList);
                rvLikeList.setAdapter(Adapter);
            }
        }else{
            // An empty later page leaves the list and summary unchanged.
            if (day==null){
                return;
            }
            // Groups are appended only if not all of them are already present, so redrawing the
            // same day data from the Day button does not add them twice.
            if (!LoadList.containsAll(day.getList())){
                LoadList.addAll(day.getList());
            }
            Adapter.notifyDataSetChanged();
        }
        tvFairly.setText(day.getContrast());
        tvClass.setText("听了"+day.getCount_course()+"节课");
        cpStep.setMaxValue(30f);
        // Duration arrives as a string and is parsed to a float for the ring, e.g. "12" shows 12
        // of 30.
        cpStep.setValue(Float.parseFloat(day.getDuration()));
    }

    /**
     * Summary texts and the ring, whose maximum is 1200, come from the last month entry, which
     * matches the bar highlighted at the end of setBarChart.
     */
    private void disposeMonth(BusinessLogBeen.DataBean.MonthBean month) {
        cpStep.setHint("本月听课/分钟");
        tvFairly.setText(month.getList().get(month.getList().size()-1).getContrast());
        tvClass.setText("听了"+month.getList().get(month.getList().size()-1).getCount_course()+"节课");
        cpStep.setMaxValue(1200f);
        cpStep.setValue(Float.parseFloat(""+month.getList().get(month.getList().size()-1).getDuration()));
        rlQuery.setVisibility(View.GONE);
        llChart.setVisibility(View.VISIBLE);
        llrv.setVisibility(View.GONE);
        // At most 5 bars are visible at once; the rest are reached by dragging.
        setBarChart(bcChart,month.getList(),5f);
    }

    /**
     * Converts sp to pixels with rounding, e.g. 4 sp at a scaledDensity of 3 gives 12 + 0.5 =
     * 12.5, truncated to 12.
     */
    public int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Builds one bar per month entry at x = index, configures scrolling, axes and labels, and
     * wires bar taps to the summary views.
     */
    private void setBarChart(BarChart bcChart, final List<BusinessLogBeen.DataBean.MonthBean.ListBeanX> analysis, float maxNum) {
        ArrayList<BarEntry> list1 = new ArrayList<>();
        for (int i = 0; i < analysis.size(); i++) {
            // Empty duration strings are rewritten to "0" in the list itself so parseFloat does
            // not fail; the change stays in the response data.
            if (analysis.get(i).getDuration().equals("")){
                analysis.get(i).setDuration("0");
            }
            list1.add(new BarEntry(i, Float.parseFloat(analysis.get(i).getDuration())));
        }

        BarDataSet set1 = new BarDataSet(list1, "");
        set1.setValueTextColor(Color.parseColor("#666666"));
        set1.setValueTextSize(sp2px(this, 4));
        set1.setColors(new int[]{Color.parseColor("#b9b9b9")});
        set1.setHighLightColor(getResources().getColor(R.color.yzzs));

        BarData data = new BarData(set1);
        data.setBarWidth(0.5f);
        bcChart.setData(data);

        //是否允许双击缩放
        bcChart.setDoubleTapToZoomEnabled(true);
        //x轴最多同时显示的数据数量
        bcChart.setVisibleXRangeMaximum(maxNum);
        //禁止缩放
        bcChart.setScaleEnabled(false);
        //当前坐标轴移动到的位置
        bcChart.moveViewToX(analysis.size() - 4);
        //设置是否可以触摸
        bcChart.setTouchEnabled(true);
        //去掉图表描述
        bcChart.setDescription(null);
        //初始化状态时允许拖拽图标
        bcChart.setDragEnabled(true);
        //使两端的柱子完整显示
        bcChart.setFitBars(true);
        //距离底部高度
        bcChart.setExtraBottomOffset(20);

        ((BarData) bcChart.getData()).notifyDataChanged();
        bcChart.notifyDataSetChanged();
        bcChart.invalidate();

        bcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars sit at integer x values, so rounding x gives the list index, e.g. x = 2.0
                // selects entry 2.
                int position = Math.round(e.getX());
                cpStep.setHint("本月听课/分钟");
                tvFairly.setText(analysis.get(position).getContrast());
                tvClass.setText("听了"+analysis.get(position).getCount_course()+"节课");
                cpStep.setMaxValue(1200f);
                cpStep.setValue(Float.parseFloat(""+analysis.get(position).getDuration()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        XAxis xAxis = bcChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawScale(true);//刻度线
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setAxisLineColor(Color.parseColor("#666666"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);       //图表显示位置
        xAxis.setGranularity(1f);                     //x轴数据间隔
        xAxis.setDrawGridLines(true);                 //是否绘制网格线
        xAxis.setGridColor(Color.parseColor("#f7f7f7"));                  //网格线颜色
        // Up to 7 labels are drawn; with granularity 1 they fall only on whole bar positions.
        xAxis.setLabelCount(7, false);
        xAxis.setTextSize(sp2px(this, 4));  //字体尺寸
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {    //设置x轴显示值
            @Override
            public String getFormattedValue(float value) {
                // Adding 1 and later subtracting 1 maps value to index by truncation; value 0
                // gives entry 0, while -1 or anything at or past size gives a blank label.
                float v = value + 1;
                if (v <= 0 || (int) v > analysis.size()) {
                    return " ";
                } else {
                    return analysis.get((int) v - 1).getDate();
                }
            }
        });


        YAxis axisLeft = bcChart.getAxisLeft();
        YAxis axisRight = bcChart.getAxisRight();
        //右侧不显示
        axisRight.setEnabled(false);
        //绘制轴线
        axisLeft.setDrawAxisLine(true);
        //标签显示在图表外侧
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //刻度线
        axisLeft.setDrawScale(true);
        //不绘制刻度网格线
        axisLeft.setDrawGridLines(false);
        //字体颜色
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setAxisLineColor(Color.parseColor("#666666"));
        // Forces exactly 7 labels across the fixed range 0 to 1200, so ticks fall every 200.
        axisLeft.setLabelCount(7, true);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(1200f);
        axisLeft.setTextSize(sp2px(this, 3));

        axisLeft.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds tick values up to whole numbers for display.
                return (int) Math.ceil(value) + "";
            }
        });

        Legend mLegend = bcChart.getLegend(); //不显示图例
        mLegend.setEnabled(false);
        // Highlights the last bar without calling the selection listener, since the summary was
        // already set from that entry in disposeMonth.
        bcChart.highlightValue(new Highlight(analysis.size() - 1, 0, 0), false);
    }

    /**
     * Resets both tabs to the unselected colors first, then marks the given one as selected, so
     * only one looks active.
     */
    void setBtn(TextView tvBtn){
        tvDay.setBackgroundColor(Color.parseColor("#C530A3"));
        tvDay.setTextColor(getResources().getColor(R.color.white));
        tvMonth.setBackgroundColor(Color.parseColor("#C530A3"));
        tvMonth.setTextColor(getResources().getColor(R.color.white));

        tvBtn.setBackgroundResource(R.drawable.classify_state_white_shape);
        tvBtn.setTextColor(getResources().getColor(R.color.yzzs));
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        rlQuery = (RelativeLayout) findViewById(R.id.rlQuery);
        tvQuery = (TextView) findViewById(R.id.tvQuery);
        cpStep = (CircleProgress) findViewById(R.id.cpStep);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvFairly = (TextView) findViewById(R.id.tvFairly);

        llrv= (LinearLayout) findViewById(R.id.llrv);
        llChart= (LinearLayout) findViewById(R.id.llChart);
        llTop= (LinearLayout) findViewById(R.id.llTop);
        rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);

        bcChart = (BarChart) findViewById(R.id.bcChart);
        tvLineChratHint = (TextView) findViewById(R.id.tvLineChratHint);
    }

    private void back() {
        finish();
    }
    /**
     * 设置返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to back(), so the default handling in super is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each row is one day group: the header shows the first item's date and the body holds one
     * inflated child view per item in that group.
     */
    public class BillLogAdapter extends RecyclerView.Adapter<BillLogAdapter.VH> {
        Context mContext;
        List<List<BusinessLogBeen.DataBean.DayBean.ListBean>> mdate;

        /**
         * Keeps the caller's list itself, so changes made through LoadList are seen on the next
         * notify.
         */
        public BillLogAdapter(Context mContext, List<List<BusinessLogBeen.DataBean.DayBean.ListBean>> mdate) {
            this.mContext = mContext;
            this.mdate = mdate;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_bill_log, null);
            VH view_vh = new VH(view);
            return view_vh;
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            // Relies on every group having at least one item, since the header reads item 0.
            vh.tvTime.setText(mdate.get(i).get(0).getDate());

            vh.tvMoney.setVisibility(View.GONE);

            // Holders are recycled, so old child rows are cleared before this group's items are
            // added; without this rows from earlier groups would pile up.
            vh.llDetailed.removeAllViews();
            for(int a=0;a<mdate.get(i).size();a++){
                View view = LayoutInflater.from(mContext).inflate(R.layout.business_log, null);
                TextView tvName= (TextView) view.findViewById(R.id.tvName);
                TextView tvDate= (TextView) view.findViewById(R.id.tvDate);
                TextView tvIntegral= (TextView) view.findViewById(R.id.tvIntegral);
                // Each field is set only when not null; otherwise the text from the freshly
                // inflated layout stays.
                if (mdate.get(i).get(a).getTitle() != null) {
                    tvName.setText(mdate.get(i).get(a).getTitle());
                }
                if (mdate.get(i).get(a).getTime() != null) {
                    tvDate.setText(mdate.get(i).get(a).getTime());
                }
                if (mdate.get(i).get(a).getDuration() != null) {
                    // Duration is shown with a leading "+", e.g. "15" displays as "+15".
                    tvIntegral.setText("+"+mdate.get(i).get(a).getDuration());
                }

                vh.llDetailed.addView(view);
            }
        }

        @Override
        public int getItemCount() {
            // Counts groups, not individual items, so a page of 10 groups gives 10 rows.
            return mdate.size();
        }

        class VH extends RecyclerView.ViewHolder {
            private TextView tvTime;
            private TextView tvMoney;
            private LinearLayout llDetailed;

            public VH(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                llDetailed = (LinearLayout) itemView.findViewById(R.id.llDetailed);
            }
        }
    }
}
