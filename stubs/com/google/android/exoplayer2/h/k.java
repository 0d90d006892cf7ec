package com.google.android.exoplayer2.h;

/**
 * Replacement for the player library's byte reader (not served under these names): reads
 * big-endian values from a byte array, moving its position forward.
 */
public final class k {

    private final byte[] data;
    private int position;

    public k(byte[] data) {
        this.data = data;
    }

    /** Reads an unsigned byte. */
    public int g() {
        return data[position++] & 0xFF;
    }

    /** Reads a big-endian int. */
    public int n() {
        return (g() << 24) | (g() << 16) | (g() << 8) | g();
    }

    /** Reads a big-endian unsigned int that must fit an int. */
    public int t() {
        int value = n();
        if (value < 0) {
            throw new IllegalStateException("Unsigned value too large for an int: " + (value & 0xFFFFFFFFL));
        }
        return value;
    }

    /** Skips bytes. */
    public void d(int count) {
        position += count;
    }
}
