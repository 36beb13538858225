/*
 * Lists step tasks as rows with a labelled step count, a tip text and a state button whose
 * background, text and arrow icon follow the task's exchange state. The state button's container
 * forwards taps, with the adapter position, to an optional listener. The adapter reports every tap
 * regardless of state, so deciding which states a tap acts on is left to that listener.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepTaskBean;

import java.util.ArrayList;

public class StepTaskAdapter extends RecyclerView.Adapter<StepTaskAdapter.VH> {
    Context mContext;
    ArrayList<StepTaskBean.DataBean> mdate;
    @Override
    public StepTaskAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_step_task, null);
        StepTaskAdapter.VH holder = new StepTaskAdapter.VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StepTaskAdapter.VH vh, int i) {
        // Wraps the step count in fixed label text on both sides, so 5000 is shown between the
        // prefix and the suffix with no separators added.
        vh.tvStepNum.setText("步数"+mdate.get(i).getStep_num()+"步");
        vh.tvExplain.setText(mdate.get(i).getTask_tips());
        // States 0, 1 and 2 each set the background, icon visibility and text together. Any other
        // value matches no case and leaves the row as the recycled holder last showed it.
        switch (mdate.get(i).getExchange_state()) {
            case 0:
                vh.rlState.setBackground(mContext.getResources().getDrawable(R.drawable.classify_state_hui_shape));
                vh.ivStateMroe.setVisibility(View.GONE);
                vh.tvStateButton.setText("未完成");
                break;
            case 1:
                vh.rlState.setBackground(mContext.getResources().getDrawable(R.drawable.classify_state_green_shape));
                vh.ivStateMroe.setVisibility(View.GONE);
                vh.tvStateButton.setText("已完成");
                break;
            case 2:
                vh.rlState.setBackground(mContext.getResources().getDrawable(R.drawable.text_shape_step_yzzs));
                // Only state 2 shows the arrow icon, so states 0 and 1 must hide it explicitly for
                // holders that previously showed state 2.
                vh.ivStateMroe.setVisibility(View.VISIBLE);
                vh.tvStateButton.setText("去兑换");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }
    class VH extends RecyclerView.ViewHolder {
        private final TextView tvStepNum;
        private final TextView tvExplain;
        private final RelativeLayout rlState;
        private final TextView tvStateButton;
        private final ImageView ivStateMroe;

        public VH(View view) {
            super(view);
            tvStepNum = (TextView) view.findViewById(R.id.tvStepNum);
            tvExplain = (TextView) view.findViewById(R.id.tvExplain);
            rlState = (RelativeLayout) view.findViewById(R.id.rlState);
            tvStateButton = (TextView) view.findViewById(R.id.tvStateButton);
            ivStateMroe = (ImageView) view.findViewById(R.id.ivStateMroe);
            // Attached once when the holder is built. getAdapterPosition is read at tap time so it
            // matches the row currently bound.
            rlState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }
                }
            });
        }

    }
    public StepTaskAdapter(Context context, ArrayList<StepTaskBean.DataBean> list){
        this.mContext=context;
        this.mdate = list;
    }

    private FoodAdapter.RecipeItemClickListener mListener;
    public void setOnItemClickListener(FoodAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }
    public interface RecipeItemClickListener {
        void itemClick(int postion);
    }
}
