package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's line chart data.
 */
public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
