package org.jaaksi.pickerview.adapter;

/**
 * Stand-in for jaaksi pickerview's NumericWheelAdapter: the rows min, min + 1, ..., max.
 */
public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemCount() {
        return max - min + 1;
    }

    public int getItem(int position) {
        return min + position;
    }
}
