/*
 * Shows the result list of a region search for the user id and coordinates passed in the launching
 * intent. onCreate binds the views and wires the back arrow through processUI, then processUIByNet
 * posts one region_search request. On success the JSON is parsed with Gson and its list goes to
 * processDownData, which installs the DistrictSearchAdapter. A response without a list, or a
 * failed request, shows the rl layout and hides the RecyclerView instead. The back arrow and the
 * hardware back key both end the activity through back.
 */
package com.evnolia.amss.juniorPage.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.DistrictSearchAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.DistrictManageBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictManageSearchActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rvContent;
    private RelativeLayout rl;

    Context mContext;
    DistrictSearchAdapter districtdapter;
    List<DistrictManageBean.DataBean.ListBean> LoadList;
    /**
     * Selects the branch in processDownData: 1 replaces the list and sets up the adapter, and any
     * other value appends to the stored list.
     */
    int num = 1;
    LatLng latLng;
    boolean distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_manage_search);

        mContext = this;

        processUI();

        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();

        rvContent.setLayoutManager(new LinearLayoutManager(this));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rl = (RelativeLayout) findViewById(R.id.rl);
    }

    @Override
    public void processUIByNet() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String latitude = intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        // Defaults to false when the extra is absent; it is handed to the adapter together with
        // the list in processDownData.
        distance = intent.getBooleanExtra("distance", false);

        //接口数据
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Store");
        map.put("a", "region_search");
        Map<String, String> map2 = new HashMap<>();
        map2.put("latitude", latitude);
        map2.put("longitude", longitude);
        // The request here always asks for page 1.
        map2.put("p", "1");
        map2.put("user_id", id);

        PostSubscribe.getData(map, map2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                DistrictManageBean districtBean = new Gson().fromJson(data, DistrictManageBean.class);
                DistrictManageBean.DataBean bean = districtBean.getData();
                // When the parsed data object is null neither branch runs, so both views stay as
                // the layout left them.
                if (bean != null) {
                    if (bean.getList() != null) {
                        processDownData(bean.getList(), "1");
                    } else {
                        rl.setVisibility(View.VISIBLE);
                        rvContent.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                rl.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
            }
        }, mContext, true));
    }

    //加载数据
    private void processDownData(List<DistrictManageBean.DataBean.ListBean> list, String page) {
        if (num == 1) {
            LoadList = list;
            // The adapter is created once and reused; setData then gives it the current list and
            // the distance flag before it is attached to the RecyclerView.
            if (districtdapter == null) {
                districtdapter = new DistrictSearchAdapter(this, LoadList);
            }
            districtdapter.setData(LoadList, distance);
            rvContent.setAdapter(districtdapter);
        } else {
            // Appending needs LoadList from an earlier first-page load; before that it is null.
            LoadList.addAll(list);
        }
        districtdapter.notifyDataSetChanged();
    }

    //手机返回键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after finishing, so the default handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回
    private void back() {
        finish();
    }
}
