/*
 * Shows the first-run guide as a ViewPager whose pages are built in advance from a list of
 * drawable ids. The first page carries a button that records the guide as seen in the PRESENTATION
 * preference, which LeadActivity reads to skip this screen later. The same button then opens
 * HomeActivity. The adapter keeps no pages of its own and only attaches and detaches the prebuilt
 * views.
 */
package com.evnolia.amss.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.tools.SPUtils;

import java.util.ArrayList;

public class PresentationActivity extends BaseActivity {
    ViewPager banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);
        processUI();
    }

    @Override
    public void processUI() {
        banner = findViewById(R.id.banner);
        ImageView im1 = findViewById(R.id.im1);
        ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add(im1);
        ArrayList<Integer> imaList = new ArrayList<>();
        final ArrayList<View> viewList = new ArrayList<>();
        // Each drawable id added here becomes one page. With a single entry, the pager has one
        // page.
        imaList.add(R.drawable.im1);

        for(int i=0;i<imaList.size();i++){
            View view = getLayoutInflater().inflate(R.layout.ima_presentation,null);
            view.findViewById(R.id.iv).setBackground(getResources().getDrawable(imaList.get(i)));
            // Only page 0 shows the experience button, so adding pages puts them after the one
            // that exits.
            if(i==0){
                TextView tvExperience = view.findViewById(R.id.tvExperience);
                tvExperience.setVisibility(View.VISIBLE);
                tvExperience.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any non-empty value counts. LeadActivity only checks for null or empty,
                        // so from then on it routes to AdvertisingActivity.
                        SPUtils.saveSP(SPUtils.PRESENTATION,"true");
                        //进入首页
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            viewList.add(view);
        }

        //给banner界面添加适配器
        banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // The page view itself is the key object returned by instantiateItem, so identity
                // comparison is enough.
                return view == o;
            }

            @NonNull
            @Override
            public View instantiateItem(@NonNull ViewGroup container, int position) {
                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The cast holds because the key passed in is the View that instantiateItem
                // returned.
                container.removeView((View) object);
            }
        });

        //给banner界面添加事件
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void processUIByNet() {

    }
}
