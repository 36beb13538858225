/*
 * Fills a list with exactly one row of the layout_list_error view, which shows the message given
 * to setData, for example when there is no data to list.
 */
package com.evnolia.amss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;

/**
 * 数据为空
 */
public class ListErrorAdapter extends RecyclerView.Adapter<ListErrorAdapter.VH> {
    String mData;

    public void setData(String data) {
        this.mData = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_error, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.tvNotData.setText(mData);

    }

    @Override
    public int getItemCount() {
        // Fixed at one row, because this adapter only ever shows the single message line, whatever
        // its text.
        return 1;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvNotData;


        public VH(View itemView) {
            super(itemView);

            tvNotData = itemView.findViewById(R.id.tvNotData);
        }
    }
}
