/*
 * Binds a list of appointment records to RecyclerView rows, one row per entry of the list given to
 * the constructor. Each row shows a circle-cropped avatar loaded with Glide, the name, a date
 * formatted from a seconds timestamp, and the appointment content. The list is read directly on
 * every bind and count, so it must not be null.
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
import com.evnolia.amss.net.bean.AppointmentListBeen;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 预约列表Adapter
 */

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.VH> {

    Context mContext;
    /**
     * Row source, held by reference, so later changes to this list only appear after the
     * RecyclerView is notified.
     */
    List<AppointmentListBeen.DataBean>mdate;

    public AppointmentAdapter(Context mContext, List<AppointmentListBeen.DataBean> mdate) {
        this.mContext = mContext;
        this.mdate = mdate;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment_list, null);
        VH holder=new VH(inflate);

        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        //头像
        Glide.with(mContext).load(mdate.get(position).getHead_img())
                .apply(
                        new RequestOptions()
                                .bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.app_logo)//占位图;
                                .error(R.drawable.app_logo)//加载错误时显示的图片
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                ).into(holder.ivHead);
        //昵称信息
        holder.tvName.setText(mdate.get(position).getName());
        //时间
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        // getTime() holds seconds since the epoch as a decimal string. Multiplying by 1000 gives
        // the milliseconds SimpleDateFormat expects, so "1500000000" becomes 1500000000000L. A
        // null or non-numeric value makes Long.parseLong throw NumberFormatException.
        holder.tvTime.setText("预约时间："+sdr.format(Long.parseLong(mdate.get(position).getTime()) * 1000L));
        //内容信息
        holder.tvContent.setText("预约内容："+mdate.get(position).getContent());

    }

    @Override
    public int getItemCount() {
        // One row per record, with no header or footer.
        return mdate.size();
    }

    /**
     * Caches the four row views, found once at creation, so binding does not search the layout
     * again.
     */
    class VH extends RecyclerView.ViewHolder{

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        public VH(View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.ivHead);
            tvName=itemView.findViewById(R.id.tvName);
            tvTime=itemView.findViewById(R.id.tvTime);
            tvContent=itemView.findViewById(R.id.tvContent);
        }
    }
}
