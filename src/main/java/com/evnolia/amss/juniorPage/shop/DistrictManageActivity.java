/*
 * Shows a paged, filterable list of a district's stores, fetched with the Store region_manag
 * request, and lets the user pick a grouping or reassign a store's responsibility. The fields
 * state, sort, id and num hold the current query. Filter and sort handlers reset num to 1 and call
 * processData, whose success callback parses the reply into been, updates the counts and grouping
 * header, and hands the list to processDownData to replace or append LoadList. Distance sorting
 * needs a location: ClassifyClick checks permissions or starts initLocationOption, and
 * MyLocationListener's first fix switches to distance sort and reloads. The single picker panel
 * serves both the grouping choice and the responsibility edit, and ResponsibilityState tells the
 * submit button which of the two it is doing.
 */
package com.evnolia.amss.juniorPage.shop;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.DistrictAdapter;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.DistrictManageBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.PermissionUtil;
import com.evnolia.amss.tools.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class DistrictManageActivity extends BaseActivity {
    private RelativeLayout rlTittle;
    private ImageView ivBack;
    private EditText etSearch;
    private ImageView ivEmptySearch;
    private TextView tvSearch;
    private TextView tvMyArea;
    private RelativeLayout rlClassify;
    private RelativeLayout rlPacket;
    private RelativeLayout rlPacketShow;
    private TextView tvDefaultClassify;
    private TextView tvDistanceClassify;
    private TextView tvClassify;
    private TextView tvAll;
    /**
     * True from the moment Principals opens the picker until the next submit, which clears it and
     * picks the responsibility branch; the cancel button only hides the panel and leaves this flag
     * as it is.
     */
    boolean ResponsibilityState = false;
    private TextView tvPass;
    private TextView tvFail;
    private TextView tvBootomCancel;
    private TextView tvBootomSubmit;
    private TextView tvPacketArea;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvContent;
    private PickerView pickerview;
    /**
     * Index into LoadList of the store whose responsibility is being edited; Principals sets it,
     * and the submit handler and its success callback both read it.
     */
    int mposition;
    Context mContext;
    /**
     * Last reply parsed by processData. The picker adapters, formatters and submit handler read
     * its grouping and responsibility lists, so those paths rely on at least one load having
     * succeeded.
     */
    DistrictManageBean been;

    /**
     * 页码
     */
    int num = 1;
    /**
     * 要刷新与加载的数据
     */
    List<DistrictManageBean.DataBean.ListBean> LoadList;
    /**
     * 状态
     */
    String state = "";
    /**
     * 距离排序
     */
    String sort = "";
    /**
     * 归属
     */
    String id = "";

    /**
     * True while the two sort options are collapsed behind tvClassify; the tvClassify click
     * toggles it and ClassifyClick sets it back to true.
     */
    boolean timeState = true;

    /**
     * Request code that onRequestPermissionsResult matches to tell this screen's permission
     * request apart from others.
     */
    private static final int REQUEST_CONTACTS = 1000;
    /**
     * showContacts needs all four of these to be granted before it starts locating; the same array
     * is requested at once from the explanation dialog.
     */
    private static final String[] PERMISSIONS_CONTACT = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Adapter swapped into the RecyclerView when page 1 comes back with no list or when any
     * request fails.
     */
    ListErrorAdapter errorapter = new ListErrorAdapter();
    /**
     * Created once, in the first processDownData call, and reused after that; it stays null until
     * a reply carries a non-null list.
     */
    DistrictAdapter districtdapter;
    /**
     * True while distance sorting is active; it is passed to the list adapter and to the search
     * screen.
     */
    boolean mSort = false;
    /**
     * True until the first location fix arrives. The listener uses it to apply distance sorting
     * automatically once, and ClassifyClick reloads by itself only after that first fix.
     */
    boolean isOne = true;
    /**
     * 定位经纬度
     */
    LatLng latLng;
    /**
     * The running location client; initLocationOption replaces it on each call and onDestroy stops
     * it.
     */
    LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_manage);
        mContext = this;
        // Views must be bound by processUI before processUIByNet sends the first request, because
        // its callbacks write to those views.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        setRefresh();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        /**
         * 退出
         */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        /**
         * 分类按钮
         */
        tvClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the options are shown (timeState false) a tap collapses both into
                // tvClassify; otherwise both slide out from it.
                if (!timeState) {
                    timeState = true;
                    animator(tvDistanceClassify, false);
                    animator(tvDefaultClassify, false);
                } else {
                    timeState = false;
                    animator(tvDistanceClassify, true);
                    animator(tvDefaultClassify, true);
                }
            }
        });
        /**
         * 全部
         */
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty state asks for stores of every state; the page goes back to 1 so the
                // reply replaces the list instead of being appended.
                state = "";
                num = 1;
                processData(state, sort, "1", id);
                tvAll.setSelected(true);
                tvPass.setSelected(false);
                tvFail.setSelected(false);
            }
        });
        // Preselects the tab that matches the initial empty state.
        tvAll.setSelected(true);
        /**
         * 通过
         */
        tvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "ok" and "no" are sent as the state parameter to filter passed and failed
                // stores.
                state = "ok";
                num = 1;
                processData(state, sort, "1", id);
                tvAll.setSelected(false);
                tvPass.setSelected(true);
                tvFail.setSelected(false);
            }
        });
        /**
         * 未通过
         */
        tvFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = "no";
                num = 1;
                processData(state, sort, "1", id);
                tvAll.setSelected(false);
                tvPass.setSelected(false);
                tvFail.setSelected(true);
            }
        });

        /**
         * 默认排序
         */
        tvDefaultClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifyClick(v);
            }
        });
        /**
         * 距离排序
         */
        tvDistanceClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifyClick(v);
            }
        });

        /**
         * ID清空
         */
        ivEmptySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        /**
         * search
         */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ID shows a toast and opens nothing.
                if (etSearch.getText().toString().equals("")) {
                    ToastUtil.show(getResources().getDrawable(R.drawable.toast_x_ima), "请填写ID");

                } else {
                    Intent intent = new Intent(DistrictManageActivity.this, DistrictManageSearchActivity.class);
                    intent.putExtra("id", etSearch.getText().toString());
                    // The search screen gets the current sort flag, plus the coordinates as
                    // strings, which are empty when no fix has been received yet.
                    intent.putExtra("distance", mSort);
                    if (latLng == null) {
                        intent.putExtra("longitude", "");
                        intent.putExtra("latitude", "");
                    } else {
                        intent.putExtra("longitude", "" + latLng.longitude);
                        intent.putExtra("latitude", "" + latLng.latitude);
                    }
                    startActivity(intent);
                }
            }
        });
        /**
         * 弹框的取消按钮
         */
        tvBootomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel only; ResponsibilityState and the picker selection are kept.
                rlPacket.setVisibility(View.GONE);
            }
        });
        /**
         * 弹框的提交按钮
         */
        tvBootomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by Principals, so true means the picker rows are responsibilities and the
                // choice must be saved to the server; false means they are groupings.
                if (ResponsibilityState) {
                    // Cleared before the request so that the next submit defaults to the grouping
                    // branch unless Principals runs again.
                    ResponsibilityState = false;
                    rlPacket.setVisibility(View.GONE);
                    Map<String, String> parameterNum = new HashMap<>();
                    parameterNum.put("g", "Api");
                    parameterNum.put("m", "Store");
                    parameterNum.put("a", "edit_responsibility");
                    Map<String, String> parameter = new HashMap<>();
                    // The store is taken from LoadList at mposition, and the new responsibility id
                    // from the picker row. This relies on Principals having loaded the picker with
                    // been's responsibility list.
                    parameter.put("store_user", LoadList.get(mposition).getUser_id());
                    parameter.put("responsibility", been.getData().getResponsibility_list().get(pickerview.getSelectedPosition()).getId());
                    PostSubscribe.getData(parameterNum, parameter, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // On success only the local row's responsibility name is updated, with
                            // no reload. The picker position is read again at callback time, so it
                            // is the same row that was sent if the picker was not moved meanwhile.
                            LoadList.get(mposition).setResponsibility(been.getData().getResponsibility_list().get(pickerview.getSelectedPosition()).getName());
                            districtdapter.notifyDataSetChanged();
                        }

                        // A failed save leaves the row unchanged.
                        @Override
                        public void onFault(String errorMsg) {

                        }
                    }, mContext, true));
                } else {
                    ResponsibilityState = false;
                    rlPacket.setVisibility(View.GONE);
                    // The chosen grouping's id becomes the grouping filter, and the list reloads
                    // from page 1 with the current state and sort.
                    id = "" + been.getData().getGrouping_list().get(pickerview.getSelectedPosition()).getId();
                    num = 1;
                    processData(state, sort, "1", id);
                }
            }
        });
        /**
         * 显示所属
         */
        rlPacketShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric range 1..size gives one picker row per grouping; the formatter below
                // replaces each number with the grouping name at that position.
                pickerview.setAdapter(new NumericWheelAdapter(1, been.getData().getGrouping_list().size())); // 也可以是自定义的 Adapter
                pickerview.setHorizontal(false);// 是否水平显示
                pickerview.setTextSize(15, 22);// 普通字体大小(sp),选中字体大小(sp)
                pickerview.setIsCirculation(false);// 设置是否循环滑动
                pickerview.setCanTap(false);// 设置是否可点击滑动
                pickerview.setDrawIndicator(true);// 设置是否绘制指示器
                pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));// 设置文字颜色，参数1为普通状态，参数2为选中状态
                // 5 dp converted to pixels: positive left and right margins, negative top and
                // bottom ones on the centre lines.
                int dividerWidth = Util.dip2px(mContext, 5);
                DefaultCenterDecoration cd = new DefaultCenterDecoration(mContext)
                        .setLineColor(Color.BLACK)
                        .setMargin(dividerWidth, -dividerWidth, dividerWidth, -dividerWidth)
                        .setLineWidth(1).setDrawable(-1);
                pickerview.setCenterDecoration(cd);
                pickerview.setDisallowInterceptTouch(false);// 不拦截，显示 CenterDecoration
                pickerview.setVisibleItemCount(5);// 设置显示 item 的数量
                pickerview.setItemSize(50);
                pickerview.setFormatter(new BasePickerView.Formatter() {
                    @Override
                    public CharSequence format(BasePickerView host, int pos, CharSequence child) {
                        return been.getData().getGrouping_list().get(pos).getName();
                    }
                });
                //选择所属中的选中项
                if (!id.equals("")) {
                    // The row is derived as the grouping id minus one, so id "3" selects row 2.
                    // Integer.parseInt throws if id is not numeric, which is why the empty default
                    // is skipped.
                    pickerview.setSelectedPosition(Integer.parseInt(id) - 1);
                }
                // The panel opens without touching ResponsibilityState, so the submit branch
                // depends on how the last edit ended.
                rlPacket.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 修改负责人
     */
    public void Principals(String responsibilityName, int position) {
        // Public entry point for editing a store's responsibility: position indexes LoadList and
        // responsibilityName is the store's current value, used to preselect a row.
        mposition = position;
        pickerview.setAdapter(new NumericWheelAdapter(1, been.getData().getResponsibility_list().size())); // 也可以是自定义的 Adapter
        pickerview.setHorizontal(false);// 是否水平显示
        pickerview.setTextSize(15, 22);// 普通字体大小(sp),选中字体大小(sp)
        pickerview.setIsCirculation(false);// 设置是否循环滑动
        pickerview.setCanTap(false);// 设置是否可点击滑动
        pickerview.setDrawIndicator(true);// 设置是否绘制指示器
        pickerview.setColor(Color.parseColor("#666666"), Color.parseColor("#333333"));// 设置文字颜色，参数1为普通状态，参数2为选中状态
        int dividerWidth = Util.dip2px(mContext, 5);
        DefaultCenterDecoration cd = new DefaultCenterDecoration(mContext)
                .setLineColor(Color.BLACK)
                .setMargin(dividerWidth, -dividerWidth, dividerWidth, -dividerWidth)
                .setLineWidth(1).setDrawable(-1);
        pickerview.setCenterDecoration(cd);
        pickerview.setDisallowInterceptTouch(false);// 不拦截，显示 CenterDecoration
        pickerview.setVisibleItemCount(5);// 设置显示 item 的数量
        pickerview.setItemSize(50);
        pickerview.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView host, int pos, CharSequence child) {
                return been.getData().getResponsibility_list().get(pos).getName();
            }
        });
        // Each matching name selects its row, so when names repeat the last match wins; if no name
        // matches, the picker keeps its previous selection.
        for (int i = 0; i < been.getData().getResponsibility_list().size(); i++) {
            if (responsibilityName.equals(been.getData().getResponsibility_list().get(i).getName())) {
                // A current value of "暂无" selects the last row of the list, wherever the matching
                // entry sits.
                if (responsibilityName.equals("暂无")) {
                    pickerview.setSelectedPosition(been.getData().getResponsibility_list().size() - 1);
                } else {
                    pickerview.setSelectedPosition(i);
                }
            }
        }

        rlPacket.setVisibility(View.VISIBLE);
        // Set after the panel opens so the next submit saves a responsibility instead of applying
        // a grouping.
        ResponsibilityState = true;
    }

    /**
     * 分类处理
     *
     * @param view
     */
    public void ClassifyClick(View view) {
        // The header takes the text of the tapped option, for example the distance option's label.
        tvClassify.setText(((TextView) view).getText());
        num = 1;
        // Collapses both options back into the header whichever one was tapped.
        timeState = true;
        animator(tvDefaultClassify, false);
        animator(tvDistanceClassify, false);
        switch (view.getId()) {
            case R.id.tvDefaultClassify:/**默认排序*/
                tvClassify.setBackgroundResource(R.drawable.classify_all_btn);
                mSort = false;
                sort = "";
                num = 1;
                processData(state, sort, "1", id);
                break;
            case R.id.tvDistanceClassify:/**距离排序*/
                // On API 23 and above location needs runtime permissions, which showContacts
                // checks or asks for; older versions start locating directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    showContacts();
                } else {
                    initLocationOption();
                }
                // Once a fix exists the list reloads at once with distance sort. Before the first
                // fix, MyLocationListener does the reload and sets the background when the fix
                // arrives.
                if (!isOne) {
                    mSort = true;
                    sort = "distance";
                    num = 1;
                    processData(state, sort, "1", id);
                    tvClassify.setBackgroundResource(R.drawable.classify_week_btn);
                }
                break;
        }
    }

    public void setRefresh() {
        srlRefresh.setRefreshHeader(new ClassicsHeader(this));
        srlRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts from page 1 with the current filters.
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                num = 1;
                processData(state, sort, "1", id);
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, for example from 2 to a request for
                // "3"; if that request fails, onFault steps num back to 2.
                num = num + 1;
                processData(state, sort, num + "", id);
            }
        });
    }

    // 初始化界面编辑
    private void bindViews() {
        // Looks up every view the handlers use; it must run before any listener is attached.
        rlTittle = (RelativeLayout) findViewById(R.id.rlTittle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivEmptySearch = (ImageView) findViewById(R.id.ivEmptySearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvMyArea = (TextView) findViewById(R.id.tvMyArea);
        rlClassify = (RelativeLayout) findViewById(R.id.rlClassify);
        rlPacket = (RelativeLayout) findViewById(R.id.rlPacket);
        rlPacketShow = (RelativeLayout) findViewById(R.id.rlPacketShow);
        tvDefaultClassify = (TextView) findViewById(R.id.tvDefaultClassify);
        tvDistanceClassify = (TextView) findViewById(R.id.tvDistanceClassify);
        tvClassify = (TextView) findViewById(R.id.tvClassify);
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvPass = (TextView) findViewById(R.id.tvPass);
        tvBootomCancel = (TextView) findViewById(R.id.tvBootomCancel);
        tvBootomSubmit = (TextView) findViewById(R.id.tvBootomSubmit);
        tvFail = (TextView) findViewById(R.id.tvFail);
        pickerview = (PickerView) findViewById(R.id.pickerview);
        tvFail = (TextView) findViewById(R.id.tvFail);
        tvPacketArea = (TextView) findViewById(R.id.tvPacketArea);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srlRefresh);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
    }

    /**
     * Each time the window regains focus, for example after a dialog or another screen closes, the
     * sort overlay is hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            rlClassify.setVisibility(View.GONE);
        }
    }

    @Override
    public void processUIByNet() {
        // First load: all states, default sort, page 1, no grouping filter.
        processData(state, sort, "1", id);
    }

    /**
     * key is the state filter, num the page as a string, and id the grouping. The first map
     * carries the g, m and a routing values and the second the query fields; the submit handler
     * passes its maps in the same order.
     */
    public void processData(String key, String sort, String num, String id) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("g", "Api");
        parameter.put("m", "Store");
        parameter.put("a", "region_manag");
        Map<String, String> parameterNum = new HashMap<>();
        // Empty strings are sent until a location fix has set latLng.
        if (latLng == null) {
            parameterNum.put("latitude", "");
            parameterNum.put("longitude", "");
        } else {
            parameterNum.put("latitude", "" + latLng.latitude);
            parameterNum.put("longitude", "" + latLng.longitude);
        }
        parameterNum.put("state", key);
        parameterNum.put("sort", sort);
        parameterNum.put("p", num);
        parameterNum.put("grouping", id);
        PostSubscribe.getData(parameter, parameterNum, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // been is replaced on every successful reply, so the picker lists always come from
                // the latest response.
                been = new Gson().fromJson(result, DistrictManageBean.class);
                DistrictManageBean.DataBean bean = been.getData();
                // A reply without data leaves the counts, header and list as they were.
                if (bean != null) {
                    tvAll.setText("全部(" + bean.getCount_whole() + ")");
                    tvPass.setText("已通过(" + bean.getCount_ok() + ")");
                    tvFail.setText("未通过(" + bean.getCount_no() + ")");
                    /**
                     * 所属
                     */
                    if (bean.getGrouping_list() == null) {
                        rlPacketShow.setVisibility(View.GONE);
                        tvMyArea.setVisibility(View.VISIBLE);
                        tvMyArea.setText("" + bean.getGrouping());
                    } else {
                        rlPacketShow.setVisibility(View.VISIBLE);
                        tvMyArea.setVisibility(View.GONE);
                        tvPacketArea.setText("" + bean.getGrouping());
                        if (bean.getGrouping_list().size() > 0) {
                            for (int i = 0; i < bean.getGrouping_list().size(); i++) {
                                if (bean.getGrouping().equals(bean.getGrouping_list().get(i).getName())) {
                                    DistrictManageActivity.this.id = bean.getGrouping_list().get(i).getId();
                                }
                            }
                        }
                    }

                        /**
                         * 加载数据到页面
                         */
                    if (bean.getList() != null) {
                        // The third argument is true when the reply lists at least one
                        // responsibility; getResponsibility_list must not be null here.
                        processDownData(bean.getList(), num, bean.getResponsibility_list().size() > 0 ? true : false);
                    } else {
                        // A missing list on page 1 shows the "暂无" placeholder, while on later
                        // pages the rows already loaded stay.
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
                // A failed later page steps the field back, so that the next load-more asks for
                // the same page again.
                if (!"1".equals(num)) {
                    DistrictManageActivity.this.num--;
                }
                // Any failure, even on a later page, replaces the whole list with the placeholder
                // adapter.
                errorapter.setData("暂无");
                rvContent.setAdapter(errorapter);
            }
        }, mContext, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with result code 222 and an intent is handled: every row whose
        // user_id matches the returned storeInfoBean is replaced by it.
        if (resultCode == 222 && requestCode == 111 && data != null) {
            DistrictManageBean.DataBean.ListBean info = (DistrictManageBean.DataBean.ListBean) data.getSerializableExtra("storeInfoBean");
            for (int i = 0; i < LoadList.size(); i++) {
                if (LoadList.get(i).getUser_id().equals(info.getUser_id())) {
                    LoadList.set(i, info);
                    districtdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 加载数据到页面
     *
     * @param list
     * @param num
     */
    private void processDownData(List<DistrictManageBean.DataBean.ListBean> list, String num, boolean responsibility) {
        // Page 1, or a later page after an empty page 1, replaces LoadList and binds the adapter,
        // creating it only the first time, then scrolls to the top. Later pages append to LoadList.
        if (DistrictManageActivity.this.num == 1 || LoadList == null) {
            // The reply's list object becomes LoadList itself, so later pages are added straight
            // into it.
            LoadList = list;
            if (districtdapter == null) {
                districtdapter = new DistrictAdapter(DistrictManageActivity.this, LoadList);
            }
            districtdapter.setData(LoadList, mSort, responsibility);
            rvContent.setAdapter(districtdapter);
            // A replaced list scrolls back to the top.
            rvContent.smoothScrollToPosition(0);
        } else {
            LoadList.addAll(list);
        }
        // Runs for both paths, so appended rows also appear.
        districtdapter.notifyDataSetChanged();
    }

    /**
     * 已授权时开始定位，否则先提示再申请权限
     */
    public void showContacts() {
        // All four permissions must be granted; if any one is missing the explanation dialog is
        // shown instead of locating.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ) {
            initLocationOption();

        } else {
            final Dialog dialog = new Dialog(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.layout_dialog_hint, null);
            //将布局设置给Dialog
            dialog.setContentView(v);//自定义布局应该在这里添
            Window dialogWindow = dialog.getWindow();
            // A transparent window background lets the custom layout's own shape show.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvContent.setText("此功能需要系统权限，请在稍后弹出页面点击【始终允许】授权！");
            TextView tvSubmit = (TextView) v.findViewById(R.id.tvSubmit);
            tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
            tvSubmit.setText("去操作");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The system request result comes back to onRequestPermissionsResult with
                    // REQUEST_CONTACTS.
                    ActivityCompat.requestPermissions(DistrictManageActivity.this, PERMISSIONS_CONTACT, REQUEST_CONTACTS);
                    dialog.cancel();
                }
            });
            TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText("放弃使用");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here starts no location, so before the first fix distance sorting
                    // is not applied.
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // Only when verifyPermissions accepts the grant results does locating start; otherwise
            // the user is pointed to the system settings.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                initLocationOption();
            } else {
                showSystemPermissionsSettingDialog(this);
            }
        } else {
            // Other request codes are passed on to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 权限未被授予时，提示去系统设置中手动授权
     *
     * @param context
     */
    private void showSystemPermissionsSettingDialog(final Activity context) {
        // Used to build a "package:" URI that opens this app's details page in the system
        // settings.
        final String mPackName = context.getPackageName();
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.layout_dialog_hint, null);
        //将布局设置给Dialog
        dialog.setContentView(v);//自定义布局应该在这里添
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        tvContent.setText("检测到位置权限、设备权限已被禁止，请手动授予权限");
        TextView tvSubmit = (TextView) v.findViewById(R.id.tvSubmit);
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        tvSubmit.setText("去操作");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                // The settings page is opened and this activity is finished, so the user returns
                // to the previous screen afterwards.
                context.startActivity(intent);
                context.finish();
                dialog.cancel();
            }
        });
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("放弃使用");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Receives repeated fixes from the client configured in initLocationOption; each one
     * overwrites latLng, and only the first one also reloads the list.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The fix is converted from the COMMON coordinate type with the map SDK's converter,
            // and the result is what later requests send.
            CoordinateConverter converter = new CoordinateConverter().
                    from(CoordinateConverter.CoordType.COMMON).coord(new LatLng(location.getLatitude(), location.getLongitude()));
            latLng = converter.convert();
            // The first fix switches to distance sort and reloads page 1, doing what ClassifyClick
            // skipped while isOne was true.
            if (isOne) {
                isOne = false;
                mSort = true;
                sort = "distance";
                num = 1;
                processData(state, sort, "1", id);
                tvClassify.setBackgroundResource(R.drawable.classify_week_btn);
            }
        }

    }

    /**
     * Each call stops the previous client, then creates and starts a new client with its own
     * listener.
     */
    private void initLocationOption() {
        // The previous client is stopped before a new one replaces it, so repeated distance taps
        // do not leave several clients running.
        if (locationClient != null) {
            locationClient.stop();
        }
        // The application context is used, so the client does not hold on to this activity.
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // A 1000 ms scan span makes the client locate repeatedly rather than once.
        option.setScanSpan(1000);
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(5000, 1, 1);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 分类TextView的动画
     *
     * @param view    动画的View
     * @param visible 是否显示出来（true显示出来，false进行复位动画）
     */
    private void animator(TextView view, final boolean visible) {
        // The overlay is made visible before animating; a collapse hides it again when it ends.
        rlClassify.setVisibility(View.VISIBLE);
        PropertyValuesHolder animator1;
        PropertyValuesHolder animator2;
        //获取分类TextView在屏幕中的坐标
        int[] zxyClassify = new int[2];
        // The offset is the header's screen position minus the option's. For example, the header
        // at y=200 and the option at y=300 give translationY -100.
        tvClassify.getLocationOnScreen(zxyClassify);
        //获取其它TextView在屏幕中的坐标
        int[] zxyView = new int[2];
        view.getLocationOnScreen(zxyView);
        if (visible) {
            //设置View的坐标到分类TextView坐标点
            view.setTranslationX(zxyClassify[0] - zxyView[0]);
            view.setTranslationY(zxyClassify[1] - zxyView[1]);
            //设置动画：从分类TextView坐标到原始坐标
            animator1 = PropertyValuesHolder.ofFloat("translationX", zxyClassify[0] - zxyView[0], 0);
            animator2 = PropertyValuesHolder.ofFloat("translationY", zxyClassify[1] - zxyView[1], 0);
        } else {
            //设置动画：那原始坐标到去分类TextView坐标点
            animator1 = PropertyValuesHolder.ofFloat("translationX", 0, zxyClassify[0] - zxyView[0]);
            animator2 = PropertyValuesHolder.ofFloat("translationY", 0, zxyClassify[1] - zxyView[1]);
        }
        // One animator moves both axes together over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, animator1, animator2);
        objectAnimator.setDuration(300);
        objectAnimator.start();//开始动画
        //动画监听器
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a collapse the translation is reset and the overlay hidden; both collapse
                // animations do this.
                if (!visible) {
                    //动画结束是否把view坐标设置成原始坐标
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    rlClassify.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 手机返回键处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面关闭
     */
    private void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped so that it stops sending fixes to a listener of a destroyed
        // activity.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }


}
