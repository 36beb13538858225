/*
 * Draws the segments as coloured rectangles on one linear scale: x maps the first segment's min to
 * the left padding edge and the last segment's max to the right one. Texts are centred vertically
 * using the font's ascent and descent. The thumb takes the colour of the first segment whose max
 * exceeds the value, or of the last, and its x is clamped to the bar's ends.
 */
package com.zhouyou.view.segmentedbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SegmentedBarView: a horizontal bar of the segments side by side (scaled from the first
 * segment's min to the last one's max), top descriptions above it, descriptions below it (when shown),
 * and a thumb at the value.
 */
public class SegmentedBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight = dp(12);
    private final float lineHeight = dp(24);
    private List<Segment> segments = new ArrayList<>();
    private Float value;
    private boolean showDescriptionText;

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setShowDescriptionText(boolean show) {
        showDescriptionText = show;
        invalidate();
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
        invalidate();
    }

    public void setValue(Float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * lineHeight + barHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments.isEmpty()) {
            return;
        }
        float top = getPaddingTop() + lineHeight;
        float bottom = top + barHeight;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        for (Segment s : segments) {
            float l = x(s.min);
            float r = x(s.max);
            float mid = (l + r) / 2;
            paint.setColor(s.color);
            canvas.drawRect(l, top, r, bottom, paint);
            paint.setColor(Color.DKGRAY);
            if (s.topDescriptionText != null) {
                canvas.drawText(s.topDescriptionText, mid, top - lineHeight / 2 + textOffset, paint);
            }
            if (showDescriptionText && s.descriptionText != null) {
                canvas.drawText(s.descriptionText, mid, bottom + lineHeight / 2 + textOffset, paint);
            }
            paint.setColor(Color.WHITE);
            canvas.drawText(s.text, mid, (top + bottom) / 2 + textOffset, paint);
        }
        if (value != null) {
            int i = 0;
            while (i < segments.size() - 1 && value >= segments.get(i).max) {
                i++;
            }
            float x = Math.max(x(segments.get(0).min), Math.min(x(value), x(segments.get(segments.size() - 1).max)));
            drawCustomThumb(canvas, i, segments.size(), x, (top + bottom) / 2, segments.get(i).color, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
    }

    /**
     * Draws the thumb centred at (lineWidth, barHeight) for the value in segment i of count; color is
     * that segment's. Here a circle with a white ring.
     */
    protected void drawCustomThumb(Canvas canvas, int i, int count, float lineWidth, float barHeight, int color, Paint paint) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(lineWidth, barHeight, this.barHeight, paint);
        paint.setColor(color);
        canvas.drawCircle(lineWidth, barHeight, this.barHeight * 0.7f, paint);
    }

    /** The x of a value on the segments' scale. */
    private float x(float v) {
        float min = segments.get(0).min;
        float max = segments.get(segments.size() - 1).max;
        return getPaddingLeft() + (v - min) / (max - min) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
