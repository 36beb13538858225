/*
 * Shows the user's gold exchange screen: it fetches exchange info with a GET request
 * (Api/Step/exchange_gold_info), fills the header views and a list of exchange options, and posts
 * an exchange_gold request when an option is tapped. onCreate calls processUI to bind views and
 * set static listeners, then processUIByNet to fetch; its success callback hands the data to
 * processGoldData, which renders everything and wires the item clicks. A successful exchange shows
 * a dialog and calls processUIByNet again, so the whole screen, adapter included, is rebuilt from
 * fresh server data. The views bound in bindViews are shared state that every network callback
 * writes to.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.FoodAdapter;
import com.evnolia.amss.adapter.StepExchangeAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.StepGoldExchangeBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class StepGoldExchangeActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLog;
    private ImageView ivPortrait;
    private TextView tvUserName;
    private TextView tvMyGold;
    private TextView tvIntegral;
    private TextView tvIntegralExchange;
    private TextView tvCut;
    private TextView tvCount;
    private TextView tvExchangeHint;
    private LinearLayout llExchange;
    private TextView tvListHint;
    private RecyclerView rvList;
    /**
     * Set to the gold value of the first exchange option each time processGoldData renders.
     */
    String showCount;
    /**
     * Holds this activity, assigned in onCreate before anything else runs; used for intents,
     * Glide, dialogs and the network subscribers.
     */
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_gold_exchange);
        mContext = this;
        // Must run before processUIByNet, since the network callback writes to views that
        // bindViews looks up here.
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
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent.
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);

        // Opens the points exchange screen; this listener is set once, unlike the log button's
        // listener in processGoldData.
        tvIntegralExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,StepIntegralExchangeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), the same path as the back arrow, and returning true
        // consumes it; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
    /**
     * Runs on every successful fetch, so the layout manager, adapter and click listeners are
     * created anew each time and replace the previous ones.
     */
    private void processGoldData(final StepGoldExchangeBean.DataBean data){
        tvCut.setText("今日可用步数");
        tvCount.setText(data.getUser().getStep_num());
        tvListHint.setText("金币兑换");
        tvTitle.setText("金币兑换");
        // The avatar is circle-cropped, the logo placeholder shows while it loads, and the
        // transformed resource is cached on disk.
        Glide.with(mContext)
                .load(data.getUser().getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.scales_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivPortrait);
        tvUserName.setText(data.getUser().getNickname());
        tvMyGold.setText("我的金币:"+data.getUser().getGold());
        tvIntegral.setText("可兑换:"+data.getUser().getConvertible()+"积分");
        tvCount.setText(data.getUser().getStep_num());
        List<StepGoldExchangeBean.DataBean.ExchangeListBean> mList = data.getExchange_list();
        // Reads index 0, so the server response is expected to hold at least one exchange option.
        showCount = mList.get(0).getGold();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the whole data bean rather than only the exchange list.
        final StepExchangeAdapter adapter = new StepExchangeAdapter(mContext,data);
        rvList.setAdapter(adapter);
        // postion is the tapped row's index into exchange_list of the data captured when this
        // screen was rendered.
        adapter.setOnItemClickListener(new FoodAdapter.RecipeItemClickListener() {
            @Override
            public void itemClick(final int postion) {
                HashMap<String,String> requestUrl = new HashMap<>();
                requestUrl.put("g","Api");
                requestUrl.put("m","Step");
                requestUrl.put("a","exchange_gold");
                HashMap<String,String> params = new HashMap<>();
                // The server identifies the chosen option by its id, not by its list position.
                params.put("exchange_id",data.getExchange_list().get(postion).getId());
                PostSubscribe.getData(requestUrl, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog shows the gold amount of the tapped option, then the reload
                        // replaces the counts and list with the server's updated values.
                        showDiolog(R.drawable.popup_gold_bc,"恭喜兑换成功，金币+"+data.getExchange_list().get(postion).getGold());
                        processUIByNet();
                    }

                    @Override
                    public void onFault(String msg) {
                        // The failure message is parsed as ErrorInfoJson JSON, and its message
                        // text is shown in the custom toast with the error image.
                        ErrorInfoJson errorInfoJson = new Gson().fromJson(msg,ErrorInfoJson.class);
                        toast(StepGoldExchangeActivity.this.mContext.getResources().getDrawable(R.drawable.toast_x_ima),errorInfoJson.getMessage());
                    }
                }, StepGoldExchangeActivity.this.mContext, true));

            }
        });
        // An "id" extra preselects the matching option; null or empty skips this. Every match
        // calls setSelectId, so if two options share the id, the later index is the one left
        // selected.
        String id = getIntent().getStringExtra("id");
        if (id!=null&&!"".equals(id)) {
            for (int i = 0; i<data.getExchange_list().size(); i++){
                if (data.getExchange_list().get(i).getId().equals(id)){
                    adapter.setSelectId(i);
                }
            }
        }
        // Opens the exchange log with extra value 0; this listener is assigned again on each
        // refresh.
        ivLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,StepExchangeLogActivity.class);
                intent.putExtra("StepExchangeLogActivity",0);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds a toast from toast_layout with the given drawable as the icon background, centred
     * vertically and shown for the short duration.
     */
    public void toast(Drawable image, String message) {
        View layout = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView ivImage = layout.findViewById(R.id.ivImage);
        ivImage.setBackground(image);
        TextView tvText = layout.findViewById(R.id.tvText);
        tvText.setText(message);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * ima is a drawable resource id used as the dialog's background; the dialog ignores the back
     * key and outside touches, so only the close icon dismisses it.
     */
    public void showDiolog(int ima, String text){

            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);

            View v = LayoutInflater.from(mContext).inflate(R.layout.diolog_step_exchange, null);
            LinearLayout ll = v.findViewById(R.id.ll);
            ll.setBackground(getResources().getDrawable(ima));
            TextView tv = v.findViewById(R.id.tv);
            tv.setText(text);
            // A transparent window background leaves only the layout's own drawable visible;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(v);
            ImageView ivClose = v.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
    }
    /**
     * Looks up every view field once; processUI calls it before any listener or network callback
     * uses them.
     */
    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivLog = (ImageView) findViewById(R.id.ivLog);
        ivPortrait = (ImageView) findViewById(R.id.ivPortrait);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvMyGold = (TextView) findViewById(R.id.tvMyGold);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        tvIntegralExchange = (TextView) findViewById(R.id.tvIntegralExchange);
        tvCut = (TextView) findViewById(R.id.tvCut);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvExchangeHint = (TextView) findViewById(R.id.tvExchangeHint);
        llExchange = (LinearLayout) findViewById(R.id.llExchange);
        tvListHint = (TextView) findViewById(R.id.tvListHint);
        rvList = (RecyclerView) findViewById(R.id.rvList);
    }

    @Override
    public void processUIByNet() {
        int StepExchangeActivity = getIntent().getIntExtra("StepExchangeActivity",0);
        HashMap<String,String> requestUrl = new HashMap<>();
        requestUrl.put("g","Api");
        requestUrl.put("m","Step");
        requestUrl.put("a","exchange_gold_info");
        // Data flows to processGoldData only when the response has a non-null data object; a fault
        // callback changes nothing on screen.
        GetSubscribe.getData(requestUrl, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StepGoldExchangeBean stepGoldExchangeBean = new Gson().fromJson(result,StepGoldExchangeBean.class);
                StepGoldExchangeBean.DataBean data = stepGoldExchangeBean.getData();
                if (null!=data){
                    processGoldData(data);
                }
            }

            @Override
            public void onFault(String msg) {

            }
        }, mContext, true));
    }
}
