/*
 * Runs the screen where a user fills in sex, height and birth year-month for the body-fat profile,
 * then posts them to the server. onCreate binds views and attaches listeners first, then fetches
 * the stored profile, whose response fills `data`, `Height`, the labels and the sex choice (by
 * simulating row clicks). The height picker writes `Height` and `tvHeight`, the month picker
 * writes `tvYears`, and `setDate` carries the stored birthday into that picker. The finish button
 * checks both labels against their placeholders, posts `sex`, `Height`, `Weight`, the `tvYears`
 * text and the saved token, and on success opens HealthActivity and closes this screen.
 */
package com.evnolia.amss.juniorPage.health;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.QueryUsetInfoBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FillPersonageActivity extends BaseActivity {

    /**
     * Holds "0" for man and "1" for woman, set only by the two row click handlers; it is "0"
     * before any network reply because selectSex clicks the man row during setup.
     */
    String sex;

    Context mContext;

    private ImageView ivBack;
    private ImageView ivMan;
    private ImageView ivWoman;
    private TextView tvName;
    private TextView tvHeight;
    private TextView tvYears;
    private ImageView ivManSelect;
    private ImageView ivWomanSelect;
    private RelativeLayout rlMan;
    private RelativeLayout rlWoman;
    private TextView tvFinish;

    /**
     * Height is kept without its unit as "whole.decimal" text, such as "165.3" from the picker or
     * "160.0" from the server; processHeight splits it on the dot to preselect the picker.
     */
    String Height="";
    String Weight="";

    /**
     * Null until requestUserInfo succeeds with a non-null data block; processYears reads its
     * birthday to preset the month picker.
     */
    QueryUsetInfoBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_personage);
        mContext = this;

        // Views and listeners must exist before the request, because its success handler calls
        // performClick and sets label text.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        processBack();
        selectSex();
        processHeight();
        processYears();
        processFinish();
    }

    private void processFinish() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation is done only by comparing the displayed text with the placeholder or
                // the red prompt; any other text counts as a chosen value, so a height or birthday
                // filled from the server passes without the user touching the pickers.
                if("身高".equals(tvHeight.getText().toString())||"请选择身高".equals(tvHeight.getText().toString())){
                    tvHeight.setText("请选择身高");
                    tvHeight.setTextColor(Color.RED);
                    return;
                }


                if("出生年月".equals(tvYears.getText().toString())||"请选择出生年月".equals(tvYears.getText().toString())){
                    tvYears.setText("请选择出生年月");
                    tvYears.setTextColor(Color.RED);
                    return;
                }

                // The button stays disabled while the request runs so repeated taps cannot post
                // twice; both callbacks enable it again.
                tvFinish.setEnabled(false);
                Map<String,String> map = new HashMap<>();
                // Uses the same three route keys as requestUserInfo, which sends them with GET
                // instead of POST.
                map.put("g","Api");
                map.put("m","Bodyfat");
                map.put("a","set_user_info");

                Map<String,String> parMap = new HashMap<>();
                parMap.put("sex",sex);
                parMap.put("tall",Height);
                parMap.put("weight",Weight);
                // The birthday goes out exactly as shown, either "yyyy-MM" from the picker (e.g.
                // "1990-05") or the server form such as "2019-6".
                parMap.put("y_birthday",tvYears.getText().toString());
                parMap.put("token", SPUtils.getSP(SPUtils.ID));

                PostSubscribe.getData(map, parMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        tvFinish.setEnabled(true);
                        // Finishing after starting HealthActivity keeps the back key from
                        // returning to this form.
                        Intent intent = new Intent(mContext,HealthActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        tvFinish.setEnabled(true);
                    }
                },mContext,true));
            }
        });
    }

    /**选择出生年月*/
    private void processYears() {
        tvYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Birthday "1990-05" splits into ["1990","05"], giving year 1990 and month index 4,
             // since Calendar months count from 0; without loaded data, setDate keeps its earlier
             // value.
             if (data != null) {
             String[] date = data.getY_birthday().split("-");
                setDate.set(Calendar.YEAR,Integer.parseInt(date[0]));
                setDate.set(Calendar.MONTH,Integer.parseInt(date[1])-1);
             }

                // The picker is rebuilt on every tap so it opens on the current setDate.
                initTimePicker();
                pvTime.show(v);
            }
        });

    }

    /**选择身高*/
    private void processHeight() {
        tvHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> options1Items = new ArrayList<>();
                // Column one offers whole centimetres 100 to 199, column two one decimal digit 0
                // to 9, and column three only the unit.
                for (int i = 100; i<200;i++) {
                    options1Items.add(i + "");
                }
                ArrayList<String> options2Items = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    options2Items.add(i + "");
                }
                ArrayList<String> options3Items = new ArrayList<>();
                options3Items.add("cm");

                // With no height yet, the picker opens at indexes 0 and 1, i.e. 100 and the digit
                // 1.
                if(tvHeight.getText().toString().equals("身高")||tvHeight.getText().toString().equals("请选择身高")){
                    initNoLinkOptionsPicker(true,options1Items,options2Items,options3Items,0,1,1);
                }else {
                    //用户已有的身高显示在选择框
                    String[] hs = Height.split("\\.");
                    // For Height "165.3" the parts are "165" and "3", giving indexes 65 and 3; a
                    // value outside the lists gives indexOf -1, which Math.max turns into the
                    // first item.
                    initNoLinkOptionsPicker(true,options1Items,options2Items,options3Items,Math.max(0,options1Items.indexOf(hs[0])),Math.max(0,options2Items.indexOf(hs[1].substring(0,1))),1);
                }

                pvNoLinkOptions.show();
            }
        });
    }

    private void selectSex() {

        rlMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen side is drawn at full opacity with the selected icon, the other
                // dimmed to half with the unselected icon.
                sex="0";
                ivMan.setAlpha(1f);
                ivWoman.setAlpha(0.5f);
                ivWomanSelect.setImageResource(R.drawable.select_img_c);
                ivManSelect.setImageResource(R.drawable.select_img_s);
            }
        });

        rlWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex="1";
                ivMan.setAlpha(0.5f);
                ivWoman.setAlpha(1f);
                ivWomanSelect.setImageResource(R.drawable.select_img_s);
                ivManSelect.setImageResource(R.drawable.select_img_c);
            }
        });

        /**初始默认选择男 （用户的数据是空的）*/
        rlMan.performClick();
    }

    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through back(), so nothing else handles it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // Leaving this way sends nothing; unsaved choices are dropped.
        finish();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivMan = (ImageView) findViewById(R.id.ivMan);
        ivWomanSelect = (ImageView) findViewById(R.id.ivWomanSelect);
        ivManSelect = (ImageView) findViewById(R.id.ivManSelect);
        ivWoman = (ImageView) findViewById(R.id.ivWoman);
        tvName = (TextView) findViewById(R.id.tvName);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvYears = (TextView) findViewById(R.id.tvYears);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        rlMan = (RelativeLayout) findViewById(R.id.rlMan);
        rlWoman = (RelativeLayout) findViewById(R.id.rlWoman);
    }

    @Override
    public void processUIByNet() {
        /**通过网络请求读取数据*/
        requestUserInfo();
    }

    private void requestUserInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("g","Api");
        map.put("m","Bodyfat");
        map.put("a","set_user_info");

        GetSubscribe.getData(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // If the reply carries no data block, data stays null and the form keeps its
                // placeholders and the man default.
                QueryUsetInfoBean mbean = new Gson().fromJson(result,QueryUsetInfoBean.class);
                data = mbean.getData();

                if(data!=null){
                    // Any sex value other than "0", null included, selects woman.
                    if("0".equals(data.getSex())){
                        rlMan.performClick();
                    }else {
                        rlWoman.performClick();
                    }

                    /**显示名字-无修改*/
                    tvName.setText(data.getNickname()+"");
                    tvName.setTextColor(Color.parseColor("#515151"));

                    /**显示身高并制定默认身高*/
                    if(data.getTall()==0.0){
                        // A height of 0.0 counts as missing and becomes 160.0 in data too, so
                        // Height is "160.0" and the label "160.0cm".
                        data.setTall(160.0);
                    }
                    Height = data.getTall()+"";
                    tvHeight.setText(data.getTall()+"cm");
                    tvHeight.setTextColor(Color.parseColor("#515151"));

                    /**显示出生年月*/
                    if(data.getY_birthday()==null||data.getY_birthday().equals("")){
                        // A missing birthday defaults to "2019-6", shown as "2019-6"; a later tap
                        // on the month label then presets June 2019.
                        data.setY_birthday("2019-6");
                    }
                    String[] date = data.getY_birthday().split("-");
                    tvYears.setText(date[0]+"-"+date[1]);
                    tvYears.setTextColor(Color.parseColor("#515151"));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure only a toast is shown; the labels keep their placeholders and finish
                // will still ask for them.
                Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
            }

        },mContext,true));
    }

    /**调用弹窗*/
    public void showDiolog(String str){
        // The dialog shows the given text and closes itself when the submit label is tapped.
        final Dialog dialog = new Dialog(this);
        View diolog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_hint,null);
        dialog.setContentView(diolog);
        TextView tvContent = (TextView) diolog.findViewById(R.id.tvContent);
        tvContent.setText(str);
        TextView tvSubmit = (TextView) diolog.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    //不联动的多级选项
    OptionsPickerView pvNoLinkOptions;
    /**
     * Builds a three-column picker whose columns do not depend on one another; the height flag
     * decides whether a choice updates Height and its label or only Weight. Choosing indexes 65
     * and 3 from the height lists gives "165.3".
     */
    private void initNoLinkOptionsPicker(boolean height, ArrayList<String> options1Items,ArrayList<String> options2Items,ArrayList<String> options3Items,int select1,int select2,int select3) {
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(height){
                    Height = options1Items.get(options1)+"."+options2Items.get(option2);
                    tvHeight.setText(Height+"cm");
                    tvHeight.setTextColor(Color.parseColor("#515151"));
                }else {
                    Weight = options1Items.get(options1)+"."+options2Items.get(option2);
                }

            }
        })
                    .setLabels("    .","","")
                    .setTitleText(height?"身高":"体重")
                    .setSubmitColor(getResources().getColor(R.color.yzzs))
                    .setCancelColor(getResources().getColor(R.color.yzzs))
                    .isCenterLabel(true)
                    .build();
            // The columns must be set before setSelectOptions, which picks the start index in each
            // column.
            pvNoLinkOptions.setNPicker(options1Items, options2Items, options3Items);
        pvNoLinkOptions.setSelectOptions(select1,select2,select3);
    }

    /**时间选择器
     * */
    private TimePickerView pvTime;
    /**
     * Shared by processYears and initTimePicker; created with the activity, so until a profile
     * birthday is applied the picker opens at the time the screen was built.
     */
    Calendar setDate = Calendar.getInstance();
    private void initTimePicker() {

        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();

        // Day 0 rolls back to the last day of the prior month in a lenient Calendar, so the range
        // starts 31 December 1899; endDate is now, so future months cannot be chosen.
        startDate.set(1900, 0, 0);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The pattern zero-pads the month, e.g. "1990-05", which processYears still reads
                // because parseInt accepts leading zeros.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                tvYears.setText(simpleDateFormat.format(date));
                tvYears.setTextColor(Color.parseColor("#515151"));
            }
        })
                .setTitleText("出生年月")
                .setSubmitColor(getResources().getColor(R.color.yzzs))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.yzzs))//取消按钮文字颜色
                .setDate(setDate)//如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(new boolean[]{true, true, false, false, false, false})//只显示年月
                .isDialog(true)//默认设置false ，内部实现将DecorView 作为它的父控件
                .build();

        // When a dialog is present (isDialog was set to true), its container is stretched to full
        // width and anchored to the bottom with the slide animation.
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

}
