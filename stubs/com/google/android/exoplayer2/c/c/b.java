package com.google.android.exoplayer2.c.c;

/**
 * Replacement for the player library's MP3 reading part that holds the seeker contract (that
 * library is not served under these names), written from its callers.
 */
public interface b {

    /** Maps times to byte positions in a stream and back. */
    interface a_2 {
        /** Whether the stream can be seeked. */
        boolean a();

        /** The byte position for a time in microseconds. */
        long b(long timeUs);

        /** The time in microseconds for a byte position. */
        long a(long position);

        /** The duration in microseconds. */
        long b();
    }
}
