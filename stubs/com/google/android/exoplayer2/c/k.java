package com.google.android.exoplayer2.c;

/**
 * Replacement for the player library's MPEG audio frame header (not served under these names),
 * with the fields its callers read.
 */
public final class k {
    /** The frame size in bytes. */
    public int c;
    /** The sample rate in Hz. */
    public int d;
    /** The number of samples in a frame. */
    public int g;
}
