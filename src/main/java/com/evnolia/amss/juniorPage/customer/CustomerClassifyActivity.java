/*
 * Shows a shop's member list, filtered by time slot and sorted by one of four criteria, with
 * pull-to-refresh and paged load-more. onCreate wires views and listeners in processUI, then
 * processUIByNet reads userId and fetches page 1. Each filter, sort, refresh or load-more action
 * ends in processData, which posts the current time_slot, sort and page, fills the shop header on
 * success and passes the rows to processDownData. The fields num, time_slot, sort, timeState,
 * tabSelect and tabSelectU carry the current page and selection between requests.
 */
package com.evnolia.amss.juniorPage.customer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ClassifyAdapter;
import com.evnolia.amss.adapter.CustomerListErrorAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.CustomerClassifyBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员分类
 */

public class CustomerClassifyActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView ivHelp;
    public TextView tvTitle;
    public ImageView ivHead;
    public TextView tvName;
    public TextView tvCustomerNumber;
    public TextView tvClassify;
    public RelativeLayout rlClassify;
    public TextView tvAllClassify;
    public TextView tvDayClassify;
    public TextView tvWeekClassify;
    public TextView tvMonthClassify;
    public LinearLayout llStateSelect;
    public SmartRefreshLayout srlRefresh;
    public RecyclerView rvContent;
    Context mContext;
    String userId;


    /**
     * Created on the first successful list response and then reused for every later page and
     * filter change.
     */
    ClassifyAdapter ClassifyAdapter;
    /**
     * The list the adapter displays; for page 1 it is the response list object itself, and later
     * pages are appended into it.
     */
    List<CustomerClassifyBean.DataBean.UserListBean> LoadList;
    public RelativeLayout rlTittle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_classify);
        mContext = this;
        // processUI must run first because processUIByNet and the first request use the views it
        // binds.
        processUI();
        processUIByNet();
    }

    /**
     * Moves one time-slot option between the tvClassify button and its laid-out position;
     * show=true flies it out from the button, show=false flies it back and hides the overlay at
     * the end. Example: tvClassify at screen y 900 and the option at y 600 animates translationY
     * from 300 to 0 on show, and from 0 to 300 on hide.
     */
    private void animator(final TextView view, final boolean show) {
        // The overlay is made visible in both directions so the closing animation can be seen; it
        // is hidden again only in onAnimationEnd.
        rlClassify.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        tvClassify.getLocationOnScreen(location);

        int[] location2 = new int[2];
        view.getLocationOnScreen(location2);

        PropertyValuesHolder holderX = null;
        PropertyValuesHolder holderY = null;
        if (show) {
            // Sets the start offset before the animator runs, so the option begins at the button's
            // spot rather than its final one.
            view.setTranslationX(location[0] - location2[0]);
            view.setTranslationY(location[1] - location2[1]);
            holderX = PropertyValuesHolder.ofFloat("translationX", location[0] - location2[0], 0);
            holderY = PropertyValuesHolder.ofFloat("translationY", location[1] - location2[1], 0);
        } else {
            holderX = PropertyValuesHolder.ofFloat("translationX", 0, location[0] - location2[0]);
            holderY = PropertyValuesHolder.ofFloat("translationY", 0, location[1] - location2[1]);
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        objectAnimator.setDuration(300);
        objectAnimator.start();

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hide path resets the translation, so the next show measures from the
                // option's laid-out position.
                if (!show) {
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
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

    @Override
    public void processUI() {
        bindViews();
        setRefresh();
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                // Opens a help page in the in-app web view, passed through the "url" extra.
                intent.putExtra("url", "http://help.example/index.php?g=App&m=Agreement&a=help&id=5");
                startActivity(intent);
            }
        });
        // The order must match the tab indices 0 to 3 built below, because a tab click picks its
        // sort key by index.
        stringArrayList.add("weight");
        stringArrayList.add("coordination");
        stringArrayList.add("metabolize");
        stringArrayList.add("law");
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        tvClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timeState true means the options are closed, so this tap opens all four and the
                // next one closes them.
                if (timeState) {
                    timeState = false;
                    animator(tvAllClassify, true);
                    animator(tvDayClassify, true);
                    animator(tvWeekClassify, true);
                    animator(tvMonthClassify, true);
                } else {
                    timeState = true;
                    animator(tvAllClassify, false);
                    animator(tvDayClassify, false);
                    animator(tvWeekClassify, false);
                    animator(tvMonthClassify, false);
                }
            }
        });

        tvAllClassify.setOnClickListener(this);
        tvDayClassify.setOnClickListener(this);
        tvWeekClassify.setOnClickListener(this);
        tvMonthClassify.setOnClickListener(this);

        // Four sort tabs are inflated from one layout, labelled by index and kept in viewList so a
        // click can find its own position.
        viewList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.tab_btn_layout, null);
            final TextView text = inflate.findViewById(R.id.text);
            final ImageView image = inflate.findViewById(R.id.image);
            final TextView bottom = inflate.findViewById(R.id.bottom);
            switch (i) {
                case 0:
                    text.setText("下秤效果");
                    break;
                case 1:
                    text.setText("饮食配合");
                    break;
                case 2:
                    text.setText("身体代谢");
                    break;
                case 3:
                    text.setText("饮食规律");
                    break;
            }
            viewList.add(inflate);
            llStateSelect.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop variable i cannot be captured here, so the tab's position is
                    // recovered from viewList instead.
                    int i1 = viewList.indexOf(inflate);
                    // Tapping the selected tab flips the direction; tapping another tab selects it
                    // and starts descending. Example: tapping tab 1 sends "coordination_desc",
                    // tapping it again sends "coordination_asc". Because tabSelect starts at 0
                    // with tabSelectU false, the first tap on tab 0 also yields "weight_desc".
                    if (tabSelect == i1) {
                        if (tabSelectU) {
                            tabSelectU = false;
                            image.setBackgroundResource(R.drawable.classify_sort_down);
                            sort = stringArrayList.get(i1) + "_asc";
                        } else {
                            tabSelectU = true;
                            image.setBackgroundResource(R.drawable.classify_sort_up);
                            sort = stringArrayList.get(i1) + "_desc";
                        }
                    } else {
                        tabSelect = viewList.indexOf(inflate);
                        tabSelectU = true;
                        image.setBackgroundResource(R.drawable.classify_sort_up);
                        sort = stringArrayList.get(i1) + "_desc";
                    }
                    bottom.setVisibility(View.VISIBLE);
                    text.setTextColor(getResources().getColor(R.color.yzzs));

                    // Clears the colour, arrow and underline of every tab other than the selected
                    // one.
                    for (int i = 0; i < 4; i++) {
                        if (tabSelect != i) {
                            TextView textView = viewList.get(i).findViewById(R.id.text);
                            textView.setTextColor(getResources().getColor(R.color.text));
                            viewList.get(i).findViewById(R.id.image).setBackgroundResource(R.drawable.classify_sort_unselected);
                            viewList.get(i).findViewById(R.id.bottom).setVisibility(View.GONE);
                        }
                    }
                    // A new sort always restarts paging at page 1 with the current time slot.
                    num = 1;
                    processData(time_slot, sort, "1");
                }
            });

        }
    }

    /**
     * Sort keys indexed by tab position; each is sent with an "_asc" or "_desc" suffix.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Index of the selected sort tab, and whether it is descending (up arrow) or ascending (down
     * arrow).
     */
    int tabSelect = 0;
    boolean tabSelectU = false;
    ArrayList<View> viewList;

    /**
     * num is the last page requested, time_slot is one of "whole", "day", "week" or "month", sort
     * is empty until a tab is tapped, and timeState is true while the time options are closed.
     */
    int num = 1;
    String time_slot = "whole";
    String sort = "";
    boolean timeState = true;

    /**
     * Handles taps on the four time-slot options: the button text takes the chosen option's label,
     * the options fly back, and page 1 is reloaded for that slot with the current sort kept.
     */
    @Override
    public void onClick(View view) {
        tvClassify.setText(((TextView) view).getText() + "\n顾客");
        timeState = true;
        num = 1;
        timeState = true;
        animator(tvAllClassify, false);
        animator(tvDayClassify, false);
        animator(tvWeekClassify, false);
        animator(tvMonthClassify, false);
        // Each case stores the slot key and gives tvClassify the matching background, so the
        // button shows which slot is active.
        switch (view.getId()) {
            case R.id.tvAllClassify:
                tvClassify.setBackgroundResource(R.drawable.classify_all_btn);
                time_slot = "whole";
                processData(time_slot, sort, "1");
                break;
            case R.id.tvDayClassify:
                time_slot = "day";
                processData(time_slot, sort, "1");
                tvClassify.setBackgroundResource(R.drawable.classify_day_btn);
                break;
            case R.id.tvWeekClassify:
                time_slot = "week";
                processData(time_slot, sort, "1");
                tvClassify.setBackgroundResource(R.drawable.classify_week_btn);
                break;
            case R.id.tvMonthClassify:
                time_slot = "month";
                processData(time_slot, sort, "1");
                tvClassify.setBackgroundResource(R.drawable.classify_month_btn);
                break;
        }
    }


    /**
     * Pull-to-refresh reloads page 1; load-more increments num first and requests that page.
     * Example: with num at 2, load-more sends page "3".
     */
    public void setRefresh() {
        ClassicsHeader header = new ClassicsHeader(this);
        ClassicsFooter footer = new ClassicsFooter(this);

        srlRefresh.setRefreshHeader(header);
        srlRefresh.setRefreshFooter(footer);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                num = 1;
                processData(time_slot, sort, "1");
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                num++;
                String s = num + "";
                processData(time_slot, sort, s);
            }
        });
    }

    private void bindViews() {
        rlTittle = (RelativeLayout) findViewById(R.id.rlTittle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHelp = (ImageView) findViewById(R.id.ivHelp);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCustomerNumber = (TextView) findViewById(R.id.tvCustomerNumber);
        tvClassify = (TextView) findViewById(R.id.tvClassify);
        rlClassify = (RelativeLayout) findViewById(R.id.rlClassify);
        tvAllClassify = (TextView) findViewById(R.id.tvAllClassify);
        tvDayClassify = (TextView) findViewById(R.id.tvDayClassify);
        tvWeekClassify = (TextView) findViewById(R.id.tvWeekClassify);
        tvMonthClassify = (TextView) findViewById(R.id.tvMonthClassify);
        llStateSelect = (LinearLayout) findViewById(R.id.llStateSelect);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srlRefresh);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
    }

    /**
     * Whenever the window gains focus, the option overlay is hidden without any animation.
     * timeState is set back to closed here as well.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus is regained after any window that covered the activity closes, which is why the
        // overlay is reset here.
        if (hasFocus) {
            rlClassify.setVisibility(View.GONE);
            timeState = true;
        }
    }

    @Override
    public void processUIByNet() {
        // If the extra is absent, userId is null and the request sends the text "null" as user_id.
        userId = getIntent().getStringExtra("userId");
        // The first load uses an empty sort, so the server's default order applies until a tab is
        // tapped.
        processData(time_slot, "", "1");
        num = 1;
    }

    /**
     * Posts one page request; classify becomes time_slot, config becomes sort and page becomes p,
     * while urlMap holds the fixed route parameters.
     */
    public void processData(String classify, String config, final String page) {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("g", "Api");
        urlMap.put("m", "User");
        urlMap.put("a", "customer");

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("time_slot", classify);
        dataMap.put("sort", config);
        dataMap.put("p", page);
        dataMap.put("user_id", "" + userId);
        PostSubscribe.getData(urlMap, dataMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                // Both spinners are stopped first, whichever gesture started the request.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // If data is null, only the spinners change and the list and header stay as they
                // were.
                CustomerClassifyBean customerClassifyBean = new Gson().fromJson(t, CustomerClassifyBean.class);
                CustomerClassifyBean.DataBean data = customerClassifyBean.getData();
                if (data != null) {
                    // The shop image is circle-cropped, with the app logo shown while loading and
                    // on error.
                    Glide.with(mContext).load(data.getShop_info().getShop_img()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivHead);
                    tvName.setText(data.getShop_info().getShop_name());
                    tvCustomerNumber.setText("会员数:" + data.getShop_info().getTotal_number() + "人");
                    if (data.getUser_list() != null) {
                        processDownData(data.getUser_list(), page);
                    } else {
                        // Only page 1 swaps in the error adapter; a later page with no list keeps
                        // the rows already shown.
                        if ("1".equals(page))
                            rvContent.setAdapter(new CustomerListErrorAdapter());
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Any failure replaces the list with the error adapter, even during load-more, and
                // num is rolled back if it still points at the failed page.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // Example: a failed load-more of page "3" with num 3 sets num back to 2, so the
                // next load-more asks for page 3 again; page 1 is never decremented.
                if (String.valueOf(num).equals(page) && num > 1) {
                    num--;
                }
                rvContent.setAdapter(new CustomerListErrorAdapter());
            }
        }, mContext, true));
    }

    /**
     * Page 1, or any page before an adapter exists, takes the response list itself as LoadList and
     * hands it to the adapter, which is created once and reused. Later pages append into that same
     * list, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private void processDownData(List<CustomerClassifyBean.DataBean.UserListBean> downBean, String page) {
        // The branch depends on num rather than on the page argument, so any reset of num to 1
        // replaces the list.
        if (num == 1 || ClassifyAdapter == null) {
            LoadList = downBean;
            if (ClassifyAdapter == null) {
                ClassifyAdapter = new ClassifyAdapter(this, LoadList);
            }
            ClassifyAdapter.setData(LoadList);
            rvContent.setAdapter(ClassifyAdapter);
        } else {
            LoadList.addAll(downBean);
        }
        // Called on both paths so appended rows and a replaced list are both drawn.
        ClassifyAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through back(), the same path as the title
        // bar's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
