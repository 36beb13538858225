/*
 * Phone-and-password login screen. processUI wires each control once: clear buttons and a
 * show/hide toggle, links to RegisterActivity, and a login button that checks input locally before
 * posting it to the server's login action. A successful reply stores the ids through SPUtils, sets
 * the MiPush alias when Rom.isEmui() is false, and closes the screen. The back arrow and back key
 * both restart InitializeActivty and finish this one. A layout listener on the root view scrolls
 * the form when the root's bottom moves by more than a third of the screen height.
 */
package com.evnolia.amss.juniorPage.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.LoginBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;

import java.util.HashMap;

/**
 *
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity implements View.OnLayoutChangeListener {

    /**
     * Set to this activity in onCreate; listeners use it as the Context for intents and network
     * requests.
     */
    Context mContext;
    private ImageView ivBack;
    private ImageView logo;
    private ImageView ivImage;
    private EditText etPhoneNum;
    private ImageView image;
    private EditText etPassworld;
    private ImageView ivEmpty;
    private ImageView ivPhoneNumEmpty;
    private TextView tvForget;
    private TextView tvLogin;
    private TextView tvRegister;
    private ImageView ivShow;
    private RelativeLayout activityRootView;
    private ScrollView sl;

    /**
     * Read once in onCreate from the default display; keyHeight is derived from it.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * A third of screenHeight. For example, a 1920-pixel-tall screen gives 640, so a layout change
     * must move the root's bottom by more than 640 pixels to count.
     */
    private int keyHeight = 0; //弹起高度

    /**
     * True while the password is masked; each tap on ivShow flips it, and the first tap unmasks.
     */
    boolean isChecked=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;

        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight/3;

        // processUI must follow setContentView, since bindViews looks up every view from that
        // layout.
        processUI();
        processUIByNet();
    }

    public void processUI() {
        bindViews();
        setBlack();
        processShowPassworld();
        processForget();
        processLogin();
        processRegister();
        // Registered last, once bindViews has set activityRootView.
        activityRootView.addOnLayoutChangeListener(this);
    }

    private void processRegister() {
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RegisterActivity.class);
                // The extra "RegisterActivity" tells RegisterActivity which flow to run:
                // "Register" here, "Forget" from the forgot-password link.
                intent.putExtra("RegisterActivity","Register");
                startActivity(intent);
                finish();
            }
        });
    }

    private void processLogin() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must have at least 11 characters and pass RegularJudge.judgePhone, or
                // a wrong-phone toast is shown and nothing is sent.
                if (etPhoneNum.getText().toString().length()>=11&&RegularJudge.judgePhone(etPhoneNum.getText().toString())){
                    if (RegularJudge.judgePhone(etPhoneNum.getText().toString())){
                        // The password must have at least 6 characters and pass
                        // RegularJudge.judgePassworld; the failure toast describes the rule as 6
                        // to 20 letters and digits.
                        if (etPassworld.getText().toString().length()>=6&&RegularJudge.judgePassworld(etPassworld.getText().toString())){
                            // Disabled until the reply arrives so repeated taps can't post the
                            // same login twice; onSuccess and onFault both re-enable it.
                            tvLogin.setEnabled(false);
                            // The same two entries InitializeActivty clears before its WeChat
                            // login.
                            SPUtils.deleteSP(SPUtils.ADVERTISING_HANDOVER);
                            SPUtils.deleteSP(SPUtils.ADVERTISING_DISTURB);
                            HashMap<String, String> urlMaps = new HashMap<>();
                            urlMaps.put("g", "Api");
                            urlMaps.put("m", "User");
                            urlMaps.put("a", "login");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone", etPhoneNum.getText().toString());
                            map.put("password", etPassworld.getText().toString());
                            // Posts to g=Api, m=User, a=login with phone and password as form
                            // fields; OnSuccessAndFaultSub reports the outcome through the
                            // listener below.
                            PostSubscribe.getData(urlMaps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String data) {
                                    tvLogin.setEnabled(true);
                                    Gson gson = new Gson();
                                    LoginBean loginBean = gson.fromJson(data, LoginBean.class);
                                    // The uid is stored only when the parsed bean and its data are
                                    // both non-null.
                                    if (loginBean!=null){
                                        if (loginBean.getData()!=null){
                                            SPUtils.saveSP(SPUtils.ADVERTISING_UID,loginBean.getUid());
                                        }
                                    }
                                    SPUtils.saveSP(SPUtils.ID,loginBean.getData());
                                    // Same as the WeChat path: when Rom.isEmui() is false, the
                                    // tsid is saved, then read back as the MiPush alias.
                                    if (!Rom.isEmui()) {
                                        SPUtils.saveSP(SPUtils.ADVERTISING_TSID,loginBean.getTsid());
                                        MiPushClient.setAlias(MyApplication.getApp().getApplicationContext(), SPUtils.getSP(SPUtils.ADVERTISING_TSID), null);
                                    }
                                    // Closes this screen without starting another.
                                    finish();
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    tvLogin.setEnabled(true);
                                    Gson gson = new Gson();
                                    // The error text is parsed into ErrorInfoJson to get the
                                    // message shown with the failure icon.
                                    ErrorInfoJson json = gson.fromJson(errorMsg, ErrorInfoJson.class);
                                    toast(getResources().getDrawable(R.drawable.toast_x_ima),json.getMessage());
                                }
                            },mContext,true));
                        }else {
                            toast(getResources().getDrawable(R.drawable.toast_x_ima),"密码长度在6~20位,由数字和字母组成");
                        }
                    }else {
                        toast(getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
                    }
                }else {
                    toast(getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
                }
            }
        });
    }

    /**
     * Same centered custom toast as InitializeActivty builds, but it returns nothing, so callers
     * can't cancel it early.
     */
    public void toast(Drawable drawable,String text){
        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        ImageView ivImage = (ImageView) toastView.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = (TextView) toastView.findViewById(R.id.tvText);
        tvText.setText(text);
        Toast toast = new Toast(LoginActivity.this);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    private void processForget() {
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RegisterActivity.class);
                intent.putExtra("RegisterActivity","Forget");
                startActivity(intent);
                finish();
            }
        });
    }

    private void processShowPassworld() {
        etPassworld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show/hide and clear icons are visible only while the password has text;
                // clearing the field hides them again.
                if (s.length()!=0){
                    ivShow.setVisibility(View.VISIBLE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }else {
                    ivShow.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passworld = etPassworld.getText().toString();
                // Switches between plain and masked text and swaps the icon; changing the
                // transformation method moves the cursor, so the selection is put back at the end
                // of the current text.
                if (isChecked){
                    isChecked=false;
                    ivShow.setImageResource(R.drawable.show_passworld_s);
                    etPassworld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassworld.setSelection(passworld.length());
                }else if (!isChecked){
                    isChecked=true;
                    ivShow.setImageResource(R.drawable.show_passworld_n);
                    etPassworld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassworld.setSelection(passworld.length());
                }
            }
        });

        ivEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged above, which hides both password
                // icons.
                etPassworld.setText("");
            }
        });

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The phone clear icon follows the same rule as the password icons: visible only
                // while the field has text.
                if (s.length()!=0){
                    ivPhoneNumEmpty.setVisibility(View.VISIBLE);
                }else {
                    ivPhoneNumEmpty.setVisibility(View.GONE);
                }
            }
        });

        ivPhoneNumEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneNum.setText("");
            }
        });
    }

    private void setBlack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the entry screen by starting it anew, because InitializeActivty
                // finished itself when it opened this one.
                Intent intent = new Intent(mContext,InitializeActivty.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        logo = (ImageView) findViewById(R.id.logo);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        image = (ImageView) findViewById(R.id.Image);
        etPassworld = (EditText) findViewById(R.id.etPassworld);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
        ivPhoneNumEmpty = (ImageView) findViewById(R.id.ivPhoneNumEmpty);
        tvForget = (TextView) findViewById(R.id.tvForget);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);

        activityRootView = (RelativeLayout) findViewById(R.id.activityRootView);
        sl = (ScrollView) findViewById(R.id.sl);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom ) {
        // A zero bottom on either side is skipped, as on the first layout. A drop larger than
        // keyHeight, taken as the soft keyboard opening, scrolls the form to R.dimen.up. For
        // example, with keyHeight 640, a bottom going from 1920 to 1100 drops 820 and scrolls.
        if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
            sl.smoothScrollTo(0,getResources().getDimensionPixelOffset(R.dimen.up));
        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){
            sl.smoothScrollTo(0,0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the back arrow: it starts InitializeActivty, finishes this screen and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(mContext,InitializeActivty.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void processUIByNet() {

    }
}
