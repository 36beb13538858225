package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for AgentWeb: builds a WebView (JavaScript and DOM storage on, the given clients) as the
 * child of the given parent, loads the url, and exposes Java objects to page scripts. The same
 * object serves as builder, page, life cycle and JS interface holder; the url loader is the
 * WebView.
 */
public class AgentWeb {
    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private WebView webView;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        this.params = params;
        return this;
    }

    /** No progress indicator is drawn here. */
    public AgentWeb useDefaultIndicator() {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webViewClient = client;
        return this;
    }

    /** Adds a new WebView to the parent, beside whatever it already holds. */
    public AgentWeb createAgentWeb() {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        parent.addView(webView, params);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** The WebView, for loadUrl and reload. */
    public WebView getUrlLoader() {
        return webView;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    /** Destroys the WebView. */
    public void onDestroy() {
        webView.destroy();
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    /** Makes object available to page scripts as window.name. */
    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }
}
