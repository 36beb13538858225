package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2's data source factory; nothing is fetched.
 */
public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
