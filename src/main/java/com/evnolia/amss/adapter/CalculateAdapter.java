/*
 * Lists calorie control indicator strings and highlights the first three rows in the yzzs color.
 * setData supplies both the strings and the activity used for resources, and it must run before
 * the adapter is counted or bound.
 */
package com.evnolia.amss.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.recipe.NutritionCalculateActivity;

import java.util.ArrayList;

/**
 * 热量控制指标Adapter
 */

public class CalculateAdapter extends RecyclerView.Adapter<CalculateAdapter.VH> {

    NutritionCalculateActivity mActivity;
    ArrayList<String> mData;

    public void setData(ArrayList<String> mData,NutritionCalculateActivity activity ){
        this.mData=mData;
        this.mActivity=activity;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_food_bottom, null);
        VH holder=new VH(inflate);

        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        holder.tv.setText(mData.get(position));
        // Positions 0, 1 and 2 are highlighted. Later rows get their original color back, because
        // a recycled holder may still carry the highlight.
        if (position<=2){
            holder.tv.setTextColor(mActivity.getResources().getColor(R.color.yzzs));
        } else {
            holder.tv.setTextColor(holder.defaultColors);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class VH extends RecyclerView.ViewHolder{
        TextView tv;
        ColorStateList defaultColors;
        public VH(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
            // Captured before any bind changes the color, so it holds the layout's default.
            defaultColors=tv.getTextColors();
        }
    }
}
