package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for FlowLayout's TagAdapter: makes one view per item for a TagFlowLayout, and hears when
 * a tag becomes selected or unselected.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;
    final Set<Integer> preselected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public TagAdapter(T[] items) {
        this(Arrays.asList(items));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Selects these positions, also in the layout already showing this adapter. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        for (int position : positions) {
            preselected.add(position);
        }
        if (layout != null) {
            layout.setAdapter(this);
        }
    }

    int getCount() {
        return items.size();
    }

    T getItem(int position) {
        return items.get(position);
    }
}
