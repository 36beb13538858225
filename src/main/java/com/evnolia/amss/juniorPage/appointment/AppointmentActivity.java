/*
 * Shows one store's booking page: whether it is open today, its hours or closure period, its
 * notice, and a booking button whose role depends on who is viewing. Views are bound and click
 * handlers set once in onCreate. Every onResume requests the store's booking record and, when the
 * response has a non-null data object, stores it in the data field and repaints through setData
 * and selectBusiness. The click handlers read that shared field, so they act on whatever response
 * arrived last. A user_member of 1 gets the owner view with the settings link, booking count and
 * booking list; 0 gets the customer view.
 */
package com.evnolia.amss.juniorPage.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.AppointmentBeen;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class AppointmentActivity extends BaseActivity {

    /**
     * Latest data object from the booking request. It is null until the first successful response
     * and is replaced on each later one, and every click handler and repaint reads it.
     */
    AppointmentBeen.DataBean data;
    Context mContext;
    public RelativeLayout rlTittle;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvSet;
    public RelativeLayout rlBC;
    public TextView tvBulletin;
    public TextView tvShopName;
    public TextView tvShopTime;
    public TextView tvShopAppointment;
    public TextView tvInform;
    public ImageView ivInform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        mContext = this;
        processUI();
    }

    @Override
    public void processUI() {
        bindViews();
        // A TextView marquee only scrolls while the view is selected or focused, so selecting it
        // here lets a long notice scroll without the view taking focus.
        tvInform.setSelected(true);  //跑马灯

        // Hands the currently loaded data object to StoreSetActivity as a Serializable extra under
        // the key "StoreSetActivity".
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, StoreSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("StoreSetActivity", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Does nothing before data has loaded. An owner (user_member 1) opens the booking list
        // only when the count is above zero, so "0" stays on this page. A customer (0) opens the
        // customer booking screen, and any other value does nothing.
        tvShopAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                if (data.getUser_member() == 1) {                              //商家自己管理自己的预约
                    // user_count arrives as a string, so it is parsed to compare it with zero; for
                    // example "3" passes and opens the list.
                    int number =Integer.parseInt(data.getUser_count());
                    if (number <= 0) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AppointmentListActivity.class);
                    startActivity(intent);
                } else if (data.getUser_member() == 0) {    //顾客预约
                    Intent intent = new Intent(mContext, CustomerAppointmentActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Repaints the signboard for a store state: 1 uses the open look with orange text and the
     * visible booking button, and 0 uses the closed look with grey text and the button hidden. Any
     * other value leaves the views as they were.
     */
    private void selectBusiness(int business) {
        if (business == 1) {                                                                   //营业
            rlBC.setBackgroundResource(R.drawable.open_bc);
            tvBulletin.setText("今日营业");
            tvBulletin.setTextColor(getResources().getColor(R.color.orange));
            tvBulletin.setBackground(getResources().getDrawable(R.drawable.shop_sign_bc_s));
            tvShopName.setTextColor(getResources().getColor(R.color.orange));
            tvInform.setTextColor(getResources().getColor(R.color.white));
            tvShopTime.setTextColor(getResources().getColor(R.color.orange));
            // Builds a three-line text: a heading, then the morning range and the afternoon range,
            // each as start and end separated by a dash.
            tvShopTime.setText("营业时间\n上午：" + data.getAm_start() + "—" + data.getAm_end() + "\n下午：" + data.getPm_start() + "—" + data.getPm_end());
            tvShopAppointment.setTextColor(getResources().getColor(R.color.orange));
            tvShopAppointment.setVisibility(View.VISIBLE);
            ivInform.setImageResource(R.drawable.inform_ima_o);
            tvInform.setText(data.getNotice());
        } else if (business == 0) {                                                                 //歇业
            rlBC.setBackgroundResource(R.drawable.close_bc);
            tvBulletin.setText("今日停业");
            tvBulletin.setTextColor(getResources().getColor(R.color.ashen));
            tvBulletin.setBackground(getResources().getDrawable(R.drawable.shop_sign_bc_c));
            tvShopName.setTextColor(getResources().getColor(R.color.ashen));
            tvInform.setTextColor(getResources().getColor(R.color.ashen));
            tvShopTime.setTextColor(getResources().getColor(R.color.ashen));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // start_time and end_time are strings of seconds, multiplied by 1000 because the
            // formatter takes milliseconds; for example "86400" becomes 86400000 before formatting
            // as year, month and day.
            tvShopTime.setText("停业时间\n" + "从" + sdf.format(Long.parseLong(data.getStart_time()) * 1000) + "\n到" + sdf.format(Long.parseLong(data.getEnd_time()) * 1000));
            tvShopAppointment.setVisibility(View.GONE);
            ivInform.setImageResource(R.drawable.inform_ima_c);
            tvInform.setText(data.getStop_notice());
        }
    }

    private void bindViews() {
        rlBC = (RelativeLayout) findViewById(R.id.rlBC);
        rlTittle = (RelativeLayout) findViewById(R.id.rlTittle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSet = (TextView) findViewById(R.id.tvSet);
        tvBulletin = (TextView) findViewById(R.id.tvBulletin);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvShopTime = (TextView) findViewById(R.id.tvShopTime);
        tvShopAppointment = (TextView) findViewById(R.id.tvShopAppointment);
        tvInform = (TextView) findViewById(R.id.tvInform);          //公告
        ivInform = (ImageView) findViewById(R.id.ivInform);

    }

    /**
     * Fetching here rather than in onCreate reloads the store after returning from
     * StoreSetActivity or any other screen, so edited settings show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        processUIByNet();
    }

    /**
     * Sends g=Api, m=Store, a=booking through GetSubscribe. On success the JSON is parsed into
     * AppointmentBeen, and on failure the error body is parsed as ErrorInfoJson and its message is
     * shown in a toast.
     */
    @Override
    public void processUIByNet() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("g", "Api");
        paramsMap.put("m", "Store");
        paramsMap.put("a", "booking");
        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AppointmentBeen appointmentBeen = new Gson().fromJson(result, AppointmentBeen.class);
                // A response without a data object keeps the previous data and the current
                // display.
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
     * Applies a freshly loaded data object: store state first, then the name and its map link,
     * then the owner or customer setup for the settings link and booking button.
     */
    private void setData() {
        selectBusiness(data.getStore_state());  //设置营业状态
        tvShopName.setText(data.getStore_name());
        tvShopName.setOnClickListener(new View.OnClickListener() {          //点击店名打开地图地址
            @Override
            public void onClick(View v) {
                // Opens the map page only for a non-empty address, passed to ShowWebActivity as
                // the "url" extra.
                if (data.getMap_address() != null && !data.getMap_address().equals("")) {
                    Intent intent = new Intent(mContext, ShowWebActivity.class);
                    intent.putExtra("url", data.getMap_address());
                    mContext.startActivity(intent);
                }
            }
        });
        //判断是否是商家自己进入
        if (data.getUser_member() == 1) {
            // Owner view: the settings link is shown and the button shows the booking count, for
            // example "已预约5人" for a count of 5.
            tvSet.setVisibility(View.VISIBLE);
            tvShopAppointment.setText("已预约" + data.getUser_count() + "人");
        } else if (data.getUser_member() == 0) {
            tvSet.setVisibility(View.GONE);
            tvShopAppointment.setText("我要预约");
        }
    }

    /**
     * The back key is consumed and routed to back(), the same path as the back icon; returning
     * true stops the default handling, and other keys go to the superclass.
     */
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
