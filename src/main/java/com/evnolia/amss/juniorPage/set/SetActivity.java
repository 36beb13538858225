/*
 * Runs the settings screen: processUI looks up the views and wires every row, switch and button.
 * Back navigation always starts HomeActivity with the shared SELECTED_FRAGMENT set to 3. The push
 * switch saves its state under "push_open", then gets or deletes an HMS token on EMUI, or resumes
 * or pauses Mi push elsewhere. Logout asks the server first, then clears stored ids and course
 * keys and opens InitializeActivty. The version row runs an UpdateAppManager check and stays
 * disabled until the request answers.
 */
package com.evnolia.amss.juniorPage.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.widget.SlideSwitchButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**设置
 */
public class SetActivity extends BaseActivity {
    RelativeLayout rlPrep;
    RelativeLayout rlCloseAccount;
    /**
     * Its starting position comes from the "push_open" value saved by its own slide listener.
     */
    SlideSwitchButton ssButton;
    Context mContext;
    ImageView ivBack;
    TextView tvExit,tvVersion;
    RelativeLayout rlFeedback;
    RelativeLayout rlVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        mContext = this;
        //初始化UI点多设置
        processUI();
        //网络请求
        processUIByNet();
    }

    /**
     * Consumes the back key by returning true, so the default finish never runs and back() decides
     * where to go. Other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * The hardware back key and the back icon both end here. A new HomeActivity intent is started
     * with SELECTED_FRAGMENT set to 3, and this activity finishes so it does not stay on the
     * stack.
     */
    private void back(){
        Intent intent = new Intent(mContext, HomeActivity.class);
        BaseConstant.SELECTED_FRAGMENT = 3;
        startActivity(intent);
        finish();
    }

    @Override
    public void processUI() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ssButton = (SlideSwitchButton) findViewById(R.id.ssButton);
        rlVersion = (RelativeLayout) findViewById(R.id.rlVersion);
        rlFeedback = (RelativeLayout) findViewById(R.id.rlFeedback);
        rlCloseAccount = (RelativeLayout) findViewById(R.id.rlCloseAccount);
        rlPrep = (RelativeLayout) findViewById(R.id.rlPrep);
        tvExit = (TextView) findViewById(R.id.tvExit);
        tvVersion = (TextView) findViewById(R.id.tvVersion);

        // Shown only if the package lookup throws. Note that this fallback has a "v " prefix,
        // while AboutActivity's does not.
        String versionName = "v 1.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(versionName);
        rlPrep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,AboutActivity.class);
                startActivity(intent);

            }
        });

        rlCloseAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,CloseAccountActivity.class);
                startActivity(intent);

            }
        });

        //推送开关
        ssButton.changeOpenState(!"0".equals(SPUtils.getSP("push_open")));
        // The switch starts open for any stored value other than "0", including null, because
        // "0".equals(null) is false. Each change saves "1" or "0" before push is turned on or off.
        ssButton.setSlideListener(new SlideSwitchButton.SlideListener() {
            @Override
            public void openState(boolean isOpen, View view) {
                SPUtils.saveSP("push_open", isOpen ? "1" : "0");
                if(isOpen){
                    // getToken is a blocking call, so it runs on a new thread, as deleteToken does
                    // below. This thread starts on every device when the switch opens, not only on
                    // EMUI.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // read from agconnect-services.json
                                String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                                // The token is requested for the "HCM" scope and saved under
                                // ADVERTISING_TSID only when it is non-empty. An empty result
                                // leaves any earlier saved token in place.
                                String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                                Log.i("", "get token success: " + !TextUtils.isEmpty(token));
                                if (!TextUtils.isEmpty(token)) {
                                    SPUtils.saveSP(SPUtils.ADVERTISING_TSID,token);
                                }
                            } catch (ApiException e) {
                                Log.e("" , "get token failed, " + e);
                            }
                        }
                    }.start();

                    // Mi push is resumed only off EMUI. When the switch closes, those devices
                    // pause Mi push but keep their saved token.
                    if(!Rom.isEmui()){
                        MiPushClient.resumePush(getApplicationContext(), null);
                    }

                } else {

                    // On EMUI the HMS token is deleted on a fresh thread, since deleteToken also
                    // blocks. On other devices Mi push is paused.
                    if(Rom.isEmui()){
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                                    HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");

                                } catch (ApiException e) {
                                }
                            }
                        }.start();
                    }else {
                        MiPushClient.pausePush(getApplicationContext(), null);
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot send another logout request; onSuccess and
                // onFault both re-enable it.
                tvExit.setEnabled(false);
                // The server picks the handler from the g, m and a query parameters, here Api,
                // User and logout.
                HashMap<String, String> map = new HashMap<>();
                map.put("g", "Api");
                map.put("m", "User");
                map.put("a", "logout");
                GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        tvExit.setEnabled(true);
                        // Off EMUI, the Mi push alias saved under ADVERTISING_TSID is unset. On
                        // EMUI, only the HUAWEI_TOKEN_JUDGE flag is set.
                        if(!Rom.isEmui()){
                            MiPushClient.unsetAlias(MyApplication.getApp().getApplicationContext(), SPUtils.getSP(SPUtils.ADVERTISING_TSID), null);
                        }else {
                            BaseConstant.HUAWEI_TOKEN_JUDGE = true;
                        }
                        SPUtils.deleteSP(SPUtils.ID);
                        SPUtils.deleteSP(SPUtils.ADVERTISING_UID);
                        // course_id holds other key names joined by "%". For example, "12%15"
                        // splits into "12" and "15", each is deleted as its own key, and then
                        // course_id itself is deleted.
                        String[] cour = SPUtils.getSP("course_id").split("%");
                        for (int i = 0; i < cour.length; i++) {
                            SPUtils.deleteSP(cour[i]);
                        }
                        SPUtils.deleteSP("course_id");

                        // SELECTED_FRAGMENT is reset to 0 here, unlike the 3 that back() sets.
                        Intent intent = new Intent(mContext, InitializeActivty.class);
                        BaseConstant.SELECTED_FRAGMENT = 0;
                        startActivity(intent);
                        ((SetActivity)mContext).finish();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        tvExit.setEnabled(true);
                    }
                }, mContext, true));
            }
        });

        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback page opens through a generic ACTION_VIEW intent, so another app
                // handles it, unlike the ShowWebActivity pages opened from AboutActivity.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.example/index.php?g=App&m=Agreement&a=fankui");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        rlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the update request answers; onAfter and parseJson re-enable
                // it.
                rlVersion.setEnabled(false);
                // The check address is BaseConstant.server() followed by the version_update query.
                updateApp(BaseConstant.server() + "index.php?g=Api&m=Index&a=version_update");
            }
        });
    }

    /**
     * Builds an UpdateAppManager that sends its request through OkGoUpdateHttpUtil and uses the
     * top_2 picture and yzzs color. checkNewApp fetches the url and passes the response body to
     * parseJson. The bean that parseJson returns decides whether hasNewApp or noNewApp follows.
     */
    public void updateApp(String url){
        new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(url)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Request exceptions are only printed; the row is re-enabled by onAfter.
                        e.printStackTrace();
                    }
                })
                .setTopPic(R.drawable.top_2)
                .setThemeColor(R.color.yzzs)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    // Cancelling the update dialog has no extra effect.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Re-enabled as soon as a response arrives, and again in onAfter.
                        rlVersion.setEnabled(true);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // "data" is read with optString and parsed a second time. optString
                            // returns a nested object's JSON text, so either a nested object or a
                            // JSON-encoded string parses here.
                            JSONObject dataString = new JSONObject(jsonObject.optString("data"));
                            // The installed versionCode is compared as an integer with the
                            // server's versionCode. For example, installed 12 and server "13" give
                            // 13 > 12, so the bean is filled from data. Server "12" sets update to
                            // "No".
                            int oldCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
                            int newCode = Integer.parseInt(dataString.optString("versionCode"));
                            if(newCode>oldCode){
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate(dataString.optString("update"))
                                        //（必须）新版本号，
                                        .setNewVersion(dataString.optString("new_version"))
                                        //（必须）下载地址
                                        .setApkFileUrl(dataString.optString("apk_file_url"))
                                        //（必须）更新内容
                                        .setUpdateLog(dataString.optString("update_log"))
                                        //大小，单位kb
                                        .setTargetSize(dataString.optString("target_size"))
                                        //是否强制更新，可以不设置
                                        .setConstraint(dataString.optBoolean("constraint"));
                            }else {
                                updateAppBean
                                        .setUpdate("No");
                            }


                            // If the JSON or the package lookup fails, the catches fall through
                            // and the bean is returned as it was created, with no fields set.
                            return updateAppBean;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's update dialog, using the bean filled in parseJson.
                        updateAppManager.showDialogFragment();
                    }

                    //网络请求之前
                    @Override
                    public void onBefore() {
                    }

                    //网络请求之后
                    @Override
                    public void onAfter() {
                        // Runs after the request ends, so the row is re-enabled even when
                        // parseJson is never reached.
                        rlVersion.setEnabled(true);
                    }

                    //没有新版本
                    @Override
                    public void noNewApp(String error) {
                        // Shown when the returned bean reports no update, which includes a server
                        // versionCode no higher than the installed one.
                        Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Empty: this screen sends no request when it opens; its requests run only from the logout and
     * version handlers.
     */
    @Override
    public void processUIByNet() {

    }

}
