// Stand-in for the Google Mobile Ads SDK: only the members the project calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
