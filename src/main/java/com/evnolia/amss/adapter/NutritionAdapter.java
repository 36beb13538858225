/*
 * Shows the foods picked for a nutrition calculation, each row with an image, name, energy per 100
 * grams, a NumberPickerView for its weight in grams and a slide-out delete button. Weight changes
 * made through the picker are written to MyApplication.foodList at the row's index, so that shared
 * list and mData must line up entry for entry. When attached, the adapter registers an
 * ItemSlideHelper that uses the slide callbacks here. removeData tells NutritionLibraryActivity
 * when the last row is gone.
 */
package com.evnolia.amss.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.juniorPage.recipe.NutritionLibraryActivity;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;
import com.evnolia.amss.widget.ItemSlideHelper;
import com.evnolia.amss.widget.NumberPickerView;

import java.util.List;

public class NutritionAdapter extends RecyclerView.Adapter<NutritionAdapter.VH> implements ItemSlideHelper.Callback {
    List<FoodListBean.DataBean> mData;
    private NutritionAdapter.RecipeItemClickListener mListener;

    NutritionLibraryActivity mFoodActivity;
    private RecyclerView mRecyclerView;

    public void setData(List<FoodListBean.DataBean> data, NutritionLibraryActivity foodActivity) {
        mData = data;
        mFoodActivity = foodActivity;
    }


    public void setOnItemClickListener(NutritionAdapter.RecipeItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nutrition, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        GlideImgCacheLoadUtil.setIma(mData.get(position).getImg(), holder.imageView, null);
        if (mData.get(position).getName() != null) {
            holder.tittle.setText(mData.get(position).getName());
        } else {
            holder.tittle.setText("");
        }
        if (mData.get(position).getEnergy() != null) {
            holder.content.setText(mData.get(position).getEnergy() + "千卡/100克");
        } else {
            holder.content.setText("");
        }

        // The picker is seeded with the item's stored weight, and 1 is passed as its minimum
        // default.
        holder.npvNumber.setCurrentNum(mData.get(position).getWeight()).
                setMinDefaultNum(1).
                setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                    @Override
                    public void onWarningForInventory(int currentNum) {

                    }


                    @Override
                    public void onWarningMinInput(int miniInventory) {
                        // Only a toast is shown here; the count itself is not changed.
                        mFoodActivity.toast(mFoodActivity.getResources().getDrawable(R.drawable.toast_v_ima), "数量超出范围");
                    }

                    @Override
                    public void onWarningMaxInput(int maxInventory) {

                    }

                    @Override
                    public void subListener(int currentNum) {
                        // Moves the count to 49 below the value passed in, so 150 becomes 101,
                        // then stores the picker's resulting number as the weight at position, the
                        // index captured when this row was bound.
                        holder.npvNumber.setCurrentNum(currentNum - 49);

                        MyApplication.foodList.get(position).setWeight(holder.npvNumber.getNumText());
                    }

                    @Override
                    public void addListener(int currentNum) {
                        // Mirrors subListener in the other direction: a passed 100 becomes 149
                        // before it is stored.
                        holder.npvNumber.setCurrentNum(currentNum + 49);
                        MyApplication.foodList.get(position).setWeight(holder.npvNumber.getNumText());
                    }

                    @Override
                    public void editListener(int currentNum) {
                        //若小于0  设置为1
                        if (currentNum < 0) {
                            mFoodActivity.toast(mFoodActivity.getResources().getDrawable(R.drawable.toast_v_ima), "数量超出范围");
                            holder.npvNumber.setCurrentNum(1);
                        }
                        // Runs on every edit, after any reset, so a negative entry is stored as 1
                        // while zero or more is stored as entered.
                        MyApplication.foodList.get(position).setWeight(holder.npvNumber.getNumText());
                    }
                });

    }

    //  通过重写该方法返回你想要可以滑动的范围。
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Uses the same slide rule as MyCollectAdapter: the width of the second child of a
        // LinearLayout row, or 0 otherwise, which keeps the row from sliding.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildAt(1) != null) {
                // 如果不为空，则为二级menu，直接返回它到1级的距离，
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    //删除数据
    public void removeData(int position) {
        // Removes from mData only, leaving MyApplication.foodList unchanged here; the full refresh
        // that follows rebinds all rows, so the positions captured by the picker listeners match
        // the shifted list.
        mData.remove(position);
        //刷新列表
        notifyDataSetChanged();
        if (mData.size() == 0) {
            mFoodActivity.listEmpty();
        }
    }


    @Override
    //  通过重写此方法来获得触摸目标view所在的ViewHolder对象
    public RecyclerView.ViewHolder getChildViewHolder(View child) {

        return mRecyclerView.getChildViewHolder(child);
    }

    @Override
    //  通过重写此方法来获得触摸目标的view所在位置
    public View findTargetView(float x, float y) {

        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
//        RecyclerView滑动
        this.mRecyclerView = recyclerView;
        // Each attach registers another ItemSlideHelper on the RecyclerView.
        this.mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(this.mRecyclerView.getContext(), this));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    class VH extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tittle;
        public TextView tvDelete;
        public TextView content;
        public RelativeLayout rl;
        public NumberPickerView npvNumber;

        public VH(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tittle = itemView.findViewById(R.id.tittle);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            content = itemView.findViewById(R.id.content);
            rl = itemView.findViewById(R.id.rl);
            npvNumber = itemView.findViewById(R.id.npvNumber);
            // The item_nutrition layout also serves NutritionCalculateAdapter, which shows its
            // weight label instead; this adapter switches the picker on.
            npvNumber.setVisibility(View.VISIBLE);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.itemClick(getAdapterPosition());
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the row at its current adapter position locally, without any server
                    // call.
                    removeData(getAdapterPosition());
                }
            });


            // Set after the first rl listener, this is the one in effect for taps: it hides the
            // keyboard, raises a weight of 0 or less to 1 with a toast, and stores the picker's
            // number in MyApplication.foodList.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //隐藏键盘
                    mFoodActivity.hideKeyboard(mFoodActivity);
                    if (npvNumber.getNumText() <= 0) {
                        npvNumber.setCurrentNum(1);
                        mFoodActivity.toast(mFoodActivity.getResources().getDrawable(R.drawable.toast_v_ima), "数量超出范围");
                    }
                    MyApplication.foodList.get(getAdapterPosition()).setWeight(npvNumber.getNumText());
                }
            });
        }
    }

    /**
     * Receives the adapter index of a tapped row.
     */
    public interface RecipeItemClickListener {
        void itemClick(int position);
    }

}
