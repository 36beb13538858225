/*
 * Shows each exchange option of one data object as a row with its gold amount and the points it
 * can be exchanged for. Taps on the row's exchange button are forwarded to a listener. Row count
 * and content both come from the data object's exchange list, which must be non-null.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepIntegralExchangeBean;

public class StepIntegralExchangeAdapter extends RecyclerView.Adapter<StepIntegralExchangeAdapter.VH> {
    Context mContext;
    StepIntegralExchangeBean.DataBean mData;
    int mSelectId = 0;

    public StepIntegralExchangeAdapter(Context context, StepIntegralExchangeBean.DataBean data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup,    int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_step_exchange_1, null);
        VH holder = new VH(view);
        return holder;
    }

    public void setSelectId(int i) {
        this.mSelectId = i;
    }

    @Override
    public void onBindViewHolder(final VH vh, int postion) {
        vh.postion = postion;
        // Concatenating with an empty string converts the gold value to its string form before
        // setText.
        vh.tvTop.setText(mData.getExchange_list().get(postion).getGold() + "");
        vh.tvBottom.setText("可兑换" + mData.getExchange_list().get(postion).getJifen());
    }

    @Override
    public int getItemCount() {
        return mData.getExchange_list().size();
    }

    class VH extends RecyclerView.ViewHolder {
        private final TextView tvTop;
        private final TextView tvBottom;
        int postion;
        private final TextView tvExchange;

        public VH(View view) {
            super(view);
            tvTop = (TextView) view.findViewById(R.id.tvTop);
            tvBottom = (TextView) view.findViewById(R.id.tvBottom);
            tvExchange = (TextView) view.findViewById(R.id.tvExchange);
            // The listener is set once per holder and reports getAdapterPosition at tap time, so a
            // recycled holder reports its current row rather than the one it was created for. The
            // position can be NO_POSITION (-1) while the adapter is updating.
            tvExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }

                }
            });
        }
    }

    /**
     * This stays null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private FoodAdapter.RecipeItemClickListener mListener;

    public void setOnItemClickListener(FoodAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }

    public interface RecipeItemClickListener {
        void itemClick(int postion);
    }
}
