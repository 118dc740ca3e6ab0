// Stand-in for the Google Mobile Ads SDK: only the members the project calls.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Callbacks are dropped, while the SDK calls them as video plays.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
    }
}
