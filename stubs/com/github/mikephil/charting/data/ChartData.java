package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's chart data: the data sets; look settings change nothing.
 */
public abstract class ChartData<S extends DataSet<?>> {
    private final List<S> dataSets;

    @SafeVarargs
    ChartData(S... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public S getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
