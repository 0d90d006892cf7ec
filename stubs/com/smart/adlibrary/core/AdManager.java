package com.smart.adlibrary.core;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad service (the ad library is not served by a registry): it keeps the ids it is
 * given and the handlers that listen to it, and shows no ad.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    final List<AdHandler> handlers = new CopyOnWriteArrayList<>();

    public static AdManager getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey, String admobAppId, String[] fbVideoIds,
                            String[] fbInterstitialIds, String[] fbNativeIds, String[] fbBannerIds,
                            String[] fbPopupIds, String[] admobInterstitialIds, String[] admobNativeIds) {
        Log.i("AdManager", "stand-in initialised for " + appKey + ", no ads are shown");
    }

    public void removeHandler(AdHandler handler) {
        handlers.remove(handler);
    }
}
