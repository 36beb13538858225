package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for jaaksi pickerview's DefaultCenterDecoration: a filled band with a line along its top
 * and bottom, marking the selected row.
 */
public class DefaultCenterDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.GRAY;
    private float lineWidth = 1;
    private int fillColor = Color.TRANSPARENT;
    private int left, top, right, bottom;

    public DefaultCenterDecoration(Context context) {
    }

    public DefaultCenterDecoration setLineColor(int color) {
        lineColor = color;
        return this;
    }

    /** Insets of the band from the selected row's edges (negative values widen it). */
    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public DefaultCenterDecoration setLineWidth(float width) {
        lineWidth = width;
        return this;
    }

    /** Fill colour of the band. */
    public DefaultCenterDecoration setDrawable(int color) {
        fillColor = color;
        return this;
    }

    void draw(Canvas canvas, float l, float t, float r, float b) {
        l += left;
        t += top;
        r -= right;
        b -= bottom;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(l, t, r, b, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(l, t, r, t, paint);
        canvas.drawLine(l, b, r, b, paint);
    }
}
