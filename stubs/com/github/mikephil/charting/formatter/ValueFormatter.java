package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's label formatter: turns a value into its label.
 */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
