/*
 * Lists the user's saved nutrition records, each row showing a date and its energy, fat and water
 * values, with a slide-out delete button. When attached to a RecyclerView, the adapter keeps that
 * view and registers an ItemSlideHelper, which calls back into getHorizontalRange,
 * getChildViewHolder and findTargetView to find the touched row and how far it may slide. Tapping
 * a row passes the record's id to the listener. Tapping delete posts a del_nutrition_log request,
 * and on success the record is dropped through removeData, which tells MyCollectActivity when the
 * list becomes empty.
 */
package com.evnolia.amss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.recipe.MyCollectActivity;
import com.evnolia.amss.net.bean.MyCollectbean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.widget.ItemSlideHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sliding items to delete adapter
 *
 */
public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.VH> implements ItemSlideHelper.Callback {
    MyCollectActivity mContext;
    /**
     * The list passed to the constructor is used directly, and removeData removes entries from it.
     */
    List<MyCollectbean.DataBean> mAllList;

    /**
     * Set in onAttachedToRecyclerView; the slide callbacks dereference it, so they must not run
     * before the adapter is attached.
     */
    private RecyclerView mRecyclerView;


    public MyCollectAdapter(MyCollectActivity context, List<MyCollectbean.DataBean> list) {
        mContext = context;
        mAllList = list;
    }


    private MyCollectAdapter.CollectItemClickListener mListener;

    public void setOnItemClickListener(MyCollectAdapter.CollectItemClickListener listener) {
        //得到activity中实现的点击事件
        this.mListener = listener;
    }


    //  通过重写该方法返回你想要可以滑动的范围。
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildAt(1) != null) {
                // 如果不为空，则为二级menu，直接返回它到1级的距离，
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        // Zero keeps a row from sliding, which is the result when the root is not a LinearLayout
        // or has no second child.
        return 0;
    }

    /**
     * 删除数据
     */
    public void removeData(int position) {
        // position must lie inside the list, or remove throws.
        mAllList.remove(position);
        // A full refresh rebinds every visible row, so each holder's stored position is updated
        // after the entries shift.
        notifyDataSetChanged();
        if (mAllList.size() == 0) {
            mContext.listEmpty();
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
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_collect, null);
        return new VH(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
//        RecyclerView滑动
        this.mRecyclerView = recyclerView;
        // Each attach adds a further touch listener to the RecyclerView.
        this.mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(this.mRecyclerView.getContext(), this));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // add_time is cut at the first space and its date part split at each '-', so "YYYY-MM-DD
        // hh:mm" becomes YYYY年MM月DD日; a date part with fewer than three pieces throws
        // ArrayIndexOutOfBoundsException.
        String[] split = mAllList.get(position).getAdd_time().split(" ")[0].split("-");
        holder.tvTimeDay.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        holder.tvContentEnergy.setText(mAllList.get(position).getEnergy());
        holder.tvContentFat.setText(mAllList.get(position).getFat());
        holder.tvContentWater.setText(mAllList.get(position).getWater());

        // Kept for the delete button, which looks up its record by this bound index.
        holder.position = position;

    }

    @Override
    public int getItemCount() {
        return mAllList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView tvTimeDay;
        private TextView tvContentEnergy;
        private TextView tvContentWater;
        private TextView tvContentFat;
        private TextView tvDelete;
        private LinearLayout llRoot;
        private int position;

        public VH(View view) {
            super(view);
            tvTimeDay = view.findViewById(R.id.tvTimeDay);
            tvContentEnergy = view.findViewById(R.id.tvContentEnergy);
            tvContentWater = view.findViewById(R.id.tvContentWater);
            tvContentFat = view.findViewById(R.id.tvContentFat);
            tvDelete = view.findViewById(R.id.tvDelete);
            llRoot = view.findViewById(R.id.llRoot);


            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Reports the record's id rather than its index, read at the row's current
                        // adapter position.
                        mListener.itemClick(mAllList.get(getAdapterPosition()).getId());
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is built from two maps: the fixed g, m and a entries, and a data
                    // map that carries only the record id.
                    Map<String, String> map = new HashMap<>();
                    map.put("g", "Api");
                    map.put("m", "Bodyfat");
                    map.put("a", "del_nutrition_log");
                    Map<String, String> dataPram = new HashMap<>();
                    final MyCollectbean.DataBean item = mAllList.get(position);
                    dataPram.put("id", item.getId());
                    PostSubscribe.getData(map, dataPram,
                            new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {

                                    // Removal uses the current index of the entry that was
                                    // deleted, when it is still in the list.
                                    int index = mAllList.indexOf(item);
                                    if (index >= 0) {
                                        removeData(index);
                                    }
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    // On failure the record stays in the list, and the error
                                    // message is shown as a short toast.
                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }, mContext, true));


                }
            });
        }
    }

    /**
     * Receives the id string of the tapped record.
     */
    public interface CollectItemClickListener {
        void itemClick(String id);
    }
}
