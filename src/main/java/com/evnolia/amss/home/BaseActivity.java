/*
 * Base for the app's screens: it fixes them to portrait, draws content behind a transparent status
 * bar and keeps the screen on. It also holds a helper that restarts the app.
 */
package com.evnolia.amss.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evnolia.amss.common.DefaultMethodInterface;

public abstract class BaseActivity extends AppCompatActivity implements DefaultMethodInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /*
         *  轻量透光状态栏设置
         */
        Window window = getWindow();
        // The translucent flag must be cleared and bar-background drawing enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // This call replaces the flags from the line above rather than adding to them, leaving a
        // stable full-screen layout under the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void reLoadApp(){
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Schedules the one-shot launch intent 1 ms ahead before System.exit ends the process, so
        // the alarm starts the app afresh.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1, mPendingIntent);
        System.exit(0);
    }
}
