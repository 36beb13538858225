/*
 * Lets the user choose a start time and an end time with a bottom-sheet picker and returns both to
 * the calling activity. Each tap on the start or end field builds a fresh picker bound to that
 * field, so a selection writes its formatted text straight into the tapped view. Query checks that
 * both fields are filled, then puts their text into the intent as "start" and "end", sets result
 * code 200 and finishes.
 */
package com.evnolia.amss.juniorPage.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.tools.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberSelectTimeActivity extends BaseActivity {
    Context mContext;
    private ImageView ivBack;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvQuery;
    private TimePickerView pvTime;
    /**
     * Captured once at creation and never updated, so every picker opens at that moment rather
     * than at the previously selected time.
     */
    Calendar setDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_time);
        mContext = this;
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        tvQuery = findViewById(R.id.tvQuery);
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
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on each tap so that its listener writes into the view that
                // was tapped.
                initTimePicker(tvStart);
                pvTime.show(v);
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(tvEnd);
                pvTime.show(v);
            }
        });
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择时间逻辑,选择从开始时间，到结束时间
                if (tvStart.getText().toString().equals("") || tvEnd.getText().toString().equals("")) {
                    ToastUtil.show(mContext.getResources()
                            .getDrawable(R.drawable.toast_x_ima), "请选择时间");
                } else {
                    // The incoming intent is reused to carry the result, with each field's
                    // CharSequence text as the "start" and "end" extras.
                    Intent intent = getIntent();
                    intent.putExtra("start", tvStart.getText());
                    intent.putExtra("end", tvEnd.getText());
                    // The caller must check for result code 200, not RESULT_OK.
                    setResult(200, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void processUIByNet() {

    }

    private void initTimePicker(final TextView textView) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar is lenient by default: day 0 of January 2050 rolls back to the last day of
        // December 2049, and month index 12 of 2019 rolls over to January 2020. These two values
        // bound the selectable range.
        startDate.set(2050, 0, 0);
        endDate.set(2019, 12, 1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
                // The pattern contains no hyphen, so split returns the whole formatted string as
                // element 0.
                String[] strings = format.split("-");
                textView.setText(strings[0]);
            }
        })
                .setTitleText("选择时间")
                .setSubmitColor(getResources().getColor(R.color.yzzs))
                .setCancelColor(getResources().getColor(R.color.yzzs))
                // 默认时间
                .setDate(setDate)
                // 默认时间范围
                .setRangDate(endDate, startDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isDialog(true)
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // The picker content fills the full width and sits at the bottom of the dialog,
            // matching the bottom gravity set on the window below.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
