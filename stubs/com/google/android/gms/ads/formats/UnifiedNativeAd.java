// Stand-in for the Google Mobile Ads SDK: only the members the project calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** A native ad's assets; a test builds one to give it to AdLoader.fill. */
public class UnifiedNativeAd {
    private final String headline, body, callToAction, price, store, advertiser;
    private final NativeAd.Image icon;
    private final Double starRating;
    private final VideoController videoController = new VideoController();

    /**
     * A public constructor for every asset, while in the SDK this class is abstract and its ads
     * come only from a loader.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
            String price, String store, Double starRating, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public VideoController getVideoController() { return videoController; }
    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public NativeAd.Image getIcon() { return icon; }
    public String getPrice() { return price; }
    public String getStore() { return store; }
    public Double getStarRating() { return starRating; }
    public String getAdvertiser() { return advertiser; }
}
