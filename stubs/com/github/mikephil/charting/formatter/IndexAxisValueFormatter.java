package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's index formatter; the app always overrides getFormattedValue.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
}
