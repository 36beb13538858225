package com.evnolia.amss.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the WeChat API, the shared food list and the push jump type, and sets up
 * preferences and push at start.
 */
public class MyApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static MyApplication app;
    /** Push jump type ("email", "fire" or "storeBooking"); null means none. */
    public static String type;
    public static ArrayList<FoodListBean.DataBean> foodList = new ArrayList<>();
    public static List<Activity> allActivities = new ArrayList<>();

    public IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        SPUtils.mContext = this;
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
        if (!Rom.isEmui()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    public static MyApplication getApp() {
        return app;
    }

    public static Context getConText() {
        return app;
    }
}
