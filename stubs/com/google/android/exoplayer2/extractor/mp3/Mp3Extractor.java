package com.google.android.exoplayer2.extractor.mp3;

/**
 * Replacement for the player library's MP3 reading part that holds the seeker contract (the served
 * versions of that library hold a different contract), written from its callers.
 */
public interface Mp3Extractor {

    /** Maps times to byte positions in a stream and back. */
    interface Seeker {
        /** Whether the stream can be seeked. */
        boolean isSeekable();

        /** The byte position for a time in microseconds. */
        long getPosition(long timeUs);

        /** The time in microseconds for a byte position. */
        long getTimeUs(long position);

        /** The duration in microseconds. */
        long getDurationUs();
    }
}
