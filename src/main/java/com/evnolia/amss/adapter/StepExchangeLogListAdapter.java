/*
 * Shows exchange-history records as rows. The type given to the constructor picks one wording for
 * every row: steps spent for gold, or gold spent for points. Each row shows what was consumed,
 * what was gained with a leading "+", and the record's time.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepExchangeLogBean;

import java.util.ArrayList;

public class StepExchangeLogListAdapter extends RecyclerView.Adapter<StepExchangeLogListAdapter.VH> {



    Context mContext;
    /**
     * Stored as given. getItemCount reads its size and every bind indexes into it, so it must be
     * non-null.
     */
    ArrayList<StepExchangeLogBean.DataBean> mdate;
    /**
     * Chooses the row wording for the whole list. Only 0 is tested, so any other value gives the
     * gold-for-points form.
     */
    int mType;
    public StepExchangeLogListAdapter(Context context,ArrayList<StepExchangeLogBean.DataBean> s,int type) {
        this.mContext=context;
        mdate=s;
        mType=type;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step_exchange_log, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // type 0: steps exchanged for gold; otherwise gold exchanged for points
        if(mType==0){
            // For example, a record with 5000 steps and 50 gold shows "5000步" consumed and "+50"
            // gained.
            holder.tvConsumeTittle.setText("消耗步数");
            holder.tvConsume.setText(mdate.get(position).getStep_num()+"步");
            holder.tvGetTittle.setText("金币");
            holder.tvGet.setText("+"+mdate.get(position).getGold());
        }else {
            // The gold field is the consumed amount in this mode, while in the step mode the same
            // field is the gain.
            holder.tvConsumeTittle.setText("消耗金币");
            holder.tvConsume.setText(mdate.get(position).getGold()+"个");
            holder.tvGetTittle.setText("积分");
            holder.tvGet.setText("+"+mdate.get(position).getJifen());
        }
        // The time is set after the branch, so it appears in both modes.
        holder.tvTime.setText(mdate.get(position).getTime());
    }



    @Override
    public int getItemCount() {
        return mdate.size();
    }


    /**
     * Only caches the five text views and sets no listener, so these rows do nothing when tapped.
     */
    class VH extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvConsumeTittle;
        private TextView tvConsume;
        private TextView tvGetTittle;
        private TextView tvGet;

        public VH(View view) {
            super(view);


            tvTime=view.findViewById(R.id.tvTime);
            tvConsumeTittle =view.findViewById(R.id.tvConsumeTittle);
            tvConsume =view.findViewById(R.id.tvConsume);
            tvGetTittle =view.findViewById(R.id.tvGetTittle);
            tvGet =view.findViewById(R.id.tvGet);

        }
    }

}
