/*
 * Shows recipe rows in a RecyclerView, binding each item's image, name and introduction from the
 * list given to setData. A tap anywhere on a row goes to the optional RecipeItemClickListener as
 * the row's current adapter position.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.net.bean.recipeListBean;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.VH> {
    /**
     * Null until setData is called; getItemCount reads its size, so setData must run before the
     * adapter is used.
     */
    List<recipeListBean.DataBean> mData;
    private RecipeItemClickListener mListener;
    Context mContext;

    /**
     * Only stores the list and context; the caller is responsible for notifying the adapter of
     * changes.
     */
    public void setData(List<recipeListBean.DataBean> list, Context context){
        mData=list;
        mContext=context;
    }
    public void setOnItemClickListener (RecipeItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe,null);
        VH vh=new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Image loading is delegated to GlideImgCacheLoadUtil with the item's image URL and the
        // row's ImageView.
        GlideImgCacheLoadUtil.setIma(mData.get(position).getImg(),holder.imageView,null);
        holder.tittle.setText(mData.get(position).getName());
        holder.content.setText(mData.get(position).getIntroduce());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    class VH extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView  tittle,content;
        public RelativeLayout rl;
        public VH(@NonNull View itemView) {
            super(itemView);
            imageView=(ImageView) itemView.findViewById(R.id.imageView);
            tittle=(TextView) itemView.findViewById(R.id.tittle);
            content=(TextView) itemView.findViewById(R.id.content);
            rl=(RelativeLayout) itemView.findViewById(R.id.rl);

            // Reads the position when clicked rather than at bind time, so a row that has moved
            // reports its current index; with no listener set the click is ignored.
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
