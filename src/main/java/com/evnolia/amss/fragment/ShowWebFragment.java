/*
 * Hosts a web page in an AgentWeb view with pull-to-refresh and a JavaScript bridge named
 * "android" that opens login, category and payment screens. The host must call setUrl before the
 * view is created, because onCreateView calls loadWeb, which loads mUrl, and onResume loads mUrl
 * again on each resume. loadWeb destroys any previous AgentWeb and builds a fresh one inside
 * containers, so a refresh always starts a new web view. Every link the page navigates to opens in
 * a new ShowWebActivity instead of in place, and the page title is copied into tvTitle as loading
 * progresses.
 */
package com.evnolia.amss.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.business.BusinessListActivity;
import com.evnolia.amss.juniorPage.business.BusinessLogActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.netutils.NetUtil;
import com.evnolia.amss.web.ShowWebActivity;
import com.evnolia.amss.wxapi.wxPay.WXPayActivity;

public class ShowWebFragment extends Fragment {

    /**
     * Parent that AgentWeb inserts its web view into; cleared on each loadWeb.
     */
    LinearLayout containers;
    public TextView tvTitle;
    ImageView ivBusiness;
    /**
     * Null until the first loadWeb; replaced by each refresh.
     */
    AgentWeb mAgentWeb;
    /**
     * Set through setUrl, so it already carries the appended interactive parameter.
     */
    String mUrl;
    View errorInflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_web_view, null);
        containers = (LinearLayout) inflate.findViewById(R.id.containers);
        tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        ivBusiness = (ImageView) inflate.findViewById(R.id.ivBusiness);
        TextView tvDelete = (TextView) inflate.findViewById(R.id.tvDelete);

        //刷新
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Refresh rebuilds the web view, then closes the header after a fixed 2000 ms whether or
        // not the page has finished loading.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                loadWeb();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Back and delete controls are not used in this fragment.
        ivBack.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        errorInflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error, null);
        TextView tvCheck = (TextView) errorInflate.findViewById(R.id.tvCheck);
        TextView tvRefresh = (TextView) errorInflate.findViewById(R.id.tvRefresh);

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current page in the existing AgentWeb without rebuilding it.
                mAgentWeb.getUrlLoader().reload();
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a dialog reporting whether NetUtil finds a network connection.
                showDiolog(NetUtil.isNetworkConnected());
            }
        });
        ivBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), BusinessLogActivity.class);
                startActivity(intent );
            }
        });
        loadWeb();
        return inflate;
    }

    /**
     * b true shows the connected message, false the not-connected hint; the OK button cancels the
     * dialog.
     */
    public void showDiolog(boolean b) {
        final Dialog dialog = new Dialog(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_hint, null);
        dialog.setContentView(inflate);

        TextView tvContent = (TextView) inflate.findViewById(R.id.tvContent);
        TextView tvSubmit = (TextView) inflate.findViewById(R.id.tvSubmit);

        if (b) {
            tvContent.setText("网络连接正常");
        } else {
            tvContent.setText("亲，网络好像没有连接！检查一下是哪里出了问题吧！");
        }


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void loadWeb() {
        if (mAgentWeb != null) {
            // The previous web view's lifecycle is destroyed before its views are removed, so only
            // the new instance stays live in containers.
            mAgentWeb.getWebLifeCycle().onDestroy();
            containers.removeAllViews();
        }
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(containers, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(mUrl);
        // Registered after go(mUrl) under the name "android"; only its @JavascriptInterface
        // methods can be called from page scripts.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidJSInteractive(getActivity()));
    }

    /**
     * Bridge methods build intents with the stored activity context and start them through the
     * enclosing fragment; WebView calls them on its own bridge thread, not the UI thread.
     */
    public class AndroidJSInteractive {


        Context mContext;

        AndroidJSInteractive(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void getIsLogin(String content) {
            //跳转到登录界面
            Intent intent = new Intent(mContext, InitializeActivty.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void category(String id) {
            // The id from the page is passed unchanged as the "id" extra.
            Intent intent = new Intent(mContext, BusinessListActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        /** 微信支付：页面传来的支付参数（JSON）交给WXPayActivity */
        @JavascriptInterface
        public void wxPay(String json) {
            // The JSON payment parameters are passed unparsed under the "WX" extra.
            Intent intent = new Intent(mContext, WXPayActivity.class);
            intent.putExtra("WX", json);
            startActivity(intent);
        }

    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Both overloads, the request-based one and the older string-based one, behave the same;
        // returning true stops this web view from loading the target itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Intent intent = new Intent(getActivity(), ShowWebActivity.class);
            intent.putExtra("url", request.getUrl().toString());
            startActivity(intent);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(getActivity(), ShowWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return true;
        }

    };


    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs on each progress change; an empty title keeps the previous text.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
    };


    /**
     * Appends without checking for a query part; for example "page?id=5" becomes
     * "page?id=5&interactive=1".
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl + "&interactive=1";
    }

    /**
     * Only valid after onCreateView has bound ivBusiness.
     */
    public void show() {
        ivBusiness.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        mAgentWeb.getUrlLoader().loadUrl(mUrl);
    }
}
