/*
 * A settings screen with two switches and a collapsible help section. Each switch starts from its
 * stored value under ADVERTISING_DISTURB or ADVERTISING_HANDOVER and writes "true" or "false" back
 * on every change. HealthActivity reads the handover value to decide on double-press exit and the
 * update check. The back arrow and the back key both just finish the screen.
 */
package com.evnolia.amss.juniorPage.health;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.widget.SlideSwitchButton;

public class HealthSetActivity extends BaseActivity {
    public SlideSwitchButton ssDisturbButton, ssHandoverButton;
    public RelativeLayout rlHelp;
    public ImageView ivBack, ivHandover, ivDisturb, ivHelp;
    public TextView tvTitle, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_set);
        processUI();
        processUIByNet();
    }


    @Override
    public void processUI() {
        // Views must be bound before the listeners below and before processUIByNet uses the
        // switches.
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips helpCollapsed and sets the arrow and content visibility to match.
                // Starting from true, the first tap expands the help text and shows the up arrow.
                if (!helpCollapsed) {
                    helpCollapsed = true;
                    ivHelp.setImageResource(R.drawable.downward_ima);
                    tvContent.setVisibility(View.GONE);
                } else {
                    helpCollapsed = false;
                    ivHelp.setImageResource(R.drawable.upward_ima);
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHelp = (ImageView) findViewById(R.id.ivHelp);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivDisturb = (ImageView) findViewById(R.id.ivDisturb);
        rlHelp = (RelativeLayout) findViewById(R.id.rlHelp);
        ssDisturbButton = (SlideSwitchButton) findViewById(R.id.ssDisturbButton);
        ivHandover = (ImageView) findViewById(R.id.ivHandover);
        ssHandoverButton = (SlideSwitchButton) findViewById(R.id.ssHandoverButton);
    }

    @Override
    public void processUIByNet() {
        // Boolean.parseBoolean is true only for "true", ignoring case, so a missing or empty value
        // starts the switch off.
        ssDisturbButton.changeOpenState(Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_DISTURB)));
        ssDisturbButton.setSlideListener(new SlideSwitchButton.SlideListener() {
            @Override
            public void openState(boolean isCheck, View v) {
                // Stores the value as the text "true" or "false", so the parseBoolean reads here
                // and in HealthActivity get it back.
                if (isCheck) {
                    SPUtils.saveSP(SPUtils.ADVERTISING_DISTURB, "true");
                } else {
                    SPUtils.saveSP(SPUtils.ADVERTISING_DISTURB, "false");
                }
            }
        });

        // Same pattern for the handover switch: it starts from the stored value and is saved on
        // every change.
        ssHandoverButton.changeOpenState(Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER)));
        ssHandoverButton.setSlideListener(new SlideSwitchButton.SlideListener() {
            @Override
            public void openState(boolean isCheck, View v) {
                if (isCheck) {
                    SPUtils.saveSP(SPUtils.ADVERTISING_HANDOVER, "true");
                } else {
                    SPUtils.saveSP(SPUtils.ADVERTISING_HANDOVER, "false");
                }
            }
        });
    }

    /**
     * Tracks whether the help text is hidden; the rlHelp click handler reads and flips it.
     */
    boolean helpCollapsed = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so only back() runs.
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
