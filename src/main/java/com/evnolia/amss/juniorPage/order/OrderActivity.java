/*
 * Lists the user's shop orders under four tabs, each sending its type "1" to "4" as the Shop order
 * request's type. The id field holds the selected tab. Every tab click recolours the tab bar,
 * stores its id and calls processData. The callbacks drop any reply whose type no longer matches
 * id, then attach either a shared placeholder adapter or a new OrderAdapter built for that type.
 * OrderAdapter draws one card per order with nested item rows and per-type buttons. Those buttons
 * open ShowWebActivity with a URL from the order, or send del_order or confirm_order and drop the
 * order from the list on success.
 */
package com.evnolia.amss.juniorPage.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.OrderBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity {
    Context mContext;
    private ImageView ivBack;
    private TextView tvObligation;
    private TextView tvSendGoods;
    private TextView tvWaitReceiving;
    private TextView tvReceiving;
    private RecyclerView rvContent;
    int num = 1;
    /**
     * Selected tab's type. It starts at "1", so the first load asks for the first tab before any
     * intent-driven selection.
     */
    String id = "1";
    OrderAdapter districtdapter;
    /**
     * Holds the last reply that passed the pid check; it is replaced on each one.
     */
    OrderBean been;
    /**
     * One placeholder adapter is shared by all tabs; setData refreshes its text and image before
     * each re-attach.
     */
    ListImageTextErrorAdapter listImageTextErrorAdapter = new ListImageTextErrorAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        // The optional "id" extra picks the starting tab. It is read here but applied only after
        // the default click below.
        String idNum = getIntent().getStringExtra("id");
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        tvObligation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvObligation);
                id = "1";
                processData(id);
            }
        });
        tvSendGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvSendGoods);
                id = "2";
                processData(id);
            }
        });
        tvWaitReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvWaitReceiving);
                id = "3";
                processData(id);

            }
        });
        tvReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtn(tvReceiving);
                id = "4";
                processData(id);
            }
        });
        // Clicking the first tab up front colours it and loads it even with no extra; a matching
        // extra then clicks again. For example, with idNum "3", requests go out for "1" and then
        // "3" and id ends at "3", so processData discards the "1" reply.
        tvObligation.callOnClick();

        // A null extra, or any value other than "1" to "4", leaves the first tab selected.
        if (idNum != null) {
            switch (idNum) {
                case "1":
                    tvObligation.callOnClick();
                    break;
                case "2":
                    tvSendGoods.callOnClick();
                    break;
                case "3":
                    tvWaitReceiving.callOnClick();
                    break;
                case "4":
                    tvReceiving.callOnClick();
                    break;
            }
        }
    }

    /**
     * Resets all four tabs to the same base colour, then gives the chosen one the darker colour,
     * so exactly one tab is highlighted after each call.
     */
    void setBtn(TextView textView) {
        tvObligation.setBackgroundColor(Color.parseColor("#f8b035"));
        tvSendGoods.setBackgroundColor(Color.parseColor("#f8b035"));
        tvWaitReceiving.setBackgroundColor(Color.parseColor("#f8b035"));
        tvReceiving.setBackgroundColor(Color.parseColor("#f8b035"));
        textView.setBackgroundColor(Color.parseColor("#e17616"));
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvObligation = (TextView) findViewById(R.id.tvObligation);
        tvSendGoods = (TextView) findViewById(R.id.tvSendGoods);
        tvWaitReceiving = (TextView) findViewById(R.id.tvWaitReceiving);
        tvReceiving = (TextView) findViewById(R.id.tvReceiving);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
    }

    @Override
    public void processUIByNet() {
        // onCreate runs this after processUI has already requested the current tab, so that type
        // is requested a second time. Both replies pass the pid check, and the later one's adapter
        // is the one left showing.
        processData(id);
    }

    /**
     * pid is captured per request. A response that arrives after the user switched tabs is
     * ignored, so only the current tab's type builds an adapter.
     */
    public void processData(final String pid) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("g", "Api");
        paramsMap.put("m", "Shop");
        paramsMap.put("a", "order");
        paramsMap.put("type", pid);
        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (!pid.equals(id)) {
                    return;
                }
                Gson gson = new Gson();
                been = gson.fromJson(result, OrderBean.class);
                List<OrderBean.DataBean> data = been.getData();
                // A missing list and an empty one both fall to the placeholder, with the no-data
                // text and the order error image.
                if (data == null || been.getData().size() <= 0) {
                    listImageTextErrorAdapter.setData("暂无数据", R.drawable.order_error_im);
                    rvContent.setAdapter(listImageTextErrorAdapter);
                } else {
                    processDownData(data, pid);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if (!pid.equals(id)) {
                    return;
                }
                // A failed request for the current tab shows the same placeholder as an empty
                // reply.
                listImageTextErrorAdapter.setData("暂无数据", R.drawable.order_error_im);
                rvContent.setAdapter(listImageTextErrorAdapter);
            }
        }, mContext, true));
    }

    private void processDownData(List<OrderBean.DataBean> data, String pid) {
        // A fresh adapter per reply binds the list to the type it was requested with, so every row
        // in it gets the same status text and buttons.
        districtdapter = new OrderAdapter(OrderActivity.this, data, pid);
        rvContent.setAdapter(districtdapter);
        // Scrolls back to the top, so switching tabs never opens a list partway down.
        rvContent.smoothScrollToPosition(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        finish();
    }

    /**
     * Each instance owns one reply's order list (mdate) and the type it was requested with (mP).
     * The buttons change mdate in place and redraw through notifyDataSetChanged.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {
        Context mContext;
        List<OrderBean.DataBean> mdate;
        String mP;

        public OrderAdapter(Context mContext, List<OrderBean.DataBean> mdate, String pid) {
            this.mContext = mContext;
            this.mdate = mdate;
            mP = pid;
        }

        @Override
        public OrderAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_all, null);
            VH vh = new VH(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(final VH holder, int position) {
            // Stored on the holder because its click listeners are attached once, in the
            // constructor, and must act on whichever order is bound now.
            holder.position = position;
            // Buttons are only ever set VISIBLE here, never hidden again, so their default state
            // comes from the inflated layout. Type 1 shows cancel and pay, type 3 shows confirm
            // and the express row, and types 2 and 4 only change the status text.
            switch (mP) {
                case "1":
                    holder.tvState.setText("等待买家付款");
                    holder.tvCancel.setVisibility(View.VISIBLE);
                    holder.tvEdit.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.tvState.setText("待发货");
                    break;
                case "3":
                    holder.tvState.setText("待收货");
                    holder.tvConfirm.setVisibility(View.VISIBLE);
                    holder.llExpress.setVisibility(View.VISIBLE);
                    holder.tvExpress.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.tvState.setText("已收货");
                    break;
            }

            // The order total is shown as the string the server sent, with no formatting.
            holder.tvPrice.setText(mdate.get(position).getTotal_price());
            // A recycled holder still carries the previous order's item rows
            holder.llContent.removeAllViews();
            holder.tvExpressName.setText(mdate.get(position).getWaybill_name());
            holder.tvExpressNum.setText("订单号：" + mdate.get(position).getWaybill_number());
            // One adapter_order row per item is inflated and appended, with name, price, "x" plus
            // quantity, and an image. For an order of 3 items, llContent ends with exactly 3 rows
            // because of the clear above.
            for (int i = 0; i < mdate.get(position).getList().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
                tvName.setText(mdate.get(position).getList().get(i).getName());
                tvPrice.setText(mdate.get(position).getList().get(i).getPrice());
                tvNum.setText("x" + mdate.get(position).getList().get(i).getNum());
                // The app logo shows while the image loads and if it fails.
                // DiskCacheStrategy.RESOURCE caches the decoded, transformed image rather than the
                // downloaded source.
                Glide.with(mContext).load(mdate.get(position).getList().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.app_logo)
                                .error(R.drawable.app_logo)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(iv);

                holder.llContent.addView(view);
            }
        }

        @Override
        public int getItemCount() {
            // mdate cannot be null here, because processData only builds this adapter for a
            // non-empty list.
            return mdate.size();
        }

        class VH extends RecyclerView.ViewHolder {
            /**
             * Position from the most recent bind, read by the listeners at click time rather than
             * captured when they were created.
             */
            int position;
            private TextView tvState;
            private LinearLayout llExpress;
            private TextView tvExpressName;
            private TextView tvExpressNum;
            private LinearLayout llContent;
            private TextView tvPrice;
            private TextView tvCancel;
            private TextView tvEdit;
            private TextView tvExpress;
            private TextView tvConfirm;

            public VH(View view) {
                super(view);

                tvState = (TextView) view.findViewById(R.id.tvState);
                llExpress = (LinearLayout) view.findViewById(R.id.llExpress);
                tvExpressName = (TextView) view.findViewById(R.id.tvExpressName);
                tvExpressNum = (TextView) view.findViewById(R.id.tvExpressNum);
                llContent = (LinearLayout) view.findViewById(R.id.llContent);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                tvCancel = (TextView) view.findViewById(R.id.tvCancel);
                tvEdit = (TextView) view.findViewById(R.id.tvEdit);
                tvExpress = (TextView) view.findViewById(R.id.tvExpress);
                tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("g", "Api");
                        paramsMap.put("m", "Shop");
                        paramsMap.put("a", "del_order");
                        // The order object is captured before the request, so the success callback
                        // removes that order by identity even if rows have shifted meanwhile.
                        final OrderBean.DataBean order = mdate.get(position);
                        paramsMap.put("orderid", order.getOrderid());
                        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                mdate.remove(order);
                                // notifyDataSetChanged rebinds every row and refreshes each
                                // holder's stored position. Removing the last order leaves an
                                // empty list rather than the placeholder.
                                OrderAdapter.this.notifyDataSetChanged();
                            }

                            // A failed cancel leaves the row in place and shows nothing.
                            @Override
                            public void onFault(String errorMsg) {
                            }
                        }, mContext, true));
                    }
                });
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        // Opens the order's pay_url in ShowWebActivity through the "url" extra.
                        intent.putExtra("url", mdate.get(position).getPay_url());
                        mContext.startActivity(intent);
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("g", "Api");
                        paramsMap.put("m", "Shop");
                        paramsMap.put("a", "confirm_order");
                        // Captured for the same reason as in cancel: the success callback removes
                        // this exact order.
                        final OrderBean.DataBean order = mdate.get(position);
                        paramsMap.put("orderid", order.getOrderid());
                        GetSubscribe.getData(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // A confirmed order leaves this tab's list; other tabs stay as
                                // loaded until they are clicked again.
                                mdate.remove(order);
                                OrderAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFault(String errorMsg) {
                            }
                        }, mContext, true));
                    }
                });
                tvExpress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        // getKuaidi supplies the URL opened for the express link, through the same
                        // "url" extra.
                        intent.putExtra("url", mdate.get(position).getKuaidi());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
