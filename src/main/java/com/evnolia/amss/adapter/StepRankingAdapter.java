/*
 * Renders a rank list as rows with a place marker, a circular avatar, a nickname and counts, in
 * one of two modes fixed at construction. The top three positions show medal images, and later
 * ones show the entry's rank number as text. In fire mode the step count is hidden, the name is
 * enlarged and widened, and the hot count shows the total fire. Otherwise it shows the fire value
 * and the step count. Taps on each row's hot area are reported by adapter position to an optional
 * listener.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.StepRankingbBean;

import java.util.ArrayList;

public class StepRankingAdapter extends RecyclerView.Adapter<StepRankingAdapter.VH> {
    Context mContext;
    ArrayList<StepRankingbBean.DataBean.RankBean> mdate;
    boolean mFire;
    @Override
    public StepRankingAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_step_ranking, null);
        StepRankingAdapter.VH holder = new StepRankingAdapter.VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StepRankingAdapter.VH vh, int i) {
        // Both marker views are set on every branch because holders are recycled. A holder that
        // showed the first medal may be rebound to position 7 and must then hide the image and
        // show text.
        if (i == 0) {
            vh.ivRanking.setVisibility(View.VISIBLE);
            vh.tvRanking.setVisibility(View.GONE);
            vh.ivRanking.setImageResource(R.drawable.step_ranking_icon_a);
        } else if (i == 1) {
            vh.ivRanking.setVisibility(View.VISIBLE);
            vh.tvRanking.setVisibility(View.GONE);
            vh.ivRanking.setImageResource(R.drawable.step_ranking_icon_b);
        } else if (i == 2) {
            vh.ivRanking.setVisibility(View.VISIBLE);
            vh.tvRanking.setVisibility(View.GONE);
            vh.ivRanking.setImageResource(R.drawable.step_ranking_icon_c);
        } else {
            vh.tvRanking.setVisibility(View.VISIBLE);
            vh.ivRanking.setVisibility(View.GONE);
            // From position 3 on, the text comes from the entry's own rank field, not the
            // position, so position 3 shows whatever rank the data carries.
            vh.tvRanking.setText(mdate.get(i).getRank()+"");
        }
        Glide.with(mContext)
                .load(mdate.get(i).getHeadimg())
                .apply(new RequestOptions().placeholder(R.drawable.scales_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(vh.ivHead);
        if (mdate.get(i).getNickname().equals(""))
        {
            vh.tvName.setText("艾美家人");
        }else {
            vh.tvName.setText(mdate.get(i).getNickname());
        }
        // The else branch needs no reset because mFire never changes after construction, so every
        // holder is bound in the same mode.
        if(mFire){
            vh.tvStepNum.setVisibility(View.GONE);
            vh.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            // This replaces the name's layout params entirely: 200dp wide, to the right of the
            // avatar, vertically centred, with a 20dp left margin. The avatar needs a view id for
            // RIGHT_OF to resolve.
            RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(dip2px(mContext,200),RelativeLayout.LayoutParams.WRAP_CONTENT);
            parms.addRule(RelativeLayout.RIGHT_OF,vh.ivHead.getId());
            parms.addRule(RelativeLayout.CENTER_VERTICAL);
            parms.setMargins(dip2px(mContext,20),0,0,0);
            vh.tvName.setLayoutParams(parms);
            vh.tvHotNum.setText(mdate.get(i).getTotal_fire());

        }else {
            vh.tvHotNum.setText(mdate.get(i).getFire());
            vh.tvStepNum.setText(mdate.get(i).getStep_num());
        }
    }

    /**
     * Converts dp to pixels by the screen density and rounds to nearest by adding 0.5 before
     * truncation. At density 2.0, 200dp gives 400.5, cast to 400; at 1.5, 20dp gives 30.5, cast to
     * 30.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }
    class VH extends RecyclerView.ViewHolder {
        private final TextView tvRanking;
        private final ImageView ivRanking;
        private final ImageView ivHead;
        private final TextView tvName;
        private final TextView tvStepNum;
        private final RelativeLayout rlHot;
        private final TextView tvHotNum;

        public VH(View view) {
            super(view);
            ivRanking = (ImageView) view.findViewById(R.id.ivRanking);
            tvRanking = (TextView) view.findViewById(R.id.tvRanking);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvStepNum = (TextView) view.findViewById(R.id.tvStepNum);
            rlHot = (RelativeLayout) view.findViewById(R.id.rlHot);
            tvHotNum = (TextView) view.findViewById(R.id.tvHotNum);
            rlHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }
                }
            });
        }

    }
    /**
     * This leaves mFire at its default false, which gives the step-count mode.
     */
    public StepRankingAdapter(Context context, ArrayList<StepRankingbBean.DataBean.RankBean> list){
        this.mContext=context;
        this.mdate = list;
    }
    public StepRankingAdapter(Context context, ArrayList<StepRankingbBean.DataBean.RankBean> list,boolean fire){
        this.mContext=context;
        this.mdate = list;
        this.mFire=fire;
    }

    private FoodAdapter.RecipeItemClickListener mListener;
    public void setOnItemClickListener(FoodAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }
    public interface RecipeItemClickListener {
        void itemClick(int postion);
    }
}
