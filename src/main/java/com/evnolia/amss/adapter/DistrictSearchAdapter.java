/*
 * Binds district shop records into RecyclerView rows for search results, using the same row layout
 * and field formatting as the management list but without any editing. setData swaps the list and
 * the mSort flag that shows the distance line, and it does not notify, so the caller must refresh
 * afterwards. Each VH keeps the position it was last bound to, and its listeners read mdate
 * through that field to open shop details, customer classification, the dialer or a web map. The
 * responsible person always goes into the plain label, and the audit icon only displays the
 * status.
 */
package com.evnolia.amss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evnolia.amss.juniorPage.customer.CustomerClassifyActivity;
import com.evnolia.amss.juniorPage.shop.ShopDataActivity;
import com.evnolia.amss.net.bean.DistrictManageBean;
import com.evnolia.amss.web.ShowWebActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class DistrictSearchAdapter extends RecyclerView.Adapter<DistrictSearchAdapter.VH> {

    /**
     * Must be an Activity, because callPhone and every click handler cast it.
     */
    Context mContext;
    List<DistrictManageBean.DataBean.ListBean> mdate;
    /**
     * When true the distance line is visible; it changes only through setData and is false by
     * default.
     */
    boolean mSort;
    public DistrictSearchAdapter(Context mContext,List<DistrictManageBean.DataBean.ListBean>mdate){
        this.mContext = mContext;
        this.mdate = mdate;
    }

    public void setData(List<DistrictManageBean.DataBean.ListBean> mdate,boolean sort){
        this.mdate = mdate;
        this.mSort = sort;
    }

    /**
     * 打电话
     * @param phone
     */
    public void callPhone(String phone) {
        // ACTION_DIAL only fills the number into the dialer; e.g. phone "123" becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        ((Activity) mContext).startActivity(intent);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_district_list,null);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Stored so listeners created once in VH follow whichever item the recycled view now
        // shows.
        holder.position = position;

        holder.tvShopName.setText("店名：" + mdate.get(position).getStore_name());
        holder.tvName.setText("姓名：" + mdate.get(position).getUser_name());
        holder.tvID.setText("ID号：" + mdate.get(position).getUser_id());
        holder.tvTime.setText("加盟时间：" + mdate.get(position).getSubscribe_time());
        // Always the plain label here; this adapter has no responsibility badge.
        holder.tvPrincipal.setText("本店负责人：" + mdate.get(position).getResponsibility());
        holder.tvMemberNum.setText("会员数：" + mdate.get(position).getCount());
        holder.tvPhone.setText("电话：" + mdate.get(position).getPhone());

        // Formats distance only when it is present and not 未知, and assumes any such value parses
        // as a number. It divides by 1000 with HALF_UP to two places, e.g. "1500" gives 1.50KM;
        // the unit is uppercase here.
        if (mdate.get(position).getDistance() != null && !mdate.get(position).getDistance().equals("") && !mdate.get(position).getDistance().equals("未知")) {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            holder.tvDistance.setText("距离：" + df.format((Double.parseDouble(mdate.get(position).getDistance())) / 1000) + "KM");
        } else {
            holder.tvDistance.setText("距离：未知");
        }

        // The text is always set but only visible when mSort is true.
        if (mSort) {
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        holder.tvAdress.setText("地址：" + mdate.get(position).getAddress());

        // Exactly "0" shows the fail icon and anything else the pass icon; no listener is
        // attached, so tapping it does nothing.
        if (mdate.get(position).getAuditing_statu().equals("0")) {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_fail_icon);
        } else {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_pass_icon);
        }
        // is_perfect "0" gives a red background; any other value gives grey.
        if (mdate.get(position).getIs_perfect().equals("0")) {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_red_shape);
        } else {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_hui_shape);
        }

        // Circle-cropped avatar with app_logo while loading and on error; RESOURCE caching stores
        // the transformed image.
        Glide.with(mContext)
                .load(mdate.get(position).getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.ivHead);
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    /**
     * Looks up the row views once and wires listeners that read mdate at the current position
     * field.
     */
    class VH extends RecyclerView.ViewHolder{

        private TextView tvShopName;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvID;
        private TextView tvTime;
        private TextView tvPrincipal;
        private TextView tvShop;
        private ImageView ivState;
        private TextView tvMemberNum;
        private TextView tvPhone;
        private TextView tvDistance;
        private TextView tvAdress;

        /**
         * Index of the item last bound; onBindViewHolder writes it and the listeners read it.
         */
        private int position;

        public VH(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvID = (TextView) itemView.findViewById(R.id.tvID);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvPrincipal = (TextView) itemView.findViewById(R.id.tvPrincipal);
            tvShop = (TextView) itemView.findViewById(R.id.tvShop);
            ivState = (ImageView) itemView.findViewById(R.id.ivState);
            tvMemberNum = (TextView) itemView.findViewById(R.id.tvMemberNum);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvAdress = (TextView) itemView.findViewById(R.id.tvAdress);

            //本店及已完善信息
            tvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires a non-empty user id and uses a plain startActivity with only that
                    // extra, so no result returns to the host.
                    if (mdate.get(position).getUser_id() != null && !mdate.get(position).getUser_id().equals("")) {
                        Intent intent = new Intent(mContext, ShopDataActivity.class);
                        intent.putExtra("userId", mdate.get(position).getUser_id());
                        ((Activity) mContext).startActivity(intent);
                    }
                }
            });

            //客户分类
            tvMemberNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens classification only when the count is non-null, non-empty and not 暂无;
                    // the extra passed is the user id.
                    if (mdate.get(position).getCount() != null && !mdate.get(position).getCount().equals("") && !mdate.get(position).getCount().equals("暂无")) {
                        Intent intent = new Intent(mContext, CustomerClassifyActivity.class);
                        intent.putExtra("userId", mdate.get(position).getUser_id());
                        ((Activity) mContext).startActivity(intent);
                    }
                }
            });

            //拨打电话
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null, empty or 暂无 phone number does nothing.
                    if (mdate.get(position).getPhone() != null && !mdate.get(position).getPhone().equals("") && !mdate.get(position).getPhone().equals("暂无")) {
                        callPhone(mdate.get(position).getPhone());
                    }
                }
            });
            //在网页中打开地图地址
            tvAdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A usable map address opens in the web activity through the url extra.
                    if(mdate.get(position).getMap_address()!=null && !mdate.get(position).getMap_address().equals("") && !mdate.get(position).getMap_address().equals("暂无")) {
                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        intent.putExtra("url", mdate.get(position).getMap_address());
                        ((Activity)mContext).startActivity(intent);
                    }
                }
            });

        }
    }

}
