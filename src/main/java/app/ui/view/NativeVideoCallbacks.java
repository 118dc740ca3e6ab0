/*
 * Subclass of the Mobile Ads video lifecycle callbacks that overrides no callback; it only holds
 * the fragment it was made for.
 */
package app.ui.view;

import com.google.android.gms.ads.VideoController;

/** The native ad's video events for the fragment; it needs none of them yet. */
public class NativeVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    public final NativeAdFragment fragment;

    public NativeVideoCallbacks(NativeAdFragment fragment) {
        this.fragment = fragment;
    }
}
