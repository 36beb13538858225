/*
 * Shows a fixed label in front of the typed text. It widens the left padding by the label's
 * measured width so the text starts after it, then paints the label in onDraw with the field's own
 * paint in the label color. The original left padding is captured once and reused, so a new label
 * recomputes the padding rather than adding to it.
 */
package com.evnolia.amss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a fixed label drawn in front of the text. The label is not part of getText().
 */
public class FixedEditText extends EditText {

    private String fixedText;
    private int fixedColor;
    /**
     * -1 marks the original left padding as not yet captured.
     */
    private int startPadding = -1;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label uses the text color until setFixText supplies its own.
        fixedColor = getCurrentTextColor();
    }

    public void setEdtHint(String fixedText, String hint) {
        setHint(hint);
        setFixed(fixedText);
    }

    public void setFixText(String text, int colorRes) {
        fixedColor = ContextCompat.getColor(getContext(), colorRes);
        setFixed(text);
    }

    private void setFixed(String text) {
        fixedText = text;
        // With an original padding of 16px, a 20px label gives 36; a later 40px label gives 56,
        // not 76.
        if (startPadding < 0) {
            startPadding = getPaddingLeft();
        }
        setPadding(startPadding + (int) getPaint().measureText(text), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fixedText != null) {
            int color = getPaint().getColor();
            getPaint().setColor(fixedColor);
            // Adding getScrollX keeps the label fixed on screen while the text scrolls sideways,
            // and getBaseline lines it up with the typed text.
            canvas.drawText(fixedText, startPadding + getScrollX(), getBaseline(), getPaint());
            // Restores the paint's color so later drawing with this shared paint is not in the
            // label color.
            getPaint().setColor(color);
        }
    }
}
