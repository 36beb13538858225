/*
 * Edits a store's booking settings (name, phone, open or closed state, notice text and closure
 * date range) and posts them to the server. onCreate binds views and listeners in processUI, then
 * processUIByNet reads an AppointmentBeen.DataBean from the intent and fills the form through
 * setDate and cut. The state field and the bean's notice and stop_notice fields are shared by the
 * radio listener, cut and uploadData: a mode switch saves the current text into the bean field of
 * the mode being left, and cut loads the other one. Date rows hold "从"/"到" plus a yyyy年MM月dd日
 * date, written by cut and the picker and parsed back by uploadData.
 */
package com.evnolia.amss.juniorPage.appointment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.AppointmentBeen;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class StoreSetActivity extends BaseActivity {

    public ImageView ivBack;
    public TextView tvFinish;
    public RadioGroup rgSelect;
    public TextView tvReasonName;

    public TextView tvTimeUp;
    public TextView tvTimeDown;
    public TextView tvTime;
    public TextView tvRemarks;
    public EditText etPhone;
    public EditText etReason;

    public EditText etStoreName;
    Context mContext;
    private TimePickerView pvTime;
    /**
     * 1 means open and 0 means closed; only cut assigns it, and uploadData sends it as store_state
     * and uses it to pick which bean notice field receives the text.
     */
    int state = 1;

    /**
     * While false, the next radio change neither saves text nor calls cut; the listener sets it
     * back to true after every change, so only one change is skipped.
     */
    boolean manual = true;

    /**
     * Filled from the intent extra; besides the server values it keeps the unsent text of the
     * inactive mode across radio switches.
     */
    AppointmentBeen.DataBean data;

    /**
     * Used only as the picker's initially selected date, which is the moment the activity was
     * created.
     */
    Calendar setDate = Calendar.getInstance();

    /**
     * One Toast instance reused by toast(), which swaps in a new view on each call.
     */
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // processUI must run first: processUIByNet and cut write into the views that bindViews
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_set);
        mContext = this;
        processUI();
        processUIByNet();

    }

    @Override
    public void processUI() {
        // The listeners read data, which is assigned later in processUIByNet; they rely on that
        // having happened before any user event.
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Checking rb1 means leaving closed mode, so the text still in etReason is stored
                // as stop_notice before cut(1) loads notice; the other branch does the reverse.
                if (manual) {
                    if (checkedId == R.id.rb1) {
                        data.setStop_notice(etReason.getText().toString());
                        etReason.setHint("请输入营业通知仅限30字");
                        cut(1);
                    } else {
                        data.setNotice(etReason.getText().toString());
                        etReason.setHint("请输入暂停营业通知仅限30字");
                        cut(0);
                    }
                }
                manual = true;

            }
        });
        // The picker is rebuilt on each tap so its title and the row it writes match the row
        // tapped; cut runs after these listeners are set, so its setClickable(false) in open mode
        // is what stays in effect.
        tvTimeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(true);
                pvTime.show(v);

            }
        });
        tvTimeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(false);
                pvTime.show(v);
            }
        });
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The message depends on the current mode; deleting from index 30 fires this
                // watcher again, but the length is then 30 and nothing more happens. Pasting 35
                // characters removes the last 5.
                if (etReason.getText().toString().length() > 30) {
                    if (state==1){
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"营业通知不能超过30字");
                    }else {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"停业原因不能超过30字");
                    }

                    etReason.getText().delete(30, etReason.getText().toString().length());
                }
            }
        });
        etStoreName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same truncation as the notice, at 15 characters.
                if (etStoreName.getText().toString().length() > 15) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"店铺名称不能超过15字");
                    etStoreName.getText().delete(15, etStoreName.getText().toString().length());
                }
            }
        });

    }

    private void bindViews() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvTimeUp = (TextView) findViewById(R.id.tvTimeUp);
        tvTimeDown = (TextView) findViewById(R.id.tvTimeDown);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRemarks = (TextView) findViewById(R.id.tvRemarks);
        tvReasonName = (TextView) findViewById(R.id.tvReasonName);
        etStoreName = (EditText) findViewById(R.id.etStoreName);
        rgSelect = (RadioGroup) findViewById(R.id.rgSelect);
        etReason = (EditText) findViewById(R.id.etReason);
        etPhone = (EditText) findViewById(R.id.etPhone);
    }


    @Override
    public void processUIByNet() {
        // Throws if the activity was started without extras; data must be set before setDate,
        // because cut reads it.
        data = (AppointmentBeen.DataBean) getIntent().getExtras().getSerializable("StoreSetActivity");
        // The form is filled before the finish button gets its listener.
        setDate();
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: name not empty, phone
     * at least 11 characters and accepted by RegularJudge.judgePhone, notice text not empty.
     */
    private void uploadData() {
        if (etStoreName.getText().toString().equals("")) {
            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请填写店铺名称");
            return;
        }
        if (etPhone.getText().toString().length()<11||!RegularJudge.judgePhone(etPhone.getText().toString())){
            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
            return;
        }
        if (!RegularJudge.judgePhone(etPhone.getText().toString())) {
            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
            return;
        }
        if (etReason.getText().toString().equals("")) {
            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请填写" + tvReasonName.getText().toString());
            return;
        }
        // Same pattern, locale and zone as the formatter in cut. In open mode the rows hold hour
        // ranges, so parsing throws, start and end stay null, and they are read only when state is
        // not 1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date start = null;
        Date end = null;
        try {
            start = sdf.parse(tvTimeUp.getText().toString().replace("从", ""));
            end = sdf.parse(tvTimeDown.getText().toString().replace("到", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only an end before the start is rejected, so a one-day closure with equal dates passes.
        if (state != 1) {
            if (end.getTime() < start.getTime()) {
                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"停业时间设置有误");
                return;
            }
        }

        // Route values handed to PostSubscribe.getData together with the body.
        HashMap<String, String> head = new HashMap<>();
        head.put("g", "Api");
        head.put("m", "Store");
        head.put("a", "booking_set");
        HashMap body = new HashMap<>();
        body.put("store_name", etStoreName.getText().toString());
        body.put("phone", etPhone.getText().toString());
        body.put("store_state", "" + state);
        // The current text goes into the current mode's field, so both notice and stop_notice are
        // sent: the edited one plus whatever the bean holds for the other mode.
        if (state == 1) {
            data.setNotice(etReason.getText().toString());
        } else {
            data.setStop_notice(etReason.getText().toString());
        }
        body.put("notice", data.getNotice());
        body.put("stop_notice", data.getStop_notice());
        // These hours are sent as fixed values whatever am/pm times the bean holds and open mode
        // displays.
        body.put("am_start", "06:00");
        body.put("am_end", "09:00");
        body.put("pm_start", "16:00");
        body.put("pm_end", "21:00");
        if (state != 1) {
            // Milliseconds are divided down to Unix seconds; 1700000000000 ms is sent as
            // "1700000000".
            body.put("start_time", start.getTime() / 1000 + "");
            body.put("end_time", end.getTime() / 1000 + "");
        }
        // On success a confirmation toast is shown and the activity finishes; on failure errorMsg
        // is parsed with Gson as an ErrorInfoJson and its message is shown.
        PostSubscribe.getData(head, body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"设置成功");
                back();
            }

            @Override
            public void onFault(String errorMsg) {
                ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), errorInfoJson.getMessage());
            }
        }, mContext, true));
    }

    /**
     * Inflates a fresh toast_layout on each call, with the drawable as the icon background and the
     * text below it, shown centred vertically for a short duration.
     */
    public void toast(Drawable drawable, String text) {
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView image = (ImageView) toastView.findViewById(R.id.ivImage);
        image.setBackground(drawable);
        TextView textView = (TextView) toastView.findViewById(R.id.tvText);
        textView.setText(text);
        if (toast == null) {
            toast = new Toast(this);
        }
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//显示的位置.这里是中间
        toast.show();
    }

    /**
     * Name and phone are copied only when non-null. cut runs before the radio is checked, and
     * manual is cleared so the change fired by setChecked does not overwrite bean text with what
     * cut just loaded.
     */
    private void setDate() {
        if (data.getStore_name() != null) {
            etStoreName.setText(data.getStore_name());
        }
        if (data.getPhone() != null) {
            etPhone.setText(data.getPhone());
        }
        cut(data.getStore_state());
        manual = false;
        // Any store_state other than 1 checks rb2, while cut changes nothing for values other than
        // 1 and 0.
        if (data.getStore_state() == 1) {
            RadioButton radioButton = (RadioButton) findViewById(R.id.rb1);
            radioButton.setChecked(true);
        } else {
            RadioButton radioButton = (RadioButton) findViewById(R.id.rb2);
            radioButton.setChecked(true);

        }
    }

    /**
     * Switches the form between open mode (1) and closed mode (0) and does nothing for any other
     * value. Open mode shows the bean's morning and afternoon hours, disables the rows and loads
     * notice. Closed mode shows the date range and loads stop_notice. etReason keeps its previous
     * text when the field to load is null.
     */
    private void cut(int storeState) {
        if (storeState == 1) {
            state = 1;
            tvTime.setText("营业时间");
            tvRemarks.setVisibility(View.GONE);
            tvReasonName.setText("营业通知");
            tvTimeUp.setText("上午：" + data.getAm_start() + "—" + data.getAm_end());
            tvTimeDown.setText("下午：" + data.getPm_start() + "—" + data.getPm_end());
            tvTimeUp.setClickable(false);
            tvTimeDown.setClickable(false);
            if (data.getNotice() != null) {
                etReason.setText(data.getNotice());
            }
        } else if (storeState == 0) {
            state = 0;
            tvRemarks.setVisibility(View.VISIBLE);
            tvReasonName.setText("停业原因");
            tvTime.setText("停业时间");
            // Closed-mode rows carry the "从"/"到" prefixes that uploadData strips before parsing
            // with the same pattern, locale and zone. Stored times are Unix seconds, so 1700000000
            // becomes 1700000000000 ms.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // A missing time falls back to today's date in GMT+8.
            if (data.getStart_time() == null) {
                tvTimeUp.setText("从" + sdf.format(new Date(System.currentTimeMillis())));
            } else {
                tvTimeUp.setText("从" + sdf.format(Long.parseLong(data.getStart_time()) * 1000));
            }
            if (data.getEnd_time() == null) {
                tvTimeDown.setText("到" + sdf.format(new Date(System.currentTimeMillis())));
            } else {
                tvTimeDown.setText("到" + sdf.format(Long.parseLong(data.getEnd_time()) * 1000));
            }
            if (data.getStop_notice() != null) {
                etReason.setText(data.getStop_notice());
            }
            tvTimeUp.setClickable(true);
            tvTimeDown.setClickable(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through back() and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        this.finish();
    }

    /**
     * Builds a year/month/day picker limited to dates from now on; the chosen date is written with
     * the same pattern and "从"/"到" prefix that uploadData parses.
     */
    private void initTimePicker(final boolean isStart) {//Dialog 模式下，在底部弹出
        //控制时间范围
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // With month 0 and day 0, Calendar normalises to the last day of the month before.
        endDate.set(2050, 0, 0);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);

                if (isStart) {
                    tvTimeUp.setText("从" + sdf.format(date));
                } else {
                    tvTimeDown.setText("到" + sdf.format(date));
                }
            }
        })
                .setTitleText(isStart ? "开始时间" : "截止时间")
                .setSubmitColor(getResources().getColor(R.color.yzzs))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.yzzs))//取消按钮文字颜色
                .setDate(setDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The picker's dialog is null unless isDialog(true) was set. Its content container is
        // stretched to full width and pinned to the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


}
