/*
 * Shows the user's step history as a scrollable bar chart, plus the details of one chosen day.
 * onCreate binds the views and click handlers, then requests the step log. A reply keeps the list
 * in data, and the bar entries, the x-axis labels and the selection listener all look up entries
 * in it by bar position. Selecting a bar copies that entry's distance, fat burned, kilocalories
 * and steps into the text views and the circular progress. When the chart is first built, the last
 * entry is selected, and an empty or missing list shows a hint in place of the chart.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.StepLogBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepLogActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout rlShare;
    private CircleProgress cpStep;
    private TextView tvLineChratHint;
    /**
     * Entries from the last successful reply, in server order; bar i, x-axis label i and the
     * selection listener all read index i here, so the list must keep its order while the chart
     * shows it.
     */
    List<StepLogBean.DataBean>data;
    Context mContext;
    private TextView tvKM;
    private TextView tvGram;
    private TextView tvKilocalorie;

    private BarChart bcChart;
    BarData mBarData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_log);
        mContext = StepLogActivity.this;
        // Views must be bound before the request starts, because the reply handler writes straight
        // into them.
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
        cpStep.setGradientColors(new int[] {
                Color.parseColor("#f601bf"),
                Color.parseColor("#d803a6")
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StepShareActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back(), the same as the on-screen arrow, and
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void back() {
        finish();

    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rlShare=(RelativeLayout)findViewById(R.id.rlShare);
        cpStep=(CircleProgress)findViewById(R.id.cpStep);

        tvKM=(TextView)findViewById(R.id.tvKM);
        tvGram=(TextView)findViewById(R.id.tvGram);
        tvKilocalorie=(TextView)findViewById(R.id.tvKilocalorie);

        bcChart=(BarChart)findViewById(R.id.bcChart);
        tvLineChratHint=(TextView)findViewById(R.id.tvLineChratHint);
    }

    @Override
    public void processUIByNet() {
        // The three query parameters pick the step-log endpoint and are handed to GetSubscribe as
        // they stand.
        Map<String ,String> map=new HashMap<>();
        map.put("g","Api");
        map.put("m","Step");
        map.put("a","step_log");
        GetSubscribe.getData(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StepLogBean bean=new Gson().fromJson(result,StepLogBean.class);
                data=bean.getData();
                // A null or empty list skips setBarChart, so the detail views and progress keep
                // their layout values.
                if (data==null||data.size()==0){
                    tvLineChratHint.setVisibility(View.VISIBLE);
                    bcChart.setVisibility(View.GONE);
                }else {
                    setBarChart();
                    tvLineChratHint.setVisibility(View.GONE);
                    bcChart.setVisibility(View.VISIBLE);
                }


            }

            // A failed request changes no view, so the chart and hint stay as the layout sets
            // them.
            @Override
            public void onFault(String errorMsg) {

            }
        },mContext,true));
    }
    /**
     * Multiplies by the display's scaledDensity and adds 0.5 before the int cast to round to
     * nearest; 4 sp at a scaledDensity of 3 gives 12.5, cast to 12.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

        /**
         * Needs a non-empty data list, since the last entry is read at the end; each step_num must
         * hold an integer string for the parses to succeed.
         */
        private void setBarChart() {
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            for (int i=0;i<data.size();i++){
                // An empty step count is written back into the entry as "0", so both this bar and
                // the final cpStep parse see a number.
                if (data.get(i).getStep_num().equals("")){
                    data.get(i).setStep_num("0");
                }
                // The x value is the list index, which lets the axis formatter and the listener
                // map a bar back to its entry with a cast.
                entries.add(new BarEntry(i, Integer.parseInt(data.get(i).getStep_num())));

            }
            BarDataSet mBarDataSet = new BarDataSet(entries, "");
            mBarDataSet.setValueTextColor(Color.parseColor("#666666"));
            mBarDataSet.setValueTextSize(sp2px(StepLogActivity.this,4));
            mBarDataSet.setColors(new int[]{ Color.parseColor("#b9b9b9")});
            mBarDataSet.setHighLightColor(getResources().getColor(R.color.yzzs));
             mBarData = new BarData(mBarDataSet);
            mBarData.setBarWidth(0.5f);

            bcChart.setData(mBarData);

            bcChart.notifyDataSetChanged();

            bcChart.invalidate();

            bcChart.setDoubleTapToZoomEnabled(false);
            // Shows at most five x units at once and puts the left edge four units before the
            // list's end; with 10 entries the window opens at x = 6, showing bars 6 to 9 and empty
            // space to their right.
            bcChart.setVisibleXRangeMaximum(5);
            bcChart.setScaleEnabled(false);
            bcChart.moveViewToX(data.size()-4);
            bcChart.setTouchEnabled(true);
            bcChart.setDescription(null);//描述
            bcChart.setDragEnabled(true);
            bcChart.setFitBars(true);// make the x-axis fit exactly all bars
            bcChart.setExtraBottomOffset(20);
            bcChart.setExtraLeftOffset(20);
            bcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {//点击某个柱形图
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Bars were created at x = i, so the entry's x cast to int is its index in
                    // data.
                    StepLogBean.DataBean dataBean= data.get((int)e.getX());

                    tvKM.setText(dataBean.getDistance());
                    tvGram.setText(dataBean.getBurn_fat());
                    tvKilocalorie.setText(dataBean.getKcal());
                    // The step value is truncated to an int before display, so a bar of 1234.0
                    // sets the progress to 1234.
                    cpStep.setValue(Float.parseFloat((int)e.getY()+""));

                }

                @Override
                public void onNothingSelected() {
                }
            });

            final XAxis xAxis = bcChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawScale(true);
            xAxis.setTextColor(Color.parseColor("#666666"));
            xAxis.setAxisLineColor(Color.parseColor("#666666"));//x轴线

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setGranularity(1f);//设置间隔值并不代表个数就是间隔值的数，需要根据情况改变个数，必须大于默认间隔值，否则不会显示多余的lable
            xAxis.setDrawGridLines(true);//设置X轴上是否显示显示网格线
            xAxis.setGridColor(Color.parseColor("#f7f7f7"));
            xAxis.setLabelCount(7,false);
            // The axis runs from one unit before the first bar to three units past the last; with
            // 10 entries that is -1 to 13.
            xAxis.setAxisMinimum(-1);
            xAxis.setAxisMaximum(data.size()+3);
            xAxis.setTextSize(sp2px(StepLogActivity.this,4));//字体大小

            xAxis.setValueFormatter(new IndexAxisValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    // The index is (int)(value + 1) - 1; value 2 gives data[2]'s time, while -1
                    // and any value at or past data.size() give a blank label.
                    if(value+1>0 && (int)(value+1)<=data.size()){

                        return data.get((int)(value+1)-1).getTime();
                    }else{


                        return " ";
                    }
                }
            });

            YAxis axisLeft = bcChart.getAxisLeft();
            YAxis axisRight = bcChart.getAxisRight();
            axisRight.setEnabled(false);
            axisLeft.setDrawAxisLine(true);
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setDrawScale(true);
            axisLeft.setDrawGridLines(false);
            axisLeft.setTextColor(Color.parseColor("#666666"));
            axisLeft.setAxisLineColor(Color.parseColor("#666666"));//y轴线

            // Seven forced labels over the fixed 0 to 30000 range fall every 5000 steps: 0, 5000,
            // and so on up to 30000.
            axisLeft.setLabelCount(7,true);
            axisLeft.setAxisMinimum(0);// this replaces setStartAtZero(true)
            axisLeft.setAxisMaximum(30000);
            axisLeft.setTextSize(sp2px(StepLogActivity.this,3));//字体大小
            axisLeft.setValueFormatter(new IndexAxisValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    // Each label is rounded up to a whole number.
                    return (int)Math.ceil(value)+"";
                }
            });

            Legend l = bcChart.getLegend();
            l.setEnabled(false);

            // Highlights the last bar without calling the selection listener, which is why the
            // lines below fill the detail views from that same last entry by hand.
            Highlight highlight=new Highlight(data.size()-1,0,0);
            bcChart.highlightValue(highlight,false);
            tvKM.setText(data.get(data.size()-1).getDistance());
            tvGram.setText(data.get(data.size()-1).getBurn_fat());
            tvKilocalorie.setText(data.get(data.size()-1).getKcal());
            cpStep.setValue(Float.parseFloat(data.get(data.size()-1).getStep_num()));
    }
}
