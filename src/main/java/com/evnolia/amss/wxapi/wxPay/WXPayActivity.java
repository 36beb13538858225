/*
 * Shows a payment screen that turns an order, passed as JSON in the "WX" intent extra, into a
 * PayReq and sends it through the application-wide API object. The result is not handled where the
 * request is sent. onResume reads the shared BaseConstant.PAY_CODE, treats -5 as "nothing
 * pending", and puts it back to -5 afterwards so each result is handled once. When
 * BaseConstant.MEMBER_PAY is true, every outcome is written to MEMBER_PAY_STATE and the screen
 * closes. Otherwise the screen shows a success panel or a hint dialog.
 */
package com.evnolia.amss.wxapi.wxPay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.WXPayBean;
import com.evnolia.amss.web.ShowWebActivity;

public class WXPayActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvPay;
    Context mcontext;
    RelativeLayout rlSelect;
    RelativeLayout rlSuccess;
    TextView tvCopyright,tvTitle,tvOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        mcontext=this;
        // processUI has to run first, because processUIByNet attaches its listener to tvPay, which
        // is looked up there.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {

        ivBack= (ImageView) findViewById(R.id.ivBack);
        tvPay= (TextView) findViewById(R.id.tvPay);
        rlSelect= (RelativeLayout) findViewById(R.id.rlSelect);
        rlSuccess= (RelativeLayout) findViewById(R.id.rlSuccess);
        tvCopyright= (TextView) findViewById(R.id.tvCopyright);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvOrder= (TextView) findViewById(R.id.tvOrder);
        tvCopyright.setText("Copyright2010-2018\n示例公司.example版权所有");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the ShowWebActivity instance that is already open, then starts a new one
                // on the order page and closes this screen, so only one web page stays on the
                // stack.
                ShowWebActivity.instance.finish();
                Intent order=new Intent(mcontext,ShowWebActivity.class);
                order.putExtra("url","https://app.example/index.php?g=App&m=Index&a=memberorder&type=2");
                mcontext.startActivity(order);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -5 is the value this method writes back at the end, so ordinary resumes with no payment
        // result leave the screen as it is.
        if (BaseConstant.PAY_CODE==-5){
            return;
        }
        switch (BaseConstant.PAY_CODE){
            case BaseResp.ErrCode.ERR_OK://成功

                if (BaseConstant.MEMBER_PAY){
                    BaseConstant.MEMBER_PAY_STATE=true;
                    finish();
                }else {
                    rlSelect.setVisibility(View.GONE);
                    rlSuccess.setVisibility(View.VISIBLE);
                    // After a success the back icon is bound to a new action. It opens
                    // HomeActivity with SELECTED_FRAGMENT set to 1. The hardware back key still
                    // goes through back() in onKeyDown.
                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent main = new Intent(mcontext, HomeActivity.class);
                            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseConstant.SELECTED_FRAGMENT = 1;
                            startActivity(main);
                            finish();
                        }
                    });
                }
                break;
            case BaseResp.ErrCode.ERR_COMM://失败

                if (BaseConstant.MEMBER_PAY){
                    BaseConstant.MEMBER_PAY_STATE=false;
                    finish();
                }else {
                    showDiolog("支付失败");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消

                if (BaseConstant.MEMBER_PAY){
                    BaseConstant.MEMBER_PAY_STATE=false;
                    finish();
                }else {
                    showDiolog("用户取消支付");
                }
                break;
        }
        // Resetting here stops the same result from being shown again on the next resume. Codes
        // other than the three in the switch reach this line with no visible effect.
        BaseConstant.PAY_CODE=-5;
    }

    /**
     * Builds a hint dialog that an outside touch cannot dismiss. Only the tvSubmit button closes
     * it.
     */
    public void showDiolog(String content){
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_hint, null);
        // The transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView tvContent= (TextView) view.findViewById(R.id.tvContent);
        TextView tvSubmit= (TextView) view.findViewById(R.id.tvSubmit);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText(content);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void processUIByNet() {
        // The extra is read once, when the listener is set. If it is missing or empty, every tap
        // shows the failure toast.
        String parms=getIntent().getStringExtra("WX");
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the request is built and sent, which blocks
                // repeated taps. It is enabled again after sendReq.
                tvPay.setEnabled(false);
                if (parms==null||parms.equals("")){
                    Toast.makeText(WXPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXPayBean wxPayBean=new Gson().fromJson(parms,WXPayBean.class);
                // Only a success value of 1 goes on. Any other value stops before a request is
                // built.
                if (wxPayBean.getSuccess()!=1){
                    Toast.makeText(WXPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each PayReq field is copied from the nested order_arr object. sendReq returns
                // without waiting, and onResume handles the outcome.
                PayReq request = new PayReq();
                request.appId = wxPayBean.getOrder_arr().getAppid();
                request.partnerId = wxPayBean.getOrder_arr().getPartnerid();
                request.prepayId= wxPayBean.getOrder_arr().getPrepayid();
                request.nonceStr= wxPayBean.getOrder_arr().getNoncestr();
                request.timeStamp= wxPayBean.getOrder_arr().getTimestamp();
                request.packageValue= wxPayBean.getOrder_arr().getPackageX();
                request.sign= wxPayBean.getOrder_arr().getSign();
                MyApplication.getApp().wxapi.sendReq(request);
                tvPay.setEnabled(true);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to back() so member-pay mode records a failed result. Returning
        // true consumes the event.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * In member-pay mode, leaving without a result sets MEMBER_PAY_STATE to false. Both branches
     * finish the activity.
     */
    private void back(){
        if (BaseConstant.MEMBER_PAY){
            BaseConstant.MEMBER_PAY_STATE=false;
            finish();
        }else {
            finish();
        }
    }
}
