package com.smart.adlibrary.view;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial (the ad library is not served by a registry): loading
 * it shows no ad.
 */
public class InterstitialAdManager {

    public InterstitialAdManager(Context context, boolean showWhenLoaded) {
    }

    public void loadInterstitial() {
        Log.i("InterstitialAdManager", "stand-in: no interstitial is shown");
    }

    public void destroy() {
    }
}
