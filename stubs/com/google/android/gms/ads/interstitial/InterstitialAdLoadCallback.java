// Stand-in for Google Mobile Ads: told when an interstitial has loaded.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }
}
