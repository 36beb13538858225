/*
 * Binds goods search results to list rows. Each row shows the name, introduction, a struck-through
 * old price, the current price, the sales volume and an image loaded through Glide. Each bind
 * stores the row position as the item view's tag. The holder's click listener reads that tag and
 * opens the item's shop_url in ShowWebActivity.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.SearchGoodsListBean;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;

public class resultGoodsListAdapter extends RecyclerView.Adapter<resultGoodsListAdapter.VH> {
    Context mContext;
    /**
     * Held by reference, so binding and click lookups see the caller's list as it is when they
     * run.
     */
    ArrayList<SearchGoodsListBean.DataBean> mdate;

    public resultGoodsListAdapter(Context context, ArrayList<SearchGoodsListBean.DataBean> mdate, String type) {
        this.mContext = context;
        this.mdate = mdate;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_goods, null);
        return new VH(mview);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.ivSearchResultName.setText(mdate.get(position).getName());
        holder.ivSearchResultContent.setText(mdate.get(position).getIntroduce());
        // Strike-through marks the old price. It is added to the paint's other flags rather
        // than replacing them.
        holder.tvSearchResultOldPrice.setPaintFlags(holder.tvSearchResultOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The raw price string gets a yen sign in front, so an old_price of "99.00" shows as
        // "¥99.00".
        holder.tvSearchResultOldPrice.setText("¥" + mdate.get(position).getOld_price());
        holder.tvSearchResultPrice.setText("¥" + mdate.get(position).getPrice());
        holder.tvSearchResultSales.setText("销量：" + mdate.get(position).getSales_volume());
        // The app logo is shown while the image loads and again if loading fails; the decoded
        // resource is cached on disk.
        Glide.with(mContext)
                .load(mdate.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.ivSearchResultImage);

        // Reset on every bind because holders are recycled; the click listener relies on it to
        // pick the right item.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView ivSearchResultImage;
        TextView ivSearchResultName, ivSearchResultContent, tvSearchResultSales, tvSearchResultPrice, tvSearchResultOldPrice;

        public VH(View itemView) {
            super(itemView);
            ivSearchResultImage = (ImageView) itemView.findViewById(R.id.ivSearchResultImage);
            ivSearchResultName = (TextView) itemView.findViewById(R.id.ivSearchResultName);
            ivSearchResultContent = (TextView) itemView.findViewById(R.id.ivSearchResultContent);
            tvSearchResultOldPrice = (TextView) itemView.findViewById(R.id.tvSearchResultOldPrice);
            tvSearchResultPrice = (TextView) itemView.findViewById(R.id.tvSearchResultPrice);
            tvSearchResultSales = (TextView) itemView.findViewById(R.id.tvSearchResultSales);

            // Set once per holder. The position is read from the tag at click time, not captured
            // here, so the listener follows whichever row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowWebActivity.class);
                    intent.putExtra("url", mdate.get((Integer) itemView.getTag()).getShop_url());
                    mContext.startActivity(intent);

                }
            });
        }
    }
}
