/*
 * Hosts three step pages (home, ranking and fire list) in a BanSlideViewpager driven by a
 * CommonTabLayout. processUI binds both views, and addFragment builds the fragment list, the tab
 * entries and the pager adapter. Selecting a tab moves the pager to the same index and asks that
 * page's fragment to reload through processUIByNet. Each onStart moves both views to the index in
 * pages and, for page 0, refreshes the home fragment's tasks. The pager adapter writes the
 * fragments it actually shows back into fragmentsList, so the tab listener and onStart reach the
 * live instances.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.TabEntity;
import com.evnolia.amss.widget.BanSlideViewpager;

import java.util.ArrayList;

public class StepCountActivity extends BaseActivity {
    public CommonTabLayout ctlMenu;
    public BanSlideViewpager vpFrame;

    ArrayList<Fragment> fragmentsList;
    Context mContext;

    /**
     * Page index applied to both the pager and the tab bar in every onStart; 0 by default.
     */
    public int pages = 0;

    String[] titles = {"计步", "步数排行", "火力榜"};
    /**
     * Select and unSelect are read by the same index as titles, so all three arrays must keep the
     * same length and tab order.
     */
    int[] Select = {R.drawable.step_tab_btn_s, R.drawable.step_ranking_tab_s,
            R.drawable.step_fire_btn_s};
    int[] unSelect = {R.drawable.step_tab_btn_c, R.drawable.step_ranking_tab_c,
            R.drawable.step_fire_btn_n};

    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_count);

        mContext = this;

        processUI();

        processUIByNet();
    }

    @Override
    public void processUI() {
        findView();

        addFragment();
    }

    public void back() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        vpFrame.setCurrentItem(pages);
        ctlMenu.setCurrentTab(pages);
        // The cast relies on the home fragment staying at list index 0.
        if (pages == 0)
            ((StepHomeFragment) fragmentsList.get(0)).refreshTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the activity instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processUIByNet() {

    }

    private void addFragment() {
        //主页
        final StepHomeFragment FragmentO = new StepHomeFragment();
        //排行榜
        final StepRankingFragment FragmentT = new StepRankingFragment();
        //火力榜
        final StepFireListFragment FragmentS = new StepFireListFragment();
        //Fragment添加
        fragmentsList = new ArrayList<>();
        fragmentsList.add(FragmentO);
        fragmentsList.add(FragmentT);
        fragmentsList.add(FragmentS);
        //点击底部按钮数据布置
        for (int i = 0; i < titles.length; i++) {
            // Each tab gets its title with its selected and unselected icon from the same position
            // in the arrays.
            mTabEntities.add(new TabEntity(titles[i], Select[i], unSelect[i]));
        }
        ctlMenu.setTabData(mTabEntities);
        //点击底部按钮操作
        ctlMenu.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions follow the order in fragmentsList, so each cast matches the fragment
                // added at that index; reordering the list would make these casts throw
                // ClassCastException.
                switch (position) {
                    case 0:
                        vpFrame.setCurrentItem(0);
                        ((StepHomeFragment) fragmentsList.get(0)).processUIByNet();
                        break;
                    case 1:
                        vpFrame.setCurrentItem(1);
                        ((StepRankingFragment) fragmentsList.get(1)).processUIByNet();
                        break;
                    case 2:
                        vpFrame.setCurrentItem(2);
                        ((StepFireListFragment) fragmentsList.get(2)).processUIByNet();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
        //ViewPager数据
        vpFrame.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may show a page the fragment manager restored, so the list is pointed
                // at it; the tab listener reloads the pages through the list.
                Fragment shown = (Fragment) super.instantiateItem(container, position);
                fragmentsList.set(position, shown);
                return shown;
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });
        // With a limit of 3 and only three pages, no page is torn down when it moves off screen,
        // so all three fragments keep their views.
        vpFrame.setOffscreenPageLimit(3);
    }

    private void findView() {
        //ViewPager
        vpFrame = (BanSlideViewpager) findViewById(R.id.vpFrame);
        //底部按钮
        ctlMenu = (CommonTabLayout) findViewById(R.id.ctlMenu);
    }

    //自定义Toast
    public void toast(Drawable drawable, String msg) {
        // Inflates toast_layout, sets the drawable as the image background and the message as its
        // text, then shows it for the short duration, centred vertically.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.toast_layout, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = (TextView) view.findViewById(R.id.tvText);
        tvText.setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
