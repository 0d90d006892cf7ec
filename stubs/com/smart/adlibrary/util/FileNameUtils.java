package com.smart.adlibrary.util;

/**
 * Replacement for the ad library's file name helper (not served by a registry): a new name on each
 * call, from the time in milliseconds, without extension.
 */
public class FileNameUtils {

    private static long last;

    public static synchronized String newName() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return String.valueOf(last);
    }
}
