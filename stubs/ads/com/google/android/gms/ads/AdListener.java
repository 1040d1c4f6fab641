package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the callbacks of an ad. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
