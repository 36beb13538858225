/*
 * Runs the launch sequence. On every onStart it shows the privacy dialog, and agreeing posts a
 * delayed message to the handler. The handler checks the Bluetooth permission through
 * ICDeviceManager and either asks for it or routes onward. The saved PRESENTATION preference
 * decides the route: AdvertisingActivity once the guide has been seen, PresentationActivity before
 * that. onRequestPermissionsResult repeats the same routing when everything is granted, or offers
 * the system settings page when anything is denied. onStop drops the pending message, so a check
 * can only run while this screen is visible.
 */
package com.evnolia.amss.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.icdevicemanager.ICDeviceManager;

import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.dialog.PrivateDialog;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import io.reactivex.annotations.Nullable;

import java.util.Objects;

public class LeadActivity extends BaseActivity {
    /**
     * Checks permission after the privacy dialog is accepted and ignores msg.what. It runs on the
     * main thread, so it can build dialogs and start activities directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //检测蓝牙权限是否开启
            if(!ICDeviceManager.checkBlePermission(getBaseContext())){
                // Shown only when ICDeviceManager reports the Bluetooth permission missing; the
                // permitted path is the else branch.
                final Dialog dialog = new Dialog(LeadActivity.this);
                //加载界面
                View view = LayoutInflater.from(LeadActivity.this).inflate(R.layout.layout_dialog_lead,null);
                //清除dialog窗口默认边框
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(view);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                tvTitle.setText("艾美瘦身需要以下权限\n才能继续提供服务");
                TextView tvSubmit = view.findViewById(R.id.tvSubmit);
                tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_bottom_shape));
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request, and the system answer comes
                        // back through onRequestPermissionsResult below.
                        dialog.cancel();
                        //请求开启蓝牙权限
                        ICDeviceManager.requestBlePermission(LeadActivity.this);
                    }
                });
                ImageView ivClose = view.findViewById(R.id.ivClose);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Closing this dialog ends the whole process instead of just this
                        // activity.
                        System.exit(0);
                    }
                });
                // With outside taps disabled, the user has to choose either the request button or
                // the close icon.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }else {
                // A null or empty value means the guide pages were never finished.
                // PresentationActivity stores "true" here once they are.
                String PRESENTATION = SPUtils.getSP(SPUtils.PRESENTATION);
                if(PRESENTATION!=null&&!PRESENTATION.equals("")){
                    Intent intent = new Intent(LeadActivity.this, AdvertisingActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(LeadActivity.this, PresentationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        // SPUtils reads through this context later, in the handler and in the permission callback.
        // onCreate runs before onStart, so it is set before either of them can fire.
        SPUtils.mContext = getApplicationContext();
        Intent type = getIntent();
        String str = type.getStringExtra("type");
        // Only a non-null extra overwrites MyApplication.type, so a launch without "type" keeps
        // whatever value was already there.
        if (str!=null){
            MyApplication.type=str;
        }
    }


    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array goes straight to System.exit at the bottom of this method.
        if (grantResults.length > 0) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                // Once one entry is denied, the && keeps the flag false. For {GRANTED, DENIED,
                // GRANTED}, the flag goes true, false, false.
                if (isAllGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                } else {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了
                String PRESENTATION = SPUtils.getSP(SPUtils.PRESENTATION);
                if(PRESENTATION!=null&&!PRESENTATION.equals("")){
                    startActivity(new Intent(LeadActivity.this, com.evnolia.amss.home.AdvertisingActivity.class));
                    finish();
                }else {
                    startActivity(new Intent(LeadActivity.this, PresentationActivity.class));
                    finish();
                }
            } else {
                // Captured here for the settings URI, which the click listener builds later.
                String mPackName = getPackageName();
                final Dialog dialog = new Dialog(this);
                //自定义dialog加载自定义布局
                View view = LayoutInflater.from(LeadActivity.this).inflate(R.layout.layout_dialog_hint, null);
                dialog.setContentView(view);
                //清除dialog窗口默认边框
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView tvContent = view.findViewById(R.id.tvContent);
                tvContent.setText("检测到位置权限、设备权限已被禁止，请手动授予权限");
                TextView tvSubmit = view.findViewById(R.id.tvSubmit);
                tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                tvSubmit.setText("去操作");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds "package:" plus this app's package name, which opens the app's
                        // detail page in the system settings.
                        Uri packageURI = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.cancel();
                    }
                });
                TextView tvCancel = view.findViewById(R.id.tvCancel);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText("放弃使用");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Giving up always goes to AdvertisingActivity, whatever the PRESENTATION
                        // value is.
                        Intent intent = new Intent(LeadActivity.this,AdvertisingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
           System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart shows the privacy dialog again on return, so a pending check is dropped here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from the settings page or a web page shows the
        // privacy dialog again.
        PrivateDialog.getInstace().message("")
                .sure("同意").cancle("退出应用")
                .setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
            @Override
            public void cancleClick() {
                // Finishes every activity in this task below and including this one.
                finishAffinity();
            }

            @Override
            public void sureClick() {
                // The 3000 ms delay is cancelled by onStop if the screen is left first.
                handler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void userClick() {
                // The agreement links open in ShowWebActivity through the "url" extra. termsClick
                // does the same with a different id parameter.
                Intent intent = new Intent(LeadActivity.this, ShowWebActivity.class);
                intent.putExtra("url", "https://agreements.example/index.php?g=App&m=Agreement&a=Index&id=3");
                startActivity(intent);
            }

            @Override
            public void termsClick() {
                Intent intent = new Intent(LeadActivity.this, ShowWebActivity.class);
                intent.putExtra("url", "https://agreements.example/index.php?g=App&m=Agreement&a=Index&id=5");
                startActivity(intent);
            }
        }).create(LeadActivity.this);
    }
}
