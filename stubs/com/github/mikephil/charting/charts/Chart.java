package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's chart base: keeps the data, axes, legend and selection it is given
 * and draws nothing. Look and gesture settings change nothing. highlightValue(h, true) reports the
 * entry at h's x in h's data set to the selection listener, as a tap would.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private T data;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
    }

    public T getData() {
        return data;
    }

    /**
     * Does nothing here, whereas MPAndroidChart recalculates the chart from its current data.
     */
    public void notifyDataSetChanged() {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public Highlight[] getHighlighted() {
        return highlighted == null ? null : new Highlight[]{highlighted};
    }

    public void highlightValue(Highlight h, boolean callListener) {
        // A data set index past the end throws here, whereas MPAndroidChart treats it as no entry
        // and clears the highlight.
        Entry e = h == null || data == null ? null : data.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
        highlighted = e == null ? null : h;
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, h);
            }
        }
    }

    public void setDescription(String description) {
    }

    public void setNoDataText(String text) {
    }

    public void setNoDataTextColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float max) {
    }

    public void moveViewToX(float x) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setExtraLeftOffset(float offset) {
    }
}
