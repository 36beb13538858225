/*
 * Edits the user's single shipping address. On open, a GET request fills the form with saved
 * values, and a null field becomes empty text. Confirm checks each field in turn, then splits the
 * region text from the picker into province, city and county and posts the whole address. A
 * successful save shows a toast and closes the screen after a delay through the handler. All
 * messages appear in a custom toast with an icon, and both the back icon and the back key leave to
 * PersonalActivity instead of returning to the previous screen.
 */
package com.evnolia.amss.juniorPage.adress;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.juniorPage.map.AddressPickerView;
import com.evnolia.amss.juniorPage.personal.PersonalActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MyAdressBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;

import java.util.HashMap;

public class MyAdressActivity extends BaseActivity {

    /**
     * Receives only the delayed message sent after a successful save, and closes the screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };
    private RelativeLayout rlTittle;
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etPhone;
    private TextView tvAdress;
    private EditText etDetailedAdress;
    private ImageView ivEmpty;
    private TextView tvConfirm;
    private RelativeLayout rlProvinces;
    private TextView tvProvincesClose;
    private AddressPickerView apvAddress;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        // processUI must run before processUIByNet, because setData writes into the views that
        // bindViews looks up.
        mContext = this;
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
        tvAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region picker is an overlay inside this layout. Choosing a region or the
                // close button hides it again.
                rlProvinces.setVisibility(View.VISIBLE);
            }
        });
        tvProvincesClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlProvinces.setVisibility(View.GONE);
            }
        });
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province, String city, String area) {
                // The picker's address string becomes the region text that confirm later splits on
                // spaces.
                tvAdress.setText(address);
                rlProvinces.setVisibility(View.GONE);
            }
        });

        etDetailedAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the detailed address has text.
                if (etDetailedAdress.getText().toString().length()==0){
                    ivEmpty.setVisibility(View.GONE);
                }else {
                    ivEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns only at exactly 100 characters.
                if(etDetailedAdress.getText().toString().length()==100){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "详细地址不能超过一百个字符");
                }
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etName.getText().toString().length()==100){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "详细地址不能超过一百个字");
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // appears per tap.
                if(etName.getText().toString().equals("")){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请输入姓名");
                    return;
                }
                // A phone number shorter than 11 characters fails here before RegularJudge is
                // consulted.
                if(etPhone.getText().toString().length() < 11||!RegularJudge.judgePhone(etPhone.getText().toString())){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请输入正确的手机号");
                    return;
                }
                if(!RegularJudge.judgePhone(etPhone.getText().toString())){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请输入正确的手机号");
                    return;
                }
                if(tvAdress.getText().toString().equals("")){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请选择所在的省、市、区");
                    return;
                }
                if(etDetailedAdress.getText().toString().equals("")){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请输入详细地址");
                    return;
                }
                // The g/m/a entries pick the server action, and params carries the form fields.
                HashMap<String,String > head = new HashMap<>();
                head.put("g","Api");
                head.put("m","User");
                head.put("a","save_address");
                HashMap<String,String > params = new HashMap<>();
                params.put("name",etName.getText().toString());
                params.put("phone",etPhone.getText().toString());
                // Expects "Province City County". For "A B C" it gives three parts, province "A",
                // city "B", county "C". Text with no county, such as "A B", gives two parts and is
                // rejected below.
                String[] adress = tvAdress.getText().toString().split(" ");
                if(adress.length < 3){
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                            "请选择所在的省、市、区");
                    return;
                }
                params.put("province",adress[0]);
                params.put("city",adress[1]);
                params.put("county",adress[2]);
                params.put("address",etDetailedAdress.getText().toString());
                PostSubscribe.getData(head, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),
                                "保存成功");
                        // Waits 2000 ms after the success toast before the handler closes the
                        // screen.
                        handler.sendEmptyMessageDelayed(1,2000);
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        // The error text is parsed as ErrorInfoJson, and its message is shown with
                        // the failure icon.
                        ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                errorInfoJson.getMessage());
                    }
                }, mContext, true));
            }
        });
    }

    /**
     * Builds a Toast from toast_layout with the given icon and text, centred vertically, for the
     * short duration.
     */
    public void toast(Drawable drawable,String tips){
        View view = LayoutInflater.from(this).inflate(R.layout.toast_layout,null);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = view.findViewById(R.id.tvText);
        tvText.setText(tips);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }

    /**
     * Starts PersonalActivity and finishes this one, so the back stack holds no leftover copy of
     * this screen.
     */
    private void back() {
        Intent intent = new Intent(this, PersonalActivity.class);
        startActivity(intent);
        finish();
    }

    private void bindViews() {
        rlTittle = findViewById(R.id.rlTittle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvAdress = findViewById(R.id.tvAdress);
        etDetailedAdress = findViewById(R.id.etDetailedAdress);
        ivEmpty = findViewById(R.id.ivEmpty);
        tvConfirm = findViewById(R.id.tvConfirm);
        rlProvinces = findViewById(R.id.rlProvinces);
        tvProvincesClose = findViewById(R.id.tvProvincesClose);
        apvAddress = findViewById(R.id.apvAddress);
    }

    /**
     * Loads the saved address with a GET request on the same g/m/a triple. A response without data
     * leaves the form as it is.
     */
    @Override
    public void processUIByNet() {
        HashMap<String,String > head = new HashMap<>();
        head.put("g","Api");
        head.put("m","User");
        head.put("a","save_address");
        GetSubscribe.getData(head, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyAdressBean myAdressBean = new Gson().fromJson(result, MyAdressBean.class);
                MyAdressBean.DataBean data = myAdressBean.getData();
                if(data!=null){
                    setData(data);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                ErrorInfoJson errorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                        errorInfoJson.getMessage());
            }
        }, mContext, true));
    }

    /**
     * Replaces each null field with empty text, so the confirm checks see "" and not stale values.
     */
    private void setData(MyAdressBean.DataBean dataBean) {
        if(dataBean.getName()!=null){
            etName.setText(dataBean.getName());
        }else {
            etName.setText("");
        }
        if(dataBean.getPhone()!=null){
            etPhone.setText(dataBean.getPhone());
        }else {
            etPhone.setText("");
        }
        // Normally "P" + " C" + " A" gives "P C A", the format confirm splits. A null part is
        // left out, so with no address the text stays empty.
        String Adress = dataBean.getProvince()!=null ? dataBean.getProvince() : "";
        Adress = dataBean.getCity()!=null ? Adress+" "+dataBean.getCity() : Adress;
        Adress = dataBean.getCounty()!=null ? Adress+" "+dataBean.getCounty() : Adress;
        tvAdress.setText(Adress);

        if(dataBean.getAddress()!=null){
            etDetailedAdress.setText(dataBean.getAddress());
        }else {
            etDetailedAdress.setText("");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the back icon, and returning true stops the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
