package com.smart.adlibrary.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner (the ad library is not served by a registry): an empty view.
 */
public class SmartBannerAdView extends View {

    public SmartBannerAdView(Context context) {
        super(context);
    }

    public void refresh() {
    }
}
