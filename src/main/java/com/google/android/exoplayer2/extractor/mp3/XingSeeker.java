/*
 * Maps between playback time and byte position in an MP3 stream using Xing data read from one
 * frame. create reads a flags word and a frame count; when both table bits are set it also reads a
 * byte count and a 99-entry table of contents. The duration is the frame count times the samples
 * per frame over the sample rate. Without the table the seeker is not seekable. With it,
 * getPosition and getTimeUs interpolate between neighbouring entries, each a share out of 256 of
 * sizeBytes, and undo each other up to rounding.
 */
package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

final class XingSeeker implements Mp3Extractor.Seeker {

    private final long inputLength;
    /**
     * The byte just after the frame that holds the Xing data, e.g. 1000 + 417 = 1417. Every
     * position is measured from here.
     */
    private final long firstFramePosition;
    private final long[] tableOfContents;
    /**
     * Size of the frame holding the Xing data. It is 0, as is sizeBytes, when no table was read;
     * getPosition subtracts it to get back to that frame's start.
     */
    private final int firstFrameSize;
    private final long durationUs;
    private final long sizeBytes;

    public static XingSeeker create(MpegAudioUtil.Header frameInfo, ParsableByteArray frame,
                                    long position, long inputLength) {
        int samplesPerFrame = frameInfo.samplesPerFrame;
        int sampleRateHz = frameInfo.sampleRate;
        long firstFramePosition = position + frameInfo.frameSize;
        int flags = frame.readInt();

        // Without bit 0 no frame count is read, so no duration can be found and the caller gets
        // null.
        if ((flags & 0x01) != 0x01) {
            return null;
        } else {
            int frameCount = frame.readUnsignedIntToInt();
            long durationUs = 0;
            // A count of 0 would give a zero duration, which getPosition divides by, so it also
            // yields null. Example: 1000 frames of 1152 samples at 44100 Hz give 26,122,448
            // microseconds.
            if (frameCount != 0) {
                durationUs = Util.scaleLargeTimestamp(frameCount, C.MICROS_PER_SECOND * samplesPerFrame, sampleRateHz);
            } else return null;

            // The byte count and the table are read only when bit 1 and bit 2 are both set. If
            // either is missing, the seeker knows only the duration.
            if ((flags & 0x06) != 0x06) {
                return new XingSeeker(firstFramePosition, durationUs, inputLength);
            }

            long dataSize = frame.readUnsignedIntToInt();
            // One byte is passed over, so tableOfContents[i] is the entry for i + 1 percent.
            // getPosition and getTimeUs use 0 for 0 percent and 256 for 100 percent instead.
            frame.skipBytes(1);
            long[] tableOfContents = new long[99];
            for (int i = 0; i < 99; i++) {
                tableOfContents[i] = frame.readUnsignedByte();
            }
            return new XingSeeker(firstFramePosition, durationUs, inputLength,
                    tableOfContents, dataSize, frameInfo.frameSize);
        }
    }

    private XingSeeker(long firstFramePosition, long durationUs, long inputLength) {
        this(firstFramePosition, durationUs, inputLength, null, 0, 0);
    }

    private XingSeeker(long firstFramePosition, long durationUs, long inputLength,
                       long[] tableOfContents, long sizeBytes, int firstFrameSize) {
        this.firstFramePosition = firstFramePosition;
        this.durationUs = durationUs;
        this.inputLength = inputLength;
        this.tableOfContents = tableOfContents;
        this.sizeBytes = sizeBytes;
        this.firstFrameSize = firstFrameSize;
    }

    @Override
    public boolean isSeekable() {
        return tableOfContents != null;
    }

    @Override
    public long getPosition(long timeUs) {
        if (!isSeekable()) {
            return firstFramePosition;
        }
        // Example: at 37.5 percent, entries 36 and 37 of the table are blended halfway. A result
        // of 128 with sizeBytes = 1000 lands at firstFramePosition + 500.
        float timePercentage = (timeUs * 100f) / durationUs;
        float factorA = 0;
        float factorB = 0;
        float factorResult = 0;
        // Negative times clamp to firstFramePosition; times at or past the duration clamp to 256,
        // the end of sizeBytes.
        if (timePercentage <= 0) {
            factorResult = 0;
        } else if (timePercentage >= 100) {
            factorResult = 256;
        } else {
            int intPercentage = (int) timePercentage;
            factorA = intPercentage == 0 ? 0 : tableOfContents[intPercentage - 1];
            factorB = intPercentage < 99 ? tableOfContents[intPercentage] : 256;
            factorResult = factorA + (factorB - factorA) * (timePercentage - intPercentage);
        }

        // When inputLength is C.LENGTH_UNSET, the end is the Xing frame's start plus sizeBytes,
        // e.g. 1417 - 417 + 25600 = 26600.
        long size = inputLength != C.LENGTH_UNSET ? inputLength
                : firstFramePosition - firstFrameSize + sizeBytes;
        long position = firstFramePosition + Math.round((factorResult / 256.0) * sizeBytes);
        // The result never passes the last byte: with an input length of 10000, any later position
        // becomes 9999.
        return Math.min(position, size - 1);
    }

    @Override
    public long getTimeUs(long position) {
        if (!isSeekable() || position < firstFramePosition) {
            return 0;
        }

        double offset = position - firstFramePosition;
        double proportion = (offset * 256) / sizeBytes;
        // prevIndex is one past the index returned by Util.binarySearchFloor.
        int prevIndex = Util.binarySearchFloor(tableOfContents, (long) proportion, true, false) + 1;

        // Example: offset 2100 of 25600 gives a proportion of 21. In a table of 2, 4, 6, ... the
        // floor entry 20 is at index 9, so prevIndex is 10 and the time starts at 10 percent.
        long timeAtPrevIndex = getTimeUsForTableIndex(prevIndex);
        long factorA = prevIndex == 0 ? 0 : tableOfContents[prevIndex - 1];
        long factorB = prevIndex == 99 ? 256 : tableOfContents[prevIndex];

        // For prevIndex 99 this asks for index 100, which is the full duration.
        long nextTimePosition = getTimeUsForTableIndex(prevIndex + 1);
        long interporationTime = 0;
        // Equal neighbours would divide by zero, so nothing is added then. In the example above,
        // factorA 20 and factorB 22 with a proportion of 21 add half a percent, giving 10.5
        // percent.
        if (factorB != factorA) {
            double numerator = nextTimePosition - timeAtPrevIndex;
            double denominator = (factorB - factorA);
            interporationTime = (long) (numerator * (proportion - factorA) / denominator);
        }

        return timeAtPrevIndex + interporationTime;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    private long getTimeUsForTableIndex(int index) {
        // Example: with durationUs = 200000000 and index 37 this gives 74000000.
        return (durationUs * index) / 100;
    }
}
