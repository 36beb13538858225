/*
 * Shows a shop member's dashboard. It binds the views and click handlers first, then fetches shop
 * data, and fills the page from the parsed `MemberShopsBeen` when the response arrives. Scanning
 * checks the camera permission. If it is missing, a hint dialog and then the system prompt ask for
 * it under request code 6, and `onRequestPermissionsResult` resumes the scan. The scanner is a
 * `CaptureFragment` shown in a frame, and a decoded result opens `MemberVerificationActivity`. The
 * fields `been`, `scan` and `captureFragment` are shared between the async callbacks, the click
 * listeners and the back-key handling.
 */
package com.evnolia.amss.juniorPage.member;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberShopsBeen;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberShopsActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvName;
    private TextView tvCars;
    private ImageView ivDoorHead;
    private TextView tvShopkeeper;
    private TextView tvManage;
    private RelativeLayout rlScan;
    private RelativeLayout rlNotice;
    private RelativeLayout rlWallet;
    private TextView tvActivity;
    private CommonTabLayout stlTimeSelect;
    private TextView tvMoney;
    private TextView tvBillDetails;
    private TextView tvAnalyse;
    private LinearLayout llPay;
    private ImageView ivManage;
    private LinearLayout llCars;
    private ImageView ivClerk;
    private LinearLayout llStore;
    private ImageView ivAnalyse;
    Context mContext;
    /**
     * True only while the scanner frame is visible. `onKeyDown` reads it to decide whether Back
     * closes the scanner or finishes the activity.
     */
    boolean scan = false;
    /**
     * A new instance is created on each `initScan`. `onKeyDown` touches it only when `scan` is
     * true, and `scan` is set in the same call, so it is non-null there.
     */
    CaptureFragment captureFragment;
    private FrameLayout fl_my_container;

    /**
     * Set by the network success callback. The click listeners read it when clicked rather than
     * when they are registered, so they always use the latest response.
     */
    MemberShopsBeen been;

    /**
     * Order matters: tab position 0, 1 and 2 map to `getDay`, `getWeek` and `getMonth` in the
     * `onTabSelect` switch.
     */
    String[] tittles = {"今日", "本周", "本月"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Holds the last `checkSelfPermission` result for `CAMERA`, compared against
     * `PERMISSION_GRANTED`.
     */
    int hasWriteStoragePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_shops);
        mContext = this;
        // Views must be bound before the request is sent, because `disposeData` writes into them
        // once the response arrives.
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCars = (TextView) findViewById(R.id.tvCars);
        ivDoorHead = (ImageView) findViewById(R.id.ivDoorHead);
        tvShopkeeper = (TextView) findViewById(R.id.tvShopkeeper);
        tvManage = (TextView) findViewById(R.id.tvManage);
        rlScan = (RelativeLayout) findViewById(R.id.rlScan);
        rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
        rlWallet = (RelativeLayout) findViewById(R.id.rlWallet);
        tvActivity = (TextView) findViewById(R.id.tvActivity);
        stlTimeSelect = (CommonTabLayout) findViewById(R.id.stlTimeSelect);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvBillDetails = (TextView) findViewById(R.id.tvBillDetails);
        tvAnalyse = (TextView) findViewById(R.id.tvAnalyse);
        llPay = (LinearLayout) findViewById(R.id.llPay);
        ivManage = (ImageView) findViewById(R.id.ivManage);
        llCars = (LinearLayout) findViewById(R.id.llCars);
        ivClerk = (ImageView) findViewById(R.id.ivClerk);
        llStore = (LinearLayout) findViewById(R.id.llStore);
        ivAnalyse = (ImageView) findViewById(R.id.ivAnalyse);
        fl_my_container = (FrameLayout) findViewById(R.id.fl_my_container);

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
        tvBillDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberBillLogActivity.class);
                startActivity(intent);
            }
        });
        rlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap because the user can revoke the permission in system
                // settings between taps.
                hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                        Manifest.permission.CAMERA);
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    // The request code 6 is shared with `onRequestPermissionsResult`. `initScan`
                    // ignores any other value.
                    initScan(6);
                } else {
                    // An explanatory dialog comes before the system prompt. Only the confirm
                    // button triggers `requestPermissions`, while the cancel button just dismisses
                    // it.
                    final Dialog dialog = new Dialog(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
                    dialog.setContentView(view);
                    dialog.getWindow()
                            .setBackgroundDrawableResource(android.R.color.transparent);
                    TextView tvContent = view.findViewById(R.id.tvContent);
                    tvContent.setText("此功能需要系统连接权限，请在稍后弹出页面点击【始终允许】授权！");
                    TextView tvSubmit = view.findViewById(R.id.tvSubmit);
                    tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                    tvSubmit.setText("去操作");
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v4) {
                            // The cast holds because `mContext` is this activity, assigned in
                            // `onCreate`. The user's answer comes back through
                            // `onRequestPermissionsResult` with code 6.
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[] {Manifest.permission.CAMERA}, 6);
                            dialog.cancel();
                        }
                    });
                    TextView tvCancel = view.findViewById(R.id.tvCancel);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setText("放弃使用");
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v4) {
                            dialog.cancel();
                        }
                    });
                    // Touching outside the dialog does not dismiss it, so the user must pick one
                    // of the two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

    public void initScan(int REQUEST_CODE_SCAN) {
        if (REQUEST_CODE_SCAN == 6) {
            // The frame is made visible and `scan` is set before the fragment is committed, so a
            // Back press during startup already closes the scanner.
            fl_my_container.setVisibility(View.VISIBLE);
            scan = true;
            captureFragment = new CaptureFragment();
            captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    // The frame is hidden and `scan` cleared before navigating. The decoded text
                    // travels under the extra key "result". The fragment itself stays in the
                    // container.
                    fl_my_container.setVisibility(View.GONE);
                    scan = false;
                    Intent intent = new Intent(mContext, MemberVerificationActivity.class);
                    intent.putExtra("result", result);
                    startActivity(intent);
                }

                @Override
                public void onAnalyzeFailed() {
                    // A failed decode only shows a toast. The scanner stays visible and `scan`
                    // stays true.
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            });
            // Using `replace` means a repeated scan swaps out the old `CaptureFragment` instead of
            // stacking a second one in `fl_my_container`.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container,
                    captureFragment).commit();
        }
    }

    @Override
    public void processUIByNet() {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Vip");
        map.put("a", "business_services");
        // The callbacks arrive through `OnSuccessAndFaultSub`. On success the whole JSON is parsed
        // into `been`, and the page is filled only when `getData()` is non-null; otherwise the
        // views keep their layout defaults.
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                been = new Gson().fromJson(result, MemberShopsBeen.class);
                if (been.getData() != null) {
                    disposeData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault message is itself parsed as JSON, and its `getMessage()` text is what
                // the user sees.
                ErrorInfoJson eej = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, eej.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    private void disposeData() {
        tvName.setText(been.getData().getStore_name());
        tvShopkeeper.setText("店主：" + been.getData().getName());
        // The app logo serves as both the placeholder and the error image. A second `apply` then
        // adds a 20-pixel rounded-corner transform to the same request.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(been.getData().getDoorhead());
        requestBuilder = requestBuilder.apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo));
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(20));
        requestBuilder.apply(requestOptions).into(ivDoorHead);
        tvActivity.setText(been.getData().getNotice());
        // Builds one tab per title, three in total, with the app logo as both the selected and
        // unselected icon.
        for (int i = 0; i < tittles.length; i++) {
            mTabEntities.add(new TabEntity(tittles[i], R.drawable.app_logo, R.drawable.app_logo));
        }
        stlTimeSelect.setTabData(mTabEntities);
        stlTimeSelect.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        tvMoney.setText(been.getData().getDay());
                        break;
                    case 1:
                        tvMoney.setText(been.getData().getWeek());
                        break;
                    case 2:
                        tvMoney.setText(been.getData().getMonth());
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Sets the day amount directly so a figure shows before any tab is tapped, matching the
        // first tab.
        tvMoney.setText(been.getData().getDay());
        // The function list must hold at least three entries, or `get(index)` throws. Entry 0
        // fills the pay row (`ivManage`/`tvManage`), entry 1 the cars row (`ivClerk`/`tvCars`) and
        // entry 2 the store row (`ivAnalyse`/`tvAnalyse`). Icons are cached on disk as decoded
        // resources.
        Glide.with(mContext).load(been.getData().getFunction().get(0).getImg())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivManage);
        tvManage.setText(been.getData().getFunction().get(0).getName());

        // Opens function 0's URL in `ShowWebActivity` via the "url" extra.
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", been.getData().getFunction().get(0).getUrl());
                mContext.startActivity(intent);
            }
        });

        Glide.with(mContext).load(been.getData().getFunction().get(1).getImg())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivClerk);
        tvCars.setText(been.getData().getFunction().get(1).getName());
        llCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", been.getData().getFunction().get(1).getUrl());
                mContext.startActivity(intent);
            }
        });

        Glide.with(mContext).load(been.getData().getFunction().get(2).getImg())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivAnalyse);
        tvAnalyse.setText(been.getData().getFunction().get(2).getName());
        // Unlike the other two rows, this one opens `MemberAnalyseActivity` directly and ignores
        // function 2's URL.
        llStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberAnalyseActivity.class);
                startActivity(intent);
            }
        });

        // The wallet and notice rows each pass their server-supplied URL to the same web page
        // through the "url" extra.
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", been.getData().getWallet());
                mContext.startActivity(intent);
            }
        });
        rlNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", been.getData().getNotice_url());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers an empty `grantResults`. Only a grant of the first permission
        // under code 6 starts the scanner, and a denial leaves the page unchanged.
        if (requestCode == 6 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initScan(6);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open scanner, otherwise leaves the page
            if (scan) {
                scan = false;
                fl_my_container.setVisibility(View.GONE);
                // After hiding the frame, calls the fragment's `surfaceDestroyed` with null. The
                // fragment stays attached, and the next `initScan` replaces it.
                captureFragment.surfaceDestroyed(null);
            } else {
                back();
            }
            // Back is consumed in both branches, so the default back handling never runs, and
            // leaving the page always goes through `back()`.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Single exit point used by both the back arrow and the back key.
     */
    private void back() {
        finish();
    }
}
