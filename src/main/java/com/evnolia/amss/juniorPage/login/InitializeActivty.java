/*
 * Entry screen that offers password login, WeChat login and two agreement pages, and closes on the
 * back key. The WeChat button only sends an authorization request through MyApplication.app.wxapi.
 * The login itself happens in processUIByNet, which onResume runs each time the screen comes to
 * the front, and which acts only when BaseConstant.CODE holds a non-empty code. That code is
 * posted to the server's wx_login action and the returned ids are stored through SPUtils. The
 * screen then closes, or shows a phone-binding dialog that leads to BindingPhoneActivity or
 * HomeActivity.
 */
package com.evnolia.amss.juniorPage.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.WXTokenBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;

/**
 *
 * 初始activity
 */
public class InitializeActivty extends BaseActivity {

    /**
     * Set to this activity in onCreate; the callbacks below cast it back to InitializeActivty to
     * call finish, so it must stay the activity itself.
     */
    Context mContext;
    private TextView tvClose;
    private TextView tvLogin;
    private TextView tvUserRegister;
    private TextView tvUserRegister1;
    private ImageView logo;
    private RelativeLayout rlWeiXin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialize);
        mContext = this;
        // Runs after setContentView because processUI looks up every view with findViewById.
        processUI();
    }

    @Override
    public void processUI() {
        logo = findViewById(R.id.logo);
        tvLogin = findViewById(R.id.tvLogin);
        tvClose = findViewById(R.id.tvClose);
        rlWeiXin = findViewById(R.id.rlWeiXin);
        tvUserRegister = findViewById(R.id.tvUserRegister);
        tvUserRegister1 = findViewById(R.id.tvUserRegister1);
        // Draws both agreement links underlined.
        tvUserRegister.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tvUserRegister1.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password login screen and finishes this one; LoginActivity restarts
                // this screen from its own back actions, so the two replace each other instead of
                // stacking.
                Intent intent = new Intent(mContext,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvUserRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in ShowWebActivity without finishing, so leaving that
                // page returns here; the second link differs only in the URL's id parameter (3
                // here, 5 there).
                Intent intent = new Intent(mContext,ShowWebActivity.class);
                intent.putExtra("url","https://www.site.example/index.php?g=App&m=Agreement&a=index&id=3");
                intent.putExtra("isFinish","isFinish");
                startActivity(intent);
            }
        });

        tvUserRegister1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ShowWebActivity.class);
                intent.putExtra("url","https://www.site.example/index.php?g=App&m=Agreement&a=index&id=5");
                intent.putExtra("isFinish","isFinish");
                startActivity(intent);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without starting another.
                back();
            }
        });

        rlWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the app installed, no request is sent and the user only sees a short
                // toast.
                if (!MyApplication.app.wxapi.isWXAppInstalled()) {
                    //提醒用户没有安装微信
                    Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the WeChat app to authorize with the snsapi_userinfo scope and a fixed
                // state string; the result does not come back to this listener, so the server
                // login waits for processUIByNet.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                MyApplication.app.wxapi.sendReq(req);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a code placed in
        // BaseConstant.CODE while the screen was in the background is sent as soon as it returns.
        processUIByNet();
    }

    @Override
    public void processUIByNet() {

        final String code = BaseConstant.CODE;
        // Nothing is sent when the code is null or empty; clearing it once it is sent keeps a
        // later resume, even one before the reply, from sending the same code twice.
        if (code!=null&&!code.equals("")){
            // Both entry buttons stay off while the request runs so no second login can start;
            // only onFault turns them back on, since success either closes the screen or shows the
            // binding dialog.
            tvLogin.setEnabled(false);
            rlWeiXin.setEnabled(false);
            // The loading toast is kept so onSuccess can cancel it once the reply arrives.
            final Toast toast = toast(getResources().getDrawable(R.drawable.toast_v_ima),"加载中，请等待...");
            // Drops the stored ADVERTISING_HANDOVER and ADVERTISING_DISTURB entries before the new
            // login goes out.
            SPUtils.deleteSP(SPUtils.ADVERTISING_HANDOVER);
            SPUtils.deleteSP(SPUtils.ADVERTISING_DISTURB);
            // urlMaps selects the server action (g=Api, m=User, a=wx_login); map carries the form
            // fields, here only the code.
            HashMap<String, String> urlMaps = new HashMap<>();
            urlMaps.put("g", "Api");
            urlMaps.put("m", "User");
            urlMaps.put("a", "wx_login");
            HashMap<String, String> map = new HashMap<>();
            map.put("code", code);
            BaseConstant.CODE="";
            PostSubscribe.getData(urlMaps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String data) {
                    BaseConstant.CODE="";
                    Gson gson = new Gson();
                    WXTokenBean wxTokenBean = gson.fromJson(data, WXTokenBean.class);
                    // Stores the response data under SPUtils.ID and the uid under ADVERTISING_UID.
                    SPUtils.saveSP(SPUtils.ID,wxTokenBean.getData());
                    SPUtils.saveSP(SPUtils.ADVERTISING_UID, wxTokenBean.getUid());
                    // When Rom.isEmui() is false, the tsid is saved and then read back from
                    // SPUtils as the MiPush alias, so the alias is the value just stored.
                    if (!Rom.isEmui()) {
                        SPUtils.saveSP(SPUtils.ADVERTISING_TSID, wxTokenBean.getTsid());
                        MiPushClient.setAlias(MyApplication.getApp().getApplicationContext(), SPUtils.getSP(SPUtils.ADVERTISING_TSID), null);
                    }
                    toast.cancel();
                    // A bind value of "0" shows the phone-binding prompt; any other value simply
                    // closes this screen.
                    if (wxTokenBean.getBind().equals("0")){
                        showDiolog();
                    }else {
                        ((InitializeActivty)mContext).finish();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    tvLogin.setEnabled(true);
                    rlWeiXin.setEnabled(true);
                    BaseConstant.CODE="";
                    Gson gson = new Gson();
                    // The error text is parsed as ErrorInfoJson and its message is shown with the
                    // failure icon.
                    ErrorInfoJson json = gson.fromJson(errorMsg, ErrorInfoJson.class);
                    toast(getResources().getDrawable(R.drawable.toast_x_ima),json.getMessage());
                }
            },mContext,true));
        }

    }

    /**
     * Builds the phone-binding prompt. Both buttons close the dialog, start the next screen and
     * finish this one: the submit button opens BindingPhoneActivity and the cancel button opens
     * HomeActivity.
     */
    private void showDiolog(){
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//使自定义dialog变成圆角
        WindowManager.LayoutParams lp =dialog.getWindow().getAttributes();
        lp.gravity=Gravity.CENTER|Gravity.CENTER_HORIZONTAL;//可以为Gravity.BOTTOM等，需要显示其他位置的也可以自己设置
        dialog.setContentView(view);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView ivTitle = view.findViewById(R.id.ivTitle);
        // Swaps the text title for the image title.
        tvTitle.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText("为了账户安全，请绑定手机");
        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        tvSubmit.setText("去操作");
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(mContext, BindingPhoneActivity.class);
                // Tells BindingPhoneActivity which screen started it.
                intent.putExtra("BindingPhoneActivity", "InitializeActivty");
                startActivity(intent);
                ((InitializeActivty) mContext).finish();
            }
        });
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("暂不需要");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                ((InitializeActivty) mContext).finish();
            }
        });
        // With outside touches ignored and back-key taps consumed below, the dialog closes only
        // through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        /**
         * 拦截dialog按键事件
         */
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A single back tap's press and release both have a repeat count of zero and are
                // consumed, so back does not dismiss the dialog; held-key repeats fall through to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                    return true;
                }else {
                    return false;
                }
            }
        });
    }

    /**
     * Shows a centered custom toast built from toast_layout with the given icon and text, and
     * returns it so a caller can cancel it before LENGTH_SHORT runs out.
     */
    public Toast toast(Drawable drawable, String text){
        LayoutInflater inflater = LayoutInflater.from(InitializeActivty.this);
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        ImageView ivImage = (ImageView) toastView.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = (TextView) toastView.findViewById(R.id.tvText);
        tvText.setText(text);
        Toast toast = new Toast(InitializeActivty.this);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return toast;
    }

    public void back(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes this screen through back() without starting another.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
