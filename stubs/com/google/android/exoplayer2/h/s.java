package com.google.android.exoplayer2.h;

import java.math.BigInteger;

/**
 * Replacement for the player library's utilities (not served under these names), written from
 * their callers.
 */
public final class s {

    /** value * multiplier / divisor, without overflow in between. */
    public static long b(long value, long multiplier, long divisor) {
        return BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier))
                .divide(BigInteger.valueOf(divisor)).longValue();
    }

    /**
     * The index of the last element of the sorted array below the value (or equal to it, if
     * inclusive); -1 where there is none, or 0 if stayInBounds.
     */
    public static int a(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = -1;
        while (index + 1 < array.length
                && (array[index + 1] < value || (inclusive && array[index + 1] == value))) {
            index++;
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
