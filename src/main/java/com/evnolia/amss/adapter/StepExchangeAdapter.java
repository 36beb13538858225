/*
 * Lists step-to-gold exchange options from a StepGoldExchangeBean.DataBean, one row per entry in
 * its exchange list, each showing a step count and the gold it can be exchanged for. Tapping a
 * row's exchange button passes that row's current adapter position to the
 * FoodAdapter.RecipeItemClickListener registered through setOnItemClickListener.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepGoldExchangeBean;

public class StepExchangeAdapter extends RecyclerView.Adapter<StepExchangeAdapter.VH> {


    /**
     * Optional callback. While it is null, exchange taps are ignored.
     */
    private FoodAdapter.RecipeItemClickListener mListener;
    int mSelectId=0;

    public void setOnItemClickListener(FoodAdapter.RecipeItemClickListener listener) {
        mListener = listener;
    }


    StepGoldExchangeBean.DataBean mData;

    Context mContext;

    public StepExchangeAdapter(Context context, StepGoldExchangeBean.DataBean data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step_exchange, null);
        return new VH(view);
    }


    public void setSelectId(int id){
        mSelectId=id;
    }


    @Override
    public void onBindViewHolder(VH holder, int postion) {
        holder.postion=postion;
        // Appending an empty string makes the argument a String whatever the step number's type,
        // so setText takes it as text.
        holder.tvTop.setText(mData.getExchange_list().get(postion).getStep_num()+"");
        holder.tvBottom.setText("可兑换"+mData.getExchange_list().get(postion).getGold());

    }

    @Override
    public int getItemCount() {
        // Reads getExchange_list() directly, so both the data and its list must be non-null before
        // the RecyclerView first asks for a count.
        return mData.getExchange_list().size();
    }


    public interface RecipeItemClickListener {
        void itemClick(int postion);
    }


    class VH extends RecyclerView.ViewHolder {

        private TextView tvTop;
        private TextView tvBottom;
        private TextView tvExchange;
        int postion;

        public VH(View view) {
            super(view);


            tvTop=view.findViewById(R.id.tvTop);
            tvBottom=view.findViewById(R.id.tvBottom);
            tvExchange=view.findViewById(R.id.tvExchange);

            tvExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // The position is read at tap time, so the reported index follows the
                        // row's current place in the adapter. It can be NO_POSITION (-1) while the
                        // row is being removed.
                        mListener.itemClick(VH.this.getAdapterPosition());
                    }

                }
            });

        }
    }

}
