/*
 * Application entry point. onCreate publishes the instance and sets up the image loader. It then
 * starts the sticker download service and initializes the ad library with a key and the placement
 * ID arrays from AppExecutors. getHelper lazily builds one shared AppHelper from that instance.
 */
package com.midario.collage;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.midario.collage.helper.AppHelper;
import com.midario.collage.util.AppUtils;
import com.midario.collage.service.StickersDownloadService;
import com.smart.adlibrary.core.AdManager;

public class App extends Application {

    public static App instance;

    private static AppHelper helper = null;
    final static Object lock = new Object();

    public App() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AppUtils.initImageLoader(this);

        String channel = AppUtils.getMetaValue(this, "UMENG_CHANNEL", null);
        String umengAppKey = "YOUR_UMENG_APP_KEY";
        // When the channel meta value is present, it is appended after an @. For channel store1,
        // the key becomes the base key followed by "@store1".
        if (!TextUtils.isEmpty(channel)) {
            umengAppKey += "@" + channel;
        }

        startService(new Intent(this, StickersDownloadService.class));

        AdManager.init(this, umengAppKey,
                "YOUR_ADMOB_APP_ID",
                AppExecutors.fbVideoIds, AppExecutors.fbInterstitialIds, AppExecutors.fbNativeIds,
                AppExecutors.fbBannerIds, AppExecutors.fbPopupIds,
                AppExecutors.admobInterstitialIds, AppExecutors.admobNativeIds);
    }

    /**
     * Must be called after onCreate, because the helper is built from instance. The first caller
     * creates it, and every later caller gets that same object.
     */
    public static final synchronized AppHelper getHelper() {
        synchronized (lock) {
            if(helper == null) {
                helper = new AppHelper(instance);
            }
            return helper;
        }
    }
}
