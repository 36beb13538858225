/*
 * Renders one ranking page as a list that never scrolls on its own, filled by RankingActivity
 * through setData. A non-null list goes to a RankingAdapter, and a null one goes to a
 * ListErrorAdapter that shows a no-data message.
 */
package com.evnolia.amss.juniorPage.ranking;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.adapter.RankingAdapter;
import com.evnolia.amss.net.bean.RankingBean;

import java.util.List;

public class RankingFragment extends Fragment {
    View inflate;
    RecyclerView rvRankingList;
    RankingActivity mActivity;
    RankingAdapter adapter;
    ListErrorAdapter listErrorAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the view is kept in inflate so processUI can find the list
        // inside it.
        inflate = inflater.inflate(R.layout.fragment_ranking, null);
        // The hosting activity must be a RankingActivity; it is the layout manager's context and
        // is passed to the adapter.
        mActivity = (RankingActivity) getActivity();
        processUI();
        processUIByNet();
        return inflate;
    }

    private void processUI() {
        rvRankingList = (RecyclerView) inflate.findViewById(R.id.rvRankingList);
        rvRankingList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvRankingList.setHasFixedSize(true);// 不影响页面大小
        rvRankingList.setNestedScrollingEnabled(false);
        // Replaces the layout manager set above with one that refuses vertical scrolling, so with
        // nested scrolling also off, the list never scrolls itself.
        rvRankingList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 如果你的RecyclerView是水平滑动，重写canScrollHorizontally方法即可
                return false;
            }
        });
    }

    private void processUIByNet() {

    }
    /**
     * rvRankingList is only set once onCreateView has run, so this must be called after the page
     * view exists. The RankingAdapter is created once and reused for later periods, with
     * notifyDataSetChanged redrawing it; the error adapter is likewise reused.
     */
    public void setData(List<RankingBean.DataBean.Userinfo> data){
        if (data != null){
            if (adapter == null){
                adapter = new RankingAdapter();
            }
            rvRankingList.setAdapter(adapter);
            adapter.setData(data, mActivity);
            adapter.notifyDataSetChanged();
        }else {
            if (listErrorAdapter == null){
                listErrorAdapter = new ListErrorAdapter();
            }
            listErrorAdapter.setData("暂无排行数据");
            rvRankingList.setAdapter(listErrorAdapter);
        }


    }
}
