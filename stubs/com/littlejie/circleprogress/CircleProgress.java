package com.littlejie.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evnolia.amss.R;

/**
 * Stand-in for CircleProgress: a ring filled clockwise from the top by value / max value (max from
 * setMaxValue or the layout's app:maxValue, default 100), in the gradient colours, with the value in
 * the middle and the hint under it.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int[] gradientColors = {Color.BLUE, Color.BLUE};
    private float value;
    private float maxValue;
    private CharSequence hint;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        maxValue = a.getFloat(R.styleable.CircleProgress_maxValue, 100);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        invalidate();
    }

    /**
     * Redraws at once and keeps the value unclamped; the library caps it at the max value and
     * animates the change.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = dp(10);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(null);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setShader(new SweepGradient(cx, cy, gradientColors, null));
        canvas.save();
        canvas.rotate(-90, cx, cy);
        canvas.drawArc(ring, 0, 360 * Math.max(0, Math.min(1, value / maxValue)), false, paint);
        canvas.restore();
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setTextSize(radius / 2.5f);
        canvas.drawText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value), cx, cy, paint);
        if (hint != null) {
            paint.setColor(0xFF999999);
            paint.setTextSize(radius / 6);
            canvas.drawText(hint.toString(), cx, cy + radius / 3, paint);
        }
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
