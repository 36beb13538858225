/*
 * Shows and edits one store's profile: name, address, owner, phones, area, join date, map location
 * and photo. processUIByNet loads the record for the userId extra and hands it to processedData,
 * which fills the form and wires the edit, picker and submit handlers. The shared field been holds
 * the loaded record; the map screen, the date picker and submit all read and change it. Photos
 * come from the camera or a chooser via onActivityResult, and submit posts every field plus an
 * optional image as multipart form data. When the judge extra is "d", a successful submit's
 * returned record is passed back on exit.
 */
package com.evnolia.amss.juniorPage.shop;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.juniorPage.map.MyMapActivity;
import com.evnolia.amss.net.bean.DistrictManageBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MyAreaBean;
import com.evnolia.amss.net.bean.ShopDataBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostComplexSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.RegularJudge;
import com.evnolia.amss.tools.UriFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 店铺数据
 */
public class ShopDataActivity extends BaseActivity {



    /**
     * Form inputs; each text field except etPhone has a length cap enforced by its TextWatcher in
     * processUI.
     */
    private EditText etShopTittle, etShopAddress, etName, etPhone, etReservePhone;
    private TextView tvSubmit, tvBootomCancel, tvBootomSubmit, tvShopArea, tvAcquireMap,
            tvMap, tvUploadIma, tvTime, tvHint;
    private ImageView ivBack, ivShow, ivImaMagnify;
    private PickerView pickerview;
    private RelativeLayout rlPacket, rlImaMagnify;

    /**
     * Rebuilt by initTimePicker on every tap of tvTime so it opens on the current join date.
     */
    private TimePickerView pvTime;
    //相机相册
    Uri imageUri;
    /**
     * Absolute path of the file the camera is told to write to; onActivityResult rebuilds the
     * photo URI from it, because the capture result is read from this path rather than from the
     * returned Intent.
     */
    private String mCurrentPhotoPath;
    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell the album
     * chooser, the camera and the camera-permission prompt apart; the map screen separately uses
     * 111.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 3;

    /**
     * Read from the launching Intent; sent both when loading and when submitting the store record.
     */
    String userId;
    /**
     * Loaded store record plus the area list; every handler wired in processedData reads it, and
     * the date picker and map result write back into its store info before submit.
     */
    ShopDataBean.DataBean been;
    /**
     * Id of the chosen area; submit refuses to send while it is empty.
     */
    String jmqyID;
    /**
     * True when a new image must be attached on submit: set false only when the server record
     * already has an image, and set back to true whenever a photo is picked.
     */
    boolean judgeIma = true;
    /**
     * Index into the area list that the picker opens on; set from the loaded record and from the
     * last confirmed pick.
     */
    int selectedPosition = 0;
    /**
     * Default date for the join-date picker, refreshed from the stored join time each time the
     * picker is opened.
     */
    Calendar setDate = Calendar.getInstance();
    /**
     * Image file sent as the "image" part; replaced by the converted picked image in
     * onActivityResult, and submit checks that it exists when judgeIma is true.
     */
    File file = new File("");
    /**
     * Optional launch extra; when it is "d", a successful submit stores the returned record and
     * back() returns it to the caller.
     */
    String judge;
    /**
     * Filled only from a successful submit's "data" when judge is "d"; back() returns it with
     * result code 222.
     */
    DistrictManageBean.DataBean.ListBean storeInfoBean;
    MyAreaBean.DataBean.ListBean storeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_data);

        // Set before processUI because its toasts and the network callbacks use mContext.
        mContext = ShopDataActivity.this;

        processUI();


        // Loading runs after the views are bound, since processedData writes into them.
        processUIByNet();
    }

    Context mContext;

    @Override
    public void processUI() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivImaMagnify = (ImageView) findViewById(R.id.ivImaMagnify);
        etShopTittle = (EditText) findViewById(R.id.etShopTittle);
        etShopAddress = (EditText) findViewById(R.id.etShopAddress);
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etReservePhone = (EditText) findViewById(R.id.etReservePhone);
        tvShopArea = (TextView) findViewById(R.id.tvShopArea);
        tvAcquireMap = (TextView) findViewById(R.id.tvAcquireMap);
        tvMap = (TextView) findViewById(R.id.tvMap);
        tvUploadIma = (TextView) findViewById(R.id.tvUploadIma);
        tvHint = (TextView) findViewById(R.id.tvHint);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvBootomCancel = (TextView) findViewById(R.id.tvBootomCancel);
        tvBootomSubmit = (TextView) findViewById(R.id.tvBootomSubmit);
        pickerview = (PickerView) findViewById(R.id.pickerview);
        rlPacket = (RelativeLayout) findViewById(R.id.rlPacket);
        rlImaMagnify = (RelativeLayout) findViewById(R.id.rlImaMagnify);

        // Back arrow and the hardware back key both go through back(), so a saved record is
        // returned either way.
        processBack();
        // Cancelling the area picker only hides it; jmqyID and selectedPosition keep their earlier
        // values.
        tvBootomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPacket.setVisibility(View.GONE);
            }
        });
        etShopTittle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims anything past 15 characters. Deleting inside afterTextChanged fires the
                // watcher again, but the length is then exactly 15, so the check fails and it
                // stops; e.g. a 17-character paste loses its last 2 characters.
                if (etShopTittle.getText().toString().length() > 15) {
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                    "门店名称不能超过15字");
                    etShopTittle.getText().delete(15, etShopTittle.getText().toString().length());
                }
            }
        });
        etShopAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim rule as the name field with a 30-character cap.
                if (etShopAddress.getText().toString().length() > 30) {
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                    "门店地址不能超过30字");
                    etShopAddress.getText().delete(30, etShopAddress.getText().toString().length());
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
                // Owner name is capped at 15 characters the same way.
                if (etName.getText().toString().length() > 15) {
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                    "店主姓名不能超过15字");
                    etName.getText().delete(15, etName.getText().toString().length());
                }
            }
        });
        etReservePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Backup phone is capped at 12 characters; the main phone has no watcher and is
                // checked only on submit.
                if (etReservePhone.getText().toString().length() > 12) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                    "备用电话不能超过12字");
                    etReservePhone.getText().delete(12, etReservePhone.getText().toString().length());
                }
            }
        });
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A newly picked image is shown enlarged; otherwise the overlay keeps whatever
                // Glide loaded into it from the server.
                if (imageUri != null) {
                    ivImaMagnify.setImageURI(imageUri);
                }
                rlImaMagnify.setVisibility(View.VISIBLE);
            }
        });
        // Tapping anywhere on the overlay closes the enlarged image.
        rlImaMagnify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlImaMagnify.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void processUIByNet() {
//请求网络
        Intent intent = getIntent();
        // userId is stored as a field because submit sends it again; a missing extra becomes the
        // string "null" through the concatenation below.
        userId = intent.getStringExtra("userId");
        // judge keeps its null default when the extra is absent, which turns off the record
        // hand-back in submit and back().
        if (intent.getStringExtra("judge") != null) {
            judge = intent.getStringExtra("judge");
        }
        // g, m and a select the server endpoint that returns this user's store info together with
        // the area list.
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Store");
        map.put("a", "store_info_new");
        map.put("user_id", userId + "");
        // The trailing true and the context are passed to OnSuccessAndFaultSub, whose handling is
        // defined there.
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ShopDataBean shopDataBean = gson.fromJson(result, ShopDataBean.class);
                // With no data in the response, been stays null and processedData is skipped, so
                // the upload, area, date, map and submit handlers are never attached.
                if (shopDataBean.getData() != null) {
                    been = shopDataBean.getData();
                    processedData();
                }
            }

            @Override
            public void onFault(String errorMsg) {

                Gson gson = new Gson();
                // Failure text is itself JSON; its message field is what the user sees.
                ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                    errorInfoJson.getMessage());

            }
        }, mContext, true));

    }

    /**
     * Fills the form from been and attaches every handler that needs it. Handlers are wired here,
     * not in processUI, because each one dereferences been and must only exist after a successful
     * load. An audit status of "1" locks the form and greys the buttons; any other value leaves it
     * editable. Join time arrives in seconds and is kept in been as milliseconds until submit
     * converts it back.
     */
    private void processedData() {
//处理请求回来的数据
        //是否已审核，未审核可点击编辑
        if (been.getStore_info().getAuditing_statu().equals("1")) {
            // Audited record: all inputs and action buttons are disabled, so no change or resubmit
            // is possible.
            etShopTittle.setEnabled(false);
            etShopAddress.setEnabled(false);
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            etReservePhone.setEnabled(false);
            tvShopArea.setEnabled(false);
            tvTime.setEnabled(false);
            tvAcquireMap.setEnabled(false);
            tvUploadIma.setEnabled(false);
            tvSubmit.setEnabled(false);
            tvAcquireMap.setBackgroundColor(Color.parseColor("#A9A9A9"));
            tvUploadIma.setBackgroundColor(Color.parseColor("#A9A9A9"));
            tvSubmit.setBackgroundColor(Color.parseColor("#A9A9A9"));
        } else {
            // Not audited: every input is re-enabled and the action buttons get their normal
            // background back.
            etShopTittle.setEnabled(true);
            etShopAddress.setEnabled(true);
            etName.setEnabled(true);
            etPhone.setEnabled(true);
            etReservePhone.setEnabled(true);
            tvShopArea.setEnabled(true);
            tvTime.setEnabled(true);
            tvAcquireMap.setEnabled(true);
            tvUploadIma.setEnabled(true);
            tvSubmit.setEnabled(true);

            tvAcquireMap.setBackground(getResources().getDrawable(R.drawable.exchange_bc));
            tvUploadIma.setBackground(getResources().getDrawable(R.drawable.exchange_bc));
            tvSubmit.setBackground(getResources().getDrawable(R.drawable.exchange_bc));
        }
        // Each text field is filled only when the server value is neither null nor empty, so
        // layout defaults stay otherwise.
        if (been.getStore_info().getStore_name() != null && !been.getStore_info().getStore_name().equals("")) {
            etShopTittle.setText(been.getStore_info().getStore_name());

        }
        if (been.getStore_info().getAddress() != null && !been.getStore_info().getAddress().equals("")) {
            etShopAddress.setText(been.getStore_info().getAddress());

        }
        if (been.getStore_info().getUser_name() != null && !been.getStore_info().getUser_name().equals("")) {
            etName.setText(been.getStore_info().getUser_name());

        }
        if (been.getStore_info().getUser_phone() != null && !been.getStore_info().getUser_phone().equals("")) {
            etPhone.setText(been.getStore_info().getUser_phone());

        }
        if (been.getStore_info().getSpare_phone() != null && !been.getStore_info().getSpare_phone().equals("")) {
            etReservePhone.setText(been.getStore_info().getSpare_phone());

        }
        if (been.getStore_info().getJoin_time() != null && !been.getStore_info().getJoin_time().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Converts the server's seconds to milliseconds in place, e.g. "1500000000" becomes
            // "1500000000000"; the picker and submit both assume milliseconds afterwards.
            been.getStore_info().setJoin_time(Long.parseLong(been.getStore_info().getJoin_time()) * 1000 + "");

            tvTime.setText(sdf.format(new Date(Long.parseLong(been.getStore_info().getJoin_time()))));
        } else {
            // With no join time, the current time in milliseconds is stored so the picker has a
            // default, while the label shows the unselected prompt that submit rejects.
            been.getStore_info().setJoin_time(Calendar.getInstance().getTimeInMillis() + "");
            tvTime.setText("请选择");
        }

        //回填商圈
        Map<String, ShopDataBean.DataBean.JmqyListBean> jmqyListBeanMap = new HashMap<>();
        // Builds an id-to-area lookup for the label and finds the index of the store's current
        // area so the picker opens on it; if none match, selectedPosition stays 0.
        for (int i = 0; i < been.getJmqy_list().size(); i++) {
            jmqyListBeanMap.put(been.getJmqy_list().get(i).getId(), been.getJmqy_list().get(i));
            if (been.getJmqy_list().get(i).getId()
                    .equals(been.getStore_info().getJmqy())) {
                selectedPosition = i;
            }
        }
        // Label and jmqyID come from the stored area id, looked up in the map built above.
        if (been.getStore_info().getJmqy() != null && !been.getStore_info().getJmqy().equals("")) {
            tvShopArea.setText(jmqyListBeanMap.get(been.getStore_info().getJmqy()).getName());
            jmqyID = been.getStore_info().getJmqy();
        }

        // Location line is province, city and the country field joined with spaces; without a
        // province a prompt is shown instead.
        if (been.getStore_info().getProvince() != null && !been.getStore_info().getProvince().equals("")) {
            tvMap.setText(been.getStore_info().getProvince() + " " + been.getStore_info().getCity() +
                    " " + been.getStore_info().getCountry());
        } else {
            tvMap.setText("暂未获取门店地址");
        }
        // Server image goes to both the thumbnail and the enlarged view, with the app logo as
        // placeholder and on error.
        if (been.getStore_info().getImage() != null && !been.getStore_info().getImage().equals("")) {

            Glide.with(mContext).load(been.getStore_info().getImage()).
                    apply(new RequestOptions().placeholder(R.drawable.app_logo).
                            error(R.drawable.app_logo).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivShow);
            Glide.with(mContext).load(been.getStore_info().getImage()).
                    apply(new RequestOptions().placeholder(R.drawable.app_logo).
                            error(R.drawable.app_logo).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivImaMagnify);
            // An image already exists on the server, so submit need not attach one unless the user
            // picks a new one.
            judgeIma = false;
            tvHint.setVisibility(View.GONE);
            ivShow.setVisibility(View.VISIBLE);
        } else {
            // No server image: the hint shows and submit will demand a picked file.
            judgeIma = true;
            tvHint.setVisibility(View.VISIBLE);
            ivShow.setVisibility(View.GONE);
        }
        tvUploadIma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPicture();
            }
        });

        // Confirming the picker copies the highlighted entry's name and id and remembers its index
        // for the next opening.
        tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvShopArea.setText(been.getJmqy_list().get(pickerview.getSelectedPosition()).getName());
                jmqyID = been.getJmqy_list().get(pickerview.getSelectedPosition()).getId();
                rlPacket.setVisibility(View.GONE);
                selectedPosition = pickerview.getSelectedPosition();
            }
        });

        // Opens the map screen with the current store info; the result comes back in
        // onActivityResult as request 111 with result code 222.
        tvAcquireMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyMapActivity.class);
                intent.putExtra("shop", been.getStore_info());
                startActivityForResult(intent, 111);
            }
        });
        tvShopArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only supplies one row per area (values 1..size); the formatter below
                // swaps each row's text for the area name at the same position, e.g. 3 areas give
                // rows at positions 0, 1 and 2 showing those three names.
                pickerview.setAdapter(new NumericWheelAdapter(1, been.getJmqy_list().size()));
                pickerview.setHorizontal(false);
                pickerview.setTextSize(15, 22);
                pickerview.setIsCirculation(false);
                pickerview.setCanTap(false);
                pickerview.setDrawIndicator(true);
                pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
                int margin = Util.dip2px(mContext, 5);
                // Center band lines are inset by 5dp on the sides and pulled out by 5dp top and
                // bottom through the negative margins.
                DefaultCenterDecoration decoration = new DefaultCenterDecoration(mContext).setLineColor(Color.BLACK).setMargin(margin, -margin, margin, -margin)
                        .setLineWidth(1).setDrawable(Color.WHITE);
                pickerview.setCenterDecoration(decoration);
                pickerview.setDisallowInterceptTouch(false);
                pickerview.setVisibleItemCount(5);
                pickerview.setItemSize(50);

                pickerview.setFormatter(new BasePickerView.Formatter() {
                    @Override
                    public CharSequence format(BasePickerView pickerView, int position, CharSequence value) {
                        return been.getJmqy_list().get(position).getName();
                    }
                });
                // Reopens on the last confirmed area, or the stored one on first open.
                pickerview.setSelectedPosition(selectedPosition);

                rlPacket.setVisibility(View.VISIBLE);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Splits the stored millisecond join time into year, month and day for the picker;
                // Calendar months are zero-based, hence the minus one.
                String ss = sdf.format(new Date(Long.parseLong(been.getStore_info().getJoin_time())));
                String[] split = ss.split("-");
                setDate.set(Calendar.YEAR, Integer.parseInt(split[0]));
                setDate.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
                setDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));

                // Builds the picker only after setDate is updated, because the builder copies
                // setDate as its default.
                initTimePicker();
                pvTime.show(v);
            }
        });

        // Validates fields in a fixed order and stops at the first failure with a toast: name,
        // address, owner, phone presence, phone length of at least 11 and RegularJudge.judgePhone,
        // join date chosen, area chosen, then an image when judgeIma requires one.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etShopTittle.getText().toString().equals("")) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请填写门店名称");
                    return;
                }
                if (etShopAddress.getText().toString().equals("")) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请填写门店地址");
                    return;
                }
                if (etName.getText().toString().equals("")) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请填写你的名字");
                    return;
                }
                if (etPhone.getText().toString().equals("")) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请填写你的常用联系电话");
                    return;
                } else {
                    if (etPhone.getText().toString().length() < 11 ||
                            !RegularJudge.judgePhone(etPhone.getText().toString())) {
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的联系电话");
                        return;

                    } else {
                        if (!RegularJudge.judgePhone(etPhone.getText().toString())) {
                            toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请输入正确的联系电话");
                            return;
                        } else {
                            // The label still showing the prompt means no date was ever picked or
                            // loaded.
                            if (tvTime.getText().toString().equals("请选择")) {
                                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请选择加盟日期");
                                return;
                            } else {
                                if (TextUtils.isEmpty(jmqyID)) {
                                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请选择门店商圈");
                                    return;
                                }
                                // Only when a new image is required does a missing file block
                                // submit; with a server image, judgeIma is false and this is
                                // skipped.
                                if (judgeIma) {
                                    if (!file.exists()) {
                                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), "请上传门铺头照");
                                        return;
                                    }
                                }
                                // Same routing scheme as the load call, pointed at the edit
                                // endpoint; the form fields travel as multipart parts, not as
                                // these query values.
                                Map<String, String> map = new HashMap<>();
                                map.put("g", "Api");
                                map.put("m", "Store");
                                map.put("a", "edit_store");

                                //多个part
                                final List<MultipartBody.Part> parts = new ArrayList<>();
                                parts.add(MultipartBody.Part.createFormData("store_name", etShopTittle.getText().toString()+""));
                                parts.add(MultipartBody.Part.createFormData("user_name", etName.getText().toString()+""));
                                parts.add(MultipartBody.Part.createFormData("address", etShopAddress.getText().toString()+""));
                                parts.add(MultipartBody.Part.createFormData("user_phone", etPhone.getText().toString()+""));
                                parts.add(MultipartBody.Part.createFormData("spare_phone", etReservePhone.getText().toString()+""));
                                parts.add(MultipartBody.Part.createFormData("jmqy", jmqyID+""));
                                // Location parts come from been, so they reflect the latest map
                                // result; values never set are sent as the string "null" by the
                                // concatenation.
                                parts.add(MultipartBody.Part.createFormData("detail_address", been.getStore_info().getDetail_address()+""));
                                parts.add(MultipartBody.Part.createFormData("latitude", been.getStore_info().getLatitude()+""));
                                parts.add(MultipartBody.Part.createFormData("longitude", been.getStore_info().getLongitude()+""));
                                parts.add(MultipartBody.Part.createFormData("province", been.getStore_info().getProvince()+""));
                                parts.add(MultipartBody.Part.createFormData("city", been.getStore_info().getCity()+""));
                                parts.add(MultipartBody.Part.createFormData("country", been.getStore_info().getCountry()+""));
                                // Converts the stored milliseconds back to seconds, e.g.
                                // 1500000000000 becomes "1500000000", matching the unit the server
                                // sent.
                                parts.add(MultipartBody.Part.createFormData("join_time", Long.parseLong(been.getStore_info().getJoin_time()) / 1000 + ""));
                                parts.add(MultipartBody.Part.createFormData("user_id", userId+""));
                                // The image part is added only when judgeIma is true, so an
                                // existing server image stays untouched on an edit without a new
                                // photo.
                                if (judgeIma) {
                                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                    parts.add(MultipartBody.Part.createFormData("image", file.getName(), requestFile));
                                }
                                PostComplexSubscribe.getComplexData(map, parts, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) throws JSONException {
                                        toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "门店资料修改成功");
                                        // Without a judge extra the success only shows a toast;
                                        // with "d", the returned data object is parsed into
                                        // storeInfoBean so back() can hand it to the caller.
                                        if (judge != null){
                                            JSONObject jsonObject = new JSONObject(result);
                                            String data = jsonObject.optString("data");
                                            if (judge.equals("d")){


                                                storeInfoBean = new Gson().fromJson(data, DistrictManageBean.DataBean.ListBean.class);

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        // Server errors come back as JSON; the parsed message is
                                        // shown in the error toast.
                                        Gson gson = new Gson();
                                        ErrorInfoJson errorInfoJson = gson.fromJson(errorMsg, ErrorInfoJson.class);
                                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),
                                                errorInfoJson.getMessage());

                                    }
                                }, mContext, true));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Offers camera or album. Camera first checks the permission and, if missing, requests it;
     * onRequestPermissionsResult then starts the camera once granted.
     */
    public void uploadPicture() {
//弹出选择框，用相机或相册上传照片
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传方式");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With permission already granted the camera starts at once; otherwise the request
                // result decides.
                if (ActivityCompat.checkSelfPermission(ShopDataActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ActivityCompat.requestPermissions(ShopDataActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                }
            }
        });
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseAlbumPic();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a bottom-sheet date picker with year, month and day only, defaulting to setDate and
     * ranging up to now. Picking a date updates the label and stores the chosen time in
     * milliseconds in been, which submit later converts to seconds.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        Calendar endDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Day 0 is accepted by the lenient Calendar and rolls to the last day of the previous
        // month, so the range starts just before 1900.
        startDate.set(1900, 0, 0);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String ds = sdf.format(date);
                tvTime.setText(ds);
                tvTime.setTextColor(Color.parseColor("#515151"));
                // Stored in milliseconds, the same unit processedData converted the server value
                // into.
                been.getStore_info().setJoin_time(date.getTime() + "");
            }
        })
                .setTitleText("加盟日期")//标题文字
                .setSubmitColor(getResources().getColor(R.color.yzzs))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.yzzs))//取消按钮文字颜色
                .setDate(setDate)//默认选中此时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(new boolean[]{true, true, true, false, false, false})//设置选择器显示类型
                .isDialog(true)
                .build();

        // The dialog exists because isDialog(true) was set; its container is stretched full width
        // and anchored to the bottom with a slide animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Sends the camera a target file under the app's external pictures directory with a random
     * UUID name, so every shot gets a new file. The path is saved in mCurrentPhotoPath, which
     * onActivityResult uses to find the photo.
     */
    private void takePhoto() {
//启动相机拍照
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String uuid = UUID.randomUUID() + "";
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uuid + "_upload.png");
        //兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            // From Android 7.0 on, a plain file URI cannot be handed to another app, so a
            // FileProvider content URI under this authority is used and read permission is granted
            // by the flag above.
            Uri contentUri = FileProvider.getUriForFile(this, "com.evnolia.amss.fileProvider", file);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        } else {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // Saved before launching the camera because the result is located by this path.
        mCurrentPhotoPath = file.getAbsolutePath();
        startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
    }

    private void chooseAlbumPic() {
//相册中选择照片
        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseIntent.setType("image/*");
        // Wraps the request in a chooser so the user picks which app supplies the image.
        startActivityForResult(Intent.createChooser(chooseIntent, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    /**
     * Handles three results: a map location (request 111, result 222) written into been and the
     * location label, and an album or camera image that becomes both the preview and the file
     * submit uploads. Canceled image picks change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111 && resultCode == 222) {
            // Keys "contry" and "deatilAdress" are the extras this screen reads from the map
            // result.
            tvMap.setText(data.getStringExtra("province") + " " +
                    data.getStringExtra("city") + " " + data.getStringExtra("contry"));
            been.getStore_info().setLongitude(data.getStringExtra("longitude"));
            been.getStore_info().setLatitude(data.getStringExtra("latitude"));
            been.getStore_info().setProvince(data.getStringExtra("province"));
            been.getStore_info().setCity(data.getStringExtra("city"));
            been.getStore_info().setCountry(data.getStringExtra("contry"));
            been.getStore_info().setDetail_address(data.getStringExtra("deatilAdress"));
        }
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                // Album results carry the picked URI in the Intent; camera results are located
                // through the saved path because the image was written to the file given as
                // EXTRA_OUTPUT.
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM:
                        if (data != null) {
                            uri = data.getData();
                        }
                        break;
                    case REQUEST_CODE_CAMERA:
                        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                            File file = new File(mCurrentPhotoPath);
                            Uri localUri = Uri.fromFile(file);
                            // Broadcasts the media scan action so the new photo becomes visible in
                            // the gallery.
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            sendBroadcast(localIntent);
                            uri = Uri.fromFile(file);

                        }
                        break;
                    default:
                        break;
                }
                // Kept so tapping the thumbnail shows this image enlarged.
                imageUri = uri;//回传的uri
                try {
                    // If conversion throws, file is cleared so submit asks for an image again.
                    file = UriFileUtils.getFileFormUri(this, imageUri);
                } catch (IOException e) {
                    file = new File("");
                    e.printStackTrace();
                }
                // The preview is shown and judgeIma set even when conversion failed; submit then
                // stops on the missing file check.
                ivShow.setImageURI(imageUri);
                judgeIma = true;
                tvHint.setVisibility(View.GONE);
                ivShow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compresses a bitmap until it fits in size bytes or quality bottoms out. The first pass is
     * lossless PNG; each later pass re-encodes as JPEG at quality 100, 90 and so on, and the loop
     * breaks once options reaches 10 before encoding, so the lowest quality tried is 20. Example:
     * a bitmap that never fits goes through JPEG passes at 100 down to 20, and those quality-20
     * bytes are returned even if still over size.
     */
    public byte[] bitmap2Bytes(Bitmap bm, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > size) {  //循环判断如果压缩后图片是否大于size,大于继续压缩
            if (options == 10) {
                break;
            }
            // The buffer is emptied first so each pass's bytes replace the previous pass rather
            // than append to it.
            baos.reset();//重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据放到baos中
            options -= 10;
        }
        return baos.toByteArray();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored without starting
        // the camera or showing the settings dialog.
        if (grantResults == null || grantResults.length == 0) return;
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {//拍照
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                // Camera permission denied: the dialog offers to open this app's system settings
                // page so the user can grant it manually.
                new AlertDialog.Builder(this).setTitle("无法拍照").setMessage("您未授予拍照权限").setNegativeButton("取消", null).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        //下面这种方案是直接跳转到当前应用的设置界面。
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI selects this app's details page in system settings.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).create().show();
            }
        }
    }

    /**
     * Shows a short, vertically centered toast built from a custom layout with the given icon and
     * message; every validation, error and success message here goes through it.
     */
    public void toast(Drawable drawable, String string) {

        View toastLayout = LayoutInflater.from(this).
                inflate(R.layout.toast_layout, null);
        ImageView ivImage = toastLayout.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = toastLayout.findViewById(R.id.tvText);
        tvText.setText(string);

        Toast ta = new Toast(this);
        ta.setView(toastLayout);
        ta.setDuration(Toast.LENGTH_SHORT);
        ta.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        ta.show();

    }

    private void processBack() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Routes the hardware back key through back() and consumes it, so the saved record is returned
     * just as with the back arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the screen, first setting result code 222 with the saved store record when launched
     * with judge "d" and a submit has succeeded; otherwise no result is set.
     */
    private void back() {
        if (judge != null){
            if (judge.equals("d") && storeInfoBean != null){
                Intent intent = new Intent();
                intent.putExtra("storeInfoBean", storeInfoBean);
                setResult(222, intent);
            }
        }
        finish();
    }
}
