package com.zhouyou.view.segmentedbar;

/**
 * Stand-in for SegmentedBarView's Segment: a coloured band from min to max with a text on it, a
 * description under it and a top description over it.
 */
public class Segment {
    final float min;
    final float max;
    final String text;
    final int color;
    String descriptionText;
    String topDescriptionText;

    public Segment(float min, float max, String text, int color) {
        this.min = min;
        this.max = max;
        this.text = text;
        this.color = color;
    }

    public Segment setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
        return this;
    }

    public Segment setTopDescriptionText(String topDescriptionText) {
        this.topDescriptionText = topDescriptionText;
        return this;
    }
}
