/*
 * Shows member sales analysis for a day, week or month tab, each with six summary figures and a
 * draggable bar chart of prices by date. processUIByNet fetches the data once. When the response
 * has entries, processedData attaches tab listeners that read entries 0, 1 and 2. Each tab click
 * restyles the tabs via setBtn, fills the summary views via setTop, rebuilds that tab's own chart
 * via setBarChart, shows only that chart and rewrites the three comparison labels. Views must be
 * bound by processUI before the response arrives, because the callback writes to them.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MemberAnalyseBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberAnalyseActivity extends BaseActivity {


    /**
     * Set in onCreate before any request is made, and passed to the network subscriber as its
     * context.
     */
    Context mContext;
    /**
     * All bound in bindViews; tvCompare1 to tvCompare3 are rewritten on every tab click to name
     * the period being compared against.
     */
    private TextView tvDay, tvWeek, tvMonth, tvTotalPrice, tvTotalCount, tvPrice, tvCompareTotalPrice, tvCompareTotalCount, tvComparePrice, tvLineChratHint, tvCompare1, tvCompare2, tvCompare3;
    private ImageView ivBack;
    /**
     * One chart per tab (day, week, month); a tab click makes its own chart visible and hides the
     * other two.
     */
    private BarChart bcChart, bcChart1, bcChart2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_analyse);
        mContext = this;
        // Must run first: the network callback in processUIByNet writes to views that bindViews
        // sets here.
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 是否触发按键为back键
            back();
            // Returning true consumes the key, so the default back handling does not also run
            // after finish().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvCompareTotalPrice = (TextView) findViewById(R.id.tvCompareTotalPrice);
        tvCompareTotalCount = (TextView) findViewById(R.id.tvCompareTotalCount);
        tvComparePrice = (TextView) findViewById(R.id.tvComparePrice);
        bcChart = (BarChart) findViewById(R.id.bcChart);
        bcChart1 = (BarChart) findViewById(R.id.bcChart1);
        bcChart2 = (BarChart) findViewById(R.id.bcChart2);
        tvLineChratHint = (TextView) findViewById(R.id.tvLineChratHint);
        tvCompare1 = (TextView) findViewById(R.id.tvCompare1);
        tvCompare2 = (TextView) findViewById(R.id.tvCompare2);
        tvCompare3 = (TextView) findViewById(R.id.tvCompare3);

    }

    @Override
    public void processUIByNet() {
        // The same g and m values appear on the bill log screen, with a different a value, and are
        // handed unchanged to GetSubscribe.getData.
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("g", "Api");
        hashmap.put("m", "Vip");
        hashmap.put("a", "analysis");

        GetSubscribe.getData(hashmap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                MemberAnalyseBean been = gson.fromJson(result, MemberAnalyseBean.class);
                // With no entries the hint is shown and processedData is never called, so the tabs
                // get no listeners and tapping them does nothing.
                if (been.getData() == null || been.getData().size() == 0) {
                    tvLineChratHint.setVisibility(View.VISIBLE);

                } else {
                    processedData(been);
                    tvLineChratHint.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext, true));
    }

    /**
     * Precondition: been.getData() holds entries at index 0 (day), 1 (week) and 2 (month); each
     * listener indexes it directly, so a tab whose entry is missing throws when tapped.
     */
    private void processedData(MemberAnalyseBean been) {

        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvDay);
                setTop(been.getData().get(0).getContrast());
                // The last argument caps how many x units are visible at once: 5 for day and
                // month, 2 for week.
                setBarChart(bcChart, been.getData().get(0).getAnalysis(), 5);
                bcChart.setVisibility(View.VISIBLE);
                bcChart1.setVisibility(View.GONE);
                bcChart2.setVisibility(View.GONE);
                tvCompare1.setText("与前一日");
                tvCompare2.setText("比前一日");
                tvCompare3.setText("与前一日");
            }
        });

        tvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvWeek);
                setTop(been.getData().get(1).getContrast());
                setBarChart(bcChart1, been.getData().get(1).getAnalysis(), 2);
                bcChart.setVisibility(View.GONE);
                bcChart1.setVisibility(View.VISIBLE);
                bcChart2.setVisibility(View.GONE);
                tvCompare1.setText("与前一周");
                tvCompare2.setText("比前一周");
                tvCompare3.setText("与前一周");
            }
        });

        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvMonth);
                setTop(been.getData().get(2).getContrast());
                setBarChart(bcChart2, been.getData().get(2).getAnalysis(), 5);
                bcChart.setVisibility(View.GONE);
                bcChart1.setVisibility(View.GONE);
                bcChart2.setVisibility(View.VISIBLE);
                tvCompare1.setText("与上一月");
                tvCompare2.setText("比上一月");
                tvCompare3.setText("与上一月");
            }
        });
        // Simulated clicks run the full listeners: week first builds bcChart1, then day builds
        // bcChart and leaves the day tab selected and its chart shown. bcChart2 is only built when
        // the month tab is tapped.
        tvWeek.callOnClick();
        tvDay.callOnClick();

    }

    /**
     * Resets all three tabs to the unselected colours first and only then styles the given one.
     * The given view is always one of the three, so reversing the order would wipe its selected
     * style.
     */
    void setBtn(TextView textView) {
        tvDay.setBackgroundColor(Color.parseColor("#C530A3"));
        tvDay.setTextColor(this.getResources().getColor(R.color.white));
        tvWeek.setBackgroundColor(Color.parseColor("#C530A3"));
        tvWeek.setTextColor(this.getResources().getColor(R.color.white));
        tvMonth.setBackgroundColor(Color.parseColor("#C530A3"));
        tvMonth.setTextColor(this.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.classify_state_white_shape);
        textView.setTextColor(this.getResources().getColor(R.color.yzzs));
    }

    private void setTop(MemberAnalyseBean.DataBean.ContrastBean contrastBean) {
        // The six strings from the contrast entry go straight into the views: totals and average
        // on the first row, their comparison values (the _bi fields) on the second.
        tvTotalPrice.setText(contrastBean.getPrice());
        tvTotalCount.setText(contrastBean.getTotal());
        tvPrice.setText(contrastBean.getAverage());
        tvCompareTotalPrice.setText(contrastBean.getPrice_bi());
        tvCompareTotalCount.setText(contrastBean.getTotal_bi());
        tvComparePrice.setText(contrastBean.getAverage_bi());

    }

    /**
     * 处理单位转换
     *
     * @param context
     * @param unit
     * @return
     */
    public int sp2px(Context context, float unit) {
        // The cast truncates, so adding 0.5 rounds positive results to the nearest pixel: with
        // scaledDensity 3.0, unit 4 gives 4*3+0.5 = 12.5, which becomes 12.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (unit * scale + 0.5f);//这儿是要加上0.5的
    }


    /**
     * Builds one bar per analysis entry at x = index, with the entry's price as height, then
     * configures axes and highlights the last bar. count is the maximum visible x range, used both
     * for the range cap and the initial scroll position.
     */
    private void setBarChart(BarChart bc, final List<MemberAnalyseBean.DataBean.AnalysisBean> analysis, float count) {
        ArrayList<BarEntry> Yvalues = new ArrayList<>();
        for (int i = 0; i < analysis.size(); i++) {
            // An empty price is replaced with "0" inside the bean itself, so later rebuilds of the
            // same tab parse "0" directly; any other non-numeric text makes Float.parseFloat
            // throw.
            if (analysis.get(i).getList().getPrice().equals("")) {
                analysis.get(i).getList().setPrice("0");
            }
            BarEntry barEntry = new BarEntry(i, Float.parseFloat(analysis.get(i).getList().getPrice()));
            Yvalues.add(barEntry);
        }
        BarDataSet set = new BarDataSet(Yvalues, "");
        set.setValueTextColor(Color.parseColor("#666666"));
        set.setValueTextSize(sp2px(this, 4));
        set.setColors(new int[]{Color.parseColor("#b9b9b9")});
        set.setHighLightColor(getResources().getColor(R.color.yzzs));

        BarData barData = new BarData(set);
        // Entries sit on whole x values, so a width of 0.5 fills half of each slot and leaves a
        // gap between bars.
        barData.setBarWidth(0.5f);
        bc.setData(barData);
        bc.setDoubleTapToZoomEnabled(true);
        // With scaling disabled below, bars beyond this range are reached only by dragging, which
        // is enabled below.
        bc.setVisibleXRangeMaximum(count);
        bc.setScaleEnabled(false);
        // Scrolls so the newest bars are in view, with the left edge 4 bars (or count, if fewer)
        // before the end.
        bc.moveViewToX(analysis.size() - Math.min(count, 4));

        // 设置能否接受手势
        bc.setTouchEnabled(true);
        // 不显示图表的说明 这里是lable 显示在右下角的
        bc.setDescription(null);
        //设置是否可以拖动
        bc.setDragEnabled(true);
        // 柱子完整显示在X轴范围内
        bc.setFitBars(true);
        // Leaves extra room under the x-axis date labels.
        bc.setExtraBottomOffset(20);
        barData.notifyDataChanged();
        bc.notifyDataSetChanged();
        bc.invalidate();

        //X轴
        XAxis xAxis = bc.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawScale(true);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setAxisLineColor(Color.parseColor("#666666"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A step of 1 keeps x labels on whole indexes, matching the positions of the entries.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#f7f7f7"));
        // Up to seven x labels, not forced, so the library may show fewer.
        xAxis.setLabelCount(7, false);
        xAxis.setTextSize(sp2px(this, 4));
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x value to its entry's date: value 3.0 gives index 4 and returns
                // analysis.get(3).getDate(). A value of -1 gives index 0 and a value equal to the
                // size gives index size+1; both fall outside the range and become a blank label.
                int index = (int) (1 + value);

                if (0 < index && index <= analysis.size()) {
                    return analysis.get(index - 1).getDate();
                } else {
                    return " ";
                }
            }

        });

        //Y轴
        YAxis axisLeft = bc.getAxisLeft();
        YAxis axisRight = bc.getAxisRight();
        // Only the left axis carries labels.
        axisRight.setEnabled(false);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawScale(true);
        axisLeft.setDrawGridLines(false);
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setAxisLineColor(Color.parseColor("#666666"));
        // Seven forced labels over the fixed 0 to 10000 range give steps of 10000/6, about
        // 1666.67, which the formatter below rounds up, so that label reads 1667.
        axisLeft.setLabelCount(7, true);
        axisLeft.setAxisMinimum(0);
        // The range stays 0 to 10000 whatever the prices are.
        axisLeft.setAxisMaximum(10000);

        axisLeft.setTextSize(sp2px(this, 3));
        axisLeft.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Math.ceil rounds each label up to a whole number before it is printed.
                return "" + (int) (Math.ceil(value));
            }
        });

        //图例
        Legend legend = bc.getLegend();
        legend.setEnabled(false);
        // Highlights the last bar (x = size-1, y 0, first data set); false means no selection
        // listener is told about it.
        bc.highlightValue(new Highlight(analysis.size() - 1, 0, 0), false);

    }

}
