/*
 * Lists the member's cards and lets one be put into use. A GET request for the my_card action is
 * parsed with Gson, and a reply with data goes to processData. processData shows the inner adapter
 * over the card list, or the "暂无数据" placeholder when the list is empty. Each row shows the card
 * name and info, and its tvGo label POSTs the click_use action with that row's crad_id. A
 * successful use closes the activity, and failures of both requests are ignored.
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
import com.evnolia.amss.net.bean.MemberMyBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;

public class MemberMyActivity extends BaseActivity {
    Context mContext;

    private ImageView ivBack;
    private RecyclerView rvLikeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_my);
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

        // The layout manager must be in place before processData sets an adapter.
        rvLikeList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);
    }

    @Override
    public void processUIByNet() {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("g", "Api");
        stringMap.put("m", "Vip");
        stringMap.put("a", "my_card");

        GetSubscribe.getData(stringMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                MemberMyBean bean = gson.fromJson(result, MemberMyBean.class);
                // Null data skips processData, so the list gets neither the card adapter nor the
                // placeholder. The null check inside processData only matters for other callers.
                if(bean.getData()!=null){

                    processData(bean);

                }

            }

            // Failures are ignored, and the list stays as it was.
            @Override
            public void onFault(String errorMsg) {


            }
        }, mContext, true));
    }

    public void processData(MemberMyBean bean) {

        // An empty list, size 0, takes the placeholder branch just like null data.
        if(bean.getData()!=null&&bean.getData().size()>0){
            MemberMyAdapter memberMyAdapter = new MemberMyAdapter(mContext,bean.getData());
            rvLikeList.setAdapter(memberMyAdapter);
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
     * Inner class, so the click listener's finish() closes this activity. It holds the bean's list
     * by reference.
     */
    public class MemberMyAdapter extends RecyclerView.Adapter<MemberMyAdapter.VH> {
        Context mContext;
        List<MemberMyBean.DataBean> mdate;

        public MemberMyAdapter(Context context, List<MemberMyBean.DataBean> dataBeans) {
            this.mContext = context;
            this.mdate = dataBeans;
        }

        @Override
        public MemberMyAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_my, null);
            return new MemberMyAdapter.VH(convertView);
        }

        @Override
        public void onBindViewHolder(MemberMyAdapter.VH holder, int position) {

            // Records the bound position so that the click listener, created once in the
            // constructor, reads the row the holder currently shows.
            holder.postion=position;

            //名称
            holder.tvName.setText(mdate.get(position).getCard_name());

            //备注信息
            holder.tvInfo.setVisibility(View.VISIBLE);
            // Info is made visible on every bind, whatever visibility the item layout gives it.
            holder.tvInfo.setText(mdate.get(position).getInfo());


        }

        @Override
        public int getItemCount() {
            return mdate.size();
        }

        class VH extends RecyclerView.ViewHolder {


            private TextView tvGo;
            private TextView tvName;
            private TextView tvInfo;

            /**
             * The last position this holder was bound to. It is 0 until the first bind.
             */
            private int postion;


            public VH(View itemView) {
                super(itemView);

                tvGo = (TextView) itemView.findViewById(R.id.tvGo);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);

                // The card id is read at tap time from mdate at postion, so a recycled holder
                // sends the id of its current row.
                tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, String> stringMap = new HashMap<>();
                        stringMap.put("g", "Api");
                        stringMap.put("m", "Vip");
                        stringMap.put("a", "click_use");

                        HashMap<String, String> stringMap1 = new HashMap<>();
                        stringMap1.put("crad_id",mdate.get(postion).getCrad_id());


                        // The card id travels in a separate map from the g, m and a selectors.
                        PostSubscribe.getData(stringMap, stringMap1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {

                                // A successful use closes the card list screen and returns to the
                                // previous one.
                                finish();

                            }

                            // Failures are ignored, so the screen stays open and the row can be
                            // tapped again.
                            @Override
                            public void onFault(String errorMsg) {

                            }
                        }, mContext, true));
                    }
                });


            }
        }

    }

}
