/*
 * Always shows exactly one row, inflated from customer_list_error. Binding changes nothing, so the
 * row displays whatever the layout defines.
 */
package com.evnolia.amss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;

/**
 * 顾客页面的错误提示界面
 */
public class CustomerListErrorAdapter extends RecyclerView.Adapter<CustomerListErrorAdapter.VH> {

    String mData;

    public void setData(String message){
        this.mData = message;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_error, null);
        VH holder=new VH(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one regardless of the stored message, so the row appears even before setData is
        // called.
        return 1;
    }

    class VH extends RecyclerView.ViewHolder{

        TextView tvNotData;

        public VH(View itemView) {
            super(itemView);
            tvNotData=itemView.findViewById(R.id.tvNotData);

        }
    }

}
