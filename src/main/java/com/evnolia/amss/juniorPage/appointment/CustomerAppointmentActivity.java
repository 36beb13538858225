/*
 * Lets a customer create, edit or cancel one booking made of a name, phone, reason and a half-day
 * time slot. On creation it fetches any existing booking with a GET request, keeps it in data and
 * fills the form from it. Saving posts the form, with the loaded id when there is one, and
 * cancelling posts only that id. The slot is shown in tvTime as a date plus a morning or afternoon
 * word, and that same text is parsed back into epoch seconds and an am/pm flag on save. Messages
 * use a custom toast layout, and the latest toast is kept so the length warnings can cancel it.
 */
package com.evnolia.amss.juniorPage.appointment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.CustomerAppointmentBeen;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CustomerAppointmentActivity extends BaseActivity {

    public ImageView ivBack;
    public TextView tvFinish;
    public EditText etName;
    public EditText etReason;
    public EditText etPhone;
    public TextView tvWithdraw;
    public TextView tvTime;
    Context mContext;

    /**
     * Stays null until get_booking_info succeeds with a data object; both the save and cancel
     * handlers read its id.
     */
    CustomerAppointmentBeen.DataBean data;                //网络获取的数据

    /**
     * Holds the most recent custom toast, replaced on every toast() call, so the text watchers can
     * cancel a warning that is still showing.
     */
    Toast toast;             //Toast
    /**
     * Initial position of the picker wheels; nothing reassigns it, so the picker always opens at
     * the moment this activity was created.
     */
    Calendar setDate = Calendar.getInstance();                //设置默认时间
    /**
     * Rebuilt by initTimePicker on every tvTime click, which must happen before show is called on
     * it.
     */
    private TimePickerView pvTime;                            //时间选择器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_appointment);
        mContext = this;
        // The views must be bound first because the network callback writes into them through
        // setData.
        processUI();
        processUIByNet();
    }


    @Override
    public void processUI() {
        bindViews();
        //点击事件：
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh picker is built on each tap, so its start bound is the current time at
                // the moment of the tap.
                initTimePicker();//初始化时间选择器
                //时间选择器 ，自定义布局
                pvTime.show(view);
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: phone length of at least 11 and a RegularJudge match, then
                // a non-empty name, then a non-empty reason. The first check that fails shows its
                // toast and nothing is sent.
                if (etPhone.getText().toString().length() >= 11 && RegularJudge.judgePhone(etPhone.getText().toString())) {
                    if (!RegularJudge.judgePhone(etPhone.getText().toString())) {                    //判断手机号是否为真
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的手机号");
                    } else if (etName.getText().toString().equals("")) {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入姓名");
                    } else if (etReason.getText().toString().equals("")) {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入预约内容");
                    } else {                                               //提交相关数据

                        // map carries the g/m/a routing parameters and map1 the form fields;
                        // PostSubscribe receives both.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("g", "Api");
                        map.put("m", "Store");
                        map.put("a", "add_booking_user");
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        // The id key is added only when a booking with an id was loaded; otherwise
                        // the request goes out without one.
                        if (data != null && data.getId() != null) {
                            map1.put("id", data.getId() + "");
                        }
                        map1.put("name", etName.getText().toString());


                        // tvTime holds text such as "yyyy年MM月dd日 上午", written by setData or the
                        // picker; splitting on the space gives the date part and the half-day
                        // word.
                        String[] split = tvTime.getText().toString().split(" ");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
                        // Parsing in GMT+8 yields that zone's midnight, which is 16:00 UTC of the
                        // previous day. This matches the zone setData uses to format the server's
                        // seconds.
                        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); //设置时区
                        Date date = null;
                        try {
                             date = format.parse(split[0]);
                        } catch (Exception e) {
                        }
                        // Milliseconds divided by 1000 give whole seconds, the unit setData
                        // multiplies back by 1000.
                        map1.put("time", date.getTime() / 1000 + "");
                        // Only the exact morning word maps to am; any other word is sent as pm.
                        if (split[1].equals("上午")) {
                            map1.put("time_type", "am");
                        } else {
                            map1.put("time_type", "pm");
                        }
                        map1.put("phone", etPhone.getText().toString());
                        map1.put("content", etReason.getText().toString());
                        // All three controls are disabled while the request is in flight to block
                        // repeat submissions. onFault re-enables them, while success leaves them
                        // disabled until the screen closes.
                        tvWithdraw.setClickable(false);
                        tvFinish.setClickable(false);
                        tvTime.setClickable(false);
                        PostSubscribe.getData(map, map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String json) {
                                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "预约成功");
                                // The 3-second delay keeps the success toast visible before the
                                // activity finishes.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        back();
                                    }
                                }, 3000);
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                tvWithdraw.setClickable(true);
                                tvFinish.setClickable(true);
                                tvTime.setClickable(true);
                                // The error body is parsed as JSON, and its message is shown in a
                                // plain system toast instead of the custom layout.
                                ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                                Toast.makeText(mContext, errorInfoJson.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, mContext, true));
                    }
                } else {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的手机号");
                }
            }
        });

        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //提交相关数据
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("g", "Api");
                map.put("m", "Store");
                map.put("a", "del_booking_user");
                HashMap<String, String> map1 = new HashMap<String, String>();
                // With no loaded booking the click does nothing. setData also hides this button
                // when the loaded id is missing or empty.
                if (data == null) {
                    return;
                }
                map1.put("id", data.getId());
                PostSubscribe.getData(map, map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "撤销预约成功");
                        // The screen closes 2 seconds after a successful cancel, leaving time to
                        // read the toast.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                back();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        Toast.makeText(mContext, errorInfoJson.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, mContext, true));


            }
        });


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Names are capped at 5 characters. Deleting the excess fires this watcher again,
                // and it then sees length 5 and stops.
                if (etName.getText().toString().length() > 5) {
                    // Cancelling the previous warning first keeps fast typing or a paste from
                    // stacking several toasts.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "姓名不能超过5个字");
                    etName.getText().delete(5, etName.getText().toString().length());
                }
            }
        });


        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same scheme as the name field, with a 30-character cap; pasting 35 characters
                // deletes positions 30 to 35 and shows one warning.
                if (etReason.getText().toString().length() > 30) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "预约内容不能超过30个字");
                    etReason.getText().delete(30, etReason.getText().toString().length());
                }
            }
        });
    }

    /**
     * Inflates toast_layout, sets the icon as the image background and the text below it, and
     * centres the toast vertically. Storing it in the field lets the watchers cancel it later.
     */
    public void toast(Drawable image, String test) {
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);   //自定义布局
        ImageView view = (ImageView) toastView.findViewById(R.id.ivImage);
        view.setBackground(image);
        TextView textView = (TextView) toastView.findViewById(R.id.tvText);
        textView.setText(test);
        toast = new Toast(CustomerAppointmentActivity.this);   //设置自定义布局
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        etName = (EditText) findViewById(R.id.etName);
        etReason = (EditText) findViewById(R.id.etReason);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }


    /**
     * 从网端加载数据
     */
    @Override
    public void processUIByNet() {
        // Only routing parameters are sent; the request carries no booking id.
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Store");
        map.put("a", "get_booking_info");

        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                CustomerAppointmentBeen been = new Gson().fromJson(json, CustomerAppointmentBeen.class);
                // The field and the form change only when the response contains a data object;
                // otherwise data stays null and the fields stay empty.
                if (been.getData() != null) {
                    data = been.getData();
                    setData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, errorInfoJson.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }


    private void setData() {
        // A missing or empty id means there is no booking to cancel, so the cancel button is
        // removed from the layout.
        if (data.getId() == null || data.getId().equals("")) {
            tvWithdraw.setVisibility(View.GONE);
        }

        if (data.getName() != null) {
            etName.setText(data.getName());
        }
        if (data.getPhone() != null) {
            etPhone.setText(data.getPhone());
        }
        // The server time is epoch seconds held as a string, and times 1000 gives the milliseconds
        // the formatter needs, in the same GMT+8 zone used on save. A time_type other than "am",
        // including null, is shown as afternoon.
        if (data.getTime() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); //设置时区
            if (data.getTime_type()!= null&&data.getTime_type().equals("am")) {
                tvTime.setText(simpleDateFormat.format(Long.parseLong(data.getTime()) * 1000) + " 上午");
            } else {
                tvTime.setText(simpleDateFormat.format(Long.parseLong(data.getTime()) * 1000) + " 下午");
            }

        }
        if (data.getContent() != null) {
            etReason.setText(data.getContent());
        }
    }


    /**
     * The hardware back key is routed through back() and consumed by returning true, so the
     * default handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机实体返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        this.finish();
    }


    //时间选择器
    private void initTimePicker() {

        // The range starts at the current time, so past days cannot be picked. Day 0 of month 0 is
        // lenient and rolls back to the last day of the previous year, which becomes the end
        // bound.
        Calendar startDate = Calendar.getInstance();//系统当前时间
        Calendar endDate = Calendar.getInstance();

        //起始终止年月日设定
        endDate.set(2050, 0, 0);

        //时间选择器构造
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The "-HH" suffix lets the hour be split off after formatting. Hours above 12 are
                // labelled afternoon, so 13 gives 下午 while 12 and earlier give 上午. Minutes are not
                // shown and are dropped.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日-HH", Locale.CHINESE);
                String format = simpleDateFormat.format(date);
                String[] split = format.split("-");
                tvTime.setText(split[0] + (Integer.parseInt(split[1]) > 12 ? " 下午" : " 上午"));
            }
        })
                .setTitleText("预约时间")//标题文字
                .setSubmitColor(getResources().getColor(R.color.yzzs))//确认按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.yzzs))//取消按钮文字颜色
                .setDate(setDate)//如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(new boolean[]{true, true, true, true, false, false})//只显示年月日时
                .setLabel("年", "月", "日", "时", "", "")//年月日时的单位
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The dialog exists because isDialog(true) was set; the null check guards the layout
        // changes anyway.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // The picker container is stretched to full width with no side margins and anchored to
            // the bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window gets the slide animation style and bottom gravity so the picker rises
            // from the bottom of the screen.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }
}
