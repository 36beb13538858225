/*
 * Shows a member card's details: card type and unit price at the top and a list of card periods
 * below. onCreate binds the views, gives the list a linear layout manager, then sends a GET
 * request for the card_info action. A reply with data fills the two text views and passes the bean
 * to processData. processData installs either the inner adapter over the returned list or a
 * placeholder adapter showing "暂无数据" with an empty-state drawable. Each row shows the cycle, date
 * and note and picks a state icon from the state code, and request failures change nothing on
 * screen.
 */
package com.evnolia.amss.juniorPage.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MemberDeatailBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;

public class MemberDeatailActivity extends BaseActivity {
    Context mContext;

    private ImageView ivBack;
    private TextView tvCardType;
    private TextView tvCardPrice;
    private RecyclerView rvLikeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_deatail);
        mContext=this;

        processUI();
        processUIByNet();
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

        // The layout manager is set before any adapter arrives, because a RecyclerView lays out no
        // items without one.
        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));

    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvCardPrice = (TextView) findViewById(R.id.tvCardPrice);
        rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);
    }
    @Override
    public void processUIByNet() {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("g", "Api");
        stringMap.put("m", "Vip");
        stringMap.put("a","card_info");

        GetSubscribe.getData(stringMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                MemberDeatailBean bean = gson.fromJson(result, MemberDeatailBean.class);
                // Null data skips processData entirely, so the list gets neither the card adapter
                // nor the placeholder.
                if(bean.getData()!=null){

                    tvCardType.setText(bean.getData().getCard_type());
                    tvCardPrice.setText(bean.getData().getUnit_price());
                    processData(bean);

                }

            }

            // Failures are ignored, so the screen keeps what the layout shows.
            @Override
            public void onFault(String errorMsg) {


            }
        }, mContext, true));
    }

    /**
     * Expects a non-null list whenever data is present, since its size is read directly. An empty
     * list gets the same placeholder as absent data, e.g. size 0 falls to the else branch.
     */
    public void processData(MemberDeatailBean bean) {


        if(bean.getData()!=null&&bean.getData().getList().size()>0){
            // A new adapter is made on each call, and it holds the bean's list as given.
            MemberDeatailAdapter memberDeatailAdapter = new MemberDeatailAdapter(mContext,bean.getData().getList());
            rvLikeList.setAdapter(memberDeatailAdapter);
        }else {
            ListImageTextErrorAdapter errorAdapter = new ListImageTextErrorAdapter();
            errorAdapter.setData("暂无数据",R.drawable.count_empty_im);
            rvLikeList.setAdapter(errorAdapter);

        }
    }

    private void back() {
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Inner class, so it can use the activity's resources. Its own mContext hides the activity's
     * field of the same name.
     */
    public class MemberDeatailAdapter extends RecyclerView.Adapter<MemberDeatailAdapter.VH> {
        Context mContext;
        List<MemberDeatailBean.DataBean.ListBean> mdate;

        public MemberDeatailAdapter(Context context, List<MemberDeatailBean.DataBean.ListBean> listBeans) {
            this.mContext = context;
            this.mdate = listBeans;
        }

        @Override
        public MemberDeatailAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_deatail, null);
            return new MemberDeatailAdapter.VH(convertView);
        }

        @Override
        public void onBindViewHolder(MemberDeatailAdapter.VH holder, int position) {


            //周期
            holder.tvCycle.setText(mdate.get(position).getCycle());
            //时间
            holder.tvTime.setText(mdate.get(position).getDate());
            //备注信息
            holder.tvVerification.setText(mdate.get(position).getInfo());


            //状态
            switch (mdate.get(position).getState()) {
                // Only the codes "1", "2" and "3" set an icon. Any other value sets none, so a
                // recycled holder keeps the icon from its last binding.
                case "1": //正在使用
                    holder.ivState.setImageResource(R.drawable.member_details_use_icon);
                    break;
                case "2": //已经过期
                    holder.ivState.setImageResource(R.drawable.member_details_stale_icon);
                    break;
                case "3": //未开始
                    holder.ivState.setImageResource(R.drawable.member_details_not_started_icon);
                    break;

            }

        }

        @Override
        public int getItemCount() {
            // The count is the current size of the list passed to the constructor.
            return mdate.size();
        }

        /**
         * Caches the four row views once per holder so that binding does no view lookups.
         */
        class VH extends RecyclerView.ViewHolder {

            private TextView tvCycle;
            private TextView tvTime;
            private TextView tvVerification;
            private ImageView ivState;

            public VH(View itemView) {
                super(itemView);

                tvCycle = (TextView) itemView.findViewById(R.id.tvCycle);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvVerification = (TextView) itemView.findViewById(R.id.tvVerification);
                ivState = (ImageView) itemView.findViewById(R.id.ivState);


            }
        }

    }

}
