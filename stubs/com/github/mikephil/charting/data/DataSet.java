package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's data set: its entries and value-label formatter; look
 * settings change nothing.
 */
public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private ValueFormatter valueFormatter;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public E getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The entry at exactly x, or null. */
    public E getEntryForXValue(float x) {
        // This does a linear scan with exact float equality, whereas MPAndroidChart's lookup
        // returns the nearest entry for an x between points.
        for (E e : entries) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setHighLightColor(int color) {
    }
}
