/*
 * Lets the user bind a phone number and password to the account: the user requests an SMS code,
 * waits out a 60-second resend countdown, then submits phone, code and password to the bind_app
 * endpoint. processUI wires every listener once in onCreate, and the screen's behavior depends on
 * the "BindingPhoneActivity" intent extra kept in Activity. That extra decides where the back
 * arrow, the hardware back key and a successful bind lead. A successful bind posts a delayed
 * message to handler, and onDestroy clears that message and the countdown.
 */
package com.evnolia.amss.juniorPage.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;

import java.util.HashMap;

/**
 * 描述:绑定手机号
 */

public class BindingPhoneActivity extends BaseActivity {

    //UI
    private RelativeLayout activityRootView;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivPhoneNumEmpty;
    private ImageView ivVerificationCodeEmpty;
    private ScrollView sl;
    private EditText etPhoneNum;
    private EditText etVerificationCode;
    private TextView tvVerificationCode;
    private EditText etPassworld;
    private ImageView ivPasswordEmpty;
    private EditText etAgainPassworld;
    private ImageView ivAgainPasswordEmpty;
    private TextView tvConfirm;


    /**
     * Set to this in onCreate before any listener is wired, so the callbacks below can use it for
     * resources and intents.
     */
    Context mContext;

    //来自那个activity
    String Activity;
    /**
     * Created once in processVerificationCode and reused for every code request; cancelled in
     * onDestroy.
     */
    TimeCount timeCount;


    /**
     * Receives only the delayed message sent after a successful bind, and navigates by the same
     * source rules as the back arrow and back key; for any other source value it does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if ("InitializeActivty".equals(Activity)) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                finish();

            } else if ("PersonalActivity".equals(Activity)) {
                finish();
            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        mContext = this;
        // processUI must run after setContentView, because bindView looks up views from that
        // layout.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        // Must come first: every following step attaches listeners to the fields filled here.
        bindView();
        judgePage();
        processVerificationCode();
        processPassworld();
        processConfirm();
    }


    //判断返回页面
    private void judgePage() {
        // Expected values are "InitializeActivty", which goes on to HomeActivity, and
        // "PersonalActivity", which only closes this screen; for null or any other value no
        // back-arrow listener is set.
        Activity = getIntent().getStringExtra("BindingPhoneActivity");


        if ("InitializeActivty".equals(Activity)) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else if ("PersonalActivity".equals(Activity)) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows a short, vertically centered toast built from toast_layout; a null icon hides the
     * image so only the text shows.
     */
    public void toast(Drawable icon, String text) {
        View layout = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView ivImage = layout.findViewById(R.id.ivImage);
        ivImage.setVisibility(View.VISIBLE);
        if (icon == null) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setBackground(icon);
        }
        TextView tvText = layout.findViewById(R.id.tvText);
        tvText.setText(text);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }


    boolean isChecked = true;

    /**
     * Checks run in order and stop at the first failure with its own toast, so the request is sent
     * only when all five checks pass.
     */
    private void processConfirm() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cheap length check before the RegularJudge pattern test; both failures show
                // the same message.
                if (etPhoneNum.getText().toString().length() < 11) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的手机号");
                    return;
                }
                if (!RegularJudge.judgePhone(etPhoneNum.getText().toString())) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的手机号");
                    return;
                }
                // Accepts any code of four or more characters; the code itself is verified by the
                // server.
                if (etVerificationCode.getText().toString().length() < 4) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请获取验证码");
                    return;
                }
                // For example, "abc12" fails on length alone, while a 6-character value still has
                // to pass judgePassworld.
                if (etPassworld.getText().toString().length() < 6 || !RegularJudge.judgePassworld(etPassworld.getText().toString())) {

                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "密码长度在6~20位，由数字和字母组成");
                    return;
                }
                if (!etPassworld.getText().toString().equals(etAgainPassworld.getText().toString())) {

                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "密码不一致");
                    return;
                }

                // Disabled until the request returns, so repeated taps cannot send duplicate bind
                // requests; both callbacks re-enable it.
                tvConfirm.setEnabled(false);

                // The g/m/a values select the server route, here Api/User/bind_app; the body
                // carries the phone, code and password.
                HashMap<String, String> headMap = new HashMap<>();
                headMap.put("g", "Api");
                headMap.put("m", "User");
                headMap.put("a", "bind_app");
                HashMap<String, String> bodyParameters = new HashMap<>();
                bodyParameters.put("phone", etPhoneNum.getText().toString());
                bodyParameters.put("code", etVerificationCode.getText().toString());
                bodyParameters.put("password", etPassworld.getText().toString());
                PostSubscribe.getData(headMap, bodyParameters, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        tvConfirm.setEnabled(true);
                        toast(mContext.getResources().getDrawable(R.drawable.approve_icon), "手机认证成功");

                        // Navigation is delayed by 2100 ms, a little more than Toast.LENGTH_SHORT
                        // (2 seconds), so the success toast is shown before the screen changes;
                        // handler decides where to go.
                        handler.sendEmptyMessageDelayed(1, 2100);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        tvConfirm.setEnabled(true);
                        // The error text is parsed as JSON into ErrorInfoJson and its message is
                        // shown to the user.
                        ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), errorInfoJson.getMessage());
                    }
                }, mContext, true));
            }
        });
    }

    private void processPassworld() {

        // Each of the four inputs gets the same pair: a watcher that shows the clear icon while
        // the field has text, and a click on that icon that empties the field.
        etPassworld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    ivPasswordEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivPasswordEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which hides the icon
                // again.
                etPassworld.setText("");

            }
        });

        etAgainPassworld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    ivAgainPasswordEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivAgainPasswordEmpty.setVisibility(View.GONE);
                }
            }
        });
        ivAgainPasswordEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAgainPassworld.setText("");

            }
        });


        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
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

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    ivPhoneNumEmpty.setVisibility(View.VISIBLE);
                } else {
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

    private void processVerificationCode() {
        // A 60-second countdown ticking once per second, which drives the resend button's label
        // and clickability.
        timeCount = new TimeCount(60000, 1000);
        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the pattern check is applied here, unlike processConfirm, which also checks
                // the length first.
                if (!RegularJudge.judgePhone(etPhoneNum.getText().toString())) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent, so the button is locked at once
                // even while the request is still in flight.
                timeCount.start();


                HashMap<String, String> headMap = new HashMap<>();
                headMap.put("g", "Api");
                headMap.put("m", "User");
                headMap.put("a", "short_message");
                HashMap<String, String> bodyParameters = new HashMap<>();
                bodyParameters.put("phone", etPhoneNum.getText().toString());
                bodyParameters.put("type", "0");
                PostSubscribe.getData(headMap, bodyParameters, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFault(String errorMsg) {

                        // On failure the error message is shown and the countdown is stopped.
                        ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), errorInfoJson.getMessage());
                        timeCount.cancel();
                        // cancel() does not call onFinish, so it is called directly to restore the
                        // "重新发送" label and make the button clickable again at once.
                        timeCount.onFinish();
                    }
                }, mContext, true));

            }
        });
    }

    private void bindView() {
        activityRootView = findViewById(R.id.activityRootView);
        ivBack = findViewById(R.id.ivBack);
        ivPhoneNumEmpty = findViewById(R.id.ivPhoneNumEmpty);
        ivVerificationCodeEmpty = findViewById(R.id.ivVerificationCodeEmpty);
        tvTitle = findViewById(R.id.tvTitle);
        sl = findViewById(R.id.sl);
        etPhoneNum = findViewById(R.id.etPhoneNum);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        tvVerificationCode = findViewById(R.id.tvVerificationCode);
        etPassworld = findViewById(R.id.etPassworld);
        ivPasswordEmpty = findViewById(R.id.ivPasswordEmpty);
        etAgainPassworld = findViewById(R.id.etAgainPassworld);
        ivAgainPasswordEmpty = findViewById(R.id.ivAgainPasswordEmpty);
        tvConfirm = findViewById(R.id.tvConfirm);

    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Handles the hardware back key with the same source rules as the back arrow and returns
        // true, so the default back handling never runs.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {

            // Reads the extra again instead of relying on the field judgePage set; both come from
            // the same intent.
            Activity = getIntent().getStringExtra("BindingPhoneActivity");

            if ("InitializeActivty".equals(Activity)) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                finish();
            } else if ("PersonalActivity".equals(Activity)) {
                finish();
            }
            return true;

        } else {
            return super.onKeyDown(keyCoder, event);
        }

    }


    @Override
    public void processUIByNet() {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending navigation message, so a bind that succeeds just before the screen
        // closes cannot start HomeActivity or call finish afterwards.
        handler.removeCallbacksAndMessages(null);
        // Stops the countdown so onTick and onFinish do not update views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        /**
         * For example, TimeCount(60000, 1000) runs for one minute and calls onTick about every
         * second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Runs when the minute ends, or when called directly after a failed request.
            tvVerificationCode.setText("重新发送");
            tvVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Locks the button again on every tick for as long as the countdown runs.
            tvVerificationCode.setClickable(false);
            // Integer division truncates, so 42700 ms remaining shows "42s".
            tvVerificationCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
