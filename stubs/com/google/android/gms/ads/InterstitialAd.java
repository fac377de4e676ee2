/*
 * Stand-in for the ad SDK's interstitial (an ad service, not rebuilt): no ad ever fills here, so
 * isLoaded() stays false and the screens go on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the SDK, where it turns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
