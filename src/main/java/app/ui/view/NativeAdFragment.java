/*
 * Hosts one ad slot. It inflates a layout chosen by the "layoutId" argument, or the built-in
 * native layout when none is given, and keeps references to the banner container, the native ad
 * view, its wrapper and the media view. It then asks AdLoader for an ad, and NativeAdListener
 * renders the result into those views.
 */
package app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import ads.mediation.AdConfig;
import ads.mediation.AdLoader;
import ads.mediation.MediationAdListener;

import com.colory.sweet.face.camera.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdFragment extends Fragment {
    public FrameLayout adContainer;
    public View fallbackContainer;
    public int layoutId;
    public MediaView mediaView;
    public UnifiedNativeAdView nativeAdView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // use the default layout when no layoutId argument is given
        if (getArguments() == null || (this.layoutId = getArguments().getInt("layoutId", -1)) == -1) {
            this.layoutId = R.layout.layout_admob_native;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(this.layoutId, viewGroup, false);
        this.adContainer = view.findViewById(R.id.bannerAds);
        this.nativeAdView = view.findViewById(R.id.tnaRoot);
        this.fallbackContainer = view.findViewById(R.id.rlt_ads_container);
        this.mediaView = view.findViewById(R.id.ad_media);
        Context context = getContext();
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        // When AdConfig has sources, the first one is loaded with the listener wrapped in
        // MediationAdListener; otherwise "am" is loaded directly. The view fields are assigned
        // beforehand because the listener writes into them.
        if (AdConfig.getInstance().hasSources()) {
            AdLoader.load(context, AdConfig.getInstance().sources.get(0), new MediationAdListener(nativeAdListener, context));
            return view;
        }
        AdLoader.load(context, "am", nativeAdListener);
        return view;
    }
}
