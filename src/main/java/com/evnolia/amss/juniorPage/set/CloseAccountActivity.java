/*
 * Shows the close-account screen from activity_close_account. Only the back icon is wired, and it
 * finishes the activity. processUIByNet is empty and sends no request.
 */
package com.evnolia.amss.juniorPage.set;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;

/**注销账号
 */
public class CloseAccountActivity extends BaseActivity {

    private RelativeLayout rl;
    private ImageView ivBack;
    private TextView tvTitle;
    Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        mcontext = this;
        //初始化UI点多设置
        processUI();
        //网络请求
        processUIByNet();
    }

    /**
     * Called from processUI after setContentView, so the ids resolve against
     * activity_close_account. Only ivBack is used after the lookup.
     */
    private void bindViews() {

        rl = (RelativeLayout) findViewById(R.id.rl);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

    }

    @Override
    public void processUI() {

        bindViews();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseAccountActivity.this.finish();
            }
        });

    }
    @Override
    public void processUIByNet() {

    }


}
