/*
 * Shows the fire ranking: the current user's entry in a header row, the first three entries in
 * their own podium views, and the whole ranking in a RecyclerView. onCreateView inflates the
 * layout, binds and wires the views through processUI, then loads data through processUIByNet,
 * which the host's tab listener also calls when this tab is selected. processData sends a GET
 * fire_rank request; on success the Gson-parsed data goes to setData, which fills the views
 * through set and installs a new StepHotRankingAdapter. A failed request or null data leaves the
 * views as they were. The back arrow closes the host through its back method, and the like-list
 * icon opens StepLikeActivity.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.StepHotRankingAdapter;
import com.evnolia.amss.net.bean.StepRankingbBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.Map;

public class StepFireListFragment extends Fragment {
    View inflate;
    Context mContext;
    private ImageView ivBack, ivLikeList, ivHead, ivUserHead1, ivUserHead2, ivUserHead3;
    private TextView tvTittle, tvHotNum, tvUserName, tvRankingNum, tvUserName1,
            tvHotNum1, tvUserRanking1, tvUserName2, tvHotNum2, tvUserRanking2,
            tvUserName3, tvHotNum3, tvUserRanking3;
    private RecyclerView rvList;
    StepHotRankingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_step_fire_list, null);
        // mContext is the host activity; the back arrow's cast to StepCountActivity, the view
        // setup and each Glide call use it.
        mContext = getActivity();

        processUI();

        processUIByNet();

        return inflate;
    }

    public void processUI() {
        findView();

        // Closing goes through the host, so a click throws ClassCastException unless this fragment
        // sits in StepCountActivity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StepCountActivity) mContext).back();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);

        ivLikeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StepLikeActivity.class);
                startActivity(intent);
            }
        });
    }

    //View绑定ID
    private void findView() {
        ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        tvTittle = (TextView) inflate.findViewById(R.id.tvTittle);
        ivLikeList = (ImageView) inflate.findViewById(R.id.ivLikeList);
        ivUserHead2 = (ImageView) inflate.findViewById(R.id.ivUserHead2);
        tvUserRanking2 = (TextView) inflate.findViewById(R.id.tvUserRanking2);
        tvUserName2 = (TextView) inflate.findViewById(R.id.tvUserName2);
        tvHotNum2 = (TextView) inflate.findViewById(R.id.tvHotNum2);
        ivUserHead1 = (ImageView) inflate.findViewById(R.id.ivUserHead1);
        tvUserRanking1 = (TextView) inflate.findViewById(R.id.tvUserRanking1);
        tvUserName1 = (TextView) inflate.findViewById(R.id.tvUserName1);
        tvHotNum1 = (TextView) inflate.findViewById(R.id.tvHotNum1);
        ivUserHead3 = (ImageView) inflate.findViewById(R.id.ivUserHead3);
        tvUserRanking3 = (TextView) inflate.findViewById(R.id.tvUserRanking3);
        tvUserName3 = (TextView) inflate.findViewById(R.id.tvUserName3);
        tvHotNum3 = (TextView) inflate.findViewById(R.id.tvHotNum3);
        tvHotNum = (TextView) inflate.findViewById(R.id.tvHotNum);
        ivHead = (ImageView) inflate.findViewById(R.id.ivHead);
        tvUserName = (TextView) inflate.findViewById(R.id.tvUserName);
        tvRankingNum = (TextView) inflate.findViewById(R.id.tvRankingNum);
        rvList = (RecyclerView) inflate.findViewById(R.id.rvList);
    }

    //自定义Toast
    public void toast(Drawable drawable, String msg) {
        // Builds the same custom toast as the host activity, using mContext for inflation and for
        // the Toast.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.toast_layout, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = (TextView) view.findViewById(R.id.tvText);
        tvText.setText(msg);
        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    public void processUIByNet() {
        processData();
        ivHead.setFocusable(true);
        ivHead.setFocusableInTouchMode(true);
    }

    public void processData() {
        //接口数据
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Step");
        map.put("a", "fire_rank");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                StepRankingbBean bean = new Gson().fromJson(data, StepRankingbBean.class);
                // Null data returns early, leaving the header, the podium and the list as they
                // were.
                if (bean.getData() == null) {
                    return;
                }
                setData(bean.getData());
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext, true));
    }

    private void setData(StepRankingbBean.DataBean data) {
        // The header row is filled from data.getInfo(); set takes each value just before the view
        // it goes to, so here total_fire lands in tvRankingNum and rank lands in tvHotNum.
        tvTittle.setText("火力排行榜");
        set(data.getInfo().getHeadimg(), ivHead, data.getInfo().getTotal_fire(),
                tvRankingNum, data.getInfo().getRank(), tvHotNum, data.getInfo().getNickname(), tvUserName);
        // Each podium slot is filled only when the ranking has that many entries, so a ranking of
        // two fills slots 1 and 2 and leaves slot 3 untouched. The rank is prefixed with NO:0, so
        // a rank of 2 shows as NO:02.
        if (data.getRank().size() > 0) {
            set(data.getRank().get(0).getHeadimg(), ivUserHead1, "NO:0" + data.getRank().get(0).getRank(), tvUserRanking1,
                    data.getRank().get(0).getTotal_fire(), tvHotNum1, data.getRank().get(0).getNickname(), tvUserName1);
        }
        if (data.getRank().size() > 1) {
            set(data.getRank().get(1).getHeadimg(), ivUserHead2, "NO:0" + data.getRank().get(1).getRank(), tvUserRanking2,
                    data.getRank().get(1).getTotal_fire(), tvHotNum2, data.getRank().get(1).getNickname(), tvUserName2);
        }
        if (data.getRank().size() > 2) {
            set(data.getRank().get(2).getHeadimg(), ivUserHead3, "NO:0" + data.getRank().get(2).getRank(), tvUserRanking3,
                    data.getRank().get(2).getTotal_fire(), tvHotNum3, data.getRank().get(2).getNickname(), tvUserName3);
        }

        // The list adapter gets the full ranking, including the three entries already shown above,
        // and is replaced on each load.
        adapter = new StepHotRankingAdapter(mContext, data.getRank());
        rvList.setAdapter(adapter);
    }

    /**
     * Loads the avatar URL with Glide, circle-cropped, showing scales_logo until it arrives and
     * caching the transformed resource on disk, then writes the rank, hot-number and name texts
     * into their views.
     */
    void set(String userHead, ImageView ivUserHead, String NO, TextView tvUserRanking, String tvHotNum, TextView tvHot, String userName, TextView tvUserName) {
        Glide.with(mContext).load(userHead).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(new RequestOptions().placeholder(R.drawable.scales_logo).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivUserHead);
        tvUserRanking.setText(NO);
        tvHot.setText(tvHotNum);
        tvUserName.setText(userName);
    }
}
