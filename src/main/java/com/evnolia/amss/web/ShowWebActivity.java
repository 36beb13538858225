/*
 * Puts ShowWebFragment on the "url" extra into the window's content container. Once the fragment's
 * view exists, it wires the fragment's back button and, when asked, a share button. Sharing sends
 * either the page link with the fragment's title, or a bitmap drawn from the page's containers
 * view, to a WeChat chat. The on-screen back button and the hardware back key both run back().
 */
package com.evnolia.amss.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.fragment.ShowWebFragment;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;

/**
 * In-app web page: ShowWebFragment shows the "url" extra (a null url closes the page). With
 * "share" a share button sends the page to WeChat, as a link or with "ima" as an image. With
 * "Advertising" (opened from the splash) leaving goes on to HomeActivity.
 */
public class ShowWebActivity extends BaseActivity {

    /** The latest page; WXPayActivity finishes it. */
    public static ShowWebActivity instance;
    ShowWebFragment fragment;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the url check, so even a page that closes at once stays instance until
        // another page opens.
        instance = this;
        url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        fragment = new ShowWebFragment();
        // The fragment appends "&interactive=1", which needs a query to join.
        fragment.setUrl(url.contains("?") ? url : url + "?");
        // The fragment replaces the window's content container, so this activity sets no layout of
        // its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view exists from onStart on.
        if (fragment != null) {
            // fragment is still null when onCreate stopped early for a missing url, and processUI
            // would then fail on it.
            processUI();
        }
    }

    @Override
    public void processUI() {
        // ivBack and tvDelete belong to the fragment's layout; tvDelete is reused as the share
        // button with its text replaced.
        View page = fragment.getView();
        View ivBack = page.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The share extra defaults to false, which leaves the share button hidden.
        if (getIntent().getBooleanExtra("share", false)) {
            TextView tvShare = page.findViewById(R.id.tvDelete);
            tvShare.setText("分享");
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
    }

    @Override
    public void processUIByNet() {
    }

    private void share() {
        // Checking first shows a toast when WeChat is absent instead of sending a request nothing
        // can handle.
        if (!MyApplication.app.wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg;
        if (getIntent().getBooleanExtra("ima", false)) {
            View page = fragment.getView().findViewById(R.id.containers);
            // The bitmap takes the view's current pixel size; a view with zero width or height
            // makes createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            msg = new WXMediaMessage(new WXImageObject(bitmap));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg = new WXMediaMessage(webpage);
            // The title is read from the fragment's title view at the moment of sharing.
            msg.title = fragment.tvTitle.getText().toString();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat, not to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.app.wxapi.sendReq(req);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key, so the activity's default back handling is
            // skipped and back() alone decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        if (getIntent().getStringExtra("Advertising") != null) {
            // HomeActivity is started before finishing, so the user lands on the home screen.
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
