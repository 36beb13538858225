package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlowLayout's TagFlowLayout: shows the adapter's views as tags, each in a clickable
 * holder (the child at the tag's position). A tap toggles the tag's selection, keeping at most
 * setMaxSelectCount tags selected (with 1, the new tag replaces the old one), then reports the tap.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final List<Integer> selected = new ArrayList<>();
    private int maxSelectCount = -1;
    private OnTagClickListener listener;

    /** Hears a tapped tag: its holder view and position. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(holder(adapter, i));
        }
        for (int position : adapter.preselected) {
            if (position < adapter.getCount()) {
                select(position);
            }
        }
    }

    /** At most this many tags selected; -1 for any number. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private <T> View holder(TagAdapter<T> adapter, final int position) {
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        holder.addView(adapter.getView(this, position, adapter.getItem(position)));
        holder.setOnClickListener(v -> onTap(v, position));
        return holder;
    }

    private void onTap(View holder, int position) {
        if (selected.contains(position)) {
            selected.remove((Integer) position);
            adapter.unSelected(position, tagView(position));
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.remove(0);
            adapter.unSelected(old, tagView(old));
            select(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            select(position);
        }
        if (listener != null) {
            listener.onTagClick(holder, position, this);
        }
    }

    private void select(int position) {
        selected.add(position);
        adapter.onSelected(position, tagView(position));
    }

    private View tagView(int position) {
        return ((FrameLayout) getChildAt(position)).getChildAt(0);
    }
}
