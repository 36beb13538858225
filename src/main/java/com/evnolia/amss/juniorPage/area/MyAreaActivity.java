/*
 * Shows a paged list of rows fetched by a POST request and filtered by a grouping id and a level
 * id, with pull to refresh and load more. processData sends the page, grouping and level, parses
 * the reply into been, shows or hides the grouping row, and passes the rows to processDownData,
 * which either replaces LoadList or appends to it. A single bottom panel, rlPacket, holds one
 * shared PickerView. Each opener (the grouping and level filters, and the public per-row
 * Principals and ConditionPrincipals) reconfigures that picker and rebinds tvBootomSubmit, so
 * whichever opened it last decides what Submit does. The fields id, level_id and num persist
 * between requests and are read by every later request.
 */
package com.evnolia.amss.juniorPage.area;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.adapter.MyAreaAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MyAreaBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class MyAreaActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvContent;
    /**
     * The bottom picker panel. Every picker opener makes it visible, and both Cancel and Submit
     * hide it again.
     */
    public RelativeLayout rlPacket;
    private RelativeLayout rlPacketGroupShow, rlPacketRankShow, rlPacketGroup, rlb;
    public TextView tvBootomCancel, tvBootomSubmit, tvPacketArea, tvPacketRank;
    MyAreaAdapter districtdapter;
    /**
     * This is public. When it is true at onResume, page 1 is reloaded and the flag is cleared, so
     * a resume triggers a reload only once per setting.
     */
    public boolean judgeData = false;
    /**
     * id is sent as "grouping" and stays empty until a grouping is chosen. level_id starts at "0"
     * and goes with every request, load-more pages included.
     */
    String id = "", level_id = "0";
    /**
     * The page counter. The value 1 makes processDownData replace the rows instead of appending to
     * them.
     */
    int num = 1;
    /**
     * The rows shown. It stays null until a reply carries a list, and the per-row pickers edit its
     * entries in place.
     */
    List<MyAreaBean.DataBean.ListBean> LoadList;
    /**
     * The placeholder adapter. It is swapped in when page 1 has no list or when any request fails.
     */
    ListErrorAdapter errorapter = new ListErrorAdapter();
    Context mContext;
    /**
     * The last parsed reply, null until the first success. Every success replaces it, load-more
     * pages included, and the pickers read their grouping and level lists from it.
     */
    MyAreaBean been;
    public PickerView pickerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_area);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting num to 1 before the reload makes processDownData replace the list rather than
        // append the fresh page 1 to the old rows.
        if (judgeData) {
            judgeData = false;
            num = 1;
            processData("1", id);
        }
    }

    @Override
    public void processUI() {
        bindViews();
        setRefresh();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvBootomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPacket.setVisibility(View.GONE);
            }
        });

        rlPacketGroupShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NumericWheelAdapter(1, n) gives n positions, 0 to n-1, and the formatter below
                // turns position p into the name of grouping_list[p]. With three groupings,
                // positions 0, 1 and 2 show the three names.
                pickerview.setAdapter(new NumericWheelAdapter(1, been.getData().getGrouping_list().size()));
                pickerview.setHorizontal(false);
                pickerview.setTextSize(15, 22);
                pickerview.setIsCirculation(false);
                pickerview.setCanTap(false);
                pickerview.setDrawIndicator(true);
                pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
                int margin = Util.dip2px(mContext, 5);
                DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(mContext).setLineColor(Color.BLACK).setMargin(margin, -margin, margin, -margin).setLineWidth(1).setDrawable(Color.WHITE);
                pickerview.setCenterDecoration(centerDecoration);
                pickerview.setDisallowInterceptTouch(false);
                pickerview.setVisibleItemCount(5);
                pickerview.setItemSize(50);
                pickerview.setFormatter(new BasePickerView.Formatter() {
                    @Override
                    public CharSequence format(BasePickerView parent, int position, CharSequence charSequence) {
                        return been.getData().getGrouping_list().get(position).getName();
                    }
                });
                // Preselection treats grouping_id as a 1-based position: an id of "3" selects
                // position 2. An empty id leaves the picker's current selection as it is.
                if (!been.getData().getGrouping_id().equals("")) {
                    pickerview.setSelectedPosition(Integer.parseInt(been.getData().getGrouping_id()) - 1);
                }

                rlPacket.setVisibility(View.VISIBLE);
                // Submit is rebound on every opening, replacing whatever listener the previous
                // picker left on it.
                tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlPacket.setVisibility(View.GONE);
                        tvPacketArea.setText(been.getData().getGrouping_list().get(pickerview.getSelectedPosition()).getName());
                        // The chosen id is kept for later requests and written into been, so
                        // reopening the picker preselects it until the next reply replaces been.
                        id = been.getData().getGrouping_list().get(pickerview.getSelectedPosition()).getId() + "";
                        been.getData().setGrouping_id(id);
                        // Resetting to page 1 makes the filtered result replace the list instead
                        // of being appended to it.
                        num = 1;
                        processData("1", id);
                    }
                });
            }
        });
        rlPacketRankShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a reply has been parsed, because the level lists come from
                // been.
                if (been == null) {
                    return;
                }
                pickerview.setAdapter(new NumericWheelAdapter(1, been.getData().getLevel_list().size()));
                pickerview.setHorizontal(false);
                pickerview.setTextSize(15, 22);
                pickerview.setIsCirculation(false);
                pickerview.setCanTap(false);
                pickerview.setDrawIndicator(true);
                pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
                int margin = Util.dip2px(mContext, 5);
                DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(mContext).setLineColor(Color.BLACK).setMargin(margin, -margin, margin, -margin).setLineWidth(1).setDrawable(Color.WHITE);
                pickerview.setCenterDecoration(centerDecoration);
                pickerview.setDisallowInterceptTouch(false);
                pickerview.setVisibleItemCount(5);
                pickerview.setItemSize(50);
                pickerview.setFormatter(new BasePickerView.Formatter() {
                    @Override
                    public CharSequence format(BasePickerView parent, int position, CharSequence charSequence) {
                        return been.getData().getLevel_list().get(position);
                    }
                });
                // The placeholder text means no level is shown yet. Otherwise the shown label is
                // looked up by its text in level_list to find the position to preselect.
                if (!tvPacketRank.getText().equals("暂无")) {
                    pickerview.setSelectedPosition(been.getData().getLevel_list().indexOf(tvPacketRank.getText()));
                }

                rlPacket.setVisibility(View.VISIBLE);
                tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlPacket.setVisibility(View.GONE);
                        tvPacketRank.setText(been.getData().getLevel_list().get(pickerview.getSelectedPosition()));
                        // level_list and level_id are parallel lists: the label at position p has
                        // the id level_id[p]. That id goes out as level_id in every later request,
                        // while the grouping id stays unchanged.
                        level_id = been.getData().getLevel_id().get(pickerview.getSelectedPosition()) + "";
                        num = 1;
                        processData("1", id);
                    }
                });
            }
        });
    }

    /**
     * Changes the level of row i of the loaded rows in memory only; no request is sent. The
     * row whose level id equals Type is preselected, and if several match, the last one wins.
     */
    public void Principals(Integer Type, int i, TextView mTv_type) {
        pickerview.setAdapter(new NumericWheelAdapter(1, been.getData().getLevel_list().size()));
        pickerview.setHorizontal(false);
        pickerview.setTextSize(15, 22);
        pickerview.setIsCirculation(false);
        pickerview.setCanTap(false);
        pickerview.setDrawIndicator(true);
        pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
        int margin = Util.dip2px(mContext, 5);
        DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(mContext).setLineColor(Color.BLACK).setMargin(margin, -margin, margin, -margin).setLineWidth(1).setDrawable(Color.WHITE);
        pickerview.setCenterDecoration(centerDecoration);
        pickerview.setDisallowInterceptTouch(false);
        pickerview.setVisibleItemCount(5);
        pickerview.setItemSize(50);
        pickerview.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView parent, int position, CharSequence charSequence) {
                return been.getData().getLevel_list().get(position);
            }
        });

        for (int j = 0; j < been.getData().getLevel_list().size(); j++) {
            // Type is compared with equals against each entry, so it matches only an entry of the
            // same boxed type and value.
            if (been.getData().getLevel_id().get(j).equals(Type)) {
                pickerview.setSelectedPosition(j);
            }
        }
        ((MyAreaActivity) mContext).rlPacket.setVisibility(View.VISIBLE);
        tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPacket.setVisibility(View.GONE);
                // The same selected position indexes both parallel lists, so the stored id and the
                // label shown in mTv_type always belong together.
                LoadList.get(i).setLevel(been.getData().getLevel_id().get(pickerview.getSelectedPosition()));
                mTv_type.setText(been.getData().getLevel_list().get(pickerview.getSelectedPosition()));

            }
        });
    }

    public void ConditionPrincipals(ArrayList<MyAreaBean.DataBean.ListBean.EvaluateSelectBean> listvalue, int index, int i, TextView mTv_condition, String[] sourceEvaluate) {
        // listvalue.get(i) holds one option set: getList gives the labels, getList_id gives ids in
        // the same order, and getState gives the current id. The picker shows one position per
        // label.
        pickerview.setAdapter(new NumericWheelAdapter(1, listvalue.get(i).getList().size()));
        pickerview.setHorizontal(false);
        pickerview.setTextSize(15, 22);
        pickerview.setIsCirculation(false);
        pickerview.setCanTap(false);
        pickerview.setDrawIndicator(true);
        pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
        int margin = Util.dip2px(mContext, 5);
        DefaultCenterDecoration centerDecoration = new DefaultCenterDecoration(mContext).setLineColor(Color.BLACK).setMargin(margin, -margin, margin, -margin).setLineWidth(1).setDrawable(Color.WHITE);
        pickerview.setCenterDecoration(centerDecoration);
        pickerview.setDisallowInterceptTouch(false);
        pickerview.setVisibleItemCount(5);
        pickerview.setItemSize(50);
        pickerview.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView parent, int position, CharSequence charSequence) {
                return listvalue.get(i).getList().get(position);
            }
        });

        // Preselects the position whose id equals the current state. If state equals list_id[1],
        // position 1 is selected, and a later match would override it.
        for (int j = 0; j < listvalue.get(i).getList().size(); j++) {
            if (listvalue.get(i).getList_id().get(j).equals(listvalue.get(i).getState())) {
                pickerview.setSelectedPosition(j);
            }
        }
        ((MyAreaActivity) mContext).rlPacket.setVisibility(View.VISIBLE);
        tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPacket.setVisibility(View.GONE);
                // The chosen id is stored twice: in the evaluate_select entry of row index of the
                // loaded rows, looked up by the key sourceEvaluate[i], and in the listvalue
                // entry. This lets the next opening preselect it from listvalue.
                MyAreaBean.DataBean.ListBean.EvaluateSelectBean subBean = LoadList.get(index).getEvaluate_select().get(sourceEvaluate[i]);
                // The selected position p picks list_id[p], the id paired with the label that is
                // shown in mTv_condition.
                subBean.setState(listvalue.get(i).getList_id().get((pickerview.getSelectedPosition())));
                mTv_condition.setText(listvalue.get(i).getList().get(pickerview.getSelectedPosition()));
                listvalue.get(i).setState(listvalue.get(i).getList_id().get(pickerview.getSelectedPosition()));

            }
        });
    }

    /**
     * Pull to refresh restarts at page 1. Load more advances num before requesting, so num names
     * the page just asked for, and a failed load more steps it back.
     */
    public void setRefresh() {
        // The header and footer provide the pull-down and pull-up indicators that the listeners
        // below respond to.
        srlRefresh.setRefreshHeader(new ClassicsHeader(this));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                num = 1;
                processData("1", id);
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                num++;
                processData(num + "", id);
            }
        });

    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srlRefresh);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rlPacket = (RelativeLayout) findViewById(R.id.rlPacket);
        rlPacketGroupShow = (RelativeLayout) findViewById(R.id.rlPacketGroupShow);
        rlPacketRankShow = (RelativeLayout) findViewById(R.id.rlPacketRankShow);
        rlPacketGroup = (RelativeLayout) findViewById(R.id.rlPacketGroup);
        rlb = (RelativeLayout) findViewById(R.id.rlb);
        tvBootomCancel = (TextView) findViewById(R.id.tvBootomCancel);
        tvBootomSubmit = (TextView) findViewById(R.id.tvBootomSubmit);
        tvPacketArea = (TextView) findViewById(R.id.tvPacketArea);
        tvPacketRank = (TextView) findViewById(R.id.tvPacketRank);
        pickerview = findViewById(R.id.pickerview);
    }

    @Override
    public void processUIByNet() {
        processData("1", id);
    }

    /**
     * The parameter num is the page string sent to the server and shadows the field. The callbacks
     * compare the two to tell which request is answering.
     */
    public void processData(String num, String gouping_id) {
        // The first map is passed to PostSubscribe.getData as its first argument and the request
        // fields as the second.
        Map<String, String> param = new HashMap<>();
        param.put("g", "Api");
        param.put("m", "Store");
        param.put("a", "my_region");

        Map<String, String> params = new HashMap<>();
        params.put("p", num);
        params.put("grouping", gouping_id);
        // Reads level_id from the field, so the current level filter applies to every page,
        // including load more.
        params.put("level_id", level_id);

        PostSubscribe.getData(param, params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Calling both finish methods ends whichever indicator, refresh or load more,
                // started this request.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // been is replaced even for load-more replies, so the pickers always read the
                // lists from the latest reply.
                been = new Gson().fromJson(result, MyAreaBean.class);
                MyAreaBean.DataBean data = been.getData();
                if (data != null) {
                    // The grouping row is shown only when the reply lists at least one grouping,
                    // and its text is set to the reply's current grouping name.
                    if (been.getData().getGrouping_list() != null && been.getData().getGrouping_list().size() > 0) {
                        rlPacketGroup.setVisibility(View.VISIBLE);
                        tvPacketArea.setText(been.getData().getGrouping());
                    } else {
                        rlPacketGroup.setVisibility(View.GONE);
                    }
                    if (data.getList() != null) {
                        processDownData(data.getList(), num);
                    } else {
                        // A missing list on page 1 shows the placeholder. On a later page nothing
                        // changes, so the rows already loaded stay.
                        if ("1".equals(num)) {
                            errorapter.setData("暂无");
                            rvContent.setAdapter(errorapter);
                        }
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // Steps back only a load-more page that is still the latest one requested. If the
                // field is 3 and request "3" fails, it becomes 2, so the next load more asks for
                // page 3 again. If a refresh has meanwhile reset the field to 1, then "3" no
                // longer equals "1" and the counter is left alone.
                if (!"1".equals(num) && String.valueOf(MyAreaActivity.this.num).equals(num)) {
                    MyAreaActivity.this.num--;
                }
                // Every failure, load more included, sets the placeholder as the list's adapter in
                // place of the row adapter.
                errorapter.setData("暂无");
                rvContent.setAdapter(errorapter);
            }
        }, mContext, true));
    }

    /**
     * Chooses between replace and append by the field num, not by the page string passed in.
     */
    private void processDownData(List<MyAreaBean.DataBean.ListBean> listBeans, String num) {
        // Page 1, or a later page after an empty page 1, replaces the rows and scrolls to the top.
        // Later pages append to LoadList, the list last handed to the adapter.
        if (this.num == 1 || LoadList == null) {
            // The reply's own list object becomes LoadList, so a later addAll grows that same
            // list, which the adapter also holds.
            LoadList = listBeans;
            if (districtdapter == null) {
                // The adapter is created only once, with the level labels of the first reply that
                // has rows. Later replacements only call setData.
                districtdapter = new MyAreaAdapter(this, LoadList, been.getData().getLevel_list());
            }
            districtdapter.setData(LoadList);
            rvContent.setAdapter(districtdapter);
            // Returns to the top so that a refreshed or refiltered list starts from its first row.
            rvContent.smoothScrollToPosition(0);
        } else {
            LoadList.addAll(listBeans);
        }
        // Needed in both branches: after addAll nothing else tells the adapter that rows were
        // appended.
        districtdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and finishes the activity through the same path as the back
            // icon. Every other key goes to the default handling.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
