/*
 * Runs one screen that either registers a new account or resets a forgotten password, depending on
 * the "RegisterActivity" intent extra. onCreate binds the views and picks the mode. It then wires
 * the verification-code countdown, the clear and show-password icons, the agreement link and the
 * confirm button, and in register mode offers a WeChat login prompt. Each server call passes
 * PostSubscribe a route map (g/m/a) and a parameter map; the mode string picks the "a" action and
 * JudgeRegister supplies the SMS "type". On every resume, a pending WeChat code in
 * BaseConstant.CODE is exchanged for a login, which leads to phone binding or the home screen.
 */
package com.evnolia.amss.juniorPage.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.WXTokenBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;

/**
 * 忘记密码或注册账户界面
 * */
public class RegisterActivity extends AppCompatActivity implements View.OnLayoutChangeListener {
    private ImageView ivBack;
    private ImageView ivPhoneImage;
    private EditText etPhoneNum;
    private ImageView ivImage;
    private ImageView ivNumEmpty;
    private EditText etVerificationCode;
    private ImageView ivPasswordImage;
    private ImageView ivPasswordShow;
    private ImageView ivPasswordEmpty;
    private ImageView ivVerificationCodeEmpty;
    private TextView tvUserRegister;
    private TextView tvVerificationCode;
    private TextView tvConfirm;
    private TextView tvTitle;
    private EditText etPassworld;
    private RelativeLayout activityRootView;
    private ScrollView sl;
    Context mContext;
    /**
     * Raw value of the "RegisterActivity" extra, read again at submit time to choose the "a"
     * action and the success text; it may be null when the extra is absent.
     */
    String Activity; //页面类型：注册或忘记密码
    /**
     * 0 for register and 1 for forget, set in judgePage. It stays 0 when the extra matches neither
     * mode. It is sent as the SMS "type" and makes showDiolog skip the WeChat prompt when it is 1.
     */
    int JudgeRegister; //用来判断该请求是注册还是忘记密码
    private int screenHeight = 0;//屏幕高度
    /**
     * A root-view bottom change larger than this counts as the keyboard opening or closing; for
     * example, a 1920 px screen gives 640.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    /**
     * Created once in processVerificationCode and reused for every code request; onDestroy cancels
     * it.
     */
    TimeCount timeCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight/3;
        // Set before processUI because every listener, toast and dialog below builds on mContext.
        mContext = this;
        // processUI must run before processUIByNet, because showDiolog reads JudgeRegister, which
        // judgePage sets.
        processUI();
        processUIByNet();
    }

    /**
     * The order matters: bindView fills the fields every later step dereferences, judgePage sets
     * the mode before anything reads it, and processVerificationCode creates timeCount before
     * onDestroy can cancel it.
     */
    public void processUI() {
        bindView();
        judgePage();
        processVerificationCode();
        processPassworld();
        processProtocol();
        processConfirm();
        // Lets onLayoutChange watch the root view's height to detect the soft keyboard.
        activityRootView.addOnLayoutChangeListener(this);
    }

    /**
     * 判断该页面是注册还是忘记密码
     * */
    private void judgePage(){
        // getStringExtra yields null when the extra is missing, so the comparisons below put the
        // literal first and neither branch runs.
        Activity = getIntent().getStringExtra("RegisterActivity");
        if ("Register".equals(Activity)){
            tvTitle.setText("注册账号");
            tvConfirm.setText("注册");
            JudgeRegister=0;
        } else if ("Forget".equals(Activity)){
            tvTitle.setText("找回密码");
            tvConfirm.setText("找回密码");
            JudgeRegister=1;
        }
        // The back arrow behaves like the hardware back key in onKeyDown: it opens a new
        // LoginActivity and finishes this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Inflates toast_layout into a short, vertically centred Toast, shows it and returns it so a
     * caller can cancel it early, as processCode does with its loading toast.
     */
    public Toast toast(Drawable id,String toastText){
        LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
        View localView = inflater.inflate(R.layout.toast_layout, null);
        ImageView ivImage= (ImageView) localView.findViewById(R.id.ivImage);
        // The icon is made visible first so that a reused layout state cannot hide it; only a null
        // drawable hides it again.
        ivImage.setVisibility(View.VISIBLE);
        if(id==null){
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setBackground(id);
        }
        TextView textView= (TextView) localView.findViewById(R.id.tvText);
        textView.setText(toastText);
        Toast toast=new Toast(RegisterActivity.this);
        toast.setView(localView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return toast;
    }
    /**
     * 点击注册或找回密码接口
     * */
    private void processConfirm(){
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first failure shows its toast and
                // stops: length of at least 11, RegularJudge.judgePhone, code length of at least
                // 4, password length of at least 6, then RegularJudge.judgePassworld. For example,
                // a 10-digit phone entry fails at the first check.
                if (etPhoneNum.getText().toString().length()<11){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
                } else {
                    if (RegularJudge.judgePhone(etPhoneNum.getText().toString())){
                        if (etVerificationCode.getText().toString().length()<4){
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请获取验证码");
                        } else {
                            if (etPassworld.getText().toString().length()<6){
                                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"密码长度在6~20位，由数字和字母组成");
                            } else {
                                if (RegularJudge.judgePassworld(etPassworld.getText().toString())){
                                    // Disabling the button blocks repeated submits while the
                                    // request is in flight; both callbacks below enable it again.
                                    tvConfirm.setEnabled(false);
                                    HashMap<String,String> maps=new HashMap<>();
                                    maps.put("g","Api");
                                    maps.put("m","User");
                                    // If Activity matches neither mode, the route map is sent
                                    // without an "a" entry.
                                    if ("Forget".equals(Activity)){
                                        maps.put("a","save_pwd");
                                    } else if ("Register".equals(Activity)){
                                        maps.put("a","add_user");
                                    }
                                    HashMap<String,String> map=new HashMap<>();
                                    map.put("phone",etPhoneNum.getText().toString());
                                    map.put("code",etVerificationCode.getText().toString());
                                    map.put("password",etPassworld.getText().toString());
                                    PostSubscribe.getData(maps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            tvConfirm.setEnabled(true);
                                            if ("Forget".equals(Activity)){
                                                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"修改成功");
                                            } else {
                                                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"注册成功");
                                            }
                                            // The 2100 ms delay lets the success toast show before
                                            // the handler returns to LoginActivity; the handler
                                            // ignores the message code 1.
                                            handler.sendEmptyMessageDelayed(1,2100);
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            tvConfirm.setEnabled(true);
                                            Gson gson = new Gson();
                                            // The error body is parsed as JSON into ErrorInfoJson,
                                            // and its message is shown to the user.
                                            ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                                            toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),errorInfoJson.getMessage());
                                        }
                                    },mContext,true));
                                }else {
                                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"密码长度在6~20位，由数字和字母组成");
                                }
                            }
                        }
                    } else {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
                    }
                }
            }
        });
    }
    /**
     * Handles any message, whatever its code, by opening LoginActivity and finishing this screen;
     * onDestroy removes pending messages so this cannot fire after the screen is gone.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(mContext,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };
    /**
     * 查看用户协议
     * */
    private void processProtocol(){
        // Underlines the agreement link by setting the flags on the TextView's paint.
        tvUserRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in ShowWebActivity, passing the page address and an
                // "isFinish" extra.
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url","https://agreement.example/index.php?g=App&m=Agreement&a=index&id=3");
                intent.putExtra("isFinish","isFinish");
                startActivity(intent);
            }
        });
    }
    /**
     * 密码框内容改变时发生的动作
     * */
    boolean isChecked=true;
    /**
     * Despite its name, this wires the clear icons for all three fields and the show-password
     * toggle. isChecked starts true, meaning the password is masked, and flips on every tap of
     * ivPasswordShow.
     */
    private void processPassworld(){
        etPassworld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both password icons appear only while the field has text. Clearing the field
                // through ivPasswordEmpty sets it to "", which fires this watcher again and hides
                // both icons.
                if (s.length()!=0){
                    ivPasswordShow.setVisibility(View.VISIBLE);
                    ivPasswordEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordShow.setVisibility(View.GONE);
                    ivPasswordEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read first so its length can be used to move the cursor back to the
                // end after the transformation method is swapped in either branch.
                String pswd = etPassworld.getText().toString();
                if(isChecked == true){
                    isChecked=false;
                    ivPasswordShow.setImageResource(R.drawable.show_passworld_s);
                    HideReturnsTransformationMethod method =
                            HideReturnsTransformationMethod
                                    .getInstance();
                    etPassworld.setTransformationMethod(method);
                    etPassworld.setSelection(pswd.length());
                }else{
                    isChecked=true;
                    ivPasswordShow.setImageResource(R.drawable.show_passworld_n);
                    PasswordTransformationMethod method =
                            PasswordTransformationMethod
                                    .getInstance();
                    etPassworld.setTransformationMethod(method);
                    etPassworld.setSelection(pswd.length());
                }
            }
        });
        ivPasswordEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassworld.setText("");
            }
        });
        // Uses the same pattern as the password field: the phone clear icon shows only while the
        // field is non-empty.
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()!=0){
                    ivNumEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivNumEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivNumEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneNum.setText("");
            }
        });
        // Uses the same pattern for the verification-code field and its clear icon.
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()!=0){
                    ivVerificationCodeEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivVerificationCodeEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivVerificationCodeEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerificationCode.setText("");
            }
        });
    }

    /**
     * 获取验证码
     * */

    class TimeCount extends CountDownTimer {
        /**
         * A countdown on the get-code label. Each tick shows the whole seconds left, using integer
         * division (59,400 ms left shows "59s"), and keeps the label unclickable; onFinish
         * restores the label and makes it clickable again.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvVerificationCode.setText("获取验证码");
            // Setting the label clickable again is what lets the user request another code, either
            // after 60 s or after a failed request.
            tvVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // This is set on every tick, so the label stays locked for the whole countdown.
            tvVerificationCode.setClickable(false);
            tvVerificationCode.setText(millisUntilFinished / 1000+"s");
        }
    }

    private void processVerificationCode(){
        // 60000 ms total with a 1000 ms interval gives about sixty one-second ticks per request.
        timeCount = new TimeCount(60000, 1000);
        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only RegularJudge.judgePhone gates the code request here; the length check
                // applies only when the form is submitted.
                if (RegularJudge.judgePhone(etPhoneNum.getText().toString())){
                    // The countdown starts before the request is sent, so the label locks at once
                    // and cannot trigger a second request while the first is pending.
                    timeCount.start();
                    HashMap<String,String> maps=new HashMap<>();
                    maps.put("g","Api");
                    maps.put("m","User");
                    maps.put("a","short_message");
                    HashMap<String,String> map=new HashMap<>();
                    map.put("phone",etPhoneNum.getText().toString());
                    // JudgeRegister is sent as the string "0" or "1", so the server knows whether
                    // the code is for registration or for a password reset.
                    map.put("type",JudgeRegister+"");
                    PostSubscribe.getData(maps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFault(String errorMsg) {
                            Gson gson = new Gson();
                            ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                            toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),errorInfoJson.getMessage());
                            // Cancelling stops further ticks, and the direct onFinish call
                            // restores "获取验证码" and clickability at once so the user can retry
                            // without waiting 60 s.
                            timeCount.cancel();
                            timeCount.onFinish();
                        }
                    },mContext,true));
                } else {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入正确的手机号");
                }
            }
        });
    }
    /**
     * 初始化view
     * */
    private void bindView() {
        // Each cast must match the widget type in activity_register, or findViewById's result
        // fails here at startup.
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivPhoneImage = (ImageView) findViewById(R.id.ivPhoneImage);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        ivNumEmpty = (ImageView) findViewById(R.id.ivNumEmpty);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        ivPasswordImage = (ImageView) findViewById(R.id.ivPasswordImage);
        ivPasswordShow = (ImageView) findViewById(R.id.ivPasswordShow);
        ivPasswordEmpty = (ImageView) findViewById(R.id.ivPasswordEmpty);
        ivVerificationCodeEmpty = (ImageView) findViewById(R.id.ivVerificationCodeEmpty);
        tvUserRegister = (TextView) findViewById(R.id.tvUserRegister);
        tvVerificationCode = (TextView) findViewById(R.id.tvVerificationCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etPassworld = (EditText) findViewById(R.id.etPassworld);
        activityRootView = (RelativeLayout) findViewById(R.id.activityRootView);
        sl = (ScrollView) findViewById(R.id.sl);
    }

    /**
     * Currently this only shows the WeChat prompt, which showDiolog itself limits to register
     * mode.
     */
    public void processUIByNet() {
        showDiolog();
    }

    /**
     * 弹出微信登录提示对话框
     */
    private void showDiolog() {
        // In forget mode (JudgeRegister 1) no prompt is shown. This relies on judgePage having run
        // first in processUI.
        if(JudgeRegister == 1){
            return;
        }
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater=LayoutInflater.from(mContext);
        final View localView = inflater.inflate(R.layout.layout_dialog_hint, null);
        // A transparent window background lets the hint layout's own shaped background show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(localView);
        //提示内容
        TextView tvContent=(TextView) localView.findViewById(R.id.tvContent);
        //提示标题
        TextView tvTitle=(TextView) localView.findViewById(R.id.tvTitle);
        //标题图片
        ImageView ivTitle=(ImageView) localView.findViewById(R.id.ivTitle);
        tvTitle.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText("如果您在微信公众号账号上已有信息，请使用微信登录。");
        //右边确定按钮
        TextView tvSubmit=(TextView) localView.findViewById(R.id.tvSubmit);
        tvSubmit.setText("登录微信");
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The auth request is sent only when MyApplication's wxapi reports that WeChat is
                // installed; otherwise a plain toast explains why nothing happens.
                if (MyApplication.app.wxapi.isWXAppInstalled()){
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    // The reply is not handled here; processCode on the next resume picks up
                    // whatever code sits in BaseConstant.CODE.
                    MyApplication.app.wxapi.sendReq(req);
                } else {
                    Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //左边取消按钮
        TextView tvCancel=(TextView) localView.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("跳过");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Outside touches are ignored and the key listener consumes the first back press, so only
        // the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Dropping pending handler messages stops a delayed success navigation from starting
        // LoginActivity after destroy, and cancelling the countdown stops ticks from updating the
        // label.
        handler.removeCallbacksAndMessages(null);
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so a code returned by
        // WeChat authorization is handled as soon as the user comes back.
        processCode();
    }

    public void processCode(){
        String code = BaseConstant.CODE;
        // A null or empty code means no authorization is pending, and nothing is sent.
        if(code!=null&&!code.equals("")){
            // The returned loading toast is kept so the success path can cancel it before
            // navigating.
            final Toast toast = toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "加载中，请等待...");
            HashMap<String,String> maps = new HashMap<>();
            maps.put("g", "Api");
            maps.put("m", "User");
            maps.put("a", "wx_login");
            HashMap<String, String> map = new HashMap<>();
            map.put("code", code);
            PostSubscribe.getData(maps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // The code is cleared first, here and in onFault, so a later resume does not
                    // send the same code again.
                    BaseConstant.CODE = "";
                    Gson gson = new Gson();
                    // The reply supplies tsid (used as the push alias through MiPushClient and
                    // stored), data (stored under SPUtils.ID) and uid (stored).
                    WXTokenBean wxTokenBean = gson.fromJson(result, WXTokenBean.class);
                    //设置别名
                    MiPushClient.setAlias(MyApplication.getApp().getApplicationContext(),wxTokenBean.getTsid(),null);
                    SPUtils.saveSP(SPUtils.ADVERTISING_TSID, wxTokenBean.getTsid());
                    SPUtils.saveSP(SPUtils.ID, wxTokenBean.getData());
                    SPUtils.saveSP(SPUtils.ADVERTISING_UID, wxTokenBean.getUid());
                    toast.cancel();
                    // A bind value of "0" shows a dialog offering phone binding or skipping to
                    // HomeActivity, and "1" goes straight home; any other value leaves the user on
                    // this screen.
                    if(wxTokenBean.getBind().equals("0")){
                        final Dialog dialog = new Dialog(mContext);
                        LayoutInflater inflater=LayoutInflater.from(mContext);
                        final View localView = inflater.inflate(R.layout.layout_dialog_hint, null);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(localView);
                        //提示内容
                        TextView tvContent=(TextView) localView.findViewById(R.id.tvContent);
                        //提示标题
                        TextView tvTitle=(TextView) localView.findViewById(R.id.tvTitle);
                        //标题图片
                        ImageView ivTitle=(ImageView) localView.findViewById(R.id.ivTitle);
                        tvTitle.setVisibility(View.GONE);
                        ivTitle.setVisibility(View.VISIBLE);
                        tvContent.setGravity(Gravity.CENTER);
                        tvContent.setText("为了账户安全，请绑定手机");
                        //右边确定按钮
                        TextView tvSubmit=(TextView) localView.findViewById(R.id.tvSubmit);
                        tvSubmit.setText("去操作");
                        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                Intent intent = new Intent(mContext, BindingPhoneActivity.class);
                                // Tells BindingPhoneActivity which flow opened it; this screen
                                // then finishes so back does not return here.
                                intent.putExtra("BindingPhoneActivity", "InitializeActivty");
                                startActivity(intent);
                                ((RegisterActivity) mContext).finish();
                            }
                        });
                        //左边取消按钮
                        TextView tvCancel=(TextView) localView.findViewById(R.id.tvCancel);
                        tvCancel.setVisibility(View.VISIBLE);
                        tvCancel.setText("暂不需要");
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                // Skipping the binding still counts as logged in, since the tokens
                                // above are already saved, so it opens HomeActivity.
                                Intent intent = new Intent(mContext, HomeActivity.class);
                                startActivity(intent);
                                ((RegisterActivity) mContext).finish();
                            }
                        });
                        // As with the WeChat prompt, outside touches and the first back press are
                        // ignored, so the user must pick one of the two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    } else if(wxTokenBean.getBind().equals("1")){
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        startActivity(intent);
                        ((RegisterActivity) mContext).finish();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    BaseConstant.CODE = "";
                    Gson gson = new Gson();
                    ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), errorInfoJson.getMessage());
                }
            }, mContext, true));
        }
    }

    /**
     * 监听软键盘弹起和关闭，滚动页面
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. For example, with
        // keyHeight 640 a drop from 1800 to 1000 (800) scrolls down by R.dimen.up, the matching
        // rise scrolls back to the top, and changes of 640 or less are ignored.
        if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
            //软键盘弹起
            sl.smoothScrollTo(0,getResources().getDimensionPixelOffset(R.dimen.up));
        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){
            //软键盘关闭
            sl.smoothScrollTo(0,0);
        }
    }

    /**
     * 点击手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity instead of only finishing and returns true to consume the key;
        // every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
