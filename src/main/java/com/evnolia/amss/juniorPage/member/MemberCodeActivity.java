/*
 * Shows a member's payment code screen. onCreate binds the views, wires the back icon and refresh
 * label, then sends a GET request whose query map selects the payment_code action. On success the
 * reply JSON is parsed with Gson and, when data is present, a QR image is generated from the code
 * string using a logo bitmap decoded from a drawable, and the card name and remaining count are
 * filled in. The refresh label repeats the same request. On failure the message from the error
 * JSON is shown in a toast, and both the back icon and the back key finish the activity.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberCodeBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.Map;

public class MemberCodeActivity extends BaseActivity {
    Context mContext;


    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvName;
    private ImageView ivCode;
    private TextView tvResidue;
    private TextView tvRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before processUI, because bindViews looks up every id in it.
        setContentView(R.layout.activity_member_code);
        mContext=this;

        processUI();
        // The first request runs only after processUI has bound ivCode and the text views, which
        // the success callback writes to.
        processUIByNet();

    }



    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        ivCode = (ImageView) findViewById(R.id.ivCode);
        tvResidue = (TextView) findViewById(R.id.tvResidue);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

    }
    @Override
    public void processUI() {
        bindViews();
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //刷新
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh repeats the full request, and a reply with data replaces the code image
                // and both texts.
                processUIByNet();
            }
        });

    }

    /**
     * The keys g, m and a select the server action, and no other parameters are sent.
     */
    @Override
    public void processUIByNet() {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("g", "Api");
            stringMap.put("m", "Vip");
            stringMap.put("a", "payment_code");

            GetSubscribe.getData(stringMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {

                    Gson gson = new Gson();
                    MemberCodeBean bean = gson.fromJson(result, MemberCodeBean.class);
                    // When data is null nothing on screen changes, so after a refresh the previous
                    // code image and texts stay.
                    if (bean.getData() != null) {
                        //设置二维码
                        Bitmap bitmap = CodeUtils.createImage(bean.getData().getCode(), ivCode.getWidth(), ivCode.getHeight(), BitmapFactory.decodeResource(getResources(), R.drawable.scales_logo));
                        // The bitmap was generated at the image view's current laid-out width and
                        // height, so it matches the view's pixel size.
                        ivCode.setImageBitmap(bitmap);

                        //标题
                        tvName.setText(bean.getData().getCard_name());

                        tvResidue.setText(bean.getData().getNumber());


                    }

                }

                @Override
                public void onFault(String errorMsg) {
                    //把错误的json串解析为bean.由于这里只需要msg参数,故这样解析
                    Gson gson = new Gson();
                    ErrorInfoJson bean = gson.fromJson(errorMsg, ErrorInfoJson.class);
                    Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, mContext, true));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default back handling does not also run.
        // Every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void back() {
       finish();
    }
}
