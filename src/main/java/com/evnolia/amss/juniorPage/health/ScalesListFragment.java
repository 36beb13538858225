/*
 * Shows a scales history screen: a header with the latest weight, body fat, BMI, weight-state
 * label and change since the previous reading, above a paged list that pull-to-refresh reloads
 * from page 1 and load-more extends page by page. onCreateView binds views and wires listeners
 * before requesting page 1, because the listeners and response callbacks need the bound views.
 * processData posts the page number to the body_list endpoint. On success, a first page fills the
 * header through processUpData, and every returned list goes through processDownData. That method
 * keeps LoadList, rebuilds AllList and the day offsets in intList via manageData, and notifies one
 * shared ScalesContentAdapter; num holds the page last requested and is read by the refresh
 * callbacks, the request callbacks and both data methods.
 */
package com.evnolia.amss.juniorPage.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.adapter.ScalesContentAdapter;
import com.evnolia.amss.net.bean.ScalesListBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScalesListFragment extends Fragment {


    /**
     * Root view inflated in onCreateView; bindViews looks every widget up from it, so it must be
     * set first.
     */
    View inflate;
    /**
     * Host activity, cast in onCreateView, so attaching this fragment to any other activity type
     * throws ClassCastException there; it is the context for the list, refresh header, toasts and
     * intents.
     */
    HealthActivity mActivity;
    private TextView tvFat, tvWeight, tvBMI, tvStandard, tvCompare;
    private RecyclerView rvContent;
    private SmartRefreshLayout srlRefresh;
    public TextView tvBack;//返回
    //页面设置
    public ImageView ivHead;
    public TextView tvName;
    public RelativeLayout rlUser;//个人信息设置
    public ImageView ivSet;

    /**
     * Created on the first successful load and then reused; it holds references to intList and
     * AllList, which manageData refills in place.
     */
    ScalesContentAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters on the layout's root element are not applied.
        inflate = inflater.inflate(R.layout.fragment_scales_list, null);
        mActivity = (HealthActivity) getActivity();
        processUI();
        //为ui设置数据
        processUIByNet();
        return inflate;
    }

    /**
     * Order matters: setRefresh and processRV use srlRefresh and rvContent, which stay null until
     * bindViews has run.
     */
    private void processUI() {
        bindViews();
        setRefresh();
        processRV();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.back();
            }
        });
        rlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FillPersonageActivity.class);
                startActivity(intent);
            }
        });
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HealthSetActivity.class);
                startActivity(intent);
            }
        });
    }

    //将sp单位转换成px单位
    public int sp2px(float sp) {
        final float scale = mActivity.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 34sp at scaledDensity
        // 2.75 gives 93.5 + 0.5 = 94px.
        return (int) (sp * scale + 0.5f);
    }

    private void processRV() {
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void bindViews() {
        tvFat = (TextView) inflate.findViewById(R.id.tvFat);
        tvWeight = (TextView) inflate.findViewById(R.id.tvWeight);
        tvBMI = (TextView) inflate.findViewById(R.id.tvBMI);
        tvStandard = (TextView) inflate.findViewById(R.id.tvStandard);
        tvCompare = (TextView) inflate.findViewById(R.id.tvCompare);
        rvContent = (RecyclerView) inflate.findViewById(R.id.rvContent);
        srlRefresh = (SmartRefreshLayout) inflate.findViewById(R.id.srlRefresh);
        tvBack = (TextView) inflate.findViewById(R.id.tvBack);


        //页面设置
        ivHead = (ImageView) inflate.findViewById(R.id.ivHead);
        tvName = (TextView) inflate.findViewById(R.id.tvName);
        rlUser = (RelativeLayout) inflate.findViewById(R.id.rlUser);
        ivSet = (ImageView) inflate.findViewById(R.id.ivSet);

    }

    /**
     * Page number last requested, 1-based; load-more increments it before requesting and onFault
     * steps it back, so a failed page is asked for again on the next load-more.
     */
    int num = 1;

    public void processUIByNet() {

        processData("1");
        // Resets paging so the next load-more asks for page 2.
        num = 1;


    }

    public void setRefresh() {
        srlRefresh.setRefreshHeader(new ClassicsHeader(mActivity));
        srlRefresh.setRefreshFooter(new ClassicsFooter(mActivity));

        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Reset before requesting so the response is handled as page 1, replacing the
                // loaded list instead of appending to it.
                num = 1;
                processData("1");

            }
        });

        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed request undoes this in onFault.
                num++;
                processData(num + "");

            }
        });
    }

    /**
     * Every ListBean received since the last page-1 load; it is the page-1 response list object
     * itself, which later pages extend with addAll.
     */
    ArrayList<ScalesListBean.DataBean.ListBean> LoadList;

    /**
     * Requests one page: the three map entries select the endpoint and p carries the page as a
     * string, e.g. "3" for the third page. Both callbacks finish the refresh and load-more
     * animations, whichever one started the request.
     */
    public void processData(final String page) {
        {
            Map<String, String> map = new HashMap<>();

            map.put("g", "Api");
            map.put("m", "Bodyfat");
            map.put("a", "body_list");
            Map<String, String> params = new HashMap<>();
            params.put("p", page);


            PostSubscribe.getData(map, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    srlRefresh.finishLoadMore();
                    srlRefresh.finishRefresh();

                    ScalesListBean jsonObj = new Gson().fromJson(result, ScalesListBean.class);
                    // Gson builds List fields as ArrayList, which this cast relies on.
                    ArrayList<ScalesListBean.DataBean.ListBean> list = (ArrayList<ScalesListBean.DataBean.ListBean>) jsonObj.getData().getList();
                    if (list != null) {


                        // The header uses the first result of the first entry, only when both
                        // levels are non-empty; no previous reading is passed, so the change text
                        // comes from the server's reduce fields.
                        if (page.equals("1") && !list.isEmpty() && list.get(0).getResult() != null && !list.get(0).getResult().isEmpty()) {//如果是第一页，则设置头部
                            processUpData(list.get(0).getResult().get(0), null);
                        }
                        // Called for empty lists too, so an empty first page still replaces the
                        // list and leaves the offsets at just [0].
                        processDownData(list, page);

                    } else {
                        // A null list on a later page changes nothing on screen, and num stays at
                        // the page just requested.
                        if ("1".equals(page)) {

                            // Page 1 with no list swaps in a placeholder adapter showing the
                            // no-data message and resets the header to zero values, enlarging ".0"
                            // the same way processUpData enlarges the decimal part.
                            ListErrorAdapter listErrorAdapter = new ListErrorAdapter();
                            listErrorAdapter.setData("暂无数据");
                            rvContent.setAdapter(listErrorAdapter);

                            SpannableStringBuilder ssb = new SpannableStringBuilder("0.0");
                            ssb.setSpan(new AbsoluteSizeSpan(sp2px(34)), "0.0".indexOf("."), "0.0".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvWeight.setText(ssb);

                            tvFat.setText("0%");
                            tvBMI.setText("0.0");

                            tvStandard.setText("标准");
                            tvCompare.setText("相比上次，体重下降0，体脂上升0");
                        }
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    srlRefresh.finishLoadMore();
                    srlRefresh.finishRefresh();
                    // Only later pages roll back num; page 1 is already the lowest page.
                    if (!"1".equals(page)) {
                        num--;
                    }
                    Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }));
        }

    }

    /**
     * All results of every loaded page, flattened in load order; the adapter reads it by position
     * together with intList.
     */
    ArrayList<ScalesListBean.DataBean.ListBean.ResultBean> AllList = new ArrayList<>();

    private void processDownData(ArrayList<ScalesListBean.DataBean.ListBean> list, String page) {
        // Page 1, or the first page loaded at all, replaces LoadList with the fresh list, while
        // later pages append to it. Either way
        // manageData rebuilds AllList and intList from every loaded page.
        if (num == 1 || adapter == null) {
            this.LoadList = list;

            if (adapter == null) {
                manageData();
                this.adapter = new ScalesContentAdapter(mActivity, intList, AllList, this);
                this.rvContent.setAdapter(adapter);
            } else {
                manageData();
                // Reattaching the existing adapter also replaces the placeholder adapter that an
                // earlier empty first page may have set.
                this.rvContent.setAdapter(adapter);
            }

        } else {
            LoadList.addAll(list);
            manageData();
        }
        // Needed in every branch, because manageData changed the contents of lists the adapter
        // already holds.
        adapter.notifyDataSetChanged();

    }

    /**
     * Offsets into AllList where each day's group begins, starting with 0 and ending with
     * AllList.size(); e.g. days A,A,B,C,C,C give [0,2,3,6], and an empty AllList leaves just [0].
     */
    ArrayList<Integer> intList = new ArrayList<>();

    public void manageData() {
        // Cleared rather than replaced, since the adapter holds these exact list objects.
        AllList.clear();
        intList.clear();
        intList.add(0);//第一项，默认为头部
        if (LoadList != null) {
            for (int i = 0; i < LoadList.size(); i++) {//先将所有集合中的list加起来
                AllList.addAll(LoadList.get(i).getResult());
            }
        }


        int TotalCount = 0;
        // For each group start i, count includes every entry in AllList with the same day, not
        // only neighbouring ones, so groups come out right only when same-day entries are
        // adjacent. Trace for A,A,B,C,C,C: i=0 counts 2, offset 2, i is set to 1 and the loop's
        // i++ lands on 2; B counts 1, offset 3; i=3 counts 3, offset 6, and the loop ends.
        for (int i = 0; i < AllList.size(); i++) {//遍历整个集合
            int count = 0;
            for (int j = 0; j < AllList.size(); j++) {  //与其他对象比较
                if (AllList.get(i).getDay().equals(AllList.get(j).getDay())) {
                    count++;
                }
            }

            TotalCount += count;
            intList.add(TotalCount);//每加入一项，索引累加一次

            // 跳到下一天的第一项
            i = TotalCount - 1;
        }


    }

    /**
     * Fills the header from the newest reading up and an optional earlier reading down; it does
     * nothing unless up is non-null and num is 1, so responses for later pages never overwrite the
     * header.
     */
    public void processUpData(ScalesListBean.DataBean.ListBean.ResultBean up, ScalesListBean.DataBean.ListBean.ResultBean down) {
        if (up != null) {
            if (num == 1) {//如果是第一页，则设置头部
                if (up.getWeight() != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(up.getWeight());
                    // Only the part from the decimal point on is enlarged, e.g. "65.3" spans ".3"
                    // (indices 2 to 4); a weight without a point is shown unstyled.
                    if (up.getWeight().indexOf(".") >= 0)
                        ssb.setSpan(new AbsoluteSizeSpan(sp2px(34)), up.getWeight().indexOf("."), up.getWeight().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWeight.setText(ssb);
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("0.0");
                    ssb.setSpan(new AbsoluteSizeSpan(sp2px(34)), "0.0".indexOf("."), "0.0".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWeight.setText(ssb);
                }

                if (up.getBodyfat() != null) {
                    tvFat.setText(up.getBodyfat() + "%");
                } else {
                    tvFat.setText("0%");
                }

                if (up.getBmi() != null) {
                    tvBMI.setText(up.getBmi());
                } else {
                    tvBMI.setText("0");
                }

                // Values 1 to 5 map to labels from low through standard and high to obese; any
                // other value leaves the previous label in place.
                switch (up.getWeight_state()) {
                    case 1:
                        tvStandard.setText("偏低");
                        break;
                    case 2:
                        tvStandard.setText("标准");
                        break;
                    case 3:
                        tvStandard.setText("偏高");
                        break;
                    case 4:
                        tvStandard.setText("超高");
                        break;
                    case 5:
                        tvStandard.setText("肥胖");
                        break;

                }

                String display_text;
                if (down == null) {

                    // Without a previous reading the server's weight_reduce and bodyfat_reduce are
                    // shown; a negative value is worded as a drop and printed with its sign
                    // flipped.
                    if (up.getWeight_reduce() < 0) {//体重相比上次是下降状态
                        display_text = "相比上次，体重下降" + up.getWeight_reduce() * -1 + "斤";
                    } else {
                        display_text = "相比上次，体重上升" + up.getWeight_reduce() + "斤";
                    }

                    if (up.getBodyfat_reduce() < 0) {//体脂相比上次是下降状态
                        display_text += (",体脂下降" + up.getBodyfat_reduce() * -1 + "%");
                    } else {
                        display_text += (",体脂上升" + up.getBodyfat_reduce() + "%");
                    }

                } else {
                    // With a previous reading the change is computed from both string values and
                    // formatted to two decimals, e.g. 60.5 against 61.0 gives -0.5, shown as a
                    // drop of 0.50; the only call here passes null for down.
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (Double.parseDouble(up.getWeight()) - Double.parseDouble(down.getWeight()) < 0) {//体重相比上次是下降状态
                        display_text = "相比上次，体重下降" + df.format((Double.parseDouble(up.getWeight()) - Double.parseDouble(down.getWeight())) * -1) + "斤";
                    } else {
                        display_text = "相比上次，体重上升" + df.format(Double.parseDouble(up.getWeight()) - Double.parseDouble(down.getWeight())) + "斤";
                    }

                    if (Double.parseDouble(up.getBodyfat()) - Double.parseDouble(down.getBodyfat()) < 0) {//体脂相比上次是下降状态
                        display_text += (",体脂下降" + df.format((Double.parseDouble(up.getBodyfat()) - Double.parseDouble(down.getBodyfat())) * -1) + "%");
                    } else {
                        display_text += (",体脂上升" + df.format(Double.parseDouble(up.getBodyfat()) - Double.parseDouble(down.getBodyfat())) + "%");
                    }
                }


                tvCompare.setText(display_text);
            }
        }

    }


}
