/*
 * Draws a pill-shaped track, in the app colour when on and light grey when off, with a white knob
 * at the matching end, and turns touches into on/off changes. Taps come through performClick and
 * slides through onTouchEvent, and both go through set, which tells the listener only when the
 * state really changes.
 */
package com.evnolia.amss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnolia.amss.R;

/**
 * An on/off switch: a tap toggles it, a slide sets it by the side the finger is released on.
 * A change made by the user is reported to the SlideListener; changeOpenState reports nothing.
 */
public class SlideSwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;
    /**
     * X of the last ACTION_DOWN, compared with the ACTION_UP position to tell a slide from a tap.
     */
    private float downX;
    private SlideListener listener;

    public SlideSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeOpenState(boolean open) {
        this.open = open;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp unless the parent's spec says otherwise; at density 2 that is 100 x
        // 60 px.
        setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(open ? ContextCompat.getColor(getContext(), R.color.yzzs) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits h/2 from the left or right edge, and its radius is 3 px short of
        // h/2 so a rim of track shows; for h = 60 the radius is 27.
        canvas.drawCircle(open ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down is what lets the view receive the ACTION_UP of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // A move of more than a quarter of the width is a slide: for width 100, a release
                // 30 px from the press is a slide whose side is chosen by x > 50, while 20 px
                // counts as a tap.
                if (Math.abs(event.getX() - downX) > getWidth() / 4f) {
                    set(event.getX() > getWidth() / 2f);
                } else {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** A tap: toggles. */
    @Override
    public boolean performClick() {
        set(!open);
        return super.performClick();
    }

    private void set(boolean state) {
        if (state != open) {
            changeOpenState(state);
            if (listener != null) {
                listener.openState(open, this);
            }
        }
    }

    public interface SlideListener {
        void openState(boolean isOpen, View view);
    }
}
