/*
 * Hosts a three-page health screen: page 0 is the list fragment, page 1 the measuring fragment and
 * page 2 the trend fragment, switched only through the bottom tab bar. The tab bar hides while
 * page 1 is showing. Returning to page 0 from page 1 always runs show() and then the measuring
 * fragment's removeScales, isReceive and goneAllLayout steps. That happens on the back key, on
 * onPause and when Bluetooth turns off. processUI must run before processUIByNet, because the
 * user-info response writes the nickname and head image into all three entries of fragmentsList,
 * which addFragment creates.
 */
package com.evnolia.amss.juniorPage.health;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.net.bean.QueryUsetInfoBean;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.LocationServiceJudge;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.tools.UpdateApp;
import com.evnolia.amss.widget.BanSlideViewpager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthActivity extends BaseActivity {
    /**
     * Page indexes match tab indexes: 0 is the list, 1 is measuring and 2 is the trend page, in
     * the order addFragment adds them.
     */
    public BanSlideViewpager vpFrame;

    public CommonTabLayout ctlMenu;
    BlueToothValueReceiver blueToothValueReceiver;
    RelativeLayout rlGuide;
    ImageView ivGuide;
    Context mContext;
    long mExitTime;
    TextView tvCountdown;
    /**
     * Countdown seconds for the first-run guide; the runnable reads it and decrements it.
     */
    int count = 4;
    Handler handler;
    /**
     * Ticks once a second. With count 4 it shows 4S, 3S, 2S, 1S and then 0S at the fifth second.
     * At 0S it hides the countdown and shows the guide image that dismisses the overlay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvCountdown.setText(count + "S");
            if (count <= 0) {
                tvCountdown.setVisibility(View.GONE);
                ivGuide.setVisibility(View.VISIBLE);
            } else {
                count--;
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scales);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        findView();

        // The guide overlay shows only while the GUIDE value is an empty string; the click below
        // stores "true", so the overlay is not shown on later launches.
        if (SPUtils.getSP(SPUtils.GUIDE).equals("")) {
            rlGuide.setVisibility(View.VISIBLE);
            handler = new Handler();
            handler.postDelayed(runnable, 1000);
        }

        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.setVisibility(View.GONE);
                SPUtils.saveSP(SPUtils.GUIDE, "true");
                // Dismissing the guide also switches the disturb setting on, which
                // HealthSetActivity reads back into its switch.
                SPUtils.saveSP(SPUtils.ADVERTISING_DISTURB, "true");
            }
        });

        // Fills fragmentsList and the tabs; processUIByNet and the lifecycle methods index that
        // list, so this has to run first.
        addFragment();
        blueToothValueReceiver = new BlueToothValueReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy.
        registerReceiver(blueToothValueReceiver, filter);
    }

    public class BlueToothValueReceiver extends BroadcastReceiver {
        /**
         * Fallback when the intent carries no state extra; it never equals STATE_OFF, so such a
         * broadcast is ignored.
         */
        public int DEFAULT_VALUE_BULUETOOTH = 1000;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BULUETOOTH);
                // Bluetooth turning off acts like the back key: page 1 returns to page 0, while
                // page 0 or 2 leaves for HomeActivity.
                if (state == BluetoothAdapter.STATE_OFF) {
                    back();
                }
            }
        }
    }

    /**
     * False only for the first onStart after creation.
     */
    boolean isFirst = false;
    /**
     * Nothing in this class changes it, so onPause tears down measuring whenever page 1 is
     * current.
     */
    boolean isClose = true;

    @Override
    protected void onStart() {
        super.onStart();
        // If the activity comes back while page 1 is current, it is switched back to page 0 with
        // the tab bar visible.
        if (this.vpFrame.getCurrentItem() == 1) {
            show();
        }
        // Skips the first start and reloads the list page on every later start, for example after
        // returning from another activity.
        if (isFirst) {
            ScalesListFragment fragment = ((ScalesListFragment) this.fragmentsList.get(0));
            fragment.processUIByNet();
        }
        isFirst = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-measure returns to page 0 and stops the measuring fragment.
        if (this.vpFrame.getCurrentItem() == 1 && isClose) {
            show();
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).removeScales();
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).isReceive = true;
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).goneAllLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-press-to-exit applies only on page 0 and only when the handover setting
            // parses as true; in every other case the key behaves like back().
            if (this.vpFrame.getCurrentItem() == 0 && Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER))) {
                // mExitTime starts at 0, so the first press always shows the toast. A second press
                // within 2000 ms then exits.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    // Exiting finishes and removes every task of this app, not just this activity.
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                    for (ActivityManager.AppTask appTask : appTaskList) {
                        appTask.finishAndRemoveTask();
                    }
                }
            } else {
                back();
            }

            // Returning true consumes the key so the default back handling does not also finish
            // the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void back() {
        if (this.vpFrame.getCurrentItem() == 1) {
            show();
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).removeScales();
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).isReceive = true;
            ((ScalesSelectSurveyingFragment) this.fragmentsList.get(1)).goneAllLayout();
        } else if (this.vpFrame.getCurrentItem() == 0 || this.vpFrame.getCurrentItem() == 2) {
            startActivity(new Intent(mContext, HomeActivity.class));
            ((HealthActivity) mContext).finish();
        }
    }


    public void show() {
        this.ctlMenu.setVisibility(View.VISIBLE);
        // Resets both the pager and the tab highlight to page 0, since they are not linked to each
        // other.
        this.vpFrame.setCurrentItem(0);
        this.ctlMenu.setCurrentTab(0);
    }

    ArrayList<Fragment> fragmentsList;
    /**
     * titles, Select and unSelect are parallel arrays indexed by tab position. The loop below runs
     * over titles.length, so the icon arrays need at least as many entries.
     */
    String[] titles = {"艾健康", "测体脂", "趋势"};
    int[] Select = new int[]{
            R.drawable.heart_btn_s, R.drawable.scale_btn_s, R.drawable.trend_btn_s
    };
    int[] unSelect = new int[]{
            R.drawable.heart_btn_n, R.drawable.scale_btn_n, R.drawable.trend_btn_n
    };
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private void addFragment() {
        final ScalesListFragment listFragment = new ScalesListFragment();
        final ScalesSelectSurveyingFragment scalesSelectSurveyingFragment = new ScalesSelectSurveyingFragment();
        final ScalesTrendFragment scalesTrendFragment = new ScalesTrendFragment();
        fragmentsList = new ArrayList<>();
        fragmentsList.add(listFragment);
        fragmentsList.add(scalesSelectSurveyingFragment);
        fragmentsList.add(scalesTrendFragment);

        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], Select[i], unSelect[i]));
        }
        ctlMenu.setTabData(mTabEntities);
        ctlMenu.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is the page index. Each branch also switches the measuring
                // fragment on or off with turn, and pages 0 and 2 reload their data on every
                // selection.
                switch (position) {
                    case 0:
                        vpFrame.setCurrentItem(0);
                        ctlMenu.setVisibility(View.VISIBLE);
                        scalesSelectSurveyingFragment.turn(false);
                        listFragment.processUIByNet();
                        break;
                    case 1:
                        // The measuring page opens only when location is enabled. Otherwise the
                        // selection is reverted to tab 0 and the location dialog is shown.
                        if (LocationServiceJudge.isLocationEnabled()) {
                            vpFrame.setCurrentItem(1);
                            ctlMenu.setCurrentTab(1);
                            ctlMenu.setVisibility(View.GONE);
                            scalesSelectSurveyingFragment.turn(true);
                        } else {
                            vpFrame.setCurrentItem(0);
                            ctlMenu.setCurrentTab(0);
                            LocationServiceJudge.showDialog(mContext);
                        }
                        break;
                    case 2:
                        vpFrame.setCurrentItem(2);
                        ctlMenu.setVisibility(View.VISIBLE);
                        scalesSelectSurveyingFragment.turn(false);
                        scalesTrendFragment.processUIByNet();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Serves the prebuilt fragments by index, so the page count is always the size of
        // fragmentsList.
        this.vpFrame.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });
        // A limit of 3 keeps all three pages in memory. The user-info response can then write to
        // every fragment's views whichever page is showing.
        this.vpFrame.setOffscreenPageLimit(3);
    }

    private void findView() {
        vpFrame = (BanSlideViewpager) findViewById(R.id.vpFrame);
        ctlMenu = (CommonTabLayout) findViewById(R.id.ctlMenu);
        rlGuide = (RelativeLayout) findViewById(R.id.rlGuide);
        ivGuide = (ImageView) findViewById(R.id.ivGuide);
        tvCountdown = (TextView) findViewById(R.id.tvCountdown);
    }

    @Override
    public void processUIByNet() {
        // The update check runs only when the handover setting parses as true.
        if (Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER))) {
            UpdateApp.updateApp(this, BaseConstant.server() + "index.php?g=Api&m=Index&a=version_update");
        }

        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "set_user_info");
        // Fetches the current user's info. Failures are ignored and the fragments keep their
        // existing name and image.
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                QueryUsetInfoBean bean = new Gson().fromJson(data, QueryUsetInfoBean.class);
                QueryUsetInfoBean.DataBean dataBean = bean.getData();
                // A response without data changes nothing.
                if (dataBean != null) {
                    ((ScalesSelectSurveyingFragment) fragmentsList.get(1)).mUser = dataBean;
                    ((ScalesSelectSurveyingFragment) fragmentsList.get(1)).tvName.setText(dataBean.getNickname());
                    ((ScalesTrendFragment) fragmentsList.get(2)).tvName.setText(dataBean.getNickname());
                    ((ScalesListFragment) fragmentsList.get(0)).tvName.setText(dataBean.getNickname());
                    // Sex "0" picks the male image; any other value, including null, picks the
                    // female image.
                    if ("0".equals(dataBean.getSex())) {
                        ((ScalesSelectSurveyingFragment) fragmentsList.get(1)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.man_btn));
                        ((ScalesListFragment) fragmentsList.get(0)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.man_btn));
                        ((ScalesTrendFragment) fragmentsList.get(2)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.man_btn));
                    } else {
                        ((ScalesSelectSurveyingFragment) fragmentsList.get(1)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.woman_btn));
                        ((ScalesListFragment) fragmentsList.get(0)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.woman_btn));
                        ((ScalesTrendFragment) fragmentsList.get(2)).ivHead.setImageDrawable(getResources().getDrawable(com.evnolia.amss.R.drawable.woman_btn));
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in processUI.
        unregisterReceiver(blueToothValueReceiver);
    }
}
