// Stand-in for the Google Mobile Ads interstitial (not served on Maven Central):
// no ad is ever filled, so it is never loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Fixed false here; Google's turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
