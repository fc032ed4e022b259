/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt): the callbacks
 * ConstantData overrides, none of which the stand-in ever calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
