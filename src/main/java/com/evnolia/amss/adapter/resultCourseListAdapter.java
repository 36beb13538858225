/*
 * Binds course search results to list rows that show the title, creation date, view count, a star
 * for encrypted courses and an icon loaded through Glide. On each bind the row's position is
 * stored as the item view's tag. The click listener, set once per view holder, reads that tag to
 * find the row's course. A click first checks the value stored under SPUtils.ADVERTISING_UID: if
 * it is missing, the user is sent to InitializeActivty. Otherwise a course_info request is posted,
 * and its response decides which screen opens. Failures are shown through the custom toast method.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.business.BusinessDetailsActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.bean.BusinessDetailsBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.SearchCourseListBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class resultCourseListAdapter extends RecyclerView.Adapter<resultCourseListAdapter.VH> {
    Context mContext;
    /**
     * The caller's list is kept as is, not copied, so getItemCount, binding and click lookups all
     * read its current contents.
     */
    ArrayList<SearchCourseListBean.DataBean> mdate;

    public resultCourseListAdapter(Context context, ArrayList<SearchCourseListBean.DataBean> mdate, String type) {
        this.mContext = context;
        this.mdate = mdate;

    }

    /**
     * Builds a custom toast from toast_layout, with the drawable as the image background and the
     * message as text, shown briefly and centred vertically; onFault uses it with the error icon.
     */
    public void toast(Drawable drawable, String message) {
        View toastRootView = (LayoutInflater.from(mContext)).inflate(R.layout.toast_layout, null);
        ImageView iv = toastRootView.findViewById(R.id.ivImage);
        iv.setBackground(drawable);
        TextView tv = toastRootView.findViewById(R.id.tvText);
        tv.setText(message);
        Toast toast = new Toast(mContext);
        toast.setView(toastRootView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public resultCourseListAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_course, null);
        return new resultCourseListAdapter.VH(mview);
    }

    @Override
    public void onBindViewHolder(resultCourseListAdapter.VH holder, final int position) {
        holder.ivSearchCourseName.setText(mdate.get(position).getTitle());

        //时间戳转时间
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        // create_time holds seconds as a string, so it is parsed and widened to long before
        // multiplying by 1000. For example, "1500000000" becomes 1500000000000 ms with no int
        // overflow, then is formatted as yyyy-MM-dd in the default time zone. A non-numeric value
        // makes parseInt throw.
        String times = sdfs.format(((long) Integer.parseInt(mdate.get(position).getCreate_time()) * 1000l));
        //未加密时隐藏星标
        if (mdate.get(position).getEncryption().equals("0")) {
            holder.tvStar.setVisibility(View.GONE);
        } else {
            holder.tvStar.setVisibility(View.VISIBLE);
        }

        holder.tvSearchCourseTime.setText("更新时间：" + times);
        holder.tvSearchCourseViews.setText("浏览量：" + mdate.get(position).getView_num());
        // The app logo shows while the icon loads and when loading fails; only the decoded
        // resource is cached on disk.
        Glide.with(mContext)
                .load(mdate.get(position).getIcon_img())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.ivSearchCourseImage);

        // Holders are recycled, so the tag is reset on every bind; the click listener then always
        // resolves the row currently shown rather than the one the holder was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }

    /**
     * Looks up the row views once and installs a single click listener that finds its course
     * through the item view's tag at click time.
     */
    class VH extends RecyclerView.ViewHolder {
        ImageView ivSearchCourseImage;
        TextView ivSearchCourseName, tvSearchCourseTime, tvSearchCourseViews,tvStar;

        public VH(View itemView) {
            super(itemView);
            ivSearchCourseImage = (ImageView) itemView.findViewById(R.id.ivSearchCourseImage);
            ivSearchCourseName = (TextView) itemView.findViewById(R.id.ivSearchCourseName);
            tvSearchCourseTime = (TextView) itemView.findViewById(R.id.tvSearchCourseTime);
            tvStar = (TextView) itemView.findViewById(R.id.tvStar);
            tvSearchCourseViews = (TextView) itemView.findViewById(R.id.tvSearchCourseViews);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both a null and an empty stored value count as missing and lead to the else
                    // branch.
                    if (SPUtils.getSP(SPUtils.ADVERTISING_UID) != null && !"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
                        // map names the Api, Course and course_info parts of the request, and map1
                        // carries course_id; both are handed to PostSubscribe.getData.
                        Map<String, String> map = new HashMap<>();
                        map.put("g", "Api");
                        map.put("m", "Course");
                        map.put("a", "course_info");
                        Map<String, String> map1 = new HashMap<>();
                        // Captured as final so the network callbacks below still use the course
                        // that was tapped, even if the holder is rebound before the response
                        // arrives.
                        final SearchCourseListBean.DataBean item = mdate.get((Integer) itemView.getTag());
                        map1.put("course_id", item.getId());
                        PostSubscribe.getData(map, map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String s) {
                                BusinessDetailsBean bean = new Gson().fromJson(s, BusinessDetailsBean.class);
                                // Nothing opens if the response has no data. Type "3" opens the
                                // course URL in ShowWebActivity with the weixin flag. Other types
                                // open BusinessDetailsActivity only when the id is non-empty.
                                if (bean.getData() != null) {
                                    if (item.getType().equals("3")) {
                                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                                        intent.putExtra("url", item.getUrl());
                                        intent.putExtra("weixin", true);
                                        mContext.startActivity(intent);
                                    } else if (item.getId() != null && !item.getId().equals("")) {
                                        Intent intent = new Intent(mContext, BusinessDetailsActivity.class);
                                        intent.putExtra("been", bean.getData());
                                        intent.putExtra("course_id", item.getId());
                                        ((Activity) mContext).startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {

                                // The error message is expected to be JSON matching ErrorInfoJson;
                                // its message text is shown with the error icon.
                                ErrorInfoJson json = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                                toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), json.getMessage());
                            }
                        }, mContext, true));
                    } else {
                        // With no stored value, the click opens InitializeActivty instead of
                        // requesting the course.
                        Intent intent = new Intent(mContext, InitializeActivty.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
