/*
 * Binds a caller-owned list of rank entries into rows that show a circle-cropped avatar, a
 * nickname, the row's 1-based position and the entry's total fire value. The list is held by
 * reference, not copied, so callers that change it must notify the adapter before the next layout.
 * Each bind reads only the entry at the given position, and no state is carried between rows.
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
import com.evnolia.amss.net.bean.StepRankingbBean;

import java.util.ArrayList;

public class StepHotRankingAdapter extends  RecyclerView.Adapter<StepHotRankingAdapter.VH> {
    Context mContext;
    ArrayList<StepRankingbBean.DataBean.RankBean> mdate;
    @Override
    public StepHotRankingAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_step_hot_ranking, null);
        StepHotRankingAdapter.VH holder = new StepHotRankingAdapter.VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StepHotRankingAdapter.VH vh, int i) {
        // Glide shows the placeholder until the avatar loads, caches the decoded resource on disk
        // and crops it to a circle. Passing the holder's view lets Glide cancel an older request
        // when the holder is rebound.
        Glide.with(mContext)
                .load(mdate.get(i).getHeadimg())
                .apply(new RequestOptions().placeholder(R.drawable.scales_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(vh.ivHead);
        // Only an exact empty string gets the fixed default name. The nickname must be non-null
        // here, since equals is called on it.
        if (mdate.get(i).getNickname().equals(""))
        {
            vh.tvUserName.setText("艾美家人");
        }else {
            vh.tvUserName.setText(mdate.get(i).getNickname());
        }
        // The position is 0-based, so row 0 shows 1 and row 4 shows 5.
        vh.tvHotNum.setText((i+1)+"");
        vh.tvRankingNum.setText(mdate.get(i).getTotal_fire());

    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private final TextView tvHotNum;
        private final ImageView ivHead;
        private final TextView tvUserName;
        private final TextView tvRankingNum;

        public VH(View view) {
            super(view);
            tvHotNum = (TextView) view.findViewById(R.id.tvHotNum);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvRankingNum = (TextView) view.findViewById(R.id.tvRankingNum);

        }

    }
    public StepHotRankingAdapter(Context context, ArrayList<StepRankingbBean.DataBean.RankBean> list){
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
