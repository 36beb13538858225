package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's manager: knows the started player. The stand-in never goes full
 * screen, so Back is never consumed here.
 */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        current = player;
    }

    public boolean onBackPressd() {
        return false;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
        }
        current = null;
    }
}
