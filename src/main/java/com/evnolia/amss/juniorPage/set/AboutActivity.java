/*
 * Shows an about screen: onCreate sets the activity_about layout, then processUI looks up its
 * views, puts the installed package's versionName into the version label and gives each of three
 * text links a click handler. Each link opens ShowWebActivity with its own agreement page address.
 * The back icon only finishes the activity, and processUIByNet does nothing here.
 */
package com.evnolia.amss.juniorPage.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.web.ShowWebActivity;

public class AboutActivity extends BaseActivity {

    private RelativeLayout rl;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView logo;
    private TextView tv;
    private TextView version;
    private TextView introduction;
    private TextView privacy;
    private TextView privacy1;

    Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Assigned before processUI runs, because both the version lookup and the link handlers
        // use mcontext.
        mcontext = this;
        //初始化UI点多设置
        processUI();
        //网络请求
        processUIByNet();
    }

    /**
     * Must run after setContentView, since findViewById only finds ids in the current view
     * hierarchy. An id missing from the layout leaves its field null, and the setOnClickListener
     * calls in processUI would then throw.
     */
    private void bindViews() {

        rl = (RelativeLayout) findViewById(R.id.rl);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        logo = (ImageView) findViewById(R.id.logo);
        tv = (TextView) findViewById(R.id.tv);
        version = (TextView) findViewById(R.id.version);
        introduction = (TextView) findViewById(R.id.Introduction);
        privacy = (TextView) findViewById(R.id.privacy);
        privacy1 = (TextView) findViewById(R.id.privacy1);

    }

    @Override
    public void processUI() {

        bindViews();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        // This fallback is shown only if the package lookup throws NameNotFoundException.
        String versionName = "1.0.0";
        try {
            versionName = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(versionName);
        introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared static SELECTED_FRAGMENT to 3 before leaving, the same value
                // SetActivity.back uses.
                BaseConstant.SELECTED_FRAGMENT = 3;
                Intent intent = new Intent(mcontext, ShowWebActivity.class);
                // The page address goes in the "url" extra. The three links differ only in the id
                // query value: 4, 3 and 5.
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Agreement&a=index&id=4");
                startActivity(intent);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseConstant.SELECTED_FRAGMENT = 3;
                Intent intent = new Intent(mcontext, ShowWebActivity.class);
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Agreement&a=index&id=3");
                startActivity(intent);
            }
        });
        privacy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseConstant.SELECTED_FRAGMENT = 3;
                Intent intent = new Intent(mcontext, ShowWebActivity.class);
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Agreement&a=index&id=5");
                startActivity(intent);
            }
        });
    }

    @Override
    public void processUIByNet() {

    }


}
