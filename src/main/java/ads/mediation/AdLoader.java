/*
 * Picks a loading path by source name and reports the result through the listener. An AdMob native
 * load answers later. A banner or an unknown name answers within this call. Because an unknown
 * name fails at once, MediationAdListener moves straight on to the next source.
 */
package ads.mediation;

import android.content.Context;

import com.colory.sweet.face.camera.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** Loads one ad from a source: "am" an AdMob native ad, "am_banner" an AdMob banner. */
public class AdLoader {
    public static void load(Context context, String source, final AdLoadListener listener) {
        // The builder's native callback hands the ad straight to onAdLoaded, and a load error
        // reaches onAdFailed through the AdListener below.
        if ("am".equals(source)) {
            new com.google.android.gms.ads.AdLoader.Builder(context, context.getString(R.string.admob_native_id))
                    .forUnifiedNativeAd(listener::onAdLoaded)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            listener.onAdFailed();
                        }
                    }).build().loadAd(new AdRequest.Builder().build());
        } else if ("am_banner".equals(source)) {
            // the listener attaches the banner and loads it
            AdView adView = new AdView(context);
            adView.setAdUnitId(context.getString(R.string.admob_banner_id));
            // The banner counts as loaded at once, before any ad request has been sent, so this
            // call never reports a failure for it.
            listener.onAdLoaded(adView);
        } else {
            // A null or unknown source name fails inside this call; constant.equals(null) is
            // simply false.
            listener.onAdFailed();
        }
    }
}
