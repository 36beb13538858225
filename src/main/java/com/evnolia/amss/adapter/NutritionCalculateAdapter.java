/*
 * Lists the foods of a nutrition calculation with an image, name, energy per 100 grams and a
 * weight label, reading from one of two lists. setData passes both lists and the mJudgeData flag,
 * and the flag decides whether the rows and the count come from the collected-detail food list or
 * from the FoodListBean list. Only the chosen list has to be non-null. Row taps report the adapter
 * position to the listener, when one is set.
 */
package com.evnolia.amss.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.recipe.NutritionCalculateActivity;
import com.evnolia.amss.net.bean.CollectClickDetailsBean;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;

import java.util.List;

public class NutritionCalculateAdapter extends RecyclerView.Adapter<NutritionCalculateAdapter.VH> {
    List<FoodListBean.DataBean> mData;
    /**
     * Entries from a collected record's details; their weight is read with getFoodweight, while
     * mData entries use getWeight.
     */
    List<CollectClickDetailsBean.DataBean.FoodDataBean> mFood_data;
    boolean mJudgeData;//true时显示mFood_data，否则显示mData
    private NutritionCalculateAdapter.RecipeItemClickListener mListener;

    NutritionCalculateActivity mFoodActivity;

    /**
     * The rows change only after the caller sends a notify call following a new flag or new lists.
     */
    public void setData(List<FoodListBean.DataBean> data, List<CollectClickDetailsBean.DataBean.FoodDataBean> foodData, boolean judgeData, NutritionCalculateActivity foodActivity) {
        mData = data;
        mFood_data = foodData;
        mFoodActivity = foodActivity;
        mJudgeData = judgeData;
    }


    public void setOnItemClickListener(NutritionCalculateAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nutrition, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Both branches fill the same views in the same way and differ only in the source list and
        // the weight getter.
        if (mJudgeData) {
            GlideImgCacheLoadUtil.setIma(mFood_data.get(position).getImg(), holder.imageView, null);
            if (mFood_data.get(position).getName() != null) {
                holder.tittle.setText(mFood_data.get(position).getName());
            } else {
                holder.tittle.setText("");
            }
            if (mFood_data.get(position).getEnergy() != null) {
                holder.content.setText(mFood_data.get(position).getEnergy() + "千卡/100克");
            } else {
                holder.content.setText("");
            }
            // A food weight of 250 shows as 重量：250克, that is a weight of 250 grams.
            holder.tvWeight.setText("重量："+mFood_data.get(position).getFoodweight() + "克");

        } else {
            GlideImgCacheLoadUtil.setIma(mData.get(position).getImg(), holder.imageView, null);
            if (mData.get(position).getName() != null) {
                holder.tittle.setText(mData.get(position).getName());
            } else {
                holder.tittle.setText("");
            }
            if (mData.get(position).getEnergy() != null) {
                holder.content.setText(mData.get(position).getEnergy() + "千卡/100克");
            } else {
                holder.content.setText("");
            }
            holder.tvWeight.setText("重量："+mData.get(position).getWeight() + "克");
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the same flag as binding, so the flag and the list it selects must be
        // set together, or binding can index past the end.
        if (mJudgeData) {
            return mFood_data.size();
        } else {
            return mData.size();
        }

    }

    class VH extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tittle;
        public TextView content;
        public RelativeLayout rl;
        public TextView tvWeight;

        public VH(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tittle = itemView.findViewById(R.id.tittle);
            content = itemView.findViewById(R.id.content);
            rl = itemView.findViewById(R.id.rl);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            // Turns on the weight label in the shared item_nutrition layout, which
            // NutritionAdapter uses with its picker instead.
            tvWeight.setVisibility(View.VISIBLE);


            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


    /**
     * Receives the adapter index of the tapped row; the caller must read it against whichever list
     * mJudgeData selected.
     */
    public interface RecipeItemClickListener {
        void itemClick(int position);
    }
}
