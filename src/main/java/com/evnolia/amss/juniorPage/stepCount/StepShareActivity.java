/*
 * Renders a shareable step summary card and saves a snapshot of it to the gallery. onCreate binds
 * views and then loads step_share with a GET; on a non-null reply setData fills the card and arms
 * the save button. Saving needs both storage permissions. If both are held, the card view rlIma is
 * drawn into a bitmap and written on a worker thread; otherwise request code 1 is issued, and
 * onRequestPermissionsResult repeats the save once permission is granted. The worker thread hands
 * the file path to a main-thread Handler, which registers the image with the media scanner and
 * shows a confirmation toast.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.StepShareBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class StepShareActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvDay;
    private TextView tvTalk;
    private TextView tvStepNum;
    private TextView tvKM;
    private TextView tvGram;
    private TextView tvKilocalorie;
    private ImageView ivHead;
    private RelativeLayout rlBottomBtn;
    private RelativeLayout rlIma;
    /**
     * Points at this activity; used for the network subscriber and Glide.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_share);

        mContext = StepShareActivity.this;
        // processUI runs first so the views are bound before the reply handler fills them.
        processUI();
        processUIByNet();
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through back(), which finishes the activity; other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void back() {
        this.finish();
    }

    private void bindViews() {

        ivBack = this.findViewById(R.id.ivBack);
        tvDay = this.findViewById(R.id.tvDay);
        tvTalk = this.findViewById(R.id.tvTalk);
        tvStepNum = this.findViewById(R.id.tvStepNum);
        tvKM = this.findViewById(R.id.tvKM);
        tvGram = this.findViewById(R.id.tvGram);
        tvKilocalorie = this.findViewById(R.id.tvKilocalorie);
        ivHead = this.findViewById(R.id.ivHead);
        rlBottomBtn = this.findViewById(R.id.rlBottomBtn);
        rlIma = this.findViewById(R.id.rlIma);
    }

    @Override
    public void processUIByNet() {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("g", "Api");
        urlMap.put("m", "Step");
        urlMap.put("a", "step_share");

        GetSubscribe.getData(urlMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StepShareBean stepShareBean = gson.fromJson(result, StepShareBean.class);
                StepShareBean.DataBean userVo = stepShareBean.getData();
                // A reply without data leaves the card at its layout defaults and the save button
                // without a listener.
                if (userVo == null) {
                    return;
                }
                setData(userVo);
            }

            // step_share errors are ignored.
            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext, true));
    }

    private void setData(StepShareBean.DataBean dataBean) {
        tvDay.setText(dataBean.getDays());
        tvTalk.setText(dataBean.getTime() + ",我在示例健康计步运动");
        tvStepNum.setText(dataBean.getStep_num());
        tvKM.setText(dataBean.getDistance());
        tvGram.setText(dataBean.getBurn_fat());
        tvKilocalorie.setText(dataBean.getKcal());
        // The avatar is cropped to a circle, and no placeholder is set here.
        Glide.with(mContext).load(dataBean.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        rlBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception, including createBitmap's failure on a view that has not been laid
                // out yet, is caught and logged here.
                try {
                    // 检查权限
                    if (ActivityCompat.checkSelfPermission(StepShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StepShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // 已经有了权限直接执行保存文件的方法
                        // 保存图片
                        saveMyBitmap("AuthCode", createViewBitmap(rlIma));

                    } else {
                        // 没有权限就需要动态的请求权限
                        ActivityCompat.requestPermissions(StepShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理请求回调的结果
     *
     * @param requestCode  请求的code值
     *                     （我们这里是为了请求读写权限，所以是否请求成功取决于权限是否申请成功）
     * @param permissions  权限的数组
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result, READ_EXTERNAL_STORAGE in the order requested, is checked
                // before saving.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 保存图片
                    try {
                        saveMyBitmap("AuthCode", createViewBitmap(rlIma));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有同意权限，做出相应提示
                    Toast.makeText(this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Writes the bitmap to DCIM/Camera/<bitName>.png under the external storage root on a new
     * thread, so compression does not block the UI. With bitName "AuthCode" each save goes to the
     * same file: createNewFile leaves an existing file in place, and FileOutputStream then
     * overwrites it.
     */
    public void saveMyBitmap(final String bitName, final Bitmap bitmap){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();    // 获取sdcard的根目录的路径
                File f = new File(path + "/DCIM/Camera/" + bitName + ".png");
                try {
                    // 保存图片
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                    // 插入图库
                    Message msg = Message.obtain();
                    // The path goes to the main-thread handler, which does the gallery steps and
                    // shows the toast, since a toast cannot be shown from this worker thread.
                    msg.obj = f.getPath();
                    handler.sendMessage(msg);
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure toast is posted through the same handler so it appears on the
                    // main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StepShareActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread with no looper argument, so it binds to the
     * main looper and every message runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;

            // The media store refuses a raw _data path, so the saved file is scanned in.
            MediaScannerConnection.scanFile(StepShareActivity.this, new String[]{path}, new String[]{"image/png"}, null);

            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast for the same file URI is a second route into the gallery besides
            // scanFile.
            Uri uri1 = Uri.fromFile(new File(path));
            intent.setData(uri1);
            sendBroadcast(intent);
            Toast.makeText(StepShareActivity.this, "图片保存图库成功", Toast.LENGTH_LONG).show();
        }
    };

    //返回View的图像
    public Bitmap createViewBitmap(View v) {
        // The bitmap is sized from the view's current width and height, so the view must already
        // be laid out. ARGB_8888 uses 4 bytes per pixel; e.g. a 1080 by 1600 card takes about 6.9
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),

                v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // draw renders the view and its children onto the bitmap through the canvas, with no
        // window background behind them.
        v.draw(canvas);

        return bitmap;
    }

}
