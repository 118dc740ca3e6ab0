// Stand-in for the Google Mobile Ads SDK: only the members the project calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Requests a native ad. With no ad server every request gets no fill, unless a test sets fill. */
public class AdLoader {
    /** The ad that the next request is answered with (once); null answers no fill. */
    public static UnifiedNativeAd fill;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Answers at once on the calling thread and uses up fill, while the SDK sends the request
        // to its ad server and calls a listener later.
        UnifiedNativeAd ad = fill;
        fill = null;
        if (ad == null) {
            builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else {
            builder.nativeListener.onUnifiedNativeAdLoaded(ad);
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
