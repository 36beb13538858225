/*
 * Receives the callbacks that the open SDK sends back to this app. onCreate passes the launching
 * intent to the application-wide API object, which then calls onReq or onResp on this activity. A
 * successful authorization response puts its code into the shared BaseConstant.CODE. A denial or
 * cancellation sends the user to InitializeActivty, and every response ends by finishing this
 * activity.
 */
package com.evnolia.amss.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.juniorPage.login.InitializeActivty;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    Context mContext;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        mContext=this;

        // handleIntent reads the callback intent and calls back into this handler. mContext has to
        // be set first because onResp casts it to finish the activity.
        MyApplication.app.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("","");
    }

    private static final int ERR_OK = 0;
    private static final int ERR_AUTH_DENIED = -4;
    private static final int ERR_USER_CANCEL = -2;
    @Override
    public void onResp(BaseResp baseResp) {
        // Only codes 0, -4 and -2 are handled. Any other code just closes this activity.
        switch (baseResp.errCode) {
            case ERR_OK:
                // A success that is not an auth response stores nothing, but this activity still
                // finishes.
                if(baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                    BaseConstant.CODE = newResp.code;
                }
                ((WXEntryActivity)mContext).finish();
                break;
            case ERR_AUTH_DENIED://用户主动跳出
            case ERR_USER_CANCEL:
                // Denial and cancellation both open InitializeActivty before this activity closes,
                // so the user comes back to that screen and not to a blank task.
                startActivity(new Intent(mContext,InitializeActivty.class));
                ((WXEntryActivity)mContext).finish();
                break;
            default:
                ((WXEntryActivity)mContext).finish();
                break;
        }
    }
}
