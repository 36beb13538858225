/*
 * Activity that WeChat's SDK opens to deliver a pay result: onCreate hands the intent to the
 * app-wide API object, which calls back onResp, and the activity closes at once.
 */
package com.evnolia.amss.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;

/**
 * Receives WeChat's pay result. The errCode (0 ok, -1 failed, -2 cancelled) goes to
 * BaseConstant.PAY_CODE, which WXPayActivity reads when it resumes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the response from the intent and calls onReq or onResp on this
        // handler.
        MyApplication.app.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BaseConstant.PAY_CODE = baseResp.errCode;
        finish();
    }
}
