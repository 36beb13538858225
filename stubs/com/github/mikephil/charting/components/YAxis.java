package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's y axis.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /**
     * Ignored here, whereas MPAndroidChart keeps it for getLabelPosition.
     */
    public void setPosition(YAxisLabelPosition position) {
    }
}
