/*
 * Shows a ranking of users in three pages, month, week and day, each a RankingFragment in a pager
 * linked to a tab bar. onCreate builds the views and the three fragments first, then requests the
 * rank endpoint once. When the response arrives, processData fills the tab bar, shows the month
 * data and installs the tab listener. From then on, a tab tap or a swipe updates the header card
 * through setUser and hands the matching list to the fragment at that position. The parsed
 * response in been is shared by all these handlers.
 */
package com.evnolia.amss.juniorPage.ranking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.RankingBean;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvGap;
    private CommonTabLayout stlTimeSelect;
    private RelativeLayout rlRankingInfo;
    private ImageView ivRanking;
    private TextView tvRanking;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTips;
    private TextView tvWeight;
    public MyViewPager vpFrame;
    /**
     * Tab titles in page order; indexes 0, 1 and 2 must match the month, week and day cases in
     * both switch blocks.
     */
    String[] tittles = {"本月排行","本周排行","本日排行"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    Context mContext;
    /**
     * Parsed rank response; null until the request succeeds, which is why onPageSelected checks it
     * first.
     */
    RankingBean been;
    /**
     * Three pages, where list index equals page position; the adapter below swaps entries for the
     * instances the pager actually shows.
     */
    ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_health_ranking);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });



        fragments = new ArrayList<>();
        RankingFragment fragment0 = new RankingFragment();
        RankingFragment fragment1 = new RankingFragment();
        RankingFragment fragment2 = new RankingFragment();
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        // Returns the prebuilt instances, and keeps the list pointed at the pages actually shown
        // (including ones the fragment manager restores), so setData calls on fragments.get(i)
        // reach them.
        vpFrame.setAdapter(new FragmentPagerAdapter(RankingActivity.this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment shown = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, shown);
                return shown;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvGap = (TextView) findViewById(R.id.tvGap);
        stlTimeSelect = (CommonTabLayout) findViewById(R.id.stlTimeSelect);
        rlRankingInfo = (RelativeLayout) findViewById(R.id.rlRankingInfo);
        ivRanking = (ImageView) findViewById(R.id.ivRanking);
        tvRanking = (TextView) findViewById(R.id.tvRanking);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTips = (TextView) findViewById(R.id.tvTips);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        vpFrame = (MyViewPager) findViewById(R.id.vpFrame);
    }

    @Override
    public void processUIByNet() {
        /**
         * 获取数据
         */
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("g", "Api");
        headMap.put("m", "Bodyfat");
        headMap.put("a", "rank");
        GetSubscribe.getData(headMap,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        been = new Gson().fromJson(result, RankingBean.class);
                        if (been != null){
                            processData();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }, this, true));
        // Added here, and processUIByNet is only called from onCreate, so a single page listener
        // is registered.
        vpFrame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes made before the response arrives are ignored; neither the tab bar nor the
                // card changes.
                if (been == null) {
                    return;
                }
                stlTimeSelect.setCurrentTab(position);
                switch (position){
                    case 0:
                        setUser(been.getData().getMonth_rank());
                        ((RankingFragment)fragments.get(0)).setData(been.getData().getArr_month());
                        break;
                    case 1:
                        setUser(been.getData().getWeek_rank());
                        ((RankingFragment)fragments.get(1)).setData(been.getData().getArr_week());
                        break;
                    case 2:
                        setUser(been.getData().getDay_rank());
                        ((RankingFragment)fragments.get(2)).setData(been.getData().getArr_day());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With three pages, a limit of 3 keeps every page within reach of any current one, so all
        // fragments stay created and their views remain available to setData.
        vpFrame.setOffscreenPageLimit(3);
    }

    /**
     * tab和viewpager关联
     */
    private void processData() {
        // The tips text is only replaced when present; otherwise the layout's own text stays.
        if (been.getData().getTips() != null) {
            tvTips.setText(been.getData().getTips());
        }

        // Adds one tab per title, using the app logo for both the selected and unselected icons;
        // this runs once per successful response.
        for (int i = 0; i < tittles.length; i++) {
            mTabEntities.add(new TabEntity(tittles[i], R.drawable.app_logo, R.drawable.app_logo));
        }
        stlTimeSelect.setTabData(mTabEntities);
        // The pager starts on page 0, so the card and the first list are filled with month data to
        // match.
        setUser(been.getData().getMonth_rank());
        ((RankingFragment)fragments.get(0)).setData(been.getData().getArr_month());
        stlTimeSelect.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected when the position changes, and that
                // handler applies the same updates.
                vpFrame.setCurrentItem(position);
                switch (position){
                    case 0:
                        setUser(been.getData().getMonth_rank());
                        ((RankingFragment)fragments.get(0)).setData(been.getData().getArr_month());
                        break;
                    case 1:
                        setUser(been.getData().getWeek_rank());
                        ((RankingFragment)fragments.get(1)).setData(been.getData().getArr_week());
                        break;
                    case 2:
                        setUser(been.getData().getDay_rank());
                        ((RankingFragment)fragments.get(2)).setData(been.getData().getArr_day());
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Fills the header card from one user's rank entry, or hides it when the user has no entry for
     * that period. Ranks above 3 are shown as text, and ranks 1 to 3 as a gold, silver or copper
     * medal image; for example, paixu 5 shows "5" and paixu 2 shows the silver medal.
     */
    public void setUser(RankingBean.DataBean.Userinfo user) {
        if (user != null) {
            rlRankingInfo.setVisibility(View.VISIBLE);
            if (user.getPaixu() > 3) {
                tvRanking.setVisibility(View.VISIBLE);
                ivRanking.setVisibility(View.GONE);
                // Concatenating with an empty string passes a String, since setText with a bare
                // int would be read as a resource id.
                tvRanking.setText(""+user.getPaixu());
            } else {
                ivRanking.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                switch (user.getPaixu()) {
                    case 1:
                            ivRanking.setImageResource(R.drawable.gold_medal_icon);
                        break;
                    case 2:
                        ivRanking.setImageResource(R.drawable.silver_medal_img);
                        break;
                    case 3:
                        ivRanking.setImageResource(R.drawable.copper_medal_icon);
                        break;
                }
            }
            // Avatar and name are only replaced when present, so a null keeps what the previous
            // period showed.
            if (user.getHeadimg() != null) {
                Glide.with(this).load(user.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);
            }
            if (user.getNickname() != null) {
                tvName.setText(user.getNickname());
            }
            // Shows the weight value with the 斤 unit appended.
            tvWeight.setText(user.getT() + "斤");
            // First place gets the keep-it-up line; any other rank sees the gap to the next place
            // (differ) and to first place (max_differ), both in 斤.
            if (user.getPaixu() == 1) {
                tvGap.setText("您已成为第一名，请继续保持！");
            }else {
                tvGap.setText("你距离上一名仅差" + user.getDiffer() + "斤，距离第一名相差" + user.getMax_differ() + "斤，继续加油！");
            }
        } else {
            // With no entry for this period, the card is hidden and the gap line says there is no
            // body-fat data.
            rlRankingInfo.setVisibility(View.GONE);
            tvGap.setText("暂无您的体脂数据！");
        }

    }

    private void back() {
        // Back here only finishes this activity, returning to whatever screen started it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back().
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
