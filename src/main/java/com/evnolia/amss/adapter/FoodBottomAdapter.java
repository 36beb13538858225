/*
 * Lists plain strings, one TextView row per entry, taken from the list given to setData.
 */
package com.evnolia.amss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;

import java.util.ArrayList;

public class FoodBottomAdapter extends RecyclerView.Adapter<FoodBottomAdapter.VH> {
    ArrayList<String> mData;


    /**
     * The list is kept by reference, and setData must run before the count is asked for, or
     * getItemCount meets a null list.
     */
    public void setData(ArrayList<String> list) {
        mData = list;
    }


    @Override
    public FoodBottomAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_food_bottom, null);
        return new FoodBottomAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(FoodBottomAdapter.VH holder, int position) {
        // The row text is the string at the same index, shown unchanged.
        holder.tv.setText(mData.get(position));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tv;

        public VH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }

    }


}
