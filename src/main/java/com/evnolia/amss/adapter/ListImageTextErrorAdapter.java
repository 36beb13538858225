/*
 * Shows one row of layout_list_error with both a message and an image, the text and the drawable
 * resource id being supplied together through setData.
 */
package com.evnolia.amss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.R;

/**
 * 数据为空
 */
public class ListImageTextErrorAdapter extends RecyclerView.Adapter<ListImageTextErrorAdapter.VH> {
    String mData;
    /**
     * A drawable resource id, passed to setImageResource each time the row binds.
     */
    int mdrawable;

    public void setData(String data, int drawable) {
        this.mData = data;
        this.mdrawable = drawable;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_error, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.tvNotData.setText(mData);
        // The layout is shared with ListErrorAdapter, which leaves ivImage alone, so here it is
        // switched visible before its drawable is set.
        holder.ivImage.setVisibility(View.VISIBLE);
        holder.ivImage.setImageResource(mdrawable);

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvNotData;
        ImageView ivImage;


        public VH(View itemView) {
            super(itemView);

            tvNotData = itemView.findViewById(R.id.tvNotData);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}
