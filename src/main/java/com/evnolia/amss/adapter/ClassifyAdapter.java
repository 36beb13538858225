/*
 * Shows every customer in a category as a card list framed by a header and a footer. getItemCount
 * reports one row more than the list, so positions 0 to size-1 are customer cards and position
 * size is a footer row that hides the card. The header view is shown only at position 0, so with
 * an empty list the single row shows the header and footer together. Each card shows the avatar,
 * name, sex icon, weights and four status badges chosen by switches on numeric codes. A tap opens
 * the customer's details using the position saved at bind time.
 */
package com.evnolia.amss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.evnolia.amss.juniorPage.customer.CustomerDetailsActivity;
import com.evnolia.amss.net.bean.CustomerClassifyBean;

import java.util.List;

/**
 * 顾客分类(显示所有)
 */

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.VH> {

    /**
     * Customer rows. The list must not be null, because getItemCount reads its size.
     */
    Context mContext;
    List<CustomerClassifyBean.DataBean.UserListBean> mdate;

    public ClassifyAdapter(Context mContext, List<CustomerClassifyBean.DataBean.UserListBean> mdate) {
        this.mContext = mContext;
        this.mdate = mdate;
    }


    /**
     * Swaps the list reference without notifying. The footer position moves with the new size once
     * the RecyclerView is notified.
     */
    public void setData(List<CustomerClassifyBean.DataBean.UserListBean> mdate1){
        this.mdate = mdate1;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
      View inflate =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classify_list, null);
        VH holder=new VH(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Read by the card's click listener, which is created once per holder.
        holder.position=position;
        // Both branches set visibility because holders are reused across positions.
        if (position==0){
            holder.top.setVisibility(View.VISIBLE);
        }else {
            holder.top.setVisibility(View.GONE);
        }
        // Handled before any mdate.get, because position == size is one past the list's last
        // index.
        if (position==mdate.size()){
            holder.rlContent.setVisibility(View.GONE);
            holder.tvBottom.setVisibility(View.VISIBLE);
        }else {
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.tvBottom.setVisibility(View.GONE);
            //头像
            Glide.with(mContext).load(mdate.get(position).getHead_img())
                    .apply(
                            new RequestOptions()
                                    .bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.app_logo)//占位图;
                                    .error(R.drawable.app_logo)//加载错误时显示的图片
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                    ).into(holder.ivHead);
            // Falls back to a placeholder label when user_name is null or empty.
            if (mdate.get(position).getUser_name()!=null&&!mdate.get(position).getUser_name().equals("")){
                holder.tvName.setText(mdate.get(position).getUser_name());
            }else {
                holder.tvName.setText("星禾家人(待完善)");
            }
            // Sex code "0" selects the man icon. Any other value, not just "1", selects the woman
            // icon.
            if (mdate.get(position).getSex().equals("0")){
                holder.ivSex.setBackgroundResource(R.drawable.classify_man_btn);
            }else {
                holder.ivSex.setBackgroundResource(R.drawable.classify_woman_btn);
            }
            //昵称信息
            holder.tvNickname.setText("昵称:"+mdate.get(position).getName());
            // Both weights are shown in jin as received, with no conversion.
            holder.tvNumber.setText("累计下秤:"+mdate.get(position).getReduce_weight()+"斤");
            holder.tvCurrentNumber.setText("当前体重:"+mdate.get(position).getWeight()+"斤");
            //设置状态(减重)1较差2一般3很好
            switch (mdate.get(position).getWeight_reduction()){
                case 0:
                    setState(holder.tvState1,"暂无",R.drawable.classify_state_hui_shape);
                    break;
                case 1:
                    setState(holder.tvState1,"较差",R.drawable.classify_state_yellow_shape);
                    break;
                case 2:
                    setState(holder.tvState1,"一般",R.drawable.classify_state_blue_shape);
                    break;
                case 3:
                    setState(holder.tvState1,"很好",R.drawable.classify_state_green_shape);
                    break;
            }
            //设置状态(饮食配合)1极差2不当3配合
            switch (mdate.get(position).getDiet_coordination()){
                case 0:
                    setState(holder.tvState2,"暂无",R.drawable.classify_state_hui_shape);
                    break;
                case 1:
                    setState(holder.tvState2,"极差",R.drawable.classify_state_red_shape);
                    break;
                case 2:
                    setState(holder.tvState2,"不当",R.drawable.classify_state_blue_shape);
                    break;
                case 3:
                    setState(holder.tvState2,"配合",R.drawable.classify_state_green_shape);
                    break;
            }
            //新陈代谢(1极差2较差3一般4很好)
            switch (mdate.get(position).getMetabolize()){
                case 0:
                    setState(holder.tvState3,"暂无",R.drawable.classify_state_hui_shape);
                    break;
                case 1:
                    setState(holder.tvState3,"极差",R.drawable.classify_state_red_shape);
                    break;
                case 2:
                    setState(holder.tvState3,"较差",R.drawable.classify_state_yellow_shape);
                    break;
                case 3:
                    setState(holder.tvState3,"一般",R.drawable.classify_state_blue_shape);
                    break;
                case 4:
                    setState(holder.tvState3,"很好",R.drawable.classify_state_green_shape);
                    break;
            }
            //饮食(1异常2正常)
            switch (mdate.get(position).getDietary_pattern()){
                case 0:
                    setState(holder.tvState4,"暂无",R.drawable.classify_state_hui_shape);
                    break;
                case 1:
                    setState(holder.tvState4,"异常",R.drawable.classify_state_red_shape);
                    break;
                case 2:
                    setState(holder.tvState4,"正常",R.drawable.classify_state_green_shape);
                    break;
            }
        }
    }

    /**
     * @param view text
     * @param text 字符串
     * @param res  drawable
     */
    private void setState(TextView view, String text, int res) {
        view.setText(text);
        view.setBackgroundResource(res);
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row, so an empty list still yields one row.
        return mdate.size()+1;
    }

    class VH extends RecyclerView.ViewHolder{
        private ImageView ivHead;
        private ImageView ivSex;
        private TextView tvName;
        private TextView tvNickname;
        private TextView tvNumber;
        private TextView tvCurrentNumber;
        private TextView tvState1;
        private TextView tvState2;
        private TextView tvState3;
        private TextView tvState4;
        private TextView top;
        private TextView tvBottom;
        private RelativeLayout rlContent;
        private int position;
        /**
         * Looks up every view once and installs a single click listener that reads the position
         * field at tap time, not the position at creation.
         */
        public VH(View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.ivHead);
            ivSex=itemView.findViewById(R.id.ivSex);
            tvName=itemView.findViewById(R.id.tvName);
            tvNickname=itemView.findViewById(R.id.tvNickname);
            tvNumber=itemView.findViewById(R.id.tvNumber);
            tvCurrentNumber=itemView.findViewById(R.id.tvCurrentNumber);
            tvState1=itemView.findViewById(R.id.tvState1);
            tvState2=itemView.findViewById(R.id.tvState2);
            tvState3=itemView.findViewById(R.id.tvState3);
            tvState4=itemView.findViewById(R.id.tvState4);
            top=itemView.findViewById(R.id.top);
            tvBottom=itemView.findViewById(R.id.tvBottom);
            rlContent=itemView.findViewById(R.id.rlContent);
            rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer row hides rlContent, so taps only come from card rows and
                    // position is a valid index. Nothing opens when the id is null or empty. The
                    // cast needs mContext to be an Activity.
                    if (mdate.get(position).getId()!=null&&!mdate.get(position).getId().equals("")){
                        Intent intent = new Intent(mContext, CustomerDetailsActivity.class);
                        intent.putExtra("id",mdate.get(position).getId());
                        ((Activity)mContext).startActivity(intent);
                    }
                }
            });

        }
    }
}
