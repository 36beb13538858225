/*
 * Shows service entries as icon-and-name tiles and routes a tap on a tile to a screen chosen by
 * the entry's name. Binding stores the row position as the tile view's tag, and the click handler
 * set up once in onCreateViewHolder reads that tag to find the entry. A recycled tile therefore
 * always acts on the entry it last displayed. Entries whose click flag is 0 show a toast with
 * their message instead of navigating. Navigation sets a shared static selection value before
 * starting the target activity from the adapter's context.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.juniorPage.appointment.AppointmentActivity;
import com.evnolia.amss.juniorPage.area.MyAreaActivity;
import com.evnolia.amss.juniorPage.customer.CustomerClassifyActivity;
import com.evnolia.amss.juniorPage.customer.CustomerServiceActivity;
import com.evnolia.amss.juniorPage.map.MyMapActivity;
import com.evnolia.amss.juniorPage.member.MemberShopsActivity;
import com.evnolia.amss.juniorPage.shop.DistrictManageActivity;
import com.evnolia.amss.juniorPage.shop.ShopDataActivity;
import com.evnolia.amss.net.bean.PersonalBean;
import com.evnolia.amss.tools.LocationServiceJudge;
import com.evnolia.amss.tools.ToastUtil;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;

public class myServerAdapter extends RecyclerView.Adapter<myServerAdapter.VH> {
    Context mContext;
    ArrayList<PersonalBean.DataBean> mdate;
    @Override
    public myServerAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_server_single, null);
        // One listener is created per view. It holds the view itself rather than a position,
        // because the position is only known at bind time.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must have been set by onBindViewHolder before any tap, since the cast
                // unboxes it to an Integer index into the list.
                if(mdate.get((Integer) inflate.getTag()).getClick()==0){
                    ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima), mdate.get((Integer) inflate.getTag()).getMessage());
                }else {
                    // Set before the name dispatch, so it is 3 after any tap on a clickable entry,
                    // even when the location dialog is shown instead of a screen.
                    BaseConstant.SELECTED_FRAGMENT = 3;
                    // Names are compared as exact literals with the literal first, so a null name
                    // matches nothing and reaches the final web-page branch.
                    if ("门店查询".equals(mdate.get((Integer) inflate.getTag()).getName())) {
                        // The map screen opens only when location services are on; otherwise a
                        // dialog is shown and nothing is started.
                        if (LocationServiceJudge.isLocationEnabled()) {
                            Intent intent = new Intent(mContext, MyMapActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            LocationServiceJudge.showDialog(mContext);
                        }

                    }else if("秒杀宝".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                            // This entry's page opens with the share flag set and is passed the
                            // entry's own URL.
                            Intent intent = new Intent(mContext, ShowWebActivity.class);
                            intent.putExtra("url",mdate.get(((Integer) inflate.getTag()))
                                    .getUrl());
                            intent.putExtra("share",true);
                            mContext.startActivity(intent);

                    }else if("门店预约".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, AppointmentActivity.class);
                        mContext.startActivity(intent);

                    }else if("我的客户".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, CustomerClassifyActivity.class);
                        mContext.startActivity(intent);

                    }
                    else if("商家服务".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, MemberShopsActivity.class);
                        mContext.startActivity(intent);

                    }
                    else if("客户服务".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                        mContext.startActivity(intent);

                    }
                    else if ("门店资料".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, ShopDataActivity.class);
                        mContext.startActivity(intent);

                    }
                    else if("区域管理".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {

                        Intent intent = new Intent(mContext, DistrictManageActivity.class);
                        mContext.startActivity(intent);
                    }
                    else if("我的区域".equals(mdate.get((Integer) inflate.getTag()).getName()))
                    {
                        Intent intent = new Intent(mContext, MyAreaActivity.class);

                        mContext.startActivity(intent);
                    }
                    else if("微信分享码".equals(mdate.get((Integer) inflate.getTag()).getName())||"专用码".equals(mdate.get((Integer)inflate.getTag()).getName())){

                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        intent.putExtra("url",mdate.get(((Integer) inflate.getTag()))
                                .getUrl());
                        intent.putExtra("share",true);
                        intent.putExtra("ima",true);
                        mContext.startActivity(intent);

                    } else {

                        // Any unmatched name falls back to opening the entry's URL with no extra
                        // flags.
                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        intent.putExtra("url", mdate.get(((Integer) inflate.getTag()))
                                .getUrl());
                        mContext.startActivity(intent);

                    }
                }
            }
        });
        return new myServerAdapter.VH(inflate);
    }

    @Override
    public void onBindViewHolder(final myServerAdapter.VH vh, int i) {
        vh.tvS.setText(mdate.get(i).getName());
        Glide.with(mContext).load(mdate.get(i).getImg()).into(vh.imS);
        vh.position = i;
        // The Integer tag is what the click handler reads. It is refreshed on every bind, so it
        // follows recycling.
        vh.itemView.setTag(i);

    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }
    class VH extends RecyclerView.ViewHolder {
        private final TextView tvS;
        private final ImageView imS;
        int position;
        public VH(View view) {
            super(view);
           imS=view.findViewById(R.id.imS);
           tvS=view.findViewById(R.id.tvS);
        }
    }
    /**
     * Keeps the caller's list by reference. Its size drives getItemCount, and the caller must
     * notify the adapter of any changes.
     */
    public myServerAdapter(Context context, ArrayList<PersonalBean.DataBean> list){
        this.mContext=context;
        this.mdate = list;
    }
}
