/*
 * Base for the app's activities. In onCreate it stores the context, display metrics, intent extras
 * (never null), fragment manager and resources for subclasses. It also gives them a reusable
 * loading dialog, an interstitial-ad helper and an animator cancel helper. When a subclass sets
 * adPending, onRestart shows one interstitial, unless the activity is destroyed. onDestroy sets
 * destroyed, removes the ad handler from AdManager, dismisses the dialog and destroys the
 * interstitial. The click, ad and permission callbacks are empty, so subclasses override only the
 * ones they need.
 */
package com.midario.collage.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.midario.collage.R;
import com.midario.collage.dialog.LoadingDialog;
import com.smart.adlibrary.core.AdEvent;
import com.smart.adlibrary.core.AdHandler;
import com.smart.adlibrary.core.AdListener;
import com.smart.adlibrary.core.AdManager;
import com.smart.adlibrary.view.InterstitialAdManager;
import com.smart.adlibrary.view.SmartBannerAdView;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, AdListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    Context context;
    BaseActivity activity;

    DisplayMetrics displayMetrics;
    Bundle intentExtras;
    FragmentManager fragmentManager;
    LoadingDialog loadingDialog;
    SmartBannerAdView bannerAdView;
    /**
     * Set by subclasses before leaving the screen; onRestart reads it and clears it before showing
     * the ad, so one return gives one ad.
     */
    public boolean adPending;
    /**
     * Set only in onDestroy, so onRestart cannot start an ad on a dying activity.
     */
    boolean destroyed;
    Resources resources;
    /**
     * Built with this activity at construction; onDestroy removes it from the AdManager singleton.
     */
    AdHandler handler = new AdHandler(this);
    InterstitialAdManager interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        displayMetrics = getResources().getDisplayMetrics();
        intentExtras = getIntent().getExtras();
        // An empty Bundle replaces missing extras, so subclasses can read keys without a null
        // check.
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }

        fragmentManager = getFragmentManager();
        resources = getResources();
    }

    public void showLoading() {
        // The dialog is created on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b.onPause(context);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bannerAdView != null) {
            bannerAdView.refresh();
        }

        // An ad is shown once after returning from a share.
        if (adPending && !destroyed) {
            adPending = false;
            showInterstitialAd();
        }
    }

    public final void showInterstitialAd() {
        // The previous manager is destroyed first, so at most one interstitial instance is held at
        // a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAdManager(context, true);
        interstitialAd.loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        AdManager.getInstance().removeHandler(handler);
        hideLoading();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAdShown(AdEvent adEvent) {

    }

    @Override
    public void onAdClosed(AdEvent adEvent) {

    }

    @Override
    public void onAdLoaded(AdEvent adEvent) {

    }

    /**
     * Listeners are removed before cancel, because cancel also fires onAnimationEnd, and a
     * listener that restarts the animator there would start it again.
     */
    protected final void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * EasyPermissions calls this method again once every permission asked for with request code 1
     * has been granted; the code matches the one passed below.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(1)
    public void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,};

        // Ask only for the permissions that are still missing.
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, permissions)) {
            // The rationale string comes from R.string.permission_tip, and the results come back
            // through onPermissionsGranted or onPermissionsDenied.
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 1, permissions);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
