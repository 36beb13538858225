/*
 * Shows the step-points exchange screen. On creation it binds the views, then sends a GET request
 * for the exchange_jifen_info action, and the parsed data fills the balance texts, the web-page
 * button, the log button and the exchange list. Tapping a list row posts that entry's id to the
 * exchange_jifen action. On success a dialog shows the points gained and the info is fetched
 * again, so balances and list are rebuilt from the new reply. On failure the error body is parsed
 * and its message is shown in a custom toast.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.FoodAdapter;
import com.evnolia.amss.adapter.StepIntegralExchangeAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.StepIntegralExchangeBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * 积分兑换
 */
public class StepIntegralExchangeActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLog;
    private TextView tvIntegral;
    private TextView tvCut;
    private TextView tvCount;
    private TextView tvExchangeHint;
    private TextView tvListHint;
    private TextView tvHot;
    private TextView tvHotBtn;
    private RecyclerView rvList;
    /**
     * This activity, kept so the anonymous listeners and dialogs below can reach a Context.
     */
    Context mContext;
    /**
     * Set to the points of the first exchange entry in the latest reply; an empty list leaves the
     * earlier value (null before any non-empty list).
     */
    String showCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_integral_exchange);
        mContext=this;
        // The views must be bound first, because the reply handler started by processUIByNet
        // writes into these fields.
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
        //RecyclerView的大小不受内容变化影响
        rvList.setHasFixedSize(true);
        //禁止滑动
        rvList.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Returning true consumes the key, so the default back handling does not also run;
            // back() just finishes the activity.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        this.finish();
    }
    /**
     * Runs once per successful info reply, including the re-fetch after each exchange, so every
     * listener, the layout manager and the adapter are replaced with ones bound to the newest
     * data.
     */
    private void processIntegralData(StepIntegralExchangeBean.DataBean data) {
        tvTitle.setText("积分兑换");
        tvCut.setText("可用金币:");
        tvListHint.setText("积分兑换");
        tvIntegral.setText("我的积分:"+data.getUser().getJifen());
        tvExchangeHint.setText("可兑换"+data.getUser().getConvertible()+"积分");
        // The empty-string prefix turns the gold value into a String, so setText never reads it as
        // a resource id.
        tvCount.setText(""+data.getUser().getGold());
        tvHot.setText("可兑换"+data.getUser().getChange_refu()+"次热敷");
        //getChange_url
        tvHotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                // The URL comes from the data this listener was created with; a later reply
                // installs a new listener with the newer URL.
                intent.putExtra("url",data.getUser().getChange_url());
                startActivity(intent);
            }
        });
        // Element 0 is read only when the exchange list is not empty.
        if (!data.getExchange_list().isEmpty()) {
            showCount= data.getExchange_list().get(0).getJifen();
        }
        //数据处理
        rvList.setLayoutManager(new LinearLayoutManager(mContext));//创建布局管理
        StepIntegralExchangeAdapter Adapter = new StepIntegralExchangeAdapter(mContext,data);
        rvList.setAdapter(Adapter);
        // The position passed in indexes the same exchange list the adapter was built from.
        Adapter.setOnItemClickListener(new FoodAdapter.RecipeItemClickListener() {
            @Override
            public void itemClick(int postion) {
                // maps holds g, m and a naming the exchange_jifen action; maps2 holds only the id
                // of the tapped entry.
                HashMap<String, String> maps = new HashMap<>();//传递给服务器的数据Map
                maps.put("g", "Api");
                maps.put("m", "Step");
                maps.put("a", "exchange_jifen");
                HashMap<String, String> maps2 = new HashMap<>();//传递给服务器的数据Map
                maps2.put("exchange_id", data.getExchange_list().get(postion).getId());
                PostSubscribe.getData(maps,maps2,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                    // The points in the message are read from the tapped entry. The re-fetch that
                    // follows redraws the balances, list and handlers.
                    showDiolog(R.drawable.popup_integral_bc,"恭喜兑换成功，积分+" + data.getExchange_list().get(postion).getJifen());
                        processUIByNet();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        //处理给用户看
                        ErrorInfoJson mErrorInfo = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        // errorMsg is read as ErrorInfoJson JSON, and its message is shown next to
                        // the cross icon.
                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),mErrorInfo.getMessage());
                    }
                },mContext,true));
            }
        });
        ivLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,StepExchangeLogActivity.class);
                intent.putExtra("StepExchangeLogActivity", 1);
                startActivity(intent);
            }
        });
    }
    /**
     * Inflates toast_layout without a parent, puts the icon in as the image background and the
     * text in tvText, then shows it briefly, centered vertically.
     */
    public void toast(Drawable drawable, String text){
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView iv = toastRoot.findViewById(R.id.ivImage);
        iv.setBackground(drawable);
        TextView t = toastRoot.findViewById(R.id.tvText);
        t.setText(text);
        Toast toastStart = new Toast(this);
        toastStart.setView(toastRoot);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastStart.show();
    }
    //显示自定义Diolog
    public void showDiolog(int tv, String content) {
        // tv is a drawable resource id used as the background of the ll container, not a TextView.
        // With setCancelable(false) here and setCanceledOnTouchOutside(false) below, neither the
        // back key nor an outside tap closes the dialog; only ivClose does.
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.diolog_step_exchange, null);
        ((LinearLayout) v.findViewById(R.id.ll)).setBackground(getResources().getDrawable(tv));
        ((TextView) v.findViewById(R.id.tv)).setText(content);
        //去掉Dialog四周的空白
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // The window background is made transparent before the view is set, so the rounded
        // drawable shows with no frame around it.
        dialog.setContentView(v);
        //关闭
        ImageView img = v.findViewById(R.id.ivClose);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭Diolog
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Must run after setContentView; before that, findViewById finds none of these ids.
     */
    private void bindViews() {
        ivBack = (ImageView)findViewById(R.id.ivBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        ivLog = (ImageView)findViewById(R.id.ivLog);
        tvIntegral = (TextView)findViewById(R.id.tvIntegral);
        tvCut = (TextView)findViewById(R.id.tvCut);
        tvCount = (TextView)findViewById(R.id.tvCount);
        tvExchangeHint = (TextView)findViewById(R.id.tvExchangeHint);
        tvListHint = (TextView)findViewById(R.id.tvListHint);
        tvHot = (TextView)findViewById(R.id.tvHot);
        tvHotBtn = (TextView)findViewById(R.id.tvHotBtn);
        rvList = (RecyclerView)findViewById(R.id.rvList);
    }

    @Override
    public void processUIByNet() {
        // Requests the exchange info. A reply with null data, or a failed request, leaves the
        // screen as it is.
        getIntent();

        HashMap<String, String> maps = new HashMap<>();//传递给服务器的数据Map
        maps.put("g", "Api");
        maps.put("m", "Step");
        maps.put("a", "exchange_jifen_info");
        GetSubscribe.getData(maps,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                //处理服务器返回的数据
                StepIntegralExchangeBean mStep = new Gson().fromJson(result, StepIntegralExchangeBean.class);
                // The reply is parsed in full, and only its data part is used.
                StepIntegralExchangeBean.DataBean data = mStep.getData();
                if(data!=null){
                    //赋值界面数据
                    processIntegralData(data);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        },mContext,true));
    }
}
