/*
 * Shows a customer service screen with four image tiles loaded from remote URLs, and gives each
 * tile its own action when tapped. The fixed-phone tile checks three contacts permissions. If they
 * are granted, it rewrites a fixed set of service entries in the device address book through the
 * contacts provider. The phone tile opens the dialer, and the corporation and training tiles open
 * a web map page in ShowWebActivity. The back arrow and the hardware back key both finish the
 * activity.
 */
package com.evnolia.amss.juniorPage.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds this activity and is assigned in onCreate before processUI runs, because processUI
     * hands it to Glide and to dialogs.
     */
    Context mContext;
    Intent intent;
    /**
     * CONTACTS, GET_ACCOUNTS and READ_CONTACTS hold the latest checkSelfPermission results and are
     * refreshed on every tap of the fixed-phone tile.
     */
    int CONTACTS;
    int GET_ACCOUNTS;
    int READ_CONTACTS;
    public RelativeLayout rlTittle;
    public ImageView ivBack;
    public ImageView ivFixPhone, ivPhone,ivCorporation,ivTrain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        // This must come before processUI, because Glide.with(mContext) would otherwise receive
        // null.
        mContext=this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUIByNet() {
    }

    @Override
    public void processUI() {
        bindViews();
        // The back arrow shares back() with the hardware back key, so both paths end the same way.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        String url="http://service.example/tem_img/2019.12.30.fixed_tel.png";
        // The app logo stays visible until the remote image loads, and it remains if the load
        // fails.
        Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.app_logo)).into(ivFixPhone);
        String url2="http://service.example/tem_img/2019.12.30.400tel.png";
        Glide.with(mContext).load(url2).apply(new RequestOptions().placeholder(R.drawable.app_logo)).into(ivPhone);
        String url3="http://service.example/tem_img/train1.png";
        Glide.with(mContext).load(url3).apply(new RequestOptions().placeholder(R.drawable.app_logo)).into(ivTrain);
        String url4="http://service.example/tem_img/company.png";
        Glide.with(mContext).load(url4).apply(new RequestOptions().placeholder(R.drawable.app_logo)).into(ivCorporation);

        // The four tiles share this activity as their listener, and onClick tells them apart by
        // view id.
        ivFixPhone.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        ivTrain.setOnClickListener(this);
        ivCorporation.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivFixPhone:
                CONTACTS= ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.WRITE_CONTACTS );
                GET_ACCOUNTS=ContextCompat.checkSelfPermission(mContext.getApplicationContext(),Manifest.permission.GET_ACCOUNTS);
                READ_CONTACTS=ContextCompat.checkSelfPermission(mContext.getApplicationContext(),Manifest.permission.READ_CONTACTS);
                // number() runs only if all three permissions are already granted when the user
                // taps. If any one is missing, the hint dialog is shown instead.
                if(CONTACTS == PackageManager.PERMISSION_GRANTED && GET_ACCOUNTS == PackageManager.PERMISSION_GRANTED && READ_CONTACTS==PackageManager.PERMISSION_GRANTED){
                    number();
                }else{
                    final Dialog dialog=new Dialog(mContext);
                    final View view1=LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint,null);
                    dialog.setContentView(view1);
                    // The transparent window background lets the rounded shape defined in the
                    // inflated layout show without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView)view1.findViewById(R.id.tvContent)).setText("此功能需要通讯录权限，请在稍后弹出页面点击【始终允许】授权！");
                    final TextView tvSubmit=view1.findViewById(R.id.tvSubmit);
                    tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                    tvSubmit.setText("去操作");
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requests all three permissions in one system prompt with request
                            // code 7, which is the code the permission result callback receives.
                            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.WRITE_CONTACTS,Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_CONTACTS},7);
                            dialog.cancel();
                        }
                    });
                    TextView tvCancel=view1.findViewById(R.id.tvCancel);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setText("放弃使用");
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Touching outside does not close the dialog, so the user must choose one of
                    // the two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case R.id.ivPhone:
                // Goes through callPhone, so the dialer opens with the number filled in and no
                // call is placed automatically.
                callPhone("4000000000");
                break;
            case R.id.ivCorporation:
                intent=new Intent(mContext,ShowWebActivity.class);
                // The numbers are concatenated as doubles, so 100.123456 becomes the text
                // "100.123456". The trailing "&" in the title piece starts the address parameter.
                intent.putExtra("url","http://service.example/index.php?g=App&m=Mapquery&a=map&longitude="+100.123456+"&latitude="+30.654321+"&title="+"河南运营中心&"+"address=示例省示例市示例区示例路1号");
                mContext.startActivity(intent);
                break;
            case R.id.ivTrain:
                // The shared intent field is overwritten on each tap, so each map tap builds a new
                // intent.
                intent=new Intent(mContext,ShowWebActivity.class);
                intent.putExtra("url","http://service.example/index.php?g=App&m=Mapquery&a=map&longitude="+100.654321+"&latitude="+30.123456+"&title="+"培训中心&"+"address=示例市示例区示例路2号");
                mContext.startActivity(intent);
                break;

        }
    }

    private void number() {
        // Six numbers produce contacts with name suffixes 0 to 5. The entry at index i is paired
        // with the name suffix i.
        ArrayList<String> list=new ArrayList<>();
        list.add("0000—10000001");
        list.add("0000—10000002");
        list.add("0000—10000003");
        list.add("0000—10000004");
        list.add("0000—10000005");
        list.add("0000—10000006");

        // Existing entries with suffixes 0 to 9 are deleted first, so running this again replaces
        // the entries instead of duplicating them. The range also covers suffixes beyond the
        // current list.
        for (int i=0;i<10;i++){
            deleteContact("示例客服"+i);
        }
        for (int i=0;i<list.size();i++){
            addContact(mContext,"示例客服"+i,list.get(i));
            // The success toast fires once, after the last insert (i == 5 for six entries). An
            // empty list would show no toast.
            if(i==list.size()-1){
                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"通讯录更新成功");
            }

        }
    }

    /**
     * Builds a custom toast view with an icon and text, and centers it vertically on the screen.
     */
    public void toast(Drawable drawable, String content){
        View toastView=LayoutInflater.from(this).inflate(R.layout.toast_layout,null);
        ((ImageView)toastView.findViewById(R.id.ivImage)).setBackground(drawable);
        ((TextView)toastView.findViewById(R.id.tvText)).setText(content);
        Toast toast=new Toast(this);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);//设置持续时间
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//设置位置
        toast.show();
    }

    //删除通讯录联系人
    private void deleteContact(String number) {
        // Queries raw contacts whose display_name equals the argument and reads only the first
        // matching row's _id.
        Uri localUri1 = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver localContentResolver = getContentResolver();
        Cursor localCursor = localContentResolver.query(localUri1, new String[]{"_id"}, "display_name=?", new String[]{number}, null);
        if (localCursor == null)
            return;
        int i;
        // With no match, nothing is deleted and the cursor is simply closed.
        if (localCursor.moveToFirst()) {
            i = localCursor.getInt(0);
            String[] arrayOfString = new String[1];
            arrayOfString[0] = (number + "");
            // Every raw contact with this display name is deleted, but only the data rows of the
            // first row's id are deleted next.
            localContentResolver.delete(localUri1, "display_name=?", arrayOfString);
            Uri localUri2 = Uri.parse("content://com.android.contacts/data");
            String[] arrayOfString2 = new String[1];
            arrayOfString2[0] = (i + "");
            localContentResolver.delete(localUri2, "raw_contact_id=?", arrayOfString2);
        }
        // The cursor is closed on both the match and no-match paths. Only the null-cursor return
        // skips this.
        localCursor.close();
    }

    /**
     * 添加联系人
     */
    public void addContact(Context context, String name, String number) {
        // 创建一个空的ContentValues
        ContentValues values = new ContentValues();
        // 向RawContacts.CONTENT_URI空值插入，
        // 先获取Android系统返回的rawContactId
        // 后面要基于此id插入值
        Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
        // ContentUris.parseId reads the trailing numeric id of the inserted raw contact. The name
        // row and the phone row both hang off this id.
        long rawContactId = ContentUris.parseId(rawContactUri);
        // The values are cleared between inserts so that fields from the previous row do not leak
        // into the next one.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        // 内容类型
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // 联系人名字
        values.put(StructuredName.GIVEN_NAME, name);
        // 向联系人URI添加联系人名字
        context.getContentResolver().insert(Data.CONTENT_URI, values);
        // The second data row reuses rawContactId, which attaches the phone number to the same
        // contact as the name.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        // 内容类型
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // 联系人的电话号码
        values.put(Phone.NUMBER, number);
        // 电话类型
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        // 向联系人电话号码URI添加电话号码
        context.getContentResolver().insert(Data.CONTENT_URI, values);
        values.clear();
    }

    public void callPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user must still press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The tel: scheme is what routes the intent to the dialer, and the digits are appended
        // unchanged.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    private void bindViews() {
        // All views are looked up from activity_customer_service. processUI calls this before
        // attaching listeners, because listeners on unbound views would fail.
        rlTittle=(RelativeLayout)findViewById(R.id.rlTittle);
        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivFixPhone=(ImageView)findViewById(R.id.ivFixPhone);
        ivPhone=(ImageView)findViewById(R.id.ivPhone);
        ivCorporation=(ImageView)findViewById(R.id.ivCorporation);
        ivTrain=(ImageView)findViewById(R.id.ivTrain);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only back() handles it. Other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // finish() closes this screen and returns to the previous activity on the back stack.
        finish();
    }

}
