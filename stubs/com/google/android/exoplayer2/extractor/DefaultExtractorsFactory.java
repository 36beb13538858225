package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2's container parsers; nothing is parsed.
 */
public class DefaultExtractorsFactory {
}
