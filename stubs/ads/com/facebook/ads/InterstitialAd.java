package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK (not served here; ad services are not rebuilt): an interstitial that never fills: a load reports an error to its listener. */
public class InterstitialAd implements Ad {
    InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean show() {
        return false;
    }
}
