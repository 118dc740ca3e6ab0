// Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the project calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
