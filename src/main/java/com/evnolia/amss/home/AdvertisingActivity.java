/*
 * Shows a splash advertisement for five seconds while asking the server whether the stored user ID
 * is still accepted, then moves to the next screen. processUI draws the stored or default image,
 * starts the countdown and lets a tap on the layout open the stored ad URL. processUIByNet posts
 * the check and, when the answer arrives, sets the shared dispositon flag and the skip listener.
 * When the countdown ends, TimeCount reads that flag to choose HealthActivity or HomeActivity, so
 * the network answer and the timer race over one field.
 */
package com.evnolia.amss.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.juniorPage.health.HealthActivity;
import com.evnolia.amss.net.bean.LoginBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;

public class AdvertisingActivity extends BaseActivity{

    ImageView iv;
    TextView tv, tvCilik;
    /**
     * Cancelled before each tap-driven navigation and in onDestroy, so its onFinish cannot open a
     * second screen.
     */
    TimeCount timeCount;
    RelativeLayout rl;
    /**
     * Set true only when the server check succeeds and false until then, so a timer that ends
     * before any answer takes the failure route.
     */
    boolean dispositon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        processUI();
        processUIByNet();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onFinish does not start a screen after this activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void processUI() {
        tv = (TextView) findViewById(R.id.tv);//跳过，5S
        tvCilik = (TextView) findViewById(R.id.tvCilik);//点击:第一次获取广告页的RUID后通过判断成功与否来使其跳转至不同的页面，目前暂时只能就行页面的跳转
        rl = (RelativeLayout) findViewById(R.id.rl);//自己开启新的界面的响应事件，携带储存的URL
        iv = (ImageView) findViewById(R.id.iv);
        // Nothing is written to Glide's disk cache for the ad image.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        // An empty stored image address falls back to the bundled drawable; any other value is
        // handed to Glide.
        if ("".equals(SPUtils.getSP(SPUtils.ADVERTISING_IMG))){
            //默认广告页背景
            iv.setBackground(getResources().getDrawable(R.drawable.advertising_ima));
        }else {
            Glide.with(this)
                    .load(SPUtils.getSP(SPUtils.ADVERTISING_IMG))//储存的广告背景图
                    .apply(options)
                    .into(iv);
        }

        //开启倒计时
        timeCount = new TimeCount(5000, 1000);
        // 5000 ms in total with 1000 ms ticks: the label updates on each tick, then onFinish
        // routes away.
        timeCount.start();
        //点击事件
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String adUrl = SPUtils.getSP(SPUtils.ADVERTISING_URL);
                // With no stored ad URL the tap is ignored and the countdown keeps running.
                if (adUrl == null || "".equals(adUrl)){
                    return;
                }
                // Cancel first so onFinish cannot also start a screen while the web page opens.
                timeCount.cancel();
                Intent i = new Intent(AdvertisingActivity.this, ShowWebActivity.class);
                i.putExtra("url", adUrl);
                i.putExtra("Advertising", "Advertising");
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void processUIByNet() {
        // The stored ID is sent in the second map under the key token; the first map names the
        // Api, User and is_login values.
        String ruid = SPUtils.getSP(SPUtils.ID);
        HashMap<String, String> m = new HashMap<>();
        m.put("g", "Api");
        m.put("m", "User");
        m.put("a", "is_login");
        HashMap<String, String> h = new HashMap<>();
        h.put("token", ruid);
        PostSubscribe.getData(m, h, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LoginBean lBean = gson.fromJson(result, LoginBean.class);
                // The uid is saved only when both the bean and its data are non-null; otherwise
                // the earlier ADVERTISING_UID value stays.
                if (lBean != null) if (lBean.getData() != null) SPUtils.saveSP(SPUtils.ADVERTISING_UID, lBean.getUid());

                // The push alias is set from the stored ADVERTISING_TSID on every device that Rom
                // does not report as EMUI.
                if (!Rom.isEmui()) {
                    MiPushClient.setAlias(MyApplication.getApp().getApplicationContext(), SPUtils.getSP(SPUtils.ADVERTISING_TSID), null);
                }

                // tvCilik gets a listener only here or in onFault; processUI sets none, so taps
                // before the answer do nothing.
                dispositon = true;
                tvCilik.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeCount.cancel();
                        // Boolean.parseBoolean returns false for null or any text but true in any
                        // letter case, so those cases lead to HomeActivity.
                        if (Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER))){
                            Intent i = new Intent(getApplicationContext(), HealthActivity.class);
                            startActivity(i);
                            finish();
                        }else {
                            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the skip tap clears both the stored ID and ADVERTISING_UID before
                // opening HomeActivity.
                dispositon = false;
                tvCilik.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeCount.cancel();
                        SPUtils.deleteSP(SPUtils.ID);
                        SPUtils.deleteSP(SPUtils.ADVERTISING_UID);
                        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }));
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Success routes as the skip listener does. Otherwise only ADVERTISING_UID is dropped,
            // and unlike onFault's listener SPUtils.ID is kept.
            if (dispositon){
                if (Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER))){
                    Intent i = new Intent(getApplicationContext(), HealthActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            }else {
                SPUtils.deleteSP(SPUtils.ADVERTISING_UID);
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, for example 3400 ms left shows 跳过3s.
            tv.setText("跳过"+millisUntilFinished / 1000 + "s");
        }
    }
}
