package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal tabs (icon over title). Tapping a
 * tab selects it and reports it; setCurrentTab only moves the highlight.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_TEXT = 0xFF333333;
    private static final int UNSELECTED_TEXT = 0xFF999999;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one tab per entry, the first one selected. Each tab is a child view that can be clicked. */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        // An empty list just clears the row here, whereas FlycoTabLayout throws
        // IllegalStateException for a null or empty list.
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> onTap(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected
                    ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_TEXT : UNSELECTED_TEXT);
        }
    }

    private void onTap(int position) {
        if (position == current) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }
}
