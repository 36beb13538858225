/*
 * Hosts the main screen: a four-page ViewPager driven by a bottom tab bar, plus background work
 * started from onCreate. onCreate fetches a push token on a separate thread, builds the tabs and
 * pages, then starts three independent requests: caching the splash image, checking step-counting
 * status, and looking up the user id. The user id stored through SPUtils decides the login state.
 * It sets the two web page URLs, whether the login bar is shown, and whether tab 3 may open. The
 * static BaseConstant.SELECTED_FRAGMENT is written by the tab listener and restored in onResume.
 * The step sensor listener works on the status bean that uploadStep fetches.
 */
package com.evnolia.amss.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.common.DefaultMethodInterface;
import com.evnolia.amss.fragment.HomeFragment;
import com.evnolia.amss.fragment.MineFragment;
import com.evnolia.amss.fragment.ShowWebFragment;
import com.evnolia.amss.juniorPage.appointment.AppointmentActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.juniorPage.stepCount.StepLikeActivity;
import com.evnolia.amss.net.bean.ImaInfoJson;
import com.evnolia.amss.net.bean.StepIsOneBean;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.net.bean.UIDbean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.DateUtils;
import com.evnolia.amss.tools.Rom;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.tools.UpdateApp;
import com.evnolia.amss.web.ShowWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomeActivity extends BaseActivity implements DefaultMethodInterface {

    /**
     * Page list in tab order: index 0 HomeFragment, 1 and 2 ShowWebFragment, 3 MineFragment. Later
     * code casts by these fixed indexes, so the order in addFragment must not change.
     */
    ArrayList<Fragment> fragmentsList;
    private ViewPager vpFrame;
    private Context mContext;
    private SensorManager mSensorManager;
    /**
     * Latest raw value from the step counter sensor. The sensor reports a running total, not steps
     * since the last event.
     */
    private int mPhoneStepCounter = 0;
    private MySensorEventListener mListener;
    /**
     * Step status returned by the is_step request. The sensor listener reads and rewrites it, so
     * it must be set before that listener is registered.
     */
    StepIsOneBean.DataBean data;
    CommonTabLayout ctlMenu;
    RelativeLayout rlLogin;
    TextView tvLogin;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * toast.
     */
    long mExitTime; //返回键第一次点击时间
    /**
     * uploadStep sends its request only while this is true.
     */
    boolean isOne = true;

    /**
     * titles, Select and unSelect are parallel arrays, and index i describes tab i and
     * fragmentsList page i.
     */
    String[] titles = {"首页", "优选商城", "商学院", "个人中心"};
    int[] Select = {R.drawable.menu_home_icon_s, R.drawable.menu_mall_icon_s, R.drawable.menu_college_icon_s, R.drawable.menu_mine_icon_s};
    int[] unSelect = {R.drawable.menu_home_icon_n, R.drawable.menu_mall_icon_n, R.drawable.menu_college_icon_n, R.drawable.menu_mine_icon_n};
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mContext = this;
        // The token request runs on its own thread, so processUI and the network calls below do
        // not wait for it.
        getToken();
        processUI();
        processUIByNet();
    }

    /**
     * Only on EMUI devices, as reported by Rom.isEmui(). The HMS getToken call blocks, so it runs
     * on a new thread. A non-empty token is saved and uploaded. An ApiException is only logged.
     */
    private void getToken() {
        if (Rom.isEmui()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        //get appId.
                        String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                        String tokens = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                        // Logs only whether a token came back, never the token value.
                        Log.i("", "get token:" + (TextUtils.isEmpty(tokens) ? "empty" : "ok"));
                        if (!TextUtils.isEmpty(tokens)) {
                            sendRegTokenToServer(tokens);
                        }

                    } catch (ApiException e) {
                        Log.e("", "get token failed, " + e);
                    }
                }
            }.start();
        }
    }

    private void sendRegTokenToServer(String tokens) {
        // The token must be saved before uploadHwToken runs, because uploadHwToken reads it back
        // from SPUtils and does nothing when it is missing.
        SPUtils.saveSP(SPUtils.ADVERTISING_TSID, tokens);
        uploadHwToken();
    }


    @Override
    public void processUI() {
        findView();
        addFragment();
        //更新版本
        UpdateApp.updateApp(this, BaseConstant.server() + "index.php?g=Api&m=Index&a=version_update");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against an empty page list; the casts below need all four pages.
        if (fragmentsList.size() == 0) {
            return;
        }
        // Logged in means a non-null, non-empty stored uid. In that case the mall and college
        // pages get the real uid appended and the login bar is hidden.
        if (SPUtils.getSP(SPUtils.ADVERTISING_UID) != null && !"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
            ((ShowWebFragment) fragmentsList.get(1)).setUrl(BaseConstant.MALL_URL + "&uid=" + ((String) SPUtils.getSP(SPUtils.ADVERTISING_UID)));
            ((ShowWebFragment) fragmentsList.get(2)).setUrl(BaseConstant.COLLEGE_URL + "&uid=" + ((String) SPUtils.getSP(SPUtils.ADVERTISING_UID)));
            rlLogin.setVisibility(View.GONE);
            // The flag stays true until the add_token upload succeeds, so each resume retries a
            // failed or pending upload.
            if (BaseConstant.HUAWEI_TOKEN_JUDGE) {
                uploadHwToken();
            }
        } else {
            ((ShowWebFragment) fragmentsList.get(1)).setUrl(BaseConstant.MALL_URL + "&uid=APP");
            ((ShowWebFragment) fragmentsList.get(2)).setUrl(BaseConstant.COLLEGE_URL + "&uid=APP");
            // Tab 3 needs a login. If the user left while logged out with tab 3 recorded, the view
            // falls back to tab 0. The tab listener records 3 even when it opens the login screen
            // instead, so this reset matters.
            if (BaseConstant.SELECTED_FRAGMENT == 3) {
                BaseConstant.SELECTED_FRAGMENT = 0;
            }
            rlLogin.setVisibility(View.VISIBLE);
        }

        //按推送类型选择性跳转
        if (MyApplication.type != null) {
            // The three type checks are independent ifs. Exactly one matches for a known type, and
            // an unknown type starts nothing.
            if ("email".equals(MyApplication.type)) {
                Intent intent = new Intent(HomeActivity.this, ShowWebActivity.class);
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Index&a=proposal_list");
                startActivity(intent);
            }
            if ("fire".equals(MyApplication.type)) {
                startActivity(new Intent(HomeActivity.this, StepLikeActivity.class));
            }
            if ("storeBooking".equals(MyApplication.type)) {
                startActivity(new Intent(HomeActivity.this, AppointmentActivity.class));
            }
            // Clearing the type makes each push jump happen once, not on every later resume.
            MyApplication.type = null;
        }

        // Pager and tab bar are both set from the same static value, so they stay in step after
        // returning from other screens.
        vpFrame.setCurrentItem(BaseConstant.SELECTED_FRAGMENT);
        ctlMenu.setCurrentTab(BaseConstant.SELECTED_FRAGMENT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((HomeFragment) fragmentsList.get(0)).processUIByNet();
        ((MineFragment) fragmentsList.get(3)).processUIByNet();
    }

    @Override
    protected void onDestroy() {
        // The listener exists only if uploadStep registered it, and it may already have
        // unregistered itself after one reading.
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
        super.onDestroy();
    }


    @Override
    public void processUIByNet() {
        // The three requests run asynchronously and in no fixed order of completion; none depends
        // on another's result.
        getIma();
        uploadStep();
        getUID();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceID() {
        try {
            // Builds the value from the last digit of the length of each of eleven Build strings,
            // in a fixed order. For example, a BRAND of length 6 gives "6", and a MODEL of length
            // 12 gives "2". The result is always 11 digits long.
            String num = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.ID.length() % 10 +
                    Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                    + Build.TYPE.length() % 10 + Build.USER.length() % 10;

            return num;
        } catch (Exception e) {
        }
        // Any exception while reading the Build fields yields the empty string.
        return "";
    }

    /**
     * 查看是否开启了计步
     */
    private void uploadStep() {
        // Returns without a request once isOne is false.
        if (!isOne) {
            return;
        }
        Map<String, String> getData = new HashMap<>();
        getData.put("g", "Api");
        getData.put("m", "Step");
        getData.put("a", "is_step");
        GetSubscribe.getData(getData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StepIsOneBean bean = new Gson().fromJson(result, StepIsOneBean.class);
                data = bean.getData();
                // A step_state of 0 means step counting is off, so no sensor is registered.
                if (data.getStep_state() == 0) {
                    return;
                }
                // Continues only when the server's equipment value is empty or equals this
                // device's getDeviceID() value. Steps recorded for another device are not counted
                // here.
                if (!data.getEquipment().equals(getDeviceID()) && !"".equals(data.getEquipment())) {
                    return;
                }
                // data is assigned above before registration, so the listener always finds a bean
                // to update.
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                mListener = new MySensorEventListener();
                Sensor sensor2 = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                mSensorManager.registerListener(mListener, sensor2, SensorManager.SENSOR_DELAY_NORMAL);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }


    /**
     * 上传华为token
     */
    private void uploadHwToken() {
        // Uploads only on EMUI devices with a non-empty saved token. Both the onCreate path and
        // onResume call this.
        if (Rom.isEmui() && SPUtils.getSP(SPUtils.ADVERTISING_TSID) != null && !SPUtils.getSP(SPUtils.ADVERTISING_TSID).equals("")) {
            Map<String, String> getData = new HashMap<>();
            getData.put("g", "Api");
            getData.put("m", "User");
            getData.put("a", "add_token");

            Map<String, String> putData = new HashMap<>();
            putData.put("h_token", SPUtils.getSP(SPUtils.ADVERTISING_TSID));
            PostSubscribe.getData(getData, putData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Success clears the flag checked in onResume, which stops further uploads for
                    // this process.
                    BaseConstant.HUAWEI_TOKEN_JUDGE = false;
                    Log.e("mmm", "返回 token");
                }

                @Override
                public void onFault(String errorMsg) {
                }
            }));
        }

    }

    public void getUID() {
        Map<String, String> getData = new HashMap<>();
        getData.put("g", "Api");
        getData.put("m", "Index");
        getData.put("a", "get_uid");

        GetSubscribe.getData(getData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UIDbean uid = new Gson().fromJson(result, UIDbean.class);
                if (uid != null && uid.getData() != null) {
                    // A changed uid is saved, and the home page reloads so it shows data for the
                    // new account.
                    if (!SPUtils.getSP(SPUtils.ADVERTISING_UID).equals(uid.getData())) {
                        SPUtils.saveSP(SPUtils.ADVERTISING_UID, uid.getData());
                        ((HomeFragment) fragmentsList.get(0)).processUIByNet();
                    }
                }
                // Login bar visibility follows the stored uid after any update, using the same
                // empty-or-null test as onResume.
                if (SPUtils.getSP(SPUtils.ADVERTISING_UID) != null && !"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID)))
                    rlLogin.setVisibility(View.GONE);
                else rlLogin.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFault(String errorMsg) {
            }

        }, mContext, true));

    }


    /**
     * 获取启动页图片并且保存到本地
     */

    private void getIma() {
        Map<String, String> getData = new HashMap<>();
        getData.put("g", "Api");
        getData.put("m", "Index");
        getData.put("a", "start_page");

        GetSubscribe.getData(getData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                final ImaInfoJson json = new Gson().fromJson(result, ImaInfoJson.class);
                // The link URL is always overwritten. The image is fetched only when its URL
                // differs from the one cached last time.
                SPUtils.saveSP(SPUtils.ADVERTISING_URL, json.getData().getUrl());
                if (!json.getData().getImg().equals(SPUtils.getSP(SPUtils.ADVERTISING_IMG_URL))) {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    final okhttp3.Request request = new okhttp3.Request.Builder()
                            .get()
                            .url(json.getData().getImg())
                            .build();
                    // enqueue is asynchronous; OkHttp calls this callback on a background thread,
                    // not the UI thread.
                    okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                InputStream is = response.body().byteStream();

                                // A body that does not decode to a bitmap leaves the old cached
                                // image and its URL untouched.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                if (bitmap == null) {
                                    return;
                                }
                                // The old path entry is removed first, so a write that fails part
                                // way leaves no path pointing at a broken file.
                                SPUtils.deleteSP(SPUtils.ADVERTISING_IMG);
                                // Always the same file in the app's external files directory, so
                                // each new image replaces the previous one.
                                File file = new File(mContext.getExternalFilesDir(null) + "/a.jpg");
                                file.createNewFile();
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                } finally {
                                    fileOutputStream.close();
                                }

                                SPUtils.saveSP(SPUtils.ADVERTISING_IMG, file.getPath());
                                // The URL is stored last. If an earlier step throws, the next
                                // start sees a changed URL and downloads again.
                                SPUtils.saveSP(SPUtils.ADVERTISING_IMG_URL, json.getData().getImg());
                            } finally {
                                // Closes the response on every path, including the early returns.
                                response.close();
                            }

                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext, true));
    }

    //增加HomeFragment，MineFragment以及两个用来显示网页的ShowWebFragment
    public void addFragment() {
        fragmentsList = new ArrayList<>();
        final HomeFragment homeFragment = new HomeFragment();
        fragmentsList.add(homeFragment);
        final ShowWebFragment mallFragment = new ShowWebFragment();
        fragmentsList.add(mallFragment);
        final ShowWebFragment collegeFragment = new ShowWebFragment();
        fragmentsList.add(collegeFragment);
        // Same URL choice as in onResume. A logged-in user's uid is appended; otherwise "APP" is
        // used.
        if (SPUtils.getSP(SPUtils.ADVERTISING_UID) != null && !"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
            mallFragment.setUrl(BaseConstant.MALL_URL + "&uid=" + ((String) SPUtils.getSP(SPUtils.ADVERTISING_UID)));
            collegeFragment.setUrl(BaseConstant.COLLEGE_URL + "&uid=" + ((String) SPUtils.getSP(SPUtils.ADVERTISING_UID)));
        } else {
            mallFragment.setUrl(BaseConstant.MALL_URL + "&uid=APP");
            collegeFragment.setUrl(BaseConstant.COLLEGE_URL + "&uid=APP");
        }
        final MineFragment mineFragment = new MineFragment();
        fragmentsList.add(mineFragment);
        // The adapter reads fragmentsList each time, so it always serves the list built here.
        vpFrame.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });
        // A limit of 4 is at least the page count minus one, so all four pages stay alive and the
        // web pages keep their state when tabs change.
        vpFrame.setOffscreenPageLimit(4);
    }

    //实现底部导航
    public void findView() {
        vpFrame = (ViewPager) findViewById(R.id.vpFrame);
        ctlMenu = (CommonTabLayout) findViewById(R.id.ctlMenu);
        rlLogin = (RelativeLayout) findViewById(R.id.rlLogin);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        // Tab entities are built from the parallel title and icon arrays, one per index.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], Select[i], unSelect[i]));

        }
        ctlMenu.setTabData(mTabEntities);
        ctlMenu.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Recorded before the login check, so position 3 is stored even when the pager
                // does not move. onResume later resets it to 0 if the user is still logged out.
                BaseConstant.SELECTED_FRAGMENT = position;
                // Choosing tab 3 without a stored uid opens the login screen and leaves the pager
                // on its current page.
                if (position == 3 && (SPUtils.getSP(SPUtils.ADVERTISING_UID) == null || "".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID)))) {
                    Intent intent = new Intent(mContext, InitializeActivty.class);
                    startActivity(intent);
                } else {
                    vpFrame.setCurrentItem(position);
                    // Switching to tab 0 or 3 reloads that page's data. Tab 2 calls show() on the
                    // college web page.
                    if (position == 0) {
                        ((HomeFragment) fragmentsList.get(0)).processUIByNet();
                    }
                    if (position == 2) {
                        ((ShowWebFragment) fragmentsList.get(2)).show();
                    }
                    if (position == 3) {
                        ((MineFragment) fragmentsList.get(3)).processUIByNet();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InitializeActivty.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request codes 5 and 6 both resume scanning in HomeFragment, passing the same code on.
        // Only the first result entry is checked, and a denied or empty result does nothing.
        if (requestCode == 5 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((HomeFragment) fragmentsList.get(0)).initScan(5);
        }

        if (requestCode == 6 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((HomeFragment) fragmentsList.get(0)).initScan(6);
        }
    }

    /**
     * 2秒内点击两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Presses more than 2000 ms apart show a toast and reset the timer. A second press
            // within 2000 ms ends the process.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns one step counter reading into a save_step upload. It unregisters itself at the end, so
     * each registration yields at most one upload.
     */
    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                mPhoneStepCounter = (int) event.values[0];

            }
            // An empty stored start count is set to the current reading, so the first delta below
            // is 0.
            if (data.getStep_phone() != null && data.getStep_phone().equals("")) {
                data.setStep_phone(mPhoneStepCounter + "");
            }

            // Without a time value nothing is computed or uploaded, and the listener stays
            // registered.
            if (data.getTime() == null) {
                return;
            }
            if (data.getTime().equals("")) {
                // Dividing by 1000 turns the current milliseconds into seconds. The line below
                // multiplies the stored value by 1000 again to get a date.
                Date d = new Date(System.currentTimeMillis() / 1000);
                data.setTime(d.getTime() + "");
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The time is stored in seconds, turned into milliseconds for Date, then replaced with
            // a yyyy-MM-dd string.
            Date str = new Date(Long.parseLong(data.getTime()) * 1000);
            data.setTime(format.format(str));

            try {
                // Steps since the stored start count. For example, a reading of 5200 with a start
                // of 5000 gives 200. If the reading is lower than the start, say 300 against 5000,
                // the result is negative and the whole reading, 300, is used.
                int current = mPhoneStepCounter - Integer.parseInt(data.getStep_phone());
                if (current < 0) {
                    current = (int) mPhoneStepCounter;
                }
                // Steps from today are added to the stored total; for example, 200 plus 1500 gives
                // 1700. A record from another day resets the total to 0.
                if (DateUtils.IsToday(data.getTime())) {
                    //保存步数
                    if (data.getStep_num() == null || data.getStep_num().equals("")) {
                        data.setStep_num("0");
                    }
                    data.setStep_num(current + Integer.parseInt(data.getStep_num()) + "");
                } else {
                    data.setStep_num("0");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //保存计步起始步数
            data.setStep_phone(mPhoneStepCounter + "");
            Map<String, String> getData = new HashMap<>();
            getData.put("g", "Api");
            getData.put("m", "Step");
            getData.put("a", "save_step");

            Map<String, String> putData = new HashMap<>();
            data.setStep_phone(mPhoneStepCounter + "");
            putData.put("step_phone", mPhoneStepCounter + "");
            putData.put("distance", data.getDistance() + "");
            putData.put("step_num", data.getStep_num() + "");
            // Sends this device's getDeviceID() value, the same value uploadStep compares against
            // the server's equipment field.
            putData.put("equipment", getDeviceID() + "");
            putData.put("kcal", data.getKcal() + "");
            putData.put("burn_fat", data.getBurn_fat() + "");
            PostSubscribe.getData(getData, putData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFault(String errorMsg) {
                }
            }));
            // Unregisters after one reading. The next count needs uploadStep to register the
            // listener again.
            mSensorManager.unregisterListener(mListener);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
