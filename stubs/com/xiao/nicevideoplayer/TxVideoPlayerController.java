package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for NiceVideoPlayer's control overlay: shows the title it is given.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final TextView title;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /** The length shows only while playing, which the stand-in never does. */
    public void setLenght(long length) {
    }
}
