/*
 * Shows the result of writing off a member card code. The code comes from the launching Intent's
 * "result" extra, and only its last "="-separated piece is sent as a Vip write_off request. A
 * successful reply fills the holder, store, card, validity, image, settlement and cycle views. A
 * failure shows the server's message in a toast. processUI must run before processUIByNet, because
 * the network callbacks write into views that bindViews looks up.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberVerificationBeen;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.Map;

public class MemberVerificationActivity extends BaseActivity {
    Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvBtn;
    private TextView tvShopName;
    private TextView tvIndate;
    private TextView tvCardName;
    private ImageView ivCar;
    private TextView tvStateMoney;
    private TextView tvStateText;
    private ImageView ivState;
    private RelativeLayout rlDiolog;
    private TextView tvDiologDeatail;
    private TextView tvDiologCount;
    private TextView tvDiologMoney;
    private TextView tvDiologName;
    private TextView tvDiologCycle;
    private TextView tvDiologTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_verification);
        mContext = this;
        // Views are bound inside processUI, so it has to come before processUIByNet, whose
        // callbacks set their text.
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvBtn = (TextView) findViewById(R.id.tvBtn);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvIndate = (TextView) findViewById(R.id.tvIndate);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        ivState = (ImageView) findViewById(R.id.ivState);
        tvStateText = (TextView) findViewById(R.id.tvStateText);
        tvStateMoney = (TextView) findViewById(R.id.tvStateMoney);
        rlDiolog = (RelativeLayout) findViewById(R.id.rlDiolog);
        ivCar = (ImageView) findViewById(R.id.ivCar);
        tvDiologDeatail = (TextView) findViewById(R.id.tvDiologDeatail);
        tvDiologName = (TextView) findViewById(R.id.tvDiologName);
        tvDiologCycle = (TextView) findViewById(R.id.tvDiologCycle);
        tvDiologTime = (TextView) findViewById(R.id.tvDiologTime);
        tvDiologCount = (TextView) findViewById(R.id.tvDiologCount);
        tvDiologMoney = (TextView) findViewById(R.id.tvDiologMoney);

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
        // The detail button opens MemberDeatailActivity with no extras, so that screen gets
        // nothing from this reply.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberDeatailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void processUIByNet() {
        // The extra is read without a null check, so the launcher has to supply a "result" string.
        String code = getIntent().getStringExtra("result");
        // split keeps only what follows the last '=': for "a=b=XYZ", names is [a, b, XYZ] and XYZ
        // is sent. A string with no '=' is sent whole. Because split drops trailing empty pieces,
        // "abc=" yields ["abc"] and "abc" is sent.
        String[] names = code.split("=");
        Map<String, String> paramsMap = new HashMap<>();
        // g, m and a choose the server module and action; here that is the Vip write_off action,
        // with the extracted code as its only argument.
        paramsMap.put("g", "Api");
        paramsMap.put("m", "Vip");
        paramsMap.put("a", "write_off");
        paramsMap.put("code", names[names.length-1]);
        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                MemberVerificationBeen been = gson.fromJson(result,MemberVerificationBeen.class);
                // A reply without a data object leaves every view at its layout text and shows no
                // message.
                if (been.getData()!=null){
                    tvName.setText("VIP会员："+been.getData().getUser_name());
                    tvShopName.setText("办卡门店："+been.getData().getStore_name());
                    tvCardName.setText("卡项："+been.getData().getCard_name());
                    tvIndate.setText("有效期："+been.getData().getEffective_date());
                    // Glide loads the card image asynchronously into ivCar, tied to this
                    // activity's lifecycle through mContext.
                    Glide.with(mContext).load(been.getData().getImg()).into(ivCar);
                    // The price is joined into a sentence saying the settled amount has been put
                    // in the wallet.
                    tvStateMoney.setText("本次结算金额："+ been.getData().getPrice()+"元，已存入您的钱包了！");
                    // The remaining fields go, unlabelled, into the tvDiolog views: card type,
                    // current cycle, cycle date, remaining count and unit price.
                    tvDiologName.setText(been.getData().getCard_type());
                    tvDiologCycle.setText(been.getData().getCycle_current());
                    tvDiologTime.setText(been.getData().getCycle_date());
                    tvDiologCount.setText(been.getData().getSurplus());
                    tvDiologMoney.setText(been.getData().getUnit_price());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Gson gson = new Gson();
                // The fault text is itself parsed as ErrorInfoJson JSON, and its message is what
                // the toast shows.
                ErrorInfoJson json = gson.fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, json.getMessage(), Toast.LENGTH_SHORT).show();
            }
        },mContext,true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through back(), the same as the arrow.
        // Every other key goes to BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        finish();
    }
}
