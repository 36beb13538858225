/*
 * Shows the signed-in user's profile and lets them open the address, sign and phone-binding
 * screens or start a WeChat authorization. Every onResume calls processUIByNet. When
 * BaseConstant.CODE holds a pending value, it sends that value to the bind_wx endpoint; otherwise
 * it fetches get_info. A successful bind calls processUIByNet again, which then takes the get_info
 * branch. A successful get_info stores its data in mInfoData, and processData fills the views and
 * locks or unlocks the phone and WeChat rows by login type and bind flag. Back, by key or by
 * button, returns to HomeActivity with BaseConstant.SELECTED_FRAGMENT set to 3.
 */
package com.evnolia.amss.juniorPage.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.adress.MyAdressActivity;
import com.evnolia.amss.juniorPage.login.BindingPhoneActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.InfoBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.Map;

public class PersonalActivity extends BaseActivity {
    public ImageView ivBack;
    public TextView tvTitle;
    public RelativeLayout rlName;
    public ImageView ivHead;
    public RelativeLayout rlNickname;
    public RelativeLayout rlAdress;
    public TextView tvNickname;
    public RelativeLayout rlHealthNumber;
    public TextView tvHealthNumber;
    public RelativeLayout rlSex;
    public TextView tvSex;
    public RelativeLayout rlSign;
    public TextView tvCM;
    public TextView tvKG;
    public TextView tvYears;
    public RelativeLayout rlWechat;
    public RelativeLayout rlPhone;
    public TextView tvWechat;
    public TextView tvPhone;
    Context mContext;
    /**
     * Profile data from the last successful get_info response; null until then, and processData
     * only runs once it is non-null.
     */
    InfoBean.DataBean mInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        mContext = this;
        processUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through back() instead of the default finish, landing
        // on HomeActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        // This shared static is set before HomeActivity starts, so the value 3 is already in place
        // when that screen opens; finish() then drops this screen from the stack.
        BaseConstant.SELECTED_FRAGMENT = 3;
        startActivity(intent);
        finish();
    }

    /**
     * 控件初始化
     */
    @Override
    public void processUI() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        rlNickname = (RelativeLayout) findViewById(R.id.rlNickname);
        rlAdress = (RelativeLayout) findViewById(R.id.rlAdress);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        rlHealthNumber = (RelativeLayout) findViewById(R.id.rlHealthNumber);
        tvHealthNumber = (TextView) findViewById(R.id.tvHealthNumber);
        rlSex = (RelativeLayout) findViewById(R.id.rlSex);
        tvSex = (TextView) findViewById(R.id.tvSex);
        rlSign = (RelativeLayout) findViewById(R.id.rlSign);
        tvCM = (TextView) findViewById(R.id.tvCM);
        tvKG = (TextView) findViewById(R.id.tvKG);
        tvYears = (TextView) findViewById(R.id.tvYears);
        rlWechat = (RelativeLayout) findViewById(R.id.rlWechat);
        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rlAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyAdressActivity.class);
                startActivity(intent);
            }
        });
        rlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Yuyue&a=my_user_info");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made in the address, binding or web screens show
        // up when the user comes back, and a code stored in BaseConstant.CODE while away is picked
        // up.
        processUIByNet();
    }

    /**
     * 网络初始化
     */
    @Override
    public void processUIByNet() {
        /**
         * 获取信息
         */
        if (BaseConstant.CODE != null && !BaseConstant.CODE.equals("")){ // 若code不空，发起bindWX请求
            // The WeChat row stays disabled while the bind request is in flight; both callbacks
            // re-enable it, though processData may disable it again once the refreshed data
            // arrives.
            rlWechat.setEnabled(false);
            // Kept in a variable so the loading toast can be cancelled when the bind succeeds.
            final Toast toast = toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "加载中，请等待...");
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("g", "Api");
            headMap.put("m", "User");
            headMap.put("a", "bind_wx");
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("code",BaseConstant.CODE);
            // Cleared before the request goes out, so the processUIByNet call in onSuccess, and
            // any resume while the request is pending, take the get_info branch instead of sending
            // the same code again.
            BaseConstant.CODE = "";
            PostSubscribe.getData(headMap,
                    bodyMap,
                    new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            rlWechat.setEnabled(true);
                            BaseConstant.CODE = "";
                            // With CODE now empty, this reloads get_info and refreshes the WeChat
                            // nickname and bind state.
                            processUIByNet();
                            toast.cancel();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            rlWechat.setEnabled(true);
                            BaseConstant.CODE = "";
                            // The failure text is parsed as ErrorInfoJson, and its message is
                            // shown in a toast with the error icon.
                            ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), errorInfoJson.getMessage());
                        }
                    }, mContext, true)

            );
        }else { // 走常规请求info数据显示
            Map<String, String> headMap = new HashMap<>();
            headMap.put("g", "Api");
            headMap.put("a", "get_info");
            headMap.put("m", "User");
            GetSubscribe.getData(headMap,
                    new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // If the response has no data object, mInfoData becomes null and the
                            // views keep their previous content.
                            InfoBean infoJson = new Gson().fromJson(result, InfoBean.class);
                            mInfoData = infoJson.getData();
                            if (mInfoData != null) {
                                processData();
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {

                        }
                    }, mContext, true)

            );
        }
    }

    /**
     * Builds a custom toast from toast_layout, using the given drawable as the icon background and
     * the given text, centred vertically for the short duration; it is shown at once and returned
     * so the caller can cancel it early.
     */
    public Toast toast(Drawable imageView, String text) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView ivImage = inflate.findViewById(R.id.ivImage);
        ivImage.setBackground(imageView);
        TextView tvText = inflate.findViewById(R.id.tvText);
        tvText.setText(text);
        Toast toast = new Toast(this);
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return toast;
    }

    /**
     * Fills the profile views from mInfoData, which must be non-null. The phone and WeChat click
     * handlers are installed here, so before the first successful get_info those rows do nothing
     * when tapped.
     */
    private void processData() {
        /**
         * 绑定手机号
         */
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BindingPhoneActivity.class);
                intent.putExtra("BindingPhoneActivity","PersonalActivity");
                startActivity(intent);
            }
        });
        /**
         * 获取code获取微信信息
         */
        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the WeChat app installed, only a short toast is shown and no request is
                // sent.
                if (!MyApplication.app.wxapi.isWXAppInstalled()) {
                    Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                // Sends an authorization request for the snsapi_userinfo scope through the
                // app-wide API instance; this class does not read the reply, and only
                // BaseConstant.CODE is checked on resume.
                MyApplication.app.wxapi.sendReq(req);
            }
        });
        // Loads the avatar circle-cropped, and the same sex-based drawable serves as the
        // placeholder while loading, on error, and as the fallback for a null URL. Sex "0" picks
        // man_btn; any other value, null included, picks woman_btn.
        Glide.with(mContext)
                .load(mInfoData.getImg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).error("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn)
                        .placeholder("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn)
                        .fallback("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn)
                )
                .into(ivHead);
        tvNickname.setText(mInfoData.getNickname());
        tvHealthNumber.setText(mInfoData.getId());
        // Comparing from the literal side keeps a null sex from throwing; "0" shows 男, and null or
        // any other value shows 女.
        if ("0".equals(mInfoData.getSex())) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        // A WeChat login always shows the WeChat nickname and locks that row. The phone row
        // depends on bind: "0" shows 未绑定 and stays tappable for binding, while "1" shows the
        // number and locks the row. Any other bind value leaves the phone text unchanged.
        if (mInfoData.getLogin_type().equals("wx")) { // 微信+手机
            tvWechat.setText(mInfoData.getWx_nickname());
            rlWechat.setEnabled(false);
            if (mInfoData.getBind().equals("0")) {  // 未绑定手机号
                tvPhone.setText("未绑定");
            } else if (mInfoData.getBind().equals("1")){
                tvPhone.setText(mInfoData.getPhone());
                rlPhone.setEnabled(false);
            }
        }
        // A phone (app) login is the mirror case: the phone is shown and locked, and bind decides
        // the WeChat row, with "0" leaving it tappable to start authorization. A login type that
        // is neither wx nor app leaves both rows as they were.
        if (mInfoData.getLogin_type().equals("app")){ // 手机+微信
            tvPhone.setText(mInfoData.getPhone());
            rlPhone.setEnabled(false);
            if (mInfoData.getBind().equals("0")) { // 未绑定微信
                tvWechat.setText("未绑定");
            } else if (mInfoData.getBind().equals("1")){
                tvWechat.setText(mInfoData.getWx_nickname());
                rlWechat.setEnabled(false);
            }
        }
        // Height, weight and age are shown as the response returns them, with no unit added here.
        tvCM.setText(mInfoData.getTall());
        tvKG.setText(mInfoData.getWeight());
        tvYears.setText(mInfoData.getAge());
    }


}
