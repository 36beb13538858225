package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Stand-in for MPAndroidChart's bar chart (see Chart).
 */
public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas MPAndroidChart widens the x range by half a bar on each side.
     */
    public void setFitBars(boolean fit) {
    }
}
