/*
 * Shows a list of users who gave likes: a circular avatar, the nickname, how many times they liked
 * and a time string. Each bind reads one entry from the supplied list, and the list size is the
 * row count. The rows have no click handling.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepLikeBean;

import java.util.ArrayList;

public class stepLikeAdapter extends RecyclerView.Adapter<stepLikeAdapter.VH> {
    Context mContext;
    ArrayList<StepLikeBean.DataBean> mdate;
    String mType;

    public stepLikeAdapter(Context context, ArrayList<StepLikeBean.DataBean> mdate, String type) {
        this.mContext = context;
        this.mdate = mdate;
        this.mType = type;

    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step_like, null);
        return new VH(mview);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The first apply sets the circle-crop transform and the second adds the placeholder and
        // the disk cache strategy; Glide merges both into one request.
        Glide.with(mContext)
                .load(mdate.get(position).getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(new RequestOptions().placeholder(R.drawable.scales_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.ivHead);
        holder.tvName.setText(mdate.get(position).getNickname());
        // The count goes into a fixed phrase, so a number of 5 reads "赞了5次".
        holder.tvData.setText("赞了" + mdate.get(position).getNumber() + "次");
        // The time string is shown exactly as received, with no timestamp conversion.
        holder.tvTime.setText(mdate.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    class VH extends RecyclerView.ViewHolder{
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvData;
        public VH(View view){
            super(view);
            ivHead = (ImageView)view.findViewById(R.id.ivHead);
            tvName = (TextView)view.findViewById(R.id.tvName);
            tvTime = (TextView)view.findViewById(R.id.tvTime);
            tvData = (TextView)view.findViewById(R.id.tvData);
        }
    }

}
