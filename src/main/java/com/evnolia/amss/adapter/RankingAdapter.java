/*
 * Displays a ranking list in a RecyclerView: setData supplies the user rows and the
 * RankingActivity used for image loading, onBindViewHolder fills each row, and a tap on a row goes
 * to an optional RecipeItemClickListener as the adapter position. The first three positions show a
 * medal image instead of the rank number, and every other row shows its getPaixu value as text.
 * setData only stores the list, so the caller must notify the adapter after changing it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.ranking.RankingActivity;
import com.evnolia.amss.net.bean.RankingBean;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.VH> {
    /**
     * Null until setData runs, and getItemCount reads its size, so setData must come before the
     * adapter is queried.
     */
    List<RankingBean.DataBean.Userinfo> mData;
    private RecipeItemClickListener mListener;
    RankingActivity mContext;

    /**
     * Stores the references only and triggers no refresh; the activity is later handed to Glide,
     * so image loads follow that activity's lifecycle.
     */
    public void setData(List<RankingBean.DataBean.Userinfo> list,RankingActivity context){
        mData=list;
        mContext=context;
    }
    public void setOnItemClickListener (RecipeItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking,null);
        VH vh=new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Rows are recycled, so every branch sets the visibility of both the medal image and the
        // number text; a view that last showed position 0 and is rebound to position 5 must hide
        // its medal and reveal the number.
        if (position==0)
        {
            holder.ivRanking.setVisibility(View.VISIBLE);
            holder.tvRanking.setVisibility(View.GONE);
            holder.ivRanking.setImageResource(R.drawable.gold_medal_icon);
        }
        else
        if (position==1)
        {
            holder.ivRanking.setVisibility(View.VISIBLE);
            holder.tvRanking.setVisibility(View.GONE);
            holder.ivRanking.setImageResource(R.drawable.silver_medal_img);
        }
        else
        if (position==2)
        {
            holder.ivRanking.setVisibility(View.VISIBLE);
            holder.tvRanking.setVisibility(View.GONE);
            holder.ivRanking.setImageResource(R.drawable.copper_medal_icon);
        }
        else
        {
            holder.tvRanking.setVisibility(View.VISIBLE);
            holder.ivRanking.setVisibility(View.GONE);
            holder.tvRanking.setText(""+mData.get(position).getPaixu());
        }

        Glide.with(mContext).load(mData.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.ivHead);

    // The getT value is shown with a fixed unit suffix appended.
    holder.tvName.setText(mData.get(position).getNickname()); holder.tvWeight.setText(mData.get(position).getT()+"斤");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    class VH extends RecyclerView.ViewHolder{
        public ImageView ivRanking,ivHead;
        public TextView  tvName,tvWeight,tvRanking;
        public RelativeLayout rl;
        public VH(@NonNull View itemView) {
            super(itemView);
            ivRanking=(ImageView) itemView.findViewById(R.id.ivRanking);
            ivHead=(ImageView) itemView.findViewById(R.id.ivHead);
            tvName=(TextView) itemView.findViewById(R.id.tvName);
            tvWeight=(TextView) itemView.findViewById(R.id.tvWeight);
            tvRanking=(TextView) itemView.findViewById(R.id.tvRanking);
            rl=(RelativeLayout) itemView.findViewById(R.id.rl);

            // The whole row is the click target; getAdapterPosition is read at click time, so the
            // reported index matches the row's current place, and the click is ignored when no
            // listener is set.
            rl.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    if (mListener != null) {
                        mListener.itemClick (getAdapterPosition ());
                    }
                }
            });
        }
    }
    public interface RecipeItemClickListener {//调用借口
        public void itemClick (int position);
    }
}
