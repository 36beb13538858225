/*
 * On every global layout of the activity's first content child, reads the bottom of the window's
 * visible frame. When that bottom has changed, it sets the child's height to it if the hidden part
 * is more than a quarter of the root height, else back to match_parent. Call it after
 * setContentView, because it reads the content's first child.
 */
package com.evnolia.amss.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks an activity's content to the part of the window the soft keyboard leaves visible, which
 * adjustResize does not do under a full-screen layout.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int visible = r.bottom;
                // lastHeight starts at 0, so the first layout always sets a height; skipping
                // unchanged frames stops the requestLayout below from looping through further
                // layouts.
                if (visible != lastHeight) {
                    int full = child.getRootView().getHeight();
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    // With a 2000px root and a visible bottom of 1200, 800 > 500 so the height
                    // becomes 1200; at 1900, 100 < 500 so it returns to match_parent.
                    lp.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    lastHeight = visible;
                }
            }
        });
    }
}
