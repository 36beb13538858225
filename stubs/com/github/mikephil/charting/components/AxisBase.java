package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's axis: keeps its range, label count and label formatter; look
 * settings (colours, sizes, lines, the app's own setDrawScale tick marks) change nothing.
 */
public abstract class AxisBase extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount;
    private ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored and count is kept as given, whereas MPAndroidChart clamps the
        // count to between 2 and 25.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setDrawAxisLine(boolean draw) {
    }

    public void setDrawScale(boolean draw) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
