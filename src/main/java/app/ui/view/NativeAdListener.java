/*
 * Receives the result of an ad load for a NativeAdFragment and fills that fragment's views. A
 * banner AdView is moved into adContainer and then requested. A UnifiedNativeAd is bound asset by
 * asset into nativeAdView, and optional assets are hidden when absent. Each path shows one
 * container and hides the other, and a failure hides both.
 */
package app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.mediation.AdLoadListener;

import com.colory.sweet.face.camera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdListener implements AdLoadListener {
    /**
     * Fragment whose view fields are written; they must have been set in its onCreateView before a
     * callback arrives.
     */
    public final NativeAdFragment fragment;

    @Override
    public void onAdLoaded(Object obj) {
        // A null result, or a type other than the two handled here, leaves the views unchanged.
        if (obj != null) {
            if (obj instanceof AdView) {
                AdView adView = (AdView) obj;
                // A View can have only one parent, so it is detached first; otherwise addView
                // would throw IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                this.fragment.adContainer.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                // In the banner path adContainer is shown and fallbackContainer is hidden.
                this.fragment.adContainer.setVisibility(View.VISIBLE);
                this.fragment.fallbackContainer.setVisibility(View.GONE);
            } else if (obj instanceof UnifiedNativeAd) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) obj;
                UnifiedNativeAdView unifiedNativeAdView = this.fragment.nativeAdView;
                // Video events and media view child changes are reported back with the fragment as
                // context.
                nativeAd.getVideoController().setVideoLifecycleCallbacks(new NativeVideoCallbacks(this.fragment));
                unifiedNativeAdView.setMediaView(this.fragment.mediaView);
                this.fragment.mediaView.setOnHierarchyChangeListener(new MediaViewHierarchyListener(this.fragment));
                // Asset views are registered before their content is set because the getters below
                // return these registered views, and the casts require the layout to use those
                // widget types.
                unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                // Optional assets are hidden when null and shown with their value otherwise;
                // headline, body and call to action are always set.
                if (nativeAd.getIcon() == null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getPrice() == null) {
                    unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
                } else {
                    unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
                } else {
                    unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Registers the populated view with the ad; any exception is swallowed so that the
                // visibility switch below still runs.
                try {
                    unifiedNativeAdView.setNativeAd(nativeAd);
                } catch (Exception e) {
                }
                // Reverse of the banner path: the native wrapper is shown and the banner container
                // is hidden.
                this.fragment.adContainer.setVisibility(View.GONE);
                this.fragment.fallbackContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdFailed() {
        // On failure both containers are hidden, so the slot takes no space.
        this.fragment.fallbackContainer.setVisibility(View.GONE);
        this.fragment.adContainer.setVisibility(View.GONE);
    }

    public NativeAdListener(NativeAdFragment nativeAdFragment) {
        this.fragment = nativeAdFragment;
    }
}
