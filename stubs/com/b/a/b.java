package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (not served by a registry): it logs the pauses, resumes and
 * events it is told of and sends nothing.
 */
public class b {

    public static void a(Context context) {
        Log.d("analytics", "pause " + context);
    }

    public static void b(Context context) {
        Log.d("analytics", "resume " + context);
    }

    public static void a(Context context, String event) {
        Log.d("analytics", "event " + event);
    }
}
