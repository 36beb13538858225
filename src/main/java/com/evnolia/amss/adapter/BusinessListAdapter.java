/*
 * Shows a numbered course list and, when a row is tapped, fetches that course's details before
 * opening it. Binding stores the row position in the holder. The click listener, set once in the
 * holder's constructor, reads that position, checks login through the saved ADVERTISING_UID, then
 * posts a course_info request through PostSubscribe. On success the parsed details decide between
 * a web page (type "3") and the course detail screen. On failure the error JSON is parsed and
 * shown in a custom centered toast built by toast().
 */
package com.evnolia.amss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.business.BusinessDetailsActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.bean.BusinessDetailsBean;
import com.evnolia.amss.net.bean.BusinessListBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表
 */

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.VH> {

    Context mContext;
    List<BusinessListBean.DataBean.CourseListBean> mdate;

    public BusinessListAdapter(Context mContext, List<BusinessListBean.DataBean.CourseListBean> mdate) {
        this.mContext = mContext;
        this.mdate = mdate;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to call a
     * notify method for the new rows to appear.
     */
    public void setData(List<BusinessListBean.DataBean.CourseListBean> mdate1){
        this.mdate = mdate1;
    }


    /**
     * Builds a toast from toast_layout, with the given image as the background of ivImage and the
     * text in tvText. It is shown briefly and centered vertically, and is used for request
     * failures.
     */
    public void toast(Drawable drawable,String text){

        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        ImageView ivToast=toastRoot.findViewById(R.id.ivImage);
        ivToast.setBackground(drawable);
        TextView tvToast=toastRoot.findViewById(R.id.tvText);
        tvToast.setText(text);
        Toast toast = new Toast(mContext);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();


    }

    /**
     * Returns true when the user is not logged in, meaning the saved ADVERTISING_UID is null or
     * empty, and in that case also starts InitializeActivty. The caller stops on true.
     */
    private boolean isLogin() {
        if (SPUtils.getSP(SPUtils.ADVERTISING_UID)==null||"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))){
            Intent intent = new Intent(mContext, InitializeActivty.class);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_business_list, null);
        VH holder=new VH(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Saved so the click listener, which is created once per holder, knows which item the
        // recycled holder currently shows.
        holder.position=position;
        // Numbering is one-based: position 0 shows "1".
        holder.tvNum.setText((position+1)+"");
        holder.tvTitle.setText(mdate.get(position).getTitle()+"");
        holder.tvCount.setText("共学习："+mdate.get(position).getView_num()+"次");
        holder.tvTime.setText("更新于："+mdate.get(position).getTime());
        // The star marker is hidden only when encryption is exactly "0". Both branches set
        // visibility because holders are recycled.
        if (mdate.get(position).getEncryption().equals("0")){
            holder.tvStar.setVisibility(View.GONE);
        }else {
            holder.tvStar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    class VH extends RecyclerView.ViewHolder{

        private TextView tvNum;
        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvTime;
        private RelativeLayout rlContent;
        private TextView tvStar;
        private int position;
        public VH(View itemView) {
            super(itemView);
            tvNum=itemView.findViewById(R.id.tvNum);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvCount=itemView.findViewById(R.id.tvCount);
            tvTime=itemView.findViewById(R.id.tvTime);
            rlContent=itemView.findViewById(R.id.rlContent);
            tvStar=itemView.findViewById(R.id.tvStar);
            rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLogin()){
                        return;
                    }
                    // Route parameters g/m/a select the Course course_info endpoint. The body
                    // carries only course_id.
                    Map<String, String> mapUrl = new HashMap<String, String>();
                    mapUrl.put("g", "Api");
                    mapUrl.put("m", "Course");
                    mapUrl.put("a", "course_info");
                    Map<String, String> mapCanShu = new HashMap<String, String>();
                    // Captured as final before the request, so the callback acts on the tapped
                    // item even if the holder is rebound to another position while the request
                    // runs.
                    final BusinessListBean.DataBean.CourseListBean item = mdate.get(position);
                    mapCanShu.put("course_id",item.getCourse_id());
                    PostSubscribe.getData(
                            mapUrl
                            , mapCanShu,
                            new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    BusinessDetailsBean been = new Gson().fromJson(result, BusinessDetailsBean.class);
                                    // When the response has no data, nothing opens.
                                    if (been.getData() != null) {
                                        // Type "3" marks an external link, which opens the item's
                                        // own url in ShowWebActivity instead of using the fetched
                                        // details.
                                        if (item.getType().equals("3")){
                                            //此为外链
                                            Intent i = new Intent(mContext, ShowWebActivity.class);
                                            i.putExtra("url",item.getUrl());
                                            i.putExtra("weixin",true);
                                            mContext.startActivity(i);
                                        }else {
                                            //此为详情
                                            if (item.getCourse_id()!=null&&!item.getCourse_id().equals("")){
                                                // Reached only with a non-empty course_id. It passes
                                                // the fetched data object and the id, and it casts
                                                // mContext, so the adapter must be built with an
                                                // Activity.
                                                Intent intent=new Intent(mContext,BusinessDetailsActivity.class);
                                                intent.putExtra("been",been.getData());
                                                intent.putExtra("course_id",item.getCourse_id());
                                                ((Activity)mContext).startActivity(intent);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    //错误
                                    ErrorInfoJson infoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                                    // Expects errorMsg to be JSON in the ErrorInfoJson shape. Its
                                    // message is shown with the failure icon.
                                    toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima),infoJson.getMessage());
                                }
                            }, mContext, true));
                }
            });
        }
    }

}
