/*
 * Shared static state: a cached thread pool for background work, plus the ad placement ID arrays
 * that App.onCreate passes to AdManager.init. The banner and popup lists hold one entry each, the
 * video list two, and the other native and interstitial lists four each.
 */
package com.midario.collage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so there is no upper bound on
     * concurrent tasks.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * final fixes only the array reference, so any code can still reassign the elements.
     */
    public static final String[] fbBannerIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_1"};

    public static final String[] fbPopupIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_1"};

    public static final String[] fbNativeIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_2",
            "YOUR_FB_PLACEMENT_ID_3",
            "YOUR_FB_PLACEMENT_ID_4",
            "YOUR_FB_PLACEMENT_ID_5"
    };

    public static final String[] fbVideoIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_6",
            "YOUR_FB_PLACEMENT_ID_7"
    };

    public static final String[] fbInterstitialIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_8",
            "YOUR_FB_PLACEMENT_ID_9",
            "YOUR_FB_PLACEMENT_ID_10",
            "YOUR_FB_PLACEMENT_ID_11"
    };

    public static final String[] admobNativeIds = new String[]{
            "YOUR_ADMOB_AD_UNIT_ID_1",
            "YOUR_ADMOB_AD_UNIT_ID_2",
            "YOUR_ADMOB_AD_UNIT_ID_3",
            "YOUR_ADMOB_AD_UNIT_ID_4"};
    public static final String[] admobInterstitialIds = new String[]{
            "YOUR_ADMOB_AD_UNIT_ID_5",
            "YOUR_ADMOB_AD_UNIT_ID_6",
            "YOUR_ADMOB_AD_UNIT_ID_7",
            "YOUR_ADMOB_AD_UNIT_ID_8"
    };
}
