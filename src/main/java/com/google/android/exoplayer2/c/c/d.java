package com.google.android.exoplayer2.c.c;

import com.google.android.exoplayer2.c.k;
import com.google.android.exoplayer2.h.s;

/**
 * Seeks within a stream using a 99-entry table that maps each whole percent of duration to a byte
 * fraction out of 256. Without the table it reports itself unseekable.
 */
final class d implements b.a_2 {

    private final long c;
    private final long a;
    private final long[] d;
    private final int f;
    private final long b;
    private final long e;

    public static d a(k frameInfo, com.google.android.exoplayer2.h.k frame,
                                    long position, long inputLength) {
        int samplesPerFrame = frameInfo.g;
        int sampleRateHz = frameInfo.d;
        long firstFramePosition = position + frameInfo.c;
        int flags = frame.n();

        // Without bit 0x01 no seeker is built, and a zero frame count also yields null.
        if ((flags & 0x01) != 0x01) {
            return null;
        } else {
            int frameCount = frame.t();
            long durationUs = 0;
            if (frameCount != 0) {
                durationUs = s.b(frameCount, 1000000L * samplesPerFrame, sampleRateHz);
            } else return null;

            // The table is read only when both 0x02 and 0x04 are set. Otherwise the seeker has a
            // duration but cannot seek.
            if ((flags & 0x06) != 0x06) {
                return new d(firstFramePosition, durationUs, inputLength);
            }

            long dataSize = frame.t();
            frame.d(1);
            long[] tableOfContents = new long[99];
            for (int i = 0; i < 99; i++) {
                tableOfContents[i] = frame.g();
            }
            return new d(firstFramePosition, durationUs, inputLength,
                    tableOfContents, dataSize, frameInfo.c);
        }
    }

    private d(long dataStart, long durationUs, long dataSize) {
        this(dataStart, durationUs, dataSize, null, 0, 0);
    }

    private d(long dataStart, long durationUs, long dataSize,
                       long[] entries, long totalBytes, int headerSize) {
        this.a = dataStart;
        this.b = durationUs;
        this.c = dataSize;
        this.d = entries;
        this.e = totalBytes;
        this.f = headerSize;
    }

    @Override
    public boolean a() {
        return d != null;
    }

    @Override
    public long b(long timeUs) {
        if (!a()) {
            return a;
        }
        // Example: at 37.5 percent, entries d[36] and d[37] are blended halfway. A result of 128
        // with e = 1000 lands at a + 500.
        float timePercentage = (timeUs * 100f) / b;
        float factorA = 0;
        float factorB = 0;
        float factorResult = 0;
        if (timePercentage <= 0) {
            factorResult = 0;
        } else if (timePercentage >= 100) {
            factorResult = 256;
        } else {
            int intPercentage = (int) timePercentage;
            factorA = intPercentage == 0 ? 0 : d[intPercentage - 1];
            factorB = intPercentage < 99 ? d[intPercentage] : 256;
            factorResult = factorA + (factorB - factorA) * (timePercentage - intPercentage);
        }

        long size = c != -1L ? c
                : a - f + e;
        long position = a + Math.round((factorResult / 256.0) * e);
        // Clamped so the position never passes the last byte of the stream.
        return Math.min(position, size - 1);
    }

    @Override
    public long a(long position) {
        if (!a() || position < a) {
            return 0;
        }

        double offset = position - a;
        double proportion = (offset * 256) / e;
        // prevIndex is one past the index returned by s.a.
        int prevIndex = s.a(d, (long) proportion, true, false) + 1;

        long timeAtPrevIndex = a(prevIndex);
        long factorA = prevIndex == 0 ? 0 : d[prevIndex - 1];
        long factorB = prevIndex == 99 ? 256 : d[prevIndex];

        long nextTimePosition = a(prevIndex + 1);
        long interporationTime = 0;
        // Equal neighbouring entries would divide by zero, so the time stays at the entry's own
        // value.
        if (factorB != factorA) {
            double numerator = nextTimePosition - timeAtPrevIndex;
            double denominator = (factorB - factorA);
            interporationTime = (long) (numerator * (proportion - factorA) / denominator);
        }

        return timeAtPrevIndex + interporationTime;
    }

    @Override
    public long b() {
        return b;
    }

    private long a(int index) {
        // Example: with b = 200000000 and index 37 this gives 74000000.
        return (b * index) / 100;
    }
}
