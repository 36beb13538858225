package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set.
 */
public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Ignored here, whereas MPAndroidChart toggles the hole drawn in each value circle.
     */
    public void setDrawCircleHole(boolean draw) {
    }

    public void setCircleColor(int color) {
    }
}
