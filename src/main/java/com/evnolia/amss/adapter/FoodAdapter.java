/*
 * Shows a list of food entries as rows with a Glide-loaded image, a name and an energy figure in
 * kilocalories per 100 grams. setData hands in the list and the owning FoodActivity, and it must
 * run before the list is laid out, because the count is read straight from that list. A tap on a
 * row's rl area reports the row's current adapter position to the listener set with
 * setOnItemClickListener, when one is set.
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

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.recipe.FoodActivity;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;

import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.VH> {
    /**
     * Held by reference as given, so later changes to the caller's list appear only after a notify
     * call.
     */
    List<FoodListBean.DataBean> mData;
    private RecipeItemClickListener mListener;

    FoodActivity mFoodActivity;

    public void setData(List<FoodListBean.DataBean> data, FoodActivity foodActivity) {
        mData = data;
        mFoodActivity = foodActivity;
    }


    public void setOnItemClickListener(FoodAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        GlideImgCacheLoadUtil.setIma(mData.get(position).getImg(), holder.imageView, null);
        // A null name or energy clears the text, so a reused row shows nothing stale.
        if (mData.get(position).getName() != null) {
            holder.tittle.setText(mData.get(position).getName());
        } else {
            holder.tittle.setText("");
        }
        if (mData.get(position).getEnergy() != null) {
            // An energy of 52 becomes the text 52千卡/100克, that is kilocalories per 100 grams.
            holder.content.setText(mData.get(position).getEnergy() + "千卡/100克");
        } else {
            holder.content.setText("");
        }


    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if setData has not supplied a list yet, since mData starts
        // out null.
        return mData.size();
    }

    class VH extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tittle;
        public TextView content;
        public RelativeLayout rl;

        public VH(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tittle = itemView.findViewById(R.id.tittle);
            content = itemView.findViewById(R.id.content);
            rl = itemView.findViewById(R.id.rl);


            // The listener is set once per holder, so it reads getAdapterPosition at tap time
            // rather than keeping the bind position, which would go stale as holders are reused.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


    /**
     * Callback for row taps; position is the adapter index of the tapped row.
     */
    public interface RecipeItemClickListener {
        void itemClick(int position);
    }
}
