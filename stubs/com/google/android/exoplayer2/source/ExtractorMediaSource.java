package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Stand-in for ExoPlayer 2's media source: the URI to play.
 */
public class ExtractorMediaSource {
    private final Uri uri;

    public interface EventListener {
    }

    /**
     * Only the URI is kept; ExoPlayer uses the factories, handler and listener.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
