/*
 * Displays a payment confirmation from a MemberPayBeen.DataBean passed as the serializable
 * "memberPayBeen" intent extra, filling in the card name, payment method and payment time. Both
 * the back arrow and the buy button just finish the screen, as does the hardware Back key.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MemberPayBeen;

/**
 * 成功支付界面
 */

public class MemberPayActivity extends BaseActivity {
    Context mContext;
    private ImageView ivBack;
    private TextView tvPayName;
    private TextView tvPayMode;
    private TextView tvPayTime;
    private TextView tvBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        mContext = this;
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvPayName = findViewById(R.id.tvPayName);
        tvPayMode = findViewById(R.id.tvPayMode);
        tvPayTime = findViewById(R.id.tvPayTime);
        tvBuy = findViewById(R.id.tvBuy);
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
        // The buy button only closes this screen and starts no new purchase.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void processUIByNet() {
        // The extra must be a MemberPayBeen.DataBean or the cast throws. If it is absent, the
        // three text views keep their layout defaults.
        MemberPayBeen.DataBean memberPayBeen = (MemberPayBeen.DataBean) getIntent()
                .getSerializableExtra("memberPayBeen");
        if (memberPayBeen != null) {
            tvPayName.setText(memberPayBeen.getCard_name());
            tvPayMode.setText(memberPayBeen.getPay_style());
            tvPayTime.setText(memberPayBeen.getPay_date());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it goes through the same back method as the on-screen
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
