/*
 * Binds a list of district shop records into RecyclerView rows and sends row taps to shop details,
 * customer classification, the dialer, a web map, an audit dialog or the host activity's principal
 * handler. setData swaps the list and two flags. mSort shows the distance line, and
 * mResponsibility switches the responsible person between a tappable badge and a plain label. Each
 * VH records the position it was last bound to, and its listeners read the shared mdate list
 * through that field. The audit dialog posts the chosen status, and only on success writes it back
 * into the list item and redraws.
 */
package com.evnolia.amss.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.evnolia.amss.juniorPage.customer.CustomerClassifyActivity;
import com.evnolia.amss.juniorPage.shop.DistrictManageActivity;
import com.evnolia.amss.juniorPage.shop.ShopDataActivity;
import com.evnolia.amss.net.bean.DistrictManageBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.VH> {

    /**
     * Must be an Activity: callPhone and the click handlers cast it to Activity, and the principal
     * badge casts it to DistrictManageActivity.
     */
    Context mContext;
    /**
     * Shared by binding and every click listener; the audit dialog writes the confirmed status
     * straight into its items.
     */
    List<DistrictManageBean.DataBean.ListBean> mdate;
    /**
     * When true the distance line is visible; it changes only through setData and is false by
     * default.
     */
    boolean mSort;
    /**
     * When true the responsibility text goes into the tappable tvPrincipals badge; when false the
     * badge is hidden and the text goes into the tvPrincipal label.
     */
    boolean mResponsibility;

    public DistrictAdapter(Context mContext, List<DistrictManageBean.DataBean.ListBean> mdate) {
        this.mContext = mContext;
        this.mdate = mdate;
    }

    /**
     * Replaces the list and both flags without notifying the RecyclerView, so the caller must
     * trigger a refresh after this call for the rows to change.
     */
    public void setData(List<DistrictManageBean.DataBean.ListBean> mdate, boolean sort,boolean responsibility){
        this.mdate = mdate;
        this.mSort = sort;
        this.mResponsibility = responsibility;
    }

    /**
     * 提示框
     */
    private void Dialog(final int position, final String userId, String auditingStatu) {
        mContext.getPackageName();
        // Shows a pass/fail choice for one row, preselected from auditingStatu; position, userId
        // and the status are captured when the icon is tapped.
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_pass, null);
        dialog.setContentView(view);
        // Transparent window background so only the inflated layout's own shape shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //提示的内容
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        //确定的按钮
        TextView tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        //取消的按钮
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        RelativeLayout rlPass = (RelativeLayout) view.findViewById(R.id.rlPass);
        final ImageView ivSelectPass = (ImageView) view.findViewById(R.id.ivSelectPass);
        RelativeLayout rlFail = (RelativeLayout) view.findViewById(R.id.rlFail);
        final ImageView ivSelectFail = (ImageView) view.findViewById(R.id.ivSelectFail);
        //0为未通过，1为通过
        final int[] passState = new int[1];

        // Only an exact "0" preselects fail; any other value, including an empty string,
        // preselects pass. The status must not be null here.
        if (auditingStatu.equals("0")) {
            ivSelectFail.setSelected(true);
            passState[0] = 0;
        } else {
            ivSelectPass.setSelected(true);
            passState[0] = 1;
        }
        // The two rows act as a radio pair: each selects its own icon, clears the other and
        // records the matching value.
        rlPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSelectPass.setSelected(true);
                ivSelectFail.setSelected(false);
                passState[0] = 1;
            }
        });
        rlFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSelectPass.setSelected(false);
                ivSelectFail.setSelected(true);
                passState[0] = 0;
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first map carries the g/m/a routing keys; the second carries the user id and
                // the chosen status as a string, e.g. choosing fail sends "0".
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("g", "Api");
                stringMap.put("m", "Store");
                stringMap.put("a", "audititng_statu");
                Map params = new HashMap<>();
                params.put("user_id", userId);
                params.put("auditing_statu",""+passState[0]);

                PostSubscribe.getData(stringMap, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        // The local item takes the new status only after the server confirms;
                        // notifyDataSetChanged then rebinds the rows so the icon switches between
                        // the fail and pass drawables.
                        mdate.get(position).setAuditing_statu(""+passState[0]);
                        notifyDataSetChanged();
                        dialog.cancel();
                    }

                    // On failure nothing changes locally and the dialog stays open, so the user
                    // can resubmit or cancel.
                    @Override
                    public void onFault(String errorMsg) {

                    }
                }, mContext, true));
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Touches outside don't dismiss it; only cancel or a successful submit closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 打电话
     * @param phone
     */
    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; e.g.
        // phone "123" becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        ((Activity) mContext).startActivity(intent);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_district_list, null);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Stored so the listeners, which are created once in VH, act on whichever item this
        // recycled view currently shows.
        holder.position = position;

        holder.tvShopName.setText("店名：" + mdate.get(position).getStore_name());
        holder.tvName.setText("姓名：" + mdate.get(position).getUser_name());
        holder.tvID.setText("ID号：" + mdate.get(position).getUser_id());
        holder.tvTime.setText("加盟时间：" + mdate.get(position).getSubscribe_time());
        // Badge mode: "暂无" means no one is assigned, so the badge reads 立即分配 on a red shape with
        // white text; any other value shows the name on a grey shape.
        if(mResponsibility){
            holder.tvPrincipals.setVisibility(View.VISIBLE);
            if(mdate.get(position).getResponsibility().equals("暂无")){
                holder.tvPrincipals.setText("立即分配");
                holder.tvPrincipals.setBackgroundResource(R.drawable.classify_state_red_shape);
                holder.tvPrincipals.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                holder.tvPrincipals.setText(mdate.get(position).getResponsibility());
                holder.tvPrincipals.setBackgroundResource(R.drawable.classify_state_f2_shape);
                holder.tvPrincipals.setTextColor(Color.parseColor("#666666"));
            }
        }else{
            holder.tvPrincipals.setVisibility(View.GONE);
            holder.tvPrincipal.setText("本店负责人：" + mdate.get(position).getResponsibility());
        }

        holder.tvMemberNum.setText("会员数：" + mdate.get(position).getCount());
        holder.tvPhone.setText("电话：" + mdate.get(position).getPhone());
        // Formats distance only when it is present and not 未知, and assumes any such value parses
        // as a number. The value is divided by 1000 and shown to two places with HALF_UP, e.g.
        // "1500" gives 1.5, shown as 1.50km.
        if (mdate.get(position).getDistance() != null && !mdate.get(position).getDistance().equals("") && !mdate.get(position).getDistance().equals("未知")) {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            holder.tvDistance.setText("距离：" + df.format((Double.parseDouble(mdate.get(position).getDistance())) / 1000) + "km");
        } else {
            holder.tvDistance.setText("距离：未知");
        }

        // The distance text is always set, but it is only visible when mSort is true.
        if (mSort) {
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        holder.tvAdress.setText("地址：" + mdate.get(position).getAddress());

        // Exactly "0" shows the fail icon and anything else the pass icon, matching the dialog's
        // preselection.
        if (mdate.get(position).getAuditing_statu().equals("0")) {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_fail_icon);
        } else {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_pass_icon);
        }
        // is_perfect "0" gives tvShop a red background; any other value gives it grey.
        if (mdate.get(position).getIs_perfect().equals("0")) {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_red_shape);
        } else {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_hui_shape);
        }

        // The avatar is circle-cropped, app_logo stands in while loading and on error, and
        // RESOURCE disk caching stores the transformed image.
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
     * Looks up the row views once and attaches listeners that read mdate at the holder's position
     * field, so they follow each rebinding.
     */
    class VH extends RecyclerView.ViewHolder {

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
        private TextView tvPrincipals;
        /**
         * Index of the item last bound here; onBindViewHolder writes it and every listener reads
         * it.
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
            tvPrincipals = (TextView)itemView.findViewById(R.id.tvPrincipals);

            //本店及已完善信息
            tvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens shop details only when the user id is non-empty. It starts for result
                    // with request code 111 and the extra judge "d", so the host's
                    // onActivityResult sees code 111 on return.
                    if (mdate.get(position).getUser_id() != null && !mdate.get(position).getUser_id().equals("")) {
                        Intent intent = new Intent(mContext, ShopDataActivity.class);
                        intent.putExtra("userId", mdate.get(position).getUser_id());
                        intent.putExtra("judge","d");
                        ((Activity) mContext).startActivityForResult(intent,111);
                    }
                }
            });

            //客户分类
            tvMemberNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens classification only when the count is non-null, non-empty and not 暂无;
                    // the extra passed is the user id, not the count.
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
                    // The same guard applies to the phone: a null, empty or 暂无 number does
                    // nothing.
                    if (mdate.get(position).getPhone() != null && !mdate.get(position).getPhone().equals("") && !mdate.get(position).getPhone().equals("暂无")) {
                        callPhone(mdate.get(position).getPhone());
                    }
                }
            });
            //在网页中打开地图地址
            tvAdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A usable map address is passed as the url extra to the web activity.
                    if(mdate.get(position).getMap_address()!=null && !mdate.get(position).getMap_address().equals("") && !mdate.get(position).getMap_address().equals("暂无")) {
                                                Intent intent = new Intent(mContext, ShowWebActivity.class);
                                                intent.putExtra("url", mdate.get(position).getMap_address());
                                                ((Activity)mContext).startActivity(intent);
                                            }
                }
            });

            ivState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status and user id are read at tap time, so the dialog preselects the
                    // item's current status.
                    Dialog(position, mdate.get(position).getUser_id(), mdate.get(position).getAuditing_statu());
                }
            });

            // Passes the current responsibility text and position to the host's Principals method,
            // which requires the host to be DistrictManageActivity.
            tvPrincipals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DistrictManageActivity)mContext).Principals(mdate.get(position).getResponsibility(),position);
                }
            });
        }
    }

}
