/*
 * Shows the step-counting home screen: it asks the server whether the user has a step record,
 * collects a body weight through a dialog when there is none, and otherwise listens to the phone's
 * cumulative step counter. The bean returned by is_step is the shared state that every sensor
 * event rewrites: counter baseline (step_phone), day total (step_num), record date, weight and two
 * formula parameters. Each event updates the total, derives distance, calories and fat, shows
 * them, posts them to save_step and reloads the task list. The sensor is registered only after
 * is_step succeeds, so data is set before any event reads it, and the listener is removed when the
 * view is destroyed.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.littlejie.circleprogress.CircleProgress;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.FoodAdapter;
import com.evnolia.amss.adapter.StepTaskAdapter;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.StepIsOneBean;
import com.evnolia.amss.net.bean.StepTaskBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.DateUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 计步 首页
 */
public class StepHomeFragment extends Fragment {
    View inflate;
    /**
     * Host activity, also cast to StepCountActivity for back, toast and the pages field.
     */
    Context mContext;

    private ImageView ivBack;
    private TextView tvGold;
    private CircleProgress cpStep;
    private RelativeLayout rlRecord;
    private TextView tvKM;
    private TextView tvGram;
    private TextView tvKilocalorie;
    private TextView tvImpeach;
    private RecyclerView rvList;

    private SensorManager mSensorManager;  // 1.声明sensor管理器
    private MySensorEventListener mListener;  // 1.声明sensor监听
    /**
     * Last raw reading of the cumulative step counter, sent as step_phone so the next event or
     * session can take steps since it.
     */
    private int mPhoneStepCounter = 0;  // 1.声明sensor计步数
    /**
     * True until the first sensor event after registration; that event reconciles the server
     * record with the current counter, and onDestroyView sets it back for the next view.
     */
    boolean isOne = true;  // 生成监听后第一次执行，赋值基础数据
    /**
     * Server step record from is_step; null until that request succeeds.
     */
    StepIsOneBean.DataBean data;
    /**
     * Set when save_step fails; after that each sensor event returns at once, and no code here
     * clears it.
     */
    boolean isIos = false;  // 提交步数异常

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_step_home, null);
        mContext = getActivity();
        // processUI must run first because it binds the widgets that the network callbacks and
        // sensor events later write to.
        processUI();
        processUIByNet();

        return inflate;
    }

    /**
     * 处理UI
     */
    private void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StepCountActivity) mContext).back();
            }
        });

        tvGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StepCountActivity) getActivity()).pages = 0;
                Intent intent = new Intent(mContext, StepGoldExchangeActivity.class);
                startActivity(intent);
            }
        });
        rlRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StepCountActivity) getActivity()).pages = 0;
                Intent intent = new Intent(mContext, StepLogActivity.class);
                startActivity(intent);
            }
        });

        // 圆环进度条
        cpStep.setGradientColors(new int[]{Color.parseColor("#f601bf"), Color.parseColor("#d803a6")});
        cpStep.setValue(0);  // 设置初始值

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);

        tvImpeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                impeach();
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        tvGold = (TextView) inflate.findViewById(R.id.tvGold);
        cpStep = (CircleProgress) inflate.findViewById(R.id.cpStep);
        rlRecord = (RelativeLayout) inflate.findViewById(R.id.rlRecord);
        tvKM = (TextView) inflate.findViewById(R.id.tvKM);
        tvGram = (TextView) inflate.findViewById(R.id.tvGram);
        tvKilocalorie = (TextView) inflate.findViewById(R.id.tvKilocalorie);
        tvImpeach = (TextView) inflate.findViewById(R.id.tvImpeach);
        rvList = (RecyclerView) inflate.findViewById(R.id.rvList);
    }


    // 接口
    //判断是否是第一次
    public void processUIByNet() {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Step");
        map.put("a", "is_step");

        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StepIsOneBean stepIsOneBean = gson.fromJson(result, StepIsOneBean.class);
                data = stepIsOneBean.getData();
                // step_state 0 means no record yet, so the weight dialog runs and counting waits
                // until it calls is_step again; any other value starts counting at once.
                if (data.getStep_state() == 0) {
                    //第一次进入,填写体重
                    first();
                } else {
                    // 判断设备
                    if (!data.getEquipment().equals(getDeviceID()) && !"".equals(data.getEquipment())) {
                        ((StepCountActivity) getActivity()).toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "很抱歉，今日您已使用过其他设备参与活动，请明日再试或更换原来设备！");
                        // Clearing the baseline makes the first sensor event copy the current
                        // counter into it, so steps already counted on this phone add nothing to
                        // the day's total.
                        data.setStep_phone("");
                    }
                    //不是第一次进入 2.4处理生成SensorManager，并生成SensorEventListener 监听器
                    processData();
                }
            }

            // A failed is_step leaves data null and the sensor never registered.
            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext, true));

    }

    // 获取数据，刷新适配器
    public void refreshTask() {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Step");
        map.put("a", "step_task");
        // Runs after every sensor event, so the list is fetched again and a new adapter replaces
        // the old one each time.
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StepTaskBean taskBean = gson.fromJson(result, StepTaskBean.class);

                StepTaskAdapter adapter = new StepTaskAdapter(mContext, taskBean.getData());
                // Only tasks with exchange_state 2 react to a tap, opening the exchange screen
                // with that task's id; other states ignore the click.
                adapter.setOnItemClickListener(new FoodAdapter.RecipeItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // 任务可领取，跳转到兑换金币页面
                        if (taskBean.getData().get(position).getExchange_state() == 2) {
                            ((StepCountActivity) getActivity()).pages = 0;
                            Intent intent = new Intent(mContext, StepGoldExchangeActivity.class);
                            intent.putExtra("StepExchangeActivity", 0);

                            intent.putExtra("id", taskBean.getData().get(position).getId());
                            startActivity(intent);
                        }
                    }
                });
                rvList.setAdapter(adapter);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        })
        );
    }

    /*
   * 保留两位小数，四舍五入
   * @param num 需要四舍五入的数字
   * @return 四舍五入后的结果
   */
    private double round(double num) {
        // new BigDecimal(double) takes the exact binary value, then HALF_UP keeps two decimals,
        // e.g. 1.23456 gives 1.23 and 0.4567 gives 0.46.
        BigDecimal b = new BigDecimal(num);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Builds an eleven-digit string, one digit per Build field, each being that field's length
     * modulo 10; a 12-character MODEL adds the digit 2. It is compared with the server's equipment
     * value and sent as equipment on each save.
     */
    public String getDeviceID() {
        String SerialCode = "";
        try {
            SerialCode = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        } catch (Exception e) {
            // Any exception while reading the fields, such as a null field, yields an empty string
            // instead.
            SerialCode = "";
        }
        return SerialCode;
    }

    // 2.4处理生成SensorManager对象，并生成SensorEventListener监听器。
    public void processData() {
        // 系统中获取传感管理器的一个引用
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_STEP_COUNTER events carry the device's running total of steps, not per-event
        // increments, which is why a stored baseline is needed.
        mListener = new MySensorEventListener();
        // 注册listener，第一个参数是Listener，第二个参数是Sensor的种类，第三个参数是取样频率
        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
                , SensorManager.SENSOR_DELAY_NORMAL
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events from writing to views that are gone; resetting isOne lets the
        // next view redo the first-event reconciliation.
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
            mListener = null;
        }
        isOne = true;
    }

    // 3.声明SensorEventListener监听类
    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Once a save has failed, events change nothing and post nothing.
            if (isIos) {
                return;
            }
            //3.1 如果传感器的类型为计步器，就取出累计步数
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                // values[0] is the counter total as a float, truncated to int.
                mPhoneStepCounter = (int) event.values[0];  // 换成int
            }
            // 首次添加传感器初始化传感器数据
            if (isOne) {
                // Cleared before the early return below, so even then later events take the
                // incremental branch.
                isOne = false;
                // An empty baseline (new record or other device) becomes the current reading,
                // making this event's delta zero.
                if (data.getStep_phone() != null && data.getStep_phone().equals("")) {
                    data.setStep_phone("" + mPhoneStepCounter);
                }
                // With no time the event ends here: no totals, display or save.
                if (data.getTime() == null) {
                    return;
                }
                // 首次初始化获取当前日期
                if (data.getTime().equals("")) {
                    // Dividing millis by 1000 and reading getTime back stores the current time in
                    // seconds, the unit the server time is read in below.
                    Date date = new Date(System.currentTimeMillis() / 1000);
                    data.setTime("" + date.getTime());
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  // 设置为yyyy-MM-dd
                // time holds epoch seconds, so times 1000 gives millis; the string is then
                // replaced by its yyyy-MM-dd form for IsToday.
                Date date = new Date(Long.parseLong(data.getTime()) * 1000);
                data.setTime(formatter.format(date));
                try {
                    // Steps since the stored baseline; a reading below the baseline, as when the
                    // device counter starts again from zero, counts the whole reading: baseline
                    // 5000 and reading 120 give 120.
                    int ist = mPhoneStepCounter - Integer.parseInt(data.getStep_phone());
                    if (ist < 0) {
                        ist = mPhoneStepCounter;
                    }
                    // 记录日期为今天则累加，否则清零
                    if (DateUtils.IsToday(data.getTime())) {
                        // A record from today keeps its total and adds the delta, e.g. 3000 plus
                        // 250 gives 3250; a record from another day restarts at zero.
                        if (data.getStep_num() == null || data.getStep_num().equals("")) {
                            data.setStep_num("0");
                        }
                        data.setStep_num("" + (ist + Integer.parseInt(data.getStep_num())));
                    } else {
                        data.setStep_num("0");
                    }
                } catch (ParseException e) {
                    // Only ParseException from IsToday is caught; step_num then keeps its previous
                    // value.
                    e.printStackTrace();
                }
                // The current reading becomes the baseline for the next event.
                data.setStep_phone("" + mPhoneStepCounter);
            } else {
                // Later events add only steps since the previous event, because the baseline moves
                // to each reading before the save: baseline 1000, total 300 and reading 1010 give
                // 310.
                if (data.getStep_phone().equals("")) {
                    data.setStep_phone("0");
                }
                if (data.getStep_num().equals("")) {
                    data.setStep_num("0");
                }
                data.setStep_num("" + (mPhoneStepCounter - Integer.parseInt(data.getStep_phone()) + Integer.parseInt(data.getStep_num())));
            }

            // 里程(km)=步数*0.0005
            data.setDistance("" + (Double.parseDouble(data.getStep_num()) / 2000));
            // 卡路里 (kcal) = 里程 *运动参数*体重
            data.setKcal("" + Double.parseDouble(data.getDistance()) * data.getParameter_motion() * data.getWeight());
            // 燃烧脂肪（g）=卡路里（kcal）/脂肪参数
            data.setBurn_fat("" + Double.parseDouble(data.getKcal()) / data.getParameter_fat());

            // Distance was computed as step_num / 2000 km, so 4000 steps give 2.0; kcal multiplies
            // that by parameter_motion and weight, and burn_fat divides kcal by parameter_fat. The
            // labels show two-decimal rounding while the saved strings stay unrounded.
            tvKM.setText(round(Double.parseDouble(data.getDistance())) + "");  // 里程
            tvGram.setText(round(Double.parseDouble(data.getBurn_fat())) + "");  // 燃烧质量
            tvKilocalorie.setText(round(Double.parseDouble(data.getKcal())) + "");  // 卡路里
            cpStep.setValue(Float.parseFloat(data.getStep_num()));  // 步数的圆形进度

            // 同步所有数据
            Map<String, String> map = new HashMap<>();
            map.put("g", "Api");
            map.put("m", "Step");
            map.put("a", "save_step");

            Map<String, String> params = new HashMap<>();
            // Moving the baseline here keeps each later event's delta limited to steps since the
            // previous one.
            data.setStep_phone("" + mPhoneStepCounter);
            params.put("step_phone", "" + mPhoneStepCounter);
            params.put("distance", "" + data.getDistance());
            params.put("step_num", "" + data.getStep_num());
            params.put("equipment", "" + getDeviceID());
            params.put("kcal", "" + data.getKcal());
            params.put("burn_fat", "" + data.getBurn_fat());

            // A save is posted on every sensor event; its success result is ignored.
            PostSubscribe.getData(map, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFault(String errorMsg) {
                    // Any save failure stops all further counting in this fragment and shows the
                    // server message parsed from errorMsg as JSON.
                    isIos = true;
                    Gson g = new Gson();
                    ErrorInfoJson errorInfoJson = g.fromJson(errorMsg, ErrorInfoJson.class);
                    ((StepCountActivity) getActivity()).toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), errorInfoJson.getMessage());
                }
            }));
            // 刷新任务列表
            refreshTask();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Weight dialog that back and outside touches cannot dismiss; the only exits are a valid
     * submit or closing the activity.
     */
    public void first() {
        Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_step_is_one, null);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(inflate);

        EditText etWeight = (EditText) inflate.findViewById(R.id.etWeight);
        // Input allows at most one digit after the decimal point.
        etWeight.setFilters(new InputFilter[]{new PointLengthFilter()});  // 动态设置小数点位数
        TextView tvSubmit = (TextView) inflate.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "" and "." are rejected first because Float.parseFloat would throw on them;
                // other values must lie in 40 to 360 inclusive.
                if ("".equals(etWeight.getText().toString()) || ".".equals(etWeight.getText().toString())) {
                    ((StepCountActivity) getActivity()).toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima)
                            , "请输入正确的体重区间\n(40~360之间)");
                } else if (Float.parseFloat(etWeight.getText().toString()) < 40
                        || Float.parseFloat(etWeight.getText().toString()) > 360) {
                    ((StepCountActivity) getActivity()).toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima)
                            , "请输入正确的体重区间\n(40~360之间)");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("g", "Api");
                    map.put("m", "Step");
                    map.put("a", "save_weight");

                    Map<String, String> params = new HashMap<>();
                    // The entered value is sent divided by two, e.g. 120 becomes 60.0, and the
                    // same halved value goes into data.weight for the kcal formula.
                    params.put("weight", "" + Double.parseDouble(etWeight.getText().toString()) / 2);
                    PostSubscribe.getData(map, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // data was set by the is_step response that opened this dialog, so it
                            // is non-null here.
                            data.setWeight(Double.parseDouble(etWeight.getText().toString()) / 2);
                            dialog.cancel();
                            // With the weight saved, is_step answers with the step record that
                            // counting starts from.
                            processUIByNet();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                        }
                    }));
                }
            }
        });

        TextView tvClose = (TextView) inflate.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Closing without a weight finishes the host activity, since counting cannot start
                // without one.
                getActivity().finish();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 举报弹窗
     */
    public void impeach() {
        // Dialog has only a close button and is dismissed only by it.
        Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_step_impeach, null);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(inflate);

        ImageView ivClose = (ImageView) inflate.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * EditText 动态设置小数点位数
     */
    public class PointLengthFilter implements InputFilter {
        /**
         * Maximum digits allowed after the decimal point.
         */
        private final static int DECIMAL_DIGITS = 1;  // 小数点位数

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive as an empty source and are always accepted.
            if ("".equals(source.toString())) {
                return null;
            }
            String dTmp;

            // Splitting the current text on the dot gives the digits already after it, e.g. "65.5"
            // gives dotValue 1.
            dTmp = dest.toString();
            // 查找小数点
            String[] ss = dTmp.split("\\.");
            // 已输入的小数点的位数
            int dotValue = 0;
            if (ss.length > 1) {
                dotValue = ss[1].length();
            }
            // 新输入的字符按一位计算
            int newdotValue = 1;
            // 计算新字符的中小数点位数加上已有小数点的位数
            int v = (dotValue + newdotValue) - DECIMAL_DIGITS;
            // Any insertion counts as one more decimal digit: with "65.5", v is 1 and a typed "3"
            // is cut to an empty sequence, while "65" gives v 0 and accepts "." or digits.
            if (v > 0) {
                return source.subSequence(start, end - v);
            }

            // null keeps the typed text unchanged.
            return null;
        }
    }

}
