/*
 * Shows a membership card's details and activates it. The card data arrives as a JSON string in
 * the "result" intent extra, and the card code arrives in "carmi". The card's HTML explanation is
 * rendered in a WebView, which reports its content height back through a JavaScript bridge so the
 * view can be resized to fit. Tapping activate posts the card code to the server. On success, a
 * dialog counts down three seconds and then opens the member centre; on failure, a toast shows the
 * server's message.
 */
package com.evnolia.amss.juniorPage.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberActivationBeen;
import com.evnolia.amss.net.bean.MemberOpenCardBeen;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MemberOpenCardActivity extends BaseActivity {
    Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView tvLog;
    private TextView tvIndate;
    private TextView tvCardName;
    private WebView wvDescription;
    private TextView tvActivate;
    TextView tvTime;
    /**
     * Card code from the "carmi" extra; it is the only value sent in the activation request body.
     */
    String carmi;
    String result;
    MemberActivationBeen activationBeen;
    /**
     * Shared with Time.onFinish, which dismisses this dialog, so diolog must assign it before the
     * timer starts.
     */
    private Dialog dialog;
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private Time time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_open_card);
        mContext = this;
        // processUI must run first because it binds wvDescription and installs the WebViewClient
        // that processUIByNet's page load relies on.
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvLog = findViewById(R.id.tvLog);
        tvIndate = findViewById(R.id.tvIndate);
        tvCardName = findViewById(R.id.tvCardName);
        wvDescription = findViewById(R.id.wvDescription);
        tvActivate = findViewById(R.id.tvActivate);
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
        tvLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberStoreActivity.class);
                startActivity(intent);
            }
        });
        WebSettings settings = wvDescription.getSettings();
        // JavaScript must be enabled for the script injected in onPageFinished to run and call the
        // bridge registered under the name "android".
        settings.setJavaScriptEnabled(true);
        AndroidJsInterface aji = new AndroidJsInterface();
        wvDescription.addJavascriptInterface(aji, "android");
        wvDescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView, and returning true stops the system from
                // opening another app for them.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 通过JS计算高度，并用android接口传递给Android端
                wvDescription.loadUrl("javascript:window.android.setWebviewHeight(document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void processUIByNet() {
        Intent intent = getIntent();
        carmi = intent.getStringExtra("carmi");
        result = intent.getStringExtra("result");
        Gson gson = new Gson();
        activationBeen = gson.fromJson(result, MemberActivationBeen.class);
        // Once this HTML finishes loading, the client above injects the height-measuring script.
        wvDescription.loadDataWithBaseURL(null, activationBeen.getData().getExplain(), "text/html", "UTF-8", null);
        tvCardName.setText(activationBeen.getData().getCard_name());
        tvActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> stringStringMap = new HashMap<>();
                // The g/m/a entries go in the first map and select the server route; the card code
                // goes separately in the second map.
                stringStringMap.put("g", "Api");
                stringStringMap.put("m", "Vip");
                stringStringMap.put("a", "activation_card");
                Map<String, String> map = new HashMap<>();
                map.put("carmi", carmi);
                PostSubscribe.getData(stringStringMap, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        MemberOpenCardBeen openCardBeen = gson.fromJson(result, MemberOpenCardBeen.class);
                        diolog();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Gson gson = new Gson();
                        // On failure, errorMsg is expected to be JSON that parses into
                        // ErrorInfoJson, and its message text is what the toast shows.
                        ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                        Toast.makeText(mContext, errorInfoJson.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, mContext, true));
            }
        });
    }

    /**
     * Receives calls from page JavaScript through the name "android" and resizes the WebView to
     * the reported height.
     */
    public class AndroidJsInterface {
        @JavascriptInterface
        public void setWebviewHeight(String scrollHeight) {
            try {
                // scrollHeight may arrive with a fraction, so only the integer part is parsed; for
                // example, "812.5" becomes 812, which at density 2.0 later gives 1624 px.
                final int height = Integer.parseInt(scrollHeight.split("[.]")[0]);
                // Bridge calls arrive off the UI thread, so the layout change is posted to the
                // view's thread.
                wvDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the WebView's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wvDescription
                                .getLayoutParams();
                        // The reported page height is multiplied by the display density.
                        params.height = (int) (height * getResources().getDisplayMetrics().density);
                        wvDescription.setLayoutParams(params);
                    }
                });
            } catch (Exception e) {
                // A non-numeric height throws NumberFormatException here, and the WebView then
                // keeps its current size.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the success dialog and starts the countdown whose finish leaves this screen.
     */
    public void diolog() {
        dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_member_open_card, null);
        // The window background is made transparent so only the inflated layout is drawn.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        tvTime = dialogView.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Touching outside does not close the dialog, so it stays until the timer's onFinish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Three seconds in total, with a tick about once per second that updates tvTime.
        time = new Time(3000, 1000);
        time.start();
    }

    class Time extends CountDownTimer {
        public Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // 跳到会员中心
            dialog.dismiss();
            Intent intent = new Intent(mContext, MemberActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2400 ms remaining shows as "2s".
            tvTime.setText(millisUntilFinished / 1000 + "s");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back arrow and simply finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // time stays null if activation never succeeded; cancelling prevents onFinish from
        // starting MemberActivity after this activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
