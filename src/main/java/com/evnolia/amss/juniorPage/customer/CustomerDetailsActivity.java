/*
 * Shows one customer's profile, latest body measurements and a history chart. onCreate binds the
 * views, reads the customer id from the Intent and posts a customer_info request; its success
 * callback parses the JSON with Gson into data and, when data is present, calls processData.
 * processData rebuilds the weight, body-fat and BMI point lists and the date labels, fills the
 * header and summary texts, then clicks the weight tab. Each tab listener redraws the single
 * LineChart through setLineChar and processChart, and the weight tab first picks a Y range from
 * the shared fields xMinWeight, xMaxWeight and dayWeight via setDownNum.
 */
package com.evnolia.amss.juniorPage.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.CustomerDetailsBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomerDetailsActivity extends BaseActivity {

    Context mContext;

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivHead;
    private TextView tvName;
    private ImageView ivEditing;
    private TextView tvID;
    private TextView tvWeight;
    private TextView tvFat;
    private TextView tvBMI;
    private TextView tvUnits;
    private LineChart lcChart;
    private TextView tvLineChratHint;
    private TextView tvRegularDiet;
    private TextView tvMetabolism;
    private TextView tvEatWith;

    /**
     * Holds the last parsed response; the edit-icon listener reads it only when clicked, not when
     * the listener is attached.
     */
    CustomerDetailsBean.DataBean data;

    /**
     * The three point lists share x values 1..n, and the label for point x is timeList.get(x - 1).
     */
    ArrayList<Entry> weightList = new ArrayList<>();
    ArrayList<Entry> fatList = new ArrayList<>();
    ArrayList<Entry> BMIList = new ArrayList<>();
    ArrayList<String> timeList = new ArrayList<>();
    /**
     * xMinWeight is the smallest non-zero weight, xMaxWeight the largest, dayWeight the first
     * record's weight; 0 means no value yet.
     */
    float xMinWeight=0,xMaxWeight=0,dayWeight=0;

    private TextView tvFatShow;
    private TextView tvWeightShow;
    private TextView tvBMIShow;
    private TextView tvState;

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();

        // Read in processUI, which onCreate runs before processUIByNet, so the request below sees
        // it.
        id = getIntent().getStringExtra("id");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Tab listeners read the list fields at click time, so a click before any data arrives
        // draws an empty chart with X from 0 to 7.
        disposeWidget();
    }

    /**
     * Inflates toast_layout, puts img as the background of ivImage and msg in tvText, and shows it
     * centred vertically for a short time.
     */
    public void toast(Drawable img, String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView imageView = view.findViewById(R.id.ivImage);
        imageView.setBackground(img);
        TextView textView = view.findViewById(R.id.tvText);
        textView.setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle =  findViewById(R.id.tvTitle);
        ivHead =  findViewById(R.id.ivHead);
        tvName =  findViewById(R.id.tvName);
        ivEditing =  findViewById(R.id.ivEditing);
        tvID =  findViewById(R.id.tvID);
        tvWeight =  findViewById(R.id.tvWeight);
        tvFat =  findViewById(R.id.tvFat);
        tvBMI =  findViewById(R.id.tvBMI);
        tvUnits =  findViewById(R.id.tvUnits);
        lcChart =  findViewById(R.id.lcChart);
        tvLineChratHint =  findViewById(R.id.tvLineChratHint);
        tvRegularDiet = findViewById(R.id.tvRegularDiet);
        tvMetabolism = findViewById(R.id.tvMetabolism);
        tvEatWith = findViewById(R.id.tvEatWith);
        tvFatShow = findViewById(R.id.tvFatShow);
        tvWeightShow = findViewById(R.id.tvWeightShow);
        tvBMIShow = findViewById(R.id.tvBMIShow);
        tvState = findViewById(R.id.tvState);

    }


    @Override
    public void processUIByNet() {
        processMPAData(id);
    }


    public void processMPAData(String id) {

        HashMap<String, String> bodyParams = new HashMap<>();

        // The g, m and a entries name the server route; the customer id travels in the body as
        // user_id.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("g", "Api");
        extraHeaders.put("m", "User");
        extraHeaders.put("a", "customer_info");
        bodyParams.put("user_id", id);

        PostSubscribe.getData(extraHeaders, bodyParams, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A response Gson cannot parse throws here, before data is replaced.
                        CustomerDetailsBean customerDetailsBean = new Gson().fromJson(result, CustomerDetailsBean.class);
                        data = customerDetailsBean.getData();
                        // Without data the three tabs are disabled and the hint text replaces the
                        // chart.
                        if (data != null) {
                            processData();
                            tvLineChratHint.setVisibility(View.GONE);
                            lcChart.setVisibility(View.VISIBLE);
                        } else {
                            tvWeight.setEnabled(false);
                            tvFat.setEnabled(false);
                            tvBMI.setEnabled(false);
                            tvLineChratHint.setVisibility(View.VISIBLE);
                            lcChart.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, mContext, true
                )
        );
    }


    public void processData() {
        // Fresh lists are created so a repeated response does not append to the old points; the
        // tab listeners read the fields, so they pick up the new lists.
        weightList = new ArrayList<>();
        fatList = new ArrayList<>();
        BMIList = new ArrayList<>();
        timeList = new ArrayList<>();
        if (data == null) {
            tvWeight.setEnabled(false);
            tvFat.setEnabled(false);
            tvBMI.setEnabled(false);
            processChart(new ArrayList<Entry>(), 0, 150, 0, 7);
            return;
        }

        // The loop index starts at 1 so the first point sits at x = 1, leaving x = 0 free. The
        // time keeps only the part before the first space, then joins the second and third
        // dash-separated pieces with a dot, so a year-month-day string becomes month.day; a time
        // without two dashes throws.
        for (int i = 1; i < data.getTrend().size() + 1; i++) {
            float x = i;
            CustomerDetailsBean.DataBean.TrendBean trendBean = data.getTrend().get(i - 1);
            String time = trendBean.getTime();
            time = time.split(" ")[0];
            time = time.split("-")[1] + "." + time.split("-")[2];
            timeList.add(time);
            // A missing weight becomes "0" so it parses and is plotted at zero.
            if(trendBean.getWeight()==null)
            {
                trendBean.setWeight("0");
            }
            weightList.add(new Entry(x, Float.parseFloat(trendBean.getWeight())));
            // The first record's weight becomes the anchor around which the weight Y range is
            // built.
            if (i == 1) {
                dayWeight = Float.parseFloat(trendBean.getWeight());
            }
            // Zero means no minimum yet. A null weight is stored as "0", so zero readings are
            // skipped when looking for the minimum.
            if (Float.parseFloat(trendBean.getWeight()) != 0
                    && (xMinWeight > Float.parseFloat(trendBean.getWeight()) || xMinWeight == 0)) {
                xMinWeight = Float.parseFloat(trendBean.getWeight());
            }
            // Zero readings can never raise the maximum, so they need no guard here.
            if (xMaxWeight < Float.parseFloat(trendBean.getWeight())) {
                xMaxWeight = Float.parseFloat(trendBean.getWeight());
            }
            // Missing body fat and BMI are plotted as 0 so every list keeps one point per date.
            if (trendBean.getBodyfat() != null) {
                fatList.add(new Entry(x, Float.parseFloat(trendBean.getBodyfat())));
            } else {
                fatList.add(new Entry(x, 0));
            }
            if (trendBean.getBmi() != null) {
                BMIList.add(new Entry(x, Float.parseFloat(trendBean.getBmi())));
            } else {
                BMIList.add(new Entry(x, 0));
            }

        }



        //默认体重显示
        tvWeight.performClick();


        //1偏低,2标准,3偏高,4超高,5肥胖
        switch (data.getNew_info().getWeight_state()){
            // A state outside 1 to 5 matches no case and leaves tvState unchanged.
            case 1:
                tvState.setText("当前用户体型：偏低");
                break;
            case 2:
                tvState.setText("当前用户体型：标准");
                break;
            case 3:
                tvState.setText("当前用户体型：偏高");
                break;
            case 4:
                tvState.setText("当前用户体型：超高");
                break;
            case 5:
                tvState.setText("当前用户体型：肥胖");
                break;
        }


        // Loads the avatar with a circle crop, shows app_logo while loading and on failure, and
        // caches the transformed image on disk.
        Glide.with(mContext)
                .load(data.getUser_info().getHead_img())
                .apply(new RequestOptions()
                        .bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(ivHead);
        tvName.setText(data.getUser_info().getName());
        tvID.setText("ID:" + data.getUser_info().getId());

        tvRegularDiet.setText(data.getAnalysis().getDietary_pattern());
        tvMetabolism.setText(data.getAnalysis().getMetabolize());
        tvEatWith.setText(data.getAnalysis().getDiet_coordination());

        // Opens ShowWebActivity with the edit URL from the response, passed as the "url" extra.
        ivEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", data.getEdit());
                mContext.startActivity(intent);
            }
        });

        // DecimalFormat(".0") rounds to one decimal, for example 65.26 becomes "65.3". The span
        // from the dot to the end sets the decimal part to 34 sp, so ".3" gets that size. A null
        // or exactly "0" weight shows "0.0" with the same span.
        if (data.getNew_info().getWeight() != null && !data.getNew_info().getWeight().equals("0")) {
            float weight=Float.parseFloat(data.getNew_info().getWeight());
            DecimalFormat df = new DecimalFormat(".0");
            String newQuantity = df.format(weight);
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(newQuantity));
            // 设置小数部分的字号
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(sp2px(mContext, 34));
            builder.setSpan(
                    sizeSpan1, newQuantity.indexOf("."), String.valueOf(newQuantity).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvWeightShow.setText(builder);
        }else {
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf("0.0"));
            // 设置小数部分的字号
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(sp2px(mContext, 34));
            builder.setSpan(
                    sizeSpan1, String.valueOf("0.0").indexOf("."), String.valueOf("0.0").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvWeightShow.setText(builder);
        }


        // Body fat and BMI treat null or the exact text "0.0" as no reading and show "0.0";
        // otherwise, for example, 23.46 is shown as "23.5%".
        if (data.getNew_info().getBodyfat() != null && !data.getNew_info().getBodyfat().equals("0.0")) {
            float BodyFat=Float.parseFloat(data.getNew_info().getBodyfat());
            DecimalFormat df = new DecimalFormat(".0");
            String newBodyFat = df.format(BodyFat);
            tvFatShow.setText(newBodyFat+"%");
        }else
        {
            tvFatShow.setText("0.0"+"%");
        }

        // Formatted like body fat, but without the percent sign.
        if (data.getNew_info().getBmi() != null && !data.getNew_info().getBmi().equals("0.0")) {
            float BMI=Float.parseFloat(data.getNew_info().getBmi());
            DecimalFormat df = new DecimalFormat(".0");
            String newBMI = df.format(BMI);
            tvBMIShow.setText(newBMI);
        }else {
            tvBMIShow.setText("0.0");
        }



    }

    /**
     * @param list    折线的数据点
     * @param yMin    Y轴的最小值
     * @param yMax    Y轴的最大值
     * @param xMin    X轴的最小值
     * @param xMax    X轴的最大值
     */

    private void processChart(ArrayList<Entry> list, float yMin, float yMax, float xMin, float xMax) {
        // The data set gets no label; the legend is turned off below anyway.
        LineDataSet lineDataSet = new LineDataSet(list, null);
        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColor(Color.WHITE);

        // Point labels use the float's string form, so 65.3 is shown as "65.3".
        lineDataSet.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value + "";
            }
        });

        LineData data = new LineData(lineDataSet);

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(sp2px(mContext, 4));
        lcChart.setData(data);
        lcChart.notifyDataSetChanged();
        lcChart.invalidate();
        lcChart.setDoubleTapToZoomEnabled(false);
        // At most 6 X units are visible at once, and the view scrolls so the right end shows the
        // latest points; with 10 records xMax is 10 and the view starts at x = 4.
        lcChart.setVisibleXRangeMaximum(6);
        lcChart.moveViewToX(xMax - 6);
        //设置能够与用户交互
        lcChart.setTouchEnabled(true);
        //不显示描述
        lcChart.setDescription(null);
        //设置表是否可以用手指拖动
        lcChart.setDragEnabled(true);
        lcChart.getLegend().setEnabled(false);
        XAxis xAxis = lcChart.getXAxis();
        //设置是否沿着这个轴绘制网格线。
        xAxis.setDrawGridLines(false);
        //设置是否绘制轴线旁边的刻度线标记。
        xAxis.setDrawScale(true);
        //设置该轴标签的文本颜色。
        xAxis.setTextColor(Color.WHITE);
        //设置x轴线的颜色。
        xAxis.setAxisLineColor(Color.WHITE);
        //为这个轴设置标签的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置自定义标签之间的最小间隔
        xAxis.setGranularity(1F);
        // 设置X轴的刻度数量，第二个参数为true,将会画出明确数量（带有小数点）,但是可能会导致轴标签不均匀
        xAxis.setLabelCount(7, false);
        //设置该轴刻度的最小值/中心，即X轴第一个点距离y轴的距离。
        xAxis.setAxisMinimum(xMin);
        // The extra unit leaves room after the last point, and the minimum of 0 keeps point 1 off
        // the Y axis.
        xAxis.setAxisMaximum(xMax + 1);
        //设置该轴标签的文本大小
        xAxis.setTextSize(sp2px(mContext, 4));
        //设置渲染的LabelFormatter用于值轴标签
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            // Converts an X value to its date label: 3.0 gives timeList.get(2). Fractions are
            // truncated, and 0 or any value past the last record gives an empty label.
            @Override
            public String getFormattedValue(float value) {
                String formatValue = "";
                int i = (int) value;
                if (i != 0 && i <= timeList.size()) {
                    formatValue = timeList.get(i - 1);
                }
                return formatValue;

            }
        });
        //获取左侧y轴，并隐藏右侧y轴
        YAxis leftAxis = lcChart.getAxisLeft();
        YAxis rightAxis = lcChart.getAxisRight();
        rightAxis.setEnabled(false);

        //设置y轴标签显示在图表内侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //设置是否绘制轴线旁边的刻度线标记。
        leftAxis.setDrawScale(true);
        leftAxis.setDrawGridLines(false);
        //设置该轴标签的文本颜色。
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.WHITE);
        // Forcing 7 labels splits yMin..yMax evenly, so the 0..48 range used for body fat and BMI
        // gets labels every 8.
        leftAxis.setLabelCount(7, true);
        //设置自定义最小轴值。
        leftAxis.setAxisMinimum(yMin);
        leftAxis.setAxisMaximum(yMax);
        leftAxis.setTextSize(sp2px(mContext, 4));
        //设置渲染的LabelFormatter用于值轴标签
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels round up to whole numbers, so 49.33 shows as 50.
                return (int) Math.ceil(value) + "";
            }
        });


    }

    //根据手机的分辨率从 sp 的单位 转成 px(像素)
    public int sp2px(Context context, float spValue) {
        // Multiplies by the font scale and adds 0.5 before truncating, so 34 sp at a scale of 3
        // gives 102.5 and then 102 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void disposeWidget() {
        tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWeight.setSelected(true);
                tvFat.setSelected(false);
                tvBMI.setSelected(false);
                tvUnits.setText("单位(kg)");
                float x = 6;
                // The X axis spans at least 0..7 for up to 6 records; with more records it reaches
                // the record count plus one.
                if (weightList.size() > 6) {
                    x = weightList.size();
                }
                // huLvUp is how far the highest weight rises above the first record, huLvDown how
                // far the first record is above the lowest. The rise picks a starting tier from 1
                // to 4 in steps of 8 kg, and setDownNum may raise it further for the drop. For
                // example, a first weight of 70 with a maximum of 75 and a minimum of 60 gives a
                // rise of 5, so tier 1, and a drop of 10.
                float huLvUp = xMaxWeight - dayWeight;
                float huLvDown = dayWeight - xMinWeight;
                if (huLvUp <= 8) {
                    setDownNum(dayWeight, huLvDown, 1, x);
                } else if (huLvUp >= 8 && huLvUp <= 16) {
                    setDownNum(dayWeight, huLvDown, 2, x);
                } else if (huLvUp >= 16 && huLvUp <= 24) {
                    setDownNum(dayWeight, huLvDown, 3, x);
                } else {
                    setDownNum(dayWeight, huLvDown, 4, x);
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
                float x = 6;
                if (fatList.size() > 6) {
                    x = fatList.size();
                }
                // Body fat and BMI share a fixed 0..48 Y range instead of one derived from the
                // data.
                setLineChar(fatList, 0, 48, 0, x);
            }
        });

        tvBMI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWeight.setSelected(false);
                tvFat.setSelected(false);
                tvBMI.setSelected(true);
                tvUnits.setText("BMI");
                float x = 6;
                if (BMIList.size() > 6) {
                    x = BMIList.size();
                }
                setLineChar(BMIList, 0, 48, 0, x);
            }
        });

    }

    /**
     * 按体重的下降幅度逐级确定体重曲线的Y轴范围
     *
     * @param dayWeight   第一条记录的体重
     * @param tvFatStatus 第一条记录与最低体重的差值
     * @param fatStatus   当前档位，最高为4
     * @param xMax        X轴的最大值
     */
    private void setDownNum(float dayWeight, float tvFatStatus, int fatStatus, float xMax) {
        // Tier n gives the range dayWeight - 16n to dayWeight + 8n and fits a drop below 16n. A
        // drop from 16n to 16n + 16 uses tier n + 1 directly; a larger drop recurses with n + 1.
        // Tier 4 is always accepted, so the recursion stops there. For example, a drop of 40 fails
        // tier 1, recurses, and fits tier 3 as the range dayWeight - 48 to dayWeight + 24. With
        // the earlier 70 kg example and a drop of 10, tier 1 gives 54 to 78.
        if (tvFatStatus < 0 + fatStatus * 16 || fatStatus == 4) {
            setLineChar(weightList, dayWeight - fatStatus * 16, dayWeight + fatStatus * 8, 0, xMax);
        } else if (tvFatStatus >= 0 + fatStatus * 16 && tvFatStatus <= 16 + fatStatus * 16) {
            setLineChar(weightList, dayWeight - (fatStatus + 1) * 16, dayWeight + (fatStatus + 1) * 8, 0, xMax);
        } else {
            setDownNum(dayWeight, tvFatStatus, fatStatus + 1, xMax);
        }
    }


    /**
     * Redraws the chart with the given points and ranges; processChart already refreshes the
     * chart, and the refresh is repeated here.
     */
    public void setLineChar(ArrayList<Entry> decomposition, float yMin, float yMax, float xMin, float xMax) {
        processChart(decomposition, yMin, yMax, xMin, xMax);
        lcChart.notifyDataSetChanged();
        lcChart.invalidate();
    }


    /**
     * 按返回键时调用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same path as the back icon; every other key keeps the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 点击返回按钮时调用
     */
    private void back() {
        finish();
    }

}
