package com.smart.adlibrary.core;

/**
 * Stand-in for the ad service's listener (the ad library is not served by a registry).
 */
public interface AdListener {
    void onAdShown(AdEvent adEvent);

    void onAdClosed(AdEvent adEvent);

    void onAdLoaded(AdEvent adEvent);
}
