package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.midario.collage.RobolectricCase;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.*;

/** The player library's utilities read the Android build, so the seeker runs on the Android host. */
public class XingSeekerTest extends RobolectricCase {

    /**
     * 1000 frames of 1152 samples at 44,100 Hz, about 26.12 s, using the seeker's own formula.
     */
    static final long DURATION_US = 1000L * 1152 * 1000000 / 44100;

    /** A Xing frame with flags, 1000 frames, a data size of 25,600 and a table rising by 2 a percent. */
    static ParsableByteArray frame(int flags, int frames, boolean table) {
        // Flags, frame count and data size take 4 bytes each, then 1 skipped byte and 99 entries.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 4 + 4 + 100);
        buffer.putInt(flags).putInt(frames).putInt(25600).put((byte) 0);
        // Entry i is 2i out of 256. Without a table the rest stays zero.
        for (int i = 1; i < 100 && table; i++) {
            buffer.put((byte) (i * 2));
        }
        return new ParsableByteArray(buffer.array());
    }

    static XingSeeker seeker(int flags, int frames, boolean table, long inputLength) {
        MpegAudioUtil.Header header = new MpegAudioUtil.Header();
        header.frameSize = 417;
        header.sampleRate = 44100;
        header.samplesPerFrame = 1152;
        // The Xing frame starts at 1000, so the first audio frame starts at 1000 + 417 = 1417.
        return XingSeeker.create(header, frame(flags, frames, table), 1000, inputLength);
    }

    @Test
    public void mapsTimeToPositionAndBack() {
        XingSeeker seeker = seeker(0x07, 1000, true, 100000);
        assertTrue(seeker.isSeekable());
        assertEquals(DURATION_US, seeker.getDurationUs());
        long position = seeker.getPosition(DURATION_US / 4);
        // 25 % is table entry 50 of 256 of the 25,600 bytes after the first frame at 1,417.
        assertEquals(1417 + 5000, position);
        // A tolerance of 1 µs allows for the float and rounding steps.
        assertEquals(DURATION_US / 4, seeker.getTimeUs(position), 1);
    }

    @Test
    public void noSeekerWithoutFramesOrTheirFlag() {
        assertNull(seeker(0x06, 1000, true, 100000));
        // 0x06 lacks the frame-count bit.
        assertNull(seeker(0x07, 0, true, 100000));
    }

    @Test
    public void unseekableWithoutTheTable() {
        XingSeeker seeker = seeker(0x01, 1000, false, 100000);
        assertFalse(seeker.isSeekable());
        assertEquals(1417, seeker.getPosition(DURATION_US / 2));
        assertEquals(0, seeker.getTimeUs(5000));
        assertEquals(DURATION_US, seeker.getDurationUs());
    }

    @Test
    public void clampsAtTheEndsAndToTheLastByte() {
        XingSeeker seeker = seeker(0x07, 1000, true, 100000);
        assertEquals(1417, seeker.getPosition(-5));
        // At 256/256 the position is 1417 + 25,600, which a length of 100,000 does not clamp.
        assertEquals(1417 + 25600, seeker.getPosition(DURATION_US * 2));
        // A length of 10,000 clamps the position to its last byte.
        assertEquals(9999, seeker(0x07, 1000, true, 10000).getPosition(DURATION_US));
        // Unknown length: the stream ends where the Xing frame's data size says.
        assertEquals(1000 + 25600 - 1, seeker(0x07, 1000, true, -1).getPosition(DURATION_US));
        // 500 lies before the first frame at 1417.
        assertEquals(0, seeker.getTimeUs(500));
    }

    @Test
    public void timeOfAPositionBetweenTwoEntries() {
        XingSeeker seeker = seeker(0x07, 1000, true, 100000);
        // Halfway between entries 10 % (20/256) and 11 % (22/256).
        long position = 1417 + 25600 * 21 / 256;
        assertEquals(DURATION_US * 105 / 1000, seeker.getTimeUs(position), 1);
    }
}
