// Stand-in for the ad library's full-screen ad: there is no ad service here, so no ad is ever
// loaded, and each load tells the listener at once that it failed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** The error code for a request that got no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Does nothing here; the library's show displays a loaded ad full-screen.
     */
    public void show() {
    }
}
