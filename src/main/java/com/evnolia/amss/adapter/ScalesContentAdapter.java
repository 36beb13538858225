/*
 * Lists scale measurements in a RecyclerView grouped by day, with swipe-to-reveal delete and
 * tap-to-open details. mAllList holds the records in display order, and mIntList holds the
 * starting index of each day group; onBindViewHolder shows a row's day label only when its
 * position is such a start. When attached, the adapter registers an ItemSlideHelper and serves as
 * its callback through getHorizontalRange, getChildViewHolder and findTargetView. Deleting a row
 * first calls the server; on success, removeData rebuilds the day groups, refreshes the list and
 * passes the first two remaining records to the owning fragment.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.health.ScalesDetailsActivity;
import com.evnolia.amss.juniorPage.health.ScalesListFragment;
import com.evnolia.amss.net.bean.ScalesListBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.widget.ItemSlideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScalesContentAdapter extends RecyclerView.Adapter<ScalesContentAdapter.VH> implements ItemSlideHelper.Callback {
    /**
     * Records in display order; the grouping in removeData assumes records sharing a day sit next
     * to each other.
     */
    ArrayList<ScalesListBean.DataBean.ListBean.ResultBean> mAllList;
    /**
     * Start index of each day group, followed by one past the last group; the constructor keeps
     * the caller's list reference, so both sides see removeData's rebuild.
     */
    ArrayList<Integer> mIntList;
    ScalesListFragment mScalesListFragment;
    Context mContext;
    private RecyclerView mRecyclerView;
    public ScalesContentAdapter(Context context, ArrayList<Integer> intList,ArrayList<ScalesListBean.DataBean.ListBean.ResultBean> allList,ScalesListFragment scalesListFragment){
        mContext=context;
        mIntList=intList;
        mAllList=allList;
        mScalesListFragment=scalesListFragment;
    }

    /**
     * Width of the swipe area, taken from the layout width of the row's second child; returns 0
     * when the row is not a LinearLayout or has no second child.
     */
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {  //1、这里必须是ViewGroup，因为要让一个布局中的第二个子view有扩展
            ViewGroup mContainer = (ViewGroup) holder.itemView;
            if (mContainer.getChildAt(1) != null) {
                return mContainer.getChildAt(1).getLayoutParams().width;
            }
        }

        return 0;
    }


    public void removeData(int position) {

        mAllList.remove(position);
        mIntList.clear();
        mIntList.add(0);
        int index=0;
        // walk the list day by day, recording the start index of each day group
        for (int i=0;i<mAllList.size();i++)
        {
            // Counts every record in the whole list with this row's day, so the count equals the
            // group size only when same-day records are contiguous.
            int length=0;
            for(int j=0;j<mAllList.size();j++)
            {
                if(mAllList.get(i).getDay().equals(mAllList.get(j).getDay()))
                {
                    length++;
                }
            }
            index=index+length;
            mIntList.add(index);
            // Setting i to index-1 lets the loop's i++ land on the next group's first row. For
            // days A,A,B,C,C it records 0, then 2, jumps to 2 and records 3, jumps to 3 and
            // records 5, giving 0,2,3,5; an emptied list leaves only 0.
            i=index-1;
        }
        // A full refresh is needed because the removal shifts positions and may move group starts
        // and the highlighted first row.
        this.notifyDataSetChanged();
        // Needs at least two records left, so the fragment is only updated then.
        if (mAllList.size() >= 2) {
            mScalesListFragment.processUpData(mAllList.get(0),mAllList.get(1));
        }
    }

    /**
     * Serves the slide helper and relies on mRecyclerView, which is set only in
     * onAttachedToRecyclerView, as is findTargetView below.
     */
    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        return mRecyclerView.getChildViewHolder(child);
    }

    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.scales_list_content,null);
        VH vh=new VH(view);
        return vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // The helper receives this adapter as its callback, so the callback methods above drive
        // its touch handling.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.position=position;
        // The first row is drawn highlighted and every other row plain; both branches set
        // background, icon and text colours, so recycled views carry no stale styling.
        if(position==0)
        {
            holder.rlScalesContent.setBackgroundColor(mContext.getResources().getColor(R.color.yzzs));
            holder.ivMore.setImageResource(R.drawable.mroe_white_btn);
            setTextColor(holder,mContext.getResources().getColor(R.color.white));
        }else
        {
            holder.rlScalesContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.ivMore.setImageResource(R.drawable.mroe_btn);
            setTextColor(holder,mContext.getResources().getColor(R.color.black));
        }
        ScalesListBean.DataBean.ListBean.ResultBean resultBean=mAllList.get(position);
        // Expects getTime to hold a date, a space, then hours:minutes:seconds; a time part of
        // 08:30:15 is shown as 08:30.
        String[] sa= resultBean.getTime().split(" ");
        String[] s=sa[1].split(":");
        holder.tvContentHours.setText(s[0]+":"+s[1]);
        holder.tvContentWeight.setText(resultBean.getWeight());
        holder.tvContentFat.setText(resultBean.getBodyfat());
        // getDay is split on hyphens, and its second and third parts are shown as month and day,
        // so a value a-b-c shows as b月c日.
        String[] dt=resultBean.getDay().split("-");

        holder.tvTimeDay.setText(dt[1]+"月"+dt[2]+"日");
        // Hidden by default and shown below only when this row starts a day group, so each day's
        // label appears once, on its first row.
        holder.tvTimeDay.setVisibility(View.GONE);

        for(Integer position1:mIntList)
        {
            if (position1==holder.getAdapterPosition())
            {
                holder.tvTimeDay.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTextColor(VH holder,int color)
    {
        holder.tvContentHours.setTextColor(color);
        holder.tvWeight.setTextColor(color);
        holder.tvCatty.setTextColor(color);
        holder.tvContentWeight.setTextColor(color);
        holder.tvFat.setTextColor(color);
        holder.tvPercentage.setTextColor(color);
        holder.tvContentFat.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mAllList.size();
    }
    class VH extends RecyclerView.ViewHolder{
        private TextView tvTimeDay,tvContentHours,tvContentWeight,tvContentFat,tvDelete;
        private RelativeLayout rlScalesContent;
        private TextView tvWeight,tvCatty,tvFat,tvPercentage;
        private ImageView ivMore;
        public int position;
        public VH(View itemView) {
            super(itemView);
            tvTimeDay=(TextView) itemView.findViewById(R.id.tvTimeDay);
            rlScalesContent=(RelativeLayout) itemView.findViewById(R.id.rlScalesContent);
            tvContentHours=(TextView) itemView.findViewById(R.id.tvContentHours);
            tvContentWeight=(TextView) itemView.findViewById(R.id.tvContentWeight);
            tvContentFat=(TextView) itemView.findViewById(R.id.tvContentFat);
            tvDelete=(TextView) itemView.findViewById(R.id.tvDelete);
            tvWeight=(TextView) itemView.findViewById(R.id.tvWeight);
            tvCatty=(TextView) itemView.findViewById(R.id.tvCatty);
            tvFat=(TextView) itemView.findViewById(R.id.tvFat);
            tvPercentage=(TextView) itemView.findViewById(R.id.tvPercentage);
            ivMore=(ImageView) itemView.findViewById(R.id.ivMore);

            // Deletes on the server by record id. The record is looked up again in onSuccess, so
            // the row removed is wherever that record is when the reply arrives.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("g", "Api");
                    params.put("m", "Bodyfat");
                    params.put("a", "del_bodyinfo");
                    Map<String, String> input = new HashMap<>();
                    // getAdapterPosition is read at click time to pick the record whose id is
                    // sent.
                    final ScalesListBean.DataBean.ListBean.ResultBean record = mAllList.get(getAdapterPosition());
                    input.put("id",record.getId());
                    PostSubscribe.getData(params, input, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            int index = mAllList.indexOf(record);
                            if (index >= 0) {
                                removeData(index);
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // On failure nothing is removed locally; the error message is shown as
                            // a short toast.
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }, mContext,true));
                }
            });

            rlScalesContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ScalesDetailsActivity.class);
                    // The record id is held as a string and parsed to int for the extra, so a
                    // non-numeric id throws NumberFormatException here.
                    intent.putExtra("id",Integer.parseInt(mAllList.get(getAdapterPosition()).getId()));
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
