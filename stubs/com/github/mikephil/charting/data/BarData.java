package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's bar chart data.
 */
public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
    }
}
