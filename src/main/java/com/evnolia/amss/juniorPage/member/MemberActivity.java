/*
 * Shows the user's member card, re-fetching the Vip vip_index data by GET each time the screen
 * starts. The response fills the card name, validity, total and current counts, and the card
 * image. The HTML explanation loads into a WebView whose height is then set from the page's own
 * scrollHeight, which the page reports back through a JavaScript bridge named android. Taps on the
 * panels open related member screens, and the pay panel opens MemberCodeActivity only when the
 * server allows it. Back always returns to HomeActivity.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberBeen;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员
 */
public class MemberActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTotalDegree;
    private TextView tvCurDegree;
    private TextView tvIndate;
    private TextView tvCardName;
    private LinearLayout llPay;
    private LinearLayout llCars;
    private LinearLayout llStore;
    private RelativeLayout rlCurDegree;
    private RelativeLayout rlTotalDegree;
    private WebView wvDescription;
    private ImageView rlIndate;
    private ImageView tvLog;

    Context mContext;

    /**
     * onCreate only wires the views; the data load sits in onStart so it runs again whenever the
     * screen becomes visible, for example after returning from one of the member sub-screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        mContext = this;
        processUI();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvLog = findViewById(R.id.tvLog);
        llPay = findViewById(R.id.llPay);
        llCars = findViewById(R.id.llCars);
        llStore = findViewById(R.id.llStore);
        rlIndate = findViewById(R.id.rlIndate);
        tvIndate = findViewById(R.id.tvIndate);
        tvCardName = findViewById(R.id.tvCardName);
        rlTotalDegree = findViewById(R.id.rlTotalDegree);
        tvTotalDegree = findViewById(R.id.tvTotalDegree);
        rlCurDegree = findViewById(R.id.rlCurDegree);
        tvCurDegree = findViewById(R.id.tvCurDegree);
        wvDescription = findViewById(R.id.wvDescription);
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

        llCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberMyActivity.class);
                startActivity(intent);
            }
        });

        llStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberStoreActivity.class);
                startActivity(intent);
            }
        });

        tvLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberLogActivity.class);
                startActivity(intent);
            }
        });

        // The total panel and tvLog both open MemberLogActivity, while the current-count panel
        // opens MemberDeatailActivity.
        rlTotalDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberLogActivity.class);
                startActivity(intent);
            }
        });

        rlCurDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberDeatailActivity.class);
                startActivity(intent);
            }
        });

        // JavaScript must be enabled for the javascript: URL sent in onPageFinished to run and
        // reach the android bridge.
        wvDescription.getSettings().setJavaScriptEnabled(true);
        final AndroidJsInterface aji = new AndroidJsInterface();
        wvDescription.addJavascriptInterface(aji, "android");

        // Returning true after loading the URL here keeps every followed link inside this same
        // WebView.
        wvDescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 渲染结束后立即传javascript函数window.android.setWebviewHeight给webView，调整高度
                //填写现在页面内容高度document.body.scrollHeight,那么当网页所有元素加载完后我们就能够得到完整高度
                //而后传递给android这边，适当调整webview的高度。
                wvDescription.loadUrl("javascript:window.android.setWebviewHeight(document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }
        });
    }

    //    这是允许WebView通过window.android对象调用被@android.webkit.JavascriptInterface注解修饰过的public的方法
    public class AndroidJsInterface {

        /**
         * Bridge methods are called from a WebView background thread, not the UI thread, so the
         * layout change is posted to the view.
         */
        @JavascriptInterface
        public void setWebviewHeight(String height) {

            try {

                // scrollHeight may arrive as text like 812 or 812.5; splitting on the dot keeps
                // the integer part, and text that is not a number throws NumberFormatException,
                // which is caught and leaves the height unchanged.
                int dp = Integer.parseInt(height.split("[.]")[0]);
                wvDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the WebView's parent layout to be a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvDescription.getLayoutParams();
                        // Scales by the screen density, e.g. 812 becomes a height of 1218 px at
                        // density 1.5.
                        layoutParams.height = (int) (dp * wvDescription.getResources().getDisplayMetrics().density);
                        wvDescription.setLayoutParams(layoutParams);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        processUIByNet();
    }

    /**
     * Sends the g/m/a routing parameters and parses the response into MemberBeen.
     */
    @Override
    public void processUIByNet() {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Vip");
        map.put("a", "vip_index");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                final MemberBeen been = new Gson().fromJson(result, MemberBeen.class);
                // When data is null nothing is updated, so the views keep their previous values
                // and llPay keeps whatever listener it had.
                if (been.getData() != null) {
                    // The explanation is loaded as an HTML string with no base URL; its
                    // onPageFinished then triggers the height adjustment.
                    wvDescription.loadDataWithBaseURL(null, been.getData().getExplain(), "text/html", "UTF-8", null);
                    tvCardName.setText(been.getData().getCard_name());
                    tvIndate.setText(been.getData().getEffective_date());
                    tvTotalDegree.setText(been.getData().getTotal());
                    tvCurDegree.setText(been.getData().getCycle_nember());
                    Glide.with(mContext).load(been.getData().getImg()).into(rlIndate);
                    // The pay listener is installed only after a successful load and captures this
                    // response, so each refresh replaces it with one that checks the latest
                    // code_state.
                    llPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A code_state of 0 opens MemberCodeActivity; any other value shows
                            // the server's code_message in a toast.
                            if (been.getData().getCode_state() == 0) {
                                Intent intent = new Intent(mContext, MemberCodeActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima), been.getData().getCode_message());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // errorMsg is parsed as JSON into ErrorInfoJson, and its message is what the toast
                // shows.
                ErrorInfoJson been = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, been.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    /**
     * Back goes through back() instead of the default finish, and other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the shared BaseConstant.SELECTED_FRAGMENT to 3 before launching HomeActivity with
     * FLAG_ACTIVITY_NEW_TASK, then finishes this screen.
     */
    private void back() {
        Intent intent = new Intent(this, HomeActivity.class);
        BaseConstant.SELECTED_FRAGMENT = 3;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
