package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (not served by a registry; the class keeps the name that the
 * code calls, the methods are named by their use): it logs the pauses, resumes and events it is
 * told of and sends nothing.
 */
public class b {

    public static void onPause(Context context) {
        Log.d("analytics", "pause " + context);
    }

    public static void onResume(Context context) {
        Log.d("analytics", "resume " + context);
    }

    public static void onEvent(Context context, String event) {
        Log.d("analytics", "event " + event);
    }
}
