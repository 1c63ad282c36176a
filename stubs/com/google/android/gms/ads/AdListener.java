// Stand-in for the ad library's listener: the callbacks that the app overrides, doing nothing here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
