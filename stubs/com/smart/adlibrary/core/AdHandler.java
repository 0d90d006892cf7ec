package com.smart.adlibrary.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's handler (the ad library is not served by a registry): a handler
 * on the main looper that is known to AdManager until removed.
 */
public class AdHandler extends Handler {

    final AdListener listener;

    public AdHandler(AdListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
        AdManager.getInstance().handlers.add(this);
    }
}
