// Stand-in for the Google Mobile Ads SDK: only the members the project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner. Without an ad server its request gets no fill, so it stays empty. */
public class AdView extends FrameLayout {
    private String adUnitId;
    /** The last request made, so that a test can see that the ad was asked for. */
    public AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Only records the request, while the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
