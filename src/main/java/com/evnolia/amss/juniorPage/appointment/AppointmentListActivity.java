/*
 * Lists the bookings made at the store for its owner. onCreate binds the views and then requests
 * the booking user list once. A successful response with a non-null data list is kept in the data
 * field and handed to a RecyclerView adapter, with the count shown in the header. Failures appear
 * as a toast, and the back icon and back key both finish the activity.
 */
package com.evnolia.amss.juniorPage.appointment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.AppointmentAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.AppointmentListBeen;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentListActivity extends BaseActivity {


    Context mContext;
    public ImageView ivBack;
    public TextView tvNumber;
    public RecyclerView rvAppointmentList;
    /**
     * Booking entries from the last successful response, shared between the network callback and
     * setData.
     */
    List<AppointmentListBeen.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        mContext = this;
        processUI();
        // The list is fetched only when the activity is created, not on resume, so it is not
        // refreshed when the user returns to this screen.
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        rvAppointmentList = (RecyclerView) findViewById(R.id.rvAppointmentList);
    }

    @Override
    public void processUIByNet() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("g", "Api");
        paramsMap.put("m", "Store");
        paramsMap.put("a", "booking_user_list");
        // Requests g=Api, m=Store, a=booking_user_list; a failure body is parsed as ErrorInfoJson
        // and its message is toasted.
        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AppointmentListBeen appointmentBeen = new Gson().fromJson(result, AppointmentListBeen.class);
                if (appointmentBeen.getData() != null) {
                    data = appointmentBeen.getData();
                    setData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ErrorInfoJson error = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    /**
     * The header count is the list size, so three entries give "今日预约(3人)". A new layout manager
     * and adapter are attached on each call, and an empty list shows a count of 0 with no rows.
     */
    private void setData() {
        tvNumber.setText("今日预约(" + data.size() + "人)");
        rvAppointmentList.setLayoutManager(new LinearLayoutManager(mContext));
        AppointmentAdapter appointmentAdapter = new AppointmentAdapter(mContext, data);
        rvAppointmentList.setAdapter(appointmentAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      //重写物理返回键
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
