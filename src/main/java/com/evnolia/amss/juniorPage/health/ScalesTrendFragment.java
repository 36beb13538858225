/*
 * Shows a user's weight, body fat and BMI trend on a scrollable line chart, along with four
 * colour-coded status labels and three analysis texts. On creation it binds views and wires the
 * tab, navigation, help and pull-to-refresh listeners, then requests the trend from the server;
 * each refresh repeats that request. A successful response is parsed with Gson into data, and
 * processData turns the records into chart entries placed at x = 1..n, builds date labels and
 * finds the weight extremes. It then clicks the weight tab to draw the chart. The three tab
 * listeners read the lists and weight fields that processData builds, so they depend on it having
 * run.
 */
package com.evnolia.amss.juniorPage.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.TrendBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScalesTrendFragment extends Fragment {

    /**
     * Root view returned from onCreateView; bindViews looks up every widget inside it.
     */
    View inflate;
    /**
     * Host activity, cast without a check, so hosting this fragment in any other activity throws
     * ClassCastException in onCreateView.
     */
    HealthActivity mActivity;
    public ImageView ivBack;
    public ImageView ivHead;
    public RelativeLayout rlUser;
    private TextView tvWeight, tvFat, tvBMI, tvWeightB, tvFatB, tvBMIB;
    private LineChart lcChart;
    private TextView tvUnits;
    private TextView tvLineChratHint;
    private SmartRefreshLayout srlRefresh;
    public TextView tvName;
    public TextView tvTitle;
    public RelativeLayout rlT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must exist before processUI wires listeners, and processUI must finish before the
        // request, because the response callback touches those views.
        inflate = inflater.inflate(R.layout.fragment_scales_trend, null);
        mActivity = (HealthActivity) getActivity();
        processUI();
        processUIByNet();
        return inflate;
    }

    private void processUI() {
        bindViews();
        disposeWidget();
        processUser();
        setRefresh();
        // The help icon opens the web activity and passes the page address under the "url" extra.
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebActivity.class);
                intent.putExtra("url", "http://app.example/index.php?g=App&m=Agreement&a=help&id=4");
                startActivity(intent);
            }
        });
    }

    public void setRefresh() {
        // Pulling down reloads the data; both network callbacks call finishRefresh so the header
        // always collapses, whether the request succeeds or fails.
        srlRefresh.setRefreshHeader(new ClassicsHeader(mActivity));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                processUIByNet();
            }
        });
    }

    private void processUser() {
        // Tapping the user area opens FillPersonageActivity; the back icon delegates to the host
        // activity's back().
        rlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FillPersonageActivity.class);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.back();
            }
        });

    }

    /**
     * Rebuilds the chart from scratch on each call, drawing one white line with its value labels,
     * with the axis ranges supplied by the caller.
     */
    private void processChart(ArrayList<Entry> entries, float left_Y_Min, float left_Y_Max, float x_Min, float x_Max) {
        LineDataSet set = new LineDataSet(entries, null);
        set.setColor(Color.WHITE);
        set.setDrawCircleHole(false);
        set.setCircleColor(Color.WHITE);
        set.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels print the raw float, so a weight of 72.5 shows as "72.5".
                return value + "";
            }
        });
        LineData data = new LineData(set);
        data.setValueTextColor(Color.WHITE);
        // Text sizes are given as 4 sp and converted to pixels through sp2px.
        data.setValueTextSize(sp2px(mActivity, 4));
        lcChart.setData(data);
        lcChart.notifyDataSetChanged();
        lcChart.invalidate();
        lcChart.setDoubleTapToZoomEnabled(false);
        // At most six x units are visible at once, and the view scrolls to end at x_Max. For
        // example, with 10 records x_Max is 10 and the window starts at x = 4, so the newest
        // points show first and older ones need a drag.
        lcChart.setVisibleXRangeMaximum(6);
        lcChart.moveViewToX(x_Max - 6);
        lcChart.setTouchEnabled(true);
        lcChart.setDescription(null);
        lcChart.setDragEnabled(true);
        lcChart.getLegend().setEnabled(false);

        XAxis xAxis = lcChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawScale(true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);//设置X轴坐标之间的最小间隔，不设置轴值会出现重复
        xAxis.setLabelCount(7, false);
        xAxis.setAxisMinimum(x_Min);
        // The axis runs one unit past the last point, which leaves room to the right of the newest
        // entry.
        xAxis.setAxisMaximum(x_Max + 1);
        xAxis.setTextSize(sp2px(mActivity, 4));
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int var = (int) value;
                // Entries start at x = 1, so position x maps to timeList.get(x - 1); x = 3 shows
                // the third record's date. Positions 0 and those past the last record (the padding
                // slots) get an empty label.
                return var == 0 ? "" : var > timeList.size() ? "" : timeList.get((int) value - 1);
            }
        });

        YAxis axisLeft = lcChart.getAxisLeft();
        YAxis axisRight = lcChart.getAxisRight();
        axisRight.setEnabled(false);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setDrawScale(true);
        //设置图内Y轴横线是否显示
        axisLeft.setDrawGridLines(false);
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setAxisLineColor(Color.WHITE);
        // Forces exactly seven evenly spaced labels between the given minimum and maximum.
        axisLeft.setLabelCount(7, true);
        axisLeft.setAxisMinimum(left_Y_Min);
        axisLeft.setAxisMaximum(left_Y_Max);
        axisLeft.setTextSize(sp2px(mActivity, 4));
        axisLeft.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded up to whole numbers, so 37.2 displays as 38.
                return (int) Math.ceil(value) + "";
            }
        });
    }

    /**
     * Multiplies by the font scale and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 4 sp at a scaledDensity of 3.0 gives 12.5, which truncates to 12.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The entry lists, which share x positions, and the date labels are rebuilt on every load by
     * processData; data holds the records from the latest successful response.
     */
    ArrayList<Entry> weightList;
    ArrayList<Entry> fatList;
    ArrayList<Entry> BMIList;
    ArrayList<String> timeList;
    List<TrendBean.DataBean> data;
    /**
     * 0 also means "not set yet", so zero weights (a null weight becomes "0" below) are skipped
     * when looking for the minimum. processData resets these three fields at the start of each
     * load. The weight tab's click listener reads them.
     */
    float xMinWeight = 0;
    /**
     * Largest weight seen in the current load; it starts at 0, so it stays 0 only if every weight
     * is 0.
     */
    float xMaxWeight = 0;
    /**
     * Weight of the first record, which the weight tab uses as the centre of its Y range.
     */
    float dayWeight = 0;

    /**
     * Converts data into chart series and fills the summary and status views; the response handler
     * calls it only after checking the list is non-empty.
     */
    public void processData() {
        weightList = new ArrayList<>();
        fatList = new ArrayList<>();
        BMIList = new ArrayList<>();
        timeList = new ArrayList<>();
        xMinWeight = 0;
        xMaxWeight = 0;
        dayWeight = 0;
        // With no records, disables the tabs and draws an empty chart with a default 0–150 by 0–7
        // frame.
        if (data == null) {
            tvWeight.setEnabled(false);
            tvFat.setEnabled(false);
            tvBMI.setEnabled(false);
            processChart(new ArrayList<Entry>(), 0, 150, 0, 7);
            return;
        }
        // The loop counter starts at 1 so it doubles as the x coordinate; record i - 1 is placed
        // at x = i.
        for (int i = 1; i < data.size() + 1; i++) {
            TrendBean.DataBean dataBean = data.get(i - 1);
            // Takes the part of the time string before the first space, splits it on hyphens and
            // joins the second and third pieces with a dot, so "a-b-c rest" becomes "b.c". A
            // string without two hyphens throws ArrayIndexOutOfBoundsException.
            String[] strings = dataBean.getTime().split(" ")[0].split("-");
            timeList.add(strings[1] + "." + strings[2]);
            if (dataBean.getWeight() == null) {
                // Writes "0" back into the bean itself, so the later reads of this record's
                // weight, including the summary text, see 0 instead of null.
                dataBean.setWeight("0");
            }
            weightList.add(new Entry(i, Float.parseFloat(dataBean.getWeight())));
            if (i == 1) {
                dayWeight = Float.parseFloat(dataBean.getWeight());
            }
            // Zero weights are excluded from the minimum, but they can still lower nothing here
            // and they still appear as points at 0 on the chart.
            if (Float.parseFloat(dataBean.getWeight()) != 0
                    && (xMinWeight > Float.parseFloat(dataBean.getWeight()) || xMinWeight == 0)) {
                xMinWeight = Float.parseFloat(dataBean.getWeight());
            }
            if (xMaxWeight < Float.parseFloat(dataBean.getWeight())) {
                xMaxWeight = Float.parseFloat(dataBean.getWeight());
            }
            // Missing body fat or BMI values are plotted as 0 so all three series keep the same x
            // positions.
            if (dataBean.getBodyfat() != null) {
                fatList.add(new Entry(i, Float.parseFloat(dataBean.getBodyfat())));
            } else {
                fatList.add(new Entry(i, 0));
            }
            if (dataBean.getBmi() != null) {
                BMIList.add(new Entry(i, Float.parseFloat(dataBean.getBmi())));
            } else {
                BMIList.add(new Entry(i, 0));
            }
        }
        // Runs the weight tab's listener, which draws the weight chart; it has to run after the
        // loop because it reads the lists and the weight extremes.
        tvWeight.performClick();
        // Shows twice the last record's weight, while body fat and BMI are shown as returned.
        tvWeightB.setText((2 * (Float.parseFloat(data.get(data.size() - 1).getWeight())) + ""));
        tvFatB.setText(data.get(data.size() - 1).getBodyfat());
        tvBMIB.setText(data.get(data.size() - 1).getBmi());
        // The status labels and analysis texts come from the first record, unlike the summary
        // values above, which come from the last. A code outside the listed cases leaves that
        // label unchanged.
        switch (data.get(0).getWeight_reduction()) {
            case 0:
                setState(tvState1, "暂无", R.drawable.classify_state_hui_shape);
                break;
            case 1:
                setState(tvState1, "较差", R.drawable.classify_state_yellow_shape);
                break;
            case 2:
                setState(tvState1, "一般", R.drawable.classify_state_blue_shape);
                break;
            case 3:
                setState(tvState1, "很好", R.drawable.classify_state_green_shape);
                break;
        }
        switch (data.get(0).getDiet_coordination()) {
            case 0:
                setState(tvState2, "暂无", R.drawable.classify_state_hui_shape);
                break;
            case 1:
                setState(tvState2, "极差", R.drawable.classify_state_red_shape);
                break;
            case 2:
                setState(tvState2, "不当", R.drawable.classify_state_blue_shape);
                break;
            case 3:
                setState(tvState2, "配合", R.drawable.classify_state_green_shape);
                break;
        }
        switch (data.get(0).getMetabolize()) {
            case 0:
                setState(tvState3, "暂无", R.drawable.classify_state_hui_shape);
                break;
            case 1:
                setState(tvState3, "极差", R.drawable.classify_state_red_shape);
                break;
            case 2:
                setState(tvState3, "较差", R.drawable.classify_state_yellow_shape);
                break;
            case 3:
                setState(tvState3, "一般", R.drawable.classify_state_blue_shape);
                break;
            case 4:
                setState(tvState3, "很好", R.drawable.classify_state_green_shape);
                break;
        }
        switch (data.get(0).getDietary_pattern()) {
            case 0:
                setState(tvState4, "暂无", R.drawable.classify_state_hui_shape);
                break;
            case 1:
                setState(tvState4, "异常", R.drawable.classify_state_red_shape);
                break;
            case 2:
                setState(tvState4, "正常", R.drawable.classify_state_green_shape);
                break;
        }
        tvRegularDiet.setText(data.get(0).getAnalysis().getDietary_pattern());
        tvMetabolism.setText(data.get(0).getAnalysis().getMetabolize());
        tvEatWith.setText(data.get(0).getAnalysis().getDiet_coordination());
    }

    /**
     * Sets a status label's text together with its coloured background drawable.
     */
    private void setState(TextView tv, String string, int background) {
        tv.setText(string);
        tv.setBackgroundResource(background);
    }

    private void disposeWidget() {
        // Each tab selects itself, deselects the other two, sets the unit caption and redraws the
        // chart with its own series.
        tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWeight.setSelected(true);
                tvFat.setSelected(false);
                tvBMI.setSelected(false);
                tvUnits.setText("单位(kg)");
                // At least six x slots are used, so a short history still gets the full scroll
                // window.
                int x_Max = weightList.size() > 6 ? weightList.size() : 6;
                // downVal is how far the maximum lies above the first weight and selects the
                // starting level; upVal is how far the minimum lies below it and is passed on to
                // setDownNum. A downVal of exactly 8, 16 or 24 falls into the lower level, because
                // the earlier branch matches first.
                float downVal = xMaxWeight - dayWeight;
                float upVal = dayWeight - xMinWeight;
                if (downVal <= 8) {
                    setDownNum(dayWeight, upVal, 1, x_Max);
                } else if (downVal >= 8 && downVal <= 16) {
                    setDownNum(dayWeight, upVal, 2, x_Max);
                } else if (downVal >= 16 && downVal <= 24) {
                    setDownNum(dayWeight, upVal, 3, x_Max);
                } else {
                    setDownNum(dayWeight, upVal, 4, x_Max);
                }
            }
        });
        tvFat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWeight.setSelected(false);
                tvFat.setSelected(true);
                tvBMI.setSelected(false);
                tvUnits.setText("体脂率(%)");
                int x_Max = fatList.size() > 6 ? fatList.size() : 6;
                // Body fat and BMI use a fixed Y range from 0 to 48.
                setLineChar(fatList, 0, 48, 0, x_Max);
            }
        });
        tvBMI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWeight.setSelected(false);
                tvFat.setSelected(false);
                tvBMI.setSelected(true);
                tvUnits.setText("BMI");
                int x_Max = BMIList.size() > 6 ? BMIList.size() : 6;

                setLineChar(BMIList, 0, 48, 0, x_Max);
            }
        });
    }

    // Widens the weight chart's Y range step by step (up to level 4) until the drop below the first weight fits
    private void setDownNum(float dayWeight, float upVal, int i, float x_Max) {
        // Level i shows 16·i below the first weight and 8·i above it. For example, with a first
        // weight of 70, a maximum of 75 and a minimum of 50, downVal is 5, so i = 1 and upVal =
        // 20. Since 20 is not below 16 but lies in 16..32, the range becomes 70 − 32 to 70 + 16,
        // that is 38 to 86. At i = 4 the first branch always applies, which ends the recursion.
        int var = 16 * i;
        float downNum = var + 16;
        float upNum = var + 0;
        if (upVal < upNum || i == 4) {
            setLineChar(weightList, dayWeight - var, dayWeight + i * 8, 0, x_Max);
        } else if (upVal >= upNum && upVal <= downNum) {
            setLineChar(weightList, dayWeight - 16 * (i + 1), dayWeight + (i + 1) * 8, 0, x_Max);
        } else {
            // The drop exceeds the next level too, so the check repeats one level wider.
            setDownNum(dayWeight, upVal, i + 1, x_Max);
        }
    }

    /**
     * Entry point the tab listeners use to redraw; processChart already refreshes the chart, so
     * the notify and invalidate calls below repeat that refresh.
     */
    public void setLineChar(ArrayList<Entry> entries, float left_Y_Min, float left_Y_Max, float x_Min, float x_Max) {
        processChart(entries, left_Y_Min, left_Y_Max, x_Min, x_Max);
        lcChart.notifyDataSetChanged();
        lcChart.invalidate();
    }


    /**
     * Must run before any listener setup, since those methods dereference the fields assigned
     * here.
     */
    private void bindViews() {
        rlT = (RelativeLayout) inflate.findViewById(R.id.rlT);
        ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        ivHead = (ImageView) inflate.findViewById(R.id.ivHead);
        tvName = (TextView) inflate.findViewById(R.id.tvName);
        tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        rlUser = (RelativeLayout) inflate.findViewById(R.id.rlUser);
        tvWeight = (TextView) inflate.findViewById(R.id.tvWeight);
        tvFat = (TextView) inflate.findViewById(R.id.tvFat);
        tvBMI = (TextView) inflate.findViewById(R.id.tvBMI);
        tvWeightB = (TextView) inflate.findViewById(R.id.tvWeightB);
        tvFatB = (TextView) inflate.findViewById(R.id.tvFatB);
        tvBMIB = (TextView) inflate.findViewById(R.id.tvBMIB);
        lcChart = (LineChart) inflate.findViewById(R.id.lcChart);
        tvUnits = (TextView) inflate.findViewById(R.id.tvUnits);
        tvLineChratHint = (TextView) inflate.findViewById(R.id.tvLineChratHint);
        srlRefresh = (SmartRefreshLayout) inflate.findViewById(R.id.srlRefresh);
        tvState1 = (TextView) inflate.findViewById(R.id.tvState1);
        tvState2 = (TextView) inflate.findViewById(R.id.tvState2);
        tvState3 = (TextView) inflate.findViewById(R.id.tvState3);
        tvState4 = (TextView) inflate.findViewById(R.id.tvState4);
        tvRegularDiet = (TextView) inflate.findViewById(R.id.tvRegularDiet);
        tvMetabolism = (TextView) inflate.findViewById(R.id.tvMetabolism);
        tvEatWith = (TextView) inflate.findViewById(R.id.tvEatWith);
        ivHelp = (ImageView) inflate.findViewById(R.id.ivHelp);
        // Text the chart shows while it has no data set.
        lcChart.setNoDataText("暂无数据");
        lcChart.setNoDataTextColor(getResources().getColor(R.color.white));
    }

    public TextView tvState1;
    public TextView tvState2;
    public TextView tvState3;
    public TextView tvState4;
    private TextView tvRegularDiet;
    private TextView tvMetabolism;
    private TextView tvEatWith;
    private ImageView ivHelp;

    /**
     * Refresh and initial load both go through here; it currently only requests the trend data.
     */
    public void processUIByNet() {
        processMPAData();
    }

    public void processMPAData() {
        // Query parameters that select the trend endpoint, sent through GetSubscribe.getData.
        HashMap<String, String> params = new HashMap<>();
        params.put("g", "Api");
        params.put("m", "Bodyfat");
        params.put("a", "trend");
        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                srlRefresh.finishRefresh();
                Gson gson = new Gson();
                // A null result from Gson, for example on an empty body, makes the next line throw
                // before the empty check runs.
                TrendBean trendBean = gson.fromJson(result, TrendBean.class);
                data = trendBean.getData();
                // With no records, the tabs are disabled and a hint replaces the chart; data keeps
                // the empty or null value.
                if (data == null || data.size() == 0) {
                    tvWeight.setEnabled(false);
                    tvFat.setEnabled(false);
                    tvBMI.setEnabled(false);
                    tvLineChratHint.setVisibility(View.VISIBLE);
                    lcChart.setVisibility(View.GONE);
                } else {
                    // Tabs are enabled before processData, whose performClick on the weight tab
                    // draws the chart.
                    tvWeight.setEnabled(true);
                    tvFat.setEnabled(true);
                    tvBMI.setEnabled(true);
                    processData();
                    tvLineChratHint.setVisibility(View.GONE);
                    lcChart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                srlRefresh.finishRefresh();
                // On failure the error message is shown as a toast, and the previous chart and
                // data stay as they were.
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mActivity, true);
        GetSubscribe.getData(params, subscriber);
    }
}
