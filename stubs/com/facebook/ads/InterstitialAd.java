// Stand-in for the ad service's interstitial (no ad network here): loadAd reports a network
// error to the listener and no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails with error 1000 here; the library requests an ad over the network.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1000, "Network Error"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
