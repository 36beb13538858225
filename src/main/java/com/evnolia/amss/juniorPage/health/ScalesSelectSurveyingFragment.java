/*
 * Drives a fragment that finds a body-fat scale over Bluetooth through the ICDeviceManager SDK,
 * connects to it, shows live weight, and uploads the stable reading. turn() registers the SDK
 * delegate and, when Bluetooth is on and the caller asked, starts findEquipment(). A scan loop
 * restarted every 5 s fills infos until any result arrives or 60 s pass, then processAddScales()
 * connects to one scale or lists several. SDK callbacks and mHandler messages share the flags
 * judgeScan, isReceive and Countdown, and a stable reading starts a countdown that ends in
 * submitData(). Each screen change first calls goneAllLayout() and then re-shows only the views it
 * needs.
 */
package com.evnolia.amss.juniorPage.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.net.bean.AddConstitutionbBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.QueryUsetInfoBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.NetUtil;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ScalesSelectSurveyingFragment extends Fragment {
    /**
     * Seconds left before auto-submit. It is reset to 3 wherever a countdown is cancelled or
     * finishes, so each new measurement starts from 3.
     */
    int Countdown = 3;
    Context mContext;
    View inflate;
    public RelativeLayout rlT;
    public ImageView ivBack;
    public ImageView ivHead;
    public TextView tvName;
    public TextView tvTitle;
    public RelativeLayout rlUser;
    public TextView tvHintDown;
    public RelativeLayout rlPopup;
    public TextView tvCancel;
    public TextView tvConfirm;
    public RelativeLayout rlNotFound;
    public RelativeLayout rlMeasure;
    public LinearLayout llWeight;
    public RelativeLayout rlRadar;
    public ImageView ivCircle;
    public ImageView ivLine;
    public ImageView ivScales;
    public TextView tvScalesID;
    public ImageView ivLoading;
    public TextView tvText;
    public TextView tvPopup;
    public TextView tvWeight;
    public LinearLayout llList;
    public ScrollView slScroll;
    public RelativeLayout rlMeasureFinish;
    public TextView tvAgain;
    public TextView tvDataDetails;
    public TextView tvHintUp;
    public TextView tvErrorHint;
    public TextView tvErrorReason;
    public TextView tvAgainSearch;
    public TextView tvNotUp;
    public TextView tvReceive;
    public TextView tvHint;
    /**
     * Set by turn(). When Bluetooth is already on, it decides whether processBle() starts
     * searching right away or only hides the layouts.
     */
    boolean mClick;

    /**
     * Message codes: 1 submits the stored reading, 2 is one countdown tick, 3 is the 5 s timeout
     * that shows the not-found screen after a list item is tapped, and 5 is the 60 s limit that
     * ends scanning.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Resetting before submitData() lets a later measurement count down from 3
                    // again.
                    Countdown = 3;
                    submitData();
                    break;
                case 2:
                    rlMeasureFinish.setVisibility(View.VISIBLE);
                    tvHintDown.clearAnimation();
                    tvHintDown.setVisibility(View.GONE);
                    downAnimation.cancel();
                    // Shows the current value before decrementing. From 3, the ticks show 3s, 2s
                    // and 1s. At 0, message 1 follows one second later, so submission comes about
                    // 6 s after a stable reading: 3 s delay plus three 1 s ticks.
                    tvDataDetails.setText("数据详情 (" + Countdown + "s)");
                    Countdown--;
                    Message message = new Message();
                    if (Countdown > 0) {
                        message.what = 2;
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {
                        message.what = 1;
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                case 3:
                    goneAllLayout();
                    rlMeasure.setVisibility(View.GONE);
                    rlRadar.setVisibility(View.GONE);
                    rlNotFound.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    stopScan();
                    // Stops the 5 s rescan loop as well, so no scan restarts after the 60 s limit.
                    mHandler.removeCallbacks(runnable);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set true by the first scan result and by stopScan(), and cleared by goneAllLayout() and
     * removeScales(). The next scanDevice() call reads it to decide between ending the search and
     * rescanning.
     */
    boolean judgeScan = false;
    /**
     * Fires 5 s after each scan start and calls scanDevice() again. That call either ends the
     * search, if a result arrived, or restarts the scan and reposts this runnable.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvHint.setVisibility(View.VISIBLE);
            scanDevice();
        }
    };
    /**
     * Scan results for the current search, unique by MAC address compared case-insensitively.
     * findEquipment() clears it before each search.
     */
    ArrayList<ICScanDeviceInfo> infos = new ArrayList<>();

    /**
     * Index in infos of the strongest signal (highest RSSI) among the listed scales.
     */
    int idJudge = 0;
    Animation rotate;
    Animation rotateLoading;
    TranslateAnimation upAnimation;
    TranslateAnimation downAnimation;
    ICWeightData mIcWeightData;
    ICDevice icDevice;
    QueryUsetInfoBean.DataBean mUser;
    /**
     * Posted 3 s after a successful add when a timeout is wanted. It shows the not-found screen
     * unless onDeviceConnectionChanged() removes it on connect first.
     */
    Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            mHandler.removeMessages(3);
            rlNotFound.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Gates onReceiveWeightData(). It goes false once a stabilized reading is stored, so later
     * packets cannot overwrite it. It goes true again on retry, on a connection change or on
     * submit.
     */
    boolean isReceive = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up from this root in bindViews(), which processUI() runs first, before
        // any view field is used.
        inflate = inflater.inflate(R.layout.fragment_scales_select_surveying, null);
        mContext = getActivity();
        processUI();
        processUIByNet();
        return inflate;
    }


    private void processUI() {
        bindViews();
        processFinish();
        processUser();
        tvErrorHint.setText("“啊!什么都没有查找到呀!”\n尝试重新查找一下吧!");
        tvErrorReason.setText("可能存在的原因：\n1.手机蓝牙是否打开\n2.有人处于测量界面没有退出\n3.体脂称电量是否充足\n4.请踩秤面，使秤屏幕点亮");
        // Retry: drops the scale added last from the SDK, then starts a fresh search.
        tvAgainSearch.setOnClickListener(v -> {
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            ICDeviceManager.shared().removeDevice(icDevice, new ICConstant.ICRemoveDeviceCallBack() {
                @Override
                public void onCallBack(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode code) {
                }
            });
            findEquipment();
        });
        // Loaded once here and reused by the list taps and by the connect spinner. goneAllLayout()
        // only cancels it.
        rotateLoading = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);//读取动画文件 获取动画效果
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotateLoading.setInterpolator(lin);
    }

    private void processUser() {
        rlUser.setOnClickListener(v -> {
            // Tears down the connection and pending messages before leaving for the profile
            // screen.
            removeScales();
            Intent intent = new Intent(mContext, FillPersonageActivity.class);
            startActivity(intent);
        });
        ivBack.setOnClickListener(v -> {
            ((HealthActivity) getActivity()).back();
        });
    }

    /**
     * Entry point from outside. The SDK is initialised with the user profile before processBle()
     * can start a search that needs it.
     */
    public void turn(boolean click) {
        this.mClick = click;
        initSDK();
        processBle();
    }

    private void processFinish() {
        tvAgain.setOnClickListener(v -> {
            // Reopens the weight gate and cancels a running countdown or submit, then shows the
            // step-on prompt for the same device. upScales() reads icDevice, so a device must
            // already have been added.
            isReceive = true;
            Countdown = 3;
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            upScales();
        });
        tvDataDetails.setOnClickListener(v -> {
            // Skips the rest of the countdown and submits at once.
            Countdown = 3;
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            submitData();
        });
    }

    private void processBle() {
        tvCancel.setOnClickListener(v -> {
            ((HealthActivity) getActivity()).show();
        });
        tvConfirm.setOnClickListener(v -> {
            // setAction replaces ACTION_REQUEST_ENABLE, so the system is asked to make the adapter
            // discoverable for 250 s. Code 1993 is handled in onActivityResult().
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enable.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            enable.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 250);
            startActivityForResult(enable, 1993);
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
        });
        // With Bluetooth on, the search starts here only when mClick is true. Otherwise the screen
        // stays cleared. With Bluetooth off, the enable popup is shown.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            if (mClick) {
                goneAllLayout();
                rlMeasure.setVisibility(View.GONE);
                rlRadar.setVisibility(View.GONE);
                findEquipment();
            }
        } else {
            goneAllLayout();
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            rlPopup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1993:
                switch (resultCode) {
                    // A discoverable request answers with its duration (250), not RESULT_OK.
                    default:
                        goneAllLayout();
                        rlMeasure.setVisibility(View.GONE);
                        rlRadar.setVisibility(View.GONE);
                        findEquipment();
                        break;
                    case Activity.RESULT_CANCELED:
                        ((HealthActivity) getActivity()).show();
                        break;
                }
                break;
        }
    }


    /**
     * Starts the radar animation, empties infos and begins the scan loop. Message 5 caps the whole
     * search at 60 s.
     */
    public void findEquipment() {
        rlMeasure.setVisibility(View.VISIBLE);
        rlRadar.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.VISIBLE);
        tvText.setText("设备查找中，请勿上秤...");
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);//读取动画文件 获取动画效果
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotate.setInterpolator(lin);
        ivLine.setAnimation(rotate);
        tvNotUp.setVisibility(View.VISIBLE);
        rotate.start();
        infos.clear();
        scanDevice();
        Message message = Message.obtain();
        message.what = 5;
        mHandler.sendMessageDelayed(message, 60 * 1000);

    }

    public void stopScan() {
        tvHint.setVisibility(View.GONE);
        // Marked as done before the SDK stops, so a scanDevice() call arriving late ends instead
        // of restarting the scan. processAddScales() then clears the flag again through
        // goneAllLayout().
        judgeScan = true;
        ICDeviceManager.shared().stopScan();
        processAddScales();
    }

    public void scanDevice() {
        // Every call restarts the scan from a stopped state. When judgeScan is already true, the
        // else branch ends the search instead.
        ICDeviceManager.shared().stopScan();
        if (!judgeScan) {
            // Reschedules this check. With no results it repeats every 5 s until message 5
            // arrives.
            mHandler.postDelayed(runnable, 5000);
            ICDeviceManager.shared().scanDevice(new ICScanDeviceDelegate() {

                @Override
                public void onScanResult(ICScanDeviceInfo scanDeviceInfo) {
//                    添加过滤条件
                    judgeScan = true;
                    boolean judge = false;
                    for (ICScanDeviceInfo value : infos) {
                        if (value.getMacAddr().equalsIgnoreCase(scanDeviceInfo.getMacAddr())) {
                            judge = true;
                            break;
                        }
                    }
                    if (!judge) {
                        // With the ADVERTISING_DISTURB preference true, only scales stronger than
                        // -80 dBm are kept. For example, -72 is kept and -85 is dropped. With it
                        // false, every new MAC is kept.
                        if (Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_DISTURB))) {
                            if (scanDeviceInfo.getRssi() > -80) {
                                infos.add(scanDeviceInfo);
                            }
                        } else {
                            infos.add(scanDeviceInfo);
                        }
                    }

                }
            });
        } else {
            // A result came in during the last 5 s window, so the loop and the 60 s limit are
            // cancelled and the results are shown.
            mHandler.removeCallbacks(runnable);
            mHandler.removeMessages(5);
            stopScan();
        }
    }

    public void processAddScales() {
        goneAllLayout();
        // Chooses the screen from the number of unique scales found: none shows not-found, exactly
        // one is added directly without the 3 s timeout, and several are listed.
        if (infos.size() == 0) {
            rlNotFound.setVisibility(View.VISIBLE);
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
        } else if (infos.size() == 1) {
            rlRadar.setVisibility(View.VISIBLE);
            rlMeasure.setVisibility(View.VISIBLE);
            addDevice(0, false);
        } else {
            rlMeasure.setVisibility(View.GONE);
            rlRadar.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
            slScroll.setVisibility(View.VISIBLE);
            llList.removeAllViews();
            idJudge = 0;
            for (int i = 0; i < infos.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_scales, null);
                TextView tvId = (TextView) view.findViewById(R.id.tvID);
                String[] split = infos.get(i).getMacAddr().split(":");
                // Labels each row with the last colon-separated part of the MAC, the same short ID
                // shown in tvScalesID.
                tvId.setText("设备ID：" + split[split.length - 1]);
                int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rotate != null) {
                            rotate.cancel();
                        }
                        ivLoading.setVisibility(View.VISIBLE);
                        ivLoading.setAnimation(rotateLoading);
                        rotateLoading.start();
                        Message msg = new Message();
                        msg.what = 3;
                        // If no connection follows within 5 s, message 3 shows the not-found
                        // screen. onDeviceConnectionChanged() removes the message when the state
                        // changes.
                        mHandler.sendMessageDelayed(msg, 5000);
                        addDevice(position, true);
                    }
                });
                llList.addView(view);
                // Higher RSSI means a stronger signal. With RSSIs -70, -55 and -60, idJudge ends
                // at 1.
                if (infos.get(idJudge).getRssi() < infos.get(i).getRssi()) {
                    idJudge = i;
                }
            }
            // With the signal filter on, the list is hidden again and the strongest scale is
            // connected automatically.
            if (Boolean.parseBoolean(SPUtils.getSP(SPUtils.ADVERTISING_DISTURB))) {
                llList.setVisibility(View.GONE);
                slScroll.setVisibility(View.GONE);
                rlRadar.setVisibility(View.VISIBLE);
                rlMeasure.setVisibility(View.VISIBLE);
                addDevice(idJudge, true);
            }
        }
    }

    /**
     * Shows the connected scale's ID and a bouncing step-on hint. Called for a retry on an
     * already-added device.
     */
    public void upScales() {
        goneAllLayout();
        rlRadar.setVisibility(View.GONE);
        rlMeasure.setVisibility(View.VISIBLE);
        ivScales.setVisibility(View.VISIBLE);
        tvScalesID.setVisibility(View.VISIBLE);
        String[] split = icDevice.getMacAddr().split(":");
        tvScalesID.setText(split[split.length - 1]);
        tvHintUp.setVisibility(View.VISIBLE);
        upAnimation = new TranslateAnimation(0, 0, 0, 50);
        upAnimation.setDuration(1000);
        upAnimation.setRepeatCount(-1);
        upAnimation.setRepeatMode(Animation.REVERSE);
        tvHintUp.setAnimation(upAnimation);
        upAnimation.start();

    }

    /**
     * Replaces icDevice with a new SDK device for infos[i] and asks the SDK to add it. With
     * timeout true, a successful add still shows not-found after 3 s unless a connection event
     * cancels addRunnable. With timeout false, a pending message 3 is removed. A failed add shows
     * not-found at once.
     */
    public void addDevice(int i, boolean timeout) {
        //        添加设备
        icDevice = new ICDevice();
        icDevice.setMacAddr(infos.get(i).getMacAddr());
        ICDeviceManager.shared().addDevice(icDevice, new ICConstant.ICAddDeviceCallBack() {
            @Override
            public void onCallBack(ICDevice device, ICConstant.ICAddDeviceCallBackCode code) {
                if (code == ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess) {
                    if (timeout) {
                        mHandler.postDelayed(addRunnable, 3000);
                    } else {
                        mHandler.removeMessages(3);
                    }
                } else {
                    goneAllLayout();
                    rlMeasure.setVisibility(View.GONE);
                    rlRadar.setVisibility(View.GONE);
                    mHandler.removeMessages(3);
                    rlNotFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Common reset before each screen change. It stops the loading, up and down animations, hides
     * every state view except rlMeasure and rlRadar, and clears judgeScan. Callers hide or show
     * those two themselves.
     */
    public void goneAllLayout() {
        if (rotateLoading != null) {
            rotateLoading.cancel();
        }
        if (upAnimation != null) {
            upAnimation.cancel();
        }
        if (downAnimation != null) {
            downAnimation.cancel();
        }
        // Clearing the flag here means a screen change lets the next scanDevice() call scan again.
        judgeScan = false;
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        tvHintDown.clearAnimation();
        tvHintDown.setVisibility(View.GONE);
        tvHintUp.clearAnimation();
        tvHintUp.setVisibility(View.GONE);
        rlPopup.setVisibility(View.GONE);
        rlNotFound.setVisibility(View.GONE);
        llList.setVisibility(View.GONE);
        slScroll.setVisibility(View.GONE);
        ivScales.setVisibility(View.GONE);
        tvScalesID.setVisibility(View.GONE);
        llWeight.setVisibility(View.GONE);
        rlMeasureFinish.setVisibility(View.GONE);
        tvReceive.setVisibility(View.GONE);
    }


    /*
     * 找到控件
     * */
    private void bindViews() {
        //      title布局
        rlT = (RelativeLayout) inflate.findViewById(R.id.rlT);
        ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        ivHead = (ImageView) inflate.findViewById(R.id.ivHead);
        tvName = (TextView) inflate.findViewById(R.id.tvName);
        tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        rlUser = (RelativeLayout) inflate.findViewById(R.id.rlUser);
        tvHintDown = (TextView) inflate.findViewById(R.id.tvHintDown);
        rlPopup = (RelativeLayout) inflate.findViewById(R.id.rlPopup);
        tvCancel = (TextView) inflate.findViewById(R.id.tvCancel);
        tvConfirm = (TextView) inflate.findViewById(R.id.tvConfirm);
        rlNotFound = (RelativeLayout) inflate.findViewById(R.id.rlNotFound);
        rlMeasure = (RelativeLayout) inflate.findViewById(R.id.rlMeasure);
        llWeight = (LinearLayout) inflate.findViewById(R.id.llWeight);
        rlRadar = (RelativeLayout) inflate.findViewById(R.id.rlRadar);
        ivCircle = (ImageView) inflate.findViewById(R.id.ivCircle);
        ivLine = (ImageView) inflate.findViewById(R.id.ivLine);
        ivScales = (ImageView) inflate.findViewById(R.id.ivScales);
        tvScalesID = (TextView) inflate.findViewById(R.id.tvScalesID);
        ivLoading = (ImageView) inflate.findViewById(R.id.ivLoading);
        tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvPopup = (TextView) inflate.findViewById(R.id.tvPopup);
        tvWeight = (TextView) inflate.findViewById(R.id.tvWeight);
        llList = (LinearLayout) inflate.findViewById(R.id.llList);
        slScroll = (ScrollView) inflate.findViewById(R.id.slScroll);
        rlMeasureFinish = (RelativeLayout) inflate.findViewById(R.id.rlMeasureFinish);
        tvAgain = (TextView) inflate.findViewById(R.id.tvAgain);
        tvDataDetails = (TextView) inflate.findViewById(R.id.tvDataDetails);
        tvHintUp = (TextView) inflate.findViewById(R.id.tvHintUp);
        tvErrorHint = (TextView) inflate.findViewById(R.id.tvErrorHint);
        tvErrorReason = (TextView) inflate.findViewById(R.id.tvErrorReason);
        tvAgainSearch = (TextView) inflate.findViewById(R.id.tvAgainSearch);
        tvNotUp = (TextView) inflate.findViewById(R.id.tvNotUp);
        tvReceive = (TextView) inflate.findViewById(R.id.tvReceive);
        tvHint = (TextView) inflate.findViewById(R.id.tvHint);
    }


    /*
     * 初始化SDK
     * */
    void initSDK() {
        ICDeviceManagerConfig mgrConfig = new ICDeviceManagerConfig();
        // Uses the application context, not the fragment's, so the SDK does not keep the activity.
        mgrConfig.context = MyApplication.getConText();
        ICUserInfo info = new ICUserInfo();
        info.weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;//单位
        // The body-composition profile comes from mUser, so it has to be populated before turn()
        // calls this method.
        info.age = mUser.getAge();//年龄
        info.weight = mUser.getWeight();//体重
        info.height = (int) mUser.getTall();//身高
        // Sex "0" maps to male and "1" to female. Any other value leaves info.sex as the SDK
        // default.
        if ("0".equals(mUser.getSex())) {
            info.sex = ICConstant.ICSexType.ICSexTypeMale;//男
        } else if ("1".equals(mUser.getSex())) {
            info.sex = ICConstant.ICSexType.ICSexTypeFemal;//女
        }

        // The delegate is registered before the user info update and the init call, so the init
        // and connection callbacks are delivered to it.
        ICDeviceManager.shared().setDelegate(new ICDeviceManagerDelegate() {


            @Override
            public void onInitFinish(boolean b) {
                Log.e("mmm", "体脂称初始化" + b);
            }

            @Override
            public void onBleState(ICConstant.ICBleState icBleState) {
            }

            @Override
            public void onReceiveWeightData(ICDevice device, ICWeightData data) {
                // Every packet while the gate is open redraws the live weight. Only the first
                // stabilized one is stored and starts the countdown.
                if (isReceive) {
                    goneAllLayout();
                    rlMeasure.setVisibility(View.GONE);
                    rlRadar.setVisibility(View.GONE);
                    if (upAnimation != null) {
                        upAnimation.cancel();
                    }
                    if (rotate != null) {
                        rotate.cancel();
                    }
                    llWeight.setVisibility(View.VISIBLE);
                    rlRadar.setVisibility(View.VISIBLE);
                    rlMeasure.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.VISIBLE);
                    tvText.setText("数据接收中...\n 请不要下秤，等待数据稳定");
                    // Formats to one decimal place, so 62.37 kg shows "62.4". A zero weight shows
                    // a plain "0".
                    if (data.weight_kg != 0) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        tvWeight.setText(df.format(data.weight_kg) + "");
                    } else {
                        tvWeight.setText("0");
                    }
                    if (data.isStabilized) {
                        // Closing the gate here keeps mIcWeightData fixed at this stable reading
                        // until it is submitted or a retry reopens the gate.
                        isReceive = false;
                        mIcWeightData = data;
                        tvText.setVisibility(View.GONE);
                        tvHintDown.setVisibility(View.VISIBLE);
                        tvReceive.setVisibility(View.VISIBLE);
                        downAnimation = new TranslateAnimation(0, 0, 0, -50);
                        downAnimation.setDuration(1000);
                        downAnimation.setRepeatCount(-1);
                        downAnimation.setRepeatMode(Animation.REVERSE);
                        tvHintDown.setAnimation(downAnimation);
                        downAnimation.start();
                        Message message = new Message();
                        message.what = 2;
                        // First countdown tick after 3 s. Case 2 then ticks each second until
                        // message 1 submits.
                        mHandler.sendMessageDelayed(message, 3000);
                    }
                }
            }

            @Override
            public void onReceiveCoordData(ICDevice device, ICCoordData coordData) {

            }

            @Override
            public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {

            }

            @Override
            public void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) {

            }

            @Override
            public void onReceiveRulerData(ICDevice device, ICRulerData data) {

            }

            @Override
            public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {
            }


            @Override
            public void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) {

            }

            @Override
            public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {

            }

            @Override
            public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
                // Any connection change cancels a pending countdown, submit or not-found timeout
                // and resets the measurement state before the new state is shown.
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
                mHandler.removeMessages(3);
                isReceive = true;
                Countdown = 3;
                goneAllLayout();
                rlMeasure.setVisibility(View.GONE);
                rlRadar.setVisibility(View.GONE);
                tvNotUp.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                if (state.equals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected)) {
                    // Connected in time, so the 3 s not-found fallback from addDevice(...,true) is
                    // dropped.
                    mHandler.removeCallbacks(addRunnable);
                    if (rotate != null) {
                        if (rotate.hasStarted()) {
                            rotate.cancel();
                        }
                    }
                    ivLoading.setVisibility(View.VISIBLE);
                    ivLoading.setAnimation(rotateLoading);
                    rotateLoading.start();
                    // Keeps the spinner up for 1 s, then shows the scale ID and the step-on
                    // prompt.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateLoading.cancel();
                            ivLoading.setVisibility(View.GONE);
                            rlMeasure.setVisibility(View.VISIBLE);
                            ivScales.setVisibility(View.VISIBLE);
                            String[] split = device.getMacAddr().split(":");
                            tvScalesID.setText(split[split.length - 1]);
                            tvScalesID.setVisibility(View.VISIBLE);
                            tvHintUp.setVisibility(View.VISIBLE);
                            upAnimation = new TranslateAnimation(0, 0, 0, 50);
                            upAnimation.setDuration(1000);
                            upAnimation.setRepeatCount(-1);
                            upAnimation.setRepeatMode(Animation.REVERSE);
                            tvHintUp.setAnimation(upAnimation);
                            upAnimation.start();
                        }
                    }, 1000);
                } else if (((HealthActivity) getActivity()).isClose) {
                    goneAllLayout();
                    rlMeasure.setVisibility(View.GONE);
                    rlRadar.setVisibility(View.GONE);
                    rlNotFound.setVisibility(View.VISIBLE);
                }
            }
        });
        ICDeviceManager.shared().updateUserInfo(info);
        ICDeviceManager.shared().initMgrWithConfig(mgrConfig);
    }

    public void submitData() {
        // Reopened first, so a later reading is accepted even if the upload fails.
        isReceive = true;
        if (!NetUtil.isNetworkConnected()) {
            ((HealthActivity) getActivity()).show();
            Toast.makeText(mContext, "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // The g, m and a entries select the server endpoint. dataMap carries the eleven body
            // metrics from the stored stable reading, each converted to a string.
            HashMap<String, String> baseMap = new HashMap<>();
            baseMap.put("g", "Api");
            baseMap.put("m", "Bodyfat");
            baseMap.put("a", "add_bodyinfo");
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("bmi", mIcWeightData.getBmi() + "");
            dataMap.put("weight", mIcWeightData.getWeight_kg() + "");
            dataMap.put("bodyfat", mIcWeightData.getBodyFatPercent() + "");
            dataMap.put("skinfat", mIcWeightData.getSubcutaneousFatPercent() + "");
            dataMap.put("visceralfat", mIcWeightData.getVisceralFat() + "");
            dataMap.put("bmr", mIcWeightData.getBmr() + "");
            dataMap.put("moisture", mIcWeightData.getMoisturePercent() + "");
            dataMap.put("protein", mIcWeightData.getProteinPercent() + "");
            dataMap.put("body_age", mIcWeightData.getPhysicalAge() + "");
            dataMap.put("muscle", mIcWeightData.getMusclePercent() + "");
            dataMap.put("bone_num", mIcWeightData.getBoneMass() + "");
            PostSubscribe.getData(baseMap, dataMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    goneAllLayout();
                    rlMeasure.setVisibility(View.GONE);
                    rlRadar.setVisibility(View.GONE);
                    ((HealthActivity) getActivity()).isClose = false;
                    AddConstitutionbBean mBean = new Gson().fromJson(result, AddConstitutionbBean.class);
                    mHandler.removeMessages(1);
                    Intent intent = new Intent(mContext, ScalesDetailsActivity.class);
                    // The server's response data is passed to the details screen as its "id"
                    // extra.
                    intent.putExtra("id", mBean.getData());
                    mContext.startActivity(intent);
                    // Disconnects and clears all pending messages once the results screen has been
                    // opened.
                    removeScales();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The failure text is parsed as an ErrorInfoJson and its message is shown as a
                    // toast.
                    ErrorInfoJson mJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                    Toast.makeText(mContext, mJson.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }));
        }
    }

    /**
     * Full teardown. It cancels the rescan runnable and messages 1, 2, 3 and 5, resets the
     * countdown and scan flag, and removes icDevice from the SDK, so no delayed step can run after
     * leaving.
     */
    public void removeScales() {
        goneAllLayout();
        rlMeasure.setVisibility(View.GONE);
        rlRadar.setVisibility(View.GONE);
        Countdown = 3;
        judgeScan = false;
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(5);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        ICDeviceManager.shared().removeDevice(icDevice, new ICConstant.ICRemoveDeviceCallBack() {
            @Override
            public void onCallBack(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode code) {

            }
        });
    }

    private void processUIByNet() {
    }


}
